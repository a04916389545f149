/*
 * Reports a tapped drawer child to the adapter's listener as a single id string.
 */
package com.norvabex.source.drawer;

import android.view.View;

final class ChildClickListener implements View.OnClickListener
{
	final DrawerAdapter adapter;
	final ViewHolder holder;
	
	ChildClickListener(DrawerAdapter drawerAdapter, ViewHolder viewHolder)
	{
		adapter = drawerAdapter;
		holder = viewHolder;
	}

	@Override
	public final void onClick(View v)
	{
		// The group row's id is followed by the child's id, both as decimal text: group 2 and
		// child 3 give "23".
		String data = String.valueOf(holder.container.getId())+String.valueOf(v.getId());
		adapter.listener.onChildSelected(data);
	}
	
}
