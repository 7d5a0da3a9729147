/*
 * Shows the resources menu and opens the screen for each tapped item. initialization binds every
 * item, arrow and button to onClick, and colors the items by the stored dark_mode flag. onClick
 * adds the chosen screen over this one in R.id.container_fragment with a back-stack entry. It
 * keeps the screen's key in resNextFragment so the Next arrow can reopen it. Some items first need
 * a network or a downloaded JSON file; otherwise an offline page or a Sync Now dialog shows. The
 * toolbar title is set in onAttach and onResume and restored in onDetach, which reads the mStore
 * that initialization sets.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;

/**
 This class is called when the Resources option is clicked from the home screen list menu of the MSD Professional App.
 The class checks the network state where needed and opens the Quiz, Images, Audio files, Figure, Case Studies,
 Labvalues, etc. screens.
 */
public class ResourceFragment extends Fragment implements View.OnClickListener {
    /**
     * Toolbar title view. It belongs to the activity's layout, not to this fragment's, so it is
     * looked up through the activity. onAttach, initialization and onResume each look it up again,
     * and onDetach rewrites its text and content description.
     */
    private TextView resTextView;
    /**
     * Toolbar text captured in onAttach before this fragment overwrites it. It stays empty if that
     * capture threw. onDetach uses it to choose its branch and, for an unknown "Home" key, to
     * choose the title to put back.
     */
    private String resParentTitle = "";
    private static final String TAG = "";
    /**
     * Root of the inflated fragment_resources layout. It is assigned in onCreateView before
     * initialization, which searches it for every menu view.
     */
    private View resRootView;
    /**
     * Menu items are static so the static getters and setters reach them without an instance. Each
     * run of initialization overwrites them with the views of the layout just inflated, so they
     * point at the newest copy of the menu.
     */
    static TextView resAbbreviations, resConversionTables, resNormalLabValues, resTables, resFigures, resImages;
    static TextView resAudio, resCaseStudies, resQuizes, mTvFrLabtest, mTvFrCalculator, mTvFrVideo, mTvFr3DModel;
    static TextView mTvFrSymptoms;
    /**
     * Offline notice. onClick shows it and brings it to the front when a network-only item is
     * tapped with no connection; button2 hides it again.
     */
    private LinearLayout resErrorPage;
    /**
     * Message line of the offline notice; onClick sets it to the not_connected string each time
     * the notice is shown.
     */
    private TextView resErrtext;
    /**
     * Key of the last screen picked from the menu, compared in the Next arrow branch of onClick.
     * It starts empty. The About branch copies the old key into its bundle before replacing it
     * with "AboutHomeFragment".
     */
    private String resNextFragment = "";
    /**
     * Preference store shared across the app. It is assigned in initialization, so onClick and
     * onDetach depend on that having run. The keys written here are "ResourceClicked",
     * "FromLabTestresource" and "From3Dmodelresource".
     */
    private StorageUtil mStore;
    /**
     * Application object cast from the activity. onClick uses it for isNetworkAvailable before
     * opening Quizzes, Case Studies or 3D Models.
     */
    private ProfessionalApplication resApplication;
    /**
     * Next arrow of the most recently inflated layout. Every menu branch in onClick sets it
     * visible once a screen is chosen.
     */
    static ImageView resNext;

    /**
     * Returns the shared Next arrow. It is null until some instance has run initialization.
     */
    public static ImageView getResNext() {
        return resNext;
    }

    public static TextView getmTvFrLabtest() {
        return mTvFrLabtest;
    }

    /**
     * Replaces the shared lab test view. The next initialization overwrites it with a freshly
     * inflated view, and onClick's Next branch replays a Lab Tests pick by passing whatever view
     * this field then holds.
     */
    public static void setmTvFrLabtest(TextView mTvFrLabtest) {
        ResourceFragment.mTvFrLabtest = mTvFrLabtest;
    }

    public static TextView getResConversionTables() {
        return resConversionTables;
    }

    public static void setResConversionTables(TextView resConversionTables) {
        ResourceFragment.resConversionTables = resConversionTables;
    }

    public static TextView getResCaseStudies() {
        return resCaseStudies;
    }

    public static void setResCaseStudies(TextView resCaseStudies) {
        ResourceFragment.resCaseStudies = resCaseStudies;
    }

    public static TextView getResAbbreviations() {
        return resAbbreviations;
    }

    public static void setResAbbreviations(TextView resAbbreviations) {
        ResourceFragment.resAbbreviations = resAbbreviations;
    }

    public static TextView getmTvFrVideo() {
        return mTvFrVideo;
    }

