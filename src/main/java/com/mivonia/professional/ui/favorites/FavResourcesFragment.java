/*
 * Shows the user's saved favorite resources as a list and sends taps on the screen's buttons to a
 * stored resource's detail screen, the About screen, or back. onCreateView inflates the layout,
 * wires the buttons in initialization, then fills the RecyclerView from three string lists kept in
 * StorageUtil. onAttach captures the toolbar title that was showing before, onResume replaces it
 * with this screen's title, and onDetach puts back a title chosen from the captured title, the
 * AboutClicked flag and the stored "Home" key. The static favResBundle decides whether the next
 * button is shown and which detail fragment it opens, and static view references let other classes
 * reach the next button and the list.
 */
package com.mivonia.professional.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.adapter.FavoriteResourcesAdapter;
import com.mivonia.professional.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

public class FavResourcesFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; onDestroyView searches it to tell whether the static views still
     * belong to this instance.
     */
    private View favResRootView;
    /**
     * Set in initialization and read by setResourceList and onDetach for the favorites lists, the
     * AboutClicked flag and the "Home" key, so initialization has to run before either of them.
     */
    private StorageUtil favResStore;
    /**
     * The toolbar title lives in the host activity's layout, not in this fragment's root, so it is
     * looked up from the activity in onAttach, initialization and onResume.
     */
    private TextView favResTextView;
    /**
     * Starts empty and becomes "AboutHomeFragment" after an About tap; a later next tap with no
     * favResBundle then reopens About.
     */
    private String favResNextFragment = "";
    /**
     * Empty until onAttach captures the previous toolbar text; onDetach compares it against the
     * favourites and about titles to pick the restored title.
     */
    private String favResParentTitle = "";
    /**
     * Shared by every instance; when non-null the next button is shown and a tap opens the detail
     * screen named by its "next" string. The same object gets a "favorite_page" entry and is
     * handed to the new fragment as its arguments.
     */
    public static Bundle favResBundle;
    /**
     * Static views are reached from other classes through the getters below. They refer to
     * whichever instance ran onCreateView last, until that instance's view is destroyed.
     */
    static ImageView favResNext;
    static RecyclerView mLvOrders;

    /**
     * Null before any instance has run onCreateView and after onDestroyView of the instance that
     * set it.
     */
    public static ImageView getFavResNext() {
        return favResNext;
    }

    /**
     * Null until setResourceList has found at least one favorite, and again after onDestroyView of
     * the instance that set it.
     */
    public static RecyclerView getmLvOrders() {
        return mLvOrders;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        this.favResRootView = inflater.inflate(R.layout.fragment_fav_medicaltopics, container, false);
        // Must come before setResourceList, which reads favResStore and would fail if the store
        // were not yet set.
        initialization();
        setResourceList();

        return this.favResRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears a static only if it still holds this instance's own view; if a newer instance has
        // already replaced it, the newer reference is kept. The retained root returns the same
        // view objects that were stored earlier.
        if (this.favResRootView != null) {
            if (favResNext == this.favResRootView.findViewById(R.id.mIvBmbNext)) {
                favResNext = null;
            }
            if (mLvOrders == this.favResRootView.findViewById(R.id.listview)) {
                mLvOrders = null;
            }
        }
    }

    private void initialization() {
        try {
            // Writes the shared static field through the instance, so getFavResNext now returns
            // this instance's button.
            this.favResNext = (ImageView) this.favResRootView.findViewById(R.id.mIvBmbNext);
            ImageView resourceBackButton = (ImageView) this.favResRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView resourceAboutButton = (ImageView) this.favResRootView.findViewById(R.id.mIvLcAbout);

            this.favResStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            ImageView favTopicTextView = (ImageView) this.favResRootView.findViewById(R.id.mImResImg);
            favTopicTextView.setImageResource(R.drawable.icon_folder_resources_gray_96dp);


            // With no bundle the button keeps its layout visibility; an About tap later makes it
            // visible.
            if (favResBundle != null) {
                this.favResNext.setVisibility(View.VISIBLE);
            }

            this.favResTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resourceBackButton.setOnClickListener(this);
            resourceAboutButton.setOnClickListener(this);
            this.favResNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setResourceList() {

        // The three lists are read under separate keys and passed together to the adapter in the
        // order names, URLs, categories, not the order they are read here.
        List<String> categoryStringList = favResStore.getListString("resourceCategoryName_fav");
        List<String> topicNameStringList = favResStore.getListString("resourceTopicName_fav");
        List<String> topicUrlStringList = favResStore.getListString("resourceTopicUrl_fav");
        // homeCount receives the number of saved topic names, e.g. 3 favorites give 3, and is set
        // to 0 as well when the list is empty.
        HomeActivity.homeCount = topicNameStringList.size();
        // With no favorites the else branch hides the list container and shows the empty-state
        // layout instead; mLvOrders is then left as it was.
        if (topicNameStringList.size() != 0) {
            try {
                FavoriteResourcesAdapter adapter = new FavoriteResourcesAdapter(
                        getActivity(), FavResourcesFragment.this,
                        topicNameStringList, topicUrlStringList,
                        categoryStringList, false);

                mLvOrders = (RecyclerView) this.favResRootView.findViewById(R.id.listview);
                // The callback wraps the adapter, so touch gestures on the rows are reported to
                // the adapter through the helper attached to this list.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(mLvOrders);
                mLvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
                mLvOrders = (RecyclerView) this.favResRootView.findViewById(R.id.listview);
                mLvOrders.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((LinearLayout) this.favResRootView.findViewById(R.id.Listview_fav)).setVisibility(View.GONE);
            ((LinearLayout) this.favResRootView.findViewById(R.id.mLFavList)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView and onResume, so the text captured here is the title
        // of the previous screen, before onResume overwrites it.
        super.onAttach(activity);
        try {
            this.favResTextView = ((TextView) activity.findViewById(R.id.toolbartext));
            // If the toolbar is missing, the exception is swallowed and favResParentTitle stays
            // empty, which sends onDetach to its last branch.
            this.favResParentTitle = this.favResTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Makes the favorites screen's resources row and next button reachable by accessibility
        // services again once this fragment is gone.
        super.onDetach();
        try {
            if (FavoritesFragment.getFavoritesRelResources() != null) {
                FavoritesFragment.getFavoritesRelResources().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The AboutClicked flag is consumed here: it is reset to false, so the next detach
            // falls through to the "Home" key branches instead.
            if (this.favResStore.getBoolean("AboutClicked")) {
                this.favResStore.setBoolean("AboutClicked", false);

                // Case-insensitive: if the screen beneath was the favourites screen, resources_fav
                // is shown, otherwise the captured title is restored as it was.
                if (this.favResParentTitle.equalsIgnoreCase(getString(R.string.favourites))) {
                    this.favResTextView.setText(getString(R.string.resources_fav));
                    this.favResTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
                } else {
                    this.favResTextView.setText(this.favResParentTitle);
                    this.favResTextView.setContentDescription(this.favResParentTitle + getString(R.string.header));
                }
            } else if ((!this.favResParentTitle.equalsIgnoreCase("")) && (!this.favResParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))) {
                if (this.favResStore.getString("Home").equalsIgnoreCase("Videos")) {
                    this.favResTextView.setText(R.string.videos);
                    this.favResTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("Resources")) {
                    this.favResTextView.setText(R.string.resources);
                    this.favResTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("News")) {
                    this.favResTextView.setText(R.string.news);
                    this.favResTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    this.favResTextView.setText(R.string.favourites);
                    this.favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    this.favResTextView.setText(R.string.calculators);
                    this.favResTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    this.favResTextView.setText(R.string.other_languages);
                    this.favResTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    this.favResTextView.setText(R.string.medical_topics);
                    this.favResTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("About")) {
                    this.favResTextView.setText(R.string.about_the_merck_manuals);
                    this.favResTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    this.favResTextView.setText(R.string.faq);
                    this.favResTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("Setting")) {
                    this.favResTextView.setText(R.string.settings);
                    this.favResTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (this.favResStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    this.favResTextView.setText(R.string.sync_now);
                    this.favResTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    this.favResTextView.setText(getString(R.string.favourites));
                    this.favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("Videos")) {
                this.favResTextView.setText(R.string.videos);
                this.favResTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("Resources")) {
                this.favResTextView.setText(R.string.resources);
                this.favResTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("Setting")) {
                this.favResTextView.setText(R.string.settings);
                this.favResTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("News")) {
                this.favResTextView.setText(R.string.news);
                this.favResTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("Favorites")) {
                this.favResTextView.setText(R.string.favourites);
                this.favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("AppsList")) {
                this.favResTextView.setText(R.string.other_languages);
                this.favResTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("Calculator")) {
                this.favResTextView.setText(R.string.calculators);
                this.favResTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                this.favResTextView.setText(R.string.medical_topics);
                this.favResTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("About")) {
                this.favResTextView.setText(R.string.about_the_merck_manuals);
                this.favResTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("FAQ")) {
                this.favResTextView.setText(R.string.faq);
                this.favResTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (this.favResStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                this.favResTextView.setText(R.string.sync_now);
                this.favResTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else {
                this.favResTextView.setText(getString(R.string.favourites));
                this.favResTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looked up again on every resume and set to this screen's title, which onDetach later
            // replaces.
            this.favResTextView = ((TextView) getActivity().findViewById(R.id.toolbartext));
            this.favResTextView.setText(R.string.resources_fav);
            this.favResTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Tapping About creates an About screen; any other id that is not next or previous is
        // ignored.
        if (id == R.id.mIvLcAbout) {
            Bundle aboutBundle = new Bundle();
            // Stored before favResNextFragment is updated, so the first About tap passes "" and
            // later taps pass "AboutHomeFragment".
            aboutBundle.putString("nextFragment", this.favResNextFragment);
            this.favResNextFragment = "AboutHomeFragment";
            // Clearing the shared bundle makes the next button reopen About instead of a resource
            // detail screen.
            favResBundle = null;
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(aboutBundle);
            // add, not replace, keeps this fragment underneath; popping the "homeFragment1" entry
            // returns here.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
            this.favResNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.mIvBmbNext) {
            // With a bundle the detail screen wins, even if favResNextFragment is
            // "AboutHomeFragment".
            if (favResBundle != null) {
                String next = favResBundle.getString("next");
                // Put into the shared bundle before it is handed to the new fragment, so the
                // detail screen can see it was opened from here.
                favResBundle.putString("favorite_page", "favoriteResourceFragment");
                if (next != null) {
                    // Map the stored resource type to the detail screen to reopen
                    int flag;
                    // The String switch is exact and case-sensitive, so "Normal Lab Values" and
                    // "Conversion Tables" must match with their spaces and capitals. An unknown
                    // name gives -1, which no case below handles, so the tap does nothing; a null
                    // "next" skips both switches.
                    switch (next) {
                        case "FavoriteMedicalWebViewFragment":
                            flag = 0;
                            break;
                        case "ResourceImageDetail":
                            flag = 1;
                            break;
                        case "Tables":
                            flag = 2;
                            break;
                        case "QuizzesCaseStudies":
                            flag = 3;
                            break;
                        case "Normal Lab Values":
                            flag = 4;
                            break;
                        case "LabTests":
                            flag = 5;
                            break;
                        case "Abbreviations":
                            flag = 6;
                            break;
                        case "Conversion Tables":
                            flag = 7;
                            break;
                        case "Audios":
                            flag = 8;
                            break;
                        case "Res3DModel":
                            flag = 9;
                            break;
                        default:
                            flag = -1;
                    }

                    // Each case adds its fragment on top of container_fragment under the back
                    // stack name "favoriteResourceFragment", so going back returns to this list.
                    // Only the web view, quiz and abbreviations fragments get a tag.
                    switch (flag) {
                        case 0:
                            FavoriteMedicalWebViewFragment medicalWebViewFragment = new FavoriteMedicalWebViewFragment();
                            medicalWebViewFragment.setArguments(favResBundle);
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, medicalWebViewFragment, "FavoriteMedicalWebViewFragment")
                                    .addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case 1:
                            ResourceImageDetail imageDetail = new ResourceImageDetail();
                            imageDetail.setArguments(favResBundle);
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, imageDetail)
                                    .addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case 2:
                            ResourceTableDetail tableDetail = new ResourceTableDetail();
                            tableDetail.setArguments(favResBundle);
                            getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, tableDetail)
                                    .addToBackStack("favoriteResourceFragment").commit();
                            break;
                        case 3:
                            QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                            quizzesQuestionFragment.setArguments(favResBundle);
                            // Calling addToBackStack before add has no effect on the result, since
                            // the transaction is applied as a whole on commit.
                            getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment")
                                    .add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                            break;
                        case 4:
                            LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                            labValuesDetailFragment.setArguments(favResBundle);
                            // Flags 4 to 8 wrap the commit in try, so an exception such as
                            // committing after the activity saved its state is printed and the
                            // screen does not open.
                            try {
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, labValuesDetailFragment)
                                        .addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 5:
                            ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                            labTestDetailFragment.setArguments(favResBundle);
                            try {
                                getFragmentManager().beginTransaction()
                                        .add(R.id.container_fragment, labTestDetailFragment)
                                        .addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            // Flags 6 and 7 both open a CommonWebView with the same bundle; only
                            // the abbreviations one is tagged.
                            CommonWebView abbreviationsWebView = new CommonWebView();
                            abbreviationsWebView.setArguments(favResBundle);
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment")
                                        .add(R.id.container_fragment, abbreviationsWebView, "AbbrevationsFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 7:
                            CommonWebView conversionWebView = new CommonWebView();
                            conversionWebView.setArguments(favResBundle);
                            try {
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment")
                                        .add(R.id.container_fragment, conversionWebView).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            try {
                                ResourceAudioDetailFragment audioDetailFragment = new ResourceAudioDetailFragment();
                                audioDetailFragment.setArguments(favResBundle);
                                getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment")
                                        .add(R.id.container_fragment, audioDetailFragment).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            // As the last case it needs no break.
                            Resource3DModelDetail modelDetail = new Resource3DModelDetail();
                            modelDetail.setArguments(favResBundle);
                            getFragmentManager().beginTransaction().add(R.id.container_fragment, modelDetail)
                                    .addToBackStack("favoriteResourceFragment").commit();
                    }
                }
            } else if (favResNextFragment.equals("AboutHomeFragment")) {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", favResNextFragment);
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(aboutBundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            FragmentManager fragmentManager = getFragmentManager();
            // With an empty back stack the previous button does nothing, so this screen is never
            // closed through the activity from here.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                try {
                    // Hands the step back to the activity's own back handling, which also works on
                    // the fragment back stack built by the transactions above.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
