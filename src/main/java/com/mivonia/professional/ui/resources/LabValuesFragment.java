/*
 * Shows a list of lab-value topics read from a JSON file in the app's files directory and opens a
 * detail screen for the chosen topic. onCreateView inflates the layout and then runs
 * initialization, setLabValueList and setOnClickListener in that order, because the adapter and
 * the row handler both use the list view that initialization looks up. A row tap keeps its detail
 * arguments in labValueNextFragmentBundle so the Next arrow can reopen the same topic later, while
 * the About button clears that bundle and points Next at the About screen. onAttach records the
 * toolbar title shown before this screen, and onDetach picks the toolbar title to restore from
 * that saved title, an "AboutClicked" flag and the "Home" key in StorageUtil.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.resources.adapter.LabValuesAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Implements View.OnClickListener so the Next, Previous and About image views share one onClick
 * that switches on the clicked view's id.
 */
public class LabValuesFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; onDestroyView compares the static view fields against views found
     * under this root to decide whether they still belong to this instance.
     */
    private View labValueRootView;
    /**
     * Static so other classes can reach the views through the getters below. Each onCreateView
     * overwrites them and onDestroyView clears them, so they hold the most recently created
     * fragment's views while that view exists.
     */
    static ListView labValueListView;
    /**
     * Belongs to the activity's layout, not this fragment's, so it is looked up through the
     * activity in onAttach, initialization and onResume.
     */
    private TextView labValueTextView;
    /**
     * Made visible after a row tap or an About press, and in initialization when a detail bundle
     * is already stored.
     */
    static ImageView labValueNext;
    /**
     * Set from the toolbar text in onAttach; it stays empty if that lookup fails, and onDetach
     * treats an empty value as having no usable parent title.
     */
    private String labValuParentTitle = "";
    /**
     * Parsed from labvalues.json in setLabValueList; its indices match the adapter rows, so a row
     * position indexes straight into it.
     */
    private List<ChapterTopics> labValuChapterTopicsList;
    /**
     * Becomes "AboutHomeFragment" once the About button is pressed and is empty before that; Next
     * only acts on it when no detail bundle is stored.
     */
    private String labValueNextFragment = "";
    /**
     * Arguments of the most recently opened detail screen; as an instance field it outlives view
     * recreation, so returning to this screen can show Next again.
     */
    private Bundle labValueNextFragmentBundle = null;
    private StorageUtil mStore;

    /**
     * Returns null before any onCreateView and after the owning fragment's onDestroyView, so
     * callers must check the result.
     */
    public static ListView getLabValueListView() {
        return labValueListView;
    }

    public static ImageView getLabValueNext() {
        return labValueNext;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // findViewById returns the same view object held in the static field, so reference
        // equality shows whether the field still points at this fragment's view; if a newer
        // instance has overwritten it, the field is left alone.
        if (labValueRootView != null && labValueListView == labValueRootView.findViewById(R.id.mInvlListView)) {
            labValueListView = null;
        }
        if (labValueRootView != null && labValueNext == labValueRootView.findViewById(R.id.mIvBmbNext)) {
            labValueNext = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        labValueRootView = inflater.inflate(
                R.layout.fragment_lab_values, container, false);

        initialization();
        setLabValueList();
        setOnClickListener();
        return labValueRootView;
    }

    private void initialization() {
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        labValueListView = (ListView) labValueRootView.findViewById(R.id.mInvlListView);
        labValueNext = (ImageView) labValueRootView.findViewById(R.id.mIvBmbNext);
        ImageView labValuePrevious = (ImageView) labValueRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView labValueAbout = (ImageView) labValueRootView.findViewById(R.id.mIvLcAbout);
        // The toolbar title lives in the activity, so it is found through getActivity() rather
        // than through the fragment's root view.
        labValueTextView=(TextView)getActivity().findViewById(R.id.toolbartext);
        labValueTextView.setText(R.string.labvalues);
        // The content description appends the header string to the title, so accessibility
        // services read the title together with that suffix.
        labValueTextView.setContentDescription(getString(R.string.labvalues) + getString(
                R.string.header));
        labValuePrevious.setOnClickListener(this);
        labValueAbout.setOnClickListener(this);
        labValueNext.setOnClickListener(this);
        // When the view is rebuilt after a detail screen was opened earlier, the stored bundle
        // still exists, so Next is shown again.
        if (labValueNextFragmentBundle != null) {
            labValueNext.setVisibility(View.VISIBLE);
        }
    }

    private void setOnClickListener() {
        labValueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail fragment is added on top of this one, not swapped in, so the list and
                // Next stay in the hierarchy underneath; hiding them and their descendants keeps
                // screen readers on the detail screen.
                labValueListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                labValueNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);


                // position is the adapter row index, which equals the index in the list handed to
                // LabValuesAdapter.
                ChapterTopics obj = labValuChapterTopicsList.get(position);
                LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                if (labValuChapterTopicsList != null && labValuChapterTopicsList.size()!=0) {
                    Bundle bundle = new Bundle();
                    // Writes "Home" as "HomePage"; onDetach compares "Home" against named screens,
                    // and "HomePage" matches none of them, so it falls through to the final else
                    // branch there.
                    mStore.setString("HomeFav","HomeFav");
                    mStore.setString("Home","HomePage");
                    bundle.putString("Clicked", "NormalLabValuesClicked");
                    // putSerializable requires ChapterTopics to be Serializable; the detail
                    // fragment reads the topic back under the "labValuesResponse" key.
                    bundle.putSerializable("labValuesResponse", obj);
                    labValuesDetailFragment.setArguments(bundle);
                    // Kept so the Next arrow can reopen this same topic without another row tap.
                    labValueNextFragmentBundle = bundle;
                    try {
                        // The back stack entry means Back removes the detail fragment and shows
                        // this list again; any failure while committing is logged and the tap does
                        // nothing more.
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, labValuesDetailFragment)
                                .addToBackStack("labValuesFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                labValueNext.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the lab values from the JSON file and sets them into the list view
     */
    private void setLabValueList() {
        try {
            // Resolves the path filesDirectory/VERSION2/Json/labvalues.json under the
            // application's files directory.
            File VER = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if(!VER.exists()) {
                // Asks the fragment manager to leave this screen when the versioned content folder
                // is absent.
                getFragmentManager().popBackStack();
            }
            File unzippedFilesPath = new File(VER.getAbsolutePath(),"Json");
            File lablabvaluesFile =  new File(unzippedFilesPath.getAbsolutePath(), "labvalues.json");
            String labvaluesjsonString= HomeActivity.readFile(lablabvaluesFile.getAbsolutePath());

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<ChapterTopics>, which
            // erasure would otherwise drop, so Gson builds ChapterTopics elements.
            Type type = new TypeToken<List<ChapterTopics>>() {
            }.getType();
            // Gson returns null for empty input, in which case the list field is null.
            labValuChapterTopicsList = gson.fromJson(labvaluesjsonString, type);
            LabValuesAdapter labValuesAdapter = new LabValuesAdapter(getActivity(), labValuChapterTopicsList);
            labValueListView.setAdapter(labValuesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so the toolbar text read here is still the previous
        // screen's title.
        super.onAttach(activity);
        try {
            labValueTextView = (TextView) activity.findViewById(R.id.toolbartext);
            labValuParentTitle = labValueTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @
            Override
    public void onDetach() {
        super.onDetach();
        try {
            // As this screen goes away, ResourceFragment's lab-values entry and Next arrow are
            // made reachable by accessibility services again; each getter's result is null-checked
            // first.
            if(ResourceFragment.getResNormalLabValues()!=null)
                ResourceFragment.getResNormalLabValues().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if(ResourceFragment.getResNext()!=null)
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // When the "AboutClicked" flag is set, Next is shown, the flag is cleared, and the
            // title becomes lab values if the parent title equals the resources string, or the
            // parent title otherwise.
            if (mStore.getBoolean("AboutClicked")) {
                if (labValueNext != null)
                    labValueNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked",false);
                if(labValuParentTitle.equalsIgnoreCase(getString(R.string.resources))){
                    labValueTextView.setText(getString(R.string.labvalues));
                    labValueTextView.setContentDescription(getString(R.string.labvalues) + getString(R.string.header));
                }else {
                    labValueTextView.setText(labValuParentTitle);
                    labValueTextView.setContentDescription(labValuParentTitle + getString(R.string.header));
                }
            } else if (!labValuParentTitle.equalsIgnoreCase("") && !labValuParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // equalsIgnoreCase makes each match case-insensitive, so a stored "videos" also
                // selects the videos title.
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    labValueTextView.setText(R.string.videos);
                    labValueTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    labValueTextView.setText(R.string.resources);
                    labValueTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    labValueTextView.setText(R.string.news);
                    // For News the visible text uses the news string, while the description uses
                    // the news_commentary string.
                    labValueTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    labValueTextView.setText(R.string.favourites);
                    labValueTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    labValueTextView.setText(R.string.calculators);
                    labValueTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    labValueTextView.setText(R.string.other_languages);
                    labValueTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    labValueTextView.setText(R.string.medical_topics);
                    labValueTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    labValueTextView.setText(R.string.about_the_merck_manuals);
                    labValueTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    labValueTextView.setText(R.string.faq);
                    labValueTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    labValueTextView.setText(R.string.sync_now);
                    labValueTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                    labValueTextView.setText(R.string.settings);
                    labValueTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else {
                    labValueTextView.setText(labValuParentTitle);
                    labValueTextView.setContentDescription(labValuParentTitle + getString(R.string.header));
                }
            } else {
                if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                    labValueTextView.setText(R.string.videos);
                    labValueTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                    labValueTextView.setText(R.string.resources);
                    labValueTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                    labValueTextView.setText(R.string.news);
                    labValueTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                    labValueTextView.setText(R.string.other_languages);
                    labValueTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("Setting")){
                    labValueTextView.setText(R.string.settings);
                    labValueTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                    labValueTextView.setText(R.string.favourites);
                    labValueTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                    labValueTextView.setText(R.string.calculators);
                    labValueTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    labValueTextView.setText(R.string.medical_topics);
                    labValueTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About")){
                    labValueTextView.setText(R.string.about_the_merck_manuals);
                    labValueTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    labValueTextView.setText(R.string.faq);
                    labValueTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    labValueTextView.setText(R.string.sync_now);
                    labValueTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else {
                    labValueTextView.setText(getString(R.string.resources));
                    labValueTextView.setContentDescription(getString(R.string.resources)+getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Each time the fragment resumes, the toolbar title is looked up again and set back to
            // lab values.
            labValueTextView=(TextView)getActivity().findViewById(R.id.toolbartext);
            labValueTextView.setText(R.string.labvalues);
            labValueTextView.setContentDescription(getString(R.string.labvalues) + getString(
                    R.string.header));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mIvBmbNext:
                // Next reopens the last detail topic if one is stored; if not, it opens About only
                // after an About press, and otherwise it does nothing.
                if (labValueNextFragmentBundle != null) {
                    labValueListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    labValueNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                    labValuesDetailFragment.setArguments(labValueNextFragmentBundle);
                    try {
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, labValuesDetailFragment)
                                .addToBackStack("labValuesFragment")
                                .commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (labValueNextFragment.equals("AboutHomeFragment")) {
                        Bundle bundle = new Bundle();
                        // On this path the About screen receives "AboutHomeFragment" itself as its
                        // nextFragment argument.
                        bundle.putString("nextFragment", labValueNextFragment);
                        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                        aboutHomeFragment.setArguments(bundle);

                        getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                                .addToBackStack("resourceImageDetail")
                                .commit();
                    }
                }
                break;
            case R.id.mIvLcAbout:
                // Clearing the stored detail bundle makes the next press of Next open About
                // instead of the last topic.
                labValueNextFragmentBundle = null;
                Bundle bundle = new Bundle();
                // The bundle gets the previous value before it is reassigned: the first About
                // press passes "" and every later press passes "AboutHomeFragment".
                bundle.putString("nextFragment", labValueNextFragment);
                labValueNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                aboutHomeFragment1.setArguments(bundle);

                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                // Next is shown so the user can return to About from this list after leaving it.
                labValueNext.setVisibility(View.VISIBLE);

                break;
            case R.id.mIvBmbPrevious:
                // Delegates to the activity's Back handling, so it behaves the same as the system
                // Back key.
                getActivity().onBackPressed();
                break;

        }
    }
}
