// Stand-in for Azure's NotificationsManager: keeps the app's NotificationsHandler class (across
// restarts) and hands it each received push message through deliver().
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class NotificationsManager {

    private static final String HANDLER_KEY = "handler";

    private NotificationsManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notifications_manager", Context.MODE_PRIVATE);
    }

    public static void handleNotifications(Context context, String senderId, Class<? extends NotificationsHandler> handler) {
        prefs(context).edit().putString(HANDLER_KEY, handler.getName()).apply();
    }

    /** For a push-receiving path: passes the message to the kept handler, if one was set. */
    public static void deliver(Context context, Bundle message) {
        String handler = prefs(context).getString(HANDLER_KEY, null);
        if (handler == null) {
            return;
        }
        try {
            ((NotificationsHandler) Class.forName(handler, true, context.getClassLoader()).newInstance())
                    .onReceive(context, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + handler, e);
        }
    }
}