    public static void setmTvFrVideo(TextView mTvFrVideo) {
        ResourceFragment.mTvFrVideo = mTvFrVideo;
    }

    public static TextView getmTvFrCalculator() {
        return mTvFrCalculator;
    }

    public static void setmTvFrCalculator(TextView mTvFrCalculator) {
        ResourceFragment.mTvFrCalculator = mTvFrCalculator;
    }

    public static TextView getResQuizes() {
        return resQuizes;
    }

    public static void setResQuizes(TextView resQuizes) {
        ResourceFragment.resQuizes = resQuizes;
    }

    /**
     * @return res audio
     */
    public static TextView getResAudio() {
        return resAudio;
    }

    public static void setResAudio(TextView resAudio) {
        ResourceFragment.resAudio = resAudio;
    }

    /**
     * @return res images
     */
    public static TextView getResImages() {
        return resImages;
    }

    /**
     * Although this is an instance method, it writes the shared static field, so the new view is
     * seen by every instance and by getResImages.
     */
    public void setResImages(TextView resImages) {
        ResourceFragment.resImages = resImages;
    }

    /**
     * @return res figures
     */
    public static TextView getResFigures() {
        return resFigures;
    }

    /**
     * Instance method writing the static field, like setResImages; the value is replaced again by
     * the next initialization.
     */
    public void setResFigures(TextView resFigures) {
        ResourceFragment.resFigures = resFigures;
    }

    /**
     * @return 3D model
     */
    public static TextView getmTvFr3DModel() {
        return mTvFr3DModel;
    }

    /**
     * Writes the shared 3D model view. onClick's Next branch passes this field back into onClick,
     * so the view set here is the one replayed.
     */
    public void setmTvFr3DModel(TextView mTvFr3DModel) {
        ResourceFragment.mTvFr3DModel = mTvFr3DModel;
    }

    /**
     * @return res tables
     */
    public static TextView getResTables() {
        return resTables;
    }

    public static void setResTables(TextView resTables) {
        ResourceFragment.resTables = resTables;
    }

    /**
     * @return res normal lab values
     */
    public static TextView getResNormalLabValues() {
        return resNormalLabValues;
    }

    public static void setResNormalLabValues(TextView resNormalLabValues) {
        ResourceFragment.resNormalLabValues = resNormalLabValues;
    }


