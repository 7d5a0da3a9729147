/*
 * Runs the app's first-run and content-update flow: using flags saved in StorageUtil, it decides
 * whether to measure free space, fetch content sizes from the server, let the user pick a content
 * package, download a zip archive, or extract a bundled or stored archive. MainDownloadTask
 * fetches the chosen archive and its onPostExecute starts MainUnZipTask. MainUnZipTask extracts
 * into the content folder, loads the search index JSON into the database through DbHelper, updates
 * the flags and then opens the feature guide or the home screen. The steps share state through
 * activity fields (onlineMediaZip, mdownloadTask, mdownloadZipFile, availableSpace) and through
 * string and boolean keys in mStore, so the keys left by one run pick the branch taken on the next
 * launch.
 */
package com.mivonia.professional.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.gcm.MyHandler;
import com.mivonia.professional.gcm.NotificationActivity;
import com.mivonia.professional.gcm.RegistrationIntentService;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.ContentVersionModel;
import com.mivonia.professional.ui.model.SearchContentResponse;
import com.mivonia.professional.ui.model.TopicSync;
import com.mivonia.professional.utils.FileUtils;
import com.mivonia.professional.utils.StorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the download screen and is itself the click listener for its three buttons, so onClick
 * dispatches on the view id.
 */
public class DownloadActivity extends Activity implements View.OnClickListener {

    /**
     * Latest download task. MainUnZipTask calls unzip on this instance and reads its isError for
     * downloaded archives, so a package extraction relies on this being set by
     * callTryAgain(String) or by the error path of callVersionCheck.
     */
    private MainDownloadTask mdownloadTask;
    private ProgressBar mdownloadProgressBar;
    private TextView mdownloadDownloadingMessage, mDownloading_info;
    private Button mdownloadTry, btn_image_online, btn_image_on_device;
    /**
     * onlineMediaZip holds the package key for this run (ImagesOnDevice, ImagesOnline or
     * ImagesFigureOnly) and picks the archive to download and extract; when null, MainUnZipTask
     * takes its bundled or stored archive branch. mdownloadLastUpdatedDate is filled only in
     * checkUpdateStatus.
     */
    private String mdownloadLastUpdatedDate, onlineMediaZip;
    private ProfessionalApplication mdownloadApplication;
    /**
     * File last targeted by downloadFile1; deleted after extraction and before every new attempt
     * so a stale archive is not reused.
     */
    private File mdownloadZipFile = null;
    /**
     * Copy buffer of 15 × 1024 = 15360 bytes, shared by the download loop and every unzip loop.
     */
    private static final int mdownloadBUFFER_SIZE = 15 * 1024;
    private DbHelper downloadDbhelper;
    private LinearLayout linear_progressbar, linear_content_option;
    /**
     * Free space on the data partition in megabytes, measured once in onCreate; stored content
     * sizes are compared against it as megabytes, matching the "mb" shown on the buttons.
     */
    private float availableSpace;
    /**
     * Sizes from the contentsize response, mirrored into mStore under the same names so later
     * launches can read them without the network.
     */
    private int fullcontentsize, imageonlineContentSize, imgfigOnlyContentSize;
    /**
     * Shortfall in megabytes shown by SpaceAlertDialog, for example a 300 mb package with 250.0 mb
     * free gives 50.0.
     */
    float contentSize = 0;
    private StorageUtil mStore;
    private ProgressBar space_progress;
    private RelativeLayout bg;
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int DOWNLOAD_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Binds views and applies the saved dark_mode choice; it must run after setContentView,
     * because findViewById needs the inflated layout, and before any method that reads mStore.
     */
    private void initialization() {
        mStore = StorageUtil.getInstance(getApplicationContext());
        mdownloadApplication = (ProfessionalApplication) getApplication();
        mdownloadTry = (Button) findViewById(R.id.btnSsTryAgain);
        mdownloadDownloadingMessage = (TextView) findViewById(R.id.mTvDownloading);
        mdownloadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        downloadDbhelper = new DbHelper(getApplicationContext());
        linear_progressbar = (LinearLayout) findViewById(R.id.linear_progressbar);
        mDownloading_info = (TextView) findViewById(R.id.downloading_info);
        linear_content_option = (LinearLayout) findViewById(R.id.linear_content_option);
        btn_image_online = (Button) findViewById(R.id.btn_image_online);
        btn_image_on_device = (Button) findViewById(R.id.btn_image_on_device);
        space_progress = (ProgressBar) findViewById(R.id.space_progress);
        bg = (RelativeLayout) findViewById(R.id.download_activity);
        // Night mode is applied app-wide through AppCompatDelegate, while this screen's background
        // is swapped directly so it matches at once.
        if (StorageUtil.getInstance(getApplicationContext()).getBoolean("dark_mode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            bg.setBackgroundResource(R.drawable.bg_night);

        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            bg.setBackgroundResource(R.drawable.bg_day);
        }

        mdownloadTry.setOnClickListener(this);
        btn_image_online.setOnClickListener(this);
        btn_image_on_device.setOnClickListener(this);
    }

    /**
     * Returns true unconditionally, so every caller takes its permission-granted branch.
     */
    private boolean isPermissionsGranted() {

        return true;
    }

    /**
     * Empty body; callers reach it only on the path where isPermissionsGranted reports false.
     */
    private void takePermission() {
    }

    /**
     * Chooses the next step by testing stored flags in a fixed priority: pending full sync, app
     * version change, unfinished extraction, notification download flag, content settings request,
     * download-now request, then pending update unzips; the first match wins and otherwise the
     * home screen opens. An exception raised anywhere in this chain falls to the catch block,
     * which starts a fresh download if the device is online.
     */
    @SuppressLint("SetTextI18n")
    private void callVersionCheck() {

        try {
            // Button labels show the stored package sizes so the user sees them before choosing.
            btn_image_on_device.setText(getString(R.string.image_on_device_txt) + " " + mStore.getInt("fullcontentsize") + " mb");
            btn_image_online.setText(getString(R.string.image_online_txt) + " " + mStore.getInt("imageonlineContentSize") + " mb");
            // Marks the space check done so onCreate comes straight here on later launches.
            mStore.setBoolean("SpaceCheck", true);

            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            String appVersion1 = info.versionName;

            // A pending full sync skips the feature guide after success and repeats the space
            // check, which leads to callTryAgain() and then syncContentSize.
            if (mStore.getBoolean("syncfullupdate")) {
                mStore.setBoolean("Nofeatureguide", true);
                callSpaceCheck();
            } else if (mStore != null && !mStore.getString("PreVersion").equals(appVersion1)) {
                mStore.setString("PreVersion", appVersion1);
                mdownloadProgressBar.setVisibility(View.INVISIBLE);
                if (mStore.getString("AppContentVersion") != null && mStore.getString("InitializedContentVersion") != null) {
                    if (!mStore.getString("AppContentVersion").equals(mStore.getString("InitializedContentVersion"))) {
                        mStore.setBoolean("NeedContentUpdate", true);
                        CheckContentUpdate();
                    } else {
                        moveNextPage(HomeActivity.class);
                    }
                }
            } else if (mStore != null && !mStore.getBoolean("unzipcompleted")) {

                if (mStore.getString("UNZIPSTATUS").equalsIgnoreCase("UNZIPINCOMPLETE")) {
                    callTryAgain();
                } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                    callTryAgain("ImagesOnDevice");
                } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    callTryAgain("ImagesOnline");
                } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    callTryAgain("ImagesFigureOnly");
                } else {
                    withOrwithoutMedia();
                }
            } else if (mStore != null && mStore.isKeyAvailable("NotificationDownloadCompleted")) {
                if (!mStore.getBoolean("NotificationDownloadCompleted")) {
                    moveNextPage(NotificationActivity.class);
                } else {
                    moveNextPage(HomeActivity.class);
                }
            } else if (mStore != null && mStore.getBoolean("ContentSettings")) {
                callTryAgain(mStore.getString("ImageDefault"));
                mStore.setBoolean("Nofeatureguide", true);
            } else if (mStore.getBoolean("DownloadNow")) {
                mStore.setBoolean("Nofeatureguide", true);
                mStore.setBoolean("DownloadNow", false);
                callTryAgain(mStore.getString("ImageDefault"));
            } else if (mStore.getBoolean("UnzipUpdatedContent")) {
                new MainUnZipTask().execute();
            } else if (mStore.getBoolean("UpdateNow")) {
                mStore.setBoolean("Nofeatureguide", true);
                new MainUnZipTask().execute();
            } else {
                moveNextPage(HomeActivity.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isPermissionsGranted()) {
                ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                if (connectionDetector.isConnectingToInternet()) {
                    mdownloadTry.setVisibility(View.GONE);
                    mdownloadTask = new MainDownloadTask();
                    mdownloadTask.execute();
                } else {
                    mdownloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    mdownloadTry.setVisibility(View.VISIBLE);
                    Toast.makeText(this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                }
            } else {
                takePermission();
            }
        }

    }

