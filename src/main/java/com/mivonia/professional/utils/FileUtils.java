package com.mivonia.professional.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.config.Configuration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes VERSION2/customscript/appdetail.js as "var appDetail = <appDetailText>;", where the
     * stored appDetailText already carries its quotes ("Full" or "Min"), so the topic pages know
     * whether images are on the device.
     */
    public static void appDetailjsFileCreation(Context context) {
        File customscript = new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), "customscript");
        customscript.mkdirs();
        try (FileWriter writer = new FileWriter(new File(customscript, "appdetail.js"))) {
            writer.write("var appDetail = " + StorageUtil.getInstance(context).getString("appDetailText") + ";");
        } catch (IOException e) {
            Log.w("FileUtils", e);
        }
    }

    public static void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
