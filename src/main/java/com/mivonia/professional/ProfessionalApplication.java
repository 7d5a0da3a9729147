/*
 * Keeps the one Application instance and its files directory in static fields when the process
 * starts, so the static helpers can reach system services, start activities and find content
 * folders without a Context of their own. onCreate also registers a connectivity receiver that
 * stays registered for the life of the process. Each helper that uses instance throws a
 * NullPointerException if it is called before onCreate has run.
 */
package com.mivonia.professional;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.mivonia.professional.receiver.NetworkBroadcastReceiver;
import com.mivonia.professional.services.ConnectionDetector;

import java.io.File;

/**
 * The app's Application. filesDirectory is the root of the unpacked content
 * (filesDirectory/Configuration.VERSION2/...).
 */
public class ProfessionalApplication extends Application {

    public static File filesDirectory;
    private static ProfessionalApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before any static helper runs, because hideInputWindow,
        // openWifiSettings and getExternalFileDirectory all dereference it.
        instance = this;
        filesDirectory = getFilesDir();
        // Stored analytics events are handed on when connectivity comes back.
        registerReceiver(new NetworkBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static File getFilesDirectory() {
        return filesDirectory;
    }

    /** Downloaded videos live here, under Configuration.VIDEO_VERSION. */
    public static File getExternalFileDirectory() {
        return instance.getExternalFilesDir(null);
    }

    public static void hideInputWindow(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void openWifiSettings() {
        // NEW_TASK is required because the Application context has no activity task to start into.
        instance.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean isNetworkAvailable() {
        return new ConnectionDetector(this).isConnectingToInternet();
    }
}
