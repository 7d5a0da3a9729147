package com.mivonia.professional.analytics;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.mivonia.professional.db.AnalyticsData;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.services.ConnectionDetector;

/**
 * Usage events. Each event is kept in DbHelper's AnalyticsEvent table and handed on when the
 * network is there. There is no analytics service here: handing on logs the events and clears them.
 */
public class AnalyticsUtils {

    private static final AnalyticsUtils instance = new AnalyticsUtils();

    public static AnalyticsUtils getInstance() {
        return instance;
    }

    public void postEvents(Context context, String eventName, String title, String type, String id) {
        AnalyticsData event = new AnalyticsData();
        event.setEventName(eventName);
        event.setEventParamTitle(title);
        event.setEventParamType(type);
        event.setEventParamId(id);
        new DbHelper(context).insertEvent(event);
        if (isNetworkConnected(context)) {
            getLocalAnalyticsEvent(context);
        }
    }

    /** The plain text of a (possibly HTML) title, at most 100 characters, as an event parameter. */
    public String getTitle(String title) {
        String text = Html.fromHtml(title).toString().trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    public boolean isNetworkConnected(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /** Hands on every stored event, then clears the table. */
    public void getLocalAnalyticsEvent(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        for (AnalyticsData event : dbHelper.getAnalyticDatas()) {
            Log.i("Analytics", event.getEventName() + " title=" + event.getEventParamTitle()
                    + " type=" + event.getEventParamType() + " id=" + event.getEventParamId());
        }
        dbHelper.deleteEventTable();
    }
}
