/*
 * Binds DbData search results to rows: each row shows the name decoded from HTML with the first
 * case-insensitive match of the query in bold, plus the item's type. A tap reads the row's current
 * position and open builds a HomeActivity intent whose extras depend on which type keyword the
 * item's type contains. animateTo swaps the whole list in place, so every bind and click reads the
 * same results list.
 */
package com.mivonia.professional.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.R;
import com.mivonia.professional.db.DbData;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search results: each row shows the name, with the query in bold, and the content type. A tap
 * opens the item in HomeActivity, with "SearchActivity" naming the kind and the arguments of the
 * screen that shows it.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Activity activity;
    private final List<DbData> results;
    private final String query;

    public SearchAdapter(Activity activity, List<DbData> results, SearchActivity searchActivity, String query) {
        this.activity = searchActivity;
        this.results = results;
        this.query = query;
    }

    /** Shows these results in place of the current ones. */
    public void animateTo(List<DbData> newResults) {
        // Copies first so that passing the adapter's own list still works; otherwise clear would
        // empty it before addAll.
        List<DbData> copy = new ArrayList<>(newResults);
        results.clear();
        results.addAll(copy);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DbData item = results.get(position);
        SpannableString name = new SpannableString(Html.fromHtml(item.getTopicName()));
        // Both sides are lowercased, so query "ast" in "Asthma" gives start 0 and bolds characters
        // 0 to 3; no query or no match gives -1.
        int start = query == null ? -1 : name.toString().toLowerCase(Locale.ENGLISH).indexOf(query.toLowerCase(Locale.ENGLISH));
        // An empty query matches at index 0, so this test stops a zero-length span.
        if (start >= 0 && !query.isEmpty()) {
            name.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), 0);
        }
        holder.name.setText(name);
        holder.type.setText(item.getType());
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time instead of the one bound, so after animateTo the tap
            // opens the row now shown; the bounds test also drops taps on rows that are being
            // removed.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && pos < results.size()) {
                open(results.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private void open(DbData item) {
        String type = item.getType();
        Intent intent = new Intent(activity, HomeActivity.class);
        // The first keyword found wins, so a type containing both "Calculator" and "Tables" opens
        // as a calculator; a type matching none opens as a topic.
        if (type.contains("Calculator")) {
            intent.putExtra("SearchActivity", "calculators");
            intent.putExtra("calculatorUrl", item.getTopicUrl());
            intent.putExtra("TopicName", item.getTopicName());
        } else if (type.contains("Tables")) {
            intent.putExtra("SearchActivity", "tables");
            intent.putExtra("mediaResponse", item.getTopicName());
            intent.putExtra("topicId", item.getTopicUrl());
        } else if (type.contains("Videos")) {
            intent.putExtra("SearchActivity", "videos");
            intent.putExtra("videoResponse", item.getTopicName());
            intent.putExtra("path", item.getTopicId());
            intent.putExtra("mVideoURL", "searchType");
        } else if (type.contains("Images") || type.contains("Figures")) {
            intent.putExtra("SearchActivity", "figures/images");
            intent.putExtra("title", item.getTopicName());
            intent.putExtra("type", type);
            intent.putExtra("url", item.getTopicUrl());
            // Images and Figures share one screen; this extra tells it which of the two was
            // tapped.
            intent.putExtra("Clicked", type.contains("Images") ? "ImagesClicked" : "FiguresClicked");
        } else if (type.contains("3D Models")) {
            intent.putExtra("SearchActivity", "3dmodels");
            intent.putExtra("3DModelResponse", item.getTopicUrl());
            intent.putExtra("3DModel_name", item.getTopicName());
            intent.putExtra("type", "3D Models");
            intent.putExtra("Clicked", "3DModelClicked");
        } else {
            intent.putExtra("SearchActivity", "topics");
            intent.putExtra("topicName", item.getTopicName());
            intent.putExtra("topicId", item.getTopicId());
            // Besides the extras, the topic branch stores the name and id and sets "insie" in
            // StorageUtil.
            StorageUtil.getInstance(activity).setString("topicName", item.getTopicName());
            StorageUtil.getInstance(activity).setString("topicId", item.getTopicId());
            StorageUtil.getInstance(activity).setBoolean("insie", true);
        }
        activity.startActivity(intent);
    }

    /**
     * Looks up the two row TextViews once per inflated row so binds can reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvSearchName);
            type = itemView.findViewById(R.id.tvSearchType);
        }
    }
}
