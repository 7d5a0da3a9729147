/*
 * Shows a list of 3D models read from a JSON file in app storage. The models are grouped under the
 * pieces of each model's pipe-separated tag string, and tapping one opens a detail fragment for
 * it. onCreateView wires the views and the sort spinner, loads the file and builds the grouped
 * adapter through setListView, which runs again whenever the spinner choice changes. Tapping a
 * model stores its bundle so the Next button can reopen it later, while the About button makes
 * Next reopen an about fragment instead. The toolbar title is captured in onAttach, replaced in
 * onResume and restored from StorageUtil values in onDetach.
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
import com.mivonia.professional.ui.model.ThreeDModel;
import com.mivonia.professional.ui.resources.adapter.ThreeDModelAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Resource3DModelFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView. onDestroyView looks views up in it to tell whether the static
     * fields still belong to this instance.
     */
    private View res3DModelRootView;
    /**
     * Stays null until the JSON file is found and parsed. setListView builds nothing while it is
     * null.
     */
    private List<ThreeDModel> res3DModelMediaList;
    /**
     * These views are static, so each newly created instance overwrites them. The static getters
     * return the views of the most recently created fragment, or null once its view is destroyed.
     */
    static ImageView res3DModelNext;
    static ExpandableListView res3DModelListView;
    /**
     * Holds "by section" then "by name", in that order, so the by-section entry is the spinner's
     * initial selection.
     */
    private Spinner res3DModelTopSpinner;
    private List<String> res3DModelSpinnerValue = new ArrayList<>();
    /**
     * Keyed by group position 0..n-1, in the same order as the sorted section list given to the
     * adapter. onChildClick looks up the tapped child by its group position here, so the keys must
     * stay dense and aligned with that list.
     */
    private HashMap<Integer, List<ThreeDModel>> res3DModelChildList;
    private TextView res3DModelTextView;
    /**
     * The parent title is the toolbar text seen at attach time and is read back in onDetach. The
     * next-fragment value is "AboutHomeFragment" after About was opened and empty after a model
     * was opened.
     */
    private String res3DModelParentTitle = "", res3DModelNextFragment = "";
    /**
     * Arguments of the last opened model detail, which Next reuses. Being an instance field, it
     * outlives a recreated view.
     */
    private Bundle res3DModelNextBundle = null;
    private StorageUtil mStore;

    public static ImageView getRes3DModelNext() {
        return res3DModelNext;
    }

    public static ExpandableListView getRes3DModelListView() {
        return res3DModelListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies the list, the spinner and the three navigation images that
        // initialization looks up by id.
        res3DModelRootView = inflater.inflate(R.layout.resource_quiz_list, container, false);
        // initialization must run first, because getImageList calls setListView, which reads the
        // spinner selection and writes to the list view.
        initialization();
        getImageList();
        setOnClickListener();
        return res3DModelRootView;
    }

    private void sendScreenImageName() {
    }

    /**
     * Loads the 3D model list from the stored JSON file.
     */
    private void getImageList() {
        try {
            // The file is expected at filesDirectory/VERSION2/Json/threedmodels.json.
            File file = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!file.exists()) {
                // Popping the back stack does not end this method. With the folder absent the file
                // check below fails, so no list is built.
                getFragmentManager().popBackStack();
            }
            File fileUpdate = new File(file.getAbsolutePath(), "Json");
            File videoListFile = new File(fileUpdate, "threedmodels.json");
            // When the file is absent, res3DModelMediaList keeps its value and the list view stays
            // without an adapter.
            if (videoListFile.exists()) {
                String json = HomeActivity.readFile(new File(fileUpdate.getAbsolutePath(), "threedmodels.json").getAbsolutePath());
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // ThreeDModel objects rather than untyped maps.
                res3DModelMediaList = new Gson().fromJson(json, new TypeToken<List<ThreeDModel>>() {
                }.getType());
                setListView();
            }
        } catch (Exception e) {
            // Read and parse failures are only printed, leaving the screen empty.
            e.printStackTrace();
        }
    }

    private void initialization() {
        // Uses the application context, so the store does not hold onto the activity.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        res3DModelListView = res3DModelRootView.findViewById(R.id.mIRqlListView);
        res3DModelNext = res3DModelRootView.findViewById(R.id.mIvBmbNext);
        ImageView res3DModelPrevious = res3DModelRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView res3DModelAbout = res3DModelRootView.findViewById(R.id.mIvLcAbout);
        res3DModelTopSpinner = res3DModelRootView.findViewById(R.id.tvTitle);

        // The toolbar title view belongs to the activity layout, not to this fragment's view.
        res3DModelTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        ProfessionalApplication appController = (ProfessionalApplication) getActivity().getApplication();
        res3DModelAbout.setOnClickListener(this);
        res3DModelPrevious.setOnClickListener(this);
        res3DModelNext.setOnClickListener(this);

        // Insertion order decides spinner positions: index 0 is by section, index 1 is by name.
        res3DModelSpinnerValue.add(getString(R.string.bysection));
        res3DModelSpinnerValue.add(getString(R.string.byname));
        createSpinner(res3DModelTopSpinner, res3DModelSpinnerValue);
    }

    /**
     * Set listeners on the sort spinner and the list items.
     */
    private void setOnClickListener() {
        res3DModelTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the groups and the adapter from the already parsed list. The file is
                // not read again.
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only true when this instance opened a model before its view was recreated, so Next stays
        // available on return.
        if (res3DModelNextBundle != null) {
            res3DModelNext.setVisibility(View.VISIBLE);
        }

        res3DModelListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The detail is added over this fragment instead of replacing it, so the list
                // stays in the view tree. Hiding it and Next from accessibility keeps screen
                // readers on the detail.
                res3DModelListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                res3DModelNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // Works only while res3DModelChildList is keyed by the same group positions the
                // adapter shows.
                ThreeDModel res3DModelImage = res3DModelChildList.get(groupPosition).get(childPosition);
                Resource3DModelDetail res3DModelDetailFrag = new Resource3DModelDetail();
                try {
                    // With a null or empty parsed list, the tap opens nothing and Next stays as it
                    // was.
                    if (res3DModelMediaList != null && res3DModelMediaList.size() != 0) {
                        Bundle bundle = new Bundle();
                        mStore.setString("HomeFav", "HomeFav");
                        // "Home" becomes "HomePage", which matches none of the values onDetach
                        // compares against, so the restored title falls back to the parent title
                        // or the resources string.
                        mStore.setString("Home", "HomePage");
                        bundle.putSerializable("3DModelResponse", res3DModelImage);
                        bundle.putString("Clicked", "3DModelClicked");
                        mStore.setString("HeaderName", res3DModelImage.getTitle());
                        res3DModelDetailFrag.setArguments(bundle);
                        // Storing the bundle and clearing the next-fragment value makes Next
                        // reopen this model, not About.
                        res3DModelNextBundle = bundle;
                        res3DModelNextFragment = "";
                        // Uses add rather than replace, so this fragment is not detached while the
                        // detail is shown. The back-stack entry lets Back remove only the detail.
                        getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, res3DModelDetailFrag).addToBackStack("3DModelResFragment").commit();
                        res3DModelNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    private void createSpinner(Spinner spinner, List<String> spinnerPref) {
        try {
            // Uses the platform's simple spinner item and dropdown layouts, so the adapter shows
            // each string as plain text.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    spinnerPref);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // At attach time the toolbar still shows the previous screen's title, because this
            // fragment's onResume has not yet replaced it.
            res3DModelTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            res3DModelParentTitle = res3DModelTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Makes ResourceFragment's views reachable by accessibility again. Each view is
            // touched only when its static getter returns non-null.
            if (ResourceFragment.getmTvFr3DModel() != null) {
                ResourceFragment.getmTvFr3DModel().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // After returning from About, the flag is cleared and the title is restored in that
            // branch alone, skipping the mapping of "Home" values below.
            if (mStore.getBoolean("AboutClicked")) {
                if (res3DModelNext != null) {
                    res3DModelNext.setVisibility(View.VISIBLE);
                }
                mStore.setBoolean("AboutClicked", false);
                // When the parent title equals the resources string (compared ignoring case), the
                // 3D model title is shown. Otherwise the saved parent title is put back.
                if (res3DModelParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    res3DModelTextView.setText(getString(R.string.Res3DModel));
                    res3DModelTextView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                } else {
                    res3DModelTextView.setText(res3DModelParentTitle);
                    res3DModelTextView.setContentDescription(res3DModelParentTitle + getString(R.string.header));
                }
            } else if (!res3DModelParentTitle.equalsIgnoreCase("") && !res3DModelParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Each known "Home" value maps to one title string. The spoken description adds
                // the header string after the title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    res3DModelTextView.setText(R.string.videos);
                    res3DModelTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    res3DModelTextView.setText(R.string.resources);
                    res3DModelTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    res3DModelTextView.setText(R.string.news);
                    // For News, the visible text and the spoken description come from two
                    // different strings.
                    res3DModelTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    res3DModelTextView.setText(R.string.favourites);
                    res3DModelTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    res3DModelTextView.setText(R.string.calculators);
                    res3DModelTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    res3DModelTextView.setText(R.string.settings);
                    res3DModelTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    res3DModelTextView.setText(R.string.medical_topics);
                    res3DModelTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    res3DModelTextView.setText(R.string.other_languages);
                    res3DModelTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    res3DModelTextView.setText(R.string.about_the_merck_manuals);
                    res3DModelTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    res3DModelTextView.setText(R.string.faq);
                    res3DModelTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    res3DModelTextView.setText(R.string.sync_now);
                    res3DModelTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    res3DModelTextView.setText(res3DModelParentTitle);
                    res3DModelTextView.setContentDescription(res3DModelParentTitle + getString(R.string.header));
                }
            } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                res3DModelTextView.setText(R.string.videos);
                res3DModelTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                res3DModelTextView.setText(R.string.resources);
                res3DModelTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                res3DModelTextView.setText(R.string.settings);
                res3DModelTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                res3DModelTextView.setText(R.string.news);
                res3DModelTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                res3DModelTextView.setText(R.string.other_languages);
                res3DModelTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                res3DModelTextView.setText(R.string.favourites);
                res3DModelTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                res3DModelTextView.setText(R.string.calculators);
                res3DModelTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                res3DModelTextView.setText(R.string.medical_topics);
                res3DModelTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                res3DModelTextView.setText(R.string.about_the_merck_manuals);
                res3DModelTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                res3DModelTextView.setText(R.string.faq);
                res3DModelTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                res3DModelTextView.setText(R.string.sync_now);
                res3DModelTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else {
                // Example: after a model tap "Home" is "HomePage", so with an empty parent title
                // the toolbar ends up showing the resources string.
                res3DModelTextView.setText(getString(R.string.resources));
                res3DModelTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields are cleared only when they still point to this fragment's views, so a
        // newer instance's views are not wiped.
        if (res3DModelNext == res3DModelRootView.findViewById(R.id.mIvBmbNext)) {
            res3DModelNext = null;
        }
        if (res3DModelListView == res3DModelRootView.findViewById(R.id.mIRqlListView)) {
            res3DModelListView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The lookup is repeated because the activity's toolbar view may differ from the one
            // seen in onAttach.
            res3DModelTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Overrides the title captured in onAttach on every resume, including a return from
            // the detail.
            res3DModelTextView.setText(R.string.Res3DModel);
            res3DModelTextView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the 3D model list, grouped by tag.
     */
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // Group key counter, advanced once per section so that keys match section indexes.
        int count = 0;
        // Compared with the localized spinner strings, so the choice follows the current language.
        String sort = res3DModelTopSpinner.getSelectedItem().toString();
        if (res3DModelMediaList != null) {
            // By-name and by-section build identical groups; the only difference is the last
            // argument passed to ThreeDModelAdapter.
            if (sort.equals(getString(R.string.byname))) {
                List<String> sections = new ArrayList<>();
                res3DModelChildList = new HashMap<>();
                for (ThreeDModel responseList : res3DModelMediaList) {
                    // Models with null or empty tags join no section and so never appear in the
                    // list.
                    if (responseList.getTags() != null && !responseList.getTags().isEmpty()) {
                        if (responseList.getTags() != null && responseList.getTags().contains("|")) {
                            // Splitter does not trim, so "A | B" gives the sections "A " and " B"
                            // with their spaces.
                            List<String> tags = Lists.newArrayList(Splitter.on("|").split(responseList.getTags()));
                            for (String item : tags) {
                                // Deduplication is exact and case-sensitive, keeping the
                                // first-seen order before the sort.
                                if (!sections.contains(item)) {
                                    sections.add(item);
                                }
                            }
                        }
                        else {
                            if (!sections.contains(responseList.getTags())) {
                                sections.add(responseList.getTags());
                            }
                        }
                    }
                }
                if (sections.size() != 0) {
                    // The sort is stable and ignores case. Example: tags "B|A" then "a" give [B,
                    // A, a], which sorts to [A, a, B] with A ahead of a.
                    Collections.sort(sections, String.CASE_INSENSITIVE_ORDER);
                    // Continuing the example, group 0 "A" and group 2 "B" hold the first model and
                    // group 1 "a" holds the second. A model appears once in each of its sections.
                    for (String mSection : sections) {
                        List<ThreeDModel> sectionFilterList = new ArrayList<>();
                        for (ThreeDModel standard : res3DModelMediaList) {
                            // A model joins a section when one piece of its tag string equals that
                            // section name, using a case-sensitive equals.
                            if (standard.getTags() != null && Splitter.on("|").splitToList(standard.getTags()).contains(mSection)) {
                                sectionFilterList.add(standard);
                            }
                        }
                        // Keys 0, 1, 2… follow the sorted section order that the adapter receives.
                        res3DModelChildList.put(count, sectionFilterList);
                        count = count + 1;
                    }
                }
                // When no model has tags, the adapter gets an empty section list and an empty map.
                ThreeDModelAdapter adapter = new ThreeDModelAdapter(getActivity(), sections, res3DModelChildList, false);
                res3DModelListView.setAdapter(adapter);
            } else if (sort.equals(getString(R.string.bysection))) {
                List<String> sections = new ArrayList<>();
                res3DModelChildList = new HashMap<>();
                if (res3DModelMediaList != null) {
                    for (ThreeDModel responseList : res3DModelMediaList) {
                        if (responseList.getTags() != null && !responseList.getTags().isEmpty()) {
                            if (responseList.getTags() != null && responseList.getTags().contains("|")) {
                                List<String> tags = Lists.newArrayList(Splitter.on("|").split(responseList.getTags()));
                                for (String item : tags) {
                                    if (!sections.contains(item)) {
                                        sections.add(item);
                                    }
                                }
                            }
                            else {
                                if (!sections.contains(responseList.getTags())) {
                                    sections.add(responseList.getTags());
                                }
                            }
                        }
                    }
                    if (sections.size() != 0) {
                        Collections.sort(sections, String.CASE_INSENSITIVE_ORDER);
                        for (String mSection : sections) {
                            List<ThreeDModel> sectionFilterList = new ArrayList<>();
                            for (ThreeDModel standard : res3DModelMediaList) {
                                if (standard.getTags() != null && Splitter.on("|").splitToList(standard.getTags()).contains(mSection)) {
                                    sectionFilterList.add(standard);
                                }
                            }
                            res3DModelChildList.put(count, sectionFilterList);
                            count = count + 1;
                        }
                    }
                    // The same grouping as above, passed with the flag set to true.
                    ThreeDModelAdapter adapter = new ThreeDModelAdapter(getActivity(), sections, res3DModelChildList, true);
                    res3DModelListView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // Records the next-fragment value from before this click, then overwrites it below.
            bundle.putString("nextFragment", res3DModelNextFragment);
            res3DModelNextFragment = "AboutHomeFragment";
            // Clearing the bundle makes Next reopen About, not the last model.
            res3DModelNextBundle = null;
            AboutHomeFragment aboutHomeFrag = new AboutHomeFragment();
            aboutHomeFrag.setArguments(bundle);
            // Adds About over this fragment with a tag, so this fragment stays attached
            // underneath.
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFrag, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
            // Next becomes visible so About can be reopened after going back.
            res3DModelNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Next reopens whichever was chosen last, About or a model from the list.
            if (res3DModelNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", res3DModelNextFragment);
                AboutHomeFragment aboutHomeFrag = new AboutHomeFragment();
                aboutHomeFrag.setArguments(bundle);
                // The reopened About is given "AboutHomeFragment" as its next-fragment value.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFrag, "AboutHomeFragment").addToBackStack("resourceImageDetail").commit();
            } else if (res3DModelNextBundle != null) {
                Resource3DModelDetail res3DModelDetailFrag = new Resource3DModelDetail();
                res3DModelDetailFrag.setArguments(res3DModelNextBundle);
                // Reuses the same Bundle object that the first detail was given.
                getActivity().getFragmentManager().beginTransaction().addToBackStack("3DModelResFragment").add(R.id.container_fragment, res3DModelDetailFrag).commit();
            }
        } else if (id == R.id.mIvBmbPrevious) {
            // Delegates to the activity, which pops the top back-stack entry or finishes it.
            getActivity().onBackPressed();
        }
    }
}
