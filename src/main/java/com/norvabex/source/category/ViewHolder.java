/*
 * Caches a category row's label view so that recycled rows can skip findViewById.
 */
package com.norvabex.source.category;

import android.widget.TextView;

final class ViewHolder
{
	TextView   label;	
}
