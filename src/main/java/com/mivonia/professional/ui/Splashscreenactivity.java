/*
 * Shows the splash layout, starts an update check and seeds first-launch preferences. After two
 * seconds it opens DownloadGuideActivity and finishes. onDestroy cancels the delayed jump, so
 * leaving the splash early does not launch the next screen.
 */
package com.mivonia.professional.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.professional.utils.CheckForUpdates;
import com.mivonia.professional.utils.StorageUtil;

public class Splashscreenactivity extends Activity {
    private Handler handler;
    private Runnable moveNextRunnable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        StorageUtil.getInstance(this).setString("contentUpdateStr", "false"); // reset the pending content update flag
        new CheckForUpdates((ProfessionalApplication) getApplication()).checkUpdateStatus();

        // FirstTime defaults to true, so this block runs on the first launch and then writes
        // false, which skips it afterwards unless app data is cleared.
        if(StorageUtil.getInstance(getApplicationContext()).getBoolean("FirstTime",true)){
            StorageUtil.getInstance(getApplicationContext()).setBoolean("show_pearl_of_the_day",true);
            StorageUtil.getInstance(getApplicationContext()).setBoolean("FirstTime",false);
            StorageUtil.getInstance(getApplicationContext()).setBoolean("dark_mode",false);
        }

        // A Handler made with no arguments posts to this thread's Looper, here the main thread.
        handler = new Handler();
        moveNextRunnable = new Runnable() {
            @Override
            public void run() {
                moveNextPage(DownloadGuideActivity.class);
            }
        };
        handler.postDelayed(moveNextRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(moveNextRunnable);
        }
        super.onDestroy();
    }

    private void moveNextPage(Class<? extends Activity> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        // finish removes the splash, so Back from the next screen does not return to it.
        finish();
    }
}
