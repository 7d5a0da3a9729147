package com.mivonia.professional.ui.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts a drag of a row by hand, e.g. when its handle is touched.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
