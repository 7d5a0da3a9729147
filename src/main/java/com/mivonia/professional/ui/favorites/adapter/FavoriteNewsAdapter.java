/*
 * Shows the user's saved news favourites as rows and lets them open, shortcut or delete each one.
 * The adapter reads three parallel lists (names, URLs, categories) supplied by the caller and
 * changes them in place. A row click opens a NewsDetail fragment for that entry. The star-like
 * icon adds the entry to, or removes it from, four parallel shortcut lists saved through
 * StorageUtil. A swipe asks for confirmation, then removes the entry from the shortcut lists, the
 * three Favorite slots and the favourite lists, saves them, and adjusts the stored "visited"
 * index.
 */
package com.mivonia.professional.ui.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.favorites.FavNewsFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/**
 * Also serves as the ItemTouchHelperAdapter, so swipe callbacks arrive here rather than in the
 * fragment.
 */
public class FavoriteNewsAdapter extends RecyclerView.Adapter<FavoriteNewsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private FavNewsFragment favNewsFragment;
    /**
     * Parallel lists: index i in each list describes the same favourite, so every removal must hit
     * all three at the same index.
     */
    private List<String> favNewsAdapterItemList, favNewsAdapterUrlList, favNewsAdapterCategoryList;
    private Activity favNewsAdapterContext;
    private StorageUtil favNewsAdapterStore;
    /**
     * Shared by binding and by every click handler; each overwrites it with the holder's current
     * position before use.
     */
    private int favNewsAdapterPosition;
    /**
     * When true the list is in pin mode: the pin icon stays visible and rows get no click
     * listeners.
     */
    private boolean favNewsAdapterPin;
    /**
     * Filled from storage only when a deletion is confirmed, so they reflect the stored slots at
     * that moment.
     */
    private Favorite1Items favNewsAdapterFavorite1 = null, favNewsAdapterFavorite2 = null, favNewsAdapterFavorite3 = null;
    /**
     * Four parallel shortcut lists keyed by the same index; section and chapter both receive the
     * favourite's category here.
     */
    private List<String> favNewsAdapterShortcut_TopicList, favNewsAdapterShortcut_UrlList, favNewsAdapterShortcut_SectionList, favNewsAdapterShortcut_ChapterList;


    /**
     * Keeps the caller's lists themselves rather than copies, so deletions made here are visible
     * to the caller.
     */
    public FavoriteNewsAdapter(Activity context, FavNewsFragment favNewsFragment,List<String> itemList1, List<String> urlList,
                               List<String> categoryList, boolean pin){
        this.favNewsFragment = favNewsFragment;
        favNewsAdapterItemList = itemList1;
        favNewsAdapterUrlList = urlList;
        favNewsAdapterCategoryList = categoryList;
        favNewsAdapterContext = context;
        favNewsAdapterPin = pin;
        // The application context is passed so the storage instance does not hold on to the
        // activity.
        favNewsAdapterStore = StorageUtil.getInstance(favNewsAdapterContext.getApplicationContext());
        favNewsAdapterShortcut_TopicList = favNewsAdapterStore.getListString("medicalTopicName_shortcuts");
        favNewsAdapterShortcut_UrlList = favNewsAdapterStore.getListString("medicalTopicUrl_shortcuts");
        favNewsAdapterShortcut_SectionList = favNewsAdapterStore.getListString("medicalSectionName_shortcuts");
        favNewsAdapterShortcut_ChapterList = favNewsAdapterStore.getListString("medicalChapterName_shortcuts");
    }



    @NonNull
    @Override
    public FavoriteNewsAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new FavoriteNewsAdapter.ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        // Uses the holder's live adapter position instead of the bound pos argument.
        favNewsAdapterPosition = holder.getAdapterPosition();

        // Only hides the pin; in pin mode the visibility is left as the layout defines it.
        if(!favNewsAdapterPin)
            holder.mpin.setVisibility(View.GONE);

        holder.mTopicName.setText(favNewsAdapterItemList.get(favNewsAdapterPosition));
        holder.mResources.setText(R.string.newsAndCommentry);
        holder.mFavoriteHiphan.setVisibility(View.GONE);
        holder.mCategoryname.setVisibility(View.GONE);

        // Shortcut state is matched by the favourite's name, so two favourites with the same name
        // share one icon state.
        if (favNewsAdapterShortcut_TopicList.contains(favNewsAdapterItemList.get(favNewsAdapterPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        // Listeners are attached only outside pin mode, so pinned rows cannot be opened or
        // toggled.
        if (!favNewsAdapterPin && (favNewsAdapterItemList.size() != 0)) {
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the list and the next control from accessibility services while the
                    // detail screen sits on top of them.
                    FavNewsFragment.getFavNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    FavNewsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    favNewsAdapterPosition = holder.getAdapterPosition();
                    int visitedPositions = holder.getAdapterPosition();
                    // Remembers which row was opened so that onItemDismiss can shift or clear this
                    // index when rows are deleted.
                    favNewsAdapterStore.setInt("visited", visitedPositions);
                    favNewsAdapterStore.setString("HomeFav", "NewsFavorite");
                    NewsDetail newsDetails = new NewsDetail();
                    String response = favNewsAdapterUrlList.get(favNewsAdapterPosition);
                    // The bundle lives in a static field of FavNewsFragment, so other code can
                    // reach it; deleting the visited row sets it back to null.
                    FavNewsFragment.favNewsBundle = new Bundle();
                    FavNewsFragment.favNewsBundle.putSerializable("mediaResponse", response);
                    // The name comes from the position captured when the row was bound, while the
                    // URL above uses the holder's current position.
                    FavNewsFragment.favNewsBundle.putSerializable("mediaName", favNewsAdapterItemList.get(pos));
                    newsDetails.setArguments(FavNewsFragment.favNewsBundle);
                    // The detail fragment is added over the container with a named back-stack
                    // entry, so pressing back returns to this list.
                    favNewsAdapterContext.getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container_fragment, newsDetails)
                            .addToBackStack("favoriteNewsFragment")
                            .commit();
                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favNewsAdapterPosition = holder.getAdapterPosition();
                    // Reloads all four lists from storage before editing them, so shortcut changes
                    // made elsewhere are not overwritten.
                    favNewsAdapterShortcut_TopicList = favNewsAdapterStore.getListString("medicalTopicName_shortcuts");
                    favNewsAdapterShortcut_UrlList = favNewsAdapterStore.getListString("medicalTopicUrl_shortcuts");
                    favNewsAdapterShortcut_SectionList = favNewsAdapterStore.getListString("medicalSectionName_shortcuts");
                    favNewsAdapterShortcut_ChapterList = favNewsAdapterStore.getListString("medicalChapterName_shortcuts");
                    // Toggle: an absent name is appended to all four lists, and the category fills
                    // both the section and the chapter slot.
                    if (!favNewsAdapterShortcut_TopicList.contains(favNewsAdapterItemList.get(favNewsAdapterPosition))) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        favNewsAdapterShortcut_TopicList.add(favNewsAdapterItemList.get(favNewsAdapterPosition));
                        favNewsAdapterShortcut_UrlList.add(favNewsAdapterUrlList.get(favNewsAdapterPosition));
                        favNewsAdapterShortcut_SectionList.add(favNewsAdapterCategoryList.get(favNewsAdapterPosition));
                        favNewsAdapterShortcut_ChapterList.add(favNewsAdapterCategoryList.get(favNewsAdapterPosition));
                    } else {
                        // Shortcuts below index pinnedCount count as pinned. With pinnedCount 2,
                        // removing index 1 drops it to 1, while removing index 3 leaves it at 2.
                        int pinnedCount = favNewsAdapterStore.getInt("pinnedCount");
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        // If a removal throws, the exception is printed and the lists are still
                        // saved below in whatever state they reached.
                        try {

                            int pos = favNewsAdapterShortcut_TopicList.indexOf(favNewsAdapterItemList.get(favNewsAdapterPosition));
                            if (pos < pinnedCount)
                                favNewsAdapterStore.setInt("pinnedCount", pinnedCount - 1);
                            favNewsAdapterShortcut_TopicList.remove(pos);
                            favNewsAdapterShortcut_UrlList.remove(pos);
                            favNewsAdapterShortcut_SectionList.remove(pos);
                            favNewsAdapterShortcut_ChapterList.remove(pos);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Saves both branches' results; only this row's icon was updated, so the
                    // adapter is not notified.
                    favNewsAdapterStore.putListString("medicalTopicUrl_shortcuts", favNewsAdapterShortcut_UrlList);
                    favNewsAdapterStore.putListString("medicalTopicName_shortcuts", favNewsAdapterShortcut_TopicList);
                    favNewsAdapterStore.putListString("medicalSectionName_shortcuts", favNewsAdapterShortcut_SectionList);
                    favNewsAdapterStore.putListString("medicalChapterName_shortcuts", favNewsAdapterShortcut_ChapterList);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Row count follows the name list, which the URL and category lists must match in length.
        return favNewsAdapterItemList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    /**
     * Called after a swipe. The dialog cannot be cancelled, so the user must answer yes or no.
     */
    @Override
    public void onItemDismiss(final int loc) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(favNewsAdapterContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Redraws all rows so the swiped row slides back into place when deletion is
                // declined.
                FavoriteNewsAdapter.this.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                favNewsAdapterFavorite1 = (Favorite1Items) favNewsAdapterStore.getObject("Favorite1", Favorite1Items.class);
                favNewsAdapterFavorite2 = (Favorite1Items) favNewsAdapterStore.getObject("Favorite2", Favorite1Items.class);
                favNewsAdapterFavorite3 = (Favorite1Items) favNewsAdapterStore.getObject("Favorite3", Favorite1Items.class);
                int pinnedCount;
                // Guards against a position that is no longer in range, for example after the list
                // shrank.
                if (loc < favNewsAdapterItemList.size()) {
                    if (favNewsAdapterShortcut_TopicList.size() != 0) {
                        // The shortcut is found by name; pinnedCount is lowered the same way as in
                        // the icon toggle.
                        int pos = favNewsAdapterShortcut_TopicList.indexOf(favNewsAdapterItemList.get(loc));
                        pinnedCount = favNewsAdapterStore.getInt("pinnedCount");
                        if (pos != -1) {
                            if (pos < pinnedCount)
                                favNewsAdapterStore.setInt("pinnedCount", pinnedCount - 1);
                            favNewsAdapterShortcut_TopicList.remove(pos);
                            favNewsAdapterShortcut_UrlList.remove(pos);
                            favNewsAdapterShortcut_SectionList.remove(pos);
                            favNewsAdapterShortcut_ChapterList.remove(pos);

                            favNewsAdapterStore.putListString("medicalTopicUrl_shortcuts", favNewsAdapterShortcut_UrlList);
                            favNewsAdapterStore.putListString("medicalTopicName_shortcuts", favNewsAdapterShortcut_TopicList);
                            favNewsAdapterStore.putListString("medicalSectionName_shortcuts", favNewsAdapterShortcut_SectionList);
                            favNewsAdapterStore.putListString("medicalChapterName_shortcuts", favNewsAdapterShortcut_ChapterList);
                        }
                    }
                }

                if (favNewsAdapterItemList.size() != 0) {

                    if (loc < favNewsAdapterItemList.size()) {
                        // Any of the three Favorite slots whose stored name matches the deleted
                        // favourite is emptied.
                        if (favNewsAdapterFavorite1.getName()!=null && (favNewsAdapterFavorite1.getName().equals(favNewsAdapterItemList.get(loc))))
                            favNewsAdapterStore.putObject("Favorite1", null);

                        if (favNewsAdapterFavorite2.getName()!=null && (favNewsAdapterFavorite2.getName().equals(favNewsAdapterItemList.get(loc))))
                            favNewsAdapterStore.putObject("Favorite2", null);

                        if (favNewsAdapterFavorite3.getName()!=null && (favNewsAdapterFavorite3.getName().equals(favNewsAdapterItemList.get(loc))))
                            favNewsAdapterStore.putObject("Favorite3", null);

                        // Removes the same index from all three lists to keep them parallel.
                        favNewsAdapterUrlList.remove(loc);
                        favNewsAdapterItemList.remove(loc);
                        favNewsAdapterCategoryList.remove(loc);
                    }
                }

                // Saved even when nothing was removed, so storage always mirrors the current
                // lists.
                favNewsAdapterStore.putListString("newsTopicUrl_fav", favNewsAdapterUrlList);
                favNewsAdapterStore.putListString("newsTopicName_fav", favNewsAdapterItemList);
                favNewsAdapterStore.putListString("newsCategoryName_fav", favNewsAdapterCategoryList);

                FavoriteNewsAdapter.this.notifyDataSetChanged();
                dialog.dismiss();
                // Keeps the home screen's count equal to the new number of favourites.
                HomeActivity.homeCount = favNewsAdapterItemList.size();
                // Keeps "visited" pointing at the same favourite. With visited 3, deleting row 1
                // makes it 2, deleting row 3 clears the bundle, hides the next control and sets it
                // to -1, and deleting row 5 leaves it at 3.
                int mVisitedPosition = favNewsAdapterStore.getInt("visited");
                if (loc < mVisitedPosition)
                    favNewsAdapterStore.setInt("visited", mVisitedPosition - 1);
                if (loc == mVisitedPosition) {

                    FavNewsFragment.favNewsBundle = null;
                    FavNewsFragment.getFavNewsNext().setVisibility(View.GONE);
                    favNewsAdapterStore.setInt("visited", -1);
                }
            }
        });

        builder.show();

    }

    /**
     * Looks up each row's views once, so binding only sets values on them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        TextView mTopicName, mResources, mFavoriteHiphan, mCategoryname;
        TextView tvUndo;
        ImageView mfavoriteicon, mpin;
        /**
         * Public so other code can reach the row's clickable area; binding puts the open-detail
         * listener on it.
         */
        public LinearLayout mLlShortCuts;

        ItemViewHolder(final View itemView) {
            super(itemView);
            mResources = itemView.findViewById(R.id.mResources);
            mFavoriteHiphan = itemView.findViewById(R.id.mFavoriteHiphan);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            tvUndo = itemView.findViewById(R.id.tvFirUndo);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);

        }

        @Override
        public void onItemSelected() {
            // Gives the row a white background while it is being dragged or swiped; onItemClear
            // leaves it as it is.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {

        }
    }
}
