/*
 * Handles taps on the category list. It marks the tapped row as selected in both the fragment and
 * the adapter, hides the soft keyboard, and then opens a detail fragment for the tapped item
 * through MainActivity. It reads CategoryFragment's listView, categoryAdapter and selectedPosition
 * directly, so it works only after the fragment's view has been created.
 */
package com.norvabex.source.category;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.pgContent.PgFragment;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener
{

	 final CategoryFragment outer;
		CategoryItemClickListener(CategoryFragment categoryFragment){
		outer =categoryFragment ;
	}
		   public final void onItemClick(AdapterView list, View view, int position, long id) 
		   {
						
		        // The position indexes the filtered list, so after a search the stored
		        // selectedPosition counts filtered rows, which is also what the adapter compares
		        // in getView.
		        outer. selectedPosition = position;
				if(outer.selectedPosition>=0){
					outer.listView.setSelection(outer.selectedPosition);
					outer.categoryAdapter.setSelectedPosition(outer.selectedPosition);
				}
				outer.categoryAdapter.notifyDataSetChanged();
				InputMethodManager inputManager = (InputMethodManager) outer.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard that the search box's focus request may have opened; flag 0
				// gives the default behaviour.
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				
				BaseFragment fragment = null;
				
				// getItemAt reads the filtered list, so the item matches the row the user saw.
				FavoriteData gridItem = outer.categoryAdapter.getItemAt(position);						
				
				// Mode "1" opens PgFragment and "3" or "4" opens ArticleDetailFragment, each
				// wrapping the item in a new GridItem. Any other mode opens nothing.
				if(gridItem.mode.equals("1")){
					fragment = new PgFragment();
					GridItem gi = new GridItem();
					gi.content = gridItem;
					((PgFragment)fragment). pageType=gi ;
				}else if(gridItem.mode.equals("3") || gridItem.mode.equals("4")){
					fragment = new ArticleDetailFragment();
					GridItem gi = new GridItem();
					gi.content = gridItem;
					((ArticleDetailFragment)fragment). pageType=gi ;
					
				}
				
				// An item of any other mode leaves the screen unchanged except for the highlight.
				if (fragment != null){
					MainActivity mainActivity = (MainActivity) outer.getActivity();
					mainActivity.pushFragment(fragment);
				}
				
									
		   }//End method
		
}//End class
