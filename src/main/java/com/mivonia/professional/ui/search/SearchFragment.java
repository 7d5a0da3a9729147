/*
 * Drives the search screen: it builds a vocabulary of topic-name fragments for spelling
 * suggestions, lists recent topics in an overlay, and runs database searches as the query text
 * changes. Each change of three or more characters is lowercased and stored in StorageUtil under
 * "queryText", ranked against the vocabulary by edit distance for up to five suggestions, and
 * handed to a FilterAsyncTask that queries DbHelper off the main thread and swaps the results into
 * SearchAdapter. The filter popup reruns that task with the stored query and the chosen category,
 * so "queryText" and filterStr are the state shared by typing and filtering. The SearchView
 * belongs to the activity and is only found in onViewCreated, after onCreateView has bound every
 * other view.
 */
package com.mivonia.professional.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.db.DbData;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.professional.ui.model.RecentTopic;
import com.mivonia.professional.utils.RecyclerTouchListener;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Registered as the query listener of the activity's SearchView in onViewCreated, so every
 * keystroke there arrives in onQueryTextChange.
 */
public class SearchFragment extends Fragment implements androidx.appcompat.widget.SearchView.OnQueryTextListener {

    /**
     * The adapter class
     **/
    private SearchAdapter mAdapter;
    /**
     * Search recycler view
     **/
    private RecyclerView mRecyclerView;
    /**
     * Search list
     **/
    private List<DbData> searchedList;
    /**
     * No of search results
     **/
    private TextView mTvNoofResults;
    /**
     * Return to top text view
     **/
    private TextView mTvReturnToTop;
    /**
     * Search filter Popup windows
     **/
    private PopupWindow popWindow;
    /**
     * FAQ link
     **/
    private TextView mTvFaqLink, mTvFaqLink1;
    /**
     * Db helper class object
     **/
    private DbHelper dbhelper;

    /**
     * Filter button layout
     **/
    private LinearLayout mLLFilter;
    /**
     * Empty view layout
     **/
    private LinearLayout mLLInitial;
    /**
     * No results found layout
     **/
    private LinearLayout mLLResultNotFound;
    /**
     * Full screen layout
     **/
    private RelativeLayout mLLFullScreen;
    /**
     * Results layout
     **/
    private RelativeLayout mLLResults;

    /**
     * For all the search topics
     **/
    private TextView tvAll;

    /**
     * For medical topics topics only
     **/
    private TextView tvMedical;

    /**
     * For calculators only
     **/
    private TextView tvCalculators;

    /**
     * For tables topics only
     **/
    private TextView tvTables;

    /**
     * For  videos topics only
     **/
    private TextView tvVideos;

    /**
     * For images topics only
     **/
    private TextView tvImages;

    /**
     * For figures topics only
     **/
    private TextView tvFigures;

    /**
     * For 3dmodel topics only
     **/
    private TextView tv3dmodel;

    /**
     * Selected search filter
     **/
    private String filterStr = "All";

    /**
     * Storeutil class instance
     **/
    private StorageUtil mStore;

    /**
     * Search view instance
     **/
    SearchView searchView;
    /**
     * Feeds the recent-topics overlay list; onResume refreshes it through updateData, so it must
     * be created in onCreateView first.
     */
    RecentTopicAdapter recentTopicAdapter;
    /**
     * Holds recent topics with duplicates removed and in the reverse of the order that
     * getRecentTopicData returns them.
     */
    private List<RecentTopic> recentTopics;

    /**
     * Five fixed suggestion slots filled from findClosestMatches, which is padded with single
     * spaces to exactly five entries; tapping a slot copies its text into the search view.
     */
    private TextView tvSuggestion1, tvSuggestion2, tvSuggestion3, tvSuggestion4, tvSuggestion5;

    /**
     * Raw topic names from the database, with null names removed on API 24 and later; used only to
     * build listOfWords.
     */
    private List<String> dblistOfWords = new ArrayList<>();

