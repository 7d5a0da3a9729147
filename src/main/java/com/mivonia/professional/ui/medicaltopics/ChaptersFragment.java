/*
 * Shows the chapters of one section as an expandable list and opens topic or About screens on top
 * of it. The list comes from a JSON file named by the section argument, parsed with Gson into
 * chapters, each with its topics as child rows. onCreateView must run initialization before
 * setOnClickListener and getChapterList, because those read the list view and the section field
 * that it sets. A tap on a topic, or on a chapter with no topics, builds an argument bundle, opens
 * a TopicsFragment and keeps that bundle for the Next arrow. Chapter positions and the next-topic
 * bundle are shared through static fields of TopicsFragment and SectionFragment, and the toolbar
 * title is rewritten on resume and detach.
 */
package com.mivonia.professional.ui.medicaltopics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.adapter.ExpandableChapterListAdapter;
import com.mivonia.professional.ui.model.ChapterResponse;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Chapters;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChaptersFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout; initialization looks up the list view and the arrow buttons inside it.
     */
    private View mchapFragRootView;

    /**
     * Chapters in file order; group positions in the list view are indexes into this list.
     */
    private List<Chapters> listDataHeader;
    private ExpandableListAdapter chapFragListAdapter;
    private ExpandableListView chapFragExpListView;
    /**
     * Base name of the section's JSON file, taken from the "chapterListResponse" argument and also
     * passed on as "sectionId".
     */
    private String section;
    private String chapFragSectionName;
    private TextView chapFragTextView;
    /**
     * Toolbar text captured in onAttach before this fragment replaces it; onDetach may put it
     * back.
     */
    private String chapFragParentTitle = "";

    private ImageView chapFragNext;

    private StorageUtil chapFragStore;

    /**
     * Title of a chapter to expand when the list is built, or null to leave every group collapsed.
     */
    private String chapFragChapterName = null;
    /**
     * Index of the open group, or -1 before any group has been expanded; the expand listener uses
     * it to keep only one group open.
     */
    private int chapFragLastExpandedPosition = -1;
    /**
     * Either "AboutHomeFragment", after the About button, or empty after a topic was opened; it
     * decides what the Next arrow opens.
     */
    private String chapFragNextFragment = "";
    /**
     * Arguments of the last topic opened from here. The fields outlive the view, so when this
     * fragment's view is rebuilt later, the bundle is still set and initialization shows the Next
     * arrow.
     */
    private Bundle chapFragNextFragmentBundle = null;

    /**
     * Runs initialization before getChapterList because the list build reads section,
     * chapFragChapterName and the list view that initialization fills in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mchapFragRootView = inflater.inflate(R.layout.expandable_listview, container, false);

        initialization();
        setOnClickListener();

        getChapterList();
        // Runs after getChapterList, so this value replaces the accessibility setting applied when
        // the adapter was attached.
        chapFragExpListView.setImportantForAccessibility(130);

        return mchapFragRootView;
    }

    /**
     * Reads <filesDirectory>/<VERSION2>/Json/<section>.json; for section "abc" the file is
     * Json/abc.json. It binds the chapters as groups and their topics as children, then expands
     * the chapter named by the argument.
     */
    private void getChapterList() {
        String response;
        File rootDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        if (!rootDir.exists()) {
            // When the versioned directory is absent, this pops the top back-stack entry. The
            // method still continues, and the read below then fails.
            getFragmentManager().popBackStack();
        }
        File jsonDirectory = new File(rootDir.getAbsolutePath(), "Json");
        String filePath = (new File(jsonDirectory.getAbsolutePath(), section + ".json")).getAbsolutePath();
        String jsonString;

        try {
            jsonString = HomeActivity.readFile(filePath);
        } catch (Exception e) {
            // A failed read leaves an empty string. Gson returns null for empty input, so the
            // adapter block is skipped and the list stays empty.
            jsonString = "";
            e.printStackTrace();
        }

        response = jsonString;
        Gson gsonResponse = new Gson();
        ChapterResponse chapterResponse = gsonResponse.fromJson(response, ChapterResponse.class);

        if (chapterResponse != null) {
            listDataHeader = chapterResponse.getChapters();
            // Child lists keyed by group index 0, 1, 2… in the same order as listDataHeader, which
            // is how the adapter pairs each header with its topics.
            HashMap<Integer, List<ChapterTopics>> listDataChild = new HashMap<Integer, List<ChapterTopics>>();
            int i = 0;
            for (Chapters chapter : listDataHeader) {
                List<ChapterTopics> topic = chapter.getTopics();

                // A chapter without topics gets an empty list rather than null. Its child count is
                // then 0, which the group click listener treats as "open this chapter directly".
                if (topic == null) {
                    topic = new ArrayList<ChapterTopics>();
                }

                listDataChild.put(i++, topic); // Header, Child data
            }
            if (listDataHeader != null) {
                // Publishes the chapter list to TopicsFragment, starting at the first chapter with
                // no topic selected (-1).
                TopicsFragment.mChapters = listDataHeader;
                TopicsFragment.mChapterParentPosition = 0;
                TopicsFragment.mChapterChildPosition = -1;
            }
            try {
                chapFragListAdapter = new ExpandableChapterListAdapter(getActivity(), listDataHeader,
                        listDataChild);
                // setting list adapter
                chapFragExpListView.setAdapter(chapFragListAdapter);
                chapFragExpListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Finds the index of the chapter whose title matches the argument. With titles [A, B, C]
        // and name "B", the loop stops at 1. If no title matches, commnPos ends at size() and
        // nothing is expanded.
        if (chapFragChapterName != null && listDataHeader != null) {
            int commnPos = 0;
            for (Chapters parentObj : listDataHeader) {
                if (parentObj.getTitle().equals(chapFragChapterName))
                    break;
                commnPos++;
            }

            if (commnPos < listDataHeader.size()) {
                // Recorded before expandGroup so the expand listener sees the same position and
                // does not collapse anything.
                chapFragLastExpandedPosition = commnPos;
                chapFragExpListView.expandGroup(commnPos);
            }
        }
    }

    /**
     * Looks up views, the shared StorageUtil and the arguments, sets the toolbar title to the
     * section name and wires the three arrow buttons. Any exception is printed and skips the
     * remaining steps.
     */
    private void initialization() {

        try {
            chapFragStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            // get the listview
            chapFragExpListView = (ExpandableListView) mchapFragRootView.findViewById(R.id.expand_list);
            chapFragNext = (ImageView) mchapFragRootView.findViewById(R.id.mIvBmbNext);

            ImageView chapFragPrevious = (ImageView) mchapFragRootView.findViewById(R.id.mIvBmbPrevious);
            ImageView chapFragAbout = (ImageView) mchapFragRootView.findViewById(R.id.mIvLcAbout);

            // This argument holds the JSON file base name used by getChapterList, not JSON text.
            section = getArguments().getString("chapterListResponse");
            chapFragSectionName = getArguments().getString("sectionName");
            chapFragChapterName = getArguments().getString("chapterName");

            // The toolbar belongs to the activity, so it is found through getActivity() rather
            // than this fragment's view.
            chapFragTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            chapFragTextView.setText(chapFragSectionName);
            chapFragTextView.setContentDescription(chapFragSectionName + getString(R.string.header));

            chapFragExpListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);


            // On the first creation the bundle is null and the arrow keeps its layout visibility.
            // It appears once a topic has been opened and the view is rebuilt.
            if (chapFragNextFragmentBundle != null) {
                chapFragNext.setVisibility(View.VISIBLE);
            }

            // Stores a share title built from the section name under "SHARETITLE" for later reads
            // from StorageUtil.
            chapFragStore.setString("SHARETITLE", chapFragSectionName + "- MSD Manuals Professional Edition");
            chapFragPrevious.setOnClickListener(this);
            chapFragAbout.setOnClickListener(this);
            chapFragNext.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires group click, group expand and child click handling on the list view. Both click paths
     * add a TopicsFragment over this one on the back stack.
     */
    private void setOnClickListener() {

        // Listview Group click listener
        chapFragExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Taken from the adapter, which holds the per-group lists built in getChapterList,
                // so an empty topic list gives 0 here.
                int childCount = chapFragListAdapter.getChildrenCount(groupPosition);

                // Every group tap updates the shared position and clears the topic index, whether
                // or not a topic screen opens.
                TopicsFragment.mChapterParentPosition = groupPosition;
                TopicsFragment.mChapterChildPosition = -1;

                if (childCount == 0) {
                    Chapters chapTopicResponse = null;
                    if (v.getTag() != null) {
                        // The row's tag is cast to Chapters; with no tag nothing opens.
                        chapTopicResponse = (Chapters) v.getTag();
                    }

                    if (chapTopicResponse != null) {
                        final String topicId = chapTopicResponse.getChapterId();

                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        // The chapter itself is passed as the topic payload. The chapter id is
                        // used as topicId, and both the chapter and topic name fields come from
                        // chapter titles.
                        bundle.putSerializable("chapterTopicResponse", chapTopicResponse);
                        bundle.putString("sectionId", section);
                        bundle.putString("sectionName", chapFragSectionName);
                        bundle.putString("chapterName",
                                ((Chapters) chapFragListAdapter.getGroup(groupPosition)).getTitle());
                        bundle.putString("chapterId",
                                ((Chapters) chapFragListAdapter.getGroup(groupPosition)).getChapterId());
                        bundle.putString("topicName", chapTopicResponse.getTitle());
                        bundle.putString("topicId", topicId);

                        // Remembers these arguments for the Next arrow and clears the About choice
                        // so Next reopens this chapter.
                        chapFragNextFragmentBundle = bundle;
                        chapFragNextFragment = "";

                        topicsFragment.setArguments(bundle);
                        try {
                            // add rather than replace keeps this fragment under the new one, so
                            // popping "chapterFragment" returns here with its state intact.
                            getActivity()
                                    .getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment, "ChapterFragment")
                                    .addToBackStack("chapterFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false lets the list view run its own expand/collapse for the group
                // after this handler.
                return false;
            }
        });

        // Listview Group expanded listener
        chapFragExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Keeps one group open at a time. With group 2 open, expanding group 4 collapses 2
                // and records 4. Re-expanding the recorded group, or the first expansion when the
                // value is -1, collapses nothing.
                if (chapFragLastExpandedPosition != -1 && groupPosition != chapFragLastExpandedPosition) {
                    chapFragExpListView.collapseGroup(chapFragLastExpandedPosition);
                }
                chapFragLastExpandedPosition = groupPosition;

            }
        });

        chapFragExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {

                ChapterTopics topics = null;
                if (v.getTag() != null) {
                    // The child row's tag is cast to ChapterTopics; without a tag the click does
                    // nothing except return false.
                    topics = (ChapterTopics) v.getTag();
                }
                if (topics != null) {
                    try {
                        // Writes "Home" and "HomeFav" markers to StorageUtil. onDetach later reads
                        // "Home" to pick the toolbar title.
                        chapFragStore.setString("HomeFav", "HomeFav");
                        chapFragStore.setString("Home", "HomePage");
                        String topicId = topics.getTopicId();
                        // Records which topic inside the chapter at mChapterParentPosition (set by
                        // the group click) was chosen.
                        TopicsFragment.mChapterChildPosition = childPosition;

                        TopicsFragment topicsFragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chapterTopicResponse", topics);
                        bundle.putString("sectionId", section);
                        bundle.putString("sectionName", chapFragSectionName);
                        // Saved values let other screens read the current section, chapter and
                        // topic from StorageUtil; SentenceCounter is reset to 0 for each newly
                        // opened topic.
                        chapFragStore.setString("HeaderName", chapFragSectionName);
                        bundle.putString("chapterName",
                                ((Chapters) chapFragListAdapter.getGroup(groupPosition)).getTitle());
                        bundle.putString("chapterId",
                                ((Chapters) chapFragListAdapter.getGroup(groupPosition)).getChapterId());
                        bundle.putString("topicName", topics.getTitle());
                        bundle.putString("topicId", topicId);

                        // Same rule as for chapter taps: the latest topic bundle drives the Next
                        // arrow and overrides an earlier About choice.
                        chapFragNextFragmentBundle = bundle;
                        chapFragNextFragment = "";

                        topicsFragment.setArguments(bundle);

                        StorageUtil.getInstance(getActivity()).setString("topicName", topics.getTitle());
                        StorageUtil.getInstance(getActivity()).setString("sectionName", chapFragSectionName);

                        StorageUtil.getInstance(getActivity()).setString("chapterName",
                                ((Chapters) chapFragListAdapter.getGroup(groupPosition)).getTitle());
                        StorageUtil.getInstance(getActivity()).setString("topicId", topicId);
                        StorageUtil.getInstance(getActivity()).setInt("SentenceCounter", 0);

                        getActivity()
                                .getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                .addToBackStack("chapterFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shown after the transaction attempt, even when an exception was caught.
                    chapFragNext.setVisibility(View.VISIBLE);

                }
                return false;
            }
        });
    }

    /**
     * Captures the toolbar text set by the previous screen before initialization overwrites it
     * with the section name.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            chapFragTextView = (TextView) activity.findViewById(R.id.toolbartext);
            chapFragParentTitle = chapFragTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives accessibility focus back to SectionFragment's list and Next arrow, then picks the
     * toolbar title to restore. If the About flag is set, it clears the flag and shows the section
     * name, or the saved parent title when there is none. Otherwise the "Home" value picks a fixed
     * title. With a usable parent title the fallback is that title; when it is empty or equals the
     * About string, the fallback is the Medical Topics title.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            if (SectionFragment.getmLvSections() != null) {
                SectionFragment.getmLvSections().setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (SectionFragment.getSectionNext() != null) {
                SectionFragment.getSectionNext().setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The flag is cleared here, so it affects only one detach.
            if (chapFragStore.getBoolean("AboutClicked")) {
                chapFragStore.setBoolean("AboutClicked", false);
                if (chapFragSectionName != null) {
                    chapFragTextView.setText(chapFragSectionName);
                    chapFragTextView.setContentDescription(chapFragSectionName + getString(R.string.header));
                } else {
                    chapFragTextView.setText(chapFragParentTitle);
                    chapFragTextView.setContentDescription(chapFragParentTitle
                            + getString(R.string.header));
                }

            } else if (!(chapFragParentTitle.equalsIgnoreCase(""))
                    && !(chapFragParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))) {
                // Each known "Home" value maps to a string resource, compared ignoring case. For
                // "News", the spoken description uses the news commentary string while the visible
                // text uses the news string.
                if (chapFragStore.getString("Home").equalsIgnoreCase("Videos")) {
                    chapFragTextView.setText(R.string.videos);
                    chapFragTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Resources")) {
                    chapFragTextView.setText(R.string.resources);
                    chapFragTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    chapFragTextView.setText(R.string.other_languages);
                    chapFragTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("News")) {
                    chapFragTextView.setText(R.string.news);
                    chapFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    chapFragTextView.setText(R.string.favourites);
                    chapFragTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    chapFragTextView.setText(R.string.calculators);
                    chapFragTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    chapFragTextView.setText(R.string.medical_topics);
                    chapFragTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("About")) {
                    chapFragTextView.setText(R.string.about_the_merck_manuals);
                    chapFragTextView.setContentDescription(getString(R.string.about_the_merck_manuals)
                            + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    chapFragTextView.setText(R.string.faq);
                    chapFragTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Setting")) {
                    chapFragTextView.setText(R.string.settings);
                    chapFragTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if(chapFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    chapFragTextView.setText(R.string.sync_now);
                    chapFragTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else {
                    // An unknown "Home" value restores exactly what the toolbar showed before this
                    // fragment attached.
                    chapFragTextView.setText(chapFragParentTitle);
                    chapFragTextView.setContentDescription(chapFragParentTitle + getString(R.string.header));
                }

            } else {

                if (chapFragStore.getString("Home").equalsIgnoreCase("Videos")) {
                    chapFragTextView.setText(R.string.videos);
                    chapFragTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Resources")) {
                    chapFragTextView.setText(R.string.resources);
                    chapFragTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    chapFragTextView.setText(R.string.other_languages);
                    chapFragTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("News")) {
                    chapFragTextView.setText(R.string.news);
                    chapFragTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Setting")) {
                    chapFragTextView.setText(R.string.settings);
                    chapFragTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    chapFragTextView.setText(R.string.favourites);
                    chapFragTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    chapFragTextView.setText(R.string.calculators);
                    chapFragTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    chapFragTextView.setText(R.string.medical_topics);
                    chapFragTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("About")) {
                    chapFragTextView.setText(R.string.about_the_merck_manuals);
                    chapFragTextView.setContentDescription(getString(R.string.about_the_merck_manuals)
                            + getString(R.string.header));
                } else if (chapFragStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    chapFragTextView.setText(R.string.faq);
                    chapFragTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if(chapFragStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    chapFragTextView.setText(R.string.sync_now);
                    chapFragTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }
                else {

                    // Here the parent title was empty or was the About title, so the Medical
                    // Topics title is used instead of restoring it.
                    chapFragTextView.setText(getString(R.string.medical_topics));
                    chapFragTextView.setContentDescription(getString(R.string.medical_topics)
                            + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fragment added on top may have changed the shared toolbar, so coming back to the
     * foreground sets the section name again.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            chapFragTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            chapFragTextView.setText(chapFragSectionName);
            chapFragTextView.setContentDescription(chapFragSectionName + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three arrows. Previous pops back, Next reopens the About screen or the last
     * topic, and About opens the About screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {

            // Acts only when there is a back-stack entry to pop. Before popping, it hands the last
            // topic bundle to SectionFragment so the screen shown next can offer Next to the same
            // topic.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                if(chapFragNextFragmentBundle != null) {
                    SectionFragment.nextTopicBundle = chapFragNextFragmentBundle;
                }
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (id == R.id.mIvBmbNext) {
            Bundle bundle;
            // After the About button, Next reopens About with this fragment's own arguments rather
            // than a topic.
            if(chapFragNextFragment.equals("AboutHomeFragment")) {
                bundle = new Bundle();
                bundle.putString("chapterListResponse", getArguments().getString("chapterListResponse"));
                bundle.putString("sectionName", getArguments().getString("sectionName"));
                bundle.putString("chapterName", getArguments().getString("chapterName"));
                bundle.putString("nextFragment", chapFragNextFragment);

                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);

                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment,
                                "AboutHomeFragment")
                        .addToBackStack("chapterFragment").commit();
            }
            else {
                TopicsFragment topicsFragment;
                // Prefers the topic opened from this screen. Failing that, it uses the bundle
                // SectionFragment holds. If both are null, the tap does nothing.
                if (chapFragNextFragmentBundle != null) {
                    topicsFragment = new TopicsFragment();
                    topicsFragment.setArguments(chapFragNextFragmentBundle);
                    try {
                        getActivity()
                                .getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, topicsFragment,
                                        "TopicFragment")
                                .addToBackStack("chapterFragment").commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (SectionFragment.nextTopicBundle != null) {
                        topicsFragment = new TopicsFragment();
                        topicsFragment.setArguments(SectionFragment.nextTopicBundle);

                        try {
                            getActivity()
                                    .getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment,
                                            "TopicFragment")
                                    .addToBackStack("chapterFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // Set before building the bundle so "nextFragment" carries it, and so a later Next tap
            // reopens About.
            chapFragNextFragment = "AboutHomeFragment";
            bundle.putString("chapterListResponse", getArguments().getString("chapterListResponse"));
            bundle.putString("sectionName", getArguments().getString("sectionName"));
            bundle.putString("chapterName", getArguments().getString("chapterName"));
            bundle.putString("nextFragment", chapFragNextFragment);

            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);

            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_fragment, aboutHomeFragment,
                            "AboutHomeFragment")
                    .addToBackStack("chapterFragment").commit();

            // Shown so Next can reopen the About screen after returning here.
            chapFragNext.setVisibility(View.VISIBLE);
        }
    }
}
