/*
 * Stand-in for the support library's notification builder (NotificationCompat.Builder under the
 * short name the app was built against). It hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class au {
    /** The content intent, used when the notification is tapped. */
    public PendingIntent d;
    private final Context mContext;
    private final Notification.Builder mBuilder;

    public au(Context context) {
        mContext = context;
        mBuilder = new Notification.Builder(context);
    }

    /** Sets the small icon to the app's icon. */
    public au a() {
        mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);
        return this;
    }

    /** Sets the title. */
    public au a(CharSequence title) {
        mBuilder.setContentTitle(title);
        return this;
    }

    /** Sets the style. */
    public au a(at style) {
        mBuilder.setStyle(style.mStyle);
        return this;
    }

    /** Sets the text. */
    public au b(CharSequence text) {
        mBuilder.setContentText(text);
        return this;
    }

    /** Builds the notification. */
    public Notification b() {
        return mBuilder.setContentIntent(d).build();
    }
}
