/*
 * Binds a list of favorite videos to RecyclerView rows, each showing a topic name and, outside pin
 * mode, letting the user open the video in a player fragment or toggle it as a shortcut. The
 * favorite names, URLs and categories arrive as three parallel lists indexed by adapter position,
 * while four parallel shortcut lists are loaded from StorageUtil and written back after every
 * toggle. A confirmed dismissal removes the item from the favorite lists, the shortcut lists and
 * any of three stored Favorite slots naming it, then saves the lists and shifts the stored
 * "visited" index. State is shared with FavVideosFragment through its static bundle and views, and
 * with HomeActivity through homeCount.
 */
package com.mivonia.professional.ui.favorites.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.favorites.FavVideosFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

/**
 * Acts as the ItemTouchHelperAdapter, so row moves and dismissals are routed to onItemMove and
 * onItemDismiss.
 */
public class FavoriteVideosAdapter extends RecyclerView.Adapter<FavoriteVideosAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * These three lists are kept aligned by index: entry i of each describes the same favorite, so
     * every removal must hit all three at the same index.
     */
    private List<String> favVideoAdapterItemList;
    private List<String> favVideoAdapterUrlList;
    private List<String> favVideoAdapterCategoryList;
    private StorageUtil favVideoAdapterStore;
    /**
     * The four shortcut lists are aligned by index in the same way; an entry is added to or
     * removed from all four together before they are saved.
     */
    private List<String> favVideoAdapterShortcut_TopicList;
    private List<String> favVideoAdapterShortcut_UrlList;
    private List<String> favVideoAdapterShortcut_SectionList;
    private List<String> favVideoAdapterShortcut_ChapterList;
    private Activity favVideoAdapterContext;
    /**
     * Holds the last position read from a holder; click and bind code overwrite it before each use
     * instead of relying on an earlier value.
     */
    private int favVideoAdapterPosition;
    /**
     * Filled from storage only inside the delete confirmation, where they are compared against the
     * name being removed.
     */
    private Favorite1Items favVideoAdapterFavorite1;
    private Favorite1Items favVideoAdapterFavorite2;
    private Favorite1Items favVideoAdapterFavorite3;
    /**
     * When true the adapter is in pin mode: the pin icon stays visible and no click listeners are
     * attached to rows.
     */
    private boolean favVideoAdapterPin;
    private FavVideosFragment favVideosFragment;

    public FavoriteVideosAdapter(Activity favVideoAdapterContext, FavVideosFragment favVideosFragment, List<String> favVideoAdapterItemList, List<String> favVideoAdapterUrlList, List<String> favVideoAdapterCategoryList, boolean favVideoAdapterPin) {
        this.favVideoAdapterFavorite1 = null;
        this.favVideoAdapterFavorite2 = null;
        this.favVideoAdapterFavorite3 = null;
        this.favVideosFragment = favVideosFragment;
        this.favVideoAdapterItemList = favVideoAdapterItemList;
        this.favVideoAdapterUrlList = favVideoAdapterUrlList;
        this.favVideoAdapterCategoryList = favVideoAdapterCategoryList;
        this.favVideoAdapterContext = favVideoAdapterContext;
        this.favVideoAdapterPin = favVideoAdapterPin;
        // The shortcut lists are read once here so rows can be bound with the right icon; the
        // toggle handler reloads them before changing anything.
        favVideoAdapterStore = StorageUtil.getInstance(favVideoAdapterContext.getApplicationContext());
        favVideoAdapterShortcut_TopicList = favVideoAdapterStore.getListString("medicalTopicName_shortcuts");
        favVideoAdapterShortcut_UrlList = favVideoAdapterStore.getListString("medicalTopicUrl_shortcuts");
        favVideoAdapterShortcut_SectionList = favVideoAdapterStore.getListString("medicalSectionName_shortcuts");
        favVideoAdapterShortcut_ChapterList = favVideoAdapterStore.getListString("medicalChapterName_shortcuts");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Uses the holder's current adapter position rather than the bound parameter, and it is
        // used as the index into the favorite lists below.
        favVideoAdapterPosition = holder.getAdapterPosition();
        if (!favVideoAdapterPin) {
            holder.mpin.setVisibility(View.GONE);
        }
        String topicName = favVideoAdapterItemList.get(favVideoAdapterPosition);
        holder.mTopicName.setText(topicName);
        holder.mResources.setText(R.string.videos);
        holder.mFavoriteHiphan.setVisibility(View.GONE);
        holder.mCategoryname.setVisibility(View.GONE);
        // The icon reflects membership by topic name, so a name already present in the shortcut
        // list shows as active.
        if (favVideoAdapterShortcut_TopicList.contains(favVideoAdapterItemList.get(favVideoAdapterPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }
        // Listeners are only set outside pin mode and when there is at least one favorite to
        // index.
        if (!favVideoAdapterPin && favVideoAdapterItemList.size() != 0) {
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Hides the fragment's own views from accessibility services so the player
                    // added on top is what gets read out.
                    FavVideosFragment.getFavVideoNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    FavVideosFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    favVideoAdapterPosition = holder.getAdapterPosition();
                    int pos = holder.getAdapterPosition();
                    // Remembers which favorite was opened; onItemDismiss later compares deleted
                    // positions against this value.
                    favVideoAdapterStore.setInt("visited", pos);
                    favVideoAdapterStore.setString("HomeFav", "VideosFavorite");
                    String mVideoURL = favVideoAdapterUrlList.get(favVideoAdapterPosition);

                    // The bundle is stored statically on FavVideosFragment so the fragment can
                    // reuse it; it carries the URL under both "mVideoURL" and "path", plus the
                    // topic name.
                    FavVideosFragment.favVideoBundle = new Bundle();
                    FavVideosFragment.favVideoBundle.putString("mVideoURL", mVideoURL);
                    FavVideosFragment.favVideoBundle.putString("videoResponse", favVideoAdapterItemList.get(favVideoAdapterPosition));
                    FavVideosFragment.favVideoBundle.putString("path", mVideoURL);
                    view.setTag(FavVideosFragment.favVideoBundle);
                    VideoPlayFragment vd = new VideoPlayFragment();
                    vd.setArguments(FavVideosFragment.favVideoBundle);
                    // Adds the player on top of the current content and records it on the back
                    // stack, so Back returns to the favorites list.
                    favVideoAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, vd).addToBackStack("favoriteVideoFragment").commit();
                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favVideoAdapterPosition = holder.getAdapterPosition();
                    // Reloads all four shortcut lists from storage before editing, so changes made
                    // elsewhere since binding are not overwritten.
                    favVideoAdapterShortcut_TopicList = favVideoAdapterStore.getListString("medicalTopicName_shortcuts");
                    favVideoAdapterShortcut_UrlList = favVideoAdapterStore.getListString("medicalTopicUrl_shortcuts");
                    favVideoAdapterShortcut_SectionList = favVideoAdapterStore.getListString("medicalSectionName_shortcuts");
                    favVideoAdapterShortcut_ChapterList = favVideoAdapterStore.getListString("medicalChapterName_shortcuts");
                    // Not yet a shortcut: the item is appended to all four lists, with its
                    // category stored as both section and chapter name.
                    if (!favVideoAdapterShortcut_TopicList.contains(favVideoAdapterItemList.get(favVideoAdapterPosition))) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                        favVideoAdapterShortcut_TopicList.add(favVideoAdapterItemList.get(favVideoAdapterPosition));
                        favVideoAdapterShortcut_UrlList.add(favVideoAdapterUrlList.get(favVideoAdapterPosition));
                        favVideoAdapterShortcut_SectionList.add(favVideoAdapterCategoryList.get(favVideoAdapterPosition));
                        favVideoAdapterShortcut_ChapterList.add(favVideoAdapterCategoryList.get(favVideoAdapterPosition));
                    } else {
                        // Entries with an index below pinnedCount are treated as pinned; removing
                        // one of them lowers the count by one. Example: pinnedCount 2 and the item
                        // at index 0 gives pinnedCount 1.
                        int pinCount = favVideoAdapterStore.getInt("pinnedCount");
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                        try {
                            int position = favVideoAdapterShortcut_TopicList.indexOf(favVideoAdapterItemList.get(favVideoAdapterPosition));
                            if (position != -1 && position < pinCount) {
                                favVideoAdapterStore.setInt("pinnedCount", pinCount - 1);
                            }
                            // If the name is not found, position is -1 and this remove throws
                            // before any list changes, so the catch leaves all four lists intact.
                            favVideoAdapterShortcut_TopicList.remove(position);
                            favVideoAdapterShortcut_UrlList.remove(position);
                            favVideoAdapterShortcut_SectionList.remove(position);
                            favVideoAdapterShortcut_ChapterList.remove(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // All four lists are written back on both branches, keeping the stored copies
                    // aligned.
                    favVideoAdapterStore.putListString("medicalTopicUrl_shortcuts", favVideoAdapterShortcut_UrlList);
                    favVideoAdapterStore.putListString("medicalTopicName_shortcuts", favVideoAdapterShortcut_TopicList);
                    favVideoAdapterStore.putListString("medicalSectionName_shortcuts", favVideoAdapterShortcut_SectionList);
                    favVideoAdapterStore.putListString("medicalChapterName_shortcuts", favVideoAdapterShortcut_ChapterList);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return favVideoAdapterItemList.size();
    }

    /**
     * Moving rows has no effect on the underlying lists.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    /**
     * Changes nothing until the user confirms; the dialog cannot be cancelled by tapping outside,
     * so one of the two buttons must be chosen.
     */
    @Override
    public void onItemDismiss(final int loc) {
        new AlertDialog.Builder(favVideoAdapterContext).setCancelable(false).setMessage(R.string.wouldYouLikeToDeleteFav).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                // Declining rebinds every row, so the list again shows the data it still holds.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {

                // The three Favorite slots are read fresh from storage so the comparison below
                // uses their current names.
                favVideoAdapterFavorite1 = (Favorite1Items) favVideoAdapterStore.getObject("Favorite1", Favorite1Items.class);
                favVideoAdapterFavorite2 = (Favorite1Items) favVideoAdapterStore.getObject("Favorite2", Favorite1Items.class);
                favVideoAdapterFavorite3 = (Favorite1Items) favVideoAdapterStore.getObject("Favorite3", Favorite1Items.class);
                // The bound check guards against a position that no longer exists in the favorite
                // list.
                if (loc < favVideoAdapterItemList.size()) {
                    if (favVideoAdapterShortcut_TopicList.size() != 0) {
                        int position = favVideoAdapterShortcut_TopicList.indexOf(favVideoAdapterItemList.get(loc));
                        int pinCount = favVideoAdapterStore.getInt("pinnedCount");
                        // Only a favorite that is also a shortcut needs its shortcut entry
                        // removed; the pinned count is lowered first when the entry lies in the
                        // pinned range.
                        if (position != -1) {
                            if (position < pinCount) {
                                favVideoAdapterStore.setInt("pinnedCount", pinCount - 1);
                            }
                            favVideoAdapterShortcut_TopicList.remove(position);
                            favVideoAdapterShortcut_UrlList.remove(position);
                            favVideoAdapterShortcut_SectionList.remove(position);
                            favVideoAdapterShortcut_ChapterList.remove(position);
                            favVideoAdapterStore.putListString("medicalTopicUrl_shortcuts", favVideoAdapterShortcut_UrlList);
                            favVideoAdapterStore.putListString("medicalTopicName_shortcuts", favVideoAdapterShortcut_TopicList);
                            favVideoAdapterStore.putListString("medicalSectionName_shortcuts", favVideoAdapterShortcut_SectionList);
                            favVideoAdapterStore.putListString("medicalChapterName_shortcuts", favVideoAdapterShortcut_ChapterList);
                        }
                    }
                }
                // Each stored Favorite slot whose name equals the deleted topic is cleared, then
                // the item is removed from all three favorite lists at the same index.
                if (favVideoAdapterItemList.size() != 0) {
                    if (loc < favVideoAdapterItemList.size()) {
                        if ((favVideoAdapterFavorite1.getName() != null) && (favVideoAdapterFavorite1.getName().equals(favVideoAdapterItemList.get(loc)))) {
                            favVideoAdapterStore.putObject("Favorite1", null);
                        }
                        if ((favVideoAdapterFavorite2.getName() != null) && (favVideoAdapterFavorite2.getName().equals(favVideoAdapterItemList.get(loc)))) {
                            favVideoAdapterStore.putObject("Favorite2", null);
                        }
                        if ((favVideoAdapterFavorite3.getName() != null) && (favVideoAdapterFavorite3.getName().equals(favVideoAdapterItemList.get(loc)))) {
                            favVideoAdapterStore.putObject("Favorite3", null);
                        }
                        favVideoAdapterUrlList.remove(loc);
                        favVideoAdapterItemList.remove(loc);
                        favVideoAdapterCategoryList.remove(loc);
                    }
                }
                // The edited favorite lists are saved under their own keys so the removal
                // persists.
                favVideoAdapterStore.putListString("videosCategoryName_fav", favVideoAdapterCategoryList);
                favVideoAdapterStore.putListString("videosTopicName_fav", favVideoAdapterItemList);
                favVideoAdapterStore.putListString("videosTopicUrl_fav", favVideoAdapterUrlList);
                notifyDataSetChanged();
                dialog.dismiss();
                // HomeActivity reads the remaining favorite count from this static field.
                HomeActivity.homeCount = favVideoAdapterItemList.size();
                // Keeps the saved "visited" index pointing at the same favorite after the list
                // shrinks. Example: visited 3, delete 1 gives visited 2; deleting 3 itself clears
                // the bundle and hides the next control; deleting 5 leaves it at 3.
                int pos = favVideoAdapterStore.getInt("visited");
                if (loc == pos) {
                    FavVideosFragment.favVideoBundle = null;
                    FavVideosFragment.getFavVideoNext().setVisibility(View.GONE);
                } else if (loc < pos) {
                    favVideoAdapterStore.setInt("visited", pos - 1);
                }
            }
        }).show();
    }

    /**
     * Looks up the row's views once per holder so binding only sets text, images and visibility.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        TextView mResources;
        TextView mFavoriteHiphan;
        TextView mTopicName;
        TextView mCategoryname;
        ImageView mpin;
        public LinearLayout mLlShortCuts;
        ImageView mfavoriteicon;
        TextView tvUndo;

        ItemViewHolder(View itemView) {
            super(itemView);
            mResources = (TextView) itemView.findViewById(R.id.mResources);
            mFavoriteHiphan = (TextView) itemView.findViewById(R.id.mFavoriteHiphan);
            mTopicName = (TextView) itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = (TextView) itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = (ImageView) itemView.findViewById(R.id.mFavorite_icon);
            tvUndo = (TextView) itemView.findViewById(R.id.tvFirUndo);
            mpin = (ImageView) itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemSelected() {
            // -1 is the ARGB int 0xFFFFFFFF, so a selected row gets an opaque white background.
            itemView.setBackgroundColor(-1);
        }

        @Override
        public void onItemClear() {

        }
    }
}
