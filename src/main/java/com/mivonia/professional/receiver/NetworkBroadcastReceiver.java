/*
 * On each broadcast it receives, it calls getLocalAnalyticsEvent if AnalyticsUtils reports a
 * network connection; without a connection it does nothing.
 */
package com.mivonia.professional.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.professional.analytics.AnalyticsUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (AnalyticsUtils.getInstance().isNetworkConnected(context)) {
            AnalyticsUtils.getInstance().getLocalAnalyticsEvent(context);
        }
    }
}
