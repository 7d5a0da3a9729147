/*
 * Shows the user's favourite resources as rows built from three parallel lists of titles, URLs and
 * categories, each row with a shortcut toggle icon. Tapping a row picks a detail fragment by its
 * category, adds it over the list with a back-stack entry, and keeps the built arguments in the
 * static FavResourcesFragment.favResBundle. Swiping a row asks for confirmation, then deletes the
 * favourite from the three lists and storage, and also from the shortcut lists and the Favorite1
 * to Favorite3 slots. Shared state lives in StorageUtil: four index-aligned shortcut lists, the
 * "pinnedCount" counter and the "visited" index of the last opened row.
 */
package com.mivonia.professional.ui.favorites.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoriteMedicalWebViewFragment;
import com.mivonia.professional.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.professional.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Adapter for  Bookmarked Images,Figures,Table,LabTests,3D-models,Conversion Table,Normal Lab Values ,Abbreviations,Quiz favorites
 */

public class FavoriteResourcesAdapter extends RecyclerView.Adapter<FavoriteResourcesAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Scratch position shared by binding and by every click handler; each handler sets it again
     * from holder.getAdapterPosition() before use, because a later bind may have overwritten it.
     */
    private int favResAdapterPosition;
    /**
     * Activity used for the dialog, for its fragment manager when opening detail screens, and for
     * the application context given to StorageUtil.
     */
    private Activity favResAdapterContext;
    /**
     * The title, URL and category lists are the caller's own lists, indexed by the same row
     * position. The four shortcut lists are also parallel: entry i of each describes one shortcut,
     * so every add or remove must touch all four at the same index.
     */
    private List<String> favResAdapterItemList, favResAdapterUrlList, favResAdapterShortcut_TopicList,
            favResAdapterShortcut_UrlList, favResAdapterShortcut_SectionList, favResAdapterShortcut_ChapterList,
            favResAdapterCategoryList;
    /**
     * Favourite slots read from storage only inside the delete confirmation, so a deleted
     * favourite can be cleared from whichever slot holds it.
     */
    private Favorite1Items favResAdapterFavorite1 = null, favResAdapterFavorite2 = null, favResAdapterFavorite3 = null;
    private StorageUtil favResAdapterStore;
    /**
     * When true, the pin icon stays visible and no click listeners are set, so rows and shortcut
     * icons do nothing when tapped; when false, the pin icon is hidden and rows respond.
     */
    private boolean favResAdapterPin;
    private FavResourcesFragment favResourcesFragment;

    /**
     * Keeps references to the given lists rather than copies, so removals in onItemDismiss also
     * show in the caller's lists. The shortcut lists are loaded once here and used to draw the
     * icons during binding.
     */
    public FavoriteResourcesAdapter(Activity context, FavResourcesFragment fragment, List<String> mTopicList, List<String> mUrlList, List<String> mCategoryList, boolean favResAdapterPin) {
        favResourcesFragment = fragment;
        this.favResAdapterItemList = mTopicList;
        this.favResAdapterUrlList = mUrlList;
        this.favResAdapterCategoryList = mCategoryList;
        this.favResAdapterContext = context;
        this.favResAdapterPin = favResAdapterPin;
        // Application context is passed so the storage helper does not hold on to the Activity.
        favResAdapterStore = StorageUtil.getInstance(favResAdapterContext.getApplicationContext());
        favResAdapterShortcut_TopicList = favResAdapterStore.getListString("medicalTopicName_shortcuts");
        favResAdapterShortcut_UrlList = favResAdapterStore.getListString("medicalTopicUrl_shortcuts");
        favResAdapterShortcut_SectionList = favResAdapterStore.getListString("medicalSectionName_shortcuts");
        favResAdapterShortcut_ChapterList = favResAdapterStore.getListString("medicalChapterName_shortcuts");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Uses the holder's current adapter position for every lookup below, rather than the
        // position parameter.
        favResAdapterPosition = holder.getAdapterPosition();
        if (!favResAdapterPin)
            holder.mpin.setVisibility(View.GONE);
        // Any failure while reading the title or category is logged, and the row keeps whatever
        // text it showed before.
        try {
            String title = favResAdapterItemList.get(favResAdapterPosition);
            // Titles may carry HTML markup, so they are parsed before display.
            holder.mTopicName.setText(Html.fromHtml(title));
            String sb = favResAdapterCategoryList.get(favResAdapterPosition);
            // Audio favourites store their category as "Audios/<description>"; only the part
            // before the first slash is shown. For example, "Audios/Heart sounds" is displayed as
            // "Audios", while a category with no slash is shown whole.
            if (sb.contains("Audios") && sb.contains("/")) {
                sb = sb.substring(0, sb.indexOf("/"));
            }
            holder.mCategoryname.setText(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row counts as a shortcut when its title is among the stored shortcut titles. Matching
        // is by title only, so two favourites with the same title share one state.
        if (favResAdapterShortcut_TopicList.contains(favResAdapterItemList.get(favResAdapterPosition)))
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        // Rows only get listeners when not in pin mode; in pin mode nothing below is attached.
        if (!favResAdapterPin) {
            holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The detail fragment is added on top of the list rather than replacing
                        // it, so the list and its next control stay in the hierarchy. Marking them
                        // not important for accessibility keeps screen readers from reaching them
                        // underneath.
                        FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        favResAdapterPosition = holder.getAdapterPosition();
                        int position = holder.getAdapterPosition();
                        // Records the opened row index as "visited"; onItemDismiss compares
                        // deletions against it to shift it down or to clear the saved bundle.
                        favResAdapterStore.setInt("visited", position);
                        String url = favResAdapterUrlList.get(favResAdapterPosition);
                        Bundle bundle = new Bundle();
                        // The category string picks the screen. Matching is exact except for
                        // audio, which matches any category containing "Audios". Any category not
                        // matched falls through to the generic web-view fragment at the end. Each
                        // branch also stores a "HomeFav" tag naming the kind of favourite opened.
                        if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Images") || favResAdapterCategoryList.get(favResAdapterPosition).equals("Figures")) {
                            favResAdapterStore.setString("HomeFav", "ImageFavorite");
                            if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Images")) {
                                bundle.putString("Clicked", "ImagesClicked");
                            } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Figures")) {
                                bundle.putString("Clicked", "FiguresClicked");
                            }
                            // The URL string is stored as a Serializable under "mediaResponse",
                            // with "Clicked" telling the detail screen whether it came from Images
                            // or Figures.
                            bundle.putSerializable("mediaResponse", url);
                            bundle.putString("figure_name", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("type", favResAdapterCategoryList.get(favResAdapterPosition));
                            bundle.putString("next", "ResourceImageDetail");
                            // The tag receives the bundle saved by the previous click, since
                            // favResBundle is only replaced after this branch finishes.
                            v.setTag(FavResourcesFragment.favResBundle);
                            ResourceImageDetail fragmentSecond = new ResourceImageDetail();
                            fragmentSecond.setArguments(bundle);
                            // Each branch uses add plus the same back-stack name
                            // "favoriteResourceFragment", so pressing back pops the detail and
                            // returns to this list.
                            android.app.FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.container_fragment, fragmentSecond);
                            fragmentTransaction.addToBackStack("favoriteResourceFragment").commit();
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Tables")) {
                            ResourceTableDetail fragment = new ResourceTableDetail();
                            favResAdapterStore.setString("HomeFav", "TableFavorite");
                            // Tables pass the title under "mediaResponse" and the same URL under
                            // both "topicId" and "url".
                            bundle.putString("mediaResponse", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("topicId", favResAdapterUrlList.get(favResAdapterPosition));
                            bundle.putString("url", favResAdapterUrlList.get(favResAdapterPosition));
                            bundle.putString("next", "Tables");
                            fragment.setArguments(bundle);
                            android.app.FragmentTransaction transaction = favResAdapterContext.getFragmentManager().beginTransaction();
                            transaction.add(R.id.container_fragment, fragment);
                            transaction.addToBackStack("favoriteResourceFragment").commit();
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Quizzes") || favResAdapterCategoryList.get(favResAdapterPosition).equals("Case Studies")) {
                            favResAdapterStore.setString("HomeFav", "QuizzesFavorite");
                            QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                            bundle.putString("quiz_res", url);
                            bundle.putString("quiz_name", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("next", "QuizzesCaseStudies");
                            quizzesQuestionFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack("favoriteResourceFragment");
                            fragmentTransaction.add(R.id.container_fragment, quizzesQuestionFragment, "QuizzesQuestionFragment").commit();
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Normal Lab Values")) {
                            favResAdapterStore.setString("HomeFav", "NormalLabValuesFavorite");
                            LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                            bundle.putString("labValuesResponse", url);
                            bundle.putString("lab_name", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("next", "Normal Lab Values");
                            labValuesDetailFragment.setArguments(bundle);
                            // A failure while committing is logged here, and favResBundle is still
                            // updated after this branch.
                            try {
                                android.app.FragmentTransaction transaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                transaction.add(R.id.container_fragment, labValuesDetailFragment);
                                transaction.addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("LabTests")) {
                            favResAdapterStore.setString("HomeFav", "LabTestFavorite");
                            // Lab test favourites pass their URL under "calculatorUrl" and the
                            // title under "TopicName".
                            ResourceLabTestDetailFragment calculatedTableFragment = new ResourceLabTestDetailFragment();
                            bundle.putString("calculatorUrl", url);
                            bundle.putString("TopicName", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("next", "LabTests");
                            calculatedTableFragment.setArguments(bundle);
                            try {
                                android.app.FragmentTransaction transaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                transaction.add(R.id.container_fragment, calculatedTableFragment);
                                transaction.addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("3D Models")) {
                            favResAdapterStore.setString("HomeFav", "3DModelFavorite");
                            Resource3DModelDetail resource3DModelFragment = new Resource3DModelDetail();
                            // 3D model favourites pass their URL and name under keys prefixed with
                            // "3DModel".
                            bundle.putString("3DModelResponse", url);
                            bundle.putString("3DModel_name", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("next", "Res3DModel");

                            resource3DModelFragment.setArguments(bundle);
                            try {
                                FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                fragmentTransaction.add(R.id.container_fragment, resource3DModelFragment);
                                fragmentTransaction.addToBackStack("favoriteResourceFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Abbreviations")) {
                            favResAdapterStore.setString("HomeFav", "AbbreviationFavorite");
                            // Abbreviations ignore the favourite's URL and load the local file
                            // abbreviations.html from the versioned files directory; sharing is
                            // turned off for this page.
                            File dir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                            File section = new File(dir.getAbsolutePath(), "abbreviations.html");
                            String sectionPath = section.getAbsolutePath();
                            CommonWebView commonWebView;
                            bundle.putBoolean("isshareIconEnable", false);
                            bundle.putString("parent", "Abbreviations");
                            bundle.putString("commonUrl", sectionPath);
                            bundle.putString("next", "Abbreviations");
                            commonWebView = new CommonWebView();
                            commonWebView.setArguments(bundle);
                            try {
                                android.app.FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack("favoriteResourceFragment");
                                // Tagged "AbbrevationsFragment" so it can be looked up by that
                                // exact spelling.
                                fragmentTransaction.add(R.id.container_fragment, commonWebView, "AbbrevationsFragment").commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).equals("Conversion Tables")) {
                            favResAdapterStore.setString("HomeFav", "ConversionTableFavorite");
                            CommonWebView commonWebView;
                            // Conversion tables also ignore the favourite's URL and load the local
                            // ctable.html from the same versioned directory, with the share icon
                            // turned on.
                            File dir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                            File section = new File(dir.getAbsolutePath(), "ctable.html");
                            String sectionPath = section.getAbsolutePath();
                            bundle.putBoolean("isshareIconEnable", true);
                            bundle.putString("parent", "Conversion Tables");
                            bundle.putString("commonUrl", sectionPath);
                            bundle.putString("next", "Conversion Tables");
                            commonWebView = new CommonWebView();
                            commonWebView.setArguments(bundle);
                            try {
                                android.app.FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack("favoriteResourceFragment");
                                fragmentTransaction.add(R.id.container_fragment, commonWebView).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (favResAdapterCategoryList.get(favResAdapterPosition).contains("Audios") ) {
                            try {
                                favResAdapterStore.setString("HomeFav", "AudioFavorite");
                                // A fresh Bundle replaces the one made above, so only the audio
                                // keys are saved in favResBundle.
                                bundle = new Bundle();
                                bundle.putString("audioName", favResAdapterItemList.get(favResAdapterPosition));
                                bundle.putString("audioPath", favResAdapterUrlList.get(favResAdapterPosition));
                                bundle.putString("next", "Audios");
                                String sb = favResAdapterCategoryList.get(favResAdapterPosition);
                                // The description is the text after the first slash. For example,
                                // "Audios/Heart sounds" gives "Heart sounds"; with no slash the
                                // whole category string is passed.
                                if (sb.contains("/")) {
                                    sb = sb.substring(sb.indexOf("/") + 1, sb.length());
                                }
                                bundle.putString("description", sb);
                                ResourceAudioDetailFragment fragmentFourth = new ResourceAudioDetailFragment();
                                fragmentFourth.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack("favoriteResourceFragment");
                                fragmentTransaction.add(R.id.container_fragment, fragmentFourth).commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other category is opened as a web page from the favourite's URL.
                            FavoriteMedicalWebViewFragment medicalWebViewFragment;
                            bundle.putString("medical_favorite_url", url);
                            bundle.putString("page_name", favResAdapterItemList.get(favResAdapterPosition));
                            bundle.putString("next", "FavoriteMedicalWebViewFragment");
                            v.setTag(FavResourcesFragment.favResBundle);
                            medicalWebViewFragment = new FavoriteMedicalWebViewFragment();
                            medicalWebViewFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction;
                            fragmentTransaction = favResAdapterContext.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.container_fragment, medicalWebViewFragment, "FavoriteMedicalWebViewFragment");
                            fragmentTransaction.addToBackStack("favoriteResourceFragment").commit();
                        }
                        // The arguments of the screen just opened are kept in a static field.
                        // onItemDismiss sets it back to null when the visited row is deleted.
                        FavResourcesFragment.favResBundle = bundle;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Toggles the row's shortcut. The lists are re-read from storage first, so changes
            // stored since construction are included before this row is added or removed.
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    favResAdapterPosition = holder.getAdapterPosition();
                    favResAdapterShortcut_TopicList = favResAdapterStore.getListString("medicalTopicName_shortcuts");
                    favResAdapterShortcut_UrlList = favResAdapterStore.getListString("medicalTopicUrl_shortcuts");
                    favResAdapterShortcut_SectionList = favResAdapterStore.getListString("medicalSectionName_shortcuts");
                    favResAdapterShortcut_ChapterList = favResAdapterStore.getListString("medicalChapterName_shortcuts");
                    // The first pinnedCount entries of the shortcut lists are the pinned ones.
                    // Removing one of them lowers the count, so the boundary still falls after the
                    // same remaining pinned items.
                    int pinnedCount = favResAdapterStore.getInt("pinnedCount");
                    try {
                        // A new shortcut is appended after all existing entries, so it starts
                        // unpinned. Its section is fixed to "Resources" and its chapter is the
                        // row's category.
                        if (!favResAdapterShortcut_TopicList.contains(favResAdapterItemList.get(favResAdapterPosition))) {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                            favResAdapterShortcut_TopicList.add(favResAdapterItemList.get(favResAdapterPosition));
                            favResAdapterShortcut_UrlList.add(favResAdapterUrlList.get(favResAdapterPosition));
                            favResAdapterShortcut_SectionList.add("Resources");
                            favResAdapterShortcut_ChapterList.add(favResAdapterCategoryList.get(favResAdapterPosition));
                        } else {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                            try {
                                // Uses the index of the first shortcut with this title. For
                                // example, with pinnedCount 3, removing index 1 lowers it to 2,
                                // while removing index 5 leaves it at 3. The same index is then
                                // removed from all four lists to keep them aligned.
                                int selectPosition = favResAdapterShortcut_TopicList.indexOf(favResAdapterItemList.get(favResAdapterPosition));
                                if (selectPosition < pinnedCount) {
                                    pinnedCount = pinnedCount - 1;
                                    favResAdapterStore.setInt("pinnedCount", pinnedCount);
                                }
                                favResAdapterShortcut_TopicList.remove(selectPosition);
                                favResAdapterShortcut_UrlList.remove(selectPosition);
                                favResAdapterShortcut_SectionList.remove(selectPosition);
                                favResAdapterShortcut_ChapterList.remove(selectPosition);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // All four lists are written back in both the add case and the remove
                        // case.
                        favResAdapterStore.putListString("medicalTopicUrl_shortcuts", favResAdapterShortcut_UrlList);
                        favResAdapterStore.putListString("medicalTopicName_shortcuts", favResAdapterShortcut_TopicList);
                        favResAdapterStore.putListString("medicalSectionName_shortcuts", favResAdapterShortcut_SectionList);
                        favResAdapterStore.putListString("medicalChapterName_shortcuts", favResAdapterShortcut_ChapterList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override

    public int getItemCount() {
        // The row count comes from the title list, so the URL and category lists must be at least
        // as long.
        return favResAdapterItemList.size();
    }

    @Override
    public void onItemDismiss(final int loc) {
        new AlertDialog.Builder(favResAdapterContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three slots are loaded before any removal, so their names can be
                        // compared with the title still in the list at loc.
                        favResAdapterFavorite1 = (Favorite1Items) favResAdapterStore.getObject("Favorite1", Favorite1Items.class);
                        favResAdapterFavorite2 = (Favorite1Items) favResAdapterStore.getObject("Favorite2", Favorite1Items.class);
                        favResAdapterFavorite3 = (Favorite1Items) favResAdapterStore.getObject("Favorite3", Favorite1Items.class);
                        // Shortcut cleanup only runs when loc is still in range and shortcuts
                        // exist. indexOf gives -1 when the title is not a shortcut, and then
                        // nothing changes.
                        if (loc < favResAdapterItemList.size() && (favResAdapterShortcut_TopicList.size() != 0)) {
                            int position = favResAdapterShortcut_TopicList.indexOf(favResAdapterItemList.get(loc));
                            int pinnedCount = favResAdapterStore.getInt("pinnedCount");
                            if (position != -1) {
                                // Same pinned-count rule as the toggle: only deleting a pinned
                                // shortcut lowers the count.
                                if (position < pinnedCount) {
                                    pinnedCount = pinnedCount - 1;
                                    favResAdapterStore.setInt("pinnedCount", pinnedCount);
                                }
                                favResAdapterShortcut_TopicList.remove(position);
                                favResAdapterShortcut_UrlList.remove(position);
                                favResAdapterShortcut_SectionList.remove(position);
                                favResAdapterShortcut_ChapterList.remove(position);
                                // The pruned shortcut lists are persisted right away under their
                                // four storage keys.
                                favResAdapterStore.putListString("medicalTopicUrl_shortcuts", favResAdapterShortcut_UrlList);
                                favResAdapterStore.putListString("medicalTopicName_shortcuts", favResAdapterShortcut_TopicList);
                                favResAdapterStore.putListString("medicalSectionName_shortcuts", favResAdapterShortcut_SectionList);
                                favResAdapterStore.putListString("medicalChapterName_shortcuts", favResAdapterShortcut_ChapterList);
                            }
                        }
                        // Each slot whose stored name equals the deleted title is cleared by
                        // storing null.
                        if ((favResAdapterItemList.size() != 0) && (loc < favResAdapterItemList.size())) {

                            if (favResAdapterFavorite1.getName() != null && favResAdapterFavorite1.getName().equals(favResAdapterItemList.get(loc))) {
                                favResAdapterStore.putObject("Favorite1", null);
                            }
                            if (favResAdapterFavorite2.getName() != null && favResAdapterFavorite2.getName().equals(favResAdapterItemList.get(loc))) {
                                favResAdapterStore.putObject("Favorite2", null);
                            }
                            if (favResAdapterFavorite3.getName() != null && favResAdapterFavorite3.getName().equals(favResAdapterItemList.get(loc))) {
                                favResAdapterStore.putObject("Favorite3", null);
                            }
                            // The same index is removed from all three favourite lists, which stay
                            // aligned, and each list is saved under its "_fav" key.
                            favResAdapterUrlList.remove(loc);
                            favResAdapterItemList.remove(loc);
                            favResAdapterCategoryList.remove(loc);
                            favResAdapterStore.putListString("resourceTopicUrl_fav", favResAdapterUrlList);
                            favResAdapterStore.putListString("resourceTopicName_fav", favResAdapterItemList);
                            favResAdapterStore.putListString("resourceCategoryName_fav", favResAdapterCategoryList);
                        }
                        // A full refresh follows, instead of a single-item removal, so every
                        // remaining row is bound again with its new position.
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // The home screen's static count is set to the number of favourites left.
                        HomeActivity.homeCount = favResAdapterItemList.size();
                        // Keeps "visited" pointing at the same item after the shift. For example,
                        // with visited 4, deleting row 2 makes it 3. Deleting the visited row
                        // itself clears the saved bundle and hides the next control. Deleting a
                        // row after it leaves visited unchanged.
                        int visited = favResAdapterStore.getInt("visited");
                        if (loc == visited) {
                            FavResourcesFragment.favResBundle = null;
                            favResourcesFragment.getFavResNext().setVisibility(View.GONE);
                        } else if (loc < visited) {
                            favResAdapterStore.setInt("visited", visited - 1);
                        }
                    }
                }).show();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    /**
     * Holds one row's title, category, shortcut icon, pin icon and the tappable topic layout,
     * looked up once when the holder is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mTopicName, mCategoryname;
        private ImageView mfavoriteicon, mpin;
        LinearLayout mLlShortCuts, mLlTopic;

        ItemViewHolder(View itemView) {
            super(itemView);
            mTopicName = (TextView) itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = (TextView) itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }
}
