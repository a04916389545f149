/*
 * Supplies the rows of the category list. It holds the full list of FavoriteData entries and a
 * filtered view of that list, shows each filtered entry's title in a recycled row, and highlights
 * one selected row. setItems must be called before the list asks for a count, since both lists
 * start null. CategoryFilter replaces filteredItems on the UI thread and then calls
 * notifyDataSetChanged, so every position used here indexes the filtered list, not items.
 */
package com.norvabex.source.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.FavoriteData;

import java.util.List;

public final class CategoryAdapter extends BaseAdapter implements Filterable
{	
	/**
	 * Full unfiltered list; CategoryFilter reads it as the source for every search.
	 */
	List items         = null;	
	List filteredItems = null;

	private LayoutInflater    inflater;	
	/**
	 * -1 means no row is selected; the value is compared against filtered positions in getView.
	 */
	private int               selectedPosition = -1;
	private CategoryFilter    filter = new CategoryFilter(this);

	public CategoryAdapter(Context context)
	{	
		inflater = LayoutInflater.from(context);
	}//End constructor

		
	public final FavoriteData getItemAt(int position)
	{		    
		return (FavoriteData)filteredItems.get(position);
	}//End method

	
	public final void setItems(List list)
	{		
	   items = list;
	   // Both fields point to the same list until the first filter result arrives, so an adapter
	   // that has not been filtered shows every item.
	   filteredItems = items;
    }//End method

	
	public final void setSelectedPosition(int position) 
	{
	   selectedPosition = position;
	}//End method	
	
	
	public final int getCount() 
    {
		return filteredItems.size();
	}//End method

	public final Filter getFilter() 
	{
		return filter;
		
	}//End method

	
	public final Object getItem(int position) 
	{
		return getItemAt(position);
	}//End method

	public final long getItemId(int position) 
	{
		return position;
	}//End method
	

    public final View getView(int position, View convertView, ViewGroup parent) 
	{
            
		ViewHolder holder;
		if (convertView == null) 
		{
		   convertView = inflater.inflate(LayoutIds.category_item, null);			
		   holder = new ViewHolder();
		   
		   holder.label = (TextView)convertView.findViewById(ViewIds.category_label);
		   
		   // The holder is stored as the view's tag so that a recycled row can skip findViewById.
		   convertView.setTag(holder);			
		}
		else 
		{
		   holder = (ViewHolder)convertView.getTag();
		}//End if-else
		
		
		// Concatenating with "" turns a null title into the text "null" instead of throwing.
		holder.label.setText("" + ((FavoriteData)filteredItems.get(position)).title);
		
		// Recycled rows are reset to black so that a highlight does not carry over to another
		// position.
		if (position == selectedPosition)
		{
			holder.label.setTextColor(Color.parseColor("#DB2774"));
		}
		else
		{
			holder.label.setTextColor(Color.BLACK);
		}	
		
		return convertView;
    }//End method
    
  
}//End class
