/*
 * Shows a list of quizzes. It fetches quiz media items from the REST service each time the view is
 * created, groups them by their pipe-separated tags into an expandable list, and opens a
 * QuizzesQuestionFragment on top when a child row is tapped. onCreateView runs initialization,
 * starts the asynchronous fetch and then wires the listeners. The reply stores resQuizMediaList
 * and calls setListView, which the spinner also calls on each selection. resQuizNextBundle and
 * resQuizNextFragment remember the last screen opened from here, so the Next arrow can reopen it.
 * onAttach saves the toolbar title, onResume replaces it with the quizzes title, and onDetach
 * chooses which title to put back from stored values.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.resources.adapter.ResourceImageAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceQuizFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so other classes can reach these views through the getters below. They hold the views
     * of whichever instance most recently ran initialization.
     */
    static ExpandableListView resQuizListView;
    static ImageView resQuizNext;
    private ProfessionalApplication resQuizApplication;
    private StorageUtil mStore;
    /**
     * Spinner labels, in order by-section then by-name. They are appended in initialization, and
     * the text of the selected label decides the grouping in setListView.
     */
    private List<String> resQuizSpinnerValue = new ArrayList<>();
    private List<MediaResponse> resQuizMediaList;
    private View resQuizRootView;
    /**
     * Maps a group position, counting from 0 in sorted tag order, to the items carrying that tag.
     * onChildClick reads it with the positions the list reports.
     */
    private HashMap<Integer, List<MediaResponse>> resQuizChildList;
    private TextView resQuizTextView, resQuizErrtext;
    private Button resQuizButton1;
    private RelativeLayout resQuizBarLayout;
    private Spinner resQuizTopSpinner;
    /**
     * Toolbar text captured in onAttach, before this fragment changes it. onDetach compares it
     * with known titles to decide what to restore.
     */
    private String resQuizParentTitle = "";
    /**
     * Either empty or "AboutHomeFragment". When it holds that marker, Next reopens About instead
     * of the last quiz.
     */
    private String resQuizNextFragment = "";
    /**
     * Arguments of the last quiz opened from this screen. When non-null, Next is shown and reopens
     * that quiz.
     */
    private Bundle resQuizNextBundle = null;
    private LinearLayout resQuizErrorPage;

    public static ExpandableListView getResQuizListView() {
        return resQuizListView;
    }

    public static ImageView getResQuizNext() {
        return resQuizNext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initialization must find the views before getQuizList can touch the
        // progress bar or the error page, and before the listeners are attached.
        resQuizRootView = inflater.inflate(R.layout.resource_quiz_list, container, false);
        initialization();
        getQuizList();
        setOnClickListener();
        return resQuizRootView;
    }

    private void setOnClickListener() {
        // Switching between by-section and by-name rebuilds the adapter from the cached list
        // without fetching again. Before the reply arrives, setListView finds resQuizMediaList
        // null and does nothing.
        resQuizTopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Shows Next when a quiz was already opened from this fragment, for example when the view
        // is rebuilt after returning from the back stack.
        if (resQuizNextBundle != null)
            resQuizNext.setVisibility(View.VISIBLE);
        resQuizListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child positions index resQuizChildList directly, because
                // setListView keys groups by their position in the sorted tag list.
                final MediaResponse quizResponse = resQuizChildList.get(groupPosition).get(childPosition);
                // The quiz is added over this view rather than replacing it, so the list and Next
                // are hidden from accessibility services while the quiz covers them. onDetach
                // turns the views of ResourceFragment back to accessible.
                resQuizNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                resQuizListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                if (resQuizMediaList == null || resQuizMediaList.size() == 0)
                    return false;
                // The value "HomePage" stored under "Home" matches none of the names onDetach
                // checks, so it falls to the default title branch there.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Fragment question = new QuizzesQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("quiz_res", quizResponse);
                bundle.putString("Clicked", "QuizClicked");
                question.setArguments(bundle);
                // Added with a back-stack entry, so pressing back removes the quiz and shows this
                // list again underneath.
                getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").
                        add(R.id.container_fragment, question, "QuizzesQuestionFragment").commit();
                // Remembered so that Next can reopen the same quiz. Clearing resQuizNextFragment
                // makes Next prefer this quiz over About.
                resQuizNextBundle = bundle;
                resQuizNextFragment = "";
                resQuizNext.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    private void getQuizList() {
        if (resQuizApplication.isNetworkAvailable()) {
            // A new REST client is built for each fetch. The request filters on the "quiz" type,
            // and the list arrives through the callback on a later turn.
            Call<List<MediaResponse>> listCall = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL).getResourceResponse("example-docs/v1/media", Configuration.VERSION, Configuration.LOCALE, Configuration.COUNTRY, "quiz", "18000101T000000");
            listCall.enqueue(new Callback<List<MediaResponse>>() {
                @Override
                public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {
                    List<MediaResponse> mediaResponse = response.body();
                    // The progress bar is hidden on both outcomes. It was made visible in
                    // initialization.
                    if (resQuizBarLayout != null && resQuizBarLayout.getVisibility() == View.VISIBLE)
                        resQuizBarLayout.setVisibility(View.GONE);
                    // A reply without a usable body shows the error page, as onFailure does.
                    if (!response.isSuccessful() || mediaResponse == null) {
                        // Passing a null Throwable is harmless here because onFailure never reads
                        // it.
                        onFailure(call, null);
                        return;
                    }
                    resQuizMediaList = mediaResponse;
                    // The reply can arrive after the user has left this screen.
                    if (isAdded())
                        setListView();
                }

                @Override
                public void onFailure(Call<List<MediaResponse>> call, Throwable t) {
                    if (resQuizBarLayout != null && resQuizBarLayout.getVisibility() == View.VISIBLE)
                        resQuizBarLayout.setVisibility(View.GONE);
                    // Unlike the offline branch below, this hides button1, the Wi-Fi settings
                    // button, so only button2 is left on the error page.
                    resQuizErrorPage.setVisibility(View.VISIBLE);
                    resQuizErrtext.setText(R.string.weCantProcessRequest);
                    resQuizButton1.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline: no request is sent, and the error page keeps button1 so the user can open
            // Wi-Fi settings.
            if (resQuizBarLayout != null && resQuizBarLayout.getVisibility() == View.VISIBLE)
                resQuizBarLayout.setVisibility(View.GONE);
            resQuizErrorPage.setVisibility(View.VISIBLE);
            resQuizErrtext.setText(R.string.not_connected);
        }
    }

    private void initialization() {
        // Requires the fragment to be attached, since it reads the activity. onCreateView
        // satisfies this.
        resQuizApplication = (ProfessionalApplication) getActivity().getApplication();
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        resQuizListView = resQuizRootView.findViewById(R.id.mIRqlListView);
        resQuizBarLayout = resQuizRootView.findViewById(R.id.pBarLayout);
        resQuizNext = resQuizRootView.findViewById(R.id.mIvBmbNext);
        ImageView resQuizPrevious = resQuizRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView resQuizAbout = resQuizRootView.findViewById(R.id.mIvLcAbout);
        resQuizButton1 = resQuizRootView.findViewById(R.id.button1);
        Button resQuizButton2 = resQuizRootView.findViewById(R.id.button2);
        resQuizTopSpinner = resQuizRootView.findViewById(R.id.tvTitle);
        // The toolbar title lives in the activity layout, not in this fragment's root view.
        resQuizTextView = getActivity().findViewById(R.id.toolbartext);
        resQuizErrtext = resQuizRootView.findViewById(R.id.errtextview2);
        resQuizErrorPage = resQuizRootView.findViewById(R.id.mErrorPage);
        resQuizAbout.setOnClickListener(this);
        resQuizPrevious.setOnClickListener(this);
        resQuizNext.setOnClickListener(this);
        resQuizButton1.setOnClickListener(this);
        resQuizButton2.setOnClickListener(this);
        // The progress bar stays visible until the request completes, fails or is skipped in
        // getQuizList.
        resQuizBarLayout.setVisibility(View.VISIBLE);
        if (resQuizNextBundle != null) {
            resQuizNext.setVisibility(View.VISIBLE);
        }
        // Labels are added in this order, so the by-section label sits at index 0 and is the
        // spinner's default selection.
        resQuizSpinnerValue.add(getString(R.string.bysection));
        resQuizSpinnerValue.add(getString(R.string.byname));
        createSpinner(resQuizTopSpinner, resQuizSpinnerValue);
    }

    private void createSpinner(Spinner spinnerRes, List<String> list) {
        try {
            // Any failure while building the adapter is only printed, and the spinner is left
            // without items.
            ArrayAdapter<String> dataAdapterRes = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
            dataAdapterRes.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            spinnerRes.setAdapter(dataAdapterRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Runs before onCreateView, so this captures the title of the previous screen before
            // onResume overwrites it with the quizzes title.
            resQuizTextView = activity.findViewById(R.id.toolbartext);
            resQuizParentTitle = resQuizTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Restores the accessibility of ResourceFragment's quizzes and Next views. Null checks
            // cover the case where that fragment's views do not exist.
            if (ResourceFragment.getResQuizes() != null)
                ResourceFragment.getResQuizes().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ResourceFragment.getResNext() != null)
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Case one: the About flag is set. The flag is cleared, and the title becomes the
            // quizzes title when the saved parent title was the resources title, otherwise the
            // saved parent title.
            if (mStore.getBoolean("AboutClicked")) {
                resQuizNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (resQuizParentTitle.equalsIgnoreCase(getString(R.string.resources))) {
                    resQuizTextView.setText(getString(R.string.quizzes));
                    resQuizTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
                } else {
                    resQuizTextView.setText(resQuizParentTitle);
                    resQuizTextView.setContentDescription(resQuizParentTitle + getString(R.string.header));
                }

            } else if (!resQuizParentTitle.equalsIgnoreCase("") && !resQuizParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resQuizTextView.setText(R.string.videos);
                    resQuizTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resQuizTextView.setText(R.string.resources);
                    resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resQuizTextView.setText(R.string.news);
                    // The News title pairs the news text with the news_commentary description. The
                    // same pairing appears in the next branch.
                    resQuizTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resQuizTextView.setText(R.string.favourites);
                    resQuizTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resQuizTextView.setText(R.string.settings);
                    resQuizTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resQuizTextView.setText(R.string.calculators);
                    resQuizTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resQuizTextView.setText(R.string.medical_topics);
                    resQuizTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resQuizTextView.setText(R.string.about_the_merck_manuals);
                    resQuizTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resQuizTextView.setText(R.string.faq);
                    resQuizTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resQuizTextView.setText(R.string.other_languages);
                    resQuizTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resQuizTextView.setText(R.string.sync_now);
                    resQuizTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else{
                    resQuizTextView.setText(resQuizParentTitle);
                    resQuizTextView.setContentDescription(resQuizParentTitle + getString(R.string.header));
                }

            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    resQuizTextView.setText(R.string.videos);
                    resQuizTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    resQuizTextView.setText(R.string.resources);
                    resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    resQuizTextView.setText(R.string.news);
                    resQuizTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    resQuizTextView.setText(R.string.settings);
                    resQuizTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    resQuizTextView.setText(R.string.favourites);
                    resQuizTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    resQuizTextView.setText(R.string.other_languages);
                    resQuizTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    resQuizTextView.setText(R.string.calculators);
                    resQuizTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    resQuizTextView.setText(R.string.medical_topics);
                    resQuizTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    resQuizTextView.setText(R.string.about_the_merck_manuals);
                    resQuizTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    resQuizTextView.setText(R.string.faq);
                    resQuizTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    resQuizTextView.setText(R.string.sync_now);
                    resQuizTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    resQuizTextView.setText(getString(R.string.resources));
                    resQuizTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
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
            // Looked up again on each resume, so the title is set on the activity's current
            // toolbar view.
            resQuizTextView = getActivity().findViewById(R.id.toolbartext);
            resQuizTextView.setText(getString(R.string.quizzes));
            resQuizTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseSparseArrays")
    private void setListView() {

        // The grouping is chosen by comparing the selected label text with the string resources,
        // so both must come from the same locale.
        String value = resQuizTopSpinner.getSelectedItem().toString();

        if (resQuizMediaList != null) {
            if (value.equals(getString(R.string.byname))) {
                List<String> resList = new ArrayList<>();
                resQuizChildList = new HashMap<>();
                // Collects distinct tags in order of first appearance. "Cardio|Renal", "renal",
                // "Cardio" gives [Cardio, Renal, renal], because contains is case-sensitive. Items
                // with a null or empty tag join no group.
                for (MediaResponse mediaResponse : resQuizMediaList) {
                    String tag = mediaResponse.getTag();
                    if (tag != null && !tag.isEmpty()) {
                        if (tag.contains("|")) {
                            // The split neither trims nor drops empty pieces, so "A| B" yields "
                            // B" and "A|" yields an empty tag.
                            List<String> tags = Splitter.on("|").splitToList(tag);
                            for (String lan : tags) {
                                if (!resList.contains(lan)) {
                                    resList.add(lan);
                                }
                            }
                        } else if (!resList.contains(tag)) {
                            resList.add(tag);

                        }
                    }
                }

                if (resList.size() != 0) {
                    // Case-insensitive sorting is stable, so "Renal" and "renal" stay in their
                    // first-seen order. This gives the groups Cardio=0, Renal=1, renal=2.
                    Collections.sort(resList, String.CASE_INSENSITIVE_ORDER);
                    int i = 0;
                    for (String str : resList) {
                        List<MediaResponse> list = new ArrayList<>();
                        for (MediaResponse responser : resQuizMediaList) {
                            // Each tag is matched against the split pieces, not the raw string, so
                            // an item tagged "Cardio|Renal" appears under both Cardio and Renal.
                            // In the example, group 0 holds the first and third items.
                            if (responser.getTag() != null && Splitter.on("|").splitToList(responser.getTag()).contains(str)) {
                                list.add(responser);
                            }
                        }
                        resQuizChildList.put(i, list);
                        i++;
                    }
                }
                // Even with no tags, an adapter with empty groups replaces the old one, so a
                // previous listing never remains on screen.
                ResourceImageAdapter adapter = new ResourceImageAdapter(getActivity(), resList, resQuizChildList, false);
                resQuizListView.setAdapter(adapter);
            } else if (value.equals(getString(R.string.bysection))) {
                List<String> resList = new ArrayList<>();
                resQuizChildList = new HashMap<>();

                if (resQuizMediaList != null) {
                    for (MediaResponse mediaResponse : resQuizMediaList) {
                        String tag = mediaResponse.getTag();
                        if (tag != null && !tag.isEmpty()) {
                            if (tag.contains("|")) {
                                List<String> tags = Splitter.on("|").splitToList(tag);
                                for (String lan : tags) {
                                    if (!resList.contains(lan)) {
                                        resList.add(lan);
                                    }
                                }
                            } else if (!resList.contains(tag)) {
                                resList.add(tag);
                            }
                        }
                    }

                    if (resList.size() != 0) {
                        Collections.sort(resList, String.CASE_INSENSITIVE_ORDER);
                        int i = 0;
                        for (String str : resList) {
                            List<MediaResponse> list = new ArrayList<>();
                            for (MediaResponse responser : resQuizMediaList) {
                                if (responser.getTag() != null && Splitter.on("|").splitToList(responser.getTag()).contains(str)) {
                                    list.add(responser);
                                }
                            }
                            resQuizChildList.put(i, list);
                            i++;
                        }
                    }
                    // The true flag is the only input here that differs from the by-name adapter.
                    ResourceImageAdapter adapter = new ResourceImageAdapter(getActivity(), resList, resQuizChildList, true);
                    resQuizListView.setAdapter(adapter);
                }
            }
        }
    }

    private void sendScreenImageName() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                // The bundle carries the previous marker value, because it is read before the
                // marker is overwritten on the next line. The first tap from a fresh screen passes
                // an empty string.
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", resQuizNextFragment);
                resQuizNextFragment = "AboutHomeFragment";
                // Once About is opened, Next targets About, and the last quiz bundle is dropped.
                resQuizNextBundle = null;
                AboutHomeFragment about = new AboutHomeFragment();
                about.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, about, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                resQuizNext.setVisibility(View.VISIBLE);
                break;


            case R.id.mIvBmbNext:
                // About takes priority over a remembered quiz. With neither set, tapping Next does
                // nothing.
                if (resQuizNextFragment.equals("AboutHomeFragment")) {
                    bundle = new Bundle();
                    bundle.putString("nextFragment", resQuizNextFragment);
                    AboutHomeFragment aboutHome = new AboutHomeFragment();
                    aboutHome.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHome, "AboutHomeFragment")
                            .addToBackStack("resourceImageDetail").commit();
                } else if (resQuizNextBundle != null) {
                    // Hidden for the same reason as in onChildClick: the quiz is added on top and
                    // this view stays underneath.
                    resQuizNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    resQuizListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    QuizzesQuestionFragment question = new QuizzesQuestionFragment();
                    // The same Bundle object from the last child click is reused as the new
                    // fragment's arguments.
                    question.setArguments(resQuizNextBundle);
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceQuizFragment").
                            add(R.id.container_fragment, question, "QuizzesQuestionFragment").commit();
                }
                break;

            case R.id.mIvBmbPrevious:
                // Leaves through the activity's back handling, which pops the newest back-stack
                // entry.
                getActivity().onBackPressed();
                break;

            case R.id.button1: // for wifi setting

                ProfessionalApplication.openWifiSettings();
                break;

            case R.id.button2:
                // Dismisses the error page and the progress bar, then returns to the previous
                // back-stack entry if there is one. The list itself is not refetched here.
                if (resQuizBarLayout != null && resQuizBarLayout.getVisibility() == View.VISIBLE)
                    resQuizBarLayout.setVisibility(View.GONE);
                resQuizErrorPage.setVisibility(View.GONE);
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }
}
