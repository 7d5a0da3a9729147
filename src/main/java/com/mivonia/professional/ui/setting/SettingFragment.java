/*
 * Runs the settings screen. It reads saved flags through StorageUtil to draw three rows: image
 * download, dark mode and the pearl-of-the-day flag. It then wires handlers that write those flags
 * back, switch the app's night mode and change how images are stored. onCreateView builds the
 * views and calls initialCheck to show saved state before clickListener adds any listener. A tap
 * on the download row opens openContentSettingsDialog, whose Proceed either starts
 * DownloadActivity or calls getUserOperationMethod, which removes local images through
 * deleteRecursive. onAttach saves the toolbar title it replaces, and onDetach writes a title back,
 * chosen from the stored "Home" value.
 */
package com.mivonia.professional.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.DownloadActivity;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.utils.FileUtils;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself for the back and About icons; the download row and both
 * switches get their own anonymous listeners in clickListener.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    private ImageView setting_downlaoad_image,setting_darkbutton,setting_pearl;
    private TextView setting_downlaoad_text,setting_dm_Text,setting_pearl_text;
    private RelativeLayout set_image_download;
    /**
     * Preference key shared by initialCheck, the pearl switch handler and its dialog; the one read
     * of it passes false as its default.
     */
    private static final String  SHOW_PEARL_OF_THE_DAY = "show_pearl_of_the_day";
    /**
     * parentTitle holds the toolbar text captured in onAttach and stays empty if that capture
     * failed; nextFragment becomes "AboutHomeFragment" after the first About tap, which lets the
     * fallback branch of onClick open About as well.
     */
    private String parentTitle = "", nextFragment = "";
    private Bundle bundle = null;
    /**
     * Assigned in onCreateView, so the click handlers and onDetach that use it depend on the view
     * having been built; if it is still null, onDetach's lookups throw and its catch block
     * swallows the exception.
     */
    private StorageUtil mStore;
    /**
     * The activity's toolbar title view, not part of this fragment's layout; onAttach and
     * onCreateView look it up, and onDetach writes the restored title into it.
     */
    private TextView textView;
    private LinearLayout mErrorPage;
    private ProfessionalApplication application;
    private ActionMode mActionMode;
    /**
     * Cached copies of the images_downloaded_setting and dark_mode flags; the handlers read them
     * again from storage before use, because the dark-mode switch can change dark_mode while the
     * screen is open.
     */
    private boolean isDownloaded;
    boolean isDark;
    private SwitchMaterial switch_darkmode_setting,switch_pearl_setting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        setting_downlaoad_image=view.findViewById(R.id.setting_downlaoad_image);
        setting_downlaoad_text=view.findViewById(R.id.setting_downlaoad_text);
        set_image_download=view.findViewById(R.id.set_image_download);
        setting_darkbutton=view.findViewById(R.id.setting_darkbutton);
        setting_dm_Text=view.findViewById(R.id.setting_dm_Text);
        switch_darkmode_setting=view.findViewById(R.id.switch_darkmode_setting);
        setting_pearl=view.findViewById(R.id.setting_pearl);
        setting_pearl_text=view.findViewById(R.id.setting_pearl_text);
        switch_pearl_setting=view.findViewById(R.id.switch_pearl_setting);

        mStore = StorageUtil.getInstance(getActivity());
        mErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        // Looked up on the activity because the title bar belongs to the host; it is set again
        // each time the view is built, separately from onAttach.
        textView = (TextView) getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.settings);
        textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
        // Kept so getUserOperationMethod can ask the application whether a network is available.
        application = (ProfessionalApplication) getActivity().getApplication();
        // The back and About icons route to this fragment's onClick; the other controls get their
        // listeners in clickListener.
        view.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);

        view.findViewById(R.id.mIvLcAbout).setOnClickListener(this);

        // Colors the three row labels and the pearl icon for the current theme. initialCheck runs
        // right after and sets the same views again from the saved flags, so where the two differ,
        // its choice is what shows. For example, the dark-mode label ends up settings_color when
        // dark_mode is on.
        if (StorageUtil.getInstance(getActivity()).getBoolean("dark_mode"))
        {
            setting_pearl_text.setTextColor(getResources().getColor(R.color.darkmode_color));
            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.darkmode_color));
            setting_dm_Text.setTextColor(getResources().getColor(R.color.darkmode_color));
            setting_pearl.setImageResource(R.drawable.pearl_setting_darkmode);
        }
        else
        {
            setting_pearl_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            setting_dm_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            setting_pearl.setImageResource(R.drawable.setting_pearl);
        }

        // Order matters: initialCheck calls setChecked on both switches before clickListener
        // attaches their listeners, so restoring saved state does not reapply night mode, rewrite
        // preferences or open the pearl dialog.
        initialCheck();
        clickListener();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saves the host's current title into parentTitle before replacing it with the settings
        // title, so onDetach can fall back to it. Any exception, such as a missing title view, is
        // printed and leaves parentTitle empty.
        try {
            if (activity != null) {
                textView = (TextView) activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();

                textView.setText(R.string.settings);
                textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restores the toolbar title of the screen shown underneath
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Both branches map the stored "Home" value to a title the same way, comparing without
            // case. When parentTitle is set and differs from the about title, an unknown value
            // falls back to parentTitle; otherwise it falls back to the settings title. Example:
            // Home "calculator" with parentTitle "Drugs" shows the calculators title, while Home
            // "Other" shows "Drugs".
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // The News title is paired with the news_commentary string for its content
                    // description, unlike the other entries, which reuse their title string.
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                textView.setText(R.string.videos);
                textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));

            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                textView.setText(R.string.resources);
                textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                textView.setText(R.string.news);
                textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                textView.setText(R.string.favourites);
                textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                textView.setText(R.string.calculators);
                textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                textView.setText(R.string.medical_topics);
                textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                textView.setText(R.string.about_the_merck_manuals);
                textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                textView.setText(R.string.faq);
                textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                textView.setText(R.string.sync_now);
                textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                textView.setText(R.string.settings);
                textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                textView.setText(R.string.other_languages);
                textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else {
                // Without a recognised Home value, the settings title stays.
                textView.setText(getString(R.string.settings));
                textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            }
        } catch (Exception e) {
            // Failures, for example mStore still null because no view was built, only print a
            // stack trace and leave the toolbar as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // button1 opens the Wi-Fi settings through the application, and button2 hides mErrorPage.
        if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            mErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mIvLcAbout) {
            Bundle aboutBundle = new Bundle();
            // The bundle gets the value nextFragment had before this tap. The first tap therefore
            // passes an empty string, and later taps pass "AboutHomeFragment".
            aboutBundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            bundle = null;
            Fragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(aboutBundle);
            // add rather than replace keeps this fragment and its view under About, and the
            // back-stack entry named SettingFragment lets back return here.
            getActivity().getFragmentManager().beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, aboutHomeFragment).commit();
        } else if (id == R.id.mIvBmbPrevious) {
            // Any open action mode is closed first; then the activity handles back as if the
            // system button had been pressed.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            getActivity().onBackPressed();
        } else {
            // Any other view sent to this listener opens About only after an About tap has set
            // nextFragment.
            if (nextFragment.equals("AboutHomeFragment")) {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", nextFragment);
                Fragment aboutHome1Fragment = new AboutHomeFragment();
                aboutHome1Fragment.setArguments(aboutBundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, aboutHome1Fragment).commit();
            }
        }
    }

    /**
     * Reads dark_mode, images_downloaded_setting and SHOW_PEARL_OF_THE_DAY, and sets each row's
     * icon, label color and switch to match. An active row uses settings_color; an inactive one
     * uses darkmode_color in dark mode and bottomBarColor otherwise.
     */
    public void initialCheck() {
        isDark=StorageUtil.getInstance(getActivity()).getBoolean("dark_mode",false);
        isDownloaded=StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded_setting");

        // Example: downloaded false and dark true give the plain download icon with darkmode_color
        // text.
        if(isDownloaded)
        {
            setting_downlaoad_image.setImageResource(R.drawable.setting_download_click);
            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.settings_color));
        }
        else {
            setting_downlaoad_image.setImageResource(R.drawable.setting_downima);
            if(isDark)
            {
                setting_downlaoad_text.setTextColor(getResources().getColor(R.color.darkmode_color));
            }
            else {
                setting_downlaoad_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            }
        }
        // The dark-mode row shows the sun icon and a checked switch when dark is on, and the moon
        // icon when it is off.
        if(isDark)
        {
            setting_darkbutton.setImageResource(R.drawable.sun_orange_darkmode);
            setting_dm_Text.setTextColor(getResources().getColor(R.color.settings_color));
            switch_darkmode_setting.setChecked(true);
        }
        else {
            setting_darkbutton.setImageResource(R.drawable.moon_new);
            setting_dm_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            switch_darkmode_setting.setChecked(false);
        }
        // Example: pearl off in light mode gives the plain pearl icon, bottomBarColor text and an
        // unchecked switch.
        if(StorageUtil.getInstance(getActivity()).getBoolean(SHOW_PEARL_OF_THE_DAY,false))
        {
            setting_pearl.setImageResource(R.drawable.setting_pearl_click);
            setting_pearl_text.setTextColor(getResources().getColor(R.color.settings_color));
            switch_pearl_setting.setChecked(true);
        }
        else{
            switch_pearl_setting.setChecked(false);
            if(isDark)
            {
                setting_pearl_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                setting_pearl.setImageResource(R.drawable.pearl_setting_darkmode);
            }
            else {
                setting_pearl_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                setting_pearl.setImageResource(R.drawable.setting_pearl);
            }
        }
    }


    /**
     * Attaches the handlers for the download row and both switches; it runs after initialCheck,
     * for the reason given in onCreateView.
     */
    public void clickListener()
    {
        set_image_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The row is highlighted at once; the dialog's Cancel later restores the look stored
             // in images_downloaded_setting.
             setting_downlaoad_image.setImageResource(R.drawable.setting_download_click);
             setting_downlaoad_text.setTextColor(getResources().getColor(R.color.settings_color));
              // The stored ImageDefault picks the dialog text: ImagesOnline offers on-device
              // images, while ImagesOnDevice, ImagesFigureOnly or an empty value offer online
              // images. Any other value opens no dialog and leaves the row highlighted.
              if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                openContentSettingsDialog(getString(R.string.image_on_device_info_txt));
            } else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                openContentSettingsDialog(getString(R.string.image_online_Info_txt));
            } else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("")) {
                openContentSettingsDialog(getString(R.string.image_online_Info_txt));
            }
        }
        });
        switch_darkmode_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the process-wide default night mode through AppCompatDelegate and persists
                // dark_mode, which initialCheck and the later handlers read.
                if(isChecked){
                    setting_darkbutton.setImageResource(R.drawable.sun_orange_darkmode);
                    setting_dm_Text.setTextColor(getResources().getColor(R.color.settings_color));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode",true);
                }
                else{
                    setting_darkbutton.setImageResource(R.drawable.moon_new);
                    setting_dm_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode",false);
                }
            }
        });
        switch_pearl_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Turning the switch on updates the row and stores true. Turning it off does not
              // store false itself: it opens a non-cancelable dialog, and only that dialog's No
              // button writes false, while Yes stores true and checks the switch again.
              if(isChecked)
              {
                  // switch on
                  setting_pearl.setImageResource(R.drawable.setting_pearl_click);
                  setting_pearl_text.setTextColor(getResources().getColor(R.color.settings_color));
                  StorageUtil.getInstance(getActivity()).setBoolean(SHOW_PEARL_OF_THE_DAY, true);
              }
              else {
                  //switch OFF

                  showPearlSettingsDialog();

                  // The row is redrawn as off while the dialog is still open; the icon is then
                  // chosen again from a fresh read of dark_mode.
                  setting_pearl.setImageResource(R.drawable.setting_pearl);
                  isDark=StorageUtil.getInstance(getActivity()).getBoolean("dark_mode",false);

                  if(isDark)
                  {
                      setting_pearl_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                      setting_pearl.setImageResource(R.drawable.pearl_setting_darkmode);
                  }
                      else {
                      setting_pearl_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                      setting_pearl.setImageResource(R.drawable.setting_pearl);
                  }

              }
            }
        });

    }


    /**
     * setCancelable(false) forces the user to pick one of the two buttons. Yes calls
     * setChecked(true), which also fires the switch's on-handler and repeats the same store and
     * redraw. No calls setChecked(false) on a switch that is already off, so no handler runs.
     */
    private void showPearlSettingsDialog() {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(R.string.pearl_of_the_day_settings)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StorageUtil.getInstance(getActivity())
                                .setBoolean(SHOW_PEARL_OF_THE_DAY, true);
                        setting_pearl.setImageResource(R.drawable.setting_pearl_click);
                        setting_pearl_text.setTextColor(getResources().getColor(R.color.settings_color));
                        switch_pearl_setting.setChecked(true);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.no_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StorageUtil.getInstance(getActivity())
                                .setBoolean(SHOW_PEARL_OF_THE_DAY, false);
                        switch_pearl_setting.setChecked(false);
                        dialog.dismiss();

                    }
                })
                .show();
    }


    //content download dialog
    private void openContentSettingsDialog(String message) {
            // dark_mode is read once when the dialog is built, and both buttons use this value for
            // the label color.
            isDark=StorageUtil.getInstance(getActivity()).getBoolean("dark_mode",false);

        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancel redraws the row from the stored download flag, undoing the
                        // highlight that the row click applied.
                        isDownloaded = StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded_setting",false);
                        if(isDownloaded)
                        {
                            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.settings_color));
                            setting_downlaoad_image.setImageResource(R.drawable.setting_download_click);
                        }
                        else {
                            setting_downlaoad_image.setImageResource(R.drawable.setting_downima);

                            if(isDark)
                            {
                                setting_downlaoad_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                            }
                            else {
                                setting_downlaoad_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                            }
                        }
                        dialog.dismiss();
                            }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Proceed acts on ImageDefault as it is at that moment. ImagesOnline
                        // starts the full download. ImagesOnDevice or ImagesFigureOnly post a
                        // Minimum_Content event and then call getUserOperationMethod, and an empty
                        // value calls it without the event.
                        if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                            // Without a connection, only a toast is shown and no setting changes.
                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            if (cd.isConnectingToInternet()) {
                                // ContentSettings and ImageDefault are written before
                                // DownloadActivity starts and this activity finishes. finish only
                                // schedules the end, so the lines after it still run, and
                                // images_downloaded_setting becomes true.
                                mStore.setBoolean("ContentSettings", true);
                                mStore.setString("ImageDefault", "ImagesFigureOnly");
                                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                AnalyticsUtils.getInstance().postEvents(getActivity(), "Full_Content", "", "", "");
                                setting_downlaoad_image.setImageResource(R.drawable.setting_downima);

                                if(isDark)
                                {
                                    setting_downlaoad_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                                }
                                else {
                                    setting_downlaoad_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                                }

                                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded_setting",true);

                            } else {
                                Toast.makeText(getActivity(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                            }

                        } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                            AnalyticsUtils.getInstance().postEvents(getActivity(), "Minimum_Content", "", "", "");
                            getUserOperationMethod();
                        } else if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("")) {
                            getUserOperationMethod();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        if (application.isNetworkAvailable()) {
            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Sends the version, locale, brand, the device's ANDROID_ID, "Min" and "Android". The
            // call runs asynchronously, so its callbacks can arrive after the user has left this
            // screen.
            Call<Boolean> call = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getUserOperationResponse("merck-manuals/v1/setuseroption", Configuration.VERSION, Configuration.LOCALE, Configuration.BRAND, android_id, "Min", "Android");
            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                    // onResponse runs for any reply the server sends, and the returned Boolean is
                    // not read, so the local switch happens whatever the reply says.
                    try {
                        File home = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        // When the version folder is missing, a back-stack pop is requested, but
                        // the method goes on. The images path is still built, and deleteRecursive
                        // then removes nothing, because isDirectory and delete return false for a
                        // missing path.
                        if (home.exists() != true) {
                            getFragmentManager().popBackStack();
                        }
                        // Target is filesDirectory/VERSION2/~/media/manual/professional/images;
                        // only that images folder and its contents are removed.
                        File html = new File(home.getAbsolutePath(), "~");
                        File media = new File(html.getAbsolutePath(), "media");
                        File manual = new File(media.getAbsolutePath(), "manual");
                        File professionalFolder = new File(manual.getAbsolutePath(), "professional");
                        File imagesmed = new File(professionalFolder.getAbsolutePath(), "images");
                        deleteRecursive(imagesmed);
                        // After deletion, the stored choice becomes ImagesOnline and appDetailText
                        // becomes Min wrapped in double quotes, five characters in all, before
                        // FileUtils.appDetailjsFileCreation runs and ContentSettings is cleared.
                        mStore.setString("ImageDefault", "ImagesOnline");
                        mStore.setString("appDetailText", "\"Min\"");
                        FileUtils.appDetailjsFileCreation(getActivity());
                        mStore.setBoolean("ContentSettings", false);
                        Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

                        setting_downlaoad_image.setImageResource(R.drawable.setting_downima);

                        isDark=StorageUtil.getInstance(getActivity()).getBoolean("dark_mode",false);

                        if(isDark)
                        {
                            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.darkmode_color));
                        }
                        else {
                            setting_downlaoad_text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                        }


                            StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded_setting",false);

                    } catch (Exception e) {
                        // Any exception stops the remaining steps and is only printed. A failure
                        // after deleteRecursive can therefore leave the images removed while
                        // ImageDefault and the other flags keep their old values.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                    // On network failure only a toast is shown, unless the user has left this
                    // screen: no files are deleted and no setting changes.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            try {
                // Offline path: the same deletion and preference writes as onResponse, without
                // contacting the server.
                File home = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                if (home.exists() != true) {
                    getFragmentManager().popBackStack();
                }
                File html = new File(home.getAbsolutePath(), "~");
                File media = new File(html.getAbsolutePath(), "media");
                File manual = new File(media.getAbsolutePath(), "manual");
                File professionalFolder = new File(manual.getAbsolutePath(), "professional");
                File imagesmed = new File(professionalFolder.getAbsolutePath(), "images");
                deleteRecursive(imagesmed);
                mStore.setString("ImageDefault", "ImagesOnline");
                mStore.setString("appDetailText", "\"Min\"");
                FileUtils.appDetailjsFileCreation(getActivity());
                mStore.setBoolean("ContentSettings", false);
                Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded_setting",false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a file or a whole directory tree depth first, because File.delete only removes empty
     * directories. Example: images holding a.png and sub/b.png deletes b.png before sub, and all
     * of them before images. A null argument does nothing. When listFiles returns null, the
     * children are skipped, so the later delete of that directory fails.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                if (fileOrDirectory.listFiles() != null) {
                    for (File child : fileOrDirectory.listFiles())
                        deleteRecursive(child);
                }
            }
            // The boolean result of delete is ignored, so anything that cannot be removed stays in
            // place without an error.
            fileOrDirectory.delete();
        }
    }
}
