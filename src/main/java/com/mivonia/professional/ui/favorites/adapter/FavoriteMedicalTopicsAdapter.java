/*
 * Shows favorite medical topics as rows built from four parallel lists (topic name, url, section,
 * chapter) that share one index, and keeps a second set of four parallel shortcut lists in
 * StorageUtil. In non-pin mode, tapping a row saves the row's position and opens a symptoms or
 * topics fragment. Tapping a row's icon adds or removes that topic in the stored shortcut lists
 * and adjusts the stored "pinnedCount". A confirmed dismiss removes the topic from the shortcut
 * lists, the three stored home favorites and the favorite lists, saves them, and corrects the
 * stored "visited" position so it still points at the opened row.
 */
package com.mivonia.professional.ui.favorites.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/**
 * Receives dismiss and move callbacks through ItemTouchHelperAdapter: a dismiss opens a
 * confirmation dialog, and a move is ignored.
 */
public class FavoriteMedicalTopicsAdapter extends RecyclerView.Adapter<FavoriteMedicalTopicsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Item, url, section and chapter lists are parallel: index i in each describes the same
     * favorite, so every removal must hit all four at the same index. The four shortcut lists are
     * parallel in the same way and are reloaded from storage before each icon click changes them.
     */
    private List<String> favAdapterMedItemList, favAdapterMedSectionList,
            favAdapterMedChapterList, favAdapterMedUrlList, favAdapterMedShortcut_TopicList, favAdapterMedShortcut_UrlList, favAdapterMedShortcut_SectionList, favAdapterMedShortcut_ChapterList;
    private Activity favAdapterMedContext;
    private StorageUtil favAdapterMedStore;
    /**
     * Shared by every row: each bind and each click overwrites it, which is why the listeners read
     * holder.getAdapterPosition() again before indexing the lists.
     */
    private int favAdapterMedPosition;
    private Favorite1Items favAdapterMedFavorite1 = null, favAdapterMedFavorite2 = null, favAdapterMedFavorite3 = null;
    private FavMedicaltopicsFragment favMedicaltopicsFragment;
    /**
     * When true, the pin icon stays visible and no row or icon click listeners are attached.
     */
    private boolean favAdapterMedPin;

    /**
     * The four lists passed in are kept as references, not copies, so removals in onItemDismiss
     * also change the caller's lists. The shortcut lists are a snapshot of storage taken at this
     * point.
     */
    public FavoriteMedicalTopicsAdapter(Activity context, FavMedicaltopicsFragment favmedicaltopicsFragment, List<String> itemList, List<String> urlList,
                                        List<String> sectionList, List<String> chapterList, boolean pin) {
        favMedicaltopicsFragment = favmedicaltopicsFragment;
        favAdapterMedItemList = itemList;
        favAdapterMedUrlList = urlList;
        favAdapterMedSectionList = sectionList;
        favAdapterMedChapterList = chapterList;
        favAdapterMedContext = context;
        favAdapterMedPin = pin;
        favAdapterMedStore = StorageUtil.getInstance(favAdapterMedContext.getApplicationContext());
        favAdapterMedShortcut_TopicList = favAdapterMedStore.getListString("medicalTopicName_shortcuts");
        favAdapterMedShortcut_UrlList = favAdapterMedStore.getListString("medicalTopicUrl_shortcuts");
        favAdapterMedShortcut_SectionList = favAdapterMedStore.getListString("medicalSectionName_shortcuts");
        favAdapterMedShortcut_ChapterList = favAdapterMedStore.getListString("medicalChapterName_shortcuts");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourites_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The holder's current adapter position is used for every list lookup below, not the
        // position parameter.
        favAdapterMedPosition = holder.getAdapterPosition();
        // In non-pin mode the pin icon is hidden.
        if (!favAdapterMedPin) {
            holder.mpin.setVisibility(View.GONE);
        }
        String favMedTopicName = favAdapterMedItemList.get(favAdapterMedPosition);
        holder.mTopicName.setText(favMedTopicName);
        holder.mSectionName.setText(favAdapterMedSectionList.get(favAdapterMedPosition));
        holder.mChapterName.setText(favAdapterMedChapterList.get(favAdapterMedPosition));
        // Shortcut state is matched by topic name only. Two favorites with the same name therefore
        // show the same icon state, and the list checked is whichever copy was loaded last, either
        // here in the constructor or by the most recent icon click.
        if (favAdapterMedShortcut_TopicList.contains(favAdapterMedItemList.get(favAdapterMedPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }
        // Listeners are attached only in non-pin mode and only while the list has items.
        if (!favAdapterMedPin && favAdapterMedItemList.size() != 0) {
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views of the favorites fragment are taken out of accessibility
                    // navigation before the new fragment is added on top of them in the same
                    // container.
                    FavMedicaltopicsFragment.getFavMedNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    FavMedicaltopicsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    favAdapterMedPosition = holder.getAdapterPosition();
                    int positionclick = holder.getAdapterPosition();

                    // remember the opened item
                    favAdapterMedStore.setInt("visited", positionclick);

                    // Marks the favorites screen as the source of the navigation; the symptoms
                    // branch writes the same value again.
                    favAdapterMedStore.setString("HomeFav", "MedicalTopicsFavorite");

                    // The section name, compared without case, picks the target fragment. For
                    // symptoms, the url list entry is passed on as the symptoms id.
                    if (favAdapterMedSectionList.get(favAdapterMedPosition).equalsIgnoreCase("Symptoms")) {
                        SymtomsSubTopicFragment symtomsSubTopicFragment = new SymtomsSubTopicFragment();
                        favAdapterMedStore.setString("HomeFav", "MedicalTopicsFavorite");
                        favAdapterMedStore.setString("NextFavorite", "Symptoms");
                        Bundle bundle = new Bundle();
                        bundle.putString("symptoms_name", favAdapterMedItemList.get(favAdapterMedPosition));
                        bundle.putString("symptomsGroup_name", favAdapterMedChapterList.get(favAdapterMedPosition));
                        bundle.putString("symptoms_id", favAdapterMedUrlList.get(favAdapterMedPosition));
                        bundle.putString("topicName", favAdapterMedItemList.get(favAdapterMedPosition));
                        // The static bundle holds the arguments of the last opened favorite.
                        // onItemDismiss clears it when that same row is deleted.
                        FavMedicaltopicsFragment.favMedBundle = bundle;
                        symtomsSubTopicFragment.setArguments(bundle);
                        // The same values also go into storage under separate keys, in addition to
                        // the fragment arguments.
                        StorageUtil.getInstance(favAdapterMedContext.getApplicationContext()).setString("topicNameInS", favAdapterMedItemList.get(favAdapterMedPosition));
                        StorageUtil.getInstance(favAdapterMedContext.getApplicationContext()).setString("symtomGroupName", favAdapterMedChapterList.get(favAdapterMedPosition));
                        StorageUtil.getInstance(favAdapterMedContext.getApplicationContext()).setString("symtopicid", favAdapterMedUrlList.get(favAdapterMedPosition));
                        // add() rather than replace() leaves the favorites fragment in the
                        // container underneath. Both branches use the tag "TopicFragment" and the
                        // back-stack name "favoriteMedicalFragment". An exception from the
                        // transaction is only printed, and the storage writes above have already
                        // happened by then.
                        try {
                            FragmentManager manager = favAdapterMedContext.getFragmentManager();
                            manager.beginTransaction()
                                    .add(R.id.container_fragment, symtomsSubTopicFragment, "TopicFragment")
                                    .addToBackStack("favoriteMedicalFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Every section other than "Symptoms" opens the topics fragment, which
                        // receives only the topic name.
                        TopicsFragment topicsFragment = new TopicsFragment();
                        favAdapterMedStore.setString("NextFavorite", "Topics");
                        Bundle bundle = new Bundle();
                        bundle.putString("topicName", favAdapterMedItemList.get(favAdapterMedPosition));
                        FavMedicaltopicsFragment.favMedBundle = bundle;
                        topicsFragment.setArguments(bundle);
                        StorageUtil.getInstance(favAdapterMedContext.getApplicationContext()).setString("topicName", favAdapterMedItemList.get(favAdapterMedPosition));
                        try {
                            FragmentManager manager = favAdapterMedContext.getFragmentManager();
                            manager.beginTransaction()
                                    .add(R.id.container_fragment, topicsFragment, "TopicFragment")
                                    .addToBackStack("favoriteMedicalFragment")
                                    .commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            favAdapterMedPosition = holder.getAdapterPosition();
                                                            // Reloading all four lists first means a toggle
                                                            // starts from the latest stored shortcuts rather
                                                            // than from the constructor's snapshot.
                                                            favAdapterMedShortcut_TopicList = favAdapterMedStore.getListString("medicalTopicName_shortcuts");
                                                            favAdapterMedShortcut_UrlList = favAdapterMedStore.getListString("medicalTopicUrl_shortcuts");
                                                            favAdapterMedShortcut_SectionList = favAdapterMedStore.getListString("medicalSectionName_shortcuts");
                                                            favAdapterMedShortcut_ChapterList = favAdapterMedStore.getListString("medicalChapterName_shortcuts");
                                                            // Shortcuts at indexes below pinnedCount are treated
                                                            // as pinned. With pinnedCount 3, removing the
                                                            // shortcut at index 1 lowers it to 2, while removing
                                                            // the one at index 4 leaves it at 3.
                                                            int pinnedCount = favAdapterMedStore.getInt("pinnedCount");
                                                            // A new shortcut is appended at the end of all four
                                                            // lists, after the pinned prefix, so pinnedCount
                                                            // stays the same.
                                                            if (!favAdapterMedShortcut_TopicList.contains(favAdapterMedItemList.get(favAdapterMedPosition))) {
                                                                holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                                                                favAdapterMedShortcut_TopicList.add(favAdapterMedItemList.get(favAdapterMedPosition));
                                                                favAdapterMedShortcut_UrlList.add(favAdapterMedUrlList.get(favAdapterMedPosition));
                                                                favAdapterMedShortcut_SectionList.add(favAdapterMedSectionList.get(favAdapterMedPosition));
                                                                favAdapterMedShortcut_ChapterList.add(favAdapterMedChapterList.get(favAdapterMedPosition));
                                                            } else {
                                                                holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                                                                try {
                                                                    // In this branch the name is known to be in the
                                                                    // list, so the index points at the matching entry in
                                                                    // all four shortcut lists.
                                                                    int removedIndex = favAdapterMedShortcut_TopicList.indexOf(favAdapterMedItemList.get(favAdapterMedPosition));
                                                                    if (removedIndex != -1 && removedIndex < pinnedCount) {
                                                                        favAdapterMedStore.setInt("pinnedCount", pinnedCount - 1);
                                                                    }
                                                                    favAdapterMedShortcut_TopicList.remove(removedIndex);
                                                                    favAdapterMedShortcut_UrlList.remove(removedIndex);
                                                                    favAdapterMedShortcut_SectionList.remove(removedIndex);
                                                                    favAdapterMedShortcut_ChapterList.remove(removedIndex);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // All four lists are written back after either an
                                                            // add or a remove, keeping the stored lists the same
                                                            // length.
                                                            favAdapterMedStore.putListString("medicalTopicUrl_shortcuts", favAdapterMedShortcut_UrlList);
                                                            favAdapterMedStore.putListString("medicalTopicName_shortcuts", favAdapterMedShortcut_TopicList);
                                                            favAdapterMedStore.putListString("medicalSectionName_shortcuts", favAdapterMedShortcut_SectionList);
                                                            favAdapterMedStore.putListString("medicalChapterName_shortcuts", favAdapterMedShortcut_ChapterList);
                                                        }
                                                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        return favAdapterMedItemList.size();
    }

    @Override
    public void onItemDismiss(final int loc) {
        // The dialog cannot be cancelled, so the user must answer yes or no. loc is the adapter
        // position that was dismissed.
        AlertDialog.Builder builder = new AlertDialog.Builder(favAdapterMedContext);
        builder.setCancelable(false);
        builder.setMessage(R.string.wouldYouLikeToDeleteFav);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Rebinding all rows makes the dismissed row appear again with its data unchanged.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Loads the three stored home favorites so any that name the deleted topic can be
                // cleared below.
                favAdapterMedFavorite1 = (Favorite1Items) favAdapterMedStore.getObject("Favorite1", Favorite1Items.class);
                favAdapterMedFavorite2 = (Favorite1Items) favAdapterMedStore.getObject("Favorite2", Favorite1Items.class);
                favAdapterMedFavorite3 = (Favorite1Items) favAdapterMedStore.getObject("Favorite3", Favorite1Items.class);
                try {
                    // The shortcut entry is found by topic name. If the topic has no shortcut, the
                    // shortcut lists and pinnedCount are left as they are.
                    if (loc < favAdapterMedItemList.size()) {
                        if (favAdapterMedShortcut_TopicList.size() != 0) {
                            int removedIndex = favAdapterMedShortcut_TopicList.indexOf(favAdapterMedItemList.get(loc));
                            int pinnedCount = favAdapterMedStore.getInt("pinnedCount");
                            if (removedIndex != -1) {
                                // The same pinned-prefix rule as the icon click applies: the count
                                // drops only when the removed shortcut sat inside the pinned
                                // prefix.
                                if (removedIndex < pinnedCount) {
                                    favAdapterMedStore.setInt("pinnedCount", pinnedCount - 1);
                                }
                                favAdapterMedShortcut_TopicList.remove(removedIndex);
                                favAdapterMedShortcut_UrlList.remove(removedIndex);
                                favAdapterMedShortcut_SectionList.remove(removedIndex);
                                favAdapterMedShortcut_ChapterList.remove(removedIndex);
                                favAdapterMedStore.putListString("medicalTopicUrl_shortcuts", favAdapterMedShortcut_UrlList);
                                favAdapterMedStore.putListString("medicalTopicName_shortcuts", favAdapterMedShortcut_TopicList);
                                favAdapterMedStore.putListString("medicalSectionName_shortcuts", favAdapterMedShortcut_SectionList);
                                favAdapterMedStore.putListString("medicalChapterName_shortcuts", favAdapterMedShortcut_ChapterList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each of the three home favorites is cleared only when its name equals the
                // deleted topic name.
                if (favAdapterMedItemList.size() != 0) {
                    if (loc < favAdapterMedItemList.size()) {
                        if (favAdapterMedFavorite1.getName() != null && favAdapterMedFavorite1.getName().equals(favAdapterMedItemList.get(loc))) {
                            favAdapterMedStore.putObject("Favorite1", null);
                        }
                        if (favAdapterMedFavorite2.getName() != null && favAdapterMedFavorite2.getName().equals(favAdapterMedItemList.get(loc))) {
                            favAdapterMedStore.putObject("Favorite2", null);
                        }
                        if (favAdapterMedFavorite3.getName() != null && favAdapterMedFavorite3.getName().equals(favAdapterMedItemList.get(loc))) {
                            favAdapterMedStore.putObject("Favorite3", null);
                        }
                        // Removing at the same loc from all four lists keeps them aligned for the
                        // rows that remain.
                        favAdapterMedUrlList.remove(loc);
                        favAdapterMedItemList.remove(loc);
                        favAdapterMedSectionList.remove(loc);
                        favAdapterMedChapterList.remove(loc);
                    }
                }
                // The favorite lists are saved under the "_fav" keys even when nothing was
                // removed.
                favAdapterMedStore.putListString("medicalTopicUrl_fav", favAdapterMedUrlList);
                favAdapterMedStore.putListString("medicalTopicName_fav", favAdapterMedItemList);
                favAdapterMedStore.putListString("medicalSectionName_fav", favAdapterMedSectionList);
                favAdapterMedStore.putListString("medicalChapterName_fav", favAdapterMedChapterList);
                notifyDataSetChanged();
                dialog.dismiss();
                // The static home count is set to the number of favorites left.
                HomeActivity.homeCount = favAdapterMedItemList.size();
                // Keeps "visited" pointing at the opened row. With visited 5: deleting row 5
                // clears the bundle and hides the next view, deleting row 2 shifts it to 4, and
                // deleting row 7 leaves it at 5.
                int positionclick = favAdapterMedStore.getInt("visited");
                if (loc == positionclick) {
                    FavMedicaltopicsFragment.favMedBundle = null;
                    FavMedicaltopicsFragment.getFavMedNext().setVisibility(View.GONE);
                } else if (loc < positionclick) {
                    // A row above the opened one was removed, so its position moves up by one.
                    favAdapterMedStore.setInt("visited", positionclick - 1);
                }
            }
        });
        builder.show();
    }

    /**
     * Left empty, so a drag does not reorder the lists.
     */
    @Override
    public void onItemMove(final int fromPosition, final int toPosition) {
    }

    /**
     * Holds the row's three text views, the shortcut icon, the pin icon and the clickable layout,
     * all looked up once when the holder is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mTopicName, mChapterName, mSectionName;
        public LinearLayout mLlShortCuts;
        private ImageView mfavoriteicon, mpin;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = itemView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = itemView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemSelected() {
            // Gives the row a white background while it is selected. onItemClear does not reset
            // the background.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
