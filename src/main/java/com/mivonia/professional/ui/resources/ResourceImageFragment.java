/*
 * Shows a list of image resources read from a JSON file on device storage, grouped into expandable
 * sections that the user can regroup with a two-entry spinner. onCreateView inflates the layout,
 * initialization binds the views and fills the spinner, setOnClickListener wires the list and
 * spinner, and getImageList parses the file into resImageMediaList before setListView builds the
 * groups. Tapping a child adds ResourceImageDetail on top with that item in a Bundle, which is
 * kept so the next button can reopen it. The list view and next button sit in static fields that
 * other classes read, and onDetach restores the toolbar title from values held in StorageUtil.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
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

public class ResourceImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Returns the static field, which is null before the first onCreateView and after
     * onDestroyView clears it.
     */
    public static ExpandableListView getResImageListView() {
        return resImageListView;
    }

    /**
     * Static so other classes can reach it; it holds whichever instance's list was inflated most
     * recently.
     */
    static ExpandableListView resImageListView;

    public static ImageView getResImageNext() {
        return resImageNext;
    }

    static ImageView resImageNext;

    View resImageRootView;
    private TextView resImageTextView;
    private Spinner resImageTopSpinner;
    private List<String> resImageSpinnerValue;
    /**
     * Keys are group positions 0 to n-1, in the same order as the group names handed to the
     * adapter, so a groupPosition from a click indexes straight into this map.
     */
    private HashMap<Integer, List<MediaResponse>> resImageChildList;
    private List<MediaResponse> resImageMediaList;

    /**
     * Becomes "AboutHomeFragment" after the about button is pressed; the next button reads it to
     * decide whether to reopen the about screen.
     */
    private String resImageNextFragment = "";
    /**
     * Arguments of the last detail screen opened; the next button reopens that detail while this
     * is non-null, and the about button sets it back to null.
     */
    private Bundle resImageNextFragmentBundle = null;
    /**
     * Toolbar text captured in onAttach, before initialization overwrites it, so onDetach can put
     * the previous screen's title back.
     */
    private String resImageParentTitle = "";
    private StorageUtil mStore;


    /**
     * The spinner list is created once here; initialization clears it before refilling, so
     * rebuilding the view does not duplicate the two entries.
     */
    public ResourceImageFragment() {
        resImageSpinnerValue = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resImageRootView = inflater.inflate(R.layout.resource_image_list, container, false);

        // Order matters: initialization finds the views and sets mStore, setOnClickListener
        // attaches to those views, and getImageList needs the spinner to already have an adapter
        // because setListView reads its selection.
        initialization();
        setOnClickListener();
        getImageList();


        return resImageRootView;
    }

    private void getImageList() {
        try {
            String fileJsonLoad;
            // The file is expected at filesDirectory/VERSION2/Json/images.json.
            File dirVersion = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // When the version directory is absent the fragment leaves through the back stack; the
            // read below still runs and any exception it raises is printed by the catch.
            if (!dirVersion.exists())
                getFragmentManager().popBackStack();
            File dirJson = new File(dirVersion.getAbsolutePath(), "Json");
            File fileJson = new File(dirJson.getAbsolutePath(), "images.json");

            fileJsonLoad = HomeActivity.readFile(fileJson.getAbsolutePath());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // MediaResponse objects rather than plain maps.
            Type collectionType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            // If parsing yields null, setListView leaves the list untouched because it checks this
            // field first.
            resImageMediaList = gson.fromJson(fileJsonLoad, collectionType);

            setListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set listeners
    private void setOnClickListener() {

        resImageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The detail is added over this fragment rather than replacing it, so these views
                // stay in the hierarchy; hiding them keeps screen readers on the detail screen.
                ResourceImageFragment.resImageNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                ResourceImageFragment.resImageListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // groupPosition and childPosition come from the adapter built in setListView,
                // whose groups match this map's keys.
                final MediaResponse childData = resImageChildList.get(groupPosition).get(childPosition);
                ResourceImageDetail resImageDetail = new ResourceImageDetail();
                mStore.setString("HomeFav", "HomeFav");
                // "HomePage" matches none of the values onDetach tests for "Home", so a later
                // detach falls to its final else branch: the captured parent title, or the
                // resources title when the parent title was empty or the about title.
                mStore.setString("Home", "HomePage");
                if (resImageMediaList != null && resImageMediaList.size() != 0) {
                    Bundle imageBundle = new Bundle();
                    imageBundle.putSerializable("mediaResponse", childData);
                    imageBundle.putString("Clicked", "ImagesClicked");
                    mStore.setString("HeaderName", childData.getTitle());
                    resImageDetail.setArguments(imageBundle);
                    // Kept so the next button can add the same detail again after the user goes
                    // back.
                    resImageNextFragmentBundle = imageBundle;
                    // addToBackStack lets the back action remove the detail and reveal this list
                    // again.
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resImageDetail).addToBackStack("imageResFragment").commit();
                    resImageNext.setVisibility(View.VISIBLE);

                }
                // Returning false reports the click as not consumed, so the list view's default
                // child-click handling still runs.
                return false;

            }
        });
        // Switching between by-section and by-name rebuilds the groups and sets a fresh adapter.
        resImageTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // Initializing the views and variables
    private void initialization() {

        resImageListView = resImageRootView.findViewById(R.id.mIrlListView);
        resImageTopSpinner = resImageRootView.findViewById(R.id.tvTitle);

        resImageNext = resImageRootView.findViewById(R.id.mIvBmbNext);
        ImageView resImagePrevious = resImageRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView resImageAbout = resImageRootView.findViewById(R.id.mIvLcAbout);

        // The toolbar text belongs to the activity layout, not to this fragment's root view, so it
        // is looked up through the activity.
        resImageTextView = getActivity().findViewById(R.id.toolbartext);
        resImageTextView.setText(R.string.images);
        resImageTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
        // mStore is set here, so anything that reads it, such as the click listener and onDetach,
        // depends on onCreateView having run.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        resImageAbout.setOnClickListener(this);
        resImagePrevious.setOnClickListener(this);

        resImageNext.setOnClickListener(this);

        // Entry order fixes the default: the spinner starts on position 0, so the first build is
        // by section.
        resImageSpinnerValue.clear();
        resImageSpinnerValue.add(getString(R.string.bysection));
        resImageSpinnerValue.add(getString(R.string.byname));

        createSpinner(resImageTopSpinner, resImageSpinnerValue);

    }

    //Creating spinner
    private void createSpinner(Spinner spinnerName, List<String> targetedSpinnerValue) {
        try {
            // The adapter wraps the passed list directly, so the entries shown are those in
            // resImageSpinnerValue at this call.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, targetedSpinnerValue);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerName.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView, so this reads the title still shown by the
            // previous screen.
            resImageTextView = activity.findViewById(R.id.toolbartext);
            resImageParentTitle = resImageTextView.getText().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Restores accessibility of the parent views and the toolbar title
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            if (ResourceFragment.getResImages() != null) {
                ResourceFragment.getResImages().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            if (ResourceFragment.getResNext() != null) {
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // After the about screen, a parent title equal to the resources title gives the images
            // title; any other parent title is restored as is.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (resImageParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    resImageTextView.setText(getString(R.string.images));
                    resImageTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
                } else {
                    resImageTextView.setText(resImageParentTitle);
                    resImageTextView.setContentDescription(resImageParentTitle + getString(R.string.header));
                }

            } else if (!resImageParentTitle.equalsIgnoreCase("") && !resImageParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resImageTextView.setText(R.string.videos);
                    resImageTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resImageTextView.setText(R.string.resources);
                    resImageTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resImageTextView.setText(R.string.news);
                    // The visible text uses the news string while the spoken description uses
                    // news_commentary.
                    resImageTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resImageTextView.setText(R.string.settings);
                    resImageTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resImageTextView.setText(R.string.favourites);
                    resImageTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resImageTextView.setText(R.string.calculators);
                    resImageTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resImageTextView.setText(R.string.medical_topics);
                    resImageTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resImageTextView.setText(R.string.other_languages);
                    resImageTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resImageTextView.setText(R.string.about_the_merck_manuals);
                    resImageTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resImageTextView.setText(R.string.faq);
                    resImageTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resImageTextView.setText(R.string.sync_now);
                    resImageTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    resImageTextView.setText(resImageParentTitle);
                    resImageTextView.setContentDescription(resImageParentTitle + getString(R.string.header));
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resImageTextView.setText(R.string.videos);
                    resImageTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resImageTextView.setText(R.string.resources);
                    resImageTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resImageTextView.setText(R.string.news);
                    resImageTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resImageTextView.setText(R.string.settings);
                    resImageTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resImageTextView.setText(R.string.favourites);
                    resImageTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resImageTextView.setText(R.string.calculators);
                    resImageTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resImageTextView.setText(R.string.other_languages);
                    resImageTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resImageTextView.setText(R.string.medical_topics);
                    resImageTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resImageTextView.setText(R.string.about_the_merck_manuals);
                    resImageTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resImageTextView.setText(R.string.faq);
                    resImageTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resImageTextView.setText(R.string.sync_now);
                    resImageTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    resImageTextView.setText(getString(R.string.resources));
                    resImageTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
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


            // Looked up again because a fragment shown on top may have changed the toolbar;
            // returning here resets it to the images title.
            resImageTextView = getActivity().findViewById(R.id.toolbartext);
            resImageTextView.setText(R.string.images);
            resImageTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
            // setAccessibilityHeading exists from API 28, so older devices skip the heading flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                resImageTextView.setAccessibilityHeading(true);
            }


        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are cleared only if they still point at this view's widgets, so a newer
        // instance that already replaced them is left intact.
        if (resImageRootView != null) {
            if (resImageListView == resImageRootView.findViewById(R.id.mIrlListView))
                resImageListView = null;
            if (resImageNext == resImageRootView.findViewById(R.id.mIvBmbNext))
                resImageNext = null;
        }
    }

    // Setting list view of different spinner value
    @SuppressLint("UseSparseArrays")
    private void setListView() {
        // The spinner always has its two entries after initialization, so a selection exists and
        // toString gives one of the two labels.
        String topSpinnerValue = resImageTopSpinner.getSelectedItem().toString();
        if (this.resImageMediaList != null) {
            // By name: each distinct whole tag string is one group, so a tag "Heart|Lung" becomes
            // a single group named "Heart|Lung".
            if (topSpinnerValue.equals(getString(R.string.byname))) {
                List<String> namesList = new ArrayList<>();
                int groupPosition = 0;
                resImageChildList = new HashMap<>();
                for (MediaResponse img : resImageMediaList) {
                    String tag = img.getTag();
                    // Null tags are skipped; an empty tag still forms a group in this mode.
                    if (tag != null && !namesList.contains(tag))
                        namesList.add(tag);
                }
                if (namesList.size() != 0) {
                    // Case-insensitive sort, so "anemia" sorts before "Brain" even though
                    // uppercase comes first in plain ordering.
                    Collections.sort(namesList, String.CASE_INSENSITIVE_ORDER);
                    for (String name : namesList) {
                        List<MediaResponse> childdata = new ArrayList<>();

                        // Every image is scanned once per group name, so the cost grows with names
                        // times images; an image joins a group only on an exact, case-sensitive
                        // tag match.
                        for (MediaResponse image : resImageMediaList) {
                            if (name.equals(image.getTag())) {
                                childdata.add(image);
                            }
                        }

                        resImageChildList.put(groupPosition, childdata);
                        groupPosition = groupPosition + 1;
                    }
                }
                // By-name mode passes false as the adapter's last argument, by-section passes
                // true.
                ResourceImageAdapter expandableListAdapter = new ResourceImageAdapter(getActivity(), namesList, (HashMap<Integer, List<MediaResponse>>) resImageChildList, false);
                resImageListView.setAdapter(expandableListAdapter);

            } else if (topSpinnerValue.equals(getString(R.string.bysection))) {
                List<String> namesList = new ArrayList<>();
                int groupPosition = 0;
                resImageChildList = new HashMap<>();
                if (resImageMediaList != null) {

                    for (MediaResponse img : resImageMediaList) {
                        // Null and empty tags are skipped, so such images appear in no section.
                        if (img.getTag() != null && !img.getTag().isEmpty()) {
                            // Tags separated by "|" give one group per tag
                            if (img.getTag().contains("|")) {
                                // Splitter keeps empty pieces by default, so a tag like "A||B"
                                // yields "A", "" and "B" and adds an empty-named group.
                                Iterable<String> iter = Lists.newArrayList(Splitter.on("|").split(img.getTag()));
                                for (String objSplit : iter) {
                                    if (!namesList.contains(objSplit))
                                        namesList.add(objSplit);
                                }
                            } else {
                                if (!namesList.contains(img.getTag()))
                                    namesList.add(img.getTag());
                            }
                        }
                    }
                    if (namesList.size() != 0) {
                        // Sorting happens after all names are collected, so the group positions
                        // assigned below follow the sorted order.
                        Collections.sort(namesList, String.CASE_INSENSITIVE_ORDER);
                        for (String name : namesList) {
                            List<MediaResponse> childData = new ArrayList<>();
                            for (MediaResponse image : resImageMediaList) {
                                // An image joins every group named by one of its split pieces; a
                                // tag "Heart|Lung" puts that image under both Heart and Lung.
                                if (image.getTag() != null && Splitter.on("|").splitToList(image.getTag()).contains(name)) {
                                    childData.add(image);
                                }
                            }
                            // Each group gets a list, possibly empty if no image matches exactly,
                            // keyed by its position in the sorted names.
                            resImageChildList.put(groupPosition, childData);
                            groupPosition = groupPosition + 1;
                        }
                    }
                    ResourceImageAdapter expandableListAdapter = new ResourceImageAdapter(getActivity(), namesList, (HashMap<Integer, List<MediaResponse>>) resImageChildList, true);
                    resImageListView.setAdapter(expandableListAdapter);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each button id is handled in its own case; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                Bundle aboutBundle = new Bundle();
                // The detail bundle is cleared so the next button prefers the about screen from
                // now on.
                resImageNextFragmentBundle = null;
                // The bundle gets the value from before the assignment below, so the first about
                // click passes "" and later ones pass "AboutHomeFragment".
                aboutBundle.putString("nextFragment", resImageNextFragment);
                resImageNextFragment = "AboutHomeFragment";
                Fragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(aboutBundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                // The next button is shown so the user can return to the screen just opened after
                // going back.
                resImageNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbPrevious:
                int count = getFragmentManager().getBackStackEntryCount();
                // Back is triggered only when the back stack holds an entry, so the previous
                // button cannot close the activity from here.
                if (count > 0) {
                    try {

                        getActivity().onBackPressed();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.mIvBmbNext:
                // A saved detail bundle takes priority over the about screen; when neither is set,
                // the next button does nothing.
                if (resImageNextFragmentBundle != null) {
                    // Same hiding as on a child click, since the reopened detail is also added
                    // over this list.
                    ResourceImageFragment.resImageNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ResourceImageFragment.resImageListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ResourceImageDetail resImageDetail = new ResourceImageDetail();
                    resImageDetail.setArguments(resImageNextFragmentBundle);
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resImageDetail).addToBackStack("imageResFragment").commit();
                } else if (resImageNextFragment.equals("AboutHomeFragment")) {
                    Bundle aboutBundle1 = new Bundle();
                    aboutBundle1.putString("nextFragment", resImageNextFragment);
                    Fragment aboutFragment1 = new AboutHomeFragment();
                    aboutFragment1.setArguments(aboutBundle1);
                    // Uses the same tag as the about button but a different back stack name.
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutFragment1, "AboutHomeFragment").addToBackStack("resourceImageDetail").commit();
                }
                break;
        }
    }



}
