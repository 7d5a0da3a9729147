/*
 * Backs the alphabet list. dataArray mixes String letter dividers with TopicOrChapter entries, and
 * each position's view type comes from the item's class and its MetaInfo field. All rows share one
 * layout and one holder type: dividers are bold on grey, chapters bold and topics plain. Only
 * chapter and topic rows forward clicks to OnItemClickListener. As a SectionIndexer it gives the
 * fast-scroll bar one letter per distinct initial, with fewer letters when the height from
 * setHeight allows under 50 pixels per letter.
 */
package com.mivonia.professional.ui.search;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.mivonia.professional.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.BaseViewHolder> implements SectionIndexer {

    private List<Object> dataArray = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Adapter position of each letter returned by getSections, in the same order; replaced on
     * every getSections call.
     */
    private ArrayList<Integer> mSectionPositions;
    /**
     * View height in pixels from setHeight; zero until the owning view reports a size.
     */
    private  int height;

    public void setData(List<Object> data) {
        dataArray = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeight(int h){
        height = h;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(27);
        mSectionPositions = new ArrayList<>(27);
        for (int i = 0, size = getItemCount(); i < size; i++) {

            final int viewType = getItemViewType(i);

            String section;

            switch (viewType) {
                case DIVIDER:
                    section = getDividerName(i);
                    break;
                case TOPIC:
                    section = getTopicName(i);
                    break;
                case CHAPTER:
                    section = getChapterName(i);
                    break;
                default:
                    section = "";
                    break;
            }
            // Only the first character counts. It is upper-cased and digits fold into #, the same
            // rules AlphabetFragment uses for its dividers.
            section = section.substring(0, 1).toUpperCase();

            if (Character.isDigit(section.charAt(0))) {
                section = "#";
            }

            // The first position with each letter is recorded; with dividers in place that is the
            // divider row itself.
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }

        // thin out the index when the view is too short to show every letter
        if(height < sections.size() * 50 ) {

            // Example with height 500 and 27 letters: 500 < 1350, so baseMeter is 10, space is 16
            // and step is 27/16 = 1.6875. The ceilings of multiples of step are 0, 2, 4, 6, 7, 9,
            // 11, 12, 14, 16, 17, 19, 21, 22, 24, 26, 27. Letters at those indexes are dropped
            // except the first and last, leaving 13 letters, which exactly fills newOne of length
            // baseMeter + 3.
            int baseMeter = height / 50;

            int space = sections.size() - baseMeter - 1;

            float step = (float) sections.size() / space;

            ArrayList<Integer> newPositions = new ArrayList<>(baseMeter + 1);

            String[] newOne = new String[baseMeter + 3];

            // Unused slots stay as empty strings rather than null.
            Arrays.fill(newOne, "");

            int index = 0;

            for (int i = 0; i < sections.size(); i++) {

                if (i != 0 && isIncidentIndex(step, i) && i != sections.size() - 1) continue;

                String a = sections.get(i);

                newOne[index] = a;

                // The position is found by searching for the letter string itself, so it points at
                // that letter's divider row.
                newPositions.add(dataArray.indexOf(a));

                index++;
            }

            mSectionPositions = newPositions;
            return newOne;
        }

        return sections.toArray(new String[0]);
    }

    /**
     * True when i equals the ceiling of j * step for some j >= 0; the loop stops once j * step
     * passes i.
     */
    private boolean isIncidentIndex(float step, int i) {

        for (int j = 0; ((float) j) * step <= i; j++) {

            if (Math.ceil(((float) j) * step) == i) return true;
        }

        return false;
    }

    @Override
    public int getPositionForSection(int i) {
        // Section indexes past the end are clamped to the last recorded position.
        return mSectionPositions.get(Math.min(i, mSectionPositions.size() - 1));
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // One layout and one holder type serve every view type; onBindViewHolder restyles the row
        // on each bind.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alphabet_topic_item, viewGroup, false);

        TopicViewHolder topicViewHolder = new TopicViewHolder(
                itemView
        );
        topicViewHolder.adapter = this;

        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        final int viewType = getItemViewType(i);
        TopicOrChapter item;

        switch (viewType) {
            case DIVIDER:
                baseViewHolder.setText(getDividerName(i));
                // The typeface is set on every bind because one holder may show a divider, a
                // chapter or a topic in turn.
                baseViewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                baseViewHolder.item.setBackgroundColor(baseViewHolder.item.getContext().getResources().getColor(R.color.light_gray_alphabet));
                break;
            case TOPIC:
                item = getChapter(i);

                baseViewHolder.setText(getTopicName(i));
                baseViewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                baseViewHolder.bind(item);
                break;
            case CHAPTER:
                item = getChapter(i);

                baseViewHolder.setText(getChapterName(i));
                baseViewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                baseViewHolder.bind(item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any item that is not a TopicOrChapter, such as a divider String, is a DIVIDER; among
        // entries only MetaInfo Topics gives TOPIC.
        Object item = dataArray.get(position);

        if (item instanceof TopicOrChapter) {
            if (((TopicOrChapter) item).type.equals("Topics")) {
                return TOPIC;
            } else {
                return CHAPTER;
            }
        } else {
            return DIVIDER;
        }
    }

    private TopicOrChapter getChapter (int position) {
        return (TopicOrChapter) dataArray.get(position);
    }

    private String getTopicName (int position) {
        return getChapter(position).getName();
    }

    private String getChapterName (int position) {
        return getChapter(position).getName();
    }

    private String getDividerName (int position) {
        return (String) dataArray.get(position);
    }

    public interface OnItemClickListener {
        void onItemClicked(TopicOrChapter item);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        TextView item;

        /**
         * Set in onCreateViewHolder so the click handler reads whatever listener the adapter holds
         * at click time.
         */
        RecyclerViewAdapter adapter;

        BaseViewHolder(@NonNull View itemView, @NonNull TextView item) {
            super(itemView);
            this.item = item;
        }

        void bind(Object item) {

            // Items that are not entries clear the handler, so their row does not respond to taps.
            if (item instanceof TopicOrChapter) {
                TopicOrChapter model = (TopicOrChapter) item;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.onItemClickListener != null)
                            adapter.onItemClickListener.onItemClicked(model);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }

        void setText (String text) {
            item.setText(text);
        }
    }


    static class TopicViewHolder extends  BaseViewHolder {

        TopicViewHolder(@NonNull View itemView) {
            super(
                    itemView,
                    itemView.findViewById(R.id.topic_title)
            );
        }
    }

    /**
     * Gson fills these fields from the JSON keys named in SerializedName.
     */
    public static class TopicOrChapter {

        @SerializedName("SectionId")
        String sectionId;

        @SerializedName("SectionName")
        String sectionName;

        @SerializedName("TopicId")
        String topicId;

        @SerializedName("MetaInfo")
        String type;

        @SerializedName("Name")
        String name;

        @SerializedName("Id")
        String id;

        @SerializedName("TopicCount")
        String topicCount;

        public String getTopicId() {
            return topicId;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public TopicOrChapter(String name, String id) {
            this.name = name;
            this.id = id;
        }

        @NonNull
        public String getName() {
            return name;
        }

    }

    private static final int DIVIDER = 1;
    private static final int CHAPTER = 2;
    private static final int TOPIC = 3;
}
