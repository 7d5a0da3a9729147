/*
 * Shows the user's favorite calculators in a RecyclerView, backed by three parallel lists (names,
 * URLs, categories) that the caller passes in and that this adapter edits in place. Four parallel
 * shortcut lists are read from StorageUtil and kept in sync with them. Tapping a row stores its
 * position under "visited" and opens a CalculatorWebViewFragment with a bundle that is also kept
 * in the static FavCalculatorsFragment.favCalcBundle. Tapping the icon adds the calculator to the
 * shortcuts or removes it. A confirmed swipe deletes the favorite and its shortcut, clears
 * matching Favorite1 to Favorite3 slots, saves every list and corrects the "visited" position.
 */
package com.mivonia.professional.ui.favorites.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.favorites.FavCalculatorsFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.utils.StorageUtil;

import java.util.List;

public class FavoriteCalculatorsAdapter extends RecyclerView.Adapter<FavoriteCalculatorsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private FavCalculatorsFragment favCalAdapterCalculatorsFrag;
    /**
     * The first three lists share one index per row, and the four shortcut lists share one index
     * per shortcut, so every add or remove must touch all lists of a group at the same index.
     */
    private List<String> favCalAdapterItemList, favCalAdapterUrlList, favCalAdapterCategoryList, favCalAdapterShortcut_TopicList, favCalAdapterShortcut_UrlList, favCalAdapterShortcut_SectionList, favCalAdapterShortcut_ChapterList;
    /**
     * Holds the row bound or clicked most recently, and each click listener resets it from its own
     * holder before use.
     */
    private int favCalAdapterPosition;
    private Activity favCalAdapterContext;
    private StorageUtil favCalAdapterStore;
    /**
     * When true, rows keep the pin view and get no click listeners, so they are display only.
     */
    private boolean favCalAdapterPin;
    private Favorite1Items favCalAdapterFavorite1 = null, favCalAdapterFavorite2 = null, favCalAdapterFavorite3 = null;

    public FavoriteCalculatorsAdapter(Activity context, FavCalculatorsFragment fragFavCalculators,
                                      List<String> listItemName, List<String> listUrl, List<String> listCategory, boolean pin) {
        this.favCalAdapterCalculatorsFrag = fragFavCalculators;
        this.favCalAdapterItemList = listItemName;
        this.favCalAdapterUrlList = listUrl;
        this.favCalAdapterCategoryList = listCategory;
        this.favCalAdapterContext = context;
        this.favCalAdapterPin = pin;

        // Shortcuts are loaded once here, and the icon listener reloads them before each toggle.
        favCalAdapterStore = StorageUtil.getInstance(favCalAdapterContext.getApplicationContext());
        favCalAdapterShortcut_TopicList = favCalAdapterStore.getListString("medicalTopicName_shortcuts");
        favCalAdapterShortcut_UrlList = favCalAdapterStore.getListString("medicalTopicUrl_shortcuts");
        favCalAdapterShortcut_SectionList = favCalAdapterStore.getListString("medicalSectionName_shortcuts");
        favCalAdapterShortcut_ChapterList = favCalAdapterStore.getListString("medicalChapterName_shortcuts");

    }

    @Override
    public void onItemDismiss(final int loc) {
        // Not cancelable, so the user must answer yes or no before the swiped row is resolved.
        new AlertDialog.Builder(favCalAdapterContext)
                .setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebinds every row so the swiped-away row is drawn again in its place
                        // when the deletion is refused.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Setting null to favorite fragment if its being deleted!
                        favCalAdapterFavorite1 = (Favorite1Items) favCalAdapterStore.getObject("Favorite1", Favorite1Items.class);
                        favCalAdapterFavorite2 = (Favorite1Items) favCalAdapterStore.getObject("Favorite2", Favorite1Items.class);
                        favCalAdapterFavorite3 = (Favorite1Items) favCalAdapterStore.getObject("Favorite3", Favorite1Items.class);

                        // Skips the shortcut cleanup when the row index is out of range or there
                        // are no shortcuts at all.
                        if (loc < favCalAdapterItemList.size() && favCalAdapterShortcut_TopicList.size() != 0) {

                            // Shortcuts are matched by topic name; indexOf gives -1 when the
                            // calculator is not a shortcut.
                            int shortcutPosition = favCalAdapterShortcut_TopicList.indexOf(favCalAdapterItemList.get(loc));
                            int pin = favCalAdapterStore.getInt("pinnedCount");
                            if (shortcutPosition != -1) {

                                // Entries before index pinnedCount count as pinned, so removing
                                // one of them shrinks the count. Example: pinnedCount 3, removing
                                // index 1 gives 2, while removing index 4 leaves 3.
                                if (shortcutPosition < pin) {
                                    pin--;
                                    favCalAdapterStore.setInt("pinnedCount", pin);
                                }

                                // All four shortcut lists drop the same index so they stay
                                // aligned.
                                favCalAdapterShortcut_TopicList.remove(shortcutPosition);
                                favCalAdapterShortcut_UrlList.remove(shortcutPosition);
                                favCalAdapterShortcut_SectionList.remove(shortcutPosition);
                                favCalAdapterShortcut_ChapterList.remove(shortcutPosition);
                                favCalAdapterStore.putListString("medicalTopicUrl_shortcuts", favCalAdapterShortcut_UrlList);
                                favCalAdapterStore.putListString("medicalTopicName_shortcuts", favCalAdapterShortcut_TopicList);
                                favCalAdapterStore.putListString("medicalSectionName_shortcuts", favCalAdapterShortcut_SectionList);
                                favCalAdapterStore.putListString("medicalChapterName_shortcuts", favCalAdapterShortcut_ChapterList);

                            }
                        }

                        if (favCalAdapterItemList.size() != 0 && loc < favCalAdapterItemList.size()) {

                            // Each slot whose stored name equals the deleted name is cleared, so
                            // one name can clear several slots.
                            if (favCalAdapterFavorite1.getName() != null && favCalAdapterFavorite1.getName().equals(favCalAdapterItemList.get(loc))) {
                                favCalAdapterStore.putObject("Favorite1", null);
                            }
                            if (favCalAdapterFavorite2.getName() != null && favCalAdapterFavorite2.getName().equals(favCalAdapterItemList.get(loc))) {
                                favCalAdapterStore.putObject("Favorite2", null);
                            }
                            if (favCalAdapterFavorite3.getName() != null && favCalAdapterFavorite3.getName().equals(favCalAdapterItemList.get(loc))) {
                                favCalAdapterStore.putObject("Favorite3", null);
                            }


                            // URL, name and category are removed at the same index to keep the
                            // three row lists aligned.
                            favCalAdapterUrlList.remove(loc);
                            favCalAdapterItemList.remove(loc);
                            favCalAdapterCategoryList.remove(loc);
                        }
                        // Saved even when nothing was removed, which rewrites the same contents.
                        favCalAdapterStore.putListString("calculatorsTopicUrl_fav", favCalAdapterUrlList);
                        favCalAdapterStore.putListString("calculatorsTopicName_fav", favCalAdapterItemList);
                        favCalAdapterStore.putListString("calculatorsCategoryName_fav", favCalAdapterCategoryList);
                        dialog.dismiss();
                        // Called after the removal so the list redraws with the shorter data and
                        // updated positions.
                        notifyDataSetChanged();
                        //adding number for home screen
                        HomeActivity.homeCount = favCalAdapterItemList.size();
                        // "visited" is the row last opened from this list, written by the row
                        // click listener.
                        int visitedPosition = favCalAdapterStore.getInt("visited");
                        // Deleting the opened row drops its bundle and hides the next control.
                        // Deleting a row above it shifts it up. Example: visited 5, delete row 2,
                        // stored value becomes 4.
                        if (loc == visitedPosition) {
                            FavCalculatorsFragment.favCalcBundle = null;
                            FavCalculatorsFragment.getFavCalcNext().setVisibility(View.GONE);
                        } else if (loc < visitedPosition) {
                            // A row above the last opened one was removed, so its stored position
                            // moves up by one.
                            favCalAdapterStore.setInt("visited", visitedPosition - 1);
                        }
                    }
                })
                .show();
    }

    /**
     * Moves are ignored, so the order of favorites stays as stored.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        // Uses the holder's current adapter position rather than the passed position.
        favCalAdapterPosition = holder.getAdapterPosition();

        // Only the visibility of the pin view is set here, and only to hidden when pinning is off.
        if (!favCalAdapterPin) {
            holder.mpin.setVisibility(View.GONE);
        }

        String topicName = favCalAdapterItemList.get(favCalAdapterPosition);
        holder.mTopicName.setText(topicName);
        holder.mResources.setText(R.string.clinicalCalculator);

        // The hyphen and category views are always hidden; each row shows its name and a fixed
        // calculator label.
        holder.mFavoriteHiphan.setVisibility(View.GONE);
        holder.mCategoryname.setVisibility(View.GONE);

        // The icon shows whether this name is currently in the shortcut list loaded into the
        // field.
        if (favCalAdapterShortcut_TopicList.contains(favCalAdapterItemList.get(favCalAdapterPosition))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

    // Listeners are attached only in the non-pin mode and only when there is at least one
    // favorite.
    if (!favCalAdapterPin && favCalAdapterItemList.size() != 0) {

        holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the next control and the list, with their children, from accessibility
                // services while the calculator screen covers them.
                FavCalculatorsFragment.getFavCalcNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                FavCalculatorsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                favCalAdapterPosition = holder.getAdapterPosition();
                int selected_item = holder.getAdapterPosition();
                // Saves the opened row so onItemDismiss can tell whether that row, or one above
                // it, is later deleted.
                favCalAdapterStore.setInt("visited", selected_item);
                favCalAdapterStore.setString("HomeFav", "CalculatorsFavorite");
                String calculatorUrl = favCalAdapterUrlList.get(favCalAdapterPosition);
                // The bundle is stored on the static field as well as passed as arguments, so
                // other code can reach it; a deletion of this row sets it back to null.
                FavCalculatorsFragment.favCalcBundle = new Bundle();
                FavCalculatorsFragment.favCalcBundle.putString("calculatorUrl", calculatorUrl);
                FavCalculatorsFragment.favCalcBundle.putString("TopicName", favCalAdapterItemList.get(favCalAdapterPosition));
                v.setTag(FavCalculatorsFragment.favCalcBundle);
                CalculatorWebViewFragment adapterFragment = new CalculatorWebViewFragment();
                adapterFragment.setArguments(FavCalculatorsFragment.favCalcBundle);
                // The calculator fragment is added on top of the container, not swapped in, and
                // put on the back stack so going back returns to this list.
                favCalAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, adapterFragment).
                        addToBackStack("favoriteCalculatorFragment").commit();
            }
        });


        holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favCalAdapterPosition = holder.getAdapterPosition();

                // Reloads all four shortcut lists so the toggle works on the stored values rather
                // than the lists read at construction or at the last toggle.
                favCalAdapterShortcut_TopicList = favCalAdapterStore.getListString("medicalTopicName_shortcuts");
                favCalAdapterShortcut_UrlList = favCalAdapterStore.getListString("medicalTopicUrl_shortcuts");
                favCalAdapterShortcut_SectionList = favCalAdapterStore.getListString("medicalSectionName_shortcuts");
                favCalAdapterShortcut_ChapterList = favCalAdapterStore.getListString("medicalChapterName_shortcuts");

                // Not yet a shortcut: it is added to the end of the lists, after any pinned
                // entries.
                if (!favCalAdapterShortcut_TopicList.contains(favCalAdapterItemList.get(favCalAdapterPosition))) {
                    holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                    favCalAdapterShortcut_TopicList.add(favCalAdapterItemList.get(favCalAdapterPosition));
                    favCalAdapterShortcut_UrlList.add(favCalAdapterUrlList.get(favCalAdapterPosition));
                    // The category is stored as both section and chapter so all four shortcut
                    // lists grow together.
                    favCalAdapterShortcut_SectionList.add(favCalAdapterCategoryList.get(favCalAdapterPosition));
                    favCalAdapterShortcut_ChapterList.add(favCalAdapterCategoryList.get(favCalAdapterPosition));

                } else {

                    // Removing a shortcut lowers pinnedCount when its index is inside the pinned
                    // range, the same rule used in onItemDismiss.
                    int pin = favCalAdapterStore.getInt("pinnedCount");
                    holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                    // Any exception while removing is caught and printed, and the lists are then
                    // saved as they are.
                    try {
                        int deletingPosition = favCalAdapterShortcut_TopicList.indexOf(favCalAdapterItemList.get(favCalAdapterPosition));

                        if (deletingPosition < pin) {
                            pin--;
                            favCalAdapterStore.setInt("pinnedCount", pin);
                        }

                        favCalAdapterShortcut_TopicList.remove(deletingPosition);
                        favCalAdapterShortcut_UrlList.remove(deletingPosition);
                        favCalAdapterShortcut_SectionList.remove(deletingPosition);
                        favCalAdapterShortcut_ChapterList.remove(deletingPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // All four lists are written back after either branch, so the stored shortcuts
                // match the icon just set.
                favCalAdapterStore.putListString("medicalTopicUrl_shortcuts", favCalAdapterShortcut_UrlList);
                favCalAdapterStore.putListString("medicalTopicName_shortcuts", favCalAdapterShortcut_TopicList);
                favCalAdapterStore.putListString("medicalSectionName_shortcuts", favCalAdapterShortcut_SectionList);
                favCalAdapterStore.putListString("medicalChapterName_shortcuts", favCalAdapterShortcut_ChapterList);

            }
        });
    }
    }
    @Override
    public int getItemCount() {
        // The row count follows the name list; the URL and category lists are kept the same length
        // by removal at the same index.
        return favCalAdapterItemList.size();
    }

    /**
     * Caches the row's child views once per inflated row so binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView mResources, mFavoriteHiphan, mTopicName, mCategoryname;
        ImageView mfavoriteicon, mpin;
        public LinearLayout mLlShortCuts;

        ItemViewHolder(View itemView) {
            super(itemView);
            mResources = itemView.findViewById(R.id.mResources);
            mFavoriteHiphan = itemView.findViewById(R.id.mFavoriteHiphan);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
        }


        /**
         * Sets the row background to white when the row is selected through the touch helper
         * interface.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * Leaves the background as set on selection; nothing is restored here.
         */
        @Override
        public void onItemClear() {
        }

    }



}
