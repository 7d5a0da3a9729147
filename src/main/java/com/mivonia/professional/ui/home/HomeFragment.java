/*
 * Builds the home screen: section buttons, three user-chosen favorite shortcuts and a status card
 * about app and content updates. onCreateView inflates the layout, then initViews finds the
 * widgets, the application and the shared StorageUtil store. After that, initListeners wires the
 * alphabet button, the favorite slots and a back-stack listener, and contentCheck fills the status
 * card, so initViews must run first. Each favorite slot is a Favorite1Items object stored under
 * Favorite1, Favorite2 or Favorite3, and tapping a filled slot opens a detail fragment chosen by
 * its type string. onResume and the back-stack listener reload the slots from storage so changes
 * made on other screens appear when home shows again, and onDestroyView unregisters that listener.
 */
package com.mivonia.professional.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.DownloadActivity;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavCalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.professional.ui.favorites.FavNewsFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavVideosFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.medicaltopics.SectionFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.news.NewsFragment;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.search.AlphabetFragment;
import com.mivonia.professional.ui.search.SearchActivity;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.CheckForUpdates;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick, branching on view id, serves the section
 * buttons, the search field, the status-card links and the two error-page buttons registered in
 * initViews.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every lookup of the fragment's own widgets goes through
     * it, while the toolbar and its title view are looked up on the activity.
     */
    private View mRootView;
    /**
     * Labels that setSelectionMenu walks: the seven section buttons and the three favorite slots,
     * collected in initViews.
     */
    private List<TextView> mTvMenus;
    /**
     * Favorite slot labels. Their text also carries state: the click and long-click handlers treat
     * a label reading "Add Favorites" as an empty slot.
     */
    private TextView mFavoriteItem1, mFavoriteItem2, mFavoriteItem3;
    /**
     * Delete icons, one per slot. A long press on a filled slot shows its icon, and onResume, the
     * dialog buttons and the filled-slot refresh hide it again.
     */
    private ImageView mIvFavoriteItem1, mIvFavoriteItem2, mIvFavoriteItem3;
    private LinearLayout mErrorPage;
    /**
     * Cast from the activity's application in initViews; used for the network checks and handed to
     * CheckForUpdates in onResume.
     */
    private ProfessionalApplication application;
    /**
     * Shared StorageUtil store holding the favorites, the update flags and the symptom lookup
     * lists; assigned in initViews from the application context.
     */
    private StorageUtil mStore;
    private String LastUpdatedDate;
    /**
     * Starts as "false" and is overwritten from storage on every contentCheck; only a
     * case-insensitive "true" counts as new content waiting.
     */
    private String contentUpdateStr = "false";
    private AutoCompleteTextView mSearch;
    private TextView textView;
    private Toolbar toolbar;
    /**
     * Store version string loaded in contentCheck and compared with the installed package's
     * versionName.
     */
    private String playStoreAppVersion;
    private TextView app_text, app_update_txt, content_text;
    TextView content_update_txt, sync_text, sync_update_txt;
    private CardView cardViewStatus;
    private ScrollView scrollviewstatus;
    /**
     * Copies of the three stored favorites. Each slot click handler reloads its own slot from
     * storage before using it, so the value read at click time is what decides the branch.
     */
    private Favorite1Items favorite1 = null, favorite2 = null, favorite3 = null;
    /**
     * Filled from storage when a Symptoms favorite is opened; it runs parallel to
     * favorite_SymptomChapterList, so the topic at index i belongs to the chapter at index i of
     * that list.
     */
    private List<String> favorite_SymptomTopicList;
    private List<String> favorite_SymptomChapterList;
    /**
     * Held so onDestroyView can remove the exact listener instance that initListeners registered.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        mRootView = inflater.inflate(R.layout.content_main, container, false);
        // The order of these calls matters: initializeToolbarText sets textView, used later by
        // onResume and onClick, and initViews assigns the views, mStore and application that
        // initListeners and contentCheck read.
        initializeToolbarText();
        initViews();
        initListeners();
        contentCheck();
        // Handler for the "Update" link in the status card, which contentCheck shows when the
        // UpdateLater flag is stored.
        content_update_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are written before the activity starts, so DownloadActivity already
                // finds them set in storage when it runs.
                mStore.setBoolean("UpdateNow", true);
                mStore.setBoolean("unzipcompleted", true);

                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                startActivity(intent);
            }
        });

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added to getFragmentManager() in initListeners. Removing it here stops
        // it from touching views of a destroyed layout on later back-stack changes, and stops
        // listeners from accumulating each time onCreateView runs again and registers a new one.
        if (mBackStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
        mBackStackListener = null;
    }

    /**
     * Only acts when the network is unavailable: it shows the offline status line and hides the
     * sync and app update links. Online it changes nothing. onResume calls contentCheck right
     * after, and that sets the final state of the card in both cases.
     */
    public void checkForConnection() {
        if (!application.isNetworkAvailable()) {
            sync_text.setVisibility(View.VISIBLE);
            sync_update_txt.setVisibility(View.GONE);
            app_text.setVisibility(View.GONE);
            app_update_txt.setVisibility(View.GONE);
            sync_text.setText(getString(R.string.offline_check_app_status));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network state and the stored update flags can change while another screen covers
        // home, so the status card is rebuilt on every resume.
        checkForConnection();
        // A fresh CheckForUpdates is built on every resume. contentCheck then reads the
        // contentUpdateStr and playStoreAppVersion values from storage.
        CheckForUpdates checkForUpdates = new CheckForUpdates(application);
        checkForUpdates.checkUpdateStatus();
        checkForUpdates.getVersionNum();
        contentCheck();
        // Writes the key HomeRecycleFav with its own name as the value each time home resumes.
        mStore.setString("HomeRecycleFav", "HomeRecycleFav");
        // Zero back-stack entries means home is the screen in front, so the toolbar title view
        // shows the logo above an empty title in place of a section name.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // textView stays null when the activity has no toolbartext view; the catch keeps the
            // resulting exception from ending onResume before the favorites refresh below.
            try {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homelogo, 0, 0);
                textView.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A stored object that is missing or has no name renders as an empty slot with the plus
        // icon and the addFavorite text; otherwise the slot shows the favorite icon and the stored
        // name. Empty slots hide all three delete icons and filled slots hide their own, so after
        // onResume every delete icon is hidden whatever the slots hold.
        favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
        if (favorite1 == null || favorite1.getName() == null) {
            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem1.setText(R.string.addFavorite);
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        } else {
            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem1.setText(favorite1.getName());
            mIvFavoriteItem1.setVisibility(View.GONE);
        }

        // Same refresh for the second slot, read from the Favorite2 key.
        favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
        if (favorite2 == null || favorite2.getName() == null) {
            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem2.setText(R.string.addFavorite);
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        } else {
            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem2.setText(favorite2.getName());
            mIvFavoriteItem2.setVisibility(View.GONE);
        }

        // Same refresh for the third slot, read from the Favorite3 key.
        favorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);
        if (favorite3 == null || favorite3.getName() == null) {
            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
            mFavoriteItem3.setText(R.string.addFavorite);
            mIvFavoriteItem1.setVisibility(View.GONE);
            mIvFavoriteItem3.setVisibility(View.GONE);
            mIvFavoriteItem2.setVisibility(View.GONE);
        } else {
            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
            mFavoriteItem3.setText(favorite3.getName());
            mIvFavoriteItem3.setVisibility(View.GONE);
        }

    }

    /**
     * Registers every listener on the home widgets. It must run after initViews, because the
     * favorite slots, the delete icons, mStore, mSearch and toolbar are all assigned there. It
     * also adds the back-stack listener that onDestroyView removes.
     */
    private void initListeners() {
        Button btnAlphbet = mRootView.findViewById(R.id.alphabet_button);
        btnAlphbet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The alphabet index needs downloaded content in the VERSION2 folder under
                // filesDirectory; its chapter and topic list is Json/allchapterstopics.json inside
                // that folder.
                File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                // With the content folder missing, the back stack is popped and execution
                // continues. No file can exist inside a missing folder, so the check below then
                // ends at the toast.
                if (!filepath.exists()) {
                    getFragmentManager().popBackStack();

                }
                File jsonFile = new File(filepath.getAbsolutePath(), "Json");
                File allchaptertopic = new File(jsonFile.getAbsolutePath(), "allchapterstopics.json");
                // replace takes home out of the container, and the "homeFragment" back-stack entry
                // lets Back return here.
                if (allchaptertopic.exists()) {
                    AlphabetFragment alphabetFragment = new AlphabetFragment();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, alphabetFragment, "AlphabetFragment")
                            .addToBackStack("homeFragment").commit();
                } else {
                    // Shown instead of the index whenever the list file is absent, so the user
                    // stays on home.
                    Toast.makeText(getActivity(), R.string.atoz_update_message, Toast.LENGTH_LONG).show();

                }
            }
        });

        // Runs on every back-stack change but acts only when the count drops to zero, which is
        // when home is in front again after the user leaves another screen.
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                try {

                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() == 0) {
                        // Resets the search field text and its left search icon, clears any
                        // toolbar menu items left from other screens and puts the logo back above
                        // the title.
                        mSearch.setText("");
                        mSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_large, 0, 0, 0);
                        toolbar.getMenu().clear();
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homelogo, 0, 0);

                        // Slots are reloaded here because home stays alive under other screens and
                        // onResume does not run on a plain back-stack pop; a favorite picked on a
                        // picker screen shows up when that screen is popped. Unlike onResume,
                        // empty slots here leave the delete icons as they are.
                        favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                        favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                        favorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);
                        if (favorite1 == null || favorite1.getName() == null) {
                            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                            mFavoriteItem1.setText(R.string.addFavorite);
                        } else {
                            mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                            mFavoriteItem1.setText(favorite1.getName());
                            mIvFavoriteItem1.setVisibility(View.GONE);
                        }
                        if (favorite2 == null || favorite2.getName() == null) {
                            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                            mFavoriteItem2.setText(R.string.addFavorite);
                        } else {
                            mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                            mFavoriteItem2.setText(favorite2.getName());
                            mIvFavoriteItem2.setVisibility(View.GONE);
                        }
                        if (favorite3 == null || favorite3.getName() == null) {
                            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                            mFavoriteItem3.setText(R.string.addFavorite);
                        } else {
                            mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_favorite_home_selector, 0, 0);
                            mFavoriteItem3.setText(favorite3.getName());
                            mIvFavoriteItem3.setVisibility(View.GONE);
                        }


                    }
                } catch (Exception e) {
                    // Any failure while updating the views is only logged, so the callback never
                    // throws back into the fragment manager.
                    e.printStackTrace();
                }
            }
        };
        // Registered on the same manager that onDestroyView unregisters from.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        mFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is reloaded at click time and the stored type string picks the screen
                // to open; the branches are tested in order and the first match wins.
                favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                // An empty slot is recognized by its label reading exactly "Add Favorites", so the
                // addFavorite string resource must render that text for the picker to open.
                if (mFavoriteItem1.getText().toString().equals("Add " + "Favorites")) {
                    // Empty slot: opens the picker for slot 1, tagged HomeFavoriteFragment, with a
                    // "homeFragment" back-stack entry so Back returns to home.
                    HomeFavoriteFragment fragment = new HomeFavoriteFragment();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, fragment, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Medical Topics")) {
                    // Medical Topics: the topic name goes both into the arguments and into storage
                    // under topicName. add, not replace, keeps the home view in the container
                    // beneath the new fragment.
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", favorite1.getName());
                    topicsFragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicName", favorite1.getName());

                    // commit throws IllegalStateException when called after the activity has saved
                    // its state; the catch only logs it, and the tap then does nothing.
                    try {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Symptoms")) {
                    // The Symptoms screen also needs the symptom's group name, which the favorite
                    // does not hold, so it is recovered from the two parallel shortcut lists in
                    // storage.
                    SymtomsSubTopicFragment symtomsSubTopicFragment = new SymtomsSubTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("symptoms_name", favorite1.getName());
                    String symptomGroupName = "";
                    favorite_SymptomTopicList = mStore.getListString("medicalTopicName_shortcuts");
                    favorite_SymptomChapterList = mStore.getListString("medicalChapterName_shortcuts");
                    // count tracks the index of each_topic. For example, with topics ["Cough",
                    // "Fever"] and chapters ["Respiratory", "General"], a favorite named "Fever"
                    // matches at count 1 and the group name becomes "General".
                    int count = 0;
                    for (String each_topic : favorite_SymptomTopicList) {
                        if (each_topic.equals(favorite1.getName())) {
                            // The loop stops at the first equal name; when no entry matches, the
                            // group name stays an empty string and is passed on and stored as
                            // such.
                            symptomGroupName = favorite_SymptomChapterList.get(count);
                            break;
                        }
                        count = count + 1;
                    }
                    try {
                        // The name, group and URL go into the arguments and also into storage
                        // under topicNameInS, symtomGroupName and symtopicid, so the fragment can
                        // read them either way.
                        bundle.putString("symptomsGroup_name", symptomGroupName);
                        bundle.putString("symptoms_id", favorite1.getUrl());
                        bundle.putString("topicName", favorite1.getName());
                        symtomsSubTopicFragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("topicNameInS", favorite1.getName());
                        StorageUtil.getInstance(getActivity()).setString("symtomGroupName", symptomGroupName);
                        StorageUtil.getInstance(getActivity()).setString("symtopicid", favorite1.getUrl());
                        getActivity().getFragmentManager().beginTransaction().
                                add(R.id.container_fragment, symtomsSubTopicFragment, "SymptomsSubTopicFragment")
                                .addToBackStack("symptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && (favorite1.getType().equals("Images") ||
                        favorite1.getType().equals("Figures"))) {
                    // Images and Figures share one detail screen. The Clicked value tells it which
                    // of the two the item is, and the stored URL is passed as mediaResponse.
                    ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                    Bundle bundle = new Bundle();
                    if (favorite1.getType().equals("Images"))
                        bundle.putString("Clicked", "ImagesClicked");
                    else if (favorite1.getType().equals("Figures"))
                        bundle.putString("Clicked", "FiguresClicked");

                    bundle.putString("mediaResponse", favorite1.getUrl());
                    bundle.putString("figure_name", favorite1.getName());
                    bundle.putString("type", favorite1.getType());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();
                }
                else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Clinical Calculators")) {
                    // Clinical Calculators open the calculator web view with the stored URL under
                    // calculatorUrl and the name under TopicName.
                    CalculatorWebViewFragment calWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite1.getUrl());
                    bundle.putString("TopicName", favorite1.getName());
                    calWebViewFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, calWebViewFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Videos")) {
                    // Videos pass the stored URL twice, as mVideoURL and as path, and the name
                    // under videoResponse.
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite1.getUrl());
                    bundle.putString("path", favorite1.getUrl());
                    bundle.putString("videoResponse", favorite1.getName());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("News & Commentary")) {
                    // News items are passed with putSerializable; the values are the URL and name
                    // Strings, under mediaResponse and mediaName.
                    NewsDetail newsDetailFragment = new NewsDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", favorite1.getUrl());
                    bundle.putSerializable("mediaName", favorite1.getName());
                    newsDetailFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetailFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && (favorite1.getType().equals("Quizzes") || favorite1.getType().equals("Case Studies"))) {
                    // Quizzes and Case Studies open the same question screen. addToBackStack comes
                    // before replace here, which makes no difference because a transaction applies
                    // its operations at commit.
                    QuizzesQuestionFragment quizQuestionsFrag = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("quiz_res", favorite1.getUrl());
                    bundle.putString("quiz_name", favorite1.getName());
                    quizQuestionsFrag.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment")
                            .replace(R.id.container_fragment, quizQuestionsFrag, "QuizzesQuestionFragment").commit();

                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Normal Lab Values")) {
                    // Normal Lab Values pass the URL as labValuesResponse and the name as
                    // lab_name, with a labValuesFragment back-stack entry.
                    LabValuesDetailFragment labValDetail = new LabValuesDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("labValuesResponse", favorite1.getUrl());
                    bundle.putString("lab_name", favorite1.getName());
                    labValDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValDetail)
                                .addToBackStack("labValuesFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Tables")) {
                    // Tables differ from the other branches: mediaResponse carries the name, and
                    // the stored URL is passed under both topicId and url.
                    ResourceTableDetail resourceImageDetail = new ResourceTableDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaResponse", favorite1.getName());
                    bundle.putString("topicId", favorite1.getUrl());
                    bundle.putString("url", favorite1.getUrl());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail)
                            .addToBackStack("tableResFragment").commit();
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("3D Models")) {
                    // 3D Models pass the URL as 3DModelResponse and the name as 3DModel_name.
                    Resource3DModelDetail model3DDetail = new Resource3DModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("3DModelResponse", favorite1.getUrl());
                    bundle.putString("3DModel_name", favorite1.getName());
                    model3DDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, model3DDetail)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("LabTests")) {
                    // LabTests reuse the calculator argument keys, calculatorUrl and TopicName,
                    // and share the 3DModelResFragment back-stack name with the branch above.
                    ResourceLabTestDetailFragment media_webView = new ResourceLabTestDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite1.getUrl());
                    bundle.putString("TopicName", favorite1.getName());
                    media_webView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, media_webView)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Abbreviations")) {
                    // Abbreviations ignore the favorite's URL and load abbreviations.html straight
                    // from the VERSION2 content folder, with the share icon off and the
                    // AbbrevationsFragment tag.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "abbreviations.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Abbreviations");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().contains("Audios")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite1.getName());
                        bundle.putString("audioPath", favorite1.getUrl());
                        String audioType = favorite1.getType();
                        // The description is the text after the first slash: "Audios/Lectures"
                        // becomes "Lectures", while a type with no slash is passed on whole.
                        if (audioType.contains("/")) {
                            audioType = audioType.substring(audioType.indexOf("/") + 1, audioType.length());
                        }
                        bundle.putString("description", audioType);
                        ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                        resourceAudioDetailFragment.setArguments(bundle);
                        // add keeps the home view beneath the audio screen, as in the Topics and
                        // Symptoms branches.
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                .add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null && favorite1.getType().equals("Conversion Tables")) {
                    // Conversion Tables also ignore the stored URL and load ctable.html from the
                    // content folder, here with the share icon on and no fragment tag.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "ctable.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "Conversion Tables");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView)
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite1 != null && favorite1.getType() != null) {
                    CommonWebView media_webView = new CommonWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("commonUrl", favorite1.getUrl());
                    bundle.putString("parent", favorite1.getName());
                    media_webView.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, media_webView, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();

                }
            }
        });
        // Slot 2 uses the same dispatch as slot 1, with HomeFavoriteFragment2 for the empty case.
        // A type that matches none of the tests opens in the generic web view, as in slot 1.
        mFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the Favorite2 key at click time, so a deletion or a new choice is seen
                // even if the label was not refreshed yet.
                favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                if (mFavoriteItem2.getText().toString().equals("Add " + "Favorites")) {
                    // The slot 2 picker uses the same HomeFavoriteFragment tag as the other
                    // pickers, so a lookup by that tag finds whichever picker is showing.
                    HomeFavoriteFragment2 fragment = new HomeFavoriteFragment2();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, fragment, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Medical Topics")) {
                    // Opens the topic screen for the slot 2 favorite and records its name under
                    // topicName in storage.
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", favorite2.getName());
                    topicsFragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicName", favorite2.getName());

                    try {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Symptoms")) {
                    SymtomsSubTopicFragment symtomsSubTopicFragment = new SymtomsSubTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("symptoms_name", favorite2.getName());
                    String symptomGroupName = "";
                    // The shortcut lists are read again on each click, so edits to them take
                    // effect without rebuilding home.
                    favorite_SymptomTopicList = mStore.getListString("medicalTopicName_shortcuts");
                    favorite_SymptomChapterList = mStore.getListString("medicalChapterName_shortcuts");
                    int count = 0;
                    // Same index walk as in slot 1: the chapter at the index of the first matching
                    // topic name becomes the group name, or it stays empty when nothing matches.
                    for (String each_topic : favorite_SymptomTopicList) {
                        if (each_topic.equals(favorite2.getName())) {
                            symptomGroupName = favorite_SymptomChapterList.get(count);
                            break;
                        }
                        count = count + 1;
                    }
                    try {
                        bundle.putString("symptomsGroup_name", symptomGroupName);
                        bundle.putString("symptoms_id", favorite2.getUrl());
                        bundle.putString("topicName", favorite2.getName());
                        symtomsSubTopicFragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("topicNameInS", favorite2.getName());
                        StorageUtil.getInstance(getActivity()).setString("symtomGroupName", symptomGroupName);
                        StorageUtil.getInstance(getActivity()).setString("symtopicid", favorite2.getUrl());
                        getActivity().getFragmentManager().beginTransaction().
                                add(R.id.container_fragment, symtomsSubTopicFragment, "SymptomsSubTopicFragment")
                                .addToBackStack("symptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && (favorite2.getType().equals("Images") ||
                        favorite2.getType().equals("Figures"))) {
                    // Image and figure favorites of slot 2 go to the shared image detail screen
                    // with the Clicked marker.
                    ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                    Bundle bundle = new Bundle();
                    if (favorite2.getType().equals("Images"))
                        bundle.putString("Clicked", "ImagesClicked");
                    else if (favorite2.getType().equals("Figures"))
                        bundle.putString("Clicked", "FiguresClicked");

                    bundle.putString("mediaResponse", favorite2.getUrl());
                    bundle.putString("figure_name", favorite2.getName());
                    bundle.putString("type", favorite2.getType());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();
                }
                else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Clinical Calculators")) {
                    // Calculator favorite of slot 2 opens with calculatorUrl and TopicName.
                    CalculatorWebViewFragment calWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite2.getUrl());
                    bundle.putString("TopicName", favorite2.getName());
                    calWebViewFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, calWebViewFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Videos")) {
                    // Video favorite of slot 2 passes its URL as both mVideoURL and path.
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite2.getUrl());
                    bundle.putString("path", favorite2.getUrl());
                    bundle.putString("videoResponse", favorite2.getName());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("News & Commentary")) {
                    // News favorite of slot 2 is passed as serializable String arguments.
                    NewsDetail newsDetailFragment = new NewsDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", favorite2.getUrl());
                    bundle.putSerializable("mediaName", favorite2.getName());
                    newsDetailFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetailFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && (favorite2.getType().equals("Quizzes") || favorite2.getType().equals("Case Studies"))) {
                    // Quiz and case study favorites of slot 2 share the question screen.
                    QuizzesQuestionFragment quizQuestionsFrag = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("quiz_res", favorite2.getUrl());
                    bundle.putString("quiz_name", favorite2.getName());
                    quizQuestionsFrag.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment")
                            .replace(R.id.container_fragment, quizQuestionsFrag, "QuizzesQuestionFragment").commit();

                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().contains("Audios")) {
                    // As in slot 1, the audio description is the part of the type after the first
                    // slash, and add keeps home beneath.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite2.getName());
                        bundle.putString("audioPath", favorite2.getUrl());
                        String audioType = favorite2.getType();
                        if (audioType.contains("/")) {
                            audioType = audioType.substring(audioType.indexOf("/") + 1, audioType.length());
                        }
                        bundle.putString("description", audioType);
                        ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                        resourceAudioDetailFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                .add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("3D Models")) {
                    // 3D model favorite of slot 2, with the same argument keys as slot 1.
                    Resource3DModelDetail model3DDetail = new Resource3DModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("3DModelResponse", favorite2.getUrl());
                    bundle.putString("3DModel_name", favorite2.getName());
                    model3DDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, model3DDetail)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("LabTests")) {
                    // Lab test favorite of slot 2, using the calculator-style keys.
                    ResourceLabTestDetailFragment media_webView = new ResourceLabTestDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite2.getUrl());
                    bundle.putString("TopicName", favorite2.getName());
                    media_webView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, media_webView)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Normal Lab Values")) {
                    // Lab value favorite of slot 2, with the labValuesFragment back-stack name.
                    LabValuesDetailFragment labValDetail = new LabValuesDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("labValuesResponse", favorite2.getUrl());
                    bundle.putString("lab_name", favorite2.getName());
                    labValDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValDetail)
                                .addToBackStack("labValuesFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Tables")) {
                    // Table favorite of slot 2: the name goes as mediaResponse, the URL as topicId
                    // and url.
                    ResourceTableDetail resourceImageDetail = new ResourceTableDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaResponse", favorite2.getName());
                    bundle.putString("topicId", favorite2.getUrl());
                    bundle.putString("url", favorite2.getUrl());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail)
                            .addToBackStack("tableResFragment").commit();
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Abbreviations")) {
                    // Abbreviations for slot 2 load the local abbreviations.html, whatever the
                    // stored URL is.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "abbreviations.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Abbreviations");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null && favorite2.getType().equals("Conversion Tables")) {
                    // Conversion Tables for slot 2 load the local ctable.html with sharing
                    // enabled.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "ctable.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "Conversion Tables");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView)
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite2 != null && favorite2.getType() != null) {
                    // Any other typed favorite in slot 2 opens its URL in the generic web view.
                    CommonWebView media_webView = new CommonWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("commonUrl", favorite2.getUrl());
                    bundle.putString("parent", favorite2.getName());
                    media_webView.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, media_webView, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();
                }
            }
        });
        // Slot 3 follows the same dispatch as slot 2, with HomeFavoriteFragment3 for the empty
        // case. A type that matches no branch opens in the generic web view.
        mFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the Favorite3 key at click time before choosing a branch.
                favorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);
                if (mFavoriteItem3.getText().toString().equals("Add " + "Favorites")) {
                    // The slot 3 picker also takes the HomeFavoriteFragment tag and a
                    // "homeFragment" back-stack entry.
                    HomeFavoriteFragment3 fragment = new HomeFavoriteFragment3();
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, fragment, "HomeFavoriteFragment")
                            .addToBackStack("homeFragment").commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Medical Topics")) {
                    // Topic favorite of slot 3: the name goes into the arguments and into storage,
                    // and the fragment is added on top of home.
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", favorite3.getName());
                    topicsFragment.setArguments(bundle);
                    StorageUtil.getInstance(getActivity()).setString("topicName", favorite3.getName());

                    try {
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("homeFavoriteFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Symptoms")) {
                    SymtomsSubTopicFragment symtomsSubTopicFragment = new SymtomsSubTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("symptoms_name", favorite3.getName());
                    String symptomGroupName = "";
                    // Lists reloaded on each click for the group lookup below.
                    favorite_SymptomTopicList = mStore.getListString("medicalTopicName_shortcuts");
                    favorite_SymptomChapterList = mStore.getListString("medicalChapterName_shortcuts");
                    int count = 0;
                    // Same parallel-list lookup: the first topic equal to the favorite's name
                    // picks the chapter at the same index, or the group name stays empty.
                    for (String each_topic : favorite_SymptomTopicList) {
                        if (each_topic.equals(favorite3.getName())) {
                            symptomGroupName = favorite_SymptomChapterList.get(count);
                            break;
                        }
                        count = count + 1;
                    }
                    try {
                        bundle.putString("symptomsGroup_name", symptomGroupName);
                        bundle.putString("symptoms_id", favorite3.getUrl());
                        bundle.putString("topicName", favorite3.getName());
                        symtomsSubTopicFragment.setArguments(bundle);
                        StorageUtil.getInstance(getActivity()).setString("topicNameInS", favorite3.getName());
                        StorageUtil.getInstance(getActivity()).setString("symtomGroupName", symptomGroupName);
                        StorageUtil.getInstance(getActivity()).setString("symtopicid", favorite3.getUrl());
                        getActivity().getFragmentManager().beginTransaction().
                                add(R.id.container_fragment, symtomsSubTopicFragment, "SymptomsSubTopicFragment")
                                .addToBackStack("symptomsFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && (favorite3.getType().equals("Images") ||
                        favorite3.getType().equals("Figures"))) {
                    // Image and figure favorites of slot 3 go to the shared image screen.
                    ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                    Bundle bundle = new Bundle();
                    if (favorite3.getType().equals("Images"))
                        bundle.putString("Clicked", "ImagesClicked");
                    else if (favorite3.getType().equals("Figures"))
                        bundle.putString("Clicked", "FiguresClicked");

                    bundle.putString("mediaResponse", favorite3.getUrl());
                    bundle.putString("figure_name", favorite3.getName());
                    bundle.putString("type", favorite3.getType());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();
                }
                else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Clinical Calculators")) {
                    // Calculator favorite of slot 3.
                    CalculatorWebViewFragment calWebViewFragment = new CalculatorWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite3.getUrl());
                    bundle.putString("TopicName", favorite3.getName());
                    calWebViewFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, calWebViewFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Videos")) {
                    // Video favorite of slot 3, with the URL under both mVideoURL and path.
                    VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mVideoURL", favorite3.getUrl());
                    bundle.putString("path", favorite3.getUrl());
                    bundle.putString("videoResponse", favorite3.getName());
                    videoPlayFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoPlayFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("News & Commentary")) {
                    // News favorite of slot 3.
                    NewsDetail newsDetailFragment = new NewsDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", favorite3.getUrl());
                    bundle.putSerializable("mediaName", favorite3.getName());
                    newsDetailFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsDetailFragment)
                            .addToBackStack("homeFavoriteFragment").commit();
                } else if (favorite3 != null && favorite3.getType() != null && (favorite3.getType().equals("Quizzes") || favorite3.getType().equals("Case Studies"))) {
                    // Quiz and case study favorites of slot 3.
                    QuizzesQuestionFragment quizQuestionsFrag = new QuizzesQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("quiz_res", favorite3.getUrl());
                    bundle.putString("quiz_name", favorite3.getName());
                    quizQuestionsFrag.setArguments(bundle);
                    getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment")
                            .replace(R.id.container_fragment, quizQuestionsFrag, "QuizzesQuestionFragment").commit();

                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Normal Lab Values")) {
                    // Lab value favorite of slot 3.
                    LabValuesDetailFragment labValDetail = new LabValuesDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("labValuesResponse", favorite3.getUrl());
                    bundle.putString("lab_name", favorite3.getName());
                    labValDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, labValDetail)
                                .addToBackStack("labValuesFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Tables")) {
                    // Table favorite of slot 3, with the name under mediaResponse.
                    ResourceTableDetail resourceImageDetail = new ResourceTableDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("mediaResponse", favorite3.getName());
                    bundle.putString("topicId", favorite3.getUrl());
                    bundle.putString("url", favorite3.getUrl());
                    resourceImageDetail.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, resourceImageDetail)
                            .addToBackStack("tableResFragment").commit();
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("3D Models")) {
                    // 3D model favorite of slot 3.
                    Resource3DModelDetail model3DDetail = new Resource3DModelDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("3DModelResponse", favorite3.getUrl());
                    bundle.putString("3DModel_name", favorite3.getName());
                    model3DDetail.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, model3DDetail)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("LabTests")) {
                    // Lab test favorite of slot 3, with the calculator-style keys.
                    ResourceLabTestDetailFragment media_webView = new ResourceLabTestDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("calculatorUrl", favorite3.getUrl());
                    bundle.putString("TopicName", favorite3.getName());
                    media_webView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.container_fragment, media_webView)
                                .addToBackStack("3DModelResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().contains("Audios")) {
                    // Audio favorite of slot 3; the description is the type text after the first
                    // slash.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("audioName", favorite3.getName());
                        bundle.putString("audioPath", favorite3.getUrl());
                        String audioType = favorite3.getType();
                        if (audioType.contains("/")) {
                            audioType = audioType.substring(audioType.indexOf("/") + 1, audioType.length());
                        }
                        bundle.putString("description", audioType);
                        ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                        resourceAudioDetailFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().addToBackStack("homeFavoriteFragment")
                                .add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Abbreviations")) {
                    // Abbreviations for slot 3 come from the local content folder.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "abbreviations.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", false);
                    bundle.putString("parent", "Abbreviations");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView, "AbbrevationsFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null && favorite3.getType().equals("Conversion Tables")) {
                    // Conversion Tables for slot 3 come from the local content folder, with
                    // sharing enabled.
                    File filepath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                    File jsonFile = new File(filepath.getAbsolutePath(), "ctable.html");
                    String abbrev = jsonFile.getAbsolutePath();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshareIconEnable", true);
                    bundle.putString("parent", "Conversion Tables");
                    bundle.putString("commonUrl", abbrev);
                    CommonWebView commonWebView = new CommonWebView();
                    commonWebView.setArguments(bundle);
                    try {
                        getFragmentManager().beginTransaction()
                                .addToBackStack("resourceFragment")
                                .replace(R.id.container_fragment, commonWebView)
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (favorite3 != null && favorite3.getType() != null) {
                    // Fallback for slot 3: the stored URL opens in the generic web view.
                    CommonWebView media_webView = new CommonWebView();
                    Bundle bundle = new Bundle();
                    bundle.putString("commonUrl", favorite3.getUrl());
                    bundle.putString("parent", favorite3.getName());
                    media_webView.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, media_webView, "FavoriteMedicalWebViewFragment")
                            .addToBackStack("homeFavoriteFragment").commit();
                }
            }
        });
        // A long press on a filled slot reveals its delete icon; on an empty slot it does nothing.
        // Returning true consumes the press, so releasing the finger does not also fire the slot's
        // click handler.
        mFavoriteItem1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mFavoriteItem1.getText().toString().equals("Add " + "Favorites")) {
                    mIvFavoriteItem1.setVisibility(View.VISIBLE);
                    // bringToFront moves the icon to the end of its parent's child order, so it
                    // draws over the slot label.
                    mIvFavoriteItem1.bringToFront();
                }
                return true;
            }
        });
        // Same reveal for the second slot's delete icon.
        mFavoriteItem2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mFavoriteItem2.getText().toString().equals("Add " + "Favorites")) {
                    mIvFavoriteItem2.setVisibility(View.VISIBLE);
                    mIvFavoriteItem2.bringToFront();
                }
                return true;
            }
        });
        // Same reveal for the third slot's delete icon.
        mFavoriteItem3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mFavoriteItem3.getText().toString().equals("Add " + "Favorites")) {
                    mIvFavoriteItem3.setVisibility(View.VISIBLE);
                    mIvFavoriteItem3.bringToFront();
                }
                return true;
            }
        });
        mIvFavoriteItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCancelable(false) means Back or a touch outside cannot dismiss the dialog;
                // the user has to answer yes or no.
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On yes, the label and icon are reset to the empty state
                                        // at once, so the screen matches storage without waiting
                                        // for onResume.
                                        mFavoriteItem1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                        mFavoriteItem1.setText(R.string.addFavorite);
                                        mIvFavoriteItem1.setVisibility(View.GONE);
                                        // Storing null under Favorite1 is what the later refreshes
                                        // read as an empty slot.
                                        mStore.putObject("Favorite1", null);
                                    }
                                }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On no, the favorite is kept and only the delete icon is hidden.
                                mIvFavoriteItem1.setVisibility(View.GONE);

                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        mIvFavoriteItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete confirmation for the second slot, same flow as slot 1.
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mFavoriteItem2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                        mFavoriteItem2.setText(R.string.addFavorite);
                                        mIvFavoriteItem2.setVisibility(View.GONE);
                                        // Clearing the Favorite2 key empties the slot for every
                                        // later refresh.
                                        mStore.putObject("Favorite2", null);
                                    }


                                }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keeps the second favorite and hides its delete icon.
                                mIvFavoriteItem2.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        mIvFavoriteItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete confirmation for the third slot.
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.wouldYouLikeToDeleteFav)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mFavoriteItem3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tvmenu_plus_home_selector, 0, 0);
                                        mFavoriteItem3.setText(R.string.addFavorite);
                                        mIvFavoriteItem3.setVisibility(View.GONE);
                                        // Clearing the Favorite3 key empties the slot for every
                                        // later refresh.
                                        mStore.putObject("Favorite3", null);
                                    }


                                }).setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Keeps the third favorite and hides its delete icon.
                                mIvFavoriteItem3.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    /**
     * Marks the label whose id matches as selected and focused and clears all the others. Calling
     * it with -1 clears every label, since resource ids are positive; onClick relies on that to
     * undo the selection right after starting a transaction.
     */
    private void setSelectionMenu(int id) {
        for (TextView tv : mTvMenus) {
            if (tv.getId() == id) {
                tv.setSelected(true);
                tv.requestFocus();
            } else {
                tv.setSelected(false);
                tv.clearFocus();
            }
        }
    }

    /**
     * Finds all home widgets and wires the section buttons to onClick. The whole body sits in one
     * try: if a lookup or the cast fails, every field after that point stays null, and the methods
     * that use those fields later will throw.
     */
    private void initViews() {
        try {
            mErrorPage = mRootView.findViewById(R.id.mErrorPage);
            // The cast requires the activity's application class to be ProfessionalApplication.
            application = (ProfessionalApplication) getActivity().getApplication();
            mSearch = mRootView.findViewById(R.id.mSearch);
            mIvFavoriteItem1 = mRootView.findViewById(R.id.mIvFavoriteItem1);
            mIvFavoriteItem2 = mRootView.findViewById(R.id.mIvFavoriteItem2);
            mIvFavoriteItem3 = mRootView.findViewById(R.id.mIvFavoriteItem3);
            Button routerBtn = mRootView.findViewById(R.id.button1);
            Button goOnlineBtn = mRootView.findViewById(R.id.button2);
            content_text = mRootView.findViewById(R.id.content_text);
            content_update_txt = mRootView.findViewById(R.id.content_update_txt);
            app_text = mRootView.findViewById(R.id.app_text);
            app_update_txt = mRootView.findViewById(R.id.app_update_txt);
            sync_text = mRootView.findViewById(R.id.sync_text);
            sync_update_txt = mRootView.findViewById(R.id.sync_update_txt);
            cardViewStatus = mRootView.findViewById(R.id.cardViewStatus);
            scrollviewstatus = mRootView.findViewById(R.id.scrollviewstatus);
            // The toolbar is in the activity layout, not in this fragment's layout, so it is
            // looked up on the activity.
            toolbar = getActivity().findViewById(R.id.toolbar);
            // Store instance shared by the listeners, onResume and contentCheck, obtained from the
            // application context.
            mStore = StorageUtil.getInstance(getActivity()
                    .getApplicationContext());

            mTvMenus = new ArrayList<>();
            TextView tvCmTopics = mRootView.findViewById(R.id.mTvCmTopics);
            mTvMenus.add(tvCmTopics);
            // Each content description joins the button's own name with the asalistofhomeitems
            // suffix, so screen readers announce the button as part of the home list.
            tvCmTopics.setContentDescription( getString(R.string.medicaltopicsbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmVideos = mRootView.findViewById(R.id.mTvCmVideos);
            mTvMenus.add(tvCmVideos);
            tvCmVideos.setContentDescription( getString(R.string.videosbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmCalc = mRootView.findViewById(R.id.mTvCmCalculator);
            mTvMenus.add(tvCmCalc);
            tvCmCalc.setContentDescription( getString(R.string.clinicalcalculatorbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmResource = mRootView.findViewById(R.id.mTvCmResource);
            mTvMenus.add(tvCmResource);
            tvCmResource.setContentDescription( getString(R.string.resourcesbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmNews = mRootView.findViewById(R.id.mTvCmNews);
            mTvMenus.add(tvCmNews);
            tvCmNews.setContentDescription( getString(R.string.newsbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmFavorite = mRootView.findViewById(R.id.mTvCmFavorite);
            mTvMenus.add(tvCmFavorite);
            tvCmFavorite.setContentDescription( getString(R.string.favoritesbutton) + getString(R.string.asalistofhomeitems));

            TextView tvCmAbout = mRootView.findViewById(R.id.mTvCmAbout);
            // The About button is tracked for selection but gets no content description here.
            mTvMenus.add(tvCmAbout);

            // The slot fields are assigned inside these add calls, and they must be set before
            // initListeners attaches handlers to them.
            mTvMenus.add(mFavoriteItem1 = mRootView.findViewById(R.id.mFavoriteItem1));
            mFavoriteItem1.setContentDescription(getString(R.string.addfavoritesbutton) + getString(R.string.asalistofhomeitems));

            mTvMenus.add(mFavoriteItem2 = mRootView.findViewById(R.id.mFavoriteItem2));
            mFavoriteItem2.setContentDescription(getString(R.string.addfavoritesbutton) + getString(R.string.asalistofhomeitems));

            mTvMenus.add(mFavoriteItem3 = mRootView.findViewById(R.id.mFavoriteItem3));
            mFavoriteItem3.setContentDescription(getString(R.string.addfavoritesbutton) + getString(R.string.asalistofhomeitems));


            // All of these go to this fragment's onClick, which branches on the view id.
            tvCmTopics.setOnClickListener(this);
            tvCmVideos.setOnClickListener(this);
            tvCmCalc.setOnClickListener(this);
            tvCmResource.setOnClickListener(this);
            tvCmNews.setOnClickListener(this);
            tvCmAbout.setOnClickListener(this);
            tvCmFavorite.setOnClickListener(this);
            app_update_txt.setOnClickListener(this);
            sync_update_txt.setOnClickListener(this);

            // error page buttons
            routerBtn.setOnClickListener(this);
            // Both error-page buttons hide the error page and show the search field again, as
            // onClick shows.
            goOnlineBtn.setOnClickListener(this);
            // Tapping the search field opens SearchActivity; no search text is handled on this
            // screen.
            mSearch.setOnClickListener(this);

            // Gives the About button the initial focus.
            tvCmAbout.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which rows of the status card show: the sync row for new content, the app row for a
     * newer store version, and the content row with an Update link when UpdateLater is stored.
     * Online, one of three exclusive cases runs, then the UpdateLater checks can override the sync
     * and content rows, and a last check shows the plain online status when nothing is pending.
     * Offline, only UpdateLater matters.
     */
    private void contentCheck() {
        try {
            // The installed package's versionName is the local side of the version comparison.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // Both values come from storage at each call, so a new value stored since the last
            // call shows up on the next resume.
            contentUpdateStr = StorageUtil.getInstance(getActivity()).getString("contentUpdateStr");
            playStoreAppVersion = StorageUtil.getInstance(getActivity()).getString("playStoreAppVersion");
            // Only a comparison result of exactly 1 counts as an app update below; the starting
            // value of 10, kept when the comparison is skipped, matches none of those tests.
            int compartable_value = 10;
            if (playStoreAppVersion != "") {
                CheckForUpdates.Version appVersion = new CheckForUpdates.Version(pInfo.versionName);
                CheckForUpdates.Version playStoreAppVer = new CheckForUpdates.Version(playStoreAppVersion);
                // The store version is the receiver and the installed version the argument, so the
                // store version is compared against the installed one.
                compartable_value = playStoreAppVer.compareTo(appVersion);
            }

            // Bold by default; the branches for no pending update and for offline switch the line
            // back to normal weight.
            sync_text.setTypeface(Typeface.DEFAULT_BOLD);
            if (application.isNetworkAvailable()) {
                // Both updates pending: only the sync row is shown, with the syncnow link. The app
                // row texts are filled in, but that row is set to hidden.
                if (contentUpdateStr.equalsIgnoreCase("true") && compartable_value == 1) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.syncnow));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    sync_update_txt.setText(content);
                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString conetnt_app = new SpannableString(getString(R.string.upgrade));
                    conetnt_app.setSpan(new UnderlineSpan(), 0, conetnt_app.length(), 0);
                    app_update_txt.setText(conetnt_app);
                } else if (compartable_value == 1) {
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.VISIBLE);
                    app_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    app_text.setText(getString(R.string.app_update_available));
                    SpannableString conetnt_app = new SpannableString(getString(R.string.upgrade));
                    conetnt_app.setSpan(new UnderlineSpan(), 0, conetnt_app.length(), 0);
                    app_update_txt.setText(conetnt_app);
                } else if (contentUpdateStr.equalsIgnoreCase("true")) {

                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.sync_now));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    sync_update_txt.setText(content);
                }
                // With UpdateLater stored and no new-content flag, the content row shows with an
                // underlined update link and the sync row is hidden, overriding what the chain
                // above set for those rows; the app row keeps its state from above.
                if (mStore.getBoolean("UpdateLater") && !contentUpdateStr.equalsIgnoreCase("true")) {
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.GONE);
                    sync_update_txt.setVisibility(View.GONE);
                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.update));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    content_update_txt.setText(content);

                } else if (mStore.getBoolean("UpdateLater") && contentUpdateStr.equalsIgnoreCase("true")) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.sync_now));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    sync_update_txt.setText(content);

                }
                // Nothing pending: for example contentUpdateStr "false", compartable_value 10 and
                // no UpdateLater flag give just the online_app_status line in normal weight, with
                // no links.
                if (!contentUpdateStr.equalsIgnoreCase("true") && compartable_value != 1 && !mStore.getBoolean("UpdateLater")) {
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setText(getString(R.string.online_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);
                }

            } else {
                // Offline with UpdateLater stored: the content row with its update link stays
                // visible alongside the offline status line, and the app row is hidden.
                if (mStore.getBoolean("UpdateLater")) {
                    content_text.setVisibility(View.VISIBLE);
                    content_update_txt.setVisibility(View.VISIBLE);
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    content_text.setText(getString(R.string.new_content_available));
                    SpannableString content = new SpannableString(getString(R.string.update));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    content_update_txt.setText(content);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);
                } else {
                    // Offline with nothing deferred: only the offline status line shows.
                    cardViewStatus.setVisibility(View.VISIBLE);
                    scrollviewstatus.setVisibility(View.VISIBLE);
                    sync_text.setVisibility(View.VISIBLE);
                    sync_update_txt.setVisibility(View.GONE);
                    app_text.setVisibility(View.GONE);
                    app_update_txt.setVisibility(View.GONE);
                    content_text.setVisibility(View.GONE);
                    content_update_txt.setVisibility(View.GONE);
                    sync_text.setText(getString(R.string.offline_check_app_status));
                    sync_text.setTypeface(null, Typeface.NORMAL);

                }

            }
        } catch (Exception e) {
            // Any exception, from the package lookup, the version parsing or the view updates, is
            // only logged, leaving the card as the steps before the failure set it.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        Bundle bundle;
        // One handler for every view registered with setOnClickListener(this) in initViews; the
        // view id picks the action.
        int id = v.getId();
        if (id == R.id.app_update_txt) {
            try {
                // ACTION_VIEW on the store listing URI. startActivity throws
                // ActivityNotFoundException when nothing on the device handles it, and the catch
                // shows a toast in that case.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mivonia.professional")));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (id == R.id.sync_update_txt) {
            // The toolbar menu is cleared before the sync screen opens. add keeps home in the
            // container beneath, and the "homeFragment" entry brings it back on Back.
            toolbar.getMenu().clear();
            SyncNowFragment syncNowFragment = new SyncNowFragment();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, syncNowFragment, "SyncNow")
                    .addToBackStack("homeFragment").commit();

        } else if (id == R.id.button1) {
            // Error-page button1 restores the search field, hides the error page and opens the
            // Wi-Fi settings through the application helper.
            mSearch.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
            ProfessionalApplication.openWifiSettings();

        } else if (id == R.id.button2) {
            // Error-page button2 only restores the search field and hides the error page.
            mSearch.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mSearch) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (id == R.id.mTvCmTopics) {
            // Each section button first nulls the static bundle fields of the six favorites
            // fragments, so any value set there earlier is dropped before a new screen opens.
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            // Hides the soft keyboard using the search field's window token.
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            // The button is selected and then cleared again right after the transaction is
            // started; commit only schedules the swap, so the selection is cleared before the new
            // screen shows.
            setSelectionMenu(v.getId());
            SectionFragment sectionFragment = new SectionFragment();
            // Topics use the activity's fragment manager; the other section buttons use
            // getFragmentManager().
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, sectionFragment, "SectionFragment")
                    .addToBackStack("homeFragment").commit();
            setSelectionMenu(-1);

        } else if (id == R.id.mTvCmVideos) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            VideoFragment videoFragment = new VideoFragment();
            // Videos open without a title change here.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, videoFragment, "VideoFragment")
                    .addToBackStack("homeFragment").commit();
            setSelectionMenu(-1);

        } else if (id == R.id.mTvCmCalculator) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            CalculatorsFragment calFragment = new CalculatorsFragment();
            // Calculators replace home and set the toolbar title to the calculators string.
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, calFragment).addToBackStack("homeFragment").commit();
            textView.setText(R.string.calculators);
            setSelectionMenu(-1);

        } else if (id == R.id.mTvCmResource) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            // Resources replace home under the ResourceFragment tag and set the resources title.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, new ResourceFragment(), "ResourceFragment")
                    .addToBackStack("homeFragment").commit();
            textView.setText(R.string.resources);
            setSelectionMenu(-1);

        } else if (id == R.id.mTvCmNews) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            setSelectionMenu(-1);
            // News clears the toolbar menu before replacing home, then sets the news title.
            toolbar.getMenu().clear();
            getFragmentManager().beginTransaction()
                    .addToBackStack("homeFragment")
                    .replace(R.id.container_fragment, new NewsFragment()).commit();
            textView.setText(R.string.news);

        } else if (id == R.id.mTvCmAbout) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            toolbar.getMenu().clear();
            bundle = new Bundle();
            // About gets an empty nextFragment argument and a cleared toolbar menu, and its title
            // is not set here.
            bundle.putString("nextFragment", "");
            AboutHomeFragment homeFragment = new AboutHomeFragment();
            homeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, homeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment").commit();
            setSelectionMenu(-1);

        } else if (id == R.id.mTvCmFavorite) {
            FavoritesFragment.favoritesNextBundle = null;
            FavCalculatorsFragment.favCalcBundle = null;
            FavMedicaltopicsFragment.favMedBundle = null;
            FavVideosFragment.favVideoBundle = null;
            FavResourcesFragment.favResBundle = null;
            FavNewsFragment.favNewsBundle = null;
            // The Favorites button also nulls favoritesNextFragment, besides the shared bundle
            // reset.
            FavoritesFragment.favoritesNextFragment = null;
            ProfessionalApplication.hideInputWindow(mSearch.getWindowToken());
            setSelectionMenu(v.getId());
            bundle = new Bundle();
            // The Favorites screen starts with an empty nextFragment argument and the favourites
            // title.
            bundle.putString("nextFragment", "");
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            favoritesFragment.setArguments(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_fragment, favoritesFragment, "FavoriteFragment")
                    .addToBackStack("homeFragment").commit();
            textView.setText(R.string.favourites);
            setSelectionMenu(-1);
        }
    }

    /**
     * Finds the activity's toolbartext view and makes it non-clickable. If there is no activity or
     * no such view, textView stays null, and the try blocks in onResume and the back-stack
     * listener absorb the failures that follow.
     */
    private void initializeToolbarText() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                textView = activity.findViewById(R.id.toolbartext);
                if (textView != null) {
                    textView.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
