/*
 * Filters the category adapter by a case-insensitive substring match on each item's title. The
 * matches are built on the filter's worker thread and then handed to the adapter on the UI thread,
 * where they replace its filtered list.
 */
package com.norvabex.source.category;

import android.widget.Filter;

import com.norvabex.source.adapter.FavoriteData;

import java.util.ArrayList;
import java.util.List;

final class CategoryFilter extends Filter
{

	 final CategoryAdapter adapter;
     CategoryFilter(CategoryAdapter categoryAdapter)
	 {
		 super();
		 adapter = categoryAdapter;
	 }
     
     final protected Filter.FilterResults performFiltering(CharSequence constraint)
     {
	      // An empty constraint matches every title, since every string contains the empty string;
	      // for example, "Ne" becomes "ne" and keeps both "News" and "Renew".
	      String filterString = constraint.toString().toLowerCase();
	      
	      FilterResults results = new FilterResults();
	      
	      List       allItems = adapter.items;
	      int        count    = allItems.size();
	      ArrayList<Object> outputItemList = new ArrayList<Object>(count);
	      FavoriteData filterItem;
	      for (int i = 0; i < count; i++) 
	      {
	    	  filterItem = (FavoriteData)allItems.get(i);
	    	  // A null title is treated as empty, so it matches only an empty search.
	    	  if ((filterItem.title == null ? "" : filterItem.title).toLowerCase().contains(filterString)) 
	    	  {
	    		  outputItemList.add(allItems.get(i));
	    	  }//End if	    	
	      }//End for
	      results.values = outputItemList;
	      results.count = outputItemList.size();
	      
	      return results;
      }//End method
      
      
      @SuppressWarnings("unchecked")
	final protected void publishResults(CharSequence constraint, FilterResults results) 
	  {
    	  // The adapter's full list is left untouched and only the displayed list is swapped, so
    	  // later searches still start from all items.
    	  adapter.filteredItems = (ArrayList) results.values;
    	  adapter.notifyDataSetChanged();
      }//End method

      
}//End class
