package com.mivonia.professional.ui.helper;

/**
 * An adapter whose rows can be dragged to a new place or swiped away.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
