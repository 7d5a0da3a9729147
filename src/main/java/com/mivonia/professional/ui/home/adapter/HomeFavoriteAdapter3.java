/*
 * Lists favorites as rows built from five parallel string lists that are all read at the same
 * position, with a header above the first row of each run of equal types. The first getView call
 * maps the positions where a run starts to their header text, and later calls reuse that map to
 * fill rows. A click packs the row's URL, name and type into a Favorite1Items, saves it through
 * StorageUtil under "Favorite3" and pops the fragment back stack.
 */
package com.mivonia.professional.ui.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.utils.StorageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFavoriteAdapter3 extends ArrayAdapter<String> 
{
	/**
	 * Every list is read by row position, so each must be at least as long as the item list, which
	 * sets the row count.
	 */
	private List<String> homefavAdapter3ItemList,homefavAdapter3UrlList,homefavAdapter3SectionList,homefavAdapter3CategoryList,homefavAdapter3TypeList;
	private Activity homefavAdapter3Context;
	private Map<Integer, String> homefavAdapter3TitleMap;
	private LayoutInflater homefavAdapter3Inflater;
	private StorageUtil homefavAdapter3Store;

	public HomeFavoriteAdapter3(final Activity context, final List<String> itemname,final List<String> urlname, final List<String> sectionname,
			final List<String> categoryname,final List<String> typename) 
	{
		super(context, R.layout.home_fav_item_row, itemname);
		this.homefavAdapter3ItemList = itemname;
		this.homefavAdapter3UrlList = urlname;
		this.homefavAdapter3SectionList = sectionname;
		this.homefavAdapter3CategoryList = categoryname;
		this.homefavAdapter3TypeList = typename;
		this.homefavAdapter3Context = context;
		this.homefavAdapter3Inflater = (LayoutInflater) homefavAdapter3Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A failure here is only printed, and the store stays null.
		try
		{
			homefavAdapter3Store = StorageUtil.getInstance(homefavAdapter3Context.getApplicationContext());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	} 

	@Override
	public int getCount() {
		if (this.homefavAdapter3ItemList != null) 
		{
			return this.homefavAdapter3ItemList.size();
		}
		else
			return 0;
	}

	class ViewHolder 
	{

		private TextView mTopicname, sectionTitleText, mTypename;
		private LinearLayout mLLFavItem;
	}

	@SuppressLint({ "UseSparseArrays", "SetTextI18n" })
	@NonNull
	@Override
	public View getView(final int position, View view, @NonNull ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {

			view = homefavAdapter3Inflater.inflate(R.layout.home_fav_item_row, parent, false);
			holder = new ViewHolder();

			holder.mTopicname = view.findViewById(R.id.mTopicname);
			holder.sectionTitleText = view.findViewById(R.id.sectionTitleText);
			holder.mTypename = view.findViewById(R.id.mType);
			holder.mLLFavItem = view.findViewById(R.id.mLLFavItem);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Built on the first call only. Example: types "Medical Topics", "Medical Topics",
		// "Resources" give {0: "Medical Topics", 2: "Resources"}. Case is ignored, so "resources"
		// after "Resources" starts no new header.
		if (homefavAdapter3TitleMap == null)
		{
			String type = "";
			homefavAdapter3TitleMap = new HashMap<Integer, String>();
			for (int i = 0; i<homefavAdapter3TypeList.size(); i++)
			{
				if(!type.equalsIgnoreCase(homefavAdapter3TypeList.get(i)))
				{
					homefavAdapter3TitleMap.put(i, homefavAdapter3TypeList.get(i));
					type = homefavAdapter3TypeList.get(i);
				}
			}
		}

		holder.mTopicname.setText(homefavAdapter3ItemList.get(position));

		String category = homefavAdapter3CategoryList.get(position);
		// Audio categories keep only the text before the first slash, e.g. "Audios/Heart" becomes
		// "Audios".
		if(category.contains("Audios") && category.contains("/"))
		{
			category = category.substring(0,category.indexOf("/"));
		}

		// Both branches set visibility because a recycled row may still show a header from its
		// previous position.
		if (homefavAdapter3TitleMap.containsKey(position))
		{
			holder.sectionTitleText.setVisibility(View.VISIBLE);
			holder.sectionTitleText.setText(homefavAdapter3TitleMap.get(position));
		}
		else
		{
			holder.sectionTitleText.setVisibility(View.GONE);
		}

		// Medical topics show the section and the untrimmed category, e.g. "Cardiology -
		// Guidelines"; other types show the possibly trimmed category.
		if(homefavAdapter3TypeList.get(position).equals("Medical Topics"))
		{
			holder.mTypename.setText((homefavAdapter3SectionList.get(position) +" - "+ homefavAdapter3CategoryList.get(position)));
		}
		else
		{
			holder.mTypename.setText(category);
		}

		holder.mLLFavItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Favorite1Items mFI = new Favorite1Items();
				mFI.setUrl(homefavAdapter3UrlList.get(position));
				mFI.setName(homefavAdapter3ItemList.get(position));
				// The category set here is overwritten below: the saved type is the row's type,
				// except that rows of type "Resources" save their category instead.
				mFI.setType(homefavAdapter3CategoryList.get(position));
				if(!homefavAdapter3TypeList.get(position).equals("Resources"))
					mFI.setType(homefavAdapter3TypeList.get(position));
				else
					mFI.setType(homefavAdapter3CategoryList.get(position));
				// The choice is handed on through storage, and popping the back stack then leaves
				// this screen.
				homefavAdapter3Store.putObject("Favorite3",mFI);
				homefavAdapter3Context.getFragmentManager().popBackStack();
			}
		});
		return view;
	}
}
