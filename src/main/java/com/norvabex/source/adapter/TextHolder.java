/*
 * Adds the four extra text views that list-mode rows fill in getView.
 */
package com.norvabex.source.adapter;

import android.widget.TextView;

public final class TextHolder extends ViewHolder
{
	public TextView badgeText;
	public TextView footerText;
	public TextView countText;
	public TextView titleText;

	public TextHolder(GridAdapter adapter)
	{
		super(adapter);
	}
}
