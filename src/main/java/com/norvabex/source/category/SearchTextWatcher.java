/*
 * Forwards each change in the search box text to the category adapter's filter, which reruns the
 * title match on every keystroke; the before and after callbacks do nothing.
 */
package com.norvabex.source.category;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{


	 final CategoryFragment outer;
	
	   	SearchTextWatcher(CategoryFragment categoryFragment){
			outer =categoryFragment ;
			
	}
      public final void afterTextChanged(Editable s) {
      }

      public final void onTextChanged(CharSequence s, int start, int before, int count) {
    	  
    	  outer.categoryAdapter.getFilter().filter(s);
    	
      }

      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
	
}//End class
