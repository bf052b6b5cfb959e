/*
 * Turns pushed messages into a status-bar notification. onHandleIntent accepts intents whose
 * action is the c2dm RECEIVE action and whose message_type is "gcm" or absent, then reads the
 * text, game and user extras. sendNotification posts a notification that opens PlaydekActivity
 * with the game and user ids. Both the normal path and the early return for a missing text end by
 * calling GcmBroadcastReceiver.completeWakefulIntent on the same intent.
 */
package com.dravidor.android.Ascension;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.at;
import android.support.v4.app.au;
import android.util.Log;

import com.google.android.gms.b.a_2;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    public static final String TAG = "PLAYDEK_GCMS";
    au builder;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private void sendNotification(String msg, int game_id, int user_id) {
        this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, PlaydekActivity.class);
        notificationIntent.putExtra("game", game_id);
        notificationIntent.putExtra("user", user_id);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap always carries the game and user of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        au mBuilder = new au(this).a().a("Ascension").a(new at().a(msg)).b(msg);
        mBuilder.d = contentIntent;
        Notification mNotification = mBuilder.b();
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so the
        // notification is cleared when tapped.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The id is always NOTIFICATION_ID, so each new message replaces the one already shown
        // instead of stacking.
        this.mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        a_2.a(this);
        String messageType = null;
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            messageType = intent.getStringExtra("message_type");
            // A RECEIVE intent without message_type counts as a normal gcm message; intents with
            // any other action leave messageType null and post nothing.
            if (messageType == null) {
                messageType = "gcm";
            }
        }
        if (!extras.isEmpty()) {
            if ("gcm".equals(messageType)) {
                String message = extras.getString("text", "novalue");
                if (message == "novalue") {
                    Log.i(TAG, "Error couldn't find msg in bundle, killing the notification");
                    GcmBroadcastReceiver.completeWakefulIntent(intent);
                    return;
                }
                // Missing game or user extras become -1; a non-numeric string makes parseInt throw
                // before any notification is posted.
                sendNotification(message, Integer.parseInt(extras.getString("game", "-1")), Integer.parseInt(extras.getString("user", "-1")));
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
