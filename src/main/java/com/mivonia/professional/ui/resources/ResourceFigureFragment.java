/*
 * Shows a list of figures read from a JSON file on device storage, grouped under tag headings in
 * an expandable list. The spinner switches the grouping between two modes, and each change
 * rebuilds the groups and the adapter. onCreateView must bind the views and fill the spinner
 * before the file is loaded, because building the list reads the spinner's selection. Tapping a
 * figure adds a detail fragment on top and keeps its arguments, so the Next button can reopen it
 * later. The toolbar title is saved when the fragment attaches and is chosen again when it
 * detaches, from stored navigation keys.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The list view and the Next button are held in static fields, so other classes can reach the
 * views of the most recently created instance through the static getters.
 */
@SuppressWarnings("Duplicates")
public class ResourceFigureFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the two grouping labels; its current selection is what setListView compares against
     * the by-section and by-name strings.
     */
    private Spinner mTopSpinner;
    /**
     * Maps a group index to that group's figures, with keys 0..n-1 in the same order as the sorted
     * heading list given to the adapter. It is rebuilt on every setListView call, and onChildClick
     * looks it up by the clicked group position.
     */
    private HashMap<Integer, List<MediaResponse>> resFigChildList;
    private TextView resFigTextView;
    private StorageUtil mStore;
    private View resFigRootView;
    /**
     * Parsed contents of figures.json; stays null if reading or parsing throws, in which case
     * setListView builds nothing.
     */
    private List<MediaResponse> resFigMediaList;
    /**
     * resFigParentTitle is the toolbar text captured in onAttach (empty if that failed);
     * resFigNextFragment becomes "AboutHomeFragment" once the About button is used and steers the
     * Next button.
     */
    private String resFigParentTitle = "", resFigNextFragment = "";
    /**
     * Arguments of the last detail fragment opened from the list; Next reopens it while it is
     * non-null, and About clears it.
     */
    private Bundle resFigNextFragmentBundle = null;
    /**
     * Filled in initialization in the order by-section, by-name, so the spinner's default first
     * entry is by-section.
     */
    private List<String> resFigSpinnerValue = new ArrayList<>();
    static ImageView resFigNext;
    static ExpandableListView resFigListView;

    /**
     * Returns null until an instance has run onCreateView.
     */
    public static ExpandableListView getResFigListView() {
        return resFigListView;
    }

    public static ImageView getResFigNext() {
        return resFigNext;
    }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         resFigRootView = inflater.inflate(R.layout.resource_figure_list, container, false);
         initialization();
         getFiguresList();
         setOnClickListener();
         return resFigRootView;
     }

     private void setOnClickListener() {
         resFigListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
             @Override
             public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                 // Hides the Next button and the list from accessibility services while the detail
                 // fragment is shown on top of them.
                 resFigNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                 resFigListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                 // The group position works directly as a map key because setListView stores
                 // groups under their sorted index.
                 MediaResponse mediaResponse = resFigChildList.get(groupPosition).get(childPosition);
                 ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                 // The guard tests only that the parsed list is non-empty; the clicked child was
                 // already fetched above.
                 if (resFigMediaList != null&&resFigMediaList.size() != 0) {
                     mStore.setString("HomeFav", "HomeFav");
                     // Stores "HomePage" under "Home"; onDetach matches that value against none of
                     // its named cases, so the title then comes from the fallback branch.
                     mStore.setString("Home", "HomePage");
                     Bundle resFigImgBundle = new Bundle();
                     resFigImgBundle.putSerializable("mediaResponse", mediaResponse);
                     resFigImgBundle.putString("Clicked", "FiguresClicked");
                     mStore.setString("HeaderName",mediaResponse.getTitle());
                     resourceImageDetail.setArguments(resFigImgBundle);
                     // Keeps the bundle so the Next button can open this same figure again without
                     // another list tap.
                     resFigNextFragmentBundle = resFigImgBundle;
                     // Adds rather than replaces, so this list stays underneath; the back stack
                     // entry lets Back remove the detail fragment.
                     getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceImageDetail).addToBackStack("imageResFragment").commit();
                     resFigNext.setVisibility(View.VISIBLE);
                 }
                 // Returning false reports the click as not consumed.
                 return false;
             }
         });
         mTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                 // Rebuilds groups and adapter for whichever mode is now selected; a spinner can
                 // report its first selection after layout, which runs the build once more.
                 setListView();
             }

             @Override
             public void onNothingSelected(AdapterView<?> adapterView) {

             }
         });

     }

     /**
      * Reads filesDirectory/VERSION2/Json/figures.json and parses it into a list of MediaResponse.
      */
     private void getFiguresList() {
         try {
             File mediaJsonDirectory = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);

             // When the folder is missing the back stack is popped, but execution still goes on to
             // the read below. Any exception from reading or parsing is caught and printed, and
             // resFigMediaList is left as it was.
             if (!mediaJsonDirectory.exists()) {
                 getFragmentManager().popBackStack();

             }
             //Media Figures
             File bundledirectory = new File(mediaJsonDirectory.getAbsolutePath(), "Json");
             File mediaJsonFile = new File(bundledirectory.getAbsolutePath(), "figures.json");
             String mediaResponseString = HomeActivity.readFile(mediaJsonFile.getAbsolutePath());
             Gson gson = new Gson();
             // The anonymous TypeToken subclass gives Gson the full generic type
             // List<MediaResponse>, which a plain class literal cannot express.
             resFigMediaList = gson.fromJson(mediaResponseString, new TypeToken<List<MediaResponse>>() {
             }.getType());
             // Needs the spinner adapter set in initialization, since setListView reads the
             // selected item.
             setListView();
         } catch (Exception e) {
             e.printStackTrace();
         }
     }


     /**
      * Binds the views from the inflated root. The toolbar text view belongs to the activity, so
      * it is found through getActivity().
      */
     private void initialization() {
         resFigListView = (ExpandableListView) resFigRootView.findViewById(R.id.mIflListView);
         mTopSpinner = (Spinner) resFigRootView.findViewById(R.id.tvTitle);
         resFigNext = (ImageView) resFigRootView.findViewById(R.id.mIvBmbNext);
         ImageView resFigPrevious = (ImageView) resFigRootView.findViewById(R.id.mIvBmbPrevious);
         ImageView resFigAbout = (ImageView) resFigRootView.findViewById(R.id.mIvLcAbout);
         resFigTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
         resFigTextView.setText(R.string.figures);
         resFigTextView.setContentDescription(getString(R.string.figures) + getString(R.string.header));
         // Shared key-value store, used later for the "Home", "HomeFav", "HeaderName" and
         // "AboutClicked" keys.
         mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
         resFigPrevious.setOnClickListener(this);
         resFigAbout.setOnClickListener(this);
         resFigNext.setOnClickListener(this);
         resFigSpinnerValue.add(getString(R.string.bysection));
         resFigSpinnerValue.add(getString(R.string.byname));
        // Must run after both labels are added, because the adapter is built over this list.
        createSpinner(mTopSpinner, resFigSpinnerValue);

    }

    /**
     * Wraps the labels in an ArrayAdapter using the platform's standard spinner layouts; with no
     * explicit selection the first label is shown.
     */
    private void createSpinner(Spinner spinner, List<String> list) {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            resFigTextView = (TextView) activity.findViewById(R.id.toolbartext);
            resFigParentTitle = resFigTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes the parent ResourceFragment's figures and next views reachable by
            // accessibility services again.
            if (ResourceFragment.getResFigures() != null) {
                ResourceFragment.getResFigures().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (resFigParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    resFigTextView.setText(getString(R.string.figures));
                    resFigTextView.setContentDescription(getString(R.string.figures) + getString(R.string.header));
                } else {
                    resFigTextView.setText(resFigParentTitle);
                    resFigTextView.setContentDescription(resFigParentTitle + getString(R.string.header));
                }
            } else if (!resFigParentTitle.equalsIgnoreCase("")
                    && !resFigParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resFigTextView.setText(R.string.videos);
                    resFigTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resFigTextView.setText(R.string.resources);
                    resFigTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resFigTextView.setText(R.string.news);
                    // The content description uses the news_commentary string while the text uses
                    // news.
                    resFigTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resFigTextView.setText(R.string.favourites);
                    resFigTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resFigTextView.setText(R.string.calculators);
                    resFigTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resFigTextView.setText(R.string.medical_topics);
                    resFigTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resFigTextView.setText(R.string.other_languages);
                    resFigTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resFigTextView.setText(R.string.settings);
                    resFigTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resFigTextView.setText(R.string.about_the_merck_manuals);
                    resFigTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resFigTextView.setText(R.string.faq);
                    resFigTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resFigTextView.setText(R.string.sync_now);
                    resFigTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Unmatched "Home" values fall back to the parent title captured in onAttach.
                    resFigTextView.setText(resFigParentTitle);
                    resFigTextView.setContentDescription(resFigParentTitle + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resFigTextView.setText(R.string.videos);
                    resFigTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resFigTextView.setText(R.string.resources);
                    resFigTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resFigTextView.setText(R.string.news);
                    resFigTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resFigTextView.setText(R.string.other_languages);
                    resFigTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resFigTextView.setText(R.string.favourites);
                    resFigTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resFigTextView.setText(R.string.settings);
                    resFigTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resFigTextView.setText(R.string.calculators);
                    resFigTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resFigTextView.setText(R.string.medical_topics);
                    resFigTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resFigTextView.setText(R.string.about_the_merck_manuals);
                    resFigTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resFigTextView.setText(R.string.faq);
                    resFigTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resFigTextView.setText(R.string.sync_now);
                    resFigTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    resFigTextView.setText(getString(R.string.resources));
                    resFigTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the toolbar again and sets Figures on every resume, for example when Back removes a
     * detail fragment added above this one.
     */
    public void onResume() {
        super.onResume();
        try {
            resFigTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resFigTextView.setText(R.string.figures);
            resFigTextView.setContentDescription(getString(R.string.figures) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        String resFigName = mTopSpinner.getSelectedItem().toString();
        if (resFigMediaList !=null) {
            //sort by name
            if (resFigName.equals(getString(R.string.byname))) {
                List<String> figTitle = new ArrayList<>();

                // A fresh map replaces the old one, so groups from the other mode never linger.
                resFigChildList = new HashMap<>();

                // Collects each distinct tag once, keeping the first occurrence. A figure
                // without a tag gets no group.
                for (MediaResponse figuresResponse : resFigMediaList) {

                    String resfigTitle = figuresResponse.getTag();
                    if (resfigTitle != null && !figTitle.contains(resfigTitle)) {
                        figTitle.add(resfigTitle);
                    }
                }
                //child add
                if (figTitle.size() != 0) {
                    // Case-insensitive order, e.g. "beta", "Alpha" becomes "Alpha", "beta"; this
                    // order fixes both the headings and the map keys.
                    Collections.sort(figTitle, String.CASE_INSENSITIVE_ORDER);
                    int groupCount = 0;
                    for (String group : figTitle) {
                        List<MediaResponse> tempResponseList = new ArrayList<>();
                        // In this mode a whole tag is one heading, so a tag such as "Heart|Lung"
                        // forms its own group and is not split.
                        for (MediaResponse mediaResponse : resFigMediaList) {
                            if (group
                                    .equals(mediaResponse.getTag())) {
                               tempResponseList.add(mediaResponse);
                            }
                        }
                        // The key is the heading's position in the sorted list, which keeps the
                        // map and the headings aligned.
                        resFigChildList.put(groupCount, tempResponseList);
                        groupCount++;
                    }
                }
                // The adapter gets the headings and the map, with false here and true in the
                // section mode.
                ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), figTitle, resFigChildList,false);
                resFigListView.setAdapter(resourceImageAdapter);
            } else if (resFigName.equals(getString(R.string.bysection))) {

                List<String> tagList = new ArrayList<>();
                resFigChildList = new HashMap<>();
                if (resFigMediaList != null) {
                    for (MediaResponse mediaResponse : resFigMediaList) {
                        if (mediaResponse.getTag() != null && !mediaResponse.getTag().isEmpty()) {
                            if (mediaResponse.getTag().contains("|")) {
                                // Splits multi-part tags, e.g. "Heart|Lung" adds the headings
                                // "Heart" and "Lung". Empty pieces are kept, so "Heart|" also adds
                                // "".
                                Iterable<String> tempList = Lists.newArrayList(Splitter.on("|").split(mediaResponse.getTag()));
                                for (String tag : tempList) {
                                    if (!tagList.contains(tag)) {
                                        tagList.add(tag);
                                    }
                                }
                            } else {
                                if (!tagList.contains(mediaResponse.getTag())) {
                                    tagList.add(mediaResponse.getTag());
                                }
                            }
                        }
                    }
                    // With no tags at all the map stays empty, and the adapter is still set below
                    // with an empty heading list.
                    if (tagList.size() != 0) {
                        //==================  Sorting the list ==========================
                        Collections.sort(tagList, String.CASE_INSENSITIVE_ORDER);
                        int groupCount = 0;
                        for (String group : tagList) {
                            List<MediaResponse> tempResponseList = new ArrayList<>();
                            for (MediaResponse mediaResponse : resFigMediaList) {
                                // Children are matched on each piece of a pipe-separated tag.
                                if (mediaResponse.getTag() != null && Splitter.on("|").splitToList(mediaResponse.getTag()).contains(group)) {
                                    // A figure with several tag pieces is added to each matching
                                    // group, so it can appear more than once in the list.
                                    tempResponseList.add(mediaResponse);
                                }
                            }
                            resFigChildList.put(groupCount, tempResponseList);
                            groupCount++;
                        }
                    }

                    //================= for setting list =================================
                    ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(getActivity(), tagList, resFigChildList,true);
                    // Replaces the adapter, which collapses any groups that were open.
                    resFigListView.setAdapter(resourceImageAdapter);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                // Clearing the detail bundle makes Next open About rather than the last figure.
                resFigNextFragmentBundle = null;
                Bundle aboutBundle = new Bundle();
                // The bundle receives the value from before this tap: the first About tap passes
                // "", and later taps pass "AboutHomeFragment".
                aboutBundle.putString("nextFragment", resFigNextFragment);
                resFigNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(aboutBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                // Shows Next so About can be reopened after returning to this list.
                resFigNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbNext:
                // Next prefers the last opened figure, then About if it was opened before; with
                // neither it does nothing.
                if (resFigNextFragmentBundle != null) {
                    resFigNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resFigListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                    resourceImageDetail.setArguments(resFigNextFragmentBundle);
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceImageDetail).addToBackStack("imageResFragment").commit();
                } else if (resFigNextFragment.equals("AboutHomeFragment")) {
                    Bundle abBundle = new Bundle();
                    abBundle.putString("nextFragment", resFigNextFragment);
                    AboutHomeFragment aboutHomeFragment3 = new AboutHomeFragment();
                    aboutHomeFragment3.setArguments(abBundle);
                    // Reopens About with "AboutHomeFragment" as its nextFragment argument, under a
                    // different back stack name than the About button uses.
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment3, "AboutHomeFragment").addToBackStack("resourceCaseStudiesFragment").commit();
                }

                break;
            case R.id.mIvBmbPrevious:
                // Goes back only when the back stack has entries, so Previous never goes back past
                // the first screen.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getActivity().onBackPressed();
                break;

        }
    }
}
