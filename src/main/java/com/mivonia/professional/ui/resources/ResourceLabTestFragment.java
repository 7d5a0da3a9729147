/*
 * Shows a list of lab tests, read from a labtest.json file under the app's files directory and
 * grouped into expandable sections, and opens a detail fragment when a test is tapped.
 * onCreateView wires the views first, then parses the JSON with Gson into LabtestModel objects and
 * builds section headers and child lists in setListView, which the spinner runs again whenever the
 * ordering choice changes. The Next and About buttons reuse the last detail bundle or About choice
 * kept in fields, and Previous goes back. Two static fields expose the list and the Next button to
 * other classes. onAttach saves the toolbar title, onResume replaces it, and onDetach restores a
 * title chosen from stored navigation state.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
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
import com.mivonia.professional.ui.model.LabtestModel;
import com.mivonia.professional.ui.resources.adapter.LabTestAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that owns the lab test screen and handles clicks on its About, Next and Previous image
 * buttons through onClick.
 */
public class ResourceLabTestFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so other classes can reach the list through getMlabtestListView(). Each onCreateView
     * overwrites it, and onDestroyView of the instance that set it clears it again.
     */
    static ExpandableListView mlabtestListView;
    private View mlabtestRootView;
    /**
     * Child rows per section, keyed by the header's position in the sorted header list (0, 1,
     * 2...), so onChildClick can look a row up straight from groupPosition.
     */
    private HashMap<Integer, List<LabtestModel>> labtestChildList;
    /**
     * Every parsed lab test, in file order; null when the JSON could not be read or parsed, in
     * which case setListView builds nothing.
     */
    private List<LabtestModel> labtestList;
    /**
     * Set to "AboutHomeFragment" by the About button so that Next can reopen About later; empty
     * until then.
     */
    private String labtestNextFragment = "";
    /**
     * Arguments of the last opened detail screen; while non-null, Next reopens that detail in
     * preference to About.
     */
    private Bundle labtestNextFragmentBundle = null;
    private TextView labtestTextView;
    /**
     * Toolbar title captured in onAttach before onResume overwrites it, used by onDetach to decide
     * which title to put back.
     */
    String parentTitle;
    /**
     * Filled by initialization with the two ordering labels; the by-section label is added first,
     * so the spinner starts on it.
     */
    private List<String> labtestSpinnerValue = new ArrayList<>();
    private StorageUtil mStore;
    private ImageView labtestPrevious;
    private Spinner labtestSpinner;
    /**
     * Static like the list so that getLabtestNext can hand it to other classes; onDestroyView
     * clears it together with the list.
     */
    static ImageView labtestNext;

    /**
     * Returns null while no view created by this class is alive.
     */
    public static ExpandableListView getMlabtestListView() {
        return mlabtestListView;
    }

    /**
     * Returns null while no view created by this class is alive.
     */
    public static ImageView getLabtestNext() {
        return labtestNext;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        // The fragment reuses the calculators layout, so the ids looked up below are the ones that
        // layout defines.
        mlabtestRootView = layoutInflater.inflate(R.layout.fragment_calculators, viewgroup, false);
        // initialization must run before the two calls below, because setListView reads the
        // spinner and the list view that it assigns.
        initialization();
        getlabTestList();
        setOnClickListener();
        return mlabtestRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity against this root's own list, so an instance destroyed after a
        // newer one was created leaves the newer instance's static views in place.
        if (mlabtestRootView != null && mlabtestListView == mlabtestRootView.findViewById(R.id.calculators_list)) {
            mlabtestListView = null;
            labtestNext = null;
        }
    }

    private void setOnClickListener() {
        labtestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds headers and adapter from the already parsed labtestList on every
                // selection; the file is not read again.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mlabtestListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Hides the list and Next button from accessibility services because the detail
                // fragment is added on top of this view rather than replacing it.
                mlabtestListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                labtestNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // Looks the row up by group key and child index, which holds only while the keys
                // put in setListView match the adapter's group order.
                LabtestModel labtestModel = labtestChildList.get(groupPosition).get(childPosition);
                ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                // The detail is opened only when some tests were loaded; the row lookup above
                // already ran before this check.
                if (labtestList != null && labtestList.size() != 0) {
                    // These two storage entries mark where navigation came from, and other screens
                    // read them from StorageUtil.
                    mStore.setString("HomeFav", "HomeFav");
                    mStore.setString("Home", "HomePage");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mediaResponse", labtestModel);
                    bundle.putString("Clicked", "LabTestClicked");
                    // Whether or not the file name contains ".html", the bundle gets the same two
                    // keys: calculatorUrl holds the file name and TopicName holds the test name.
                    if(labtestModel.getFileName().contains(".html")){
                        bundle.putString("calculatorUrl", labtestModel.getFileName());
                        bundle.putString("TopicName", labtestModel.getName());
                    }else {
                        bundle.putString("calculatorUrl", labtestModel.getFileName());
                        bundle.putString("TopicName", labtestModel.getName());
                    }
                    // Keeping the bundle lets the Next button reopen this same detail after the
                    // user comes back.
                    labtestNextFragmentBundle = bundle;
                    labTestDetailFragment.setArguments(labtestNextFragmentBundle);
                    try {
                        // The transaction uses add with a back stack entry, so pressing back
                        // removes the detail and shows this list again unchanged. A failure to
                        // commit is only printed.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, labTestDetailFragment, "CalculatorWebViewFragment").addToBackStack("calculator").commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    labtestNext.setVisibility(View.VISIBLE);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

    }

    private void getlabTestList() {
        try {
            labtestList = new ArrayList<>();
            // Data lives in a versioned folder, e.g. files/<VERSION2>/Json/labtest.json.
            File destinationDir = new File(ProfessionalApplication.getFilesDirectory(), Configuration.VERSION2);
            if (!destinationDir.exists()) {
                // The pop is only requested; the method still goes on, and the read below then
                // fails, logs, and leaves the string empty.
                getFragmentManager().popBackStack();
            }
            File JsonDirectory = new File(destinationDir.getAbsolutePath(), "Json");
            String JSON_File_Path = new File(JsonDirectory.getAbsolutePath(), "labtest.json").getAbsolutePath();
            String labtestJsonString = "";
            try {
                // On an IOException the string stays empty, and Gson returns null for empty input,
                // so labtestList ends up null and setListView shows nothing.
                labtestJsonString = HomeActivity.readFile(JSON_File_Path);
            } catch (IOException e) {
                Log.w("EXCEPTION", e);
            }

            Gson labtestGson = new Gson();
            // The anonymous TypeToken keeps the generic element type so Gson builds LabtestModel
            // objects rather than maps.
            labtestList = labtestGson.fromJson(labtestJsonString, new TypeToken<List<LabtestModel>>() {
            }.getType());
            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        // Assigning the static fields here makes the newest created view the one that the static
        // getters return.
        mlabtestListView = (ExpandableListView) mlabtestRootView.findViewById(R.id.calculators_list);
        labtestNext = (ImageView) mlabtestRootView.findViewById(R.id.mIvBmbNext);
        labtestPrevious = (ImageView) mlabtestRootView.findViewById(R.id.mIvBmbPrevious);
        labtestSpinner = (Spinner) mlabtestRootView.findViewById(R.id.tvTitle);
        // Uses the application context, so the storage helper does not hold on to this activity.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        ImageView labtestAbout = (ImageView) mlabtestRootView.findViewById(R.id.mIvLcAbout);
        // The toolbar title belongs to the activity layout, not to this fragment's view.
        labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        labtestSpinnerValue.add(getString(R.string.bysection));
        labtestSpinnerValue.add(getString(R.string.byname));
        // Giving the spinner a non-empty adapter makes position 0 the selected item, so
        // setListView always finds a selection.
        createSpinner(labtestSpinner, labtestSpinnerValue);
        labtestAbout.setOnClickListener(this);
        labtestNext.setOnClickListener(this);
        labtestPrevious.setOnClickListener(this);

    }

    /**
     * A HashMap keyed by Integer is used in place of SparseArray, and the lint warning about that
     * is suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // Both labels come from string resources, so the comparisons below follow the current
        // locale's text.
        String labtestSelectedType = labtestSpinner.getSelectedItem().toString();
        if (labtestList != null) {
            // The by-name and by-section branches group the tests the same way; they differ only
            // in the last flag passed to LabTestAdapter, false here and true below.
            if (labtestSelectedType.equals(getString(R.string.byname))) {
                List<String> labTestHeaderList = new ArrayList<String>();
                labtestChildList = new HashMap<Integer, List<LabtestModel>>();
                for (LabtestModel model : labtestList) {
                    // Tests with a null or empty section name produce no header and, since no
                    // header matches them, appear in no group.
                    if (model.getSectionName() != null && !model.getSectionName().isEmpty()) {
                        if (model.getSectionName().contains("|")) {
                            // A section string like "Blood|Urine" adds both parts as headers.
                            // Parts are not trimmed or filtered, so "A| B" yields " B" and "A||B"
                            // yields an empty header.
                            for (CharSequence sectionNames : Lists.newArrayList(Splitter.on("|").split(model.getSectionName()))) {
                                if (!labTestHeaderList.contains(sectionNames))
                                    labTestHeaderList.add((String) sectionNames);
                            }
                        } else {
                            if (!labTestHeaderList.contains(model.getSectionName()))
                                labTestHeaderList.add(model.getSectionName());
                        }
                    }
                }
                if (labTestHeaderList.size() != 0) {
                    // Sorting ignores case, so with the headers "urine", "Blood" and "Chemistry"
                    // the order becomes Blood, Chemistry, urine, and those get keys 0, 1 and 2.
                    Collections.sort(labTestHeaderList, String.CASE_INSENSITIVE_ORDER);
                    int labtestHeaderId = 0;
                    for (String sectionName : labTestHeaderList) {
                        List<LabtestModel> childList = new ArrayList<>();
                        for (LabtestModel labtestModel : labtestList) {
                            // Splitting also works for names without "|", giving one part. A test
                            // tagged "Blood|Urine" therefore lands under both Blood and Urine,
                            // once each.
                            if (labtestModel.getSectionName() != null && Lists.newArrayList(Splitter.on("|").split(labtestModel.getSectionName())).contains(sectionName)) {
                                childList.add(labtestModel);
                            }
                        }
                        // Post-increment makes the keys run 0..n-1 in sorted header order.
                        labtestChildList.put(labtestHeaderId++, childList);

                    }
                }
                // The adapter is replaced on each rebuild, so group expansion state is not carried
                // over.
                LabTestAdapter labTestListExpandAdapter = new LabTestAdapter(getActivity(), labTestHeaderList, labtestChildList, false);
                mlabtestListView.setAdapter(labTestListExpandAdapter);
            } else if (labtestSelectedType.equals(getString(R.string.bysection))) {
                List<String> labTestHeaderList = new ArrayList<String>();
                labtestChildList = new HashMap<Integer, List<LabtestModel>>();

                // Repeats the outer null check, so this branch can also run on its own.
                if (labtestList != null) {
                    for (LabtestModel model : labtestList) {
                        if (model.getSectionName() != null && !model.getSectionName().isEmpty()) {
                            if (model.getSectionName().contains("|")) {
                                for (CharSequence sectionNames : Lists.newArrayList(Splitter.on("|").split(model.getSectionName()))) {
                                    if (!labTestHeaderList.contains(sectionNames))
                                        labTestHeaderList.add((String) sectionNames);
                                }
                            } else {
                                if (!labTestHeaderList.contains(model.getSectionName()))
                                    labTestHeaderList.add(model.getSectionName());
                            }
                        }
                    }
                    if (labTestHeaderList.size() != 0) {
                        Collections.sort(labTestHeaderList, String.CASE_INSENSITIVE_ORDER);
                        int labtestId = 0;
                        for (String sectionName : labTestHeaderList) {
                            List<LabtestModel> childList = new ArrayList<>();
                            for (LabtestModel labtestModel : labtestList) {
                                if (labtestModel.getSectionName() != null && Lists.newArrayList(Splitter.on("|").split(labtestModel.getSectionName())).contains(sectionName)) {
                                    childList.add(labtestModel);
                                }
                            }
                            labtestChildList.put(labtestId++, childList);
                        }
                    }
                    // Passes true, in contrast to the by-name branch; otherwise the same headers
                    // and children are built.
                    LabTestAdapter labTestListExpandAdapter = new LabTestAdapter(getActivity(), labTestHeaderList, labtestChildList, true);
                    mlabtestListView.setAdapter(labTestListExpandAdapter);
                }
            }
        }
    }

    private void createSpinner(Spinner spinner, List<String> spinnerValue) {
        try {
            // Built-in platform layouts are used for both the closed spinner row and its dropdown
            // rows.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spinnerValue);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity returns the activity once super.onAttach has run, so the toolbar can be read
        // here, before onResume changes it.
        if (activity != null) {
            try {
                labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
                // A missing toolbar view throws here; the exception is printed and parentTitle
                // stays null.
                parentTitle = labtestTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes ResourceFragment's labtest entry and Next button reachable by accessibility
            // services again as this fragment leaves.
            if (ResourceFragment.getmTvFrLabtest() != null) {
                ResourceFragment.getmTvFrLabtest().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            ResourceFragment.getmTvFrLabtest().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // The AboutClicked flag is consumed here, so only the first detach after it is set
            // takes this branch.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                // Coming from the resources screen shows the lab test title; otherwise the saved
                // parent title is restored.
                if (parentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    labtestTextView.setText(getString(R.string.labtest));
                    labtestTextView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));
                } else {
                    labtestTextView.setText(parentTitle);
                    labtestTextView.setContentDescription(parentTitle+getString(R.string.header));}
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    labtestTextView.setText(R.string.videos);
                    labtestTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    labtestTextView.setText(R.string.resources);
                    labtestTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    labtestTextView.setText(R.string.news);
                    // The News entry shows the short news label but announces the longer news
                    // commentary label to accessibility services.
                    labtestTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    labtestTextView.setText(R.string.other_languages);
                    labtestTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    labtestTextView.setText(R.string.settings);
                    labtestTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    labtestTextView.setText(R.string.favourites);
                    labtestTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    labtestTextView.setText(R.string.calculators);
                    labtestTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    labtestTextView.setText(R.string.medical_topics);
                    labtestTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    labtestTextView.setText(R.string.about_the_merck_manuals);
                    labtestTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    labtestTextView.setText(R.string.faq);
                    labtestTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    labtestTextView.setText(R.string.sync_now);
                    labtestTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                } else {
                    labtestTextView.setText(parentTitle);
                    labtestTextView.setContentDescription(parentTitle+getString(R.string.header));}
            } else {
                // Same mapping as above, but with no usable parent title the fallback is the
                // resources title. Here "AppsList" and "Setting" are checked in the other order,
                // which changes nothing because equal values can't match both.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    labtestTextView.setText(R.string.videos);
                    labtestTextView.setContentDescription(getString(R.string.videos)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    labtestTextView.setText(R.string.resources);
                    labtestTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    labtestTextView.setText(R.string.news);
                    labtestTextView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    labtestTextView.setText(R.string.settings);
                    labtestTextView.setContentDescription(getString(R.string.settings)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    labtestTextView.setText(R.string.other_languages);
                    labtestTextView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    labtestTextView.setText(R.string.favourites);
                    labtestTextView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    labtestTextView.setText(R.string.calculators);
                    labtestTextView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    labtestTextView.setText(R.string.medical_topics);
                    labtestTextView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    labtestTextView.setText(R.string.about_the_merck_manuals);
                    labtestTextView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    labtestTextView.setText(R.string.faq);
                    labtestTextView.setContentDescription(getString(R.string.faq)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    labtestTextView.setText(R.string.sync_now);
                    labtestTextView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));
                } else {
                    labtestTextView.setText(getString(R.string.resources));
                    labtestTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar is looked up again on each resume and always set to the lab test title,
            // undoing whatever a screen on top had shown.
            labtestTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            labtestTextView.setText(R.string.labtest);
            labtestTextView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout: {
                Bundle bundle = new Bundle();
                // The bundle carries the previous value, read before the next line overwrites it.
                // The first About click passes "", later ones pass "AboutHomeFragment".
                bundle.putString("nextFragment", labtestNextFragment);
                labtestNextFragment = "AboutHomeFragment";
                // Clearing the bundle makes Next reopen About instead of the last detail.
                labtestNextFragmentBundle = null;
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("LabTestFragment").commit();
                labtestNext.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.mIvBmbNext : {
                // A saved detail bundle wins over About; when neither was set, Next does nothing.
                if (labtestNextFragmentBundle != null) {
                    mlabtestListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    labtestNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ResourceLabTestDetailFragment labTestDetailFragment = new ResourceLabTestDetailFragment();
                    labTestDetailFragment.setArguments(labtestNextFragmentBundle);
                    try {
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, labTestDetailFragment, "CalculatorWebViewFragment").addToBackStack("calculator").commit();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (labtestNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", labtestNextFragment);
                    AboutHomeFragment aboutFragment = new AboutHomeFragment();
                    aboutFragment.setArguments(bundle);
                    FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                    fragmentManager.add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("LabTestFragment").commit();
                }
                break;
            }
            case R.id.mIvBmbPrevious: {
                // Hides the soft keyboard before navigating back.
                ProfessionalApplication.hideInputWindow(labtestPrevious.getWindowToken());
                // Goes back only when there is a back stack entry, so pressing Previous on the
                // first screen does not leave the activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().onBackPressed();
                }
                break;
            }
           }
    }

}
