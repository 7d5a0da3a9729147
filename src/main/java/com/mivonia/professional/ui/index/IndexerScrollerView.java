/*
 * Builds a RecyclerView, a letter index column and a centered indicator bubble in code and wires
 * them to one IndexerScroller. The list fills the view, a hidden full-size overlay holds the
 * indicator, and the index column spans the right edge; children added later draw above earlier
 * ones. setAdapter hands the same adapter to the list and the scroller. Every size change passes
 * the new height to the adapter and schedules an index rebuild.
 */
package com.mivonia.professional.ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.ui.search.RecyclerViewAdapter;

public class IndexerScrollerView extends RelativeLayout {

	private final LinearLayout indexContainer;
	private final RecyclerView recyclerView;
	private final IndexerScroller scroll;
	private RecyclerViewAdapter adapter;

	public IndexerScrollerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		recyclerView.setId(View.generateViewId());
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		addView(recyclerView, -1, -1);




		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setId(View.generateViewId());
		// Stays hidden until IndexerScroller shows this frame, as the indicator's parent, while a
		// letter is touched.
		frameLayout.setVisibility(View.GONE);
		TextView indicator = new TextView(context);
		indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
		indicator.setTextColor(Color.WHITE);
		indicator.setBackground(new IndicatorDrawable(dp(5)));
		// A 65 dp square centered in the overlay, with 48 sp white text on a translucent rounded
		// background.
		int w = dp(65);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
		params.gravity = Gravity.CENTER;
		indicator.setGravity(Gravity.CENTER);
		frameLayout.addView(indicator, params);
		addView(frameLayout, -1, -1);
		
		indexContainer = new LinearLayout(context);
		indexContainer.setId(View.generateViewId());

		// Zero height plus alignment to both parent top and bottom stretches the column over the
		// full height minus a 10 dp top and 5 dp bottom margin, and the letters share that height
		// equally.
		LayoutParams params2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				0
				);
		params2.addRule(RelativeLayout.ALIGN_PARENT_END);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.setMargins(0, dp(10), 0, dp(5));
		addView(indexContainer, params2);
		
		scroll = new IndexerScroller(recyclerView, indexContainer, indicator);
	}

	public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
		
		// Any adapter that is not a RecyclerViewAdapter fails this cast. Null passes and turns off
		// the size-change update.
		this.adapter = (RecyclerViewAdapter) adapter;
		recyclerView.setAdapter(adapter);
		scroll.setAdapter(adapter);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				this.getContext().getResources().getDisplayMetrics());
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (adapter != null) {
			// The adapter gets the new view height on every size change, and the index is rebuilt for it
			// after this layout pass, which would leave letters added during it unmeasured.
			adapter.setHeight(h);
			post(scroll::onChanged);
		}
	}

	/**
	 * Fills its bounds with a rounded rectangle of radius r, black at alpha 96 of 255, with a soft
	 * shadow. Alpha and color filter requests are ignored.
	 */
	private static class IndicatorDrawable extends Drawable {

		private final int r;

		private IndicatorDrawable(int r) {
			this.r = r;
		}

		@Override public void draw(@NonNull Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(96);
			paint.setAntiAlias(true);
			paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
			RectF rectF = new RectF(getBounds());
			canvas.drawRoundRect(rectF, r, r, paint);
		}

		@Override public void setAlpha(int alpha) {
		}

		@Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
		}

		@Override public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

	/**
	 * Resolves a color resource id to a color before passing it on. Letters already built keep
	 * their old base color until the next rebuild.
	 */
	public void setIndexBarTextColor(@ColorRes int indexBarTextColor) {
		scroll.setIndexBarTextColor(getContext().getResources().getColor(indexBarTextColor));
	}

	public void setIndexBarHighLateTextColor(@ColorRes int indexBarHighLateTextColor) {
		scroll.setIndexBarHighLateTextColor(getContext().getResources().getColor(indexBarHighLateTextColor));
	}
}
