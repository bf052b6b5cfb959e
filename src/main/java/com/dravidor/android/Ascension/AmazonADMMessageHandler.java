/*
 * Handles Amazon Device Messaging callbacks. An incoming push with a "text" extra becomes a
 * notification; tapping it opens PlaydekActivity with the pushed game and user ids. Registration
 * and unregistration ids are passed on to AmazonStoreServices. The nested receiver routes incoming
 * message broadcasts to this handler class.
 */
package com.dravidor.android.Ascension;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.at;
import android.support.v4.app.au;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

public class AmazonADMMessageHandler extends ADMMessageHandlerBase
{
 public static final String TAG = "Playdek_AmazonADM";
 public static final String MSG_KEY = "text";

 private static final int NOTIFICATION_ID = 1;

 public static class MessageAlertReceiver extends ADMMessageReceiver
 {
  public MessageAlertReceiver()
  {
   super(AmazonADMMessageHandler.class);
  }
 }

 public AmazonADMMessageHandler()
 {
  // The platform creates the service through this no-argument constructor, which passes this
  // class's name as the base-class name.
  super(AmazonADMMessageHandler.class.getName());
 }

 public AmazonADMMessageHandler(String callers_class_name)
 {
  super(callers_class_name);
 }

 private void sendNotification(String msg, int gameid, int user_id)
 {
  NotificationManager nim = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
  Intent notifyIntent;

  notifyIntent = new Intent(this, PlaydekActivity.class);
  notifyIntent.putExtra("game", gameid);
  notifyIntent.putExtra("user", user_id);
  // With SINGLE_TOP, a PlaydekActivity already on top of the task is reused and gets the new game
  // and user extras, so a second copy is not stacked.
  notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

  // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras, so
  // an older notification opens with the latest game and user ids.
  PendingIntent response = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  au mBuilder = new au(this)
                       .a()
             .a("Ascension")
             .a(new at().a(msg))
                       .b(msg);
  mBuilder.d = response;
  Notification n = mBuilder.b();
  // Plain assignment replaces any flags the builder set, leaving only auto-cancel, which removes
  // the notification when it is tapped.
  n.flags = Notification.FLAG_AUTO_CANCEL;
  // Because the id is fixed at 1, each new message replaces the previous notification instead of
  // adding another one.
  nim.notify(NOTIFICATION_ID, n);
 }
 
 @Override
 protected void onMessage(final Intent intent)
 {
  final Bundle extras = intent.getExtras();
  final String message_body = extras.getString(MSG_KEY, "novalue");
  final String game_id = extras.getString("game", "-1");
  final String user_id = extras.getString("user", "-1");
  
  // The default string instance is returned when the key is missing
  if (message_body == "novalue"){
      Log.i(TAG, "Error couldn't find msg in bundle, killing the notification");
      return;
  }
  // Missing game or user extras default to "-1" and parse to -1. A non-numeric value makes
  // parseInt throw NumberFormatException, and no notification is shown.
  sendNotification(message_body, Integer.parseInt(game_id), Integer.parseInt(user_id));
 }
 
 @Override
 protected void onRegistered(final String newRegistrationId)
 {
  Log.i("REGISTRATIONID", newRegistrationId);
  AmazonStoreServices.onRegistered(newRegistrationId);
 }

 @Override
 protected void onRegistrationError(final String error)
 {
  Log.e(TAG, "ADMMessageHandler:onRegistrationError " + error);
 }

 @Override
 protected void onUnregistered(final String registrationId)
 {
  Log.i(TAG, "ADMMessageHandler:onUnregistered");
  AmazonStoreServices.onUnregistered(registrationId);
 }
}
