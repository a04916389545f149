/*
 * Feeds a GridView with GridItem entries, building each cell in one of two layouts chosen by
 * viewMode: 0 inflates the grid item layout, and any other value inflates the list item layout
 * with extra text views. getView handles view recycling and sizing, then bindItem fills the shared
 * texts, colours and thumbnail. Items of type 13 become a fresh DemoAdView instead. Row height
 * depends on the GridView passed to setGridView and on squareItems, and selectedPosition picks the
 * row drawn in the highlight colour.
 */
package com.norvabex.source.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvabex.source.MainActivity;
import com.norvabex.source.ViewIds;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ad.DemoAdView;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;

import java.util.Vector;

public final class GridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Backing list of GridItem objects, read by position in getView and getItem; addAdItem inserts
	 * into it.
	 */
	public Vector items;
	/**
	 * Null until setGridView is called; while it is null, getView sets no row height on the cells.
	 */
	private GridView gridView = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	/**
	 * When true, rows are as tall as a column is wide; otherwise they get a 16:9 height.
	 */
	private boolean squareItems = false;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * 0 selects the grid layout and any other value the list layout; it is loaded from
	 * PlaySettings in the constructor.
	 */
	private int viewMode;

	/**
	 * Looks up the four shared views once per inflated grid cell; getView then stores the holder
	 * as the view's tag.
	 */
	private static void initHolder(ViewHolder holder, View convertView)
	{
		holder.thumbnail = (ImageView) convertView.findViewById(ViewIds.itemImage);
		holder.statusText = (TextView) convertView.findViewById(ViewIds.itemStatus);
		holder.nameText = (TextView) convertView.findViewById(ViewIds.itemName);
		holder.detailText = (TextView) convertView.findViewById(ViewIds.itemDetail);
	}

	/**
	 * Fills both the shared views and the list-only ones; the footer is made grey here, and
	 * bindItem never recolours it.
	 */
	private static void initTextHolder(TextHolder holder, View view)
	{
		holder.thumbnail = (ImageView)view.findViewById(ViewIds.itemImage);
		holder.nameText = (TextView)view.findViewById(ViewIds.itemName);
		holder.detailText = (TextView)view.findViewById(ViewIds.itemDetail);

		holder.statusText = (TextView) view.findViewById(ViewIds.itemStatus);
		holder.titleText = (TextView)view.findViewById(ViewIds.itemTitle);
		holder.countText = (TextView)view.findViewById(ViewIds.itemCount);
		holder.badgeText = (TextView)view.findViewById(ViewIds.itemBadge);
		holder.footerText = (TextView)view.findViewById(ViewIds.itemFooter);
		holder.footerText.setTextColor(Color.GRAY);
	}
	
	/**
	 * Shared binding for both layouts: the highlight colour for the selected position, then status
	 * text, name, detail and thumbnail, with each text view hidden when its text is empty.
	 */
	private void bindItem(ViewHolder holder, GridItem item, int position)
	{
		int selectedColor = Color.parseColor("#DB2774");
		
		if (position == selectedPosition)
		{
			holder.statusText.setTextColor(selectedColor);
			holder.nameText.setTextColor(selectedColor);
			holder.detailText.setTextColor(selectedColor);
		}
		else
		{
			holder.statusText.setTextColor(Color.WHITE);
			holder.nameText.setTextColor(Color.WHITE);
			holder.detailText.setTextColor(Color.WHITE);
		}
		
		// friend items show their request state as the status text
		if (item.itemType == 14)
		{
			// Only states 2 and 3 are handled, and other states keep whatever statusText the item
			// already has. Both cases stretch the status view over the whole cell and write the
			// message into item.content, so it stays on the item after this call.
			switch (item.content.friendState)
			{
				case 2:
					holder.statusText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					item.content.statusText = "Waiting";
					break;
				case 3:
					holder.statusText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					item.content.statusText = (new StringBuilder()).append(item.content.title).append(" add you!").toString();
					break;
			}
		}
		
		// Empty text collapses the view.
		holder.statusText.setText(item.content.statusText);
		if (holder.statusText.getText().toString().length() > 0)
			holder.statusText.setVisibility(View.VISIBLE);
		else
			holder.statusText.setVisibility(View.GONE);
		
		holder.nameText.setText(item.content.title);
		holder.detailText.setText(item.content.infoValue);
		
		if (holder.nameText.getText().toString().length() > 0)
			holder.nameText.setVisibility(View.VISIBLE);
		else
			holder.nameText.setVisibility(View.GONE);
		
		if (holder.detailText.getText().toString().length() > 0)
			holder.detailText.setVisibility(View.VISIBLE);
		else
			holder.detailText.setVisibility(View.GONE);
		
		// A background resource of 0 means none is set, so the drawable named tv is used instead.
		if (item.content.backgroundResId != 0)
			holder.thumbnail.setBackgroundResource(item.content.backgroundResId);
		else
			holder.thumbnail.setBackgroundResource(ResourceUtil.getDrawableId(context, "tv"));
		
		// A non-empty URL is loaded asynchronously with displayOptions, and imageUrl must not be
		// null here. Without a URL, a local resource id is used if it is non-zero.
		if (item.content.imageUrl.length() > 0)
			imageLoader.displayImage(item.content.imageUrl, holder.thumbnail, displayOptions);
		else
			if(item.content.imageResId != 0)
			{
				holder.thumbnail.setImageResource(item.content.imageResId);
				if(item.itemType == 4)
					holder.thumbnail.setPadding(100, 100, 100, 100);
			}
		
		// in list mode these item types show the image only
		if(viewMode == 1)
			if(	item.itemType == 2||
				item.itemType == 1||
				item.itemType == 6||
				item.itemType == 10||
				item.itemType == 11||
				item.itemType == 9||
				item.itemType == 8||
				item.itemType == 12
			)
		{
			holder.statusText.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.GONE);
		}	
	}

	/**
	 * Puts an ad entry (type 13, which getView renders as a DemoAdView) at index 0, moving every
	 * other item one position down.
	 */
	public final void addAdItem()
	{
		GridItem item = new GridItem();
		item.itemType = 13;
		items.insertElementAt(item, 0);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Two near-identical branches: the grid layout with ViewHolder when viewMode is 0, and the
		// list layout with TextHolder otherwise.
		if(viewMode == 0)
		{
			GridItem item = (GridItem)items.elementAt(position);

			ViewHolder viewHolder;
			int rowHeight;
			if(item.itemType == 13)
			{
				// Ad items get a new view each time, and the convertView passed in is discarded
				// rather than reused.
				DemoAdView demoAdView = new DemoAdView((MainActivity)context, 3, -1);
				convertView = demoAdView;
				if(gridView != null)
				{
					// The column width becomes the row height. For example, a 1080-pixel grid with
					// 3 columns gives 360; if rows are not square, 360 / 16 = 22 by integer
					// division, then 22 * 9 = 198.
					rowHeight = gridView.getWidth() / gridView.getNumColumns();
					if(!squareItems)
						rowHeight = rowHeight / 16 * 9;
					demoAdView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
					demoAdView.setId(item.itemId);
				}
			}
			else
			{
				// For a new cell, the layout is inflated without a parent, and the holder is kept
				// in the tag for reuse.
				if(convertView == null)
				{
					viewHolder = new ViewHolder(this);
					convertView = inflater.inflate(LayoutIds.gridItem, null);
					initHolder(viewHolder, convertView);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder)convertView.getTag();
					// A recycled view without a holder tag cannot be bound, so a fresh layout is
					// inflated in its place.
					if(viewHolder == null)
					{
						viewHolder = new TextHolder(this);
						convertView = inflater.inflate(LayoutIds.gridItem, null);
						initHolder(viewHolder, convertView);
						convertView.setTag(viewHolder);
					}
					// Clears the old image and restores the placeholder before binding, so a
					// recycled cell does not show another item's picture while the new one loads.
					viewHolder.thumbnail.setImageResource(android.R.color.transparent);
					viewHolder.thumbnail.setBackgroundResource(ResourceUtil.getDrawableId(context, "tv"));
				}

				if(gridView != null)
				{
					rowHeight = gridView.getWidth() / gridView.getNumColumns();
					if(!squareItems)
						rowHeight = rowHeight / 16 * 9;
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
				}

				bindItem(viewHolder, item, position);
				convertView.setId(item.itemId);
			}
		}
		else
		{
			GridItem item = (GridItem)items.elementAt(position);

			TextHolder textHolder;
			int rowHeight;
			if(item.itemType == 13)
			{
				DemoAdView demoAdView = new DemoAdView((MainActivity)context, 3, -1);
				convertView = demoAdView;
				if(gridView != null)
				{
					rowHeight = gridView.getWidth() / gridView.getNumColumns();
					if(!squareItems)
						rowHeight = rowHeight / 16 * 9;
					demoAdView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
				}
				convertView.setId(item.itemId);
			}
			else
			{
				if(convertView == null)
				{
					textHolder = new TextHolder(this);
					convertView = inflater.inflate(LayoutIds.listItem, null);
					initTextHolder(textHolder, convertView);
					convertView.setTag(textHolder);
				}
				else
				{
					textHolder = (TextHolder)convertView.getTag();
					if(textHolder == null)
					{
						textHolder = new TextHolder(this);
						convertView = inflater.inflate(LayoutIds.listItem, null);
						initTextHolder(textHolder, convertView);
						convertView.setTag(textHolder);
					}
					textHolder.thumbnail.setImageResource(android.R.color.transparent);
					textHolder.thumbnail.setBackgroundResource(ResourceUtil.getDrawableId(context, "tv"));
				}

				if(gridView != null)
				{
					rowHeight = gridView.getWidth() / gridView.getNumColumns();
					// List rows are half as tall: with the same 360-pixel column, 360 / 2 = 180,
					// 180 / 16 = 11, and 11 * 9 = 99 pixels.
					if(!squareItems)
						rowHeight = rowHeight / 2 / 16 * 9;
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
				}

				textHolder.titleText.setText(item.content.title);
				textHolder.countText.setText(item.content.infoLabel);
				textHolder.badgeText.setText(item.content.infoValue);
				textHolder.footerText.setText(item.content.summary);
				// The count label is shown only alongside a non-empty badge value, and the two are
				// hidden together.
				if(textHolder.badgeText.getText() != null && textHolder.badgeText.getText().length() > 0)
				{
					textHolder.badgeText.setVisibility(View.VISIBLE);
					textHolder.countText.setVisibility(View.VISIBLE);
				}
				else
				{
					textHolder.badgeText.setVisibility(View.GONE);
					textHolder.countText.setVisibility(View.GONE);
				}

				// bindItem does not touch titleText, so the title colour is set here: the
				// highlight colour when selected, black otherwise.
				bindItem(textHolder, item, position);
				
				if(position == selectedPosition)
					textHolder.titleText.setTextColor(Color.parseColor("#DB2774"));
				else
					textHolder.titleText.setTextColor(Color.BLACK);
				
				convertView.setId(item.itemId);
			}
		}
		
		return convertView;
	}

	/**
	 * The context must also be a MainActivity, because getView casts it when building ad cells.
	 */
	public GridAdapter(Context context, Vector items)
	{
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		// Images are downsampled by an integer factor, decoded as RGB_565 (2 bytes per pixel
		// instead of 4), and cached in memory and on disk. The tv drawable is shown while loading,
		// for empty URLs and on failure.
		displayOptions = (new DisplayImageOptions.Builder())
							.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
							.bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
							.showImageOnLoading(ResourceUtil.getDrawableId(context, "tv"))
							.showImageForEmptyUri(ResourceUtil.getDrawableId(context, "tv"))
							.showImageOnFail(ResourceUtil.getDrawableId(context, "tv"))
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.build();
		viewMode = PlaySettings.getViewModeState(context);
	}	
	
	/**
	 * Only stores the index; rows already on screen keep their colours until getView binds them
	 * again.
	 */
	public final void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}
	
	public final void setGridView(GridView gridView)
	{
		this.gridView = gridView;
	}
	
	/**
	 * Forces the grid layout for later getView calls.
	 */
	public final void resetViewMode()
	{
		viewMode = 0;
	}
	
	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// A position past the end returns null instead of throwing, but a negative position still
		// throws from Vector.get.
		if (position < items.size())
			return items.get(position);
		else
			return null;
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are positions, so they change when addAdItem shifts the list.
		return position;
	}
	
	/**
	 * Also switches to the grid layout by setting viewMode to 0.
	 */
	public final void enableSquareItems()
	{
		squareItems = true;
		viewMode = 0;
	}
}
