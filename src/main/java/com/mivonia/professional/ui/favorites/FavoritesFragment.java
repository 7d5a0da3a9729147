/*
 * Shows the Favorites screen and acts as its navigation hub. onCreateView binds the views and
 * fills a draggable shortcut list, along with per-category counters read from StorageUtil lists.
 * onClick then pushes category, About or detail fragments on top of this one. Static fields keep
 * the Next-button target (favoritesNextFragment, favoritesNextFragment1, favoritesNextBundle)
 * across instances, so later instances and other classes see the same values. onAttach saves the
 * toolbar title, onResume replaces it with the Favorites title, and onDetach puts back a title
 * chosen from the stored "Home" value.
 */
package com.mivonia.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.favorites.adapter.RecyclerListAdapter;
import com.mivonia.professional.ui.helper.OnStartDragListener;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/**
 * Implements OnStartDragListener so list rows can start drags through the ItemTouchHelper, and
 * View.OnClickListener so a single onClick handles every button and category row registered in
 * initialization.
 */
public class FavoritesFragment extends Fragment implements OnStartDragListener, View.OnClickListener {
    /**
     * Target for the Next button when no bundle is pending. It is read from the "nextFragment"
     * argument in setfavoritesList, set to "AboutHomeFragment" when About is tapped, and cleared
     * by Previous. Because it is static, the value outlives this instance.
     */
    public static String favoritesNextFragment = "";
    /**
     * Name of the category row tapped last, for example "FavNewsFragment" after a tap on the news
     * row. The Next handler checks it before favoritesNextFragment, so a category tap takes
     * priority over the About target.
     */
    public static String favoritesNextFragment1 = "";
    /**
     * Toolbar text captured in onAttach, before onResume overwrites it with the Favorites title.
     * onDetach uses it to decide which title to restore.
     */
    public static String favoritesParentTitle = "";
    /**
     * When non-null, Next opens a detail screen chosen by the bundle's "fragmentName" and passes
     * the bundle as that screen's arguments. Every category tap, About and Previous reset it to
     * null here.
     */
    public static Bundle favoritesNextBundle;
    public ImageView favoritesAbout;
    public ImageView favoritesPrevious;
    public static Bundle nextBundle;
    /**
     * Static so the getters below can hand these views to other classes. Each onCreateView call
     * reassigns them, so they always point at the views of the instance created most recently.
     */
    static RecyclerView favoritesRecyclerView;
    static ImageView favoritesNext;
    static RelativeLayout favoritesRelativeLayout, favoritesRelResources, favoritesRelCalculators, favoritesRenews, favoritesRelVideos;
    private RecyclerListAdapter favoritesAdapter;
    private View mfavoritesRootView;
    private StorageUtil mStore;
    private TextView favoritesTextView;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayout favoritesShortcutsgone;
    private TextView mMedicalTopicCounter, mResourceCounter, mCalculatorsCounter, mNewsCounter, mVideosCounter;


    /**
     * The static getters below return the views bound by the latest initialization call. They
     * return null if no instance has created its view yet.
     */
    public static RecyclerView getFavoritesRecyclerView() {
        return favoritesRecyclerView;
    }

    public static ImageView getFavoritesNext() {
        return favoritesNext;
    }

    public static RelativeLayout getFavoritesRelativeLayout() {
        return favoritesRelativeLayout;
    }

    public static RelativeLayout getFavoritesRelResources() {
        return favoritesRelResources;
    }

    public static RelativeLayout getFavoritesRelCalculators() {
        return favoritesRelCalculators;
    }

    public static RelativeLayout getFavoritesRenews() {
        return favoritesRenews;
    }

    public static RelativeLayout getFavoritesRelVideos() {
        return favoritesRelVideos;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is created in setfavoritesList, so drags only work once onCreateView
        // has run.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment system attaches the
        // returned view to the container itself.
        mfavoritesRootView = inflater.inflate(R.layout.favorites_fragment, container, false);
        // initialization has to run first, since setfavoritesList uses the recycler view, the
        // counters and the empty-state layout that it binds.
        initialization();
        setfavoritesList();
        return mfavoritesRootView;
    }

