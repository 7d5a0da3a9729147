/*
 * Shows a terms-of-use dialog or skips straight to DownloadActivity, depending on flags kept in
 * StorageUtil. onCreate caches the store and application, then setTermsOfUse builds the dialog
 * body, routes link taps through a network check to an outside-app confirmation, and chooses a
 * path. The terms are shown when the stored "PreVersion" is empty, or when "DownloadCompleted" is
 * false and "isFirstLaunchGuide" is not set; otherwise launchHomeScreen runs at once. Agreeing
 * also goes through launchHomeScreen, which records the version, marks the guide as seen and
 * finishes, while disagreeing only finishes.
 */
package com.mivonia.professional.ui.helpGuide;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.DownloadActivity;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TextViewLinkHandler;

public class DownloadGuideActivity extends AppCompatActivity{

    /**
     * Key-value store read for the launch flags and written with version and first-launch flags;
     * it is set in initialization, so that must run before setTermsOfUse.
     */
    private StorageUtil downloadGuideStore;
    /**
     * Used by the link handlers to check network availability before offering to open a link.
     */
    private ProfessionalApplication downloadGuideApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_download);
        // Order matters: initialization fills the fields that setTermsOfUse reads.
        initialization();
        setTermsOfUse();
    }

    private void setTermsOfUse(){
        try{
            // Inflated with no parent because it becomes the alert dialog's body in
            // callTermsOfUseAlert; when the activity moves on straight away it is never shown.
            View dialogView = getLayoutInflater().inflate(R.layout.fragment_abt_terms, null);

            final TextView contentTextView1 = dialogView.findViewById(R.id.tvFaAboutContent);
            final TextView contentTextView2 = dialogView.findViewById(R.id.tvFaAboutContent2);
            final TextView contentTextView3 = dialogView.findViewById(R.id.tvFaAboutContent3);
            final TextView headerTextView = dialogView.findViewById(R.id.tvFaAboutHeader);
            final LinearLayout mErrorPage = dialogView.findViewById(R.id.mErrorPage);
            final RelativeLayout mBottomBar = dialogView.findViewById(R.id.mCommonBottomBar);
            final Button button1 = dialogView.findViewById(R.id.button1);
            final Button button2 = dialogView.findViewById(R.id.button2);
            final TextView errtextview2 = dialogView.findViewById(R.id.errtextview2);

            // The shared layout's bottom bar is hidden inside this dialog.
            mBottomBar.setVisibility(View.GONE);

            // Html.fromHtml turns the markup in the string resources into styled text, including
            // the links that the handlers below intercept.
            headerTextView.setText(Html.fromHtml(getString(R.string.about_terms)));
            contentTextView1.setText(Html.fromHtml(getString(R.string.about_terms_of_use)));

            contentTextView2.setText(Html.fromHtml(getString(R.string.about_terms_of_use2)));

            contentTextView3.setText(Html.fromHtml(getString(R.string.about_terms_of_use3)));

            // Link taps are intercepted rather than opened directly: with a network the user
            // confirms leaving the app through createAlertDialog, and without one the error page
            // is raised over the terms with a not-connected message. The same handler is repeated
            // for the other two text views.
            contentTextView1.setMovementMethod(new TextViewLinkHandler(){
                @Override
                public void onLinkClick(String url) {
                    if(downloadGuideApplication.isNetworkAvailable())
                        createAlertDialog(url);
                    else{
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });

            contentTextView2.setMovementMethod(new TextViewLinkHandler(){
                @Override
                public void onLinkClick(String url) {
                    if(downloadGuideApplication.isNetworkAvailable())
                        createAlertDialog(url);
                    else{
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });

            contentTextView3.setMovementMethod(new TextViewLinkHandler(){
                @Override
                public void onLinkClick(String url) {
                    if(downloadGuideApplication.isNetworkAvailable())
                        createAlertDialog(url);
                    else{
                        mErrorPage.bringToFront();
                        mErrorPage.setVisibility(View.VISIBLE);
                        errtextview2.setText(R.string.not_connected);
                    }
                }
            });

            // On the error page, button1 opens Wi-Fi settings through the application, and button2
            // only hides the error page so the terms are readable again.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings();
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mErrorPage.setVisibility(View.GONE);

                }
            });

            // An empty "PreVersion" is treated as a first run, so the terms are shown. Otherwise
            // an incomplete download shows the terms unless "isFirstLaunchGuide" is already set by
            // an earlier agreement, and a completed download always goes home. The isFinishing
            // checks avoid building a dialog for an activity that is already closing.
            if((downloadGuideStore != null) && downloadGuideStore.getString("PreVersion").equalsIgnoreCase("")){
                if(!isFinishing()){
                    callTermsOfUseAlert(dialogView);
                }
            }else{
                if((downloadGuideStore != null) && (!downloadGuideStore.getBoolean("DownloadCompleted"))){
                    if(!isFinishing()){
                        if(downloadGuideStore.getBoolean("isFirstLaunchGuide")){
                            launchHomeScreen();
                        }else{
                            callTermsOfUseAlert(dialogView);
                        }
                    }
                }else{
                    if((downloadGuideStore != null) && downloadGuideStore.isKeyAvailable("NotificationDownloadCompleted")){
                        launchHomeScreen();
                    }else{
                        launchHomeScreen();
                    }
                }
            }
        }catch (Exception e){
            // Any exception during setup is printed and swallowed, which leaves the activity on
            // its own layout with no dialog and no navigation.
            e.printStackTrace();
        }

    }

    /**
     * Initializes the storage and application references.
     * */
    private void initialization(){
        downloadGuideStore = StorageUtil.getInstance(getApplicationContext());
        downloadGuideApplication = (ProfessionalApplication) getApplication();
    }

    /**
     * Moves to DownloadActivity
     * */
    private void launchHomeScreen() {
        try {
            // The installed version name is compared with the stored "PreVersion" below.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);

            // All three cases set "AppContentVersion" to the same fixed string: the stored version
            // matches the installed one, differs from it (the stored value is kept), or is empty
            // (the installed name is stored). So "PreVersion" changes only when it was empty.
            if((downloadGuideStore.getString("PreVersion") != null) && (!downloadGuideStore.getString("PreVersion").equalsIgnoreCase(""))){
                if(downloadGuideStore.getString("PreVersion").equalsIgnoreCase(pinfo.versionName)){
                    downloadGuideStore.setString("AppContentVersion","11.0");
                }else{
                    downloadGuideStore.setString("PreVersion",downloadGuideStore.getString("PreVersion"));
                    downloadGuideStore.setString("AppContentVersion","11.0");
                }
            }else{
                downloadGuideStore.setString("PreVersion",pinfo.versionName);
                downloadGuideStore.setString("AppContentVersion","11.0");
            }
        }catch (Exception ex){
            // A failure to read package info is only logged, and navigation still proceeds.
            ex.printStackTrace();
        }

        // Once this flag is set, later launches with an incomplete download skip the terms dialog
        // in setTermsOfUse.
        downloadGuideStore.setBoolean("isFirstLaunchGuide", true);
        startActivity(new Intent(DownloadGuideActivity.this, DownloadActivity.class));
        // "InitialAlert" is written only while it is empty, so later calls leave any existing
        // value untouched.
        if(TextUtils.isEmpty(downloadGuideStore.getString("InitialAlert")))
            downloadGuideStore.setString("InitialAlert","InitialAlert");
        // Finishing removes this activity from the back stack, so Back from DownloadActivity does
        // not return here.
        finish();
    }

    private void callTermsOfUseAlert(View dialogView){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DownloadGuideActivity.this);
        dialogBuilder.setTitle(R.string.terms_of_use);
        dialogBuilder.setView(dialogView);
        // The dialog cannot be cancelled, so the user must choose. Agree sets the
        // "store_images_offline_diloag" flag and proceeds. Disagree closes the activity without
        // storing anything, so the terms appear again the next time this activity runs.
        dialogBuilder.setCancelable(false).setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadGuideStore.setBoolean("store_images_offline_diloag",true);
                launchHomeScreen();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Asks for confirmation before handing the URL to whichever app handles ACTION_VIEW; the
     * dialog cannot be cancelled.
     */
    private void createAlertDialog(final String url){
        new AlertDialog.Builder(DownloadGuideActivity.this)
                .setCancelable(false)
                .setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.proceed,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(myIntent);
                        dialog.dismiss();
                    }
                }).show();

    }


}