    private RelativeLayout result_layout;
    private LinearLayout suggestionLayout;
    private RelativeLayout overlayLayout;
    private RecyclerView recyclerViewRecentTopics;
    private TextView overlayCloseText;
    /**
     * Kept in a field so onDestroyView can unregister the exact instance added to the activity's
     * fragment manager.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;
    /**
     * Suggestion vocabulary: every contiguous run of words from each topic name, plus the single
     * words, filtered, stripped of one trailing punctuation mark and de-duplicated in first-seen
     * order.
     */
    List<String> listOfWords = new ArrayList<>();
    /**
     * Matches one punctuation character at the very end of a string; for example "syndrome,"
     * matches and is cut to "syndrome".
     */
    Pattern pattern = Pattern.compile("\\p{Punct}$");

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the fragment's state comes from StorageUtil and DbHelper instead.
     */
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // A failure here is only printed, but the vocabulary building below calls dbhelper
        // directly, so it needs this construction to succeed.
        try {
            dbhelper = new DbHelper(getActivity().getApplicationContext());
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLLFullScreen = rootView.findViewById(R.id.mLLFullScreen);
        mTvNoofResults = rootView.findViewById(R.id.mTvNoofResults);
        mLLFilter = rootView.findViewById(R.id.mLLFilter);
        mTvReturnToTop = rootView.findViewById(R.id.mTvReturnToTop);
        mLLInitial = rootView.findViewById(R.id.mLLInitial);
        mLLResultNotFound = rootView.findViewById(R.id.mLLResultNotFound);
        mLLResults = rootView.findViewById(R.id.mllResults);
        mTvFaqLink = rootView.findViewById(R.id.tvfaq);
        mTvFaqLink1 = rootView.findViewById(R.id.tvfaq1);
        overlayLayout = rootView.findViewById(R.id.overlayLayout);
        recyclerViewRecentTopics = rootView.findViewById(R.id.overlayRecyclerView);
        overlayCloseText = rootView.findViewById(R.id.overlayTextView);

        // Clearing the recent-topic history needs confirmation and cannot be cancelled by tapping
        // outside the dialog.
        overlayCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(R.string.clear_recentTopics)
                        .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                        .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the stored recent topics are deleted the overlay becomes
                                // INVISIBLE, which keeps its space in the layout, unlike the GONE
                                // used when the list loads empty.
                                DbHelper dbHelper = new DbHelper(getActivity());
                                dbHelper.deleteRecentLIst();
                                overlayLayout.setVisibility(View.INVISIBLE);


                                dialog.dismiss();
                            }
                        }).show();
            }
        });




        result_layout = rootView.findViewById(R.id.result_layout);
        suggestionLayout = rootView.findViewById(R.id.suggestionLayout);
        tvSuggestion1 = rootView.findViewById(R.id.suggestion1);
        tvSuggestion2 = rootView.findViewById(R.id.suggestion2);
        tvSuggestion3 = rootView.findViewById(R.id.suggestion3);
        tvSuggestion4 = rootView.findViewById(R.id.suggestion4);
        tvSuggestion5 = rootView.findViewById(R.id.suggestion5);

        searchedList = new ArrayList<DbData>();
        mRecyclerView.setImportantForAccessibility(130);

        // Turns each topic name into candidate suggestion words; this runs once per view creation,
        // so names added to the database later appear only after the view is rebuilt.
        dblistOfWords = dbhelper.getTopicNames();
        listOfWords = new ArrayList<>();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dblistOfWords.removeIf(s -> s == null);
        }

        // For "Acute kidney injury" getSubsequences adds "Acute", "Acute kidney", "Acute kidney
        // injury", "kidney", "kidney injury" and "injury", then the split adds the three single
        // words again; the de-duplication below collapses the repeats.
        for (String sentence : dblistOfWords) {
            List<String> subsequences = getSubsequences(sentence);
            listOfWords.addAll(subsequences);

            String[] wordArray = sentence.split("\\s+");
            List<String> wordsList = Arrays.asList(wordArray);
            listOfWords.addAll(wordsList);
        }

        // Drops null entries, entries of two or fewer characters after trimming, and entries that
        // do not start with a letter, such as "of", "IV" or "5-HT"; the trim is only used for the
        // test, and kept entries are stored untrimmed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            listOfWords.removeIf(word -> {
                if (word == null) return true;
                word = word.trim();
                return word.length() <= 2 || !Character.isLetter(word.charAt(0));
            });
        }


        List<String> cleanedList = new ArrayList<>();

        // Only one trailing mark is removed: "injury." becomes "injury", while "injury.." becomes
        // "injury.".
        for (String word : listOfWords) {
            if (pattern.matcher(word).find()) {
                word = word.substring(0, word.length() - 1);
            }
            cleanedList.add(word);
        }

        listOfWords = cleanedList;

        // Convert to LinkedHashSet to remove duplicates while maintaining order
        listOfWords = new ArrayList<>(new LinkedHashSet<>(listOfWords));



        // One listener serves all five suggestion slots; the tapped view is read as a TextView and
        // its text replaces the query.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                String text = textView.getText().toString();
                updateQuery(text);
            }
        };

