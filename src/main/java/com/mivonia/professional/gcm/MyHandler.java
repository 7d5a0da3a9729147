/*
 * Turns an incoming push message into one system notification. onReceive takes the "message" text
 * and the "action" value from the push bundle and keeps the action in appStatus. It then calls
 * sendNotification, which reads appStatus to decide where a tap leads: the app store page for
 * "AppUpdate", a fresh HomeActivity task for "ContentUpdate", or HomeActivity brought to the front
 * otherwise. The notification is built through a channel on Android O and later, or with priority,
 * sound and vibration on older versions, and it is posted under a fixed ID.
 */
package com.mivonia.professional.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.home.HomeActivity;

public class MyHandler extends NotificationsHandler {

    /**
     * Every notification is posted with this same ID, so a new push replaces the one still showing
     * instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * onReceive writes this just before sendNotification reads it, and sendNotification has no
     * other source for the action.
     */
    private String appStatus;

    @Override
    public void onReceive(Context context, Bundle bundle) {
        String messageValue = bundle.getString("message");
        appStatus = bundle.getString("action");
        sendNotification(messageValue, context);
    }

    private void sendNotification(String msg, Context context) {
        PendingIntent pendingIntent = null;
        // Calling equalsIgnoreCase on the literal keeps a missing action (null) from throwing, and
        // such an action falls through to the default branch.
        if ("AppUpdate".equalsIgnoreCase(appStatus)) {  // For update app version
            Intent notifier_intent = new Intent(Intent.ACTION_VIEW);
            notifier_intent.setData(Uri.parse(Configuration.appstoreURL));
            pendingIntent = PendingIntent.getActivity(context, 0, notifier_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else if ("ContentUpdate".equalsIgnoreCase(appStatus)) {
            Intent notifier_intent = new Intent(context, HomeActivity.class);
            // NEW_TASK with CLEAR_TASK discards the existing back stack, so HomeActivity starts
            // fresh carrying the "From"="notifyFrag" extra.
            notifier_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notifier_intent.putExtra("From","notifyFrag");
            // FLAG_ONE_SHOT lets this PendingIntent fire only once. Android 12 and later require
            // either FLAG_IMMUTABLE or FLAG_MUTABLE on it.
            pendingIntent = PendingIntent.getActivity(context, 0, notifier_intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent resultIntent = new Intent(context, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and removes the activities
            // above it, rather than stacking a second copy.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // From Android O a notification must name a channel, so the channel is created or updated
        // before posting. Older versions take priority, sound and vibration from the builder
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            // Each run overwrites the channel description with the text of the latest message.
            channel.setDescription(msg);
            channel.setLightColor(context.getResources().getColor(R.color.colorPrimaryDark));

            mBuilder.setSmallIcon(getNotificationIcon());
            mBuilder.setTicker(msg);
            mBuilder.setContentText(msg);
            mBuilder.setAutoCancel(true);
            mBuilder.setChannelId(channelId);
            mBuilder.setContentIntent(pendingIntent);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(msg)
                    .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg);

            if (mBuilder != null) {
                mBuilder.setContentIntent(pendingIntent);
            }
        }

        if (mNotificationManager != null && mBuilder != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    private int getNotificationIcon() {
        // From Lollipop the status bar draws small icons from their alpha channel only, so a
        // monochrome drawable is used there and the full-colour launcher icon before it.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_monochrome_launcher : R.mipmap.ic_launcher;
    }
}
