/*
 * Shows a searchable list of categories and programme pages. onCreateView inflates a search box
 * above a list, fills allItems from the category-to-page map and from pgList, and binds them
 * through CategoryAdapter. Typing in the search box drives the adapter's filter through
 * SearchTextWatcher, and a tap goes to CategoryItemClickListener, which reads categoryAdapter,
 * listView and selectedPosition from this fragment. The data comes only through the constructor,
 * so those fields are set before the view is created.
 */
package com.norvabex.source.category;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;

import java.util.HashMap;
import java.util.Vector;

@SuppressLint("ValidFragment")
public final class CategoryFragment extends BaseFragment 
{

	 private View rootView;

	 
	 private EditText    searchEdit;
	 /**
	  * Holds only the GridItem wrappers of mapped category pages, in the same order as the first
	  * part of allItems; pgList entries are not added here.
	  */
	 public Vector<GridItem> categoryItems;
	 CategoryAdapter categoryAdapter;
	 TextWatcher searchWatcher = new SearchTextWatcher(this);

	 /**
	  * Holds the content objects the adapter shows, in display order.
	  */
	 private Vector<Object> allItems;
	 
	 ListView  listView; 
	 AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

	
	private Vector resultCategories;
	private Vector pgList;
	private Vector extraList;
	/**
	 * Maps isMount followed by catId to a Vector of GridItem pages, as read in buildItems.
	 */
	private HashMap categoryPgMap;
	public AAGApplication app;

	    public CategoryFragment(Vector resultCategoryList, HashMap mCategoryPgMap, Vector pgList, Vector extraList) 
	    {
	            this.resultCategories = resultCategoryList;
	            
	            this.categoryPgMap = mCategoryPgMap;
	            this.pgList = pgList;
	            this.extraList = extraList;
	    }//End 
		
	    /**
	     * Builds the list in this order: first the pages of each programme category (display type
	     * "1"), in category order, then every pgList entry. allItems and categoryItems must already
	     * be created.
	     */
	    private void buildItems(){
			for (int i = 0; i < resultCategories.size(); i++) {
				// A category with any other display type adds nothing.
				if (((GridItem)resultCategories.get(i)).content.displayType.equals("1")) {
					String type = ((GridItem)resultCategories.get(i)).content.isMount;
					String id = ((GridItem)resultCategories.get(i)).content.catId;
					// The map key is isMount followed by catId; for example, "1" and "15" give
					// "115".
					Vector<GridItem> pg = (Vector)categoryPgMap.get(type+id);
					//The map may hold no pages for this category
					try{ 											
						// A missing key yields null, so the for-each throws NullPointerException;
						// the catch absorbs it and that category adds nothing.
						for (GridItem gItem : pg){
							allItems.add(gItem.content);
							categoryItems.add(gItem);
						}//End for gItem
						
						}catch(NullPointerException nulle){ 
							
						}//End try-catch
		     }//End if	
	    }//End 
	          
	         // pgList entries go into allItems only, so they appear after all category pages.
	         for (int j = 0; j < pgList.size(); j++) {
	            	 allItems.add(((GridItem)pgList.get(j)).content);                      
	         }//End
	    }
	    
	 
	 
		@Override
		@SuppressWarnings("rawtypes")
		public final void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
					    			
		}//End method
	

		@SuppressWarnings({ "unchecked"})
		@Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
 				// The loading indicator stays up until the built view is added at the end of this
 				// method.
 				showLoading();
                super.onCreateView(inflater, container, savedInstanceState);
				
				// Clearing contentLayout first keeps a rebuilt view from being stacked on an
				// earlier one.
				contentLayout.removeAllViews();

				app = (AAGApplication) getActivity().getApplicationContext();
				
                rootView = inflater.inflate(LayoutIds.category_search, null,true);
    			       			
                searchEdit = (EditText)rootView.findViewById(ViewIds.search_edit);
    				searchEdit.requestFocus();
    			
				searchEdit.addTextChangedListener(searchWatcher);
				
				listView = (ListView)rootView.findViewById(ViewIds.category_list);
				
				listView.setOnTouchListener(this.touchListener);
				
				// The lists are recreated on each view creation, so buildItems does not append
				// duplicates to an earlier fill.
				allItems = new Vector<Object>();
				categoryItems = new Vector<GridItem>();
				
				buildItems();
				
    				categoryAdapter = new CategoryAdapter (getActivity());  
    				categoryAdapter.setItems(allItems);

    				listView.setAdapter(categoryAdapter);
    			    listView.setOnItemClickListener(itemClickListener);
    			    
    			    // A non-negative selectedPosition from an earlier tap restores the highlight
    			    // and the scroll position; a negative value leaves the list unselected.
    			    if(selectedPosition>=0){
    			    	listView.setSelection(selectedPosition);
    			    	categoryAdapter.setSelectedPosition(selectedPosition);
    			    }
					
					categoryAdapter.notifyDataSetChanged();
					
					listView.setDividerHeight(0);
					
				contentLayout.addView(rootView);
				hideLoading();
                // contentLayout is returned rather than rootView, because rootView was added
                // inside it.
                return contentLayout;
        }//End method

		 @Override
	  	  public final void onConfigurationChanged(Configuration newConfig){}
		 
		 @Override
		 public final void onLayoutReady() 
		 {
			 
		 }//End method  
		 
  
		
}//End class
