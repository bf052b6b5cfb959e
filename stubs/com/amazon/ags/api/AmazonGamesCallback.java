/* Stand-in for Amazon GameCircle's initialization callback. */
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceReady(AmazonGamesClient client);

    void onServiceNotReady(AmazonGamesStatus reason);
}
