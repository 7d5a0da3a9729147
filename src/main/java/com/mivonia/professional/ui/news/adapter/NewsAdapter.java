/*
 * Binds a list of NewsMediaResponse items to rows that show an HTML-rendered title and an image
 * loaded by Picasso. getView reuses row views through a ViewHolder. For each row it either starts
 * an image load or clears the image to a fallback drawable.
 */
package com.mivonia.professional.ui.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.NewsMediaResponse;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsMediaResponse> {

	private List<NewsMediaResponse> newsAdapterItemList;
	private Activity newsAdapterContext;
	private LayoutInflater newsAdapterInflater;

	public NewsAdapter(Activity context, List<NewsMediaResponse> items) {
		super(context, R.layout.news_item_row, items);
		this.newsAdapterItemList = items;
		this.newsAdapterContext = context;
		newsAdapterInflater = (LayoutInflater) newsAdapterContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {

		// A null list counts as zero rows instead of throwing.
		if (newsAdapterItemList != null) {
			return newsAdapterItemList.size();
		}
		return 0;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView,
						@NonNull ViewGroup parent) {
		// ViewHolder will buffer the assess to the individual fields of the row
		// layout
		ViewHolder holder;
		// Recycle existing view if passed as parameter
		View rowView = convertView;
		// Only a fresh row is inflated and searched for its views. A recycled row carries its
		// ViewHolder as its tag, which avoids repeating the findViewById calls.
		if (rowView == null) {

			rowView = newsAdapterInflater.inflate(R.layout.news_item_row, parent,
					false);
			holder = new ViewHolder();
			// Find the TextView in the ListView item.
			holder.mName = (TextView) rowView.findViewById(R.id.mTvNirTitle);
			holder.ivImage = (ImageView) rowView.findViewById(R.id.ivNirImage);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		NewsMediaResponse newsResponse = newsAdapterItemList.get(position);
		holder.mName.setText(Html.fromHtml(newsResponse.getTitle()));
		if (newsResponse.getImageUrl() != null) {
			loadImage(newsResponse.getImageUrl(), holder);
		} else {
			// Cancelling first keeps a load still pending for this recycled row's previous item
			// from landing on it after the fallback image is set.
			Picasso.with(newsAdapterContext).cancelRequest(holder.ivImage);
			holder.ivImage.setImageResource(R.drawable.background);
		}
		return rowView;
	}

	private void loadImage(String imageUrl, ViewHolder holder) {
		try {
			// Only spaces are escaped; for example "a b.jpg" becomes "a%20b.jpg", and other
			// characters pass through as given.
			imageUrl = imageUrl.replaceAll(" ", "%20");
			Picasso.with(newsAdapterContext).load(imageUrl)
					.placeholder(R.drawable.background).error(R.drawable.background).into(holder.ivImage, new Callback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {

						}
					});
		} catch (Exception ex) {
			// Any failure while building the request is logged, and the row keeps whatever image
			// it already showed.
			Log.w("Exception", ex);
		}

	}

	class ViewHolder {

		private TextView mName;
		private ImageView ivImage;
	}
}
