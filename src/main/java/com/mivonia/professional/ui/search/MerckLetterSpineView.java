/*
 * A fast-scroll RecyclerView that passes its height to its RecyclerViewAdapter on every resize, so
 * the adapter can shrink its letter index to fit.
 */
package com.mivonia.professional.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class MerckLetterSpineView extends IndexFastScrollRecyclerView {

    RecyclerViewAdapter adapter;

    public MerckLetterSpineView(Context context) {
        super(context);
    }

    public MerckLetterSpineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerckLetterSpineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height is set and the data refreshed before super runs, so the index is rebuilt for the
        // new size. setAdapter must already have been given a RecyclerViewAdapter by this point.
        adapter.setHeight(h);
        adapter.notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (RecyclerViewAdapter) adapter;
    }
}
