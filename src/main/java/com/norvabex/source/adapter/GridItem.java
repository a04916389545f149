/*
 * Data for one adapter cell: a type code that picks how GridAdapter renders it, its FavoriteData
 * content, listeners and a rotation index.
 */
package com.norvabex.source.adapter;

import android.view.View;

import java.util.Vector;

public final class GridItem
{
	public int itemType;
	public FavoriteData content;
	public View view;
	public int itemId;
	public int rotationIndex;
	int flag;
	public android.view.View.OnClickListener clickListener;
	public android.view.View.OnLongClickListener longClickListener;
	public int selectedIndex;
	
	/**
	 * Cycles rotationIndex through content.rotationValues and wraps to 0: with 3 values it goes 0,
	 * 1, 2, 0. With no list, it does nothing.
	 */
	public final void advanceRotation()
	{
		if(content.rotationValues != null)
		{
			if(rotationIndex < content.rotationValues.size() - 1)
				rotationIndex++;
			else
				rotationIndex = 0;
		}
	}
	
	public final void addRotationValue(int value)
	{
		if(content.rotationValues == null)
			content.rotationValues = new Vector<Integer>();
		
		content.rotationValues.add(value);
	}

	public GridItem()
	{
		content = new FavoriteData();
		rotationIndex = 0;
		flag = 0;
		clickListener = null;
		longClickListener = null;
		selectedIndex = -1;
	}
}
