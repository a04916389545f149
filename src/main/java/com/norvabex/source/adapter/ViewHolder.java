/*
 * Caches one cell's image and three text views so getView and bindItem avoid repeated findViewById
 * lookups.
 */
package com.norvabex.source.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	final GridAdapter adapter;
	public ImageView thumbnail;
	public TextView statusText;
	public TextView nameText;
	public TextView detailText;
	
	public ViewHolder(GridAdapter adapter)
	{
		this.adapter = adapter;
	}
}
