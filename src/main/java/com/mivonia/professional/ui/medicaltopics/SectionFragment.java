/*
 * Shows the top-level sections read from a JSON file on disk, along with an overlay of recently
 * viewed topics loaded from the database, and navigates from them to a chapter list, a topic page
 * or the About screen. onCreateView inflates the layout, then initialization wires the views and
 * the recent-topics overlay, getMedicalTopicList fills the section list, and setOnClickListener
 * attaches the row handler. Tapping a section row records it in sectionNextFragment and
 * sectionNextFragmentBundle so the Next arrow can reopen that chapter list later. onAttach
 * captures the toolbar title already on screen, and onDetach sets a toolbar title chosen from the
 * "Home" value in StorageUtil. The section list and Next arrow live in static fields, so they
 * always point at the views of the most recently created instance.
 */
package com.mivonia.professional.ui.medicaltopics;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.professional.ui.medicaltopics.adapter.SectionsAdapter;
import com.mivonia.professional.ui.model.RecentTopic;
import com.mivonia.professional.ui.model.SectionResponse;
import com.mivonia.professional.ui.model.Sections;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Handles clicks for the About icon, the Next and Previous arrows and the overlay's close text;
 * onClick tells them apart by view id.
 */
public class SectionFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, and overwritten by every onCreateView, so any caller of getmLvSections gets the list
     * of the latest instance, not necessarily this one.
     */
    static ListView mLvSections;
    /**
     * Static like mLvSections; it is made visible after a section row or the About icon opens a
     * new screen.
     */
    static ImageView sectionNext;
    public static Bundle nextTopicBundle;
    private View sectionRootView;
    private SectionsAdapter sectionAdapter;
    /**
     * Toolbar title read in onAttach; it stays "" if that lookup throws, and then onDetach uses
     * its second chain of titles.
     */
    private String sectionParentTitle = "";
    private TextView sectionTextView;
    /**
     * Arguments for the chapter list that the Next arrow reopens; set on a section tap and cleared
     * to null when About is opened.
     */
    private Bundle sectionNextFragmentBundle = null;
    /**
     * Decides what the Next arrow opens: "" does nothing, "Section" reopens the last chapter list,
     * "AboutHomeFragment" reopens About.
     */
    private String sectionNextFragment = "";
   private StorageUtil mStore;
    private RelativeLayout overlayLayout;
    private TextView overlayCloseText;
    private RecyclerView recyclerViewRecentTopics;
    RecentTopicAdapter recentTopicAdapter;
    /**
     * Recent topics with duplicates removed and the order reversed from what the database returns;
     * rebuilt in both initialization and onResume.
     */
    private List<RecentTopic> recentTopics;
    /**
     * Registered in onAttach and removed in onDetach, so a detached fragment is never called back
     * by the activity's fragment manager.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    public static ListView getmLvSections() {
        return mLvSections;
    }

    public static void setmLvSections(ListView mLvSections) {
        SectionFragment.mLvSections = mLvSections;
    }

    public static ImageView getSectionNext() {
        return sectionNext;
    }

    /**
     * The order matters: initialization assigns mLvSections and the adapters that
     * getMedicalTopicList and setOnClickListener then use.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.sectionRootView = layoutInflater.inflate(R.layout.fragment_medical_topics, viewGroup, false);
        initialization();
        getMedicalTopicList();
        setOnClickListener();
        return this.sectionRootView;
    }

    private void initialization() {
        // One try covers every step, so an exception in an early lookup skips all later wiring,
        // including the recent-topics adapter that onResume relies on.
        try {
            ImageView imageView = (ImageView) this.sectionRootView.findViewById(R.id.mIvLcAbout);
            mLvSections = (ListView) this.sectionRootView.findViewById(R.id.medical_list);
            sectionNext = (ImageView) this.sectionRootView.findViewById(R.id.mIvBmbNext);
            overlayLayout = (RelativeLayout)this.sectionRootView.findViewById(R.id.overlayLayout);
            overlayCloseText = (TextView)this.sectionRootView.findViewById(R.id.overlayTextView);
            recyclerViewRecentTopics=(RecyclerView)this.sectionRootView.findViewById(R.id.overlayRecyclerView);
            ImageView imageView2 = (ImageView) this.sectionRootView.findViewById(R.id.mIvBmbPrevious);
            // Kept for onDetach, which reads the "Home" key from this store to pick the toolbar
            // title.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            imageView.setOnClickListener(this);
            sectionNext.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            overlayCloseText.setOnClickListener(this);
            // Shown at first, then hidden again below if there are no recent topics.
            overlayLayout.setVisibility(View.VISIBLE);

            // This empty list is replaced at once by the database result on the next line.
            recentTopics = new ArrayList<>();
            recentTopics = new DbHelper(getActivity()).getRecentTopicData();
            // LinkedHashSet keeps the first occurrence of each equal topic in order, then the list
            // is reversed; for example [A, B, A, C] becomes [A, B, C] and then [C, B, A].
            recentTopics=new ArrayList<>(new LinkedHashSet(recentTopics));
            Collections.reverse(recentTopics);
            recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
            recentTopicAdapter = new RecentTopicAdapter(recentTopics);
            // An empty history hides the whole overlay, so no empty panel or close text appears.
            if(recentTopicAdapter.getItemCount()==0){
                overlayLayout.setVisibility(View.GONE);
            }else {
                overlayLayout.setVisibility(View.VISIBLE);
            }
            // A recent-topic tap opens TopicsFragment with the chapter, section, topic name and
            // topic id. They go both into its arguments and into StorageUtil under the same keys.
            recentTopicAdapter.setOnItemClickListener(new RecentTopicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecentTopic recentTopic) {
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                bundle.putString("chapterName", recentTopic.getChapterName());
                bundle.putString("sectionName", recentTopic.getSectionName());
                bundle.putString("topicName", recentTopic.getTopicName());
                bundle.putString("topicId", recentTopic.getTopicID());
                StorageUtil.getInstance(getActivity()).setString("topicName", recentTopic.getTopicName());
                StorageUtil.getInstance(getActivity()).setString("sectionName", recentTopic.getSectionName());
                StorageUtil.getInstance(getActivity()).setString("chapterName", recentTopic.getChapterName());
                    StorageUtil.getInstance(getActivity()).setString("topicId", recentTopic.getTopicID());
                    topicsFragment.setArguments(bundle);
                    // replace removes this fragment from the container, and the "sectionFragment"
                    // back-stack entry brings it back when the user goes back.
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("sectionFragment").commit();

            }
            });
            recyclerViewRecentTopics.setAdapter(recentTopicAdapter);

            // The toolbar belongs to the activity, not this layout, so it is looked up through
            // getActivity().
            this.sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // The value 1 is ListView.CHOICE_MODE_SINGLE, so at most one section row stays
            // checked.
            mLvSections.setChoiceMode(1);
            this.sectionTextView.setText(R.string.medical_topics);
            // The header string is appended so that screen readers announce the title together
            // with that text.
            this.sectionTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the section list from filesDirectory/VERSION2/Json/ under the name
     * Configuration.SECTION followed by "s.json", parses it with Gson and attaches a
     * SectionsAdapter to mLvSections.
     */
    private void getMedicalTopicList() {
        try {
            File file2File = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!file2File.exists()) {
                // Popping the back stack is only scheduled, so the code still goes on to try
                // reading the file below; a failed read ends in the catch at the bottom.
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(new File(new File(file2File.getAbsolutePath(), "Json"), Configuration.SECTION + "s." + "json").getAbsolutePath());
            // An empty read result leaves the list with no adapter, and no rows are shown.
            if (!json.equals("")) {
                // The JSON must match SectionResponse; its getSections list becomes the adapter's
                // data, and the row handler later reads its items as Sections.
                List<Sections> sectionsList = new Gson().fromJson(json, SectionResponse.class).getSections();
                try {
                    this.sectionAdapter = new SectionsAdapter(getActivity(), sectionsList);
                    mLvSections.setAdapter(this.sectionAdapter);
                    this.sectionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListener() {
        // A row tap reads the section id and title from the adapter item at position i. The id is
        // stored under the key "chapterListResponse" and the title under "sectionName", and
        // ChaptersFragment receives them as its arguments.
        mLvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    String sectionId = ((Sections) SectionFragment.this.sectionAdapter.getItem(i)).getSectionId();
                    Bundle bundle = new Bundle();
                    bundle.putString("chapterListResponse", sectionId);
                    bundle.putString("sectionName", ((Sections) SectionFragment.this.sectionAdapter.getItem(i)).getTitle());
                    // Remembering the tap lets the Next arrow reopen the same chapter list after
                    // the user goes back.
                    SectionFragment.this.sectionNextFragment = "Section";
                    SectionFragment.this.sectionNextFragmentBundle = bundle;
                    ChaptersFragment chaptersFragment = new ChaptersFragment();
                    chaptersFragment.setArguments(bundle);
                    // Hides the list and the Next arrow from screen readers so that they do not
                    // reach these views while the chapter list covers them.
                    mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    SectionFragment.this.getActivity().getFragmentManager().beginTransaction().replace(R.id.container_fragment, chaptersFragment, "ChapterFragment").addToBackStack("sectionFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the Next arrow becomes visible even if opening the chapter
                // list threw.
                SectionFragment.sectionNext.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called by the framework and also by the back-stack listener from onAttach; it resets the
     * toolbar title and reloads the recent topics.
     */
    public void onResume() {
        super.onResume();
        try {
            this.sectionTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            this.sectionTextView.setText(R.string.medical_topics);
            this.sectionTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
            recentTopics = new ArrayList<>();
            // Same dedupe-and-reverse steps as in initialization, so both paths show the list in
            // the same order.
            recentTopics = new DbHelper(getActivity()).getRecentTopicData();
            recentTopics=new ArrayList<>(new LinkedHashSet(recentTopics));
            Collections.reverse(recentTopics);
            recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Reuses the adapter made in initialization; if that step never ran, the resulting
            // exception is caught and printed below.
            recentTopicAdapter.updateData(recentTopics);
            // The overlay hides or shows again to match the refreshed count, so a history cleared
            // elsewhere hides the panel on return.
            if(recentTopicAdapter.getItemCount()==0){
                overlayLayout.setVisibility(View.GONE);
            }else {
                overlayLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onAttach runs before onCreateView, so sectionParentTitle holds the title shown before
     * initialization sets it to the medical-topics title.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.sectionTextView = (TextView) activity.findViewById(R.id.toolbartext);
            this.sectionParentTitle = this.sectionTextView.getText().toString();
            // Screens added on top (About, a topic page) leave this list resumed; once they are popped
            // and it is on top again, onResume refreshes its title and recent topics.
            backStackListener = () -> {
                if (isResumed() && getFragmentManager().findFragmentById(R.id.container_fragment) == this) onResume();
            };
            activity.getFragmentManager().addOnBackStackChangedListener(backStackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is removed before super.onDetach, while getActivity still returns the activity
     * that owns the fragment manager it was added to.
     */
    public void onDetach() {
        if (backStackListener != null && getActivity() != null) {
            getActivity().getFragmentManager().removeOnBackStackChangedListener(backStackListener);
            backStackListener = null;
        }
        super.onDetach();
        try {
            // Two chains choose the title from the stored "Home" value. When a parent title was
            // captured and it is not the About title, an unmatched value falls back to that parent
            // title; otherwise it falls back to the medical-topics title.
            if (!this.sectionParentTitle.equalsIgnoreCase("") && !this.sectionParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (this.mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    this.sectionTextView.setText(R.string.videos);
                    this.sectionTextView.setContentDescription(getString(R.string.videos) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    this.sectionTextView.setText(R.string.resources);
                    this.sectionTextView.setContentDescription(getString(R.string.resources) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("News")) {
                    // For "News" the visible text is R.string.news, but the spoken description
                    // uses R.string.news_commentary.
                    this.sectionTextView.setText(R.string.news);
                    this.sectionTextView.setContentDescription(getString(R.string.news_commentary) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    this.sectionTextView.setText(R.string.favourites);
                    this.sectionTextView.setContentDescription(getString(R.string.favourites) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    this.sectionTextView.setText(R.string.settings);
                    this.sectionTextView.setContentDescription(getString(R.string.settings) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    this.sectionTextView.setText(R.string.calculators);
                    this.sectionTextView.setContentDescription(getString(R.string.calculators) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    this.sectionTextView.setText(R.string.medical_topics);
                    this.sectionTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("About")) {
                    this.sectionTextView.setText(R.string.about_the_merck_manuals);
                    this.sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    this.sectionTextView.setText(R.string.faq);
                    this.sectionTextView.setContentDescription(getString(R.string.faq) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    this.sectionTextView.setText(R.string.other_languages);
                    this.sectionTextView.setContentDescription(getString(R.string.other_languages) +getString(R.string.header));
                } else if (this.mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    this.sectionTextView.setText(R.string.sync_now);
                    this.sectionTextView.setContentDescription(getString(R.string.sync_now) +getString(R.string.header));
                } else {
                    // For example, a captured parent title with a "Home" value matching none of
                    // the keys puts that same captured title back.
                    this.sectionTextView.setText(this.sectionParentTitle);
                    this.sectionTextView.setContentDescription(this.sectionParentTitle +getString(R.string.header));
                }
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Videos")) {
                this.sectionTextView.setText(R.string.videos);
                this.sectionTextView.setContentDescription(getString(R.string.videos) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Resources")) {
                this.sectionTextView.setText(R.string.resources);
                this.sectionTextView.setContentDescription(getString(R.string.resources) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("News")) {
                this.sectionTextView.setText(R.string.news);
                this.sectionTextView.setContentDescription(getString(R.string.news_commentary) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                this.sectionTextView.setText(R.string.favourites);
                this.sectionTextView.setContentDescription(getString(R.string.favourites) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                this.sectionTextView.setText(R.string.calculators);
                this.sectionTextView.setContentDescription(getString(R.string.calculators) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                this.sectionTextView.setText(R.string.medical_topics);
                this.sectionTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("About")) {
                this.sectionTextView.setText(R.string.about_the_merck_manuals);
                this.sectionTextView.setContentDescription(getString(R.string.about_the_merck_manuals) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("Setting")) {
                this.sectionTextView.setText(R.string.settings);
                this.sectionTextView.setContentDescription(getString(R.string.settings) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                this.sectionTextView.setText(R.string.faq);
                this.sectionTextView.setContentDescription(getString(R.string.faq) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                this.sectionTextView.setText(R.string.other_languages);
                this.sectionTextView.setContentDescription(getString(R.string.other_languages) +getString(R.string.header));
            } else if (this.mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                this.sectionTextView.setText(R.string.sync_now);
                this.sectionTextView.setContentDescription(getString(R.string.sync_now) +getString(R.string.header));
            } else {
                // Default when "Home" matches no key, for example when nothing is stored under it
                // yet.
                this.sectionTextView.setText(getString(R.string.medical_topics));
                this.sectionTextView.setContentDescription(getString(R.string.medical_topics) +getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlay close text shows a confirmation dialog; every other id goes through the switch,
     * and ids it does not list do nothing.
     */
    public void onClick(View view) {
        Bundle bundle;
        int id = view.getId();
        if (id != R.id.overlayTextView) {
            switch (id) {
                case R.id.mIvBmbNext:
                    mLvSections.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    sectionNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    // Here add is used instead of replace, so this fragment stays in the container
                    // under the reopened chapter list.
                    if (this.sectionNextFragment.equals("Section")) {
                        if (this.sectionNextFragmentBundle != null) {
                            ChaptersFragment chaptersFragment = new ChaptersFragment();
                            chaptersFragment.setArguments(this.sectionNextFragmentBundle);
                            getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, chaptersFragment, "ChapterFragment").addToBackStack("sectionFragment").commit();
                            return;
                        }
                        // "Section" with no saved bundle does nothing.
                        return;
                    } else if (this.sectionNextFragment.equals("AboutHomeFragment")) {
                        bundle = new Bundle();
                        // Passes "AboutHomeFragment" on as nextFragment, because this branch runs
                        // only when sectionNextFragment holds that value.
                        bundle.putString("nextFragment", this.sectionNextFragment);
                        AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                        aboutHomeFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                        sectionNext.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        return;
                    }
                case R.id.mIvBmbPrevious:
                    // Previous goes through the activity's back handling, so it behaves like the
                    // system back button.
                    getActivity().onBackPressed();
                    return;
                case R.id.mIvLcAbout:
                    bundle = new Bundle();
                    // The bundle gets the value from before the update, then the state switches to
                    // About. For example, after a section tap, About receives "Section", and Next
                    // now reopens About instead of the chapter list.
                    bundle.putString("nextFragment", this.sectionNextFragment);
                    this.sectionNextFragment = "AboutHomeFragment";
                    this.sectionNextFragmentBundle = null;
                    AboutHomeFragment aboutHomeFragment2 = new AboutHomeFragment();
                    aboutHomeFragment2.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment2, "AboutHomeFragment").addToBackStack("homeFragment1").commit();
                    sectionNext.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        } else {
            // The dialog cannot be dismissed by tapping outside it. The button labelled
            // R.string.no only closes it, while the one labelled R.string.yes is set as the
            // negative button and clears the history.
            new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.clear_recentTopics).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the stored recent topics and hides the overlay; the adapter's list
                    // in memory is left unchanged until onResume reloads it from the database.
                    new DbHelper(getActivity()).deleteRecentLIst();
                    overlayLayout.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }).show();
        }

    }
}
