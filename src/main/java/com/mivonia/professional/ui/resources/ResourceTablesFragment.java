/*
 * Shows a list of table entries read from a JSON file on disk, grouped under expandable section
 * headings, with a spinner that switches between two ways of grouping them. onCreateView finds the
 * views and fills the spinner first, then getTableList parses tables.json into resTableMediaList,
 * and then setListView builds the group names and resTableChildList for the adapter. Group and
 * child clicks add a ResourceTableDetail fragment on top with the chosen MediaResponse and keep
 * its Bundle, so the next arrow can reopen it. onAttach saves the toolbar title, onResume replaces
 * it, and onDetach picks the title to put back using that saved title and the "Home" and
 * "AboutClicked" values in StorageUtil.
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class represents a fragment for resource tables
 *
 */

public class ResourceTablesFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Static, so every instance shares it; each run of initialization overwrites it, and the
     * static getter hands out whichever view was found last.
     */
    static ExpandableListView resTableListView; //expandable listView
    private TextView resTableTextView;
    private Spinner resTableTopSpinner;
    /**
     * The two labels are compared as literal strings in setListView and onGroupClick, so renaming
     * a label here means changing those comparisons too.
     */
    private List<String> resTableSpinnerValue = new ArrayList<String>();
    /**
     * Toolbar text captured in onAttach before onResume overwrites it; onDetach compares against
     * it and may put it back.
     */
    private String resTableParentTitle = "";
    /**
     * Empty until the About button is clicked, then "AboutHomeFragment"; the next arrow checks
     * this value only when no detail Bundle is kept.
     */
    private String resTableNextFragment = "";
    static ImageView resTableNext;
    /**
     * Arguments of the last detail fragment opened; while it is non-null the next arrow reopens
     * that detail, and an About click sets it back to null.
     */
    private Bundle resTableNextFragmentBundle = null;
    private View resTableRootView;
    /**
     * Entries parsed from tables.json; it stays null if reading or parsing throws, and setListView
     * then leaves the list view untouched.
     */
    private List<MediaResponse> resTableMediaList;
    /**
     * Keyed by group index 0..n-1 in the same sorted order as the group names passed to the
     * adapter, so a group position reported by the list view indexes straight into it.
     */
    private HashMap<Integer, List<MediaResponse>> resTableChildList;
    /**
     * Key-value store holding the "Home", "HomeFav" and "AboutClicked" entries that the click
     * handlers and onDetach read and write.
     */
    private StorageUtil mStore;

    /**
     * Returns the list view
     *
     * @return - value of listview
     */
    public static ExpandableListView getResTableListView() {
        // Null until some instance has run onCreateView, because only initialization assigns it.
        return resTableListView;
    }

    /**
     * Returns the value of next button
     *
     * @return - value next button
     */
    public static ImageView getResTableNext() {
        // Also assigned only in initialization, so callers must handle null before any view
        // exists.
        return resTableNext;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: initialization sets up the spinner and list view, which setListView
        // (called from getTableList) reads, and listeners are attached last, after the data is in
        // place.
        resTableRootView = inflater.inflate(R.layout.resource_table_list,
                container, false);
        initialization();
        getTableList();
        setOnClickListener();
        return resTableRootView;
    }

    /**
     * Sets the onclick listener for the components
     */
    private void setOnClickListener() {
        resTableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * android.widget.ExpandableListView.OnGroupClickListener
                     * #onGroupClick(android.widget.ExpandableListView,
                     * android.view.View, int, long)
                     */
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int pos, long id) {
                        // Only the "By name" mode opens a detail on a group click; in "By section"
                        // mode nothing happens here and the false return lets the list just expand
                        // or collapse.
                        if (resTableTopSpinner.getSelectedItem().toString()
                                .equals("By name")) {
                            // In "By name" mode a group click opens the detail straight away. It
                            // uses the first entry of the tapped group, in the sorted group order.
                            MediaResponse resTableMedia = resTableChildList
                                    .get(pos).get(0);
                            ResourceTableDetail resDetail = new ResourceTableDetail();
                            // The guard covers only the whole list being non-empty; the next arrow
                            // is still made visible below even when no detail was opened.
                            if (resTableMediaList != null
                                    && resTableMediaList.size() != 0) {
                                Bundle args = new Bundle();
                                args.putSerializable("mediaResponse",
                                        resTableMedia);
                                resDetail.setArguments(args);
                                // Kept so that the next arrow can add the same detail again after
                                // the user goes back.
                                resTableNextFragmentBundle = args;
                                try {
                                    // add rather than replace keeps this fragment under the
                                    // detail, and the back stack entry lets back remove the detail
                                    // and show this list again.
                                    getActivity()
                                            .getFragmentManager()
                                            .beginTransaction()
                                            .add(R.id.container_fragment,
                                                    resDetail)
                                            .addToBackStack("tableResFragment")
                                            .commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Turns the next arrow on; from here on it has a Bundle to reopen.
                            resTableNext.setVisibility(View.VISIBLE);
                        }
                        // Returning false keeps the list view's default expand/collapse behaviour
                        // for the tapped group.
                        return false;
                    }
                });

        resTableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * android.widget.ExpandableListView.OnChildClickListener
                     * #onChildClick(android.widget.ExpandableListView,
                     * android.view.View, int, int, long)
                     */
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // Hides the list and the next arrow, with their children, from
                        // accessibility services, so focus goes to the detail fragment added on
                        // top.
                        resTableListView
                                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        resTableNext
                                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        // groupPosition indexes resTableChildList in the adapter's sorted group
                        // order, and childPosition picks within that group's list in the order the
                        // entries appear in the JSON.
                        MediaResponse resTableMedia = resTableChildList
                                .get(groupPosition).get(childPosition);
                        ResourceTableDetail resDetail = new ResourceTableDetail();
                        // Writes "HomePage" under "Home"; in onDetach that value matches none of
                        // the named cases, so with a saved parent title such as the resources
                        // title, onDetach falls through to putting that saved title back.
                        mStore.setString("HomeFav", "HomeFav");
                        mStore.setString("Home", "HomePage");
                        if (resTableMediaList != null
                                && resTableMediaList.size() != 0) {
                            Bundle args = new Bundle();
                            args.putSerializable("mediaResponse", resTableMedia);
                            resDetail.setArguments(args);
                            resTableNextFragmentBundle = args;
                            try {
                                getActivity()
                                        .getFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.container_fragment, resDetail)
                                        .addToBackStack("tableResFragment")
                                        .commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Shown even when the list guard above fails and no Bundle was kept.
                        resTableNext.setVisibility(View.VISIBLE);

                        return false;
                    }

                });

        // Every reported selection rebuilds the adapter from the already parsed resTableMediaList;
        // the file is not read again.
        resTableTopSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected
                     * (android.widget.AdapterView, android.view.View, int,
                     * long)
                     */
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int pos, long id) {
                        // The spinner can report a selection without a user touch once its adapter
                        // is set, so setListView may run again right after getTableList has run
                        // it.
                        setListView();
                    }

                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected
                     * (android.widget.AdapterView)
                     */
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
    }

    /**
     * Read json from the disk
     */
    private void getTableList() {
        try {
            // The file read is filesDirectory/VERSION2/Json/tables.json, built from these path
            // steps.
            File mediaFile = new File(ProfessionalApplication.filesDirectory,
                    Configuration.VERSION2);
            // Popping the back stack does not leave this method; the read below is still
            // attempted, and any exception it throws is caught at the end.
            if (!mediaFile.exists()) {
                getFragmentManager().popBackStack();
            }
            File extDir = new File(mediaFile.getAbsolutePath(), "Json");
            String homePath = HomeActivity.readFile(new File(
                    extDir.getAbsolutePath(), "tables.json").getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<MediaResponse>, which
            // Gson needs to build MediaResponse objects rather than plain maps.
            Type audioListType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            resTableMediaList = gson.fromJson(homePath, audioListType);

            // Called here so the list is filled as soon as the data is parsed; if parsing throws,
            // this call is skipped.
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the components
     */
    private void initialization() {
        try {
            // Assigns the static fields, replacing any views kept from an earlier instance.
            resTableListView = (ExpandableListView) resTableRootView
                    .findViewById(R.id.ElRtlTables);
            resTableNext = (ImageView) resTableRootView
                    .findViewById(R.id.mIvBmbNext);
            ImageView resTablePrevious = (ImageView) resTableRootView
                    .findViewById(R.id.mIvBmbPrevious);
            ImageView resTableAbout = (ImageView) resTableRootView
                    .findViewById(R.id.mIvLcAbout);
            // The toolbar text belongs to the activity layout, not this fragment's root view, so
            // it is looked up on the activity.
            resTableTextView = (TextView) getActivity().findViewById(
                    R.id.toolbartext);
            resTableTopSpinner = (Spinner) resTableRootView
                    .findViewById(R.id.tvTitle);
            // Uses the application context, so the store does not hold on to the activity.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            resTableTextView.setText(R.string.tables);

            resTableTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));

            // Cleared first because onCreateView can run again on the same instance, for example
            // after coming back from the back stack; without this the labels would be duplicated
            // in the spinner.
            resTableSpinnerValue.clear();
            resTableSpinnerValue.add("By section");
            resTableSpinnerValue.add("By name");


            // "By section" is at index 0, so it is the selection the list is first built with.
            createSpinner(resTableTopSpinner, resTableSpinnerValue);

            // When the view is created again after a detail was opened, the next arrow is shown
            // again so that detail can be reopened.
            if (resTableNextFragmentBundle != null) {
                resTableNext.setVisibility(View.VISIBLE);
            }


            // All three buttons share onClick, which tells them apart by view id.
            resTableAbout.setOnClickListener(this);
            resTablePrevious.setOnClickListener(this);
            resTableNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and populates the list view according to the selected item of
     * the spinner
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // "By name" makes one group per distinct section name string, taken as is, while "By
        // section" splits names on "|" and lists an entry under each part. Example with section
        // names "Cardio|Renal", "renal" and "Cardio": by name the groups sort case-insensitively
        // to "Cardio", "Cardio|Renal", "renal"; by section they are "Cardio" (entries 1 and 3),
        // "Renal" (entry 1) and "renal" (entry 2), since contains and equals are case-sensitive.
        ResourceImageAdapter mAdapter;
        String groupSelection = resTableTopSpinner.getSelectedItem().toString();
        // With no parsed data, the list view keeps whatever adapter it already had.
        if (resTableMediaList != null) {
            if (groupSelection.equals("By name")) {
                List<String> group = new ArrayList<>();
                // A new map each time, so groups from the previous mode do not remain when the
                // mode changes.
                resTableChildList = new HashMap<>();
                int groupPosition = 0;
                for (MediaResponse resTableMedia : resTableMediaList) {
                    String groupEntry = resTableMedia.getSectionName();

                    // Entries with a null section name are left out of every group; duplicates are
                    // checked with List.contains, a linear scan per entry.
                    if (groupEntry != null && !group.contains(groupEntry)) {
                        //if the ArrayList group doesn't already have groupEntry in it
                        group.add(groupEntry); //add groupEntry to ArrayList group
                    }
                }


                if (group.size() != 0) {
                    // Sorted before the positions are assigned, so the keys 0..n-1 follow
                    // alphabetical order, ignoring case.
                    Collections
                            .sort(group, String.CASE_INSENSITIVE_ORDER);
                    for (String groupName : group) {

                        List<MediaResponse> child = new ArrayList<>();

                        // Each group rescans the whole list, so the work grows with groups times
                        // entries; matching uses exact equals on the full name.
                        for (MediaResponse resTableMedia : resTableMediaList) {
                            if (groupName.equals(resTableMedia.getSectionName())) {
                                child.add(resTableMedia);
                            }

                        }

                        //add the concatenated children to the hash map
                        resTableChildList.put(groupPosition, child);
                        groupPosition++; //move on to next group

                    }
                }

                // When no group was found, the adapter still gets an empty group list and empty
                // map, so the list shows no rows.
                mAdapter = new ResourceImageAdapter(
                        getActivity(), group,
                        resTableChildList, false);
                resTableListView.setAdapter(mAdapter);
            } else if (groupSelection.equals("By section")) {

                List<String> group = new ArrayList<>();
                resTableChildList = new HashMap<>();
                int groupPosition = 0;
                if (resTableMediaList != null) {

                    for (MediaResponse rtm : resTableMediaList) {
                        // Null and empty section names are skipped; a name whose parts are empty,
                        // such as "A|", still adds an empty-string group because the splitter
                        // keeps empty pieces.
                        if (rtm.getSectionName() != null
                                && !rtm.getSectionName().isEmpty()) {
                            if (rtm.getSectionName().contains("|")) {
                                List<String> t = Lists.newArrayList(Splitter
                                        .on("|").split(rtm.getSectionName()));
                                for (String b : t) {
                                    if (!group.contains(b)) {
                                        group.add(b);
                                    }
                                }
                            } else {
                                if (!group.contains(rtm.getSectionName())) {
                                    group.add(rtm.getSectionName());
                                }
                            }
                        }

                    }


                }
                if (group.size() != 0) {
                    // Same sorting as the "By name" branch; for names that differ only in case,
                    // the sort is stable and keeps the order they were first met in.
                    Collections
                            .sort(group, String.CASE_INSENSITIVE_ORDER);
                    for (String s : group) {
                        List<MediaResponse> child = new ArrayList<>();
                        for (MediaResponse temp2 : resTableMediaList) {
                            // Splits every entry's name again for each group and checks exact
                            // membership, so an entry with "Cardio|Renal" lands in both the
                            // "Cardio" and "Renal" groups.
                            if (temp2.getSectionName() != null
                                    && Splitter.on("|").splitToList(temp2.getSectionName()).contains(s)) {

                                child.add(temp2);
                            }

                        }
                        // The positions match the sorted group list, which onChildClick relies on
                        // when it looks up the tapped entry.
                        resTableChildList.put(groupPosition, child);
                        groupPosition++;


                    }
                }
                mAdapter = new ResourceImageAdapter(
                        getActivity(), group,
                        resTableChildList, true);
                resTableListView.setAdapter(mAdapter);
            }
        }

    }


    /**
     * Creates spinner
     *
     * @param spinner - spinner variable
     * @param data    - data associated to spinner
     */
    private void createSpinner(Spinner spinner, List<String> data) {
        try {
            // Backed by the given list, so the spinner shows the labels in their list order.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, data);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, while the toolbar still shows the previous screen's title.
        super.onAttach(activity);
        try {
            resTableTextView = (TextView) activity
                    .findViewById(R.id.toolbartext);
            // Saves that title for onDetach; if the toolbar view is not found, the exception is
            // caught and the saved title stays empty.
            resTableParentTitle = resTableTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * (non-Javadoc)
     *
     * @see android.app.Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes the tables and next views exposed by ResourceFragment visible to accessibility
            // services again, if they exist.
            if (ResourceFragment.getResTables() != null) {
                ResourceFragment.getResTables()
                        .setImportantForAccessibility(
                                View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext()
                        .setImportantForAccessibility(
                                View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // After an About visit, the flag is cleared and the title becomes the tables title
            // when the saved title matches the resources title (ignoring case); otherwise the
            // saved title itself is put back.
            if (mStore.getBoolean("AboutClicked") == true) {
                resTableNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (resTableParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    resTableTextView.setText(getString(R.string.tables));
                    resTableTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));
                } else {
                    resTableTextView.setText(resTableParentTitle);
                    resTableTextView.setContentDescription(resTableParentTitle + getString(R.string.header));
                }
            } else if (!resTableParentTitle.equalsIgnoreCase("")
                    && !resTableParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resTableTextView
                            .setText(R.string.videos);
                    resTableTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resTableTextView
                            .setText(R.string.resources);
                    resTableTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resTableTextView
                            .setText(R.string.news);
                    // The visible text uses the news string, but the spoken description uses the
                    // news commentary string.
                    resTableTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resTableTextView
                            .setText(R.string.favourites);
                    resTableTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resTableTextView
                            .setText(R.string.calculators);
                    resTableTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resTableTextView
                            .setText(R.string.other_languages);
                    resTableTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "MedicalTopics")) {
                    resTableTextView
                            .setText(R.string.medical_topics);
                    resTableTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resTableTextView
                            .setText(R.string.settings);
                    resTableTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resTableTextView.setText(R.string.about_the_merck_manuals);
                    resTableTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resTableTextView
                            .setText(R.string.faq);
                    resTableTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resTableTextView
                            .setText(R.string.sync_now);
                    resTableTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    resTableTextView.setText(resTableParentTitle);
                    resTableTextView.setContentDescription(resTableParentTitle + getString(R.string.header));
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                resTableTextView
                        .setText(R.string.videos);
                resTableTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                resTableTextView
                        .setText(R.string.resources);
                resTableTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                resTableTextView
                        .setText(R.string.news);
                resTableTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                resTableTextView
                        .setText(R.string.settings);
                resTableTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                resTableTextView
                        .setText(R.string.favourites);
                resTableTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                resTableTextView
                        .setText(R.string.calculators);
                resTableTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase( "MedicalTopics")) {
                resTableTextView
                        .setText(R.string.medical_topics);
                resTableTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                resTableTextView.setText(R.string.about_the_merck_manuals);
                resTableTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase( "AppsList")) {
                resTableTextView
                        .setText(R.string.other_languages);
                resTableTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                resTableTextView
                        .setText(R.string.faq);
                resTableTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                resTableTextView
                        .setText(R.string.sync_now);
                resTableTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else {
                // Covers any "Home" value not named above, including the "HomePage" written by
                // onChildClick.
                resTableTextView.setText(getString(R.string.resources));
                resTableTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     *
     * (non-Javadoc)
     *
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looked up again on each resume, because the activity's toolbar may have been
            // relabelled by a fragment shown over this one.
            resTableTextView = (TextView) getActivity().findViewById(
                    R.id.toolbartext);
            // Every resume puts the tables title back, overriding whatever the screen on top had
            // set.
            resTableTextView.setText(R.string.tables);
            resTableTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three buttons wired up in initialization; clicks from any
        // other view do nothing.
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                // Cleared so the next arrow goes to About instead of a detail that was opened
                // earlier.
                resTableNextFragmentBundle = null;
                Bundle bundle = new Bundle();
                // Passes the value from before this click: the first About click sends an empty
                // string, and later clicks send "AboutHomeFragment", because the field is updated
                // only on the next line.
                bundle.putString("nextFragment", resTableNextFragment);
                resTableNextFragment = "AboutHomeFragment";
                Fragment fragment = new AboutHomeFragment();
                fragment.setArguments(bundle);
                // The "AboutHomeFragment" tag lets the fragment manager find this fragment later
                // by tag.
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, fragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                resTableNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbPrevious:
                // Leaves it to the activity's back handling, which pops the top back stack entry
                // if there is one.
                this.getActivity().onBackPressed();
                break;
            case R.id.mIvBmbNext:
                // A kept detail Bundle takes priority over reopening About.
                if (resTableNextFragmentBundle != null) {
                    resTableListView
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resTableNext
                            .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    Fragment resDetail = new ResourceTableDetail();
                    // Hands the same Bundle object to each new detail fragment, without copying
                    // it.
                    resDetail.setArguments(resTableNextFragmentBundle);
                    try {
                        getActivity()
                                .getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, resDetail)
                                .addToBackStack("tableResFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resTableNextFragment.equals("AboutHomeFragment")) {
                    // Reuses the bundle and fragment locals declared in the About case, which is
                    // legal because switch cases share one scope; they must be assigned here
                    // because that case's code did not run.
                    bundle = new Bundle();
                    bundle.putString("nextFragment", resTableNextFragment);
                    fragment = new AboutHomeFragment();
                    fragment.setArguments(bundle);

                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment, fragment, "AboutHomeFragment")
                            .addToBackStack("resourceImageDetail").commit();
                }
                break;
        }

    }
}
