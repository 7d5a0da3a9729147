/*
 * Drives a vertical letter index for a RecyclerView whose adapter implements SectionIndexer.
 * setAdapter registers this object as the adapter's data observer, and each data change rebuilds
 * one equal-height TextView per section. Touching or dragging over the column finds the letter
 * under the finger, highlights it, shows it in the indicator and scrolls that section's first item
 * to the top. Lifting or cancelling the touch clears the highlight and hides the indicator.
 */
package com.mivonia.professional.ui.index;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class IndexerScroller extends RecyclerView.AdapterDataObserver {

	private final RecyclerView recyclerView;
	private final ViewGroup indexContainer;
	private SectionIndexer sectionIndexer;
	private String[] sections;
	/**
	 * True from an ACTION_DOWN that hit a letter until that gesture ends; moves outside such a
	 * gesture are ignored.
	 */
	private boolean isIndexing;
	private int indexBarTextColor;
	private int indexBarHighLateTextColor;
	private View indicator;

	private static final String TAG = "IndexSectionScroll";

	public IndexerScroller(RecyclerView recyclerView, LinearLayout indexContainer, View indicator) {
		this.recyclerView = recyclerView;
		this.indexContainer = indexContainer;
		this.indicator = indicator;

		indexContainer.setOrientation(LinearLayout.VERTICAL);
		setAdapter(recyclerView.getAdapter());


	}
	public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
		if (adapter == null) {
			return;
		}

		// Adapters that are not SectionIndexers are neither observed nor indexed, and the column
		// stays as it was.
		if (adapter instanceof SectionIndexer) {
			adapter.registerAdapterDataObserver(IndexerScroller.this);
			sectionIndexer = (SectionIndexer) adapter;
			setupForIndexSections();
		} 
	}




	@Override public void onChanged() {
		super.onChanged();
		setupForIndexSections();
	}

	private void setupForIndexSections() {
		indexContainer.removeAllViews();
		// Each section object is cast to String, so the indexer must return strings.
		Object[] objects = sectionIndexer.getSections();
		sections = new String[objects.length];
		for (int i = 0; i < sections.length; i++) {
			final String section = (String) objects[i];
			sections[i] = section;
			final View view = createSectionsView(section, i);

			view.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override public boolean onTouch(View v, MotionEvent event) {
					return onTouchEvent(view, event);
				}
			});
			// Zero height with weight 1 splits the container height evenly, e.g. 26 letters in 520
			// px get 20 px each.
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					0, 1
			));
			// Unique ids let onSelectionSelect recognise the touched letter, and the tag holds the
			// section text that getSectionByPoint matches.
			view.setId(View.generateViewId());
			view.setTag(section);
			indexContainer.addView(view);
		}
	}

	/**
	 * The base color is read here, so a color set after the letters are built shows only after the
	 * next rebuild or deselection.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@NonNull
	protected View createSectionsView(String section, int position) {
		TextView view = new TextView(indexContainer.getContext());
		view.setText(section);
		view.setTextColor(indexBarTextColor);
		view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		int padding = dp(10);
		view.setPadding(padding, 0, padding, 0);
		if ((view.getResources().getConfiguration().orientation & Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_PORTRAIT) {
			view.setTextSize(12);
		} else {
			view.setTextSize(10);
		}
		return view;
	}

	private void scrollToPosition(int pos) {
		try
		{
			// The adapter maps the section index to an item position. Anything it throws,
			// including for index -1, is logged and ignored.
			int position = sectionIndexer.getPositionForSection(pos);
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager == null) {
				return;
			}
			// With a LinearLayoutManager, offset 0 puts the section's first item at the very top
			// rather than merely on screen.
			if (layoutManager instanceof LinearLayoutManager) {
				((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
			} else {
				layoutManager.scrollToPosition(position);
			}
		} catch (Exception e) {
			Log.w(TAG, "Data size returns null", e);
		}
	}

	private boolean onTouchEvent(View view, MotionEvent event) {

		Rect rect = new Rect();
		view.getHitRect(rect);
		// The whole gesture goes to the letter that took ACTION_DOWN, so its top is added to get
		// container coordinates. Example: a letter at top 100 touched at y 15 gives 115, which
		// finds whichever letter spans 115.
		final int offsetY = rect.top;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				View result = findViewByYCoordinate((int) (event.getY() + offsetY));
				if (result != null) {
					isIndexing = true;
					onUpdateSection(result);
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (isIndexing) {
					View oldView = findViewByYCoordinate((int) (event.getY() + offsetY));
					if (oldView != null)
					{
						onUpdateSection(oldView);
					}

					return true;
				}

				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (isIndexing) {
					isIndexing = false;
					onSelectionSelect(null, -1);
					onIndicatorUpdate(indicator, null, -1, false);

					recyclerView.invalidate();
				}
				break;
			}
		}
		return false;
	}

	private void onUpdateSection(View view) {
		int position = getSectionByPoint(view);
		onSelectionSelect(view, position);
		scrollToPosition(position);
	}

	private void onSelectionSelect(@Nullable View selectedView, int position) {
		for (int i = 0; i < indexContainer.getChildCount(); i++) {
			final View view = indexContainer.getChildAt(i);
			onChangeSelection(view, position, selectedView != null && view.getId() == selectedView.getId());
		}
	}








	/**
	 * Called for every letter. The selected one also drives the indicator, so position must then
	 * index sections.
	 */
	protected void onChangeSelection(View view, int position, boolean isSelected)
	{
		if (view instanceof TextView)
		{
			TextView tvDirectory = (TextView) view;
			if ( isSelected ) 
			{
				tvDirectory.setTextColor(indexBarHighLateTextColor);
				tvDirectory.setTypeface(Typeface.DEFAULT_BOLD);
				onIndicatorUpdate(indicator, sections[position], position, true);
			}
			else 
			{
				tvDirectory.setTextColor(indexBarTextColor);
				tvDirectory.setTypeface(Typeface.DEFAULT);
			}

		}
	}

	protected void onIndicatorUpdate(@Nullable View currentView, @Nullable String item, int dataPosition, boolean isDisplay) {
		if (currentView instanceof TextView)
		{
			final TextView tvBigText = (TextView) currentView;
			// The indicator's parent is the overlay that is shown or hidden, not the indicator
			// itself.
			final View background = (View) tvBigText.getParent();
			if (isDisplay) {
				tvBigText.setText(item);
				background.setVisibility(View.VISIBLE);
			} else {
				background.setVisibility(View.GONE);
			}
		}
	}

	private int getSectionByPoint(View view) 
	{
		for (int i = 0; i < sections.length; i++) 
		{
			String section = sections[i];
			// With duplicate section texts the first index wins; -1 means no match.
			if (section != null && section.equals(view.getTag())) {
				return i;
			}
		}
		return -1;
	}

	@Nullable
	private View findViewByYCoordinate(int touchY) {
		for (int i = 0; i < indexContainer.getChildCount(); i++) {
			final View view = indexContainer.getChildAt(i);
			if (view == null) {
				continue;
			}
			Rect rect = new Rect();
			view.getHitRect(rect);
			// Testing at the rect's own left edge makes only the vertical position count, so a
			// touch above or below every letter returns null.
			if (rect.contains(rect.left, touchY)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Converts dp to whole pixels, truncating, e.g. 10 dp at density 1.5 gives 15.
	 */
	private int dp(int pixel) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel,
				indexContainer.getContext().getResources().getDisplayMetrics());
	}

	public void setIndexBarTextColor(@ColorInt int indexBarTextColor) {
		this.indexBarTextColor = indexBarTextColor;
	}

	public void setIndexBarHighLateTextColor(@ColorInt int indexBarHighLateTextColor) {
		this.indexBarHighLateTextColor = indexBarHighLateTextColor;
	}
}
