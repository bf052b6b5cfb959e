/*
 * Stand-in for the support library's big-text notification style (NotificationCompat.BigTextStyle
 * under the short name the app was built against). It hands on to Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class at {
    final Notification.BigTextStyle mStyle = new Notification.BigTextStyle();

    /** Sets the big text. */
    public at a(CharSequence text) {
        mStyle.bigText(text);
        return this;
    }
}