    /**
     * Inflates the menu with attachToRoot false, because the fragment manager attaches the
     * returned view to the container itself. resRootView must be assigned before initialization,
     * which finds every child view inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        resRootView = inflater.inflate(R.layout.fragment_resources, container, false);
        // Binds views and listeners. Any failure inside is only printed, so the root view is still
        // returned even if some items end up with no listener.
        initialization();
        return resRootView;
    }

    /**
     * this method initialize the views and handle the user events.
     */
    private void initialization() {
        // One try guards all setup. If a lookup or cast throws part-way, every later step is
        // skipped, including the remaining setOnClickListener calls and the color pass.
        try {
            // Obtained through the application context. mStore lives as long as the shared store,
            // while this fragment may be recreated.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            resApplication = (ProfessionalApplication) getActivity().getApplication();
            // The toolbar lives in the activity layout, so it is found through getActivity()
            // rather than resRootView.
            resTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            ImageView resAbout = (ImageView) resRootView.findViewById(R.id.mIvLcAbout);
            // Stored in the static field so getResNext returns this layout's arrow.
            resNext = (ImageView) resRootView.findViewById(R.id.mIvBmbNext);
            ImageView resPrevious = (ImageView) resRootView.findViewById(R.id.mIvBmbPrevious);
            resErrorPage = (LinearLayout) resRootView.findViewById(R.id.mErrorPage);
            resErrtext = (TextView) resRootView.findViewById(R.id.errtextview2);
            // These two buttons sit on the offline page. onClick maps button1 to opening Wi-Fi
            // settings and button2 to hiding the page.
            Button button1 = (Button) resRootView.findViewById(R.id.button1);
            Button button2 = (Button) resRootView.findViewById(R.id.button2);
            mTvFrSymptoms = (TextView) resRootView.findViewById(R.id.mTvFrSymptoms);
            resFigures = (TextView) resRootView.findViewById(R.id.mTvFrFigures);
            resImages = (TextView) resRootView.findViewById(R.id.mTvFrImages);
            resAudio = (TextView) resRootView.findViewById(R.id.mTvFrAudio);
            resAbbreviations = (TextView) resRootView.findViewById(R.id.mTvFrAbbreviations);
            resNormalLabValues = (TextView) resRootView.findViewById(R.id.mTvFrNormalLabValues);
            resTables = (TextView) resRootView.findViewById(R.id.mTvFrTables);
            resConversionTables = (TextView) resRootView.findViewById(R.id.mTvFrConversion);
            resCaseStudies = (TextView) resRootView.findViewById(R.id.mTvFrCaseStudies);
            resQuizes = (TextView) resRootView.findViewById(R.id.mTvFrQuizzes);
            mTvFr3DModel = (TextView) resRootView.findViewById(R.id.mTvFr3DModel);
            mTvFrLabtest = (TextView) resRootView.findViewById(R.id.mTvFrLabtest);
            mTvFrVideo = (TextView) resRootView.findViewById(R.id.mTvFrVideo);
            mTvFrCalculator = (TextView) resRootView.findViewById(R.id.mTvFrCalculator);
            // Every view reports to this fragment's onClick, which tells them apart by view id. A
            // view added to the layout needs both a listener here and a branch there.
            resAbout.setOnClickListener(this);
            resPrevious.setOnClickListener(this);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            resNext.setOnClickListener(this);
            resFigures.setOnClickListener(this);
            resImages.setOnClickListener(this);
            resAudio.setOnClickListener(this);
            resAbbreviations.setOnClickListener(this);
            resNormalLabValues.setOnClickListener(this);
            resTables.setOnClickListener(this);
            resConversionTables.setOnClickListener(this);
            resCaseStudies.setOnClickListener(this);
            resQuizes.setOnClickListener(this);
            mTvFr3DModel.setOnClickListener(this);
            mTvFrLabtest.setOnClickListener(this);
            mTvFrVideo.setOnClickListener(this);
            mTvFrCalculator.setOnClickListener(this);
            mTvFrSymptoms.setOnClickListener(this);
            /*-----------------------------------Night-Mode-Code-------------------------------------*/
                    boolean darkMode = (StorageUtil.getInstance(getActivity()).getBoolean("dark_mode"));
                    // When dark_mode is false, every menu item gets black text and a light
                    // selector background. When it is true, none of these calls run and the colors
                    // come from the layout as inflated.
                    if (!darkMode) {
                        resAbbreviations.setTextColor(getResources().getColor(R.color.black_text_color));
                        resAudio.setTextColor(getResources().getColor(R.color.black_text_color));
                        resNormalLabValues.setTextColor(getResources().getColor(R.color.black_text_color));
                        resFigures.setTextColor(getResources().getColor(R.color.black_text_color));
                        mTvFrSymptoms.setTextColor(getResources().getColor(R.color.black_text_color));
                        mTvFrCalculator.setTextColor(getResources().getColor(R.color.black_text_color));
                        mTvFrVideo.setTextColor(getResources().getColor(R.color.black_text_color));
                        mTvFrLabtest.setTextColor(getResources().getColor(R.color.black_text_color));
                        resConversionTables.setTextColor(getResources().getColor(R.color.black_text_color));
                        resTables.setTextColor(getResources().getColor(R.color.black_text_color));
                        mTvFr3DModel.setTextColor(getResources().getColor(R.color.black_text_color));
                        resQuizes.setTextColor(getResources().getColor(R.color.black_text_color));
                        resCaseStudies.setTextColor(getResources().getColor(R.color.black_text_color));
                        resImages.setTextColor(getResources().getColor(R.color.black_text_color));
                        // Quizzes, Case Studies, 3D Models, Images and Figures get the online
                        // selector variant; the other nine items get the plain selector11
                        // background below.
                        mTvFr3DModel.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        resCaseStudies.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        resQuizes.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        resAudio.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        resNormalLabValues.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        resAbbreviations.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        mTvFrSymptoms.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        mTvFrVideo.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        mTvFrLabtest.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        resTables.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        mTvFrCalculator.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                        resConversionTables.setBackgroundResource(R.drawable.tvmenu_bg_resource_selector11);
                    }
                    // Images and Figures are styled once more. Every branch of this block picks
                    // the same pair: selector11 online backgrounds when dark_mode is false, and
                    // the non-11 online selector when it is true. For example, dark_mode true with
                    // "ImageDefault" set to "ImagesOnDevice" gives
                    // tvmenu_bg_resource_online_selector, the same as "ImagesOnline" or a null
                    // store.
                    if (mStore != null) {
                        if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                            if (!darkMode) {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                            } else {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                            }
                        } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice")) {
                            if (!darkMode) {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                            } else {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                            }
                        } else {
                            if (!darkMode) {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                            } else {
                                resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                                resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                            }
                        }
                    } else {
                        if (!darkMode) {
                            resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                            resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector11);
                        } else {
                            resImages.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                            resFigures.setBackgroundResource(R.drawable.tvmenu_bg_resource_online_selector);
                        }
                    }
        } catch (Exception e) {
            // The stack trace is printed and setup stops; onCreateView still returns the inflated
            // root.
            e.printStackTrace();
        }
    }

    /**
     * onAttach(Activity) runs before onCreateView, so the toolbar found here is the one the
     * previous screen was using. The try keeps a missing toolbar from stopping the attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            resTextView = (TextView) activity.findViewById(R.id.toolbartext);
            // Captured before setText on the next line, otherwise resParentTitle would hold this
            // fragment's own title instead of the previous one.
            resParentTitle = resTextView.getText().toString();
            resTextView.setText(R.string.resources);
            // The content description joins the title and the header string so screen readers
            // announce the title as a heading. onDetach and onResume build it the same way.
            resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onDetach method
     * restores the toolbar title of the screen chosen on the home menu
     */
    @Override
    public void onDetach() {
        // Puts back a toolbar title when this fragment leaves its activity. The title is chosen
        // from the stored "Home" key, compared without regard to case. Both chains map the same
        // eleven known keys to the same strings and differ only in the fallback. Example: Home
        // "Favorites" gives the favourites title in either chain. Home "Other" with resParentTitle
        // "Topics" restores "Topics". The same key with an empty resParentTitle gives the
        // resources title.
        super.onDetach();
        try {
            // The first chain is used only when a previous title was captured and it is not the
            // about_merck_manuals string. Otherwise the second chain runs, whose fallback is the
            // resources title instead of resParentTitle.
            if (!resParentTitle.equalsIgnoreCase("") && !resParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // mStore.getString("Home") is read again for each comparison, so each branch tests
                // the value current at that moment.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTextView.setText(R.string.videos);
                   resTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTextView.setText(R.string.resources);
                  resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTextView.setText(R.string.news);
                     // News is the one key whose spoken description uses a different string,
                     // news_commentary, from its visible title.
                     resTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTextView.setText(R.string.favourites);
                    resTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resTextView.setText(R.string.settings);
                    resTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTextView.setText(R.string.calculators);
                    resTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resTextView.setText(R.string.other_languages);
                    resTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resTextView.setText(R.string.medical_topics);
                    resTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTextView.setText(R.string.about_the_merck_manuals);
                    resTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTextView.setText(R.string.faq);
                    resTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTextView.setText(R.string.sync_now);
                    resTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Unknown "Home" key: the captured previous title is restored as it was.
                    resTextView.setText(resParentTitle);
                    resTextView.setContentDescription(resParentTitle + getString(R.string.header));
                }
            } else {
                // The keys are distinct, so the order of the comparisons in this chain does not
                // change which branch matches.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTextView.setText(R.string.videos);
                    resTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTextView.setText(R.string.resources);
                    resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTextView.setText(R.string.news);
                    resTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTextView.setText(R.string.favourites);
                    resTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTextView.setText(R.string.calculators);
                    resTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resTextView.setText(R.string.medical_topics);
                    resTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resTextView.setText(R.string.settings);
                    resTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resTextView.setText(R.string.other_languages);
                    resTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTextView.setText(R.string.about_the_merck_manuals);
                    resTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTextView.setText(R.string.faq);
                    resTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTextView.setText(R.string.sync_now);
                    resTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // With no usable previous title and an unknown key, the toolbar keeps the
                    // resources title.
                    resTextView.setText(getString(R.string.resources));
                    resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }

            }
        } catch (Exception e) {
            // If initialization never ran, mStore is still null, the first getString throws, and
            // the exception ends up here with the toolbar left unchanged.
            e.printStackTrace();
        }
    }


    /**
     * Every time this fragment resumes, the toolbar is found again and set back to the resources
     * title and its heading description, whatever the toolbar showed before.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            resTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resTextView.setText(R.string.resources);
            resTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the id of the tapped view. Most menu branches follow one pattern. They hide
     * the tapped item and the Next arrow from accessibility services, store the screen key in
     * resNextFragment, and record the choice under "ResourceClicked". They then show the Next
     * arrow and add the new screen on top of this one, using add rather than replace and the
     * back-stack name "resourceFragment", so Back returns to this menu.
     */
    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        // The publish directory is filesDirectory joined with Configuration.VERSION2. It is built
        // on every click but read only by the Lab Tests and 3D Models branches.
        File publishDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);

        // The Next arrow reopens the last resource picked from the menu. resNextFragment holds
        // that resource's key, and each menu branch further down sets it. Because the field holds
        // one value, at most one block below matches. Until the first menu tap the key is empty,
        // so no block runs. 3D Models, Lab Tests, Videos and Calculators replay their menu tap.
        if (resourceId == R.id.mIvBmbNext) {
            // The replayed branch stores the same key again, so after it returns none of the later
            // equals checks in this block matches.
            if (resNextFragment.equals("3DModelFragment")) onClick(mTvFr3DModel);
            if (resNextFragment.equals("LabtestFragment")) onClick(mTvFrLabtest);
            if (resNextFragment.equals("VideoFragment")) onClick(mTvFrVideo);
            if (resNextFragment.equals("CalculatorFragment")) onClick(mTvFrCalculator);
           /*-----------------------Quiz-Fragment------------------------------------*/
            if (resNextFragment.equals("QuizFragment")) {
                mStore.setString("ResourceClicked", "ResQuiz");

                resNextFragment = "QuizFragment";
                resNext.setVisibility(View.VISIBLE);
                // Without a connection no screen is added. Instead the offline page is shown, and
                // bringToFront draws it above its sibling views.
                if (resApplication.isNetworkAvailable()) {
                    resQuizes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ResourceQuizFragment resourceQuizFragment = new ResourceQuizFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                .add(R.id.container_fragment, resourceQuizFragment, "QuizFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }
            }
            /*-----------------------Case-Studies-Fragment------------------------------------*/
            if (resNextFragment.equals("CaseFragment")) {
                // Case studies also need a network. The key and arrow are set first, so a later
                // Next tap retries the same screen once a connection exists.
                resCaseStudies.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNextFragment = "CaseFragment";
                resNext.setVisibility(View.VISIBLE);
                if (resApplication.isNetworkAvailable()) {
                    ResourceCaseStudiesFragment resourceCaseStudiesFragment = new ResourceCaseStudiesFragment();
                    try {
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                .add(R.id.container_fragment, resourceCaseStudiesFragment, "CaseStudiesFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    resErrorPage.setVisibility(View.VISIBLE);
                    resErrorPage.bringToFront();
                    resErrtext.setText(R.string.not_connected);
                }

            }
            /*-----------------------Images-Fragment------------------------------------*/
            if (resNextFragment.equals("ImagesFragment")) {
                // Images are opened with no network check, unlike quizzes and case studies.
                mStore.setString("ResourceClicked", "ResImage");
                resImages.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceImageFragment resourceImageFragment = new ResourceImageFragment();
                resNextFragment = "ImagesFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, resourceImageFragment, "ImagesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Symptoms-Fragment------------------------------------*/
            if (resNextFragment.equals("SymptomsFragment")) {
                // Symptoms are opened with no accessibility change and no network check, matching
                // their menu branch.
                SymptomsFragment resourceSymptomsFragment = new SymptomsFragment();
                mStore.setString("ResourceClicked", "ResSymptoms");
                resNextFragment = "SymptomsFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, resourceSymptomsFragment, "SymptomsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Figures-Fragment------------------------------------*/
            if (resNextFragment.equals("FiguresFragment")) {
                // Same steps as the Figures menu branch, recording "ResFigures" under
                // "ResourceClicked".
                mStore.setString("ResourceClicked", "ResFigures");
                resFigures.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceFigureFragment resourceFigureFragment = new ResourceFigureFragment();
                resNextFragment = "FiguresFragment";
                resNext.setVisibility(View.VISIBLE);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, resourceFigureFragment, "FiguresFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Audio-Fragment------------------------------------*/
            if (resNextFragment.equals("AudioFragment")) {
                // Reopens audio. This block does not call setVisibility on the Next arrow.
                mStore.setString("ResourceClicked", "ResAudio");
                resAudio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceAudioFragment resourceAudioFragment = new ResourceAudioFragment();
                resNextFragment = "AudioFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, resourceAudioFragment, "AudioFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Abbreviations-Fragment------------------------------------*/
            if (resNextFragment.equals("AbbreviationsFragment")) {
                // Rebuilds the local page path, filesDirectory/VERSION2/abbreviations.html, and
                // hands it to a CommonWebView through the "commonUrl" argument, with sharing
                // disabled and parent "Abbreviations". The whole block sits in the try, so a null
                // filesDirectory only prints a trace.
                try {
                    resAbbreviations.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resNext.setVisibility(View.VISIBLE);
                    File abs = ProfessionalApplication.filesDirectory;
                    File ver = new File(abs.getAbsolutePath(), Configuration.VERSION2);
                    File file = new File(ver.getAbsolutePath(), "abbreviations.html");
                    String Url = file.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Abbreviations");
                    bundle.putString("commonUrl", Url);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, commonWebView, "AbbrevationsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Conversion-Tables-Fragment------------------------------------*/
            if (resNextFragment.equals("ConversionTablesFragment")) {
                // Conversion tables open ctable.html from the same versioned directory, with
                // sharing enabled. The bundle and path are built outside the try, so an exception
                // there is not caught by it.
                Bundle bundle = new Bundle();
                resNext.setVisibility(View.VISIBLE);
                File abs = ProfessionalApplication.filesDirectory;
                File ver = new File(abs.getAbsolutePath(), Configuration.VERSION2);
                File file = new File(ver.getAbsolutePath(), "ctable.html");
                String Url = file.getAbsolutePath();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("parent", "Conversion Tables");
                bundle.putString("commonUrl", Url);
                CommonWebView commonWebView = new CommonWebView();
                commonWebView.setArguments(bundle);
                try {
                    // Added without a tag, so this web view cannot be found later with
                    // findFragmentByTag.
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, commonWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Lab-values-Fragment------------------------------------*/
            if (resNextFragment.equals("normalLabValuesFragment")) {
                // Lab values mirror the menu branch, except that this block does not change the
                // Next arrow's visibility.
                mStore.setString("ResourceClicked", "ResLabValue");
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNormalLabValues.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                LabValuesFragment labValuesFragment = new LabValuesFragment();
                resNextFragment = "normalLabValuesFragment";
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, labValuesFragment, "LabValuesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------Tables-Fragment-------------------------------------------*/
            if (resNextFragment.equals("tablesFragment")) {
                // Tables mirror the menu branch and leave the Next arrow's visibility unchanged.
                mStore.setString("ResourceClicked", "ResTables");
                resTables.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceTablesFragment resourceTablesFragment = new ResourceTablesFragment();
                resNextFragment = "tablesFragment";

                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                            .add(R.id.container_fragment, resourceTablesFragment, "ResourceTablesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*-----------------------AboutHome-Fragment-------------------------------------------*/
            if (resNextFragment.equals("AboutHomeFragment")) {
                // Inside this block resNextFragment always equals "AboutHomeFragment", so that is
                // the value passed as "nextFragment". The menu About branch instead passes the key
                // that was current before the tap. This commit is not wrapped in a try.
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", resNextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("resourceFragment").commit();
            }

        } else if (resourceId == R.id.mTvFrAbbreviations) {
            // Sets the key to "AbbreviationsFragment" and opens the abbreviations page. This
            // branch does not write "ResourceClicked".
            try {
                resAbbreviations.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNextFragment = "AbbreviationsFragment";
                resNext.setVisibility(View.VISIBLE);
                File abs = ProfessionalApplication.filesDirectory;
                File ver = new File(abs.getAbsolutePath(), Configuration.VERSION2);
                File file = new File(ver.getAbsolutePath(), "abbreviations.html");
                String Url = file.getAbsolutePath();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isshareIconEnable", false);
                bundle.putString("parent", "Abbreviations");
                bundle.putString("commonUrl", Url);
                CommonWebView commonWebView = new CommonWebView();
                commonWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, commonWebView, "AbbrevationsFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resourceId == R.id.mTvFrConversion) {
            // Opens the conversion table page in a web view with sharing on. Like the
            // abbreviations branch, it leaves "ResourceClicked" unchanged.
            try {
                resConversionTables.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                Bundle bundle = new Bundle();
                resNextFragment = "ConversionTablesFragment";
                resNext.setVisibility(View.VISIBLE);
                File abs = ProfessionalApplication.filesDirectory;
                File ver = new File(abs.getAbsolutePath(), Configuration.VERSION2);
                File file = new File(ver.getAbsolutePath(), "ctable.html");
                String Url = file.getAbsolutePath();
                bundle.putBoolean("isshareIconEnable", true);
                bundle.putString("parent", "Conversion Tables");
                bundle.putString("commonUrl", Url);
                CommonWebView commonWebView = new CommonWebView();
                commonWebView.setArguments(bundle);
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, commonWebView).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrQuizzes) {
            // The key and the "ResourceClicked" value are stored before the network check. Even
            // offline, the Next arrow then points at quizzes and shows the offline page again
            // until a connection exists.
            resQuizes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNextFragment = "QuizFragment";
            mStore.setString("ResourceClicked", "ResQuiz");
            resNext.setVisibility(View.VISIBLE);
            if (resApplication.isNetworkAvailable()) {
                // onClick runs on the main thread, and Activity.runOnUiThread runs the Runnable at
                // once when called from that thread, so the fragment is added before onClick
                // returns.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        ResourceQuizFragment resourceQuizFragment = new ResourceQuizFragment();
                        try {
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .add(R.id.container_fragment, resourceQuizFragment, "QuizFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }
        } else if (resourceId == R.id.mTvFrNormalLabValues) {
            // Lab values open without a network check. The Next arrow is made visible only after
            // the commit attempt at the end of the branch.
            mStore.setString("ResourceClicked", "ResLabValue");
            resNormalLabValues.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            LabValuesFragment labValuesFragment = new LabValuesFragment();
            resNextFragment = "normalLabValuesFragment";
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, labValuesFragment, "LabValuesFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resNext.setVisibility(View.VISIBLE);
        } else if (resourceId == R.id.mTvFrSymptoms) {
            // Opens symptoms with "ResSymptoms" recorded. This branch does not change
            // accessibility importance.
            SymptomsFragment resourceSymptomsFragment = new SymptomsFragment();
            mStore.setString("ResourceClicked", "ResSymptoms");
            resNextFragment = "SymptomsFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceSymptomsFragment, "SymptomsFragment").commit();
            } catch (Exception e) {
                // The inner try only wraps printing of the first exception; either way the click
                // ends with no screen added.
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (resourceId == R.id.mTvFrImages) {

            // Images open with no network check, after "ResImage" is recorded and both views are
            // hidden from accessibility services.
            mStore.setString("ResourceClicked", "ResImage");
            resImages.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            ResourceImageFragment resourceImageFragment = new ResourceImageFragment();
            resNextFragment = "ImagesFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceImageFragment, "ImagesFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrFigures) {
            // Figures follow the same steps as images, recording "ResFigures".
            mStore.setString("ResourceClicked", "ResFigures");
            resFigures.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            ResourceFigureFragment resourceFigureFragment = new ResourceFigureFragment();
            resNextFragment = "FiguresFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceFigureFragment, "FiguresFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrLabtest) {
            // The key and arrow are set before the file check. If the JSON is missing, a Next tap
            // replays this branch and shows the Sync Now dialog again.
            resNextFragment = "LabtestFragment";
            resNext.setVisibility(View.VISIBLE);

            // A missing publish directory pops the top back-stack entry, but execution continues.
            // The JSON file lives inside that directory, so the check below then finds it missing
            // and shows the dialog.
            if (!publishDir.exists()) {
                getFragmentManager().popBackStack();
            }

            // Lab test content is expected at publishDir/Json/labtest.json. Its presence alone
            // decides between the dialog and the lab test screen.
            File dir = new File(publishDir.getAbsolutePath(), "Json");
            File file = new File(dir, "labtest.json");
            Boolean fileExistence = file.exists();
            if (!fileExistence) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setCancelable(false);// User cannot dismiss dialog by clicking outside the dialog-box
                alertDialog.setMessage("To download the new Labtest content,\n go to Sync Now and update.");
                alertDialog.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is stored before SyncNowFragment is added on top, under the
                        // same "resourceFragment" back-stack name.
                        mStore.setBoolean("FromLabTestresource", true);

                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new SyncNowFragment(), "SyncNow").addToBackStack("resourceFragment").commit();
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
                // The message view exists only after show(). Its lookup can return null, so the
                // centering is guarded.
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                if (messageText != null) messageText.setGravity(Gravity.CENTER);
            } else {
                // With the file present, both views are hidden from accessibility services.
                // "ResLabTest" is recorded inside the Runnable, which runs immediately on the main
                // thread.
                mTvFrLabtest.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        ResourceLabTestFragment resourceLabTestFragment = new ResourceLabTestFragment();
                        mStore.setString("ResourceClicked", "ResLabTest");
                        try {
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .add(R.id.container_fragment, resourceLabTestFragment, "LabtestFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } else if (resourceId == R.id.mTvFrAudio) {
            // Audio opens with no network check and without writing "ResourceClicked".
            resAudio.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            ResourceAudioFragment resourceAudioFragment = new ResourceAudioFragment();
            resNextFragment = "AudioFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceAudioFragment, "AudioFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrCaseStudies) {
            // The key and arrow are set before the network check, so the Next arrow can retry case
            // studies after the user reconnects.
            resNextFragment = "CaseFragment";
            resNext.setVisibility(View.VISIBLE);
            if (resApplication.isNetworkAvailable()) {
                resCaseStudies.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        ResourceCaseStudiesFragment resourceCaseStudiesFragment = new ResourceCaseStudiesFragment();
                        try {
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                    .add(R.id.container_fragment, resourceCaseStudiesFragment, "CaseStudiesFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }
        } else if (resourceId == R.id.mTvFrTables) {
            // Tables open with "ResTables" recorded, and the Next arrow is shown after the commit
            // attempt.
            mStore.setString("ResourceClicked", "ResTables");
            resTables.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            ResourceTablesFragment resourceTablesFragment = new ResourceTablesFragment();
            resNextFragment = "tablesFragment";
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceTablesFragment, "ResourceTablesFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            resNext.setVisibility(View.VISIBLE);

        } else if (resourceId == R.id.mTvFrVideo) {
            // Videos open with "ResVideo" recorded; the Next branch replays this branch by passing
            // mTvFrVideo back into onClick.
            mTvFrVideo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VideoFragment resourceVideoFragment = new VideoFragment();
            mStore.setString("ResourceClicked", "ResVideo");
            resNextFragment = "VideoFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceVideoFragment, "VideoFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrCalculator) {
            // Calculators open with "ResCalculator" recorded and the key "CalculatorFragment",
            // which the Next branch matches to replay this tap.
            mTvFrCalculator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
            mStore.setString("ResourceClicked", "ResCalculator");
            resNextFragment = "CalculatorFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, calculatorsFragment, "CalculatorFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mIvLcAbout) {
            // The bundle takes the key from before this tap, then the key becomes
            // "AboutHomeFragment". Example: after Tables, AboutHomeFragment receives
            // "tablesFragment". This entry uses the back-stack name "homeFragment1", unlike the
            // "resourceFragment" used by the other branches.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", resNextFragment);
            resNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            resNext.setVisibility(View.VISIBLE);
        } else if (resourceId == R.id.button1) {
            // First button on the offline page; it hands off to the application's Wi-Fi settings
            // helper.
            ProfessionalApplication.openWifiSettings();
        } else if (resourceId == R.id.button2) {
            // Second button on the offline page only hides it and does not retry the screen.
            resErrorPage.setVisibility(View.GONE);
        } else if (resourceId == R.id.mIvBmbPrevious) {
            // The Previous arrow behaves like the system Back key: it pops the top back-stack
            // entry or leaves the activity.
            getActivity().onBackPressed();
        } else if (resourceId == R.id.mTvFr3DModel) {
            // 3D models check the network first and the downloaded JSON second. Example: online
            // with no publishDir/Json/threedmodels.json shows the Sync Now dialog. Offline, the
            // file is not checked and the offline page appears.
            resNextFragment = "3DModelFragment";
            resNext.setVisibility(View.VISIBLE);
            mTvFr3DModel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            if (resApplication.isNetworkAvailable()) {
                // As in the lab test branch, a missing publish directory pops one back-stack
                // entry, and the file check that follows then fails.
                if (!publishDir.exists()) {
                    getFragmentManager().popBackStack();
                }

                File dir = new File(publishDir.getAbsolutePath(), "Json");
                File file = new File(dir, "threedmodels.json");
                Boolean fileExistence = file.exists();
                if (!fileExistence) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setCancelable(false);// User cannot dismiss dialog by clicking outside the dialog-box
                    alertDialog.setMessage("To download the new 3D Model content,\n go to Sync Now and update.");
                    alertDialog.setPositiveButton("Sync Now!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Stores the 3D model flag before SyncNowFragment is added on top of
                            // this menu.
                            mStore.setBoolean("From3Dmodelresource", true);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, new SyncNowFragment(), "SyncNow").addToBackStack("resourceFragment").commit();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                    TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                    if (messageText != null) messageText.setGravity(Gravity.CENTER);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "Res3DModel" is recorded only when the JSON file exists and the
                            // screen is actually opened.
                            mStore.setString("ResourceClicked", "Res3DModel");
                            Resource3DModelFragment resource3DModelFragment = new Resource3DModelFragment();
                            try {
                                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                                        .add(R.id.container_fragment, resource3DModelFragment, "3DModelFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }


            } else {
                resErrorPage.setVisibility(View.VISIBLE);
                resErrorPage.bringToFront();
                resErrtext.setText(R.string.not_connected);
            }
        } else if (resourceId == R.id.mTvFrVideo) {
            mTvFrVideo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            VideoFragment resourceVideoFragment = new VideoFragment();
            mStore.setString("ResourceClicked", "ResVideo");
            resNextFragment = "VideoFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, resourceVideoFragment, "VideoFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resourceId == R.id.mTvFrCalculator) {
            mTvFrCalculator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            resNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
            mStore.setString("ResourceClicked", "ResCalculator");
            resNextFragment = "Calculato ct rFragment";
            resNext.setVisibility(View.VISIBLE);
            try {
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment")
                        .add(R.id.container_fragment, calculatorsFragment, "CalculatorFragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
