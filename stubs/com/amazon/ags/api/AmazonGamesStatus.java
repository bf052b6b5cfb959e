/* Stand-in for Amazon GameCircle's status; the stand-in is always ready, so it names none. */
package com.amazon.ags.api;

public enum AmazonGamesStatus {
}