    /**
     * Only shows the update prompt; the flags that prompt sets decide what happens next.
     */
    private void CheckContentUpdate() {
        createAlertDialog();
    }

    /**
     * Asks the server for the topic sync date, keeps the text before the T, reformats that
     * year-month-day value as eight digits with the year first, and compares it as an integer with
     * LastUpdatedDate. Because the digit order runs year, month, day, a larger number is a later
     * date. A newer date combined with updateFull "true" shows the update prompt; every other
     * outcome goes home.
     */
    private void checkUpdateStatus() {
        if (mdownloadApplication.isNetworkAvailable()) {
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getTopicSyncResponse("merck-manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE).enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(@NonNull Call<TopicSync> call, @NonNull Response<TopicSync> response) {
                    // A null body makes the next call throw inside the try, so the user lands on
                    // the home screen.
                    TopicSync topicSync = response.body();
                    try {
                        String dateVersion = topicSync.getTopicSyncDate();
                        String dateVersion1 = dateVersion.substring(0, dateVersion.indexOf("T"));

                        //convert date
                        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateVersion1);
                        String str = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);

                        String updatedVersion = topicSync.getUpdateFull();
                        mdownloadLastUpdatedDate = mStore.getString("LastUpdatedDate");

                        // Integer.valueOf throws NumberFormatException if either string is not
                        // plain digits, which the catch also turns into a move home.
                        Integer getversion = Integer.valueOf(str);
                        Integer getversionlast = Integer.valueOf(mdownloadLastUpdatedDate);
                        if (getversion > getversionlast) {
                            if ("true".equalsIgnoreCase(updatedVersion)) {
                                createAlertDialog();
                            } else {
                                moveNextPage(HomeActivity.class);
                            }
                        } else {
                            moveNextPage(HomeActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        moveNextPage(HomeActivity.class);
                    }

                }

                // A failed request leaves the activity on this screen without navigating.
                @Override
                public void onFailure(@NonNull Call<TopicSync> call, @NonNull Throwable t) {

                }
            });
        } else {
            Toast.makeText(this, getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
            moveNextPage(HomeActivity.class);
        }

    }

    /**
     * Prompts for the update with a dialog that cannot be cancelled, so one of the two buttons
     * must be chosen. Download Now stores UpdateNow before calling callSpaceCheck, so
     * callTryAgain() sees it and starts MainUnZipTask. Download Later marks unzipcompleted so the
     * next launch does not retry extraction, then explains the postponement.
     */
    private void createAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder1 = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder1.setCancelable(false)
                .setTitle("       Updated content is available")
                .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        mStore.setBoolean("UpdateNow", true);
                        callSpaceCheck();
                        mStore.setBoolean("UpdateLater", false);
                        mStore.setBoolean("Nofeatureguide", true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Download Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        mStore.setBoolean("UpdateLater", true);
                        mStore.setBoolean("Nofeatureguide", true);
                        mStore.setBoolean("unzipcompleted", true);
                        dialogpostpond();
                        dialog.dismiss();
                    }
                })

                .show();


    }

    /**
     * Shows the postponed message and goes home on OK. The message view is looked up only after
     * show(), because the dialog's views exist only once it has been shown; the null check covers
     * a layout without that id.
     */
    private void dialogpostpond() {

        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false)
                .setTitle("         Download Postponed")
                .setMessage("To get the latest content,\n select " + "Sync Now" + " from the menu")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        moveNextPage(HomeActivity.class);
                        dialog.dismiss();
                    }
                });

        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        TextView textView = alertDialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }

    }


    /**
     * Downloads the archive named by onlineMediaZip into the zip folder and, on success, starts
     * MainUnZipTask. Its unzip method is also called from MainUnZipTask on this same instance.
     */
    @SuppressLint("StaticFieldLeak")
    private class MainDownloadTask extends AsyncTask<String, Integer, Void> {
        /**
         * Set by doInBackground, downloadFile1 and unzip, and never reset, so one failure stays
         * recorded for later calls on the same instance.
         */
        boolean isError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress UI is prepared only while DownloadCompleted is unset, the same
            // condition doInBackground uses to decide whether to download.
            if (!mStore.getBoolean("DownloadCompleted")) {
                mdownloadProgressBar.setVisibility(View.VISIBLE);
                mdownloadProgressBar.setProgress(0);
                mdownloadProgressBar.setIndeterminate(false);
                mDownloading_info.setText(R.string.downloading_infotext);
                mdownloadDownloadingMessage.setText(R.string.downloadingFiles);
            }

        }

        @Override
        protected Void doInBackground(String... args) {

            try {
                if (!mStore.getBoolean("DownloadCompleted")) {
                    // Replaces the activity's DbHelper with a fresh one, which onPostExecute
                    // closes.
                    downloadDbhelper = new DbHelper(getApplicationContext());
                    // Both the archive folder and the content folder are created up front, so
                    // later writes and extraction have their parents.
                    File filePath = new File(ProfessionalApplication.filesDirectory, Configuration.zip);
                    if (!filePath.exists())
                        filePath.mkdirs();
                    File filePath1 = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    if (!filePath1.exists())
                        filePath1.mkdirs();
                    // Package key to archive: on-device maps to the full topics archive, online
                    // maps to the minimal one, and figures-only maps to the images archive. A key
                    // matching none downloads nothing and leaves isError false, so the unzip task
                    // still runs.
                    if (onlineMediaZip.equalsIgnoreCase("ImagesOnDevice")) {
                        downloadFile1(Configuration.DOWNLOAD_URL + "MSDProfessionalMedicalTopics.zip", filePath.getAbsolutePath(), "MSDProfessionalMedicalTopics.zip", "");

                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesOnline")) {
                        downloadFile1(Configuration.DOWNLOAD_URL + "MSDProfessionalMinTopics.zip", filePath.getAbsolutePath(), "MSDProfessionalMinTopics.zip", "");
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesFigureOnly")) {
                        // Only the figures-only package checks free space here. The shortfall is
                        // copied into a final local for the Runnable, and the dialog is posted to
                        // the UI thread because doInBackground runs on a worker thread.
                        if ((mStore.getInt("imgfigOnlyContentSize") < availableSpace)) {
                            downloadFile1(Configuration.DOWNLOAD_URL + "MSDProfessionalImages.zip", filePath.getAbsolutePath(), "MSDProfessionalImages.zip", "");
                        } else {
                            contentSize = mStore.getInt("imgfigOnlyContentSize") - availableSpace;
                            final float shortfall = contentSize;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SpaceAlertDialog(shortfall);
                                }
                            });
                            isError = true;
                        }

                    }
                }

            } catch (Exception e) {
                // Any failure clears DownloadCompleted so the next attempt downloads again.
                if (mStore != null) {
                    mStore.setBoolean("DownloadCompleted", false);
                }
                isError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Receives the percentage published by downloadFile1.
            mdownloadProgressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void avoid) {
            // Closes the DbHelper created in doInBackground before handing off.
            if (downloadDbhelper != null) {
                downloadDbhelper.close();
            }
            // Success chains straight into extraction; failure hides progress and the options and
            // shows the try-again button.
            if (!isError) {
                new MainUnZipTask().execute();
            } else {
                mdownloadProgressBar.setVisibility(View.GONE);
                linear_content_option.setVisibility(View.GONE);
                mdownloadTry.setVisibility(View.VISIBLE);
                mdownloadDownloadingMessage.setText("");
                mDownloading_info.setText("");
            }

        }

        /**
         * Extracts the archive file into location, which must end with a separator because entry
         * names are appended directly. It first runs callDummyArray, which blocks for about 15
         * seconds, so it is only called from background work. A failure on one entry deletes the
         * whole location folder, sets isError and goes on to the next entry; a failure opening or
         * walking the archive deletes the folder and ends extraction.
         */
        void unzip(String zipFile, String location) {
            int size;
            ZipInputStream zin = null;

            try {
                File f = new File(location);
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                zin = new ZipInputStream(new FileInputStream(zipFile));
                callDummyArray();

                try {
                    ZipEntry ze;
                    File unzipDirectory = new File(location);
                    byte[] buffer = new byte[mdownloadBUFFER_SIZE];

                    while ((ze = zin.getNextEntry()) != null) {

                        String path = ze.getName();

                        // Backslash separators become slashes so entries from archives built with
                        // them still land in subfolders.
                        if (path.contains("\\"))
                            path = path.replace("\\", "/");

                        // Ensure that file is unzipped within destination directory
                        String filename = validateFilename(location + path, location);
                        // validateFilename returns the canonical path; an entry resolving outside
                        // location throws IllegalStateException, which the outer catch handles.
                        File unzipFile = new File(filename);

                        if (ze.isDirectory()) {
                            if (!unzipFile.isDirectory()) {
                                unzipFile.mkdirs();
                            }
                        } else {

                            File parentDir = unzipFile.getParentFile();
                            if (null != parentDir) {
                                if (!parentDir.isDirectory()) {
                                    parentDir.mkdirs();
                                }
                            }
                            // false means truncate, so a file left by an earlier run is
                            // overwritten rather than appended to.
                            FileOutputStream fout = new FileOutputStream(filename, false);

                            try {

                                // read returns -1 at the end of the current entry, which ends the
                                // copy for that entry.
                                while ((size = zin.read(buffer)) > 0) {

                                    fout.write(buffer, 0, size);

                                }

                                zin.closeEntry();

                            } catch (Exception e) {

                                if (unzipDirectory.exists()) {
                                    deleteRecursive(unzipDirectory);
                                }
                                if (mStore != null) {
                                    mStore.setBoolean("DownloadCompleted", false);
                                }

                                isError = true;
                                e.printStackTrace();

                            } finally {

                                if (fout != null) {
                                    fout.close();
                                }

                            }
                        }
                    }

                } catch (Exception e) {

                    // Errors from the entry loop, including validateFilename rejections, remove
                    // the partly extracted folder.
                    File unzipDirectory = new File(location);
                    if (unzipDirectory.exists()) {
                        deleteRecursive(unzipDirectory);
                    }
                    if (mStore != null) {
                        mStore.setBoolean("DownloadCompleted", false);
                    }
                    isError = true;
                    e.printStackTrace();

                } finally {
                    if (zin != null) {
                        zin.close();
                    }
                }

            } catch (Exception e) {

                // Catches failures opening the archive or closing zin, with the same cleanup and
                // flagging.
                File unzipDirectory = new File(location);
                if (unzipDirectory.exists()) {
                    deleteRecursive(unzipDirectory);
                }

                if (mStore != null) {
                    mStore.setBoolean("DownloadCompleted", false);
                }
                isError = true;
                e.printStackTrace();

            }
        }

        /**
         * Downloads url_return into dest/file_name and publishes the percentage done. With
         * modeTest "asset" the URL is split on "/", the first two tokens are skipped, and each
         * later token except the last becomes a nested folder under dest; for a/b/c/d/e.zip, c and
         * d are created and the file goes into dest/c/d. Callers here pass an empty mode, so the
         * file goes straight into dest. Declared synchronized, so two calls on one task instance
         * do not overlap.
         */
        private synchronized void downloadFile1(String url_return, String dest, String file_name, String modeTest) {

            //create file
            File newFile = null;
            InputStream in = null;
            OutputStream out = null;
            String filePath = dest;
            if (modeTest.equals("asset")) {
                StringTokenizer tokens = new StringTokenizer(url_return, "/");
                String first = "";
                if (tokens.hasMoreTokens() == true) {
                    first = (String) tokens.nextToken();
                }

                String second = null;
                if (tokens.hasMoreTokens() == true) {
                    second = (String) tokens.nextToken();
                }

                String folderName = "";
                File assetFile;
                while (tokens.hasMoreTokens()) {

                    folderName = (String) tokens.nextToken();
                    assetFile = new File(filePath, folderName);

                    if (tokens.hasMoreTokens() == true) {
                        if (assetFile.exists() == false) {
                            assetFile.mkdirs();
                        }
                        filePath = assetFile.getAbsolutePath();
                    }
                }
            }

            // Recorded before the download starts so cleanup can find the file even if the
            // download fails; an old copy is removed first.
            newFile = new File(filePath, file_name);
            mdownloadZipFile = newFile;

            if (newFile.exists()) {
                newFile.delete();
            }

            try {
                URL url = new URL(url_return);
                URLConnection connection = url.openConnection();
                // Each request carries an API key header that the download endpoint reads.
                connection.addRequestProperty("X-Merck-APIKey", "YOUR_API_KEY");
                connection.connect();

                newFile = new File(filePath, file_name);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }

                // download the file
                in = new BufferedInputStream(connection.getInputStream());
                int fileLength = connection.getContentLength();
                out = new FileOutputStream(newFile);
                byte data[] = new byte[mdownloadBUFFER_SIZE];
                long total = 0;
                int count;
                // Connectivity is re-checked before writing each buffer; losing it sets isError
                // and stops reading.
                while ((count = in.read(data)) != -1) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                    if (connectionDetector.isConnectingToInternet()) {
                        total += count;
                        out.write(data, 0, count);
                        // total is a long, so total * 100 cannot overflow for large archives; for
                        // example 7,500,000 of 30,000,000 bytes publishes 25.
                        publishProgress((int) ((total * 100) / fileLength));
                    } else {
                        isError = true;
                        break;
                    }
                }

                out.flush();
                out.close();
                in.close();

            } catch (Exception e) {

                isError = true;
                if (mStore != null) {
                    mStore.setBoolean("DownloadCompleted", false);
                }
                if (newFile.exists()) {
                    newFile.delete();
                }

                e.printStackTrace();

            } finally {

                // Streams are closed again here for the exception path; out is closed only when in
                // was opened.
                if (in != null) {
                    try {
                        in.close();
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Extracts content and prepares the database. A non-null onlineMediaZip means a package was
     * just downloaded; null means the bundled archive or a stored archive is used instead. On
     * success it advances the version and update flags and then navigates.
     */
    @SuppressLint("StaticFieldLeak")
    private class MainUnZipTask extends AsyncTask<String, Integer, Void> {
        boolean isError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mdownloadProgressBar.setVisibility(View.VISIBLE);
            mdownloadProgressBar.setProgress(0);
            mdownloadProgressBar.setIndeterminate(false);
            // UnZipstarted is saved so onResume and callTryAgain() can tell an extraction that was
            // interrupted.
            mStore.setBoolean("UnZipstarted", true);
            mdownloadDownloadingMessage.setText(R.string.initializing);
            mDownloading_info.setText(R.string.downloading_infotext);
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                //unzipping

                File archiveFolder = new File(ProfessionalApplication.filesDirectory, Configuration.zip);
                if (!archiveFolder.exists()) {
                    archiveFolder.mkdirs();
                }
                File contentFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                if (!contentFolder.exists()) {
                    contentFolder.mkdirs();
                }

                // For a downloaded package: extract through the download task, load the search
                // index, record "Full" or "Min" (quoted for the generated JS file), write that
                // file through FileUtils, and report the choice to the server.
                if (onlineMediaZip != null) {
                    if (onlineMediaZip.equalsIgnoreCase("ImagesOnDevice")) {
                        mdownloadTask.unzip(archiveFolder.getAbsolutePath() + "/" + "MSDProfessionalMedicalTopics.zip", contentFolder.getAbsolutePath() + "/");
                        // Here the result comes from searchContent, which reads the index file
                        // that extraction produced.
                        isError = searchContent();
                        mStore.setString("appDetailText", "\"Full\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        getUserOperationMethod();
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesOnline")) {
                        mdownloadTask.unzip(archiveFolder.getAbsolutePath() + "/" + "MSDProfessionalMinTopics.zip", contentFolder.getAbsolutePath() + "/");
                        isError = searchContent();
                        mStore.setString("appDetailText", "\"Min\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        getUserOperationMethod();
                    } else if (onlineMediaZip.equalsIgnoreCase("ImagesFigureOnly")) {
                        // The figures-only archive skips searchContent, so isError comes from the
                        // extraction alone.
                        mdownloadTask.unzip(archiveFolder.getAbsolutePath() + "/" + "MSDProfessionalImages.zip", contentFolder.getAbsolutePath() + "/");
                        isError = mdownloadTask.isError;
                        mStore.setString("appDetailText", "\"Full\"");
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        mStore.setString("ImgFig", "ShowToast");
                        getUserOperationMethod();
                    }
                } else {
                    // First-run path: the bundled minimal archive in assets is extracted.
                    // UNZIPSTATUS brackets the work so that callVersionCheck can see an
                    // interrupted run and redo it through callTryAgain(). LastUpdatedDate is set
                    // to a fixed value that checkUpdateStatus compares against.
                    if (!mStore.getBoolean("syncfullupdate") && !mStore.getBoolean("ContentSettings")) {
                        mStore.setString("UNZIPSTATUS", "UNZIPINCOMPLETE");
                        InputStream inputStream = getApplicationContext().getAssets().open("MSDProfessionalMinTopics.zip");
                        unzip(inputStream, contentFolder.getAbsolutePath() + "/");
                        mStore.setString("LastUpdatedDate", "20231102");

                        // Normalises appDetailText: "Full" stays, any other stored value becomes
                        // "Min", and a null value is left as it is.
                        if (mStore.getString("appDetailText") != null) {
                            if (mStore.getString("appDetailText").equals("\"Full\"")) {
                                mStore.setString("appDetailText", "\"Full\"");
                            } else {
                                mStore.setString("appDetailText", "\"Min\"");
                            }
                        }
                        FileUtils.appDetailjsFileCreation(getApplicationContext());
                        isError = searchContent();
                        mStore.setString("UNZIPSTATUS", "UNZIPCOMPLETE");
                    } else {
                        // A postponed update re-extracts the bundled archive.
                        if (mStore.getBoolean("UpdateLater")) {
                            InputStream inputStream = getApplicationContext().getAssets().open("MSDProfessionalMinTopics.zip");
                            unzip(inputStream, contentFolder.getAbsolutePath() + "/");
                            mStore.setString("LastUpdatedDate", "20231102");

                            if (mStore.getString("appDetailText") != null) {
                                if (mStore.getString("appDetailText").equals("\"Full\"")) {
                                    mStore.setString("appDetailText", "\"Full\"");
                                } else {
                                    mStore.setString("appDetailText", "\"Min\"");
                                }
                            }
                            FileUtils.appDetailjsFileCreation(getApplicationContext());
                            isError = searchContent();
                        } else {
                            // Opening and closing the stored minimal archive first makes a missing
                            // file throw into the outer catch, which clears unzipcompleted, before
                            // unzip1 runs.
                            ZipInputStream zin11 = new ZipInputStream(new FileInputStream(archiveFolder.getAbsolutePath() + "/" + "MSDProfessionalMinTopics.zip"));
                            zin11.close();
                            unzip1(archiveFolder.getAbsolutePath() + "/" + "MSDProfessionalMinTopics.zip", contentFolder.getAbsolutePath() + "/");
                            isError = searchContent();
                        }
                    }
                }

                // The downloaded archive is deleted once extraction has run, whatever its outcome.
                if (mdownloadZipFile != null) {
                    if (mdownloadZipFile.exists()) {
                        deleteRecursive(mdownloadZipFile);
                    }
                }

                // On success the flags are cleared. A content-settings run clears only its own
                // flag; any other run also clears the update flags and copies AppContentVersion
                // into InitializedContentVersion, so callVersionCheck finds them equal on the next
                // launch.
                if (!isError) {
                    mStore.setBoolean("unzipcompleted", true);
                    mStore.setBoolean("UnzipUpdatedContent", false);
                    mStore.setBoolean("syncfullupdate", false);
                    if (mStore.getBoolean("ContentSettings")) {
                        mStore.setBoolean("ContentSettings", false);
                    } else {
                        mStore.setBoolean("UpdateLater", false);
                        mStore.setBoolean("UpdateNow", false);
                        mStore.setBoolean("NeedContentUpdate", false);
                        mStore.setString("InitializedContentVersion", mStore.getString("AppContentVersion"));
                    }

                }
            } catch (Exception e) {
                // Any failure leaves unzipcompleted false, so callVersionCheck takes the
                // unfinished-extraction branch on the next launch.
                if (mStore != null) {
                    mStore.setBoolean("unzipcompleted", false);
                }
                isError = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            mdownloadProgressBar.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // contentUpdateStr is reset whether or not the run succeeded.
            StorageUtil.getInstance(getApplicationContext()).setString("contentUpdateStr", "false");
            if (downloadDbhelper != null) {
                downloadDbhelper.close();
            }
            if (!isError) {
                // unzipcompleted is re-read because doInBackground stores it only on success; if
                // it is false the try-again button is shown.
                if (mStore.getBoolean("unzipcompleted")) {
                    try {
                        // Saving the current versionName stops callVersionCheck's version-change
                        // branch from firing again for this version.
                        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                        mStore.setString("PreVersion", info.versionName);
                        // Writes the stored LastUpdatedDate back unchanged.
                        mStore.setString("LastUpdatedDate", mStore.getString("LastUpdatedDate"));
                        // Notification handling is registered with MyHandler and, when Play
                        // Services is present, RegistrationIntentService is started.
                        NotificationsManager.handleNotifications(DownloadActivity.this, "YOUR_GCM_SENDER_ID", MyHandler.class);
                        registerWithNotificationHubs();
                        // The feature guide appears only on a plain first install; the other path
                        // also resets Nofeatureguide so the flag lasts for one run.
                        if (!mStore.getBoolean("Nofeatureguide") && !mStore.getBoolean("ContentSettings")) {
                            moveNextPage(FeatureGuideActivity.class);
                        } else {
                            mStore.setBoolean("Nofeatureguide", false);
                            moveNextPage(HomeActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mdownloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    mdownloadTry.setVisibility(View.VISIBLE);
                    mdownloadDownloadingMessage.setText("");
                }
            } else {
                mdownloadProgressBar.setVisibility(View.GONE);
                linear_content_option.setVisibility(View.GONE);
                mdownloadTry.setVisibility(View.VISIBLE);
                mdownloadDownloadingMessage.setText("");
            }

        }

    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * directory. A null argument is ignored, and a folder whose listFiles returns null is deleted
     * without recursing.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            fileOrDirectory.delete();
        }
    }

    /**
     * Reports the chosen package, Full or Min, to the server together with the device's
     * ANDROID_ID. Any appDetailText other than "Full" or "Min" is reported as Full. It is called
     * from doInBackground; enqueue returns at once and the callbacks run on the main thread, so
     * the failure toast is allowed there.
     */
    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        if (mdownloadApplication.isNetworkAvailable()) {
            String uniQueID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String userOption;
            if (mStore.getString("appDetailText").equalsIgnoreCase("\"Full\"")) {
                userOption = "Full";
            } else {
                if (mStore.getString("appDetailText").equalsIgnoreCase("\"Min\"")) {
                    userOption = "Min";
                } else {
                    userOption = "Full";
                }
            }
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getUserOperationResponse("merck-manuals/v1/setuseroption", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND, uniQueID, userOption, "Android").enqueue(new Callback<Boolean>() {

                @Override
                public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {

                }

                @Override
                public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                    Toast.makeText(getApplicationContext(), "We could not process your request now.\n Please try again later", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The registration service starts only when checkPlayServices reports success.
     */
    public void registerWithNotificationHubs() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable problem shows Google's
     * resolution dialog; otherwise a log line and a toast say the device is unsupported. Both
     * failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(this, resultCode, DOWNLOAD_PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Log.i("checkPlayServices", "This device is not supported by Google Play Services.");
                Toast.makeText(this, "This device is not supported by Google Play Services.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }


    /**
     * Acts only after a download task has finished, for example when returning from the
     * background. If extraction never started, a new download is started when online; otherwise
     * only the initializing text is restored. With no task yet created, nothing happens.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (mdownloadTask != null && mdownloadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            if (isPermissionsGranted()) {
                if (!mStore.getBoolean("UnZipstarted")) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                    if (connectionDetector.isConnectingToInternet()) {
                        mdownloadTry.setVisibility(View.GONE);
                        mdownloadTask = new MainDownloadTask();
                        mdownloadTask.execute();
                    } else {
                        mdownloadProgressBar.setVisibility(View.GONE);
                        mdownloadTry.setVisibility(View.VISIBLE);
                        mdownloadDownloadingMessage.setText("");
                        Toast.makeText(this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                    }
                } else {
                    mdownloadDownloadingMessage.setText(getString(R.string.initializing));
                }
            } else {
                takePermission();
            }

        }


    }


    /**
     * Loads Json/<SEARCHCONTENT>.json from the content folder, parses it with Gson into
     * SearchContentResponse items, clears the table, and inserts the items together with the
     * calculators1 string array. Returns true when something went wrong. insertSearchContent's own
     * result is used as that flag, a null parse counts as no problem, and an exception counts as a
     * problem. Progress steps through 60, 70, 80 and 90, and reaches 100 only without a problem.
     */
    private boolean searchContent() {
        boolean isSearchContentProblem;
        setprogress(60);
        try {
            File filePath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File jsonPath = new File(filePath.getAbsolutePath(), "Json");

            File fullTopicParentPath1 = new File(jsonPath.getAbsolutePath(), Configuration.SEARCHCONTENT + ".json");
            String searchContentString = HomeActivity.readFile(fullTopicParentPath1.getAbsolutePath());
            setprogress(70);
            Gson gson4 = new Gson();
            Type typeSearchTopicContent = new TypeToken<List<SearchContentResponse>>() {
            }.getType();
            setprogress(80);
            List<SearchContentResponse> searchContentResponses = gson4.fromJson(searchContentString, typeSearchTopicContent);
            setprogress(90);
            if (searchContentResponses != null) {
                // The string array is passed to the DbHelper as a list alongside the parsed items.
                String[] myTags = getResources().getStringArray(R.array.calculators1);
                List<String> list = Arrays.asList(myTags);
                // The table is emptied before insertion so repeated runs do not duplicate rows.
                downloadDbhelper.deleteTable();
                isSearchContentProblem = downloadDbhelper.insertSearchContent(searchContentResponses, list);
            } else {
                isSearchContentProblem = false;
            }
            if (!isSearchContentProblem)
                setprogress(100);

        } catch (Exception e) {
            if (mStore != null) {
                mStore.setBoolean("DownloadCompleted", false);
            }
            isSearchContentProblem = true;
            e.printStackTrace();
        }
        return isSearchContentProblem;

    }

    /**
     * Try-again re-checks space for the remembered package before downloading; a size must be
     * strictly below availableSpace. For example, fullcontentsize 300 with 250.0 mb free shows a
     * 50.0 mb shortfall instead. After that dialog, ImageDefault becomes withorwithoutmedia and
     * SpaceCheck false, so the next tap takes the callSpaceCheck branches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSsTryAgain) {
            if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                if ((mStore.getInt("imageonlineContentSize") < availableSpace)) {
                    callTryAgain("ImagesOnline");
                } else {
                    contentSize = mStore.getInt("imageonlineContentSize") - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
            } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                if ((mStore.getInt("fullcontentsize") < availableSpace)) {
                    callTryAgain("ImagesOnDevice");
                } else {
                    contentSize = mStore.getInt("fullcontentsize") - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
            } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                if ((mStore.getInt("imgfigOnlyContentSize") < availableSpace)) {
                    callTryAgain("ImagesFigureOnly");
                } else {
                    contentSize = mStore.getInt("imgfigOnlyContentSize") - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
            } else if (mStore.getBoolean("syncfullupdate")) {
                callSpaceCheck();
            } else if (!mStore.getBoolean("SpaceCheck")) {
                callSpaceCheck();
            } else {
                if ((mStore.getInt("fullcontentsize") < availableSpace)) {
                    callTryAgain("ImagesOnDevice");
                } else {
                    contentSize = mStore.getInt("fullcontentsize") - availableSpace;
                    SpaceAlertDialog(contentSize);
                }
            }
        } else if (id == R.id.btn_image_on_device) {
            mStore.setString("ImageDefault", "ImagesOnDevice");
            if ((mStore.getInt("fullcontentsize") < availableSpace)) {
                callTryAgain("ImagesOnDevice");
                mStore.setBoolean("syncfullupdate", false);
            } else {
                contentSize = mStore.getInt("fullcontentsize") - availableSpace;
                SpaceAlertDialog(contentSize);
            }
        } else if (id == R.id.btn_image_online) {
            mStore.setString("ImageDefault", "ImagesOnline");
            if ((mStore.getInt("imageonlineContentSize") < availableSpace)) {
                callTryAgain("ImagesOnline");
                mStore.setBoolean("syncfullupdate", false);
            } else {
                contentSize = mStore.getInt("imageonlineContentSize") - availableSpace;
                SpaceAlertDialog(contentSize);
            }
        }

    }

    /**
     * Shows no dialog: it records defaults, sets InitialAlert to InitialNoAlert so callTryAgain()
     * skips this on later calls, and starts MainUnZipTask. On first run onlineMediaZip is null, so
     * the task extracts the bundled archive.
     */
    private boolean createInitialAlertDialog() {
        mStore.setString("LastUpdatedDate", "20231102");
        mStore.setString("InitialAlert", "InitialNoAlert");
        mStore.setString("ImageDefault", "ImagesOnline");
        if (isPermissionsGranted()) {
            new MainUnZipTask().execute();
        }

        return true;
    }

    /**
     * Measures free space before initialization and before any size checks. Without a completed
     * space check it runs callSpaceCheck; otherwise it goes through callVersionCheck.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);

        availableSpace = megabytesAvailable();
        initialization();

        if (!mStore.getBoolean("SpaceCheck")) {
            callSpaceCheck();
        } else {
            callVersionCheck();
        }
    }

    /**
     * Closes whichever DbHelper the field currently holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadDbhelper != null) {
            downloadDbhelper.close();
        }
    }

    /**
     * Finishes this activity so Back from the next screen does not return here.
     */
    private void moveNextPage(Class<? extends Activity> startActivity) {

        Intent intent = new Intent(DownloadActivity.this, startActivity);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the result of request code 100. On Android 11 and later, once all-files access is
     * granted, the bundled extraction starts and the space check is marked done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android is 11 +
                if (Environment.isExternalStorageManager()) {
                    mStore.setString("LastUpdatedDate", "20231102");
                    mdownloadTry.setVisibility(View.GONE);
                    new MainUnZipTask().execute();
                    mStore.setBoolean("SpaceCheck", true);
                }
            }
        }
    }

    /**
     * For request code 101, only the first grant result is checked; a grant starts the same
     * extraction as onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 101) {
                boolean write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (write) {
                    mStore.setString("LastUpdatedDate", "20231102");
                    mdownloadTry.setVisibility(View.GONE);
                    new MainUnZipTask().execute();
                    mStore.setBoolean("SpaceCheck", true);
                } else {
                    takePermission();
                }

            }
        }
    }

    /**
     * While a download runs, Back sends the whole task to the background instead of destroying the
     * screen. If no download task was ever created, Back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mdownloadTask != null) {
            if (mdownloadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }


    }

    /**
     * Safe to call from worker threads because the update is posted to the UI thread; it also
     * resets the message to the initializing text.
     */
    public void setprogress(final int value) {
        DownloadActivity.this.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            public void run() {
                mdownloadDownloadingMessage.setText(R.string.initializing);
                mdownloadProgressBar.setProgress(value);
            }
        });
    }

    /**
     * Steps the bar through 10, 20, 30, 40 and 50, sleeping 3000 ms after each, so it blocks the
     * calling thread for about 15 seconds; the unzip methods call it only from background work. An
     * interrupt is logged and the loop carries on.
     */
    public void callDummyArray() {
        try {
            ArrayList<Integer> listFail = new ArrayList<Integer>();
            listFail.add(0);
            listFail.add(10);
            listFail.add(20);
            listFail.add(30);
            listFail.add(40);
            for (int i = 0; i < listFail.size(); i++) {
                int value = listFail.get(i);
                int value1 = value + 10;
                setprogress(value1);
                try {
                    Thread.sleep(3000);
                    DownloadActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mdownloadDownloadingMessage.setText(R.string.initializing);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the package options with their stored sizes and hides the progress area and try-again
     * button. ContentSettings is cleared so callVersionCheck does not take its content-settings
     * branch.
     */
    @SuppressLint("SetTextI18n")
    public void withOrwithoutMedia() {
        mStore.setBoolean("ContentSettings", false);
        linear_content_option.setVisibility(View.VISIBLE);
        mdownloadTry.setVisibility(View.GONE);
        linear_progressbar.setVisibility(View.GONE);
        btn_image_on_device.setText(getString(R.string.image_on_device_txt) + " " + mStore.getInt("fullcontentsize") + " mb");
        btn_image_online.setText(getString(R.string.image_online_txt) + " " + mStore.getInt("imageonlineContentSize") + " mb");
    }

    /**
     * Proceeds only when more than 200 mb are free; with 150.0 mb free nothing happens and
     * SpaceCheck stays unset.
     */
    public void callSpaceCheck() {
        int updatefullContentSize = 200;
        if (updatefullContentSize < availableSpace) {
            callTryAgain();
            mStore.setBoolean("SpaceCheck", true);
        }
    }

    /**
     * Wipes the content folder, the archive folder and the last downloaded file, and marks
     * extraction unfinished, then branches on InitialAlert. The stored value InitialAlert starts
     * the first-run extraction. InitialNoAlert together with a pending full sync fetches content
     * sizes. Any other case resumes an interrupted extraction, runs a pending update, or goes
     * home.
     */
    private void callTryAgain() {
        mdownloadTry.setVisibility(View.GONE);
        File filePath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        File file_media = new File(ProfessionalApplication.filesDirectory, Configuration.zip);
        if (filePath.exists()) {
            deleteRecursive(filePath);
        }
        if (file_media.exists()) {
            deleteRecursive(file_media);
        }
        if (mdownloadZipFile != null) {
            if (mdownloadZipFile.exists()) {
                deleteRecursive(mdownloadZipFile);
            }
        }
        if (mStore != null) {
            mStore.setBoolean("unzipcompleted", false);
        }
        // The literal is placed first so a null stored value gives false rather than throwing.
        if ("InitialAlert".equalsIgnoreCase(mStore.getString("InitialAlert"))) {
            createInitialAlertDialog();
        } else if (mStore.getString("InitialAlert").equalsIgnoreCase("InitialNoAlert") && mStore.getBoolean("syncfullupdate")) {
            if (isPermissionsGranted()) {
                ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                if (connectionDetector.isConnectingToInternet()) {
                    syncContentSize();
                } else {
                    mdownloadProgressBar.setVisibility(View.GONE);
                    linear_content_option.setVisibility(View.GONE);
                    mdownloadTry.setVisibility(View.VISIBLE);
                    Toast.makeText(this, R.string.click_try_again, Toast.LENGTH_LONG).show();
                }
            } else {
                takePermission();
            }
        } else {
            // unzipcompleted was just cleared, so in practice this branch depends only on
            // UnZipstarted.
            if (!mStore.getBoolean("unzipcompleted") && mStore.getBoolean("UnZipstarted")) {
                new MainUnZipTask().execute();
            } else if (mStore.getBoolean("UpdateNow") || mStore.getBoolean("UpdateLater")) {
                new MainUnZipTask().execute();
            } else {
                moveNextPage(HomeActivity.class);
            }
        }
    }

    /**
     * Fetches the three package sizes from the server. SpaceCheck is false while the request is
     * outstanding and set true once the sizes are stored. A full sync then shows the package
     * options; otherwise the flow re-enters callVersionCheck. Failure or no network shows the
     * try-again button.
     */
    private void syncContentSize() {
        if (mdownloadApplication.isNetworkAvailable()) {
            space_progress.setVisibility(View.VISIBLE);
            mdownloadTry.setVisibility(View.GONE);
            mStore.setBoolean("SpaceCheck", false);
            new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getContentVersionResponse("merck-manuals/v1/contentsize", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND).enqueue(new Callback<ContentVersionModel>() {
                @Override
                public void onResponse(@NonNull Call<ContentVersionModel> call, @NonNull Response<ContentVersionModel> response) {
                    try {
                        ContentVersionModel contentVersionModel = response.body();
                        if (contentVersionModel != null) {
                            space_progress.setVisibility(View.GONE);
                            fullcontentsize = contentVersionModel.getFullContentSize();
                            imageonlineContentSize = contentVersionModel.getMinContentSize();
                            imgfigOnlyContentSize = contentVersionModel.getImageContentSize();
                            mStore.setInt("fullcontentsize", fullcontentsize);
                            mStore.setInt("imageonlineContentSize", imageonlineContentSize);
                            mStore.setInt("imgfigOnlyContentSize", imgfigOnlyContentSize);
                            mStore.setBoolean("SpaceCheck", true);

                            if (mStore.getBoolean("syncfullupdate")) {
                                withOrwithoutMedia();
                            } else {
                                callVersionCheck();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContentVersionModel> call, @NonNull Throwable t) {
                    mdownloadProgressBar.setVisibility(View.GONE);
                    space_progress.setVisibility(View.GONE);
                    mdownloadTry.setVisibility(View.VISIBLE);
                    mStore.setBoolean("SpaceCheck", false);
                }
            });
        } else {
            mdownloadProgressBar.setVisibility(View.GONE);
            space_progress.setVisibility(View.GONE);
            mdownloadTry.setVisibility(View.VISIBLE);
            mStore.setBoolean("SpaceCheck", false);
        }

    }

    /**
     * Starts a download of the given package. It stores the key in onlineMediaZip, clears earlier
     * files and DownloadCompleted so MainDownloadTask really downloads, then runs the task if
     * online or shows try-again if not.
     */
    private void callTryAgain(String keyValue) {
        linear_progressbar.setVisibility(View.VISIBLE);
        linear_content_option.setVisibility(View.GONE);
        onlineMediaZip = keyValue;
        mdownloadTry.setVisibility(View.GONE);

        File filePath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        File file_media = new File(ProfessionalApplication.filesDirectory, Configuration.zip);

        if (filePath.exists()) {
            deleteRecursive(file_media);
        }
        if (file_media.exists()) {
            deleteRecursive(filePath);
        }
        if (mdownloadZipFile != null) {
            if (mdownloadZipFile.exists()) {
                deleteRecursive(mdownloadZipFile);
            }
        }
        if (mStore != null) {
            mStore.setBoolean("DownloadCompleted", false);
        }

        if (isPermissionsGranted()) {
            ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
            if (connectionDetector.isConnectingToInternet()) {
                mdownloadTry.setVisibility(View.GONE);
                mdownloadTask = new MainDownloadTask();
                mdownloadTask.execute();
            } else {
                mdownloadProgressBar.setVisibility(View.GONE);
                mdownloadTry.setVisibility(View.VISIBLE);
                Toast.makeText(this, R.string.click_try_again, Toast.LENGTH_LONG).show();
            }
        } else {
            takePermission();
        }
    }

    /**
     * Shows the shortfall in megabytes, such as 69.5 for a 250 mb package with 180.5 mb free. OK
     * resets SpaceCheck and sets ImageDefault to withorwithoutmedia so the next try-again reruns
     * the space check.
     */
    private void SpaceAlertDialog(float contentSize) {
        this.contentSize = contentSize;
        String alert_message = getString(R.string.low_disk_space_info) + " " + this.contentSize + " " + getString(R.string.low_disk_space_info1);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder1 = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder1.setCancelable(false)
                .setMessage(alert_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mStore.setBoolean("SpaceCheck", false);
                        mStore.setString("ImageDefault", "withorwithoutmedia");

                    }
                })
                .show();
    }

    /**
     * Multiplies block size by available blocks on the data partition and divides by 1024 × 1024.
     * For example, 4096-byte blocks × 51,200 free gives 209,715,200 bytes, which is 200.0 mb. The
     * older API path casts to long before multiplying so the product cannot overflow int.
     */
    public static float megabytesAvailable() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
        return (bytesAvailable / (1024f * 1024f));
    }

    /**
     * This will validate the filename for the Zipentry
     */
    private String validateFilename(String filename, String intendedDir)
            throws IOException {
        // Both paths are made canonical, which resolves ".." segments and symbolic links, before
        // the prefix test; an entry such as ../x resolves outside intendedDir and throws.
        File f = new File(filename);
        String canonicalPath;

        canonicalPath = f.getCanonicalPath();

        File iD = new File(intendedDir);
        String canonicalID = iD.getCanonicalPath();

        if (canonicalPath.startsWith(canonicalID)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException(
                    "File is outside extraction target directory.");
        }
    }


    /**
     * Extracts a stored archive file into location using the same entry handling as the task's
     * unzip, but without an isError flag. unzipcompleted is set true after each finished entry. A
     * failing entry clears it, deletes the folder and rethrows, so the outer catch stops
     * extraction. The caller learns of failure only through searchContent and the stored flags.
     */
    private void unzip1(String zipFile, String location) {
        int size;
        ZipInputStream zin = null;
        try {
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            zin = new ZipInputStream(new FileInputStream(zipFile));
            callDummyArray();
            try {
                ZipEntry ze;
                File unzipDirectory = new File(location);
                byte[] buffer = new byte[mdownloadBUFFER_SIZE];
                while ((ze = zin.getNextEntry()) != null) {
                    String path = ze.getName();
                    if (path.contains("\\"))
                        path = path.replace("\\", "/");

                    // Ensure that file is unzipped within destination directory
                    String filename = validateFilename(location + path, location);
                    File unzipFile = new File(filename);

                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }
                        FileOutputStream fout = new FileOutputStream(filename, false);
                        try {
                            while ((size = zin.read(buffer)) > 0) {
                                fout.write(buffer, 0, size);
                            }
                            zin.closeEntry();
                            mStore.setBoolean("unzipcompleted", true);

                        } catch (Exception e) {
                            if (unzipDirectory.exists()) {
                                deleteRecursive(unzipDirectory);
                            }
                            if (mStore != null) {
                                mStore.setBoolean("DownloadCompleted", false);
                            }
                            e.printStackTrace();
                            mStore.setBoolean("unzipcompleted", false);
                            throw e;
                        } finally {
                            // The output stream is closed whether or not the copy failed, before
                            // the exception moves outward.
                            fout.close();
                        }
                    }
                }
            } catch (Exception e) {
                File unzipDirectory = new File(location);
                if (unzipDirectory.exists()) {
                    deleteRecursive(unzipDirectory);
                }
                if (mStore != null) {
                    mStore.setBoolean("DownloadCompleted", false);
                }
                e.printStackTrace();
            } finally {
                if (zin != null) {
                    zin.close();
                }
            }

        } catch (Exception e) {
            File unzipDirectory = new File(location);
            if (unzipDirectory.exists()) {
                deleteRecursive(unzipDirectory);
            }
            if (mStore != null) {
                mStore.setBoolean("DownloadCompleted", false);
            }
            e.printStackTrace();
        }
    }

    /**
     * Same extraction as unzip1, but reads from an already open stream such as an asset. The
     * ZipInputStream wraps the caller's stream, so closing zin in the finally block also closes
     * that stream.
     */
    private void unzip(InputStream inZipFile, String location) {
        int size;
        ZipInputStream zin = null;

        try {
            File f = new File(location);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            zin = new ZipInputStream(inZipFile);
            callDummyArray();

            try {
                ZipEntry ze;
                File unzipDirectory = new File(location);
                byte[] buffer = new byte[mdownloadBUFFER_SIZE];

                while ((ze = zin.getNextEntry()) != null) {

                    String path = ze.getName();

                    if (path.contains("\\"))
                        path = path.replace("\\", "/");

                    // Ensure that file is unzipped within destination directory
                    String filename = validateFilename(location + path, location);
                    File unzipFile = new File(filename);

                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {

                        File parentDir = unzipFile.getParentFile();
                        if (null != parentDir) {
                            if (!parentDir.isDirectory()) {
                                parentDir.mkdirs();
                            }
                        }
                        FileOutputStream fout = new FileOutputStream(filename, false);

                        try {

                            while ((size = zin.read(buffer)) > 0) {

                                fout.write(buffer, 0, size);

                            }

                            zin.closeEntry();
                            // Set after each entry, so it is already true partway through a long
                            // archive; a later failure clears it again before rethrowing.
                            mStore.setBoolean("unzipcompleted", true);

                        } catch (Exception e) {

                            if (unzipDirectory.exists()) {
                                deleteRecursive(unzipDirectory);
                            }
                            if (mStore != null) {
                                mStore.setBoolean("DownloadCompleted", false);
                            }

                            e.printStackTrace();
                            mStore.setBoolean("unzipcompleted", false);
                            throw e;

                        } finally {
                            fout.close();

                        }
                    }
                }

            } catch (Exception e) {

                File unzipDirectory = new File(location);
                if (unzipDirectory.exists()) {
                    deleteRecursive(unzipDirectory);
                }
                if (mStore != null) {
                    mStore.setBoolean("DownloadCompleted", false);
                }
                e.printStackTrace();

            } finally {
                if (zin != null) {
                    zin.close();
                }
            }

        } catch (Exception e) {

            File unzipDirectory = new File(location);
            if (unzipDirectory.exists()) {
                deleteRecursive(unzipDirectory);
            }

            if (mStore != null) {
                mStore.setBoolean("DownloadCompleted", false);
            }
            e.printStackTrace();

        }
    }

}
