/*
 * Shows the calculators listed in a JSON file on app storage as an expandable list, grouped either
 * by section or by name according to a top spinner, and opens a web view fragment for the tapped
 * calculator. onCreateView runs initialization (views, button listeners, spinner options), then
 * getCalculatorList (parse the JSON, then build the groups in setListView), then
 * setOnClickListener (child clicks and spinner changes). The arguments of the last opened
 * calculator, or the name of the About screen, are kept so the next arrow can reopen that screen,
 * while the previous arrow goes back through the back stack. onAttach records the toolbar title,
 * onResume sets the calculators title, and onDetach picks a title to restore from the "Home" value
 * in StorageUtil.
 */
package com.mivonia.professional.ui.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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
import com.mivonia.professional.ui.calculator.adapter.CalculatorsAdapter;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.CalculatorsModel;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that also acts as click listener for its about, previous and next arrow buttons,
 * dispatching on view id in onClick.
 */
public class CalculatorsFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so other classes can reach it through getCalcuNext; it holds the view of whichever
     * instance last ran initialization.
     */
    static ImageView calcuNext;
    String calcuParentTitle;
    /**
     * Screen the next arrow reopens when no calculator arguments are stored; set to
     * "AboutHomeFragment" once the about icon has been tapped.
     */
    private String calcuNextFragment = "";
    /**
     * Arguments of the last calculator opened; while non-null, the next arrow reopens that
     * calculator, and tapping the about icon clears it.
     */
    private Bundle calcuNextFragmentBundle = null;
    private TextView calcuTextView;
    private ImageView calcuPrevious;
    /**
     * Static for the same reason as calcuNext, read through getmCalculatoListView.
     */
    static ExpandableListView mCalculatoListView;
    private List<CalculatorsModel> calculatorsList;
    /**
     * Group position to calculators in that group, rebuilt by every setListView call; keys are
     * indexes into the sorted parent list, so a child click's groupPosition reads its group
     * directly.
     */
    private HashMap<Integer, List<CalculatorsModel>> calChildList;
    private View mCalcRootView;
    /**
     * Spinner labels; setListView chooses its grouping by comparing the selected label to these
     * same strings.
     */
    private List<String> calSpinnerValue = new ArrayList<String>();
    private Spinner calTopSpinner;
    private StorageUtil mStore;

    public CalculatorsFragment() {
    }

    public static ImageView getCalcuNext() {
        return calcuNext;
    }

    public static ExpandableListView getmCalculatoListView() {
        return mCalculatoListView;
    }

    /**
     * The order matters: initialization assigns the spinner, list view and store that
     * getCalculatorList and setListView read, and the listeners are attached once the list has
     * been filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCalcRootView = inflater.inflate(R.layout.fragment_calculators,
                container, false);
        initialization();
        getCalculatorList();
        setOnClickListener();
        return mCalcRootView;
    }

    /**
     * setOnClickListener set on click listener to views.
     */
    private void setOnClickListener() {

        // Opens a tapped calculator in a CalculatorWebViewFragment added over this list.
        mCalculatoListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View clickedView, int groupPosition, int childPosition,
                                                long id) {
                        // The new fragment is added, not swapped in, so this list stays in the
                        // hierarchy; hiding it and the arrow keeps accessibility services off the
                        // views underneath.
                        mCalculatoListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        calcuNext
                                .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        // Reads the model from the map built by the last setListView call, using
                        // the adapter's group and child positions.
                        CalculatorsModel cal_data = calChildList.get(
                                groupPosition).get(childPosition);

                        ResourceImageDetail imageDetail = new ResourceImageDetail();
                        // Nothing opens unless the parsed JSON yielded at least one calculator.
                        if (calculatorsList != null && calculatorsList.size() != 0) {
                            // "Home" becomes "HomePage", which matches none of the names onDetach
                            // tests, so onDetach falls through to its final branches.
                            mStore.setString("HomeFav", "HomeFav");
                            mStore.setString("Home", "HomePage");
                            Bundle mBundle = new Bundle();
                            // The page gets the whole model under "mediaResponse" plus its file
                            // name and title as separate strings.
                            mBundle.putSerializable("mediaResponse", cal_data);
                            mBundle.putString("calculatorUrl",
                                    cal_data.getFileName());
                            mBundle.putString("TopicName", cal_data.getTitle());
                            // Remembered so the next arrow can reopen this same calculator after
                            // the user goes back.
                            calcuNextFragmentBundle = mBundle;
                            imageDetail.setArguments(mBundle);

                            CalculatorWebViewFragment calFrag = new CalculatorWebViewFragment();
                            calFrag.setArguments(calcuNextFragmentBundle);
                            try {
                                // The back stack entry named "calculator" lets back, or the
                                // previous arrow, pop the page and show this list again.
                                getActivity()
                                        .getFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.container_fragment, calFrag,
                                                "CalculatorWebViewFragment")
                                        .addToBackStack("calculator").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The next arrow appears only once there is a stored screen for it to
                            // reopen.
                            calcuNext.setVisibility(View.VISIBLE);
                        }
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });

        // Any spinner selection regroups the list from calculatorsList; Android also reports the
        // initial selection after layout, so setListView may run again soon after
        // getCalculatorList.
        calTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads <files directory>/<Configuration.VERSION2>/Json/calculators.json into calculatorsList,
     * then shows it through setListView.
     */
    private void getCalculatorList() {
        try {
            calculatorsList = new ArrayList<CalculatorsModel>();
            File videoDir = new File(ProfessionalApplication.getFilesDirectory(),
                    Configuration.VERSION2);

            // A missing directory pops the back stack but does not return, so the path below is
            // still built and read.
            if (!videoDir.exists())
                getFragmentManager().popBackStack();

            // The JSON sits in a "Json" subfolder of the versioned directory.
            File cal_file = new File(videoDir.getAbsolutePath(), "Json");

            File file = new File(cal_file.getAbsolutePath(),
                    "calculators.json");
            String calcutorJson = HomeActivity
                    .readFile(file.getAbsolutePath());
            Gson gson = new Gson();
            // Gson returns null for empty input, and setListView then shows nothing because it
            // checks calculatorsList for null.
            calculatorsList = gson.fromJson(calcutorJson,
                    new TypeToken<List<CalculatorsModel>>() {
                    }.getType());

            setListView();

        } catch (IOException e) {
            // Only IOException is caught here; failures of other types reach the caller.
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Looks up this fragment's views, wires the three buttons to onClick and fills the spinner.
     */
    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity()
                .getApplicationContext());
        mCalculatoListView = (ExpandableListView) mCalcRootView
                .findViewById(R.id.calculators_list);

        calTopSpinner = (Spinner) (mCalcRootView.findViewById(R.id.tvTitle));

        calcuNext = (ImageView) mCalcRootView.findViewById(R.id.mIvBmbNext);
        calcuPrevious = (ImageView) mCalcRootView
                .findViewById(R.id.mIvBmbPrevious);
        ImageView calcuAbout = (ImageView) mCalcRootView
                .findViewById(R.id.mIvLcAbout);
        // The toolbar title belongs to the activity layout, not this fragment's, hence
        // getActivity().
        calcuTextView = (TextView) getActivity().findViewById(
                R.id.toolbartext);

        calcuNext.setOnClickListener(this);
        calcuAbout.setOnClickListener(this);
        calcuPrevious.setOnClickListener(this);

        // "By section" comes first, so it is the default selection and the first grouping shown.
        calSpinnerValue.add(getString(R.string.bysection));
        calSpinnerValue.add(getString(R.string.byname));
        createSpinner(calTopSpinner, calSpinnerValue);
    }

    /**
     * Binds the labels to the spinner with the platform's stock item and drop-down layouts; any
     * failure is printed and the spinner stays empty.
     */
    private void createSpinner(Spinner spinnerName, List<String> videoValue) {
        try {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, videoValue);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerName.setAdapter(spinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds parent titles and the position-to-children map for the selected mode. Example: A
     * tagged "Renal|Cardiology" and B tagged "Cardiology". By section gives groups Cardiology {A,
     * B} and Renal {A}; by name keeps whole tag strings, giving Cardiology {B} and
     * Renal|Cardiology {A}.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // Chooses by label text; a label matching neither string leaves the current adapter in
        // place.
        String spinnerFilterValue = calTopSpinner.getSelectedItem().toString();
        if (calculatorsList != null) {
            if (spinnerFilterValue.equals(getString(R.string.byname))) {
                List<String> calParentList = new ArrayList<String>();
                calChildList = new HashMap<Integer, List<CalculatorsModel>>();

                // By name, the whole tags string is one group; null tags are skipped but an empty
                // string still becomes a group here.
                for (CalculatorsModel cmodel : calculatorsList) {
                    String tag = cmodel.getTags();
                    if (tag != null && !calParentList.contains(tag))
                        calParentList.add(tag);
                }

                if (calParentList.size() != 0) {
                    // Duplicates are dropped by exact match before sorting, so "Renal" and "renal"
                    // form two groups, which this sort only places next to each other.
                    Collections.sort(calParentList, String.CASE_INSENSITIVE_ORDER);
                    int index = 0;
                    for (String parent : calParentList) {

                        List<CalculatorsModel> calcTitleList = new ArrayList<CalculatorsModel>();
                        for (CalculatorsModel cmodel : calculatorsList) {
                            // Exact equality on the unsplit string, matching how the parents were
                            // collected.
                            if (parent.equals(cmodel.getTags())) {
                                calcTitleList.add(cmodel);
                            }
                        }
                        // Keys follow the sorted order, so key n is the children of calParentList
                        // position n.
                        calChildList.put(index, calcTitleList);
                        index++;
                    }
                }
                // The final flag is false in this mode and true in the by-section branch.
                CalculatorsAdapter calculatorsAdapter = new CalculatorsAdapter(
                        getActivity(), calParentList, calChildList, false);
                mCalculatoListView.setAdapter(calculatorsAdapter);
            } else if (spinnerFilterValue.equals(getString(R.string.bysection))) {
                List<String> calParentList = new ArrayList<String>();
                calChildList = new HashMap<Integer, List<CalculatorsModel>>();
                if (calculatorsList != null) {

                    for (CalculatorsModel cmodel : calculatorsList) {
                        // Calculators with null or empty tags appear in no section.
                        if (cmodel.getTags() != null && !cmodel.getTags().isEmpty()) {
                            if (cmodel.getTags().contains("|")) {

                                // Guava's Splitter keeps empty pieces by default, so a tags value
                                // such as "A||B" or one ending in "|" adds an empty section title.
                                for (String tag : Lists.newArrayList(Splitter.on("|").split(cmodel.getTags())))
                                    if (!calParentList.contains(tag))
                                        calParentList.add(tag);
                            } else if (!calParentList.contains(cmodel.getTags())) {
                                calParentList.add(cmodel.getTags());
                            }
                        }
                    }

                    if (calParentList.size() != 0) {
                        // Same case-insensitive ordering as the by-name mode; map keys again
                        // follow this order.
                        Collections.sort(calParentList, String.CASE_INSENSITIVE_ORDER);
                        int index = 0;
                        for (String parent : calParentList) {

                            List<CalculatorsModel> calcTitleList = new ArrayList<CalculatorsModel>();
                            for (CalculatorsModel cmodel : calculatorsList) {
                                // a calculator belongs to every section listed in its tags
                                if (cmodel.getTags() != null
                                        && Lists.newArrayList(Splitter.on("|").split(cmodel.getTags()))
                                        .contains(parent)) {
                                    // A calculator with several tags lands in several groups, so
                                    // the same model object can be the child of more than one
                                    // group.
                                    calcTitleList.add(cmodel);
                                }
                            }
                            calChildList.put(index, calcTitleList);
                            index++;
                        }
                    }

                    // Built only when the list is non-null, which the outer check already
                    // guarantees.
                    CalculatorsAdapter calculatorsAdapter = new CalculatorsAdapter(
                            getActivity(), calParentList, calChildList, true);
                    mCalculatoListView.setAdapter(calculatorsAdapter);
                }
            }
        }
    }

    /**
     * Captures the toolbar title shown before this fragment changes it, so onDetach can restore
     * it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                calcuTextView = (TextView) activity
                        .findViewById(R.id.toolbartext);
                // If the toolbar is absent, the exception is printed and calcuParentTitle stays
                // null; onDetach's title logic then ends in its catch.
                calcuParentTitle = calcuTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Makes ResourceFragment's views visible to accessibility again, then sets the toolbar title
     * from the "Home" value in StorageUtil, matched case-insensitively.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (ResourceFragment.getmTvFrCalculator() != null)
                ResourceFragment.getmTvFrCalculator()
                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ResourceFragment.getResNext() != null)
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // A non-empty captured title, other than the about title, is the fallback when "Home"
            // matches no name; otherwise the second chain below applies, which also checks
            // "ResourceClicked".
            if (!calcuParentTitle.equalsIgnoreCase("")
                    && !calcuParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Every branch sets the text and a content description made of a title string
                // followed by the header string.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    calcuTextView
                            .setText(R.string.videos);
                    calcuTextView
                            .setContentDescription(getString(R.string.videos)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Resources")) {
                    calcuTextView
                            .setText(R.string.resources);
                    calcuTextView
                            .setContentDescription(getString(R.string.resources)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    // News shows one string but announces another, news_commentary, as its
                    // description.
                    calcuTextView.setText(R.string.news);
                    calcuTextView
                            .setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "AppsList")) {
                    calcuTextView
                            .setText(R.string.other_languages);
                    calcuTextView
                            .setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Favorites")) {
                    calcuTextView
                            .setText(R.string.favourites);
                    calcuTextView
                            .setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Calculator")) {
                    calcuTextView
                            .setText(R.string.calculators);
                    calcuTextView
                            .setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "MedicalTopics")) {
                    calcuTextView
                            .setText(R.string.medical_topics);
                    calcuTextView
                            .setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    calcuTextView
                            .setText(R.string.about_the_merck_manuals);
                    calcuTextView
                            .setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    calcuTextView.setText(R.string.faq);
                    calcuTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "Setting")) {
                    calcuTextView
                            .setText(R.string.settings);
                    calcuTextView
                            .setContentDescription(getString(R.string.settings)+ getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase(
                        "SyncNow")) {
                    calcuTextView
                            .setText(R.string.sync_now);
                    calcuTextView
                            .setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
                } else {
                    // No stored name matched, so the title captured in onAttach is restored.
                    calcuTextView.setText(calcuParentTitle);
                    calcuTextView
                            .setContentDescription(calcuParentTitle
                                    + getString(R.string.header));
                }
            } else if (mStore.getString("Home")
                    .equalsIgnoreCase("Videos")) {
                // This chain covers the same names as the first one, in a different order, with a
                // further fallback after them.
                calcuTextView
                        .setText(R.string.videos);
                calcuTextView
                        .setContentDescription(getString(R.string.videos)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                calcuTextView
                        .setText(R.string.resources);
                calcuTextView
                        .setContentDescription(getString(R.string.resources)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                calcuTextView.setText(R.string.news);
                calcuTextView
                        .setContentDescription(getString(R.string.news_commentary)+ getString(R.string.header));
            } else if (mStore.getString("Home")
                    .equalsIgnoreCase("Favorites")) {
                calcuTextView
                        .setText(R.string.favourites);
                calcuTextView
                        .setContentDescription(getString(R.string.favourites)+ getString(R.string.header));
            } else if (mStore.getString("Home")
                    .equalsIgnoreCase("Calculator")) {
                calcuTextView
                        .setText(R.string.calculators);
                calcuTextView
                        .setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
            } else if (mStore.getString("Home")
                    .equalsIgnoreCase("AppsList")) {
                calcuTextView
                        .setText(R.string.other_languages);
                calcuTextView
                        .setContentDescription(getString(R.string.other_languages)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase(
                    "MedicalTopics")) {
                calcuTextView
                        .setText(R.string.medical_topics);
                calcuTextView
                        .setContentDescription(getString(R.string.medical_topics)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                calcuTextView
                        .setText(R.string.settings);
                calcuTextView
                        .setContentDescription(getString(R.string.settings)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                calcuTextView
                        .setText(R.string.about_the_merck_manuals);
                calcuTextView
                        .setContentDescription(getString(R.string.about_the_merck_manuals)+ getString(R.string.header));
            } else if (mStore.getString("Home")
                    .equalsIgnoreCase("FAQ")) {
                calcuTextView.setText(R.string.faq);
                calcuTextView.setContentDescription(getString(R.string.faq)+ getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase(
                    "SyncNow")) {
                calcuTextView
                        .setText(R.string.sync_now);
                calcuTextView
                        .setContentDescription(getString(R.string.sync_now)+ getString(R.string.header));
            } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResCalculator")) {
                calcuTextView.setText(R.string.resources);
                calcuTextView
                        .setContentDescription(getString(R.string.resources)+ getString(R.string.header));
            } else {
                // Final default: the text is clinical_calculators while the description uses the
                // calculators string.
                calcuTextView.setText(getString(R.string.clinical_calculators));
                calcuTextView
                        .setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
            }

        } catch (Exception e) {
            // Any failure here leaves the toolbar title as it was and the rest of the chain unrun.
            e.printStackTrace();
        }
    }

    /**
     * Each resume looks the toolbar up again and shows the calculators title, overriding whatever
     * title a screen closed above this one had set.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            calcuTextView = (TextView) getActivity().findViewById(
                    R.id.toolbartext);
            calcuTextView
                    .setText(R.string.calculators);
            calcuTextView
                    .setContentDescription(getString(R.string.calculators)+ getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the about icon, the previous arrow and the next arrow, matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                Bundle bundle = new Bundle();
                // The bundle gets the value from before the update below: on the first tap it
                // carries "", on later taps "AboutHomeFragment".
                bundle.putString("nextFragment", calcuNextFragment);
                calcuNextFragment = "AboutHomeFragment";
                // Clearing the calculator arguments makes the next arrow reopen About instead of
                // the last calculator.
                calcuNextFragmentBundle = null;
                Fragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutFragment,
                                "AboutHomeFragment").addToBackStack("calculator")
                        .commit();
                // The next arrow is shown because About is now recorded for it to reopen.
                calcuNext.setVisibility(View.VISIBLE);
                break;

            case R.id.mIvBmbPrevious:
                // Hides the soft keyboard first; back is triggered only if something is on this
                // fragment manager's back stack.
                ProfessionalApplication.hideInputWindow(calcuPrevious
                        .getWindowToken());
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getActivity().onBackPressed();
                break;

            case R.id.mIvBmbNext:
                // The same accessibility hiding as a child click, since the reopened screen is
                // also added on top of this list.
                mCalculatoListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                calcuNext
                        .setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // A stored calculator takes priority; otherwise About is reopened if it was
                // recorded, and with neither the tap does nothing beyond the hiding above.
                if (calcuNextFragmentBundle != null) {
                    CalculatorWebViewFragment calFrag = new CalculatorWebViewFragment();
                    calFrag.setArguments(calcuNextFragmentBundle);
                    try {
                        getActivity()
                                .getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, calFrag,
                                        "CalculatorWebViewFragment")
                                .addToBackStack("calculator").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (calcuNextFragment.equals("AboutHomeFragment")) {
                        Bundle bund = new Bundle();
                        // Unlike the about icon's first tap, this bundle always carries
                        // "AboutHomeFragment".
                        bund.putString("nextFragment", calcuNextFragment);
                        Fragment fr = new AboutHomeFragment();
                        fr.setArguments(bund);
                        getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fr,
                                        "AboutHomeFragment")
                                .addToBackStack("calculator").commit();
                    }
                }
                break;
        }
    }
}
