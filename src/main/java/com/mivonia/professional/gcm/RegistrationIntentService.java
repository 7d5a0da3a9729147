/*
 * Registers this device's FCM token with an Azure Notification Hub on the IntentService worker
 * thread. The result goes into default SharedPreferences under "registrationID" and "FCMtoken". A
 * new registration is made when no registration ID is stored or when the stored token differs from
 * the current one; otherwise the stored ID is kept.
 */
package com.mivonia.professional.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private NotificationHub hub;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String regID = null;


        try {
            String FCM_token = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "FCM Registration Token: " + FCM_token);
            String storedToken = sharedPreferences.getString("registrationID", null);

            // No stored registration ID means no hub registration has completed yet, so one is
            // made without checking the token.
            if (storedToken == null) {
                NotificationHub hub = new NotificationHub("YOUR_HUB_NAME",
                        "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY",
                        this);
                Log.d(TAG, "Attempting a new registration with NH using FCM token : " + FCM_token);
                // register makes a blocking network call, which is acceptable because
                // onHandleIntent runs off the main thread.
                regID = hub.register(FCM_token).getRegistrationId();
                Log.d(TAG, "New NH Registration Successfully - RegId : " + regID);
                // Both values are saved together so the next run can tell whether the token has
                // changed since this registration.
                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            } else {
                // The empty-string default avoids a null dereference when only the registration ID
                // was saved. Any token that differs, including a null one, triggers
                // re-registration.
                String storedFCMtoken = sharedPreferences.getString("FCMtoken", "");
                if (!storedFCMtoken.equals(FCM_token)) {
                    NotificationHub hub = new NotificationHub("YOUR_HUB_NAME",
                            "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY",
                            this);
                    Log.d(TAG, "NH Registration refreshing with token : " + FCM_token);
                    regID = hub.register(FCM_token).getRegistrationId();
                    Log.d(TAG, "New NH Registration Successfully - RegId : " + regID);
                    sharedPreferences.edit().putString("registrationID", regID).apply();
                    sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
                } else {
                    regID = storedToken;
                    String message = "Previously Registered Successfully - RegId : " + regID;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Failed to complete registration", e);
        }
    }


}
