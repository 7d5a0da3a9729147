// Stand-in for the AlphabetIndex-Fast-Scroll-RecyclerView library's view: the RecyclerView that
// MerckLetterSpineView extends, with the three constructors it calls.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
