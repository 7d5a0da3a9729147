/*
 * Shows the case-studies list. onCreateView binds the views and toolbar title, asks the media
 * endpoint for the "casestudies" document type through Retrofit, then wires list clicks; the reply
 * either fills the ListView through ResourceCaseStudiesAdapter or shows the error page. List
 * clicks and the next and about arrows add fragments over this one in container_fragment on the
 * back stack. Two fields, resCaseNextFragmentBundle and resCaseNextFragment, record what the next
 * arrow replays. onAttach saves the toolbar title shown before this screen, and onDetach picks the
 * title to restore from that saved title, the "AboutClicked" flag and the stored "Home" key.
 */
package com.mivonia.professional.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.resources.adapter.ResourceCaseStudiesAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceCaseStudiesFragment extends Fragment implements
        View.OnClickListener {
    private View resCaseRootView;
    private ListView resCaseListView;
    /**
     * Stays null until a successful reply arrives; the item click listener indexes into it by list
     * position.
     */
    private List<MediaResponse> resCaseMediaList;
    private ResourceCaseStudiesAdapter resCaseListAdapter;
    private ProfessionalApplication resCaseApplication;
    private LinearLayout mresCaseErrorPage;
    private TextView resCaseErrtext;
    /**
     * Shared key-value store that holds the "Home" key and the "AboutClicked" flag read in
     * onDetach.
     */
    StorageUtil mStore;
    private RelativeLayout resCaseBarLayout;
    /**
     * Lives in the activity's layout, not this fragment's, so it is found through the activity
     * rather than resCaseRootView.
     */
    private TextView resCaseTextView;
    /**
     * Title captured in onAttach; it stays "" if that lookup threw, which sends onDetach to its
     * last branch.
     */
    private String resCaseParentTitle = "";
    /**
     * Holds either "" or "AboutHomeFragment"; the next arrow reopens the about screen only when it
     * holds the latter.
     */
    private String resCaseNextFragment="";
    private ImageView resCaseNext;
    /**
     * Arguments of the case study opened last, replayed by the next arrow; the about arrow sets it
     * back to null.
     */
    private Bundle resCaseNextFragmentBundle=null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        resCaseRootView = inflater.inflate(R.layout.resource_casestudies_list, container,
                false);
        // Must run first: the fetch uses resCaseApplication and the status views, and the click
        // wiring uses resCaseListView, all of which it assigns.
        initialization();
        getCaseStudiesList();
        setonClickListener();
        return resCaseRootView;
    }

    private void sendScreenImageName() {

    }

    private void setonClickListener() {

        resCaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Position i matches resCaseMediaList because the adapter is built from that same
                // list in onResponse.
                MediaResponse response =(MediaResponse)resCaseMediaList.get(i);
                QuizzesQuestionFragment fragment = new QuizzesQuestionFragment();
                Bundle bundle = new Bundle();
                // The whole MediaResponse travels in the bundle, so it must stay Serializable.
                bundle.putSerializable("quiz_res",response);
                fragment.setArguments(bundle);
                // Keeping the bundle lets the next arrow reopen this case study; clearing
                // resCaseNextFragment keeps the next arrow from choosing the about screen.
                resCaseNextFragmentBundle=bundle;
                resCaseNextFragment = "";
                // "HomePage" matches none of the names onDetach compares "Home" with, so after an
                // item click onDetach uses its fallback title.
                mStore.setString("Home", "HomePage");
                try {
                    // add rather than replace keeps this fragment and its list under the new one,
                    // so going back shows it unchanged.
                    getActivity().getFragmentManager().beginTransaction()
                            .addToBackStack("resourceCaseStudiesFragment")
                            .add(R.id.container_fragment, fragment,"QuizzesQuestionFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resCaseNext.setVisibility(View.VISIBLE);
            }
        });

    }

    private void getCaseStudiesList() {
        String docType ="casestudies";
        // Offline, no request is sent and the not_connected message is shown instead.
        if(resCaseApplication.isNetworkAvailable()) {
            RetrofitRestClient retrofitRestClient = new RetrofitRestClient();
            // enqueue returns at once; exactly one of onResponse or onFailure runs later, on the
            // main thread on Android.
            retrofitRestClient.urlInfoRetrofit(Configuration.BASE_URL).getResourceResponse("merck-manuals/v1/media", Configuration.VERSION, Configuration.LOCALE, Configuration.COUNTRY, docType, "18000101T000000").enqueue(new Callback<List<MediaResponse>>() {
                @Override
                public void onResponse(Call<List<MediaResponse>> call, Response<List<MediaResponse>> response) {
                    // onResponse is called for any HTTP reply that arrives; a reply without a
                    // usable body shows the error page, as onFailure and the offline branch do.
                    List<MediaResponse> quizResponses = response.body();

                    // Every outcome, success, HTTP error, failure or offline, hides the progress
                    // bar that initialization made visible.
                    if(resCaseBarLayout!=null) {
                        if (resCaseBarLayout.getVisibility() == View.VISIBLE){
                            resCaseBarLayout.setVisibility(View.GONE);
                        }
                    }

                    // A non-2xx status or an empty body gets the same message as a transport
                    // failure.
                    if (!response.isSuccessful() || quizResponses == null) {
                        mresCaseErrorPage.setVisibility(View.VISIBLE);
                        resCaseErrtext.setText(R.string.weCantProcessRequest);
                        return;
                    }

                    // The list is replaced, not merged, so each fetch shows only the latest reply.
                    resCaseMediaList = quizResponses;

                    // The reply can arrive after the fragment has left its activity; any exception
                    // from building the adapter is printed instead of thrown.
                    try{
                        resCaseListAdapter = new ResourceCaseStudiesAdapter(getActivity(),resCaseMediaList);
                        resCaseListView.setAdapter(resCaseListAdapter);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<List<MediaResponse>> call, Throwable e) {

                    // Reached on transport errors such as no route or timeout, not on HTTP error
                    // statuses.
                    if(resCaseBarLayout!=null) {
                        if (resCaseBarLayout.getVisibility() == View.VISIBLE){
                            resCaseBarLayout.setVisibility(View.GONE);
                        }
                    }
                    mresCaseErrorPage.setVisibility(View.VISIBLE);
                    resCaseErrtext.setText(R.string.weCantProcessRequest);

                }
            });
        }else {
            if(resCaseBarLayout!=null) {
                if (resCaseBarLayout.getVisibility() == View.VISIBLE){
                    resCaseBarLayout.setVisibility(View.GONE);
                }
            }
            mresCaseErrorPage.setVisibility(View.VISIBLE);
            resCaseErrtext.setText(R.string.not_connected);
        }
    }

    private void initialization() {
        // The store is built from the application context, so it does not hold on to this
        // activity.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        resCaseListView = (ListView) resCaseRootView.findViewById(R.id.mIrclListView);
        mresCaseErrorPage = (LinearLayout) resCaseRootView.findViewById(R.id.mErrorPage);
        resCaseBarLayout = (RelativeLayout)resCaseRootView.findViewById(R.id.pBarLayout);
        // The toolbar belongs to the host activity, so this lookup needs the activity to have a
        // view with that id.
        resCaseTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
        resCaseErrtext = (TextView) resCaseRootView.findViewById(R.id.errtextview2);
        Button mBtnRetry = (Button)resCaseRootView.findViewById(R.id.button1);
        Button mBtnCancel = (Button)resCaseRootView.findViewById(R.id.button2);
        resCaseNext = (ImageView) resCaseRootView.findViewById(R.id.mIvBmbNext);
        ImageView mIvBmbPrevious = (ImageView)resCaseRootView.findViewById(R.id.mIvBmbPrevious);
        ImageView mIvLcAbout = (ImageView)resCaseRootView.findViewById(R.id.mIvLcAbout);
        // Only used for the isNetworkAvailable check before fetching.
        resCaseApplication = (ProfessionalApplication)getActivity().getApplication();
        resCaseTextView.setText(R.string.casestudies);
        resCaseTextView.setContentDescription(getString(R.string.casestudies)+getString(R.string.header));
        // The bar stays visible until one of the three outcomes in getCaseStudiesList hides it.
        resCaseBarLayout.setVisibility(View.VISIBLE);
        // All five controls route to onClick, which tells them apart by view id.
        mIvBmbPrevious.setOnClickListener(this);
        mIvLcAbout.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        resCaseNext.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try{
            // Runs before onCreateView and onResume set the toolbar to the case-studies title, so
            // this saves the previous screen's title.
            resCaseTextView = (TextView) activity.findViewById(R.id.toolbartext);
            resCaseParentTitle = resCaseTextView.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        try {
            // Both views come from static getters on ResourceFragment and are set to
            // IMPORTANT_FOR_ACCESSIBILITY_YES only when present.
            if (ResourceFragment.getResCaseStudies() != null)
                ResourceFragment.getResCaseStudies().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ResourceFragment.getResNext() != null)
                ResourceFragment.getResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // The flag is read once and reset at once, so only one detach acts on a given about
            // click.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                // If the previous title was Resources, the case-studies title is shown; otherwise
                // the saved parent title comes back.
                if (resCaseParentTitle.equalsIgnoreCase(getString(R.string.resources)))
                {
                    resCaseTextView.setText(getString(R.string.casestudies));
                    resCaseTextView.setContentDescription(getString(R.string.casestudies) + getString(R.string.header));
                }
                else
                {
                    resCaseTextView.setText(resCaseParentTitle);
                    resCaseTextView.setContentDescription(resCaseParentTitle + getString(R.string.header));
                }
            }
            else if(!resCaseParentTitle.equalsIgnoreCase("") && !resCaseParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))
            {
                // The stored section name is compared ignoring case; the same lookup runs again in
                // each else-if.
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    resCaseTextView.setText(R.string.videos);
                    resCaseTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    resCaseTextView.setText(R.string.resources);
                    resCaseTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("News"))
                {
                    resCaseTextView.setText(R.string.news);
                    // The visible text uses the news string while the spoken description uses
                    // news_commentary.
                    resCaseTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("AppsList"))
                {
                    resCaseTextView.setText(R.string.other_languages);
                    resCaseTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    resCaseTextView.setText(R.string.favourites);
                    resCaseTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    resCaseTextView.setText(R.string.calculators);
                    resCaseTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Setting"))
                {
                    resCaseTextView.setText(R.string.settings);
                    resCaseTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    resCaseTextView.setText(R.string.medical_topics);
                    resCaseTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                {
                    resCaseTextView.setText(R.string.about_the_merck_manuals);
                    resCaseTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    resCaseTextView.setText(R.string.faq);
                    resCaseTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    resCaseTextView.setText(R.string.sync_now);
                    resCaseTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else
                {
                    // Example: after a list click "Home" is "HomePage", no section name matches,
                    // and the saved parent title is restored.
                    resCaseTextView.setText(resCaseParentTitle);
                    resCaseTextView.setContentDescription(resCaseParentTitle + getString(R.string.header));
                }
            }
            else
            {
                // Taken when no parent title was saved or it was the about title; same section
                // names, but the fallback is the Resources title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    resCaseTextView.setText(R.string.videos);
                    resCaseTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Setting"))
                {
                    resCaseTextView.setText(R.string.settings);
                    resCaseTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    resCaseTextView.setText(R.string.resources);
                    resCaseTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("AppsList"))
                {
                    resCaseTextView.setText(R.string.other_languages);
                    resCaseTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("News"))
                {
                    resCaseTextView.setText(R.string.news);
                    resCaseTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    resCaseTextView.setText(R.string.favourites);
                    resCaseTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    resCaseTextView.setText(R.string.calculators);
                    resCaseTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    resCaseTextView.setText(R.string.medical_topics);
                    resCaseTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }
                else if(mStore.getString("Home").equalsIgnoreCase("About"))
                {
                    resCaseTextView.setText(R.string.about_the_merck_manuals);
                    resCaseTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    resCaseTextView.setText(R.string.faq);
                    resCaseTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    resCaseTextView.setText(R.string.sync_now);
                    resCaseTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else
                {
                    // Fallback for this branch, so an unknown "Home" value here still leaves a
                    // titled toolbar.
                    resCaseTextView.setText(getString(R.string.resources));
                    resCaseTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
            }

        }catch (Exception e) {
            // Any exception in restoring the title is printed, so detaching goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            // Looked up again because the toolbar may have been retitled by a fragment added above
            // this one and now popped.
            resCaseTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            resCaseTextView.setText(R.string.casestudies);
            resCaseTextView.setContentDescription(getString(R.string.casestudies)+getString(R.string.header));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v)
    {
        int buttonId = v.getId();

        switch (buttonId){

            // An item click sets the bundle and clears the marker, and the about arrow does the
            // reverse, so at most one path applies; if neither was set, nothing happens.
            case R.id.mIvBmbNext:
                if(resCaseNextFragmentBundle!=null){
                    QuizzesQuestionFragment fragment =new QuizzesQuestionFragment();
                    // A new fragment instance gets the same saved bundle, showing the same
                    // MediaResponse again.
                    fragment.setArguments(resCaseNextFragmentBundle);
                    try {
                        getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceCaseStudiesFragment").add(R.id.container_fragment, fragment, "QuizzesQuestionFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(resCaseNextFragment.equals("AboutHomeFragment")){
                    Bundle  aboutBundle = new Bundle();
                    aboutBundle.putString("nextFragment", resCaseNextFragment);
                    AboutHomeFragment fragment = new AboutHomeFragment();
                    fragment.setArguments(aboutBundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").addToBackStack("resourceCaseStudiesFragment").commit();
                }
                break;

            case R.id.mIvBmbPrevious:
                // The back press is sent only when the fragment back stack has entries, so it pops
                // a fragment rather than being left to the activity's own handling.
                if(getFragmentManager().getBackStackEntryCount()>0) {
                    getActivity().onBackPressed();

                }
                break;

            case R.id.mIvLcAbout :
                resCaseNextFragmentBundle = null;
                Bundle  aboutBundle = new Bundle();
                // The bundle gets resCaseNextFragment's value before the next line sets it; after
                // a list click that value is "".
                aboutBundle.putString("nextFragment", resCaseNextFragment);
                resCaseNextFragment ="AboutHomeFragment";

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(aboutBundle);

                // This transaction is put on the back stack as "homeFragment1", unlike the
                // "resourceCaseStudiesFragment" name the other transactions use.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                resCaseNext.setVisibility(View.VISIBLE);
                break;

            // Cancel on the error page hides the status views and pops one back-stack entry if
            // there is one.
            case R.id.button2:
                if(resCaseBarLayout!=null) {
                    if (resCaseBarLayout.getVisibility() == View.VISIBLE)
                        resCaseBarLayout.setVisibility(View.GONE);
                }
                mresCaseErrorPage.setVisibility(View.GONE);
                if(getFragmentManager().getBackStackEntryCount()>0) {

                    getFragmentManager().popBackStack();

                }
                break;
            // Retry only opens the Wi-Fi settings; it does not fetch again. As the last case it
            // needs no break.
            case R.id.button1 :
                ProfessionalApplication.openWifiSettings();
        }

    }

}
