/*
 * Shows the user's saved shortcuts as a reorderable list and opens a matching detail screen when a
 * row is tapped. Four parallel string lists (topic name, URL, section name, chapter name) are
 * loaded from StorageUtil and share one index per row. Every edit applies the same change to all
 * four lists and writes them back under the same storage keys. A stored "pinnedCount" marks a
 * leading block of rows as pinned: only those rows can be dragged and reordered, and the pin icon
 * moves a row into or out of that block. A touch helper calls onItemMove and onItemDismiss, while
 * a tap on a row picks a fragment by its chapter name and adds it over the container.
 */
package com.mivonia.professional.ui.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.helper.OnStartDragListener;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row's adapter position is also its index in each of the four lists. The lists must keep the
 * same length and order for binding, taps, pinning, moves and deletion to refer to the same
 * shortcut.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Asked to start a drag from the row's touch listener, only for a pinned row on a press-down.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Activity used to reach the app-wide StorageUtil instance, to build the delete dialog and to
     * get the fragment manager that every tap transaction runs on.
     */
    private Activity recyclerAdapterContext;
    /**
     * Display names, one per row; its size is the item count, so the other three lists have to
     * match it.
     */
    private List<String> recyclerAdapterShortcut_TopicList;
    /**
     * Target passed to the opened fragment, used as a URL, id or path depending on the chapter; it
     * is reloaded from storage on each tap.
     */
    private List<String> recyclerAdapterShortcut_UrlList;
    /**
     * Section names; shown on the second line, and checked for "Symptoms" when a tapped row's
     * chapter matches no earlier branch.
     */
    private List<String> recyclerAdapterShortcut_SectionList;
    /**
     * Chapter names; they choose the fragment a tap opens and decide how the third and fourth text
     * views are shown.
     */
    private List<String> recyclerAdapterShortcut_ChapterList;
    /**
     * Persistent store holding the four lists, "pinnedCount", the navigation flags and the
     * Favorite1 to Favorite3 slots.
     */
    private StorageUtil recyclerAdapterStore;
    /**
     * Last adapter position read by a listener; the click, touch and pin handlers share it, and
     * each one overwrites it before using it.
     */
    private int recyclerAdapterPos;
    private FavoritesFragment favFragm=null;


    /**
     * Loads all four lists from storage together so they start aligned. From then on they are held
     * in fields and written back after each pin, move or delete.
     */
    public RecyclerListAdapter(Activity mContext, OnStartDragListener dragStartListener,
                               FavoritesFragment fav) {
        recyclerAdapterContext = mContext;
        mDragStartListener = dragStartListener;
        recyclerAdapterStore = StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext());
        recyclerAdapterShortcut_TopicList = recyclerAdapterStore.getListString("medicalTopicName_shortcuts");
        recyclerAdapterShortcut_UrlList=recyclerAdapterStore.getListString("medicalTopicUrl_shortcuts");
        recyclerAdapterShortcut_SectionList = recyclerAdapterStore.getListString("medicalSectionName_shortcuts");
        recyclerAdapterShortcut_ChapterList = recyclerAdapterStore.getListString("medicalChapterName_shortcuts");
        this.favFragm=fav;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent (false) because the RecyclerView
        // adds the view itself when it lays out the holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shortcuts_item_row, parent, false);
        // The holder looks up its child views once here, so binding only sets their content and
        // listeners.
        return new ItemViewHolder(view);
    }


    /**
     * Fills a row and then attaches its three listeners. Any exception while filling the text is
     * printed and binding goes on, so the listeners are set up even when filling fails part way.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        try {
            // Topic names may carry HTML markup, so they are rendered through Html.fromHtml
            // instead of being set as plain text.
            holder.textView1.setText(Html.fromHtml(recyclerAdapterShortcut_TopicList.get(position)));
            holder.textView2.setText(recyclerAdapterShortcut_SectionList.get(position));
            String chapterName = recyclerAdapterShortcut_ChapterList.get(position);
            // Audio chapters are stored as "group/description", and only the part before the first
            // slash is shown. For example, "Audios/Heart sounds" shows "Audios", while the tap
            // handler uses the part after the slash.
            if (chapterName.contains("Audio") && chapterName.contains("/")) {
                chapterName = chapterName.substring(0, chapterName.indexOf("/"));
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView4.setVisibility(View.VISIBLE);
                // The chapter part may also hold markup, so it goes through Html.fromHtml like the
                // topic name.
                holder.textView3.setText(Html.fromHtml(chapterName));
            } else if (chapterName.equalsIgnoreCase("News & Commentary") || chapterName.equalsIgnoreCase("Videos") ||
                    chapterName.equalsIgnoreCase("Clinical Calculators")) {
                // News, Videos and Clinical Calculators rows hide both the chapter line and its
                // dash separator, so only the topic and section remain.
                holder.textView3.setVisibility(View.GONE);
                holder.textView4.setVisibility(View.GONE);
            } else {
                // Any other chapter is shown, followed by a "-" in the fourth view as a separator.
                holder.textView3.setVisibility(View.VISIBLE);
                holder.textView4.setVisibility(View.VISIBLE);
                holder.textView3.setText(Html.fromHtml(chapterName));
                holder.textView4.setText("-");
            }
            // Rows at positions below pinnedCount are pinned. With pinnedCount 2, positions 0 and
            // 1 get the active pin and a selected title, and position 2 onward gets the inactive
            // pin. The count is read from storage on every bind, so it reflects the latest pin or
            // delete.
            int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
            if ((position<pinnedCount)) {
                holder.pinIcon.setImageResource(R.drawable.pin_active);
                holder.textView1.setSelected(true);

            } else {
                holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                holder.textView1.setSelected(false);

            }
        } catch (Exception e) {
            // A failure here leaves the row with whatever its views already showed, but the
            // listeners below are still attached.
            e.printStackTrace();
        }

        // A tap on the topic area opens a detail fragment chosen by the row's chapter name. The
        // chapter branches are checked in order and the first match wins. After them the section
        // name is checked for "Symptoms", and any row left over opens the topic screen.
        holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle stays in scope after the branches so "fragmentName" can be added to
                // it and handed to FavoritesFragment at the end.
                Bundle bundle = null;
                String url;
                try {
                    // Hides the favorites screen's next view and list from accessibility services.
                    // The new fragment is added on top of them, so this keeps them from being read
                    // out behind it.
                    FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    Fragment fragment;

                    // The position is read at tap time rather than taken from the bind, because
                    // pins, moves or deletes since the bind may have shifted the row.
                    recyclerAdapterPos = holder.getAdapterPosition();
                    // The URL and topic lists are reloaded because pinning writes new orders to
                    // storage. The section and chapter lists are used from memory.
                    recyclerAdapterShortcut_UrlList = recyclerAdapterStore.getListString("medicalTopicUrl_shortcuts");
                    recyclerAdapterShortcut_TopicList=recyclerAdapterStore.getListString("medicalTopicName_shortcuts");
                    url = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos);
                    bundle = new Bundle();

                    // Figures and Images share the image detail screen; the "Clicked" value
                    // records which of the two was tapped.
                    if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Figures") ||
                            recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Images")) {
                        if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Images")) {
                            bundle.putString("Clicked", "ImagesClicked");
                        } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Figures")) {
                            bundle.putString("Clicked", "FiguresClicked");
                        }
                        // Each branch except the Symptoms one writes these three navigation flags
                        // before opening its fragment.
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // The image screen gets the stored URL as "mediaResponse", the topic as
                        // its figure name, and the chapter ("Figures" or "Images") as its type.
                        bundle.putSerializable("mediaResponse", url);
                        bundle.putString("figure_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("type", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        fragment = new ResourceImageDetail();
                        fragment.setArguments(bundle);
                        // Each branch adds the fragment instead of replacing, over the container
                        // and under the "favorites" back stack name, so Back pops the detail and
                        // shows this list again.
                        recyclerAdapterContext.getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Videos")) {

                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Videos get a fresh bundle. The same stored URL is passed under both
                        // "mVideoURL" and "path", and the topic name goes under "videoResponse".
                        String videoUrl = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos);
                        bundle = new Bundle();
                        bundle.putString("mVideoURL", videoUrl);
                        bundle.putString("path", videoUrl);
                        bundle.putString("videoResponse", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment = new VideoPlayFragment();
                        fragment.setArguments(bundle);

                        recyclerAdapterContext.getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Tables")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // For tables the stored URL is passed both as the topic id and as the URL,
                        // and the topic name as "mediaResponse".
                        String tableUrl = recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos);
                        fragment = new ResourceTableDetail();

                        bundle.putString("mediaResponse", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("topicId", tableUrl);
                        bundle.putString("url", tableUrl);

                        fragment.setArguments(bundle);
                        recyclerAdapterContext.getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, fragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Clinical Calculators")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Calculators receive their page URL and display name under
                        // "calculatorUrl" and "TopicName".
                        bundle.putString("calculatorUrl", recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos));
                        bundle.putString("TopicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment= new CalculatorWebViewFragment();
                        fragment.setArguments(bundle);
                        recyclerAdapterContext.getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fragment)
                                .addToBackStack("favorites")
                                .commit();

                    }  else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Normal Lab Values")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Lab values pass the stored URL as "labValuesResponse" and the topic as
                        // "lab_name". The commit is wrapped so that a failed transaction is only
                        // printed.
                        fragment = new LabValuesDetailFragment();
                        bundle.putString("labValuesResponse", url);
                        bundle.putString("lab_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        try {
                            recyclerAdapterContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, fragment)
                                    .addToBackStack("favorites")
                                    .commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("LabTests")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Lab tests reuse the calculator keys "calculatorUrl" and "TopicName" for
                        // their URL and name.
                        fragment = new ResourceLabTestDetailFragment();
                        bundle.putString("calculatorUrl", url);
                        bundle.putString("TopicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        try {
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, fragment)
                                    .addToBackStack("favorites")
                                    .commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("3D Models")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // 3D models pass the stored URL and the topic name under their own
                        // "3DModel" keys.
                        fragment = new Resource3DModelDetail();
                        bundle.putString("3DModelResponse", url);
                        bundle.putString("3DModel_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        try {
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, fragment)
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Quizzes") || recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Case Studies")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Quizzes and Case Studies share the quiz screen, which is added with the
                        // tag "QuizzesQuestionFragment" so it can be looked up by that tag.
                        fragment = new QuizzesQuestionFragment();
                        bundle.putString("quiz_res", url);
                        bundle.putString("quiz_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        // Here the back stack call comes before add. Inside one transaction, the
                        // order of these builder calls does not change what is committed.
                        recyclerAdapterContext.getFragmentManager()
                                .beginTransaction()
                                .addToBackStack("favorites")
                                .add(R.id.container_fragment, fragment, "QuizzesQuestionFragment")
                                .commit();
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("News & Commentary")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // News items get a fresh bundle with the URL and the topic name stored as
                        // serializable strings.
                        fragment = new NewsDetail();
                        bundle = new Bundle();
                        bundle.putSerializable("mediaResponse", url);
                        bundle.putSerializable("mediaName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        recyclerAdapterContext.getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fragment)
                                .addToBackStack("favorites")
                                .commit();
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Abbreviations")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Abbreviations open the local file "abbreviations.html" from the
                        // Configuration.VERSION2 folder under the app files directory. The stored
                        // URL is not passed, and the share icon is turned off.
                        File directopry = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file = new File(directopry.getAbsolutePath(), "abbreviations.html");
                        String commonUrl = file.getAbsolutePath();
                        bundle.putBoolean("isshareIconEnable", false);
                        bundle.putString("parent", "Abbreviations");
                        bundle.putString("commonUrl", commonUrl);
                        Fragment commonFragment = new CommonWebView();
                        commonFragment.setArguments(bundle);
                        try {
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("favorites")
                                    .add(R.id.container_fragment, commonFragment, "AbbrevationsFragment")
                                    .commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).contains("Audios")) {
                        // This branch tests the chapter with contains, so any chapter text holding
                        // "Audios", including "Audios/description" entries, ends up here.
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        try {
                            String chapterName = recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos);
                            // The audio screen gets its own audioBundle. The outer bundle only
                            // receives "fragmentName" after the branches.
                            Bundle audioBundle = new Bundle();
                            audioBundle.putString("audioName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                            audioBundle.putString("audioPath", recyclerAdapterShortcut_UrlList.get(recyclerAdapterPos));
                            // The description is the text after the first slash, so "Audios/Heart
                            // sounds" yields "Heart sounds". Without a slash, the whole chapter
                            // name is passed.
                            if (chapterName.contains("/")) {
                                chapterName = chapterName.substring(chapterName.indexOf("/") + 1, chapterName.length());
                            }
                            audioBundle.putString("description", chapterName);
                            fragment = new ResourceAudioDetailFragment();
                            fragment.setArguments(audioBundle);
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("favorites")
                                    .add(R.id.container_fragment, fragment)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos).equals("Conversion Tables")) {
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        // Conversion Tables open the local file "ctable.html" from the same
                        // versioned folder, with the share icon turned on.
                        File dir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                        File file = new File(dir.getAbsolutePath(), "ctable.html");
                        String commonUrl = file.getAbsolutePath();
                        bundle.putBoolean("isshareIconEnable", true);
                        bundle.putString("parent", "Conversion Tables");
                        bundle.putString("commonUrl", commonUrl);
                        Fragment commonFragment = new CommonWebView();
                        commonFragment.setArguments(bundle);
                        try {
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack("favorites")
                                    .add(R.id.container_fragment, commonFragment)
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equalsIgnoreCase("Symptoms")) {

                        // This branch is reached only when no chapter name matched and the section
                        // equals "Symptoms", ignoring case. The chapter name is passed as the
                        // symptom group and the URL as the symptom id.
                        fragment = new SymtomsSubTopicFragment();
                        bundle = new Bundle();
                        bundle.putString("symptoms_name", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        bundle.putString("symptomsGroup_name", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        bundle.putString("symptoms_id", url);
                        bundle.putString("topicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        // The topic, group and id are also saved in storage under their own keys,
                        // next to being passed in the bundle.
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicNameInS", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("symtomGroupName", recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("symtopicid", url);
                        try {
                            recyclerAdapterContext.getFragmentManager().beginTransaction()
                                    .add(R.id.container_fragment, fragment, "SymptomsSubTopicFragment")
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            // Failures here are logged with Log.w; the other branches print a
                            // stack trace instead.
                            Log.w("EXCEPTION", e);
                        }
                    } else {

                        // Any remaining row opens the topic screen using only its name. The URL is
                        // not passed, and the name is also saved under "topicName".
                        recyclerAdapterStore.setString("HomeRecycleFav", "Favorites");
                        recyclerAdapterStore.setString("HomeFav", "HomeFav");
                        recyclerAdapterStore.setString("Home", "HomePage");
                        fragment = new TopicsFragment();
                        bundle = new Bundle();
                        bundle.putString("topicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        fragment.setArguments(bundle);
                        StorageUtil.getInstance(recyclerAdapterContext.getApplicationContext()).setString("topicName", recyclerAdapterShortcut_TopicList.get(recyclerAdapterPos));
                        try {
                            recyclerAdapterContext.getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, fragment, "TopicFragment")
                                    .addToBackStack("favorites")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Records which screen was opened: "Symptoms" for symptom rows, otherwise
                        // the chapter name. onItemDismiss compares this value with a deleted row's
                        // chapter and section to decide whether to drop the saved bundle.
                        bundle.putSerializable("fragmentName", recyclerAdapterShortcut_SectionList.get(recyclerAdapterPos).equalsIgnoreCase("Symptoms") ? "Symptoms" : recyclerAdapterShortcut_ChapterList.get(recyclerAdapterPos));
                        // The bundle is stored in a static field on FavoritesFragment, where it
                        // stays after this list is left.
                        FavoritesFragment.favoritesNextBundle = bundle;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any failure, such as get(-1) when the holder is no longer bound, is printed
                    // and the tap stops there. The accessibility changes made at the start are not
                    // undone.
                    e.printStackTrace();

                }
            }
        });

        holder.mLlShortCuts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a press-down on a pinned row starts a drag. With pinnedCount 2, touching
                // row 1 starts one and touching row 2 does not.
                recyclerAdapterPos = holder.getAdapterPosition();
                int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                if ((recyclerAdapterPos < pinnedCount)&&(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the row's own click handling
                // still runs.
                return false;
            }
        });
        // A pinned item starts a drag when it is touched

        holder.pinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The pin icon toggles the row. An unpinned row moves to the front of the
                    // pinned block, and a pinned row moves to the end of the list.
                    recyclerAdapterPos = holder.getAdapterPosition();
                    // if item is not pinned yet, pin it to the top
                    int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                    // pos + 1 > pinnedCount means pos >= pinnedCount, so the row is not pinned
                    // yet. A position of -1 fails this test for any non-negative count and falls
                    // to the second branch's -1 guard.
                    if (recyclerAdapterPos+1 >pinnedCount) {
                        if (recyclerAdapterPos != -1) {
                            // pinnedCount grows before the lists are reordered, and the tapped row
                            // lands at index 0, inside the pinned block.
                            recyclerAdapterStore.setInt("pinnedCount", pinnedCount+1);
                            // Each list is cut by Lists.partition into chunks of pos + 1 items.
                            // The first chunk, indices 0..pos, is rotated right by one so the
                            // tapped item comes first, and the second chunk, if any, is appended
                            // after it. Example: [A,B,C,D] with pinnedCount 1, tapping C at 2
                            // gives chunks [A,B,C] and [D], then [C,A,B,D], and pinnedCount 2.
                            List<String> subListA;
                            List<String> subListB;
                            List<String> mergedLists;

                            // Pin to the top
                            // for url list
                            List<List<String>> urlSubList = Lists.partition(recyclerAdapterShortcut_UrlList, recyclerAdapterPos + 1);
                            mergedLists = new ArrayList<>();
                            // Guava partition chunks are views of the source list, so rotating
                            // this chunk also reorders the in-memory field, not only the merged
                            // copy.
                            subListA = urlSubList.get(0);
                            // Shift zero indexed items down
                            Collections.rotate(subListA, 1);
                            mergedLists.addAll(subListA);
                            // When the tapped row is the last one, the first chunk is the whole
                            // list and there is no second chunk to fetch.
                            if(recyclerAdapterPos+1!=recyclerAdapterShortcut_UrlList.size()) {
                                subListB = urlSubList.get(1);
                                mergedLists.addAll(subListB);
                            }
                            // The merged order is written to storage; the list fields are not
                            // reassigned in this branch.
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", mergedLists);
                            mergedLists.clear();

                            //for name list
                            List<List<String>> nameSubList = Lists.partition(recyclerAdapterShortcut_TopicList, recyclerAdapterPos + 1);
                            mergedLists = new ArrayList<>();
                            // The same cut and rotation are applied to the names, so the name
                            // stays at the same index as its URL.
                            subListA = nameSubList.get(0);
                            // Shift zero indexed items down
                            Collections.rotate(subListA, 1);
                            mergedLists.addAll(subListA);
                            // For the name list, the code also checks that partition produced more
                            // than one chunk before reading the second one.
                            if(!(nameSubList.size() <= 1)){
                                if(recyclerAdapterPos+1!=recyclerAdapterShortcut_UrlList.size()) {
                                    subListB = nameSubList.get(1);
                                    mergedLists.addAll(subListB);
                                }
                            }

                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", mergedLists);
                            mergedLists.clear();
                            //for section name list
                            List<List<String>> sectionNameSubList = Lists.partition(recyclerAdapterShortcut_SectionList, recyclerAdapterPos + 1);
                            mergedLists = new ArrayList<>();
                            // Section names get the same reordering, keeping them aligned with the
                            // URLs and names.
                            subListA = sectionNameSubList.get(0);
                            // Shift zero indexed items down
                            Collections.rotate(subListA, 1);
                            mergedLists.addAll(subListA);
                            if(recyclerAdapterPos+1!=recyclerAdapterShortcut_UrlList.size()) {
                                subListB = sectionNameSubList.get(1);
                                mergedLists.addAll(subListB);
                            }
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", mergedLists);
                            mergedLists.clear();
                            //for chapter name list
                            List<List<String>> chapterNameSubList = Lists.partition(recyclerAdapterShortcut_ChapterList, recyclerAdapterPos + 1);
                            mergedLists = new ArrayList<>();
                            // Chapter names get the same reordering last; the chapter list is what
                            // later taps use to choose a fragment.
                            subListA = chapterNameSubList.get(0);
                            // Shift zero indexed items down
                            Collections.rotate(subListA, 1);
                            mergedLists.addAll(subListA);
                            if(recyclerAdapterPos+1!=recyclerAdapterShortcut_UrlList.size()) {
                                subListB = chapterNameSubList.get(1);
                                mergedLists.addAll(subListB);
                            }
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", mergedLists);
                            mergedLists.clear();
                            // notifyDataSetChanged rebinds every row, so pin icons and title
                            // selection follow the new pinnedCount. A move from pos to 0 is also
                            // reported.
                            notifyDataSetChanged();
                            //PIN ICON ACTIVE
                            notifyItemMoved(recyclerAdapterPos, 0);
                            // The tapped holder is styled as pinned straight away, with its title
                            // tinted blue.
                            holder.pinIcon.setImageResource(R.drawable.pin_active);
                            holder.textView1.setTextColor(Color.parseColor("#0076a3"));
                        }
                    } else if (recyclerAdapterPos != -1) {


                        // Unpin: pinnedCount drops by one and the item moves to the end of the
                        // whole list, after every remaining row, pinned or not.
                        recyclerAdapterStore.setInt("pinnedCount", pinnedCount-1);
                        //if not the first item
                        if (recyclerAdapterPos > 0) {
                            // For pos > 0, each list is split into [0, pos) and [pos, end), and
                            // the second part is rotated left by one. Example: [A,B,C,D] with
                            // pinnedCount 3, unpinning B at 1 gives [A] and [B,C,D] → [C,D,B],
                            // merged [A,C,D,B], and pinnedCount 2.
                            List<String> firstAList = recyclerAdapterShortcut_UrlList.subList(0,recyclerAdapterPos);
                            // The end index is the chapter list's size, which equals the URL
                            // list's size while the four lists stay aligned.
                            List<String> secondBList = recyclerAdapterShortcut_UrlList.subList(recyclerAdapterPos, recyclerAdapterShortcut_ChapterList.size());
                            List<String> mergedLists = new ArrayList<>();

                            // Rotate B by 1 to the left to move the unpinned item to the end
                            Collections.rotate(secondBList, -1);
                            mergedLists.addAll(firstAList);
                            mergedLists.addAll(secondBList);
                            // This branch reassigns the field to the merged list, so memory and
                            // storage hold the same order.
                            recyclerAdapterShortcut_UrlList = mergedLists;
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", mergedLists);

                            // Unpin from the top, i.e. put in below the pinned list
                            // for topic name list
                            firstAList = recyclerAdapterShortcut_TopicList.subList(0,recyclerAdapterPos);
                            // Topic names are split at the same index and rotated the same way, so
                            // each name stays with its URL.
                            secondBList = recyclerAdapterShortcut_TopicList.subList(recyclerAdapterPos, recyclerAdapterShortcut_ChapterList.size());
                            mergedLists = new ArrayList<>();

                            // Rotate B by 1 to the left to move the unpinned item to the end
                            Collections.rotate(secondBList, -1);
                            mergedLists.addAll(firstAList);
                            mergedLists.addAll(secondBList);
                            recyclerAdapterShortcut_TopicList = mergedLists;
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", mergedLists);

                            // for section name list
                            firstAList = recyclerAdapterShortcut_SectionList.subList(0,recyclerAdapterPos);
                            // Section names follow the same split and rotation.
                            secondBList = recyclerAdapterShortcut_SectionList.subList(recyclerAdapterPos, recyclerAdapterShortcut_ChapterList.size());
                            mergedLists = new ArrayList<>();
                            // Rotate B by 1 to the left to move the unpinned item to the end
                            Collections.rotate(secondBList, -1);
                            mergedLists.addAll(firstAList);
                            mergedLists.addAll(secondBList);
                            recyclerAdapterShortcut_SectionList = mergedLists;
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", mergedLists);


                            // for chapter name list
                            firstAList = recyclerAdapterShortcut_ChapterList.subList(0,recyclerAdapterPos);
                            // Chapter names are handled last, with the same split and rotation.
                            secondBList = recyclerAdapterShortcut_ChapterList.subList(recyclerAdapterPos, recyclerAdapterShortcut_ChapterList.size());
                            mergedLists = new ArrayList<>();

                            // Rotate B by 1 to the left to move the unpinned item to the end
                            Collections.rotate(secondBList, -1);
                            mergedLists.addAll(firstAList);
                            mergedLists.addAll(secondBList);
                            recyclerAdapterShortcut_ChapterList = mergedLists;
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", mergedLists);

                        }
                        //if the item is the first item
                        else {
                            // Unpin from the top, i.e. put in below the pinned list
                            // for url list
                            Collections.rotate(recyclerAdapterShortcut_UrlList, -1);
                            // Rotating left by one moved the first item to the end in place, for
                            // example [A,B,C] to [B,C,A]; the field is then saved as it is.
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                            // for name list
                            Collections.rotate(recyclerAdapterShortcut_TopicList, -1);
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);

                            // for section name lsit
                            Collections.rotate(recyclerAdapterShortcut_SectionList, -1);
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);

                            // for chapter name lsit
                            Collections.rotate(recyclerAdapterShortcut_ChapterList, -1);
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                        }
                        // Rebinding all rows updates every pin icon against the reduced count.
                        notifyDataSetChanged();
                        // The move is reported to the last index, which is where the unpinned item
                        // now sits.
                        notifyItemMoved(recyclerAdapterPos, recyclerAdapterShortcut_TopicList.size() - 1);
                        holder.pinIcon.setImageResource(R.drawable.pin_inactive);
                        // The tapped holder is shown as unpinned straight away, with a grey title.
                        holder.textView1.setTextColor(Color.parseColor("#727577"));

                    }

                } catch (Exception e) {
                    // A failure part way through can leave pinnedCount already changed while some
                    // lists are not yet saved; it is only printed.
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onItemDismiss(final int position) {
        // Called when a row is swiped away. Nothing is removed until the user confirms, and
        // because the dialog is not cancelable, one of the two buttons has to be pressed.
        new AlertDialog.Builder(recyclerAdapterContext)
                .setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteShortcut)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On No, rebinding every row brings back the row that was swiped out of
                        // view.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    // On Yes, the deleted row's references are cleared, then the row is removed
                    // from all four lists and from storage.
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If the saved next bundle names the deleted row's chapter or section,
                            // the bundle is dropped and the next view hidden. This compares names,
                            // so a different row with the same chapter name also matches.
                            if (FavoritesFragment.favoritesNextBundle != null && FavoritesFragment.favoritesNextBundle.containsKey("fragmentName")) {
                                String fragName = FavoritesFragment.favoritesNextBundle.getString("fragmentName");
                                if (fragName != null && (fragName.equals(recyclerAdapterShortcut_ChapterList.get(position)) || fragName.equals(recyclerAdapterShortcut_SectionList.get(position)))) {
                                    FavoritesFragment.favoritesNextBundle = null;
                                    FavoritesFragment.getFavoritesNext().setVisibility(View.GONE);
                                }
                            }
                            int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
                            // Deleting a pinned row shrinks the pinned block. With pinnedCount 2,
                            // deleting position 1 sets the count to 1, while deleting position 3
                            // leaves it at 2.
                            if (pinnedCount > position) {
                                recyclerAdapterStore.setInt("pinnedCount", pinnedCount - 1);
                            }
                            // Each of the slots Favorite1 to Favorite3 is set to null when its
                            // stored name equals the deleted topic.
                            Favorite1Items favrte1 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite1", Favorite1Items.class);
                            Favorite1Items favrte2 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite2", Favorite1Items.class);
                            Favorite1Items favrte3 = (Favorite1Items) recyclerAdapterStore.getObject("Favorite3", Favorite1Items.class);
                            if (favrte1.getName() != null) {
                                // The topic name is read here, before the removal below, while the
                                // position still points at the deleted row.
                                if(favrte1.getName().equals(recyclerAdapterShortcut_TopicList.get(position))){
                                    recyclerAdapterStore.putObject("Favorite1", null);
                                }

                            }
                            if (favrte2.getName() != null) {
                                if(favrte2.getName().equals(recyclerAdapterShortcut_TopicList.get(position))){
                                    recyclerAdapterStore.putObject("Favorite2", null);
                                }

                            }
                            if (favrte3.getName() != null) {
                                if(favrte3.getName().equals(recyclerAdapterShortcut_TopicList.get(position))){
                                    recyclerAdapterStore.putObject("Favorite3", null);
                                }

                            }
                            // All four lists drop the same index before being saved, so they stay
                            // aligned.
                            recyclerAdapterShortcut_TopicList.remove(position);
                            recyclerAdapterShortcut_UrlList.remove(position);
                            recyclerAdapterShortcut_SectionList.remove(position);
                            recyclerAdapterShortcut_ChapterList.remove(position);
                            recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                            recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);
                            recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);
                            recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                            // notifyItemRemoved animates the removal. The notifyDataSetChanged
                            // after the try then rebinds every row so pin icons follow the new
                            // count, and it runs even if the deletion failed.
                            notifyItemRemoved(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * Called as a drag passes over other rows. Rows are reordered only when both positions lie in
     * the pinned block. With pinnedCount 3, moving 0 to 1 swaps the rows, while 2 to 3 is ignored
     * and nothing is reported.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            // unpinned items cannot be re-ordered
            int pinnedCount = recyclerAdapterStore.getInt("pinnedCount");
            if ((fromPosition <pinnedCount) && (toPosition<pinnedCount)) {
                // swap items in list
                // for name list
                Collections.swap(recyclerAdapterShortcut_TopicList, fromPosition, toPosition);
                // for URL list
                Collections.swap(recyclerAdapterShortcut_UrlList, fromPosition, toPosition);
                // for section name list
                Collections.swap(recyclerAdapterShortcut_SectionList, fromPosition, toPosition);
                // for chapter name list
                Collections.swap(recyclerAdapterShortcut_ChapterList, fromPosition, toPosition);

                //save to storage

                recyclerAdapterStore.putListString("medicalTopicUrl_shortcuts", recyclerAdapterShortcut_UrlList);
                // All four lists are saved after the swap so the new order survives a reload of
                // the adapter.
                recyclerAdapterStore.putListString("medicalTopicName_shortcuts", recyclerAdapterShortcut_TopicList);
                recyclerAdapterStore.putListString("medicalSectionName_shortcuts", recyclerAdapterShortcut_SectionList);
                recyclerAdapterStore.putListString("medicalChapterName_shortcuts", recyclerAdapterShortcut_ChapterList);
                // The move is reported only for an accepted swap; for a rejected one the rows stay
                // where they were.
                notifyItemMoved(fromPosition, toPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The topic list's size is the row count; the other three lists are read at the same
        // positions.
        return recyclerAdapterShortcut_TopicList.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. textView3 and textView4 show
     * the chapter and its dash, and binding hides or shows them together.
     */
    static public class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder  {
        /**
         * mLlShortCuts receives the drag touch and mLlTopic receives the open-on-tap click.
         */
        final LinearLayout mLlShortCuts,mLlTopic;
        final ImageView favorite_icon, pinIcon;
        final TextView textView1, textView2, textView3, textView4;

        ItemViewHolder(View itemView) {
            // Each lookup is cast to its widget type, so the row layout must use these ids with
            // these view types.
            super(itemView);
            mLlShortCuts=(LinearLayout)itemView.findViewById(R.id.mLlShortCuts);
            mLlTopic=(LinearLayout)itemView.findViewById(R.id.mLlTopic);
            textView1 = (TextView) itemView.findViewById(R.id.mFavoriteTopicName);
            textView2 = (TextView) itemView.findViewById(R.id.mFavouriteSectionName);
            textView3 = (TextView) itemView.findViewById(R.id.mFavouriteChapterName);
            textView4 = (TextView) itemView.findViewById(R.id.mFavoriteHiphan);
            pinIcon = (ImageView) itemView.findViewById(R.id.mpin);
            favorite_icon = (ImageView) itemView.findViewById(R.id.mFavorite_icon);
        }

        @Override
        public void onItemSelected() {
            // Sets the row background to white; onItemClear below makes no change back.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