// Set the click listener to each TextView
        tvSuggestion1.setOnClickListener(clickListener);
        tvSuggestion2.setOnClickListener(clickListener);
        tvSuggestion3.setOnClickListener(clickListener);
        tvSuggestion4.setOnClickListener(clickListener);
        tvSuggestion5.setOnClickListener(clickListener);


        // Duplicates are removed according to RecentTopic's equals and hashCode, keeping the first
        // occurrence, and the list is then reversed; onResume repeats the same steps.
        recentTopics = new ArrayList<>();
        DbHelper dbHelper = new DbHelper(getActivity());
        recentTopics = dbHelper.getRecentTopicData();


        List<RecentTopic> uniqueRecentTopics = new ArrayList<>(new LinkedHashSet<>(recentTopics));
        recentTopics = uniqueRecentTopics;
        Collections.reverse(recentTopics);

        recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentTopicAdapter = new RecentTopicAdapter(recentTopics);

        // The overlay is shown only when the adapter has at least one recent topic.
        if (recentTopicAdapter.getItemCount() == 0) {
            // Hide the overlayLayout
            overlayLayout.setVisibility(View.GONE);
        } else {
            // Show the overlayLayout
            overlayLayout.setVisibility(View.VISIBLE);
        }

        // Tapping a recent topic opens HomeActivity with "SearchActivity" set to "topics" and the
        // topic's chapter, section, name and id as extras, and also writes those four values plus
        // "insie" into StorageUtil. searchView is only assigned in onViewCreated, which has run by
        // the time a tap can arrive.
        recentTopicAdapter.setOnItemClickListener(new RecentTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecentTopic recentTopic) {

                Intent intentTopicsChapters = new Intent(getActivity(), HomeActivity.class);
                Bundle extras = new Bundle();
                extras.putString("SearchActivity", "topics");
                extras.putString("chapterName", recentTopic.getChapterName());
                extras.putString("sectionName", recentTopic.getSectionName());
                extras.putString("topicName", recentTopic.getTopicName());
                extras.putString("topicId", recentTopic.getTopicID());

                intentTopicsChapters.putExtras(extras);

                searchView.clearFocus();

                StorageUtil.getInstance(getActivity()).setString("topicName", recentTopic.getTopicName());
                StorageUtil.getInstance(getActivity()).setString("sectionName", recentTopic.getSectionName());
                StorageUtil.getInstance(getActivity()).setString("chapterName", recentTopic.getChapterName());
                StorageUtil.getInstance(getActivity()).setString("topicId", recentTopic.getTopicID());
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);

                startActivity(intentTopicsChapters);
            }
        });

        recyclerViewRecentTopics.setAdapter(recentTopicAdapter);




        // setPopUp must build popWindow before a filter tap can show it. Both setonlicklistener
        // methods bind the same filter and return-to-top views, so the second binding replaces the
        // first, and each adds its own item-touch listener to the result list, so a tap is
        // recorded twice.
        setPopUp();
        setonlicklistener();
        setonlicklistener1();

        // The menu is rebuilt when the back stack empties or when its top entry is named after
        // this class. An entry added without a name gives a null tag, and the exception that
        // follows is caught and printed.
        getActivity().getFragmentManager().addOnBackStackChangedListener(mBackStackListener =
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        try {
                            if (getFragmentManager() != null) {
                                if (getFragmentManager().getBackStackEntryCount() > 0) {
                                    FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1);
                                    String tag = backEntry.getName();

                                    if (tag.equals(SearchFragment.class.getSimpleName())) {
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return rootView;
    }



    /**
     * Search Results not found link
     **/
    private void setonlicklistener1() {
        // Makes the whole "FAQ." string in the not-found layout one tappable link; the span range
        // 0 to 4 covers all four characters, period included.
        SpannableString ss = new SpannableString("FAQ.");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The FAQ is opened as HomeActivity with "SearchActivity" set to "faq", the same
                // route the results-layout link uses.
                Intent intentTopicsChapters = new Intent(getActivity(), HomeActivity.class);
                Bundle extras = new Bundle();
                extras.putString("SearchActivity", "faq");
                intentTopicsChapters.putExtras(extras);
                getActivity().startActivity(intentTopicsChapters);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link's default underline is turned off here, and the separate UnderlineSpan
                // and bold StyleSpan added below supply the styling.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickableSpan1, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderlineSpan(), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvFaqLink1.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight hides the pressed-state background.
        mTvFaqLink1.setMovementMethod(LinkMovementMethod.getInstance());
        mTvFaqLink1.setHighlightColor(Color.TRANSPARENT);

        mTvReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mLLFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden first so the drop-down is not drawn behind it.
                ProfessionalApplication.hideInputWindow(mLLFilter.getWindowToken());
                popWindow.showAsDropDown(mLLFilter);
            }
        });


        // Tapping a result stores its position under "searchPos", with "searchPosStr" as a marker;
        // onPostExecute reads both to restore the scroll after the search is shown again.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                mStore.setString("searchPosStr", "searchPosStr");
                mStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Search results found layout
     **/
    private void setonlicklistener() {
        // Same link and listeners as setonlicklistener1, applied to the FAQ text in the results
        // layout.
        SpannableString ss = new SpannableString("FAQ.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intentTopicsChapters = new Intent(getActivity(), HomeActivity.class);
                Bundle extras = new Bundle();
                extras.putString("SearchActivity", "faq");
                intentTopicsChapters.putExtras(extras);
                getActivity().startActivity(intentTopicsChapters);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickableSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderlineSpan(), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvFaqLink.setText(ss);
        mTvFaqLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvFaqLink.setHighlightColor(Color.TRANSPARENT);

        mTvReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mLLFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionalApplication.hideInputWindow(mLLFilter.getWindowToken());
                popWindow.showAsDropDown(mLLFilter);
            }
        });


        // Adds a second item-touch listener that writes the same position keys as the one added in
        // setonlicklistener1.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                mStore.setString("searchPosStr", "searchPosStr");
                mStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Inflates the filter menu without a parent, so its root layout params come only from the
     * PopupWindow's WRAP_CONTENT size.
     */
    @SuppressLint("InflateParams")
    private void setPopUp() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View customView = null;
            if (inflater != null) {
                customView = inflater.inflate(R.layout.search_filter_row, null, false);
            }
            // Focusable and outside-touchable, with a background drawable set, so a tap outside
            // the menu closes it.
            popWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // If inflation did not happen the row fields stay null, the first row call below
            // throws, and the catch at the end leaves every row without a listener.
            if (customView != null) {
                tvAll = customView.findViewById(R.id.tvSfrAll);
                tvMedical = customView.findViewById(R.id.tvSfrMedicalTopics);
                tvCalculators = customView.findViewById(R.id.tvSfrCalculators);
                tvTables = customView.findViewById(R.id.tvSfrTables);
                tvVideos = customView.findViewById(R.id.tvSfrVideos);
                tvImages = customView.findViewById(R.id.tvImages);
                tvFigures = customView.findViewById(R.id.tvFigures);
                tv3dmodel = customView.findViewById(R.id.tv3dmodel);
            }

            // "All" starts ticked, matching the initial value of filterStr.
            tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Every row follows one pattern: set filterStr, drop focus from the search view, rerun
            // the search with the stored lowercased "queryText", move the tick to this row only,
            // and close the menu. The filter string must match the cases in onPostExecute's switch
            // and the categories getSearchedDataWithFilter accepts.
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "All";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "Medical Topics";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvCalculators.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The singular "Clinical Calculator" is also what the no-results text prints
                    // as the section name for this filter.
                    filterStr = "Clinical Calculator";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvTables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "Tables";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            // The remaining rows clear the ticks in a different order, with the same result: only
            // the chosen row keeps the tick.
            tvVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "Videos";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });


            tvImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "Images";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvFigures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "Figures";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    popWindow.dismiss();
                }
            });

            tv3dmodel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterStr = "3D Models";
                    searchView.clearFocus();
                    SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(mStore.getString("queryText"), filterStr);
                    filterAsyncTask.execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv3dmodel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    popWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being an inner class, the task reads and updates the fragment's views and adapter directly.
     * execute is called with no arguments, so the query and type come from the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    public class FilterAsyncTask extends AsyncTask<String, Void, List<DbData>> {
        String query;
        String type;

        FilterAsyncTask(String query,
                        String type) {
            this.query = query;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DbData> doInBackground(String... params) {
            // Locale.ENGLISH keeps the lowercasing the same on every device locale.
            query = query.toLowerCase(Locale.ENGLISH);

            List<DbData> list = new ArrayList<>();
            // "All" searches only a query that is not blank after trimming; any other type needs a
            // non-empty query and type. Otherwise the empty list is returned, and onPostExecute
            // shows it as no results.
            if (type.equals("All")) {
                if (!query.equals("") && !query.trim().isEmpty()) {
                    list = dbhelper.getSearchedData(query);
                }

            } else if (!query.equals("") && !type.equals("")) {
                dbhelper.getSearchedData(query);
                list = dbhelper.getSearchedDataWithFilter(query, type);
            }
            return list;
        }


        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(List<DbData> dbData) {
            // With results, the count is shown and given accessibility focus, and a focus event is
            // sent so screen readers announce it.
            if (dbData != null && dbData.size() != 0) {
                mTvNoofResults.setVisibility(View.VISIBLE);
                mLLResultNotFound.setVisibility(View.GONE);
                if (type.equals("All")) {
                    mTvNoofResults.setText(dbData.size() + " Results in all sections");
                    mTvNoofResults.setContentDescription(dbData.size() + " Results in all sections");
                    mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                } else {
                    mTvNoofResults.setText(dbData.size() + " Results in " + type);
                    mTvNoofResults.setContentDescription(dbData.size() + " Results in " + type);
                    mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }

                mRecyclerView.setVisibility(View.VISIBLE);
                mLLFullScreen.setVisibility(View.GONE);
                // The adapter is notified and then given the new list through animateTo; the list
                // is shown and the full-screen placeholder hidden.
                mAdapter.notifyDataSetChanged();
                mAdapter.animateTo(dbData);

                // When a position marker has been stored, the list scrolls to the saved
                // "searchPos" unless it is 0. For example, after tapping result 12 and coming back
                // with the same query it reopens at 12, while a changed query was reset to 0 in
                // onQueryTextChange.
                if (mStore.getString("searchPosStr") != null) {
                    if (mStore.getInt("searchPos") != 0) {
                        mRecyclerView.scrollToPosition(mStore.getInt("searchPos"));
                    }
                } else {
                    mRecyclerView.scrollToPosition(0);
                }

            } else {
                // With no results under "All", the count is hidden and the full-screen not-found
                // view replaces the initial and results layouts.
                if (type.equals("All")) {
                    mTvNoofResults.setVisibility(View.GONE);
                    mLLFullScreen.setVisibility(View.VISIBLE);
                    mLLInitial.setVisibility(View.GONE);
                    mLLResults.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                } else {
                    // Under a specific filter the count stays visible and the list is hidden, so
                    // the text reads as the result size followed by the results_in and category
                    // strings.
                    mTvNoofResults.setVisibility(View.VISIBLE);
                    mLLInitial.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                    mLLFullScreen.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    switch (type) {
                        case "Figures":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.figures));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.figures));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Images":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.images));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.images));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Videos":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.videos));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.videos));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        case "Tables":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.tables));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.tables));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;
                        // This case builds its text from the raw type and copies it as the
                        // description, without moving accessibility focus.
                        case "Clinical Calculator":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + type);
                            mTvNoofResults.setContentDescription(mTvNoofResults.getText());
                            break;
                        case "Medical Topics":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.medical_topics));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.medical_topics));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;

                        case "3D Models":
                            mTvNoofResults.setText(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.Res3DModel));
                            mTvNoofResults.setContentDescription(dbData.size() + " " + getString(R.string.results_in) + " " + getString(R.string.Res3DModel));
                            mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            break;

                    }

                }

            }
        }
    }


    /**
     * Attaches the layout manager and an adapter over the empty searchedList with a null last
     * argument; onQueryTextChange later replaces this adapter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), null);
            mRecyclerView.setAdapter(mAdapter);
            // Return-to-top is only updated when the list has more than 10 items. With 10 or fewer
            // it keeps its last visibility. For example, 25 results scrolled so item 4 is first
            // visible, with at least 3 rows on screen, show it.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = mRecyclerView.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int mFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    if (totalItemCount > 10) {
                        if (visibleItemCount >= 3 && mFirstVisibleItem > 0) {
                            /**show return to top **/
                            mTvReturnToTop.setVisibility(View.VISIBLE);
                        } else {
                            /**hide return to top **/
                            mTvReturnToTop.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The search view belongs to the activity layout, not this fragment's view, and is
        // expanded straight away.
        searchView = getActivity().findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.onActionViewExpanded();

        // Restoring the stored query fires onQueryTextChange when the text differs, which reruns
        // the suggestions and the search for it.
        searchView.setQuery(mStore.getString("queryText"), false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads recent topics with the same de-duplication and reversal as onCreateView, so
        // topics opened in the meantime appear, and shows the overlay when there are any.
        recentTopics = new ArrayList<>();
        DbHelper dbHelper = new DbHelper(getActivity());
        recentTopics = dbHelper.getRecentTopicData();
        List<RecentTopic> uniqueRecentTopics = new ArrayList<>(new LinkedHashSet<>(recentTopics));
        recentTopics = uniqueRecentTopics;
        Collections.reverse(recentTopics);
        // recentTopicAdapter was created in onCreateView, which the framework runs before
        // onResume.
        recentTopicAdapter.updateData(recentTopics);
        overlayLayout.setVisibility(recentTopics.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops the activity's fragment manager from calling into this fragment
        // after its view is gone.
        super.onDestroyView();
        if (mBackStackListener != null && getActivity() != null) {
            getActivity().getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        }
    }

    /**
     * Returning false leaves submission to the SearchView's default handling; searches run on
     * every text change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                // The alphabet button is hidden while any text is present, and "insie" is set true
                // on every change.
                boolean data = query != null && !TextUtils.isEmpty(query);
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);
                activity.findViewById(R.id.alphabet_button).setVisibility(data ? View.GONE : View.VISIBLE);
            }
            // Queries of three or more characters search; shorter ones, including empty, restore
            // the initial layout.
            if (!query.equals("") && query.length() > 2) {
                mLLInitial.setVisibility(View.GONE);

                query = query.toLowerCase(Locale.ENGLISH);
                // A new query resets the saved scroll position to 0; the same query typed again
                // keeps it.
                if (!query.equals(mStore.getString("queryText"))) {
                    mStore.setInt("searchPos", 0);
                }
                mStore.setString("queryText", query);

                // The first two characters of the lowercased query form the prefix that candidates
                // must start with. For "hyperk" the prefix is "hy", which keeps words such as
                // "hypertension" and drops "anemia".
                String user = query.substring(0, 2);
                List<String> surroundingWords = new ArrayList<>();

                for (String word : listOfWords) {
                    word = word.toLowerCase();
                        if(word.startsWith(user)) {
                        surroundingWords.add(word);
                    }
                }


                String query1 = query.trim();

                // Candidates are de-duplicated after lowercasing, so "Kidney" and "kidney" count
                // once before ranking.
                List<String> closestMatches = findClosestMatches(query1, new ArrayList<>(new LinkedHashSet<>(surroundingWords)));
                // No candidates hides the suggestions and result layouts and shows not-found,
                // although the lines below still set result_layout visible and run the search.
                if (closestMatches.isEmpty()) {
                    suggestionLayout.setVisibility(View.GONE);
                    result_layout.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);

                } else {
                    // The suggestion row is hidden when the trimmed query is itself one of the
                    // matches.
                    if (!closestMatches.contains(query1)) {
                        suggestionLayout.setVisibility(View.VISIBLE);

                    } else {
                        suggestionLayout.setVisibility(View.GONE);

                    }
                }

                    // Padding to five keeps the get calls below in range. Tapping a padded slot
                    // sets the query to " ", which is shorter than three characters, so the
                    // initial layout returns.
                    if (closestMatches.size() < 5) {
                        for (int i = closestMatches.size(); i < 5; i++) {
                            closestMatches.add(" ");
                        }
                    }

                tvSuggestion1.setText(closestMatches.get(0));
                tvSuggestion2.setText(closestMatches.get(1));
                tvSuggestion3.setText(closestMatches.get(2));
                tvSuggestion4.setText(closestMatches.get(3));
                tvSuggestion5.setText(closestMatches.get(4));
                result_layout.setVisibility(View.VISIBLE);

                mLLResults.setVisibility(View.VISIBLE);

                // A new adapter over searchedList, with the trimmed query as its last argument,
                // replaces the previous one on every qualifying change.
                mAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), query1);
                mRecyclerView.setAdapter(mAdapter);



                // execute runs tasks one at a time in submission order, so each keystroke's
                // results are applied in turn and the latest query's results arrive last.
                SearchFragment.FilterAsyncTask filterAsyncTask = new SearchFragment.FilterAsyncTask(query1, filterStr);
                filterAsyncTask.execute();

            } else {
                result_layout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
                mTvNoofResults.setVisibility(View.GONE);
                mLLFullScreen.setVisibility(View.VISIBLE);
                mLLInitial.setVisibility(View.VISIBLE);
                mLLResultNotFound.setVisibility(View.GONE);
                mLLResults.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returning true tells the SearchView that the change was handled here.
        return true;

    }


    /**
     * Returns every contiguous run of whitespace-separated words, so n words give n(n+1)/2
     * strings; three words give six. A blank sentence gives a single empty string, which the
     * length filter later drops.
     */
    public static List<String> getSubsequences(String sentence) {
        String[] words = sentence.split("\\s+");
        List<String> subsequences = new ArrayList<>();

        for (int i = 0; i < words.length; i++) {
            for (int j = i + 1; j <= words.length; j++) {
                String subsequence = String.join(" ", Arrays.copyOfRange(words, i, j));
                subsequences.add(subsequence);
            }
        }

        return subsequences;
    }



    /**
     * Groups candidates by edit distance in a TreeMap, so the smallest distance comes first, sorts
     * each group alphabetically, and takes words in that order until five are collected. For query
     * "anemi", "anemia" (distance 1) comes before "anaemia" (distance 2).
     */
    private List<String> findClosestMatches(String query, List<String> listOfWords) {
        List<String> closestMatches = new ArrayList<>();
        SortedMap<Integer, List<String>> distanceMap = new TreeMap<>();

        for (String word : listOfWords) {
            if (word != null) {
                int distance = levenshteinDistance(query, word);

                // Equal distances share one list, and each word is added once per occurrence in
                // the input.
                List<String> wordsWithSameDistance = distanceMap.containsKey(distance) ? distanceMap.get(distance) : new ArrayList<>();
                wordsWithSameDistance.add(word);
                distanceMap.put(distance, wordsWithSameDistance);

                if (distance == 1 && word.equals(query)) {
                    closestMatches.add(word);
                }
            }
        }

        // Ascending keys make the closest group fill the slots first; ties are broken
        // alphabetically by Collections.sort.
        for (Map.Entry<Integer, List<String>> entry : distanceMap.entrySet()) {
            List<String> wordsWithSameDistance = entry.getValue();
            Collections.sort(wordsWithSameDistance);

            for (String word : wordsWithSameDistance) {
                if (closestMatches.size() < 5) {
                    closestMatches.add(word);
                } else {
                    break;
                }
            }

            // Stops scanning further distance groups once five matches are collected.
            if (closestMatches.size() >= 5) {
                break;
            }
        }

        return closestMatches;
    }

    /**
     * Case-insensitive edit distance (insertions, deletions, substitutions, each costing 1) using
     * a single DP row: O(len1*len2) time and O(len2) memory.
     */
    private int levenshteinDistance(String s1, String s2) {
        String s1Lower = s1.toLowerCase();
        String s2Lower = s2.toLowerCase();

        // dp[j] starts as the cost of building the first j characters of s2 from an empty string,
        // which is j insertions.
        int[] dp = new int[s2Lower.length() + 1];
        for (int j = 0; j < dp.length; j++) {
            dp[j] = j;
        }

        for (int i = 1; i <= s1Lower.length(); i++) {
            // Before each row, dp[0] is i deletions and prevDiagonal holds the previous row's
            // dp[0], which is i-1.
            dp[0] = i;
            int prevDiagonal = i - 1;
            for (int j = 1; j <= s2Lower.length(); j++) {
                // Deletion or insertion comes from the cell above or to the left plus one;
                // substitution comes from the old diagonal plus one on a mismatch. For "ab"
                // against "b" the second row gives dp[1] = 1, because the matching "b" reuses the
                // diagonal value 1.
                int temp = Math.min(dp[j], dp[j - 1]) + 1;
                int substitution = prevDiagonal;
                if (s1Lower.charAt(i - 1) != s2Lower.charAt(j - 1)) {
                    substitution++;
                }
                temp = Math.min(temp, substitution);
                // The old dp[j] is saved before being overwritten, because it becomes the diagonal
                // for column j+1.
                prevDiagonal = dp[j];
                dp[j] = temp;
            }
        }

        return dp[s2Lower.length()];
    }



    /**
     * Sets the text without submitting; the SearchView then reports the change to
     * onQueryTextChange, which reruns suggestions and the search for the tapped word.
     */
    public void updateQuery(String text) {
        searchView.setQuery(text, false);
    }

}
