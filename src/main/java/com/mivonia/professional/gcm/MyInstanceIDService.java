/*
 * Firebase calls onTokenRefresh when this device's instance ID token changes. The handler only
 * logs and starts RegistrationIntentService, which fetches the token itself and compares it.
 */
package com.mivonia.professional.gcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDService";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "Refreshing GCM Registration Token");

        // Re-register with the notification hub using the new token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
