/*
 * Shows every chapter and topic in one A to Z list with letter headings and a fast-scroll index.
 * onCreateView builds the RecyclerViewAdapter, registers this fragment as its click listener and
 * starts FilterAsyncTask. The task reads allchapterstopics.json off the main thread, inserts
 * letter dividers and hands the list to the adapter in onPostExecute. Tapping an entry opens
 * TopicsFragment above this one and mirrors the chosen values into StorageUtil. The toolbar title
 * is reset on attach, view creation and resume.
 */
package com.mivonia.professional.ui.search;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.index.IndexerScrollerView;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlphabetFragment extends Fragment implements RecyclerViewAdapter.OnItemClickListener{
    private ImageView mIvBmbPrevious,mIvLcAbout;
    private RecyclerViewAdapter adapter;
    private String nextFragment = "";
    private Bundle nextFragmentBundle = null;
    private StorageUtil mStore;
    /**
     * View type codes; they match the private values in RecyclerViewAdapter (divider 1, chapter 2,
     * topic 3).
     */
    public static final int DIVIDER = 1;
    public static final int CHAPTER = 2;
    public static final int TOPIC = 3;
    private TextView titleText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.alphabet_list, container, false);
        adapter = new RecyclerViewAdapter();
        adapter.setOnItemClickListener(this);
        IndexerScrollerView recyclerView = parentView.findViewById(R.id.recycler_view);
        mIvBmbPrevious = parentView.findViewById(R.id.mIvBmbPrevious);
        mIvLcAbout = parentView.findViewById(R.id.mIvLcAbout);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout.
        titleText = getActivity().findViewById(R.id.toolbartext);
        setToolbarText();

        recyclerView.setIndexBarTextColor(R.color.black_alphabet);
        recyclerView.setIndexBarHighLateTextColor(R.color.text_highlight_color);
        recyclerView.setAdapter(adapter);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        // The adapter starts empty and is filled only when the task finishes, so the list is blank
        // until the JSON is parsed.
        new FilterAsyncTask().execute();

        mIvBmbPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleData = new Bundle();
                // The argument carries the value nextFragment had before this click: empty on the
                // first click and AboutHomeFragment on later ones, since the field is overwritten
                // just after.
                bundleData.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                nextFragmentBundle = null;
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundleData);
                // add rather than replace keeps this fragment underneath, and the back stack entry
                // lets Back remove the About screen.
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container_fragment, aboutHomeFragment, nextFragment)
                        .addToBackStack("AlphabetFragment")
                        .commit();


            }
        });

        return parentView;
    }

    @Override
    public void onItemClicked(RecyclerViewAdapter.TopicOrChapter item) {
        String searchType;
        // A MetaInfo value of Topics marks a topic; any other value is handled as a chapter.
        if (item.type.equals("Topics")) {
            searchType = "Medical Topic";
        } else {
            searchType = "Chapters";
        }
        Bundle bundle = new Bundle();
        bundle.putString("topicName", item.name);
        bundle.putString("topicId", item.id);
        bundle.putString("searchType", searchType);

        StorageUtil.getInstance(getActivity()).setString("topicName", item.name);
        StorageUtil.getInstance(getActivity()).setString("topicId", item.id);

        if ("Medical Topic".equals(searchType)) {
            bundle.putString("sectionName", item.sectionName);
            StorageUtil.getInstance(getActivity()).setString("sectionName", item.sectionName);
        } else
        if (item.getTopicCount() != null && item.getTopicCount().equals("1")) {
            bundle.putString("chapterName", item.name);
            bundle.putString("sectionName", item.sectionName);
            bundle.putString("searchType", "Medical Topic");
            String topicID = item.getTopicId();
            bundle.putString("topicId", topicID);
            StorageUtil.getInstance(getActivity()).setString("topicId", topicID);
            StorageUtil.getInstance(getActivity()).setString("sectionName", item.sectionName);
            StorageUtil.getInstance(getActivity()).setString("chapterName", item.name);
        }
        Fragment chapterFragment = new TopicsFragment();
        chapterFragment.setArguments(bundle);
        // Added under the tag and back stack name ChapterFragment whether a topic or a chapter was
        // chosen.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.container_fragment, chapterFragment, "ChapterFragment")
                .addToBackStack("ChapterFragment")
                .commit();
    }
    /**
     * Reads and parses the file off the main thread and delivers a mixed list of String dividers
     * and TopicOrChapter entries to the adapter.
     */
    public class FilterAsyncTask extends AsyncTask<Void, Void, List<Object>> {

        @Override
        protected List<Object> doInBackground(Void... voids) {


            File directory = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if(!directory.exists())
            {
                getFragmentManager().popBackStack();
            }

            File jsonFile = new File(directory.getAbsolutePath(), "Json");
            File file = new File(jsonFile.getAbsolutePath(), "allchapterstopics.json");
            String path = file.getAbsolutePath();
            try (BufferedReader br = new BufferedReader(new FileReader(path))) {
                Type type = new TypeToken<ArrayList<RecyclerViewAdapter.TopicOrChapter>>() {
                }.getType();

                // Gson builds an ArrayList here, which the loop below grows in place; the raw List
                // type lets divider Strings sit next to TopicOrChapter entries.
                List entries = new Gson().fromJson(br, type);
                String previousLetter = "";

                // insert a divider letter before each new initial
                for (int i = 0; i < entries.size(); i++) {
                    Object item = entries.get(i);
                    if (item instanceof RecyclerViewAdapter.TopicOrChapter) {
                        String letter = ((RecyclerViewAdapter.TopicOrChapter) item)
                                .getName()
                                .substring(0, 1)
                                .toUpperCase();

                        // Names starting with a digit share the single # heading.
                        if (Character.isDigit(letter.charAt(0))) {
                            letter = "#";
                        }

                        // A divider is added whenever the initial differs from the previous
                        // entry's, so the file's order decides the headings. For example, Apple,
                        // Arm, Bone becomes A, Apple, Arm, B, Bone. After inserting at i, the
                        // extra increment puts i back on the current entry, and the loop's own
                        // increment then moves to the next one.
                        if (!previousLetter.equals(letter)) {
                            entries.add(i, letter);
                            i++;
                            previousLetter = letter;
                        }
                    }
                }

                return entries;
            } catch (IOException e) {
                // A missing or unreadable file yields an empty list, so the screen shows no
                // entries.
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Object> data) {
            // Runs on the main thread, where the adapter can notify the RecyclerView.
            adapter.setData(data);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            titleText = getActivity().findViewById(R.id.toolbartext);
            setToolbarText();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Records this screen under the Home key each time it comes back into view.
            mStore.setString("Home", "AlphabetList");
        titleText = getActivity().findViewById(R.id.toolbartext);
       titleText.setText(R.string.alphabet_list_title);
        }catch (Exception e){e.printStackTrace();}

    }
    private void setToolbarText() {
        try {
            // Looks the toolbar title up again on every call and leaves it alone when the activity
            // has no such view.
            titleText =  getActivity().findViewById(R.id.toolbartext);
            if (titleText != null) {
                titleText.setText(R.string.alphabet_list_title);
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