    /**
     * Wires the RecyclerView to the adapter and drag helper, then reads six saved lists from
     * StorageUtil. It fills the five counters, sets the shared home count, switches between the
     * shortcut list and its empty state, and decides whether Next is shown. Everything runs inside
     * one try, so an exception part-way (for example, from missing arguments) is logged and leaves
     * the later steps unapplied.
     */
    private void setfavoritesList() {

        try {
            // A vertical LinearLayoutManager gives a single-column list of shortcuts.
            favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // This fragment is passed for two of the adapter's parameters; it implements both
            // OnStartDragListener and View.OnClickListener.
            favoritesAdapter = new RecyclerListAdapter(getActivity(), this, this);
            // The callback wraps the adapter, so moves and swipes recognised by the
            // ItemTouchHelper are handed to the adapter.
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(favoritesAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            // Attaching before setAdapter is harmless; the helper only listens for touch events on
            // the RecyclerView.
            mItemTouchHelper.attachToRecyclerView(favoritesRecyclerView);
            favoritesRecyclerView.setAdapter(favoritesAdapter);
            final StorageUtil mMyPrefrences = StorageUtil.getInstance(getActivity().getApplicationContext());

            Bundle mBundle = getArguments();
            // Overwrites the static target with the caller's "nextFragment" argument on every view
            // creation, so the value a previous screen stored is replaced here.
            favoritesNextFragment = mBundle.getString("nextFragment");
            // The "_shortcuts" list drives the recycler visibility and the home count, while the
            // "_fav" lists below only feed the counters.
            List<String> mTopicName_shortcuts = mMyPrefrences.getListString("medicalTopicName_shortcuts");
            List<String> mTopicName_fav = mMyPrefrences.getListString("medicalTopicName_fav");
            List<String> mTopic_Name_fav = mMyPrefrences.getListString("resourceTopicName_fav");
            List<String> mCalculators_Name_fav = mMyPrefrences.getListString("calculatorsTopicName_fav");
            List<String> mNews_Name_fav = mMyPrefrences.getListString("newsTopicName_fav");
            List<String> mVideos_Name_fav = mMyPrefrences.getListString("videosTopicName_fav");
            // Each counter shows the size of its saved list; for example, three saved medical
            // topics display "3", and an empty list shows "0".
            mMedicalTopicCounter.setText(String.valueOf(mTopicName_fav.size()));
            mResourceCounter.setText(String.valueOf(mTopic_Name_fav.size()));
            mCalculatorsCounter.setText(String.valueOf(mCalculators_Name_fav.size()));
            mNewsCounter.setText(String.valueOf(mNews_Name_fav.size()));
            mVideosCounter.setText(String.valueOf(mVideos_Name_fav.size()));
            // Publishes the shortcut count through a static field on HomeActivity, so other
            // screens can read it.
            HomeActivity.homeCount = mTopicName_shortcuts.size();
            // With at least one shortcut the list is shown and the empty-state layout hidden; with
            // zero, the reverse. Exactly one of the two is visible.
            if (mTopicName_shortcuts.size() != 0) {
                favoritesRecyclerView.setVisibility(View.VISIBLE);
                favoritesShortcutsgone.setVisibility(View.GONE);
            } else {
                favoritesRecyclerView.setVisibility(View.GONE);
                favoritesShortcutsgone.setVisibility(View.VISIBLE);
            }
            // A pending bundle always makes Next visible, whatever favoritesNextFragment holds.
            if (favoritesNextBundle != null) {
                favoritesNext.setVisibility(View.VISIBLE);
            } else if (favoritesNextFragment != null && !favoritesNextFragment.equals("")) {
                // Next is shown for each name listed below and hidden for any other non-empty
                // name. For example, "FavNewsFragment" shows it and "SettingsFragment" hides it.
                switch (favoritesNextFragment) {
                    case "HomeFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavMedicalTopicFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavCalculatorsFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavResourcesFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavVideosFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavNewsFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "FavoriteFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    case "AboutHomeFragment":
                        favoritesNext.setVisibility(View.VISIBLE);
                        break;
                    default:
                        favoritesNext.setVisibility(View.GONE);
                        break;
                }

            } else {
                // Reached when there is no bundle and the target is null or empty, so Next has
                // nothing to open.
                favoritesNext.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view from the inflated root and registers this fragment as the click listener
     * for the eight interactive views. onClick tells them apart by id.
     */
    private void initialization() {
        favoritesRecyclerView = mfavoritesRootView.findViewById(R.id.content);
        favoritesNext = mfavoritesRootView.findViewById(R.id.mIvBmbNext);
        favoritesPrevious = mfavoritesRootView.findViewById(R.id.mIvBmbPrevious);
        favoritesAbout = mfavoritesRootView.findViewById(R.id.mIvLcAbout);
        favoritesRelativeLayout = mfavoritesRootView.findViewById(R.id.relativelayout1);
        favoritesRelResources = mfavoritesRootView.findViewById(R.id.mRlresources);
        favoritesRelCalculators = mfavoritesRootView.findViewById(R.id.mRlCalculators);
        favoritesShortcutsgone = mfavoritesRootView.findViewById(R.id.mLShortcutlist);
        favoritesRenews = mfavoritesRootView.findViewById(R.id.mRlnews);
        favoritesRelVideos = mfavoritesRootView.findViewById(R.id.mRlVideos);
        mMedicalTopicCounter = mfavoritesRootView.findViewById(R.id.medicaltopic_count);
        mResourceCounter = mfavoritesRootView.findViewById(R.id.mResourceCounter);
        mCalculatorsCounter = mfavoritesRootView.findViewById(R.id.mCalculatorscounter);
        mNewsCounter = mfavoritesRootView.findViewById(R.id.mNewsCounter);
        mVideosCounter = mfavoritesRootView.findViewById(R.id.mVideosCounter);
        // Uses the application context for the StorageUtil instance, which onClick and onDetach
        // later use to read and write the "Home" key.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // The toolbar title belongs to the hosting activity, not to this fragment's layout, so it
        // is looked up through getActivity().
        favoritesTextView = getActivity().findViewById(R.id.toolbartext);
        favoritesAbout.setOnClickListener(this);
        favoritesPrevious.setOnClickListener(this);
        favoritesRelVideos.setOnClickListener(this);
        favoritesNext.setOnClickListener(this);
        favoritesRenews.setOnClickListener(this);
        favoritesRelCalculators.setOnClickListener(this);
        favoritesRelResources.setOnClickListener(this);
        favoritesRelativeLayout.setOnClickListener(this);

    }

    /**
     * Runs before onCreateView and onResume, so the title saved here is still the previous
     * screen's title rather than Favorites.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            favoritesTextView = activity.findViewById(R.id.toolbartext);
            if (favoritesTextView != null) {
                favoritesParentTitle = favoritesTextView.getText().toString();
                // The toolbar title is made non-clickable while this fragment is attached. The
                // shown code does not turn it back on in onDetach.
                favoritesTextView.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Restores the toolbar title as this fragment leaves. If the stored "Home" value names a known
     * section, that section's title and accessibility description are used. Otherwise the saved
     * parent title is used, or the Favorites title when the parent title was empty or was the
     * About title. For example, with parent title "Calculators" and "Home" equal to "HomePage", no
     * branch matches and "Calculators" comes back.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            // Both outer branches check the same "Home" values in the same order and differ only
            // in the final fallback.
            if (!favoritesParentTitle.equalsIgnoreCase("") && !favoritesParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favoritesTextView.setText(R.string.videos);
                    favoritesTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favoritesTextView.setText(R.string.resources);
                    favoritesTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    favoritesTextView.setText(R.string.news);
                    // The News branch uses the news-commentary string for the content description
                    // but the shorter news string for the visible text.
                    favoritesTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favoritesTextView.setText(R.string.favourites);
                    favoritesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favoritesTextView.setText(R.string.other_languages);
                    favoritesTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favoritesTextView.setText(R.string.calculators);
                    favoritesTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favoritesTextView.setText(R.string.medical_topics);
                    favoritesTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favoritesTextView.setText(R.string.settings);
                    favoritesTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    favoritesTextView.setText(R.string.about_the_merck_manuals);
                    favoritesTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favoritesTextView.setText(R.string.faq);
                    favoritesTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favoritesTextView.setText(R.string.sync_now);
                    favoritesTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Falls back to the exact title captured in onAttach, with the header suffix
                    // added for screen readers.
                    favoritesTextView.setText(favoritesParentTitle);
                    favoritesTextView.setContentDescription(favoritesParentTitle + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    favoritesTextView.setText(R.string.videos);
                    favoritesTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    favoritesTextView.setText(R.string.resources);
                    favoritesTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    favoritesTextView.setText(R.string.news);
                    favoritesTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    favoritesTextView.setText(R.string.favourites);
                    favoritesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    favoritesTextView.setText(R.string.other_languages);
                    favoritesTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    favoritesTextView.setText(R.string.calculators);
                    favoritesTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    favoritesTextView.setText(R.string.medical_topics);
                    favoritesTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    favoritesTextView.setText(R.string.settings);
                    favoritesTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    favoritesTextView.setText(R.string.about_the_merck_manuals);
                    favoritesTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    favoritesTextView.setText(R.string.faq);
                    favoritesTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    favoritesTextView.setText(R.string.sync_now);
                    favoritesTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // The parent title was empty or the About title, so the Favorites title is
                    // used instead of restoring it.
                    favoritesTextView.setText(getString(R.string.favourites));
                    favoritesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the fragment becomes visible again, including after a fragment added on top
     * of it is popped. It reclaims the toolbar title and refreshes the list.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            favoritesTextView = getActivity().findViewById(R.id.toolbartext);
            favoritesTextView.setText(R.string.favourites);
            favoritesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            // Passing zero for all four drawables removes any icons another screen left on the
            // toolbar title.
            favoritesTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebinds every row, so shortcut changes made in screens opened from here appear on
        // return.
        favoritesAdapter.notifyDataSetChanged();

    }


    /**
     * Routes every registered click by view id. Each branch that opens a screen first writes
     * "HomePage" to the "Home" key (About excepted), then adds the new fragment over this one with
     * add and addToBackStack. Because add is used rather than replace, this fragment's views stay
     * underneath and Previous can pop back to them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                // Clearing the bundle and category target makes the next Next tap fall through to
                // the "AboutHomeFragment" branch.
                favoritesNextBundle = null;
                favoritesNextFragment1 = "";
                favoritesNext.setVisibility(View.VISIBLE);
                Bundle mbundle = new Bundle();
                // The current target is stored in the About screen's arguments before the field is
                // overwritten on the next line. Reversing the two lines would hand About its own
                // name instead of the previous target.
                mbundle.putString("nextFragment", favoritesNextFragment);
                favoritesNextFragment = "AboutHomeFragment";
                AboutHomeFragment mAboutHomeFragment = new AboutHomeFragment();
                mAboutHomeFragment.setArguments(mbundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, mAboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                favoritesNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mIvBmbPrevious:
                // Popping only when the back stack has entries avoids a no-op pop. The Next state
                // is cleared first so the screen revealed underneath starts without a pending
                // target.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    favoritesNextBundle = null;
                    favoritesNextFragment = "";
                    getFragmentManager().popBackStack();
                }
                break;

            case R.id.mIvBmbNext:
                if (favoritesNextBundle != null) {
                    favoritesNext.setVisibility(View.VISIBLE);
                    // The "fragmentName" value picks the detail screen. A null value opens
                    // nothing, and any value not listed below opens TopicsFragment.
                    String action = favoritesNextBundle.getString("fragmentName");
                    if (action != null) {
                        switch (action) {
                            case "Abbreviations":
                                mStore.setString("Home", "HomePage");
                                CommonWebView mAbbre = new CommonWebView();
                                mAbbre.setArguments(favoritesNextBundle);
                                try {
                                    // Some of these transactions are wrapped in try and others are
                                    // not. Where wrapped, a failed commit is logged and the tap
                                    // does nothing.
                                    getFragmentManager().beginTransaction().addToBackStack("favorites")
                                            .add(R.id.container_fragment, mAbbre, "AbbrevationsFragment").commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "Tables": {
                                mStore.setString("Home", "HomePage");
                                ResourceTableDetail mResourceTableDetail = new ResourceTableDetail();
                                mResourceTableDetail.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, mResourceTableDetail).addToBackStack("favorites")
                                        .commit();
                            }
                            break;
                            // "Images" and "Figures" fall through to the same image detail screen.
                            case "Images":
                            case "Figures": {
                                mStore.setString("Home", "HomePage");
                                ResourceImageDetail mResourceImageDetail = new ResourceImageDetail();
                                mResourceImageDetail.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, mResourceImageDetail).addToBackStack("favorites")
                                        .commit();

                            }
                            break;
                            // Case studies and quizzes open the same QuizzesQuestionFragment class
                            // under the same tag; they differ only in the bundle passed along.
                            case "Case Studies": {
                                mStore.setString("Home", "HomePage");
                                QuizzesQuestionFragment mCaseStudies = new QuizzesQuestionFragment();
                                mCaseStudies.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction().addToBackStack("favorites")
                                        .add(R.id.container_fragment, mCaseStudies, "QuizzesQuestionFragment").commit();
                            }
                            break;
                            case "Quizzes": {
                                mStore.setString("Home", "HomePage");
                                QuizzesQuestionFragment mFragment = new QuizzesQuestionFragment();
                                mFragment.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction().addToBackStack("favorites")
                                        .add(R.id.container_fragment, mFragment, "QuizzesQuestionFragment").commit();
                            }
                            break;
                            case "Normal Lab Values": {
                                mStore.setString("Home", "HomePage");
                                LabValuesDetailFragment mLabValues = new LabValuesDetailFragment();
                                mLabValues.setArguments(favoritesNextBundle);
                                try {
                                    getFragmentManager().beginTransaction()
                                            .add(R.id.container_fragment, mLabValues).addToBackStack("favorites")
                                            .commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case "Clinical Calculators": {
                                mStore.setString("Home", "HomePage");
                                CalculatorWebViewFragment mCalculatorWebViewFragment = new CalculatorWebViewFragment();
                                mCalculatorWebViewFragment.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, mCalculatorWebViewFragment).addToBackStack("favorites")
                                        .commit();

                            }
                            break;
                            case "LabTests": {
                                mStore.setString("Home", "HomePage");
                                ResourceLabTestDetailFragment mLabTestDetailFragment = new ResourceLabTestDetailFragment();
                                mLabTestDetailFragment.setArguments(favoritesNextBundle);
                                try {
                                    getFragmentManager().beginTransaction().add(R.id.container_fragment, mLabTestDetailFragment).addToBackStack("favorites").commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                            case "Symptoms": {
                                mStore.setString("Home", "HomePage");
                                SymtomsSubTopicFragment mSymtomsSubTopic = new SymtomsSubTopicFragment();
                                mSymtomsSubTopic.setArguments(favoritesNextBundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favorites")
                                            .add(R.id.container_fragment, mSymtomsSubTopic).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case "Conversion Tables": {
                                mStore.setString("Home", "HomePage");
                                CommonWebView mCommonWebView = new CommonWebView();
                                mCommonWebView.setArguments(favoritesNextBundle);
                                try {
                                    getFragmentManager().beginTransaction().addToBackStack("favorites")
                                            .add(R.id.container_fragment, mCommonWebView).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                            case "Videos": {
                                mStore.setString("Home", "HomePage");
                                VideoPlayFragment mVideoPlayFragment = new VideoPlayFragment();
                                mVideoPlayFragment.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, mVideoPlayFragment).addToBackStack("favorites")
                                        .commit();
                            }
                            break;
                            case "News & Commentary": {
                                mStore.setString("Home", "HomePage");
                                NewsDetail mNewsDetail = new NewsDetail();
                                mNewsDetail.setArguments(favoritesNextBundle);
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, mNewsDetail).addToBackStack("favorites")
                                        .commit();
                            }
                            break;
                            // Any other name, such as a medical topic title, opens TopicsFragment
                            // tagged "TopicFragment".
                            default: {
                                mStore.setString("Home", "HomePage");
                                TopicsFragment mTopic = new TopicsFragment();
                                mTopic.setArguments(favoritesNextBundle);
                                try {
                                    getFragmentManager().beginTransaction()
                                            .add(R.id.container_fragment, mTopic, "TopicFragment").addToBackStack("favorites")
                                            .commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        }

                    }
                } else {
                    // Proceeds only when either the category target or the general target is
                    // non-empty. The category target is checked first, so with
                    // favoritesNextFragment1 equal to "" and favoritesNextFragment equal to
                    // "AboutHomeFragment", About opens with nextFragment "AboutHomeFragment".
                    if (!favoritesNextFragment1.equals("") || (favoritesNextFragment != null && !favoritesNextFragment.equals(""))) {
                        // Category targets are chosen from favoritesNextFragment1, the last
                        // category row tapped.
                        if (favoritesNextFragment1.equals("FavMedicalTopicFragment")) {
                            // The tapped row and the Next button are hidden from accessibility
                            // services along with their children, since these views remain in the
                            // hierarchy under the added fragment.
                            favoritesRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            mStore.setString("Home", "HomePage");
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment")
                                    .addToBackStack("favorites").commit();

                        } else if (favoritesNextFragment1.equals("FavResourcesFragment")) {
                            favoritesRelResources.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            mStore.setString("Home", "HomePage");
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, new FavResourcesFragment(), "FavResourcesFragment")
                                    .addToBackStack("favorites").commit();

                        } else if (favoritesNextFragment1.equals("FavCalculatorsFragment")) {
                            favoritesRelCalculators.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            mStore.setString("Home", "HomePage");
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment")
                                    .addToBackStack("favorites").commit();

                        } else if (favoritesNextFragment1.equals("FavNewsFragment")) {
                            favoritesRenews.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            mStore.setString("Home", "HomePage");
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment")
                                    .addToBackStack("favorites").commit();

                        } else if (favoritesNextFragment1.equals("FavVideosFragment")) {
                            favoritesRelVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                            mStore.setString("Home", "HomePage");
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment")
                                    .addToBackStack("favorites").commit();

                        } else if (favoritesNextFragment.equals("AboutHomeFragment")) {
                            mStore.setString("Home", "HomePage");
                            Bundle mbundle1 = new Bundle();
                            // Unlike the About button branch, this passes "AboutHomeFragment"
                            // itself as nextFragment, because the target field already holds that
                            // name at this point.
                            mbundle1.putString("nextFragment", favoritesNextFragment);
                            AboutHomeFragment mAboutHomeFragment1 = new AboutHomeFragment();
                            mAboutHomeFragment1.setArguments(mbundle1);
                            // Uses the "homeFragment1" back stack name, the same one as the About
                            // button branch, instead of "favorites".
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, mAboutHomeFragment1, "AboutHomeFragment")
                                    .addToBackStack("homeFragment1").commit();

                        }
                    }
                }
                break;
            // The medical-topics category row. Like the four rows after it, it hides itself and
            // Next from accessibility services, records itself as the category target, clears any
            // pending bundle, shows Next and adds its category fragment.
            case R.id.relativelayout1:
                favoritesRelativeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mStore.setString("Home", "HomePage");
                // Recording the target here lets a later Next tap reopen the same category.
                favoritesNextFragment1 = "FavMedicalTopicFragment";
                favoritesNextBundle = null;
                favoritesNext.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavMedicaltopicsFragment(), "FavMedicalTopicFragment")
                        .addToBackStack("favorites").commit();

                // This is the only category branch that also rebinds the shortcut list.
                favoritesAdapter.notifyDataSetChanged();

                break;
            // Resources row: the same steps as the medical-topics row, with "FavResourcesFragment"
            // as both the target and the tag.
            case R.id.mRlresources:
                favoritesRelResources.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mStore.setString("Home", "HomePage");
                favoritesNextFragment1 = "FavResourcesFragment";
                favoritesNextBundle = null;
                favoritesNext.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavResourcesFragment(),"FavResourcesFragment")
                        .addToBackStack("favorites").commit();
                break;
            // Calculators row: the same steps, recording "FavCalculatorsFragment".
            case R.id.mRlCalculators:
                favoritesRelCalculators.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mStore.setString("Home", "HomePage");
                favoritesNextFragment1 = "FavCalculatorsFragment";
                favoritesNextBundle = null;
                favoritesNext.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FavCalculatorsFragment(), "FavCalculatorsFragment")
                        .addToBackStack("favorites").commit();
                break;
            // News row: the same steps, recording "FavNewsFragment".
            case R.id.mRlnews:

                favoritesRenews.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mStore.setString("Home", "HomePage");
                favoritesNextFragment1 = "FavNewsFragment";
                favoritesNextBundle = null;
                favoritesNext.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavNewsFragment(), "FavNewsFragment")
                        .addToBackStack("favorites").commit();
                break;
            // Videos row: the same steps with the two assignments in the other order, which
            // changes nothing because neither reads the other.
            case R.id.mRlVideos:


                favoritesRelVideos.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                favoritesNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mStore.setString("Home", "HomePage");
                favoritesNextFragment1 = "FavVideosFragment";
                favoritesNext.setVisibility(View.VISIBLE);
                favoritesNextBundle = null;
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, new FavVideosFragment(), "FavVideosFragment")
                        .addToBackStack("favorites").commit();

                break;

        }
    }
}
