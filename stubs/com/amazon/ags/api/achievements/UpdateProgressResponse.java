/* Stand-in for Amazon GameCircle's progress answer. */
package com.amazon.ags.api.achievements;

public final class UpdateProgressResponse {
    public boolean isError() {
        return false;
    }
}
