/*
 * Checks that SimpleItemTouchHelperCallback allows vertical drags and horizontal swipes, and that
 * it passes drag, move, clear and swipe calls on to the row and the adapter. A real RecyclerView
 * is laid out with a three-row adapter. Row and Rows write each callback they receive into the
 * shared events list. The test calls the callback directly, in a fixed order, and compares the
 * recorded strings with the expected sequence.
 */
package com.mivonia.professional.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites lists rely on the callback to hand drags and swipes to the adapter and row. */
@RunWith(RobolectricTestRunner.class)
public class SimpleItemTouchHelperCallbackTest {

    /**
     * Written only by the inner Row and Rows classes, so its order is the order in which the
     * callback reached them.
     */
    private final List<String> events = new ArrayList<>();

    private class Row extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        Row(View view) {
            super(view);
        }

        @Override
        public void onItemSelected() {
            // getAdapterPosition is the holder's bound position, so selecting the first row
            // records "selected 0".
            events.add("selected " + getAdapterPosition());
        }

        @Override
        public void onItemClear() {
            events.add("clear " + getAdapterPosition());
        }
    }

    private class Rows extends RecyclerView.Adapter<Row> implements ItemTouchHelperAdapter {
        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A fixed count of three gives positions 0 and 2, the first and last rows. Binding
            // does nothing because the test reads no row content.
            return 3;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            events.add("move " + fromPosition + " " + toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            events.add("dismiss " + position);
        }
    }

    @Test
    public void forwardsDragAndSwipeToAdapterAndRow() {
        Context context = RuntimeEnvironment.getApplication();
        Rows adapter = new Rows();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Measuring and laying out at 400x800 creates the row views. Without it
        // findViewHolderForAdapterPosition would find no holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(2);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        int flags = callback.getMovementFlags(list, first);
        // ItemTouchHelper.makeMovementFlags packs drag directions into bits 16-23 and swipe
        // directions into bits 8-15. Shifting by 16 gives UP|DOWN, and shifting by 8 and masking
        // with 0xff gives START|END.
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN, flags >> 16);
        assertEquals(ItemTouchHelper.START | ItemTouchHelper.END, (flags >> 8) & 0xff);
        assertFalse("drags start by hand (OnStartDragListener)", callback.isLongPressDragEnabled());

        // A drag select, a move from row 0 to row 2, a clear and an END swipe on row 2 should each
        // reach the row or adapter once, in this order.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, first, last);
        callback.clearView(list, first);
        callback.onSwiped(last, ItemTouchHelper.END);
        assertEquals(Arrays.asList("selected 0", "move 0 2", "clear 0", "dismiss 2"), events);
    }
}
