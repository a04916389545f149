/*
 * Binds drawer group rows for a list view and inflates each group's children as extra rows inside
 * the group row's child container. The group chosen through setSelectedGroup is highlighted and
 * shows or hides its children by the childrenShown toggle, while every other group keeps its
 * children hidden. A tap on a child goes through ChildClickListener to the listener. That listener
 * is the activity passed to the constructor, cast to OnChildSelectListener, so the activity must
 * implement it. The highlighted child is read from the stored sort state each time the children
 * are bound.
 */
package com.norvabex.source.drawer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;

import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter 
{

	private ArrayList groups;
    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no group is selected, so at first no row matches its position.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private boolean childrenShown = false;
    
    OnChildSelectListener listener;
    
    public DrawerAdapter(Context c, Activity activity, ArrayList data)
    {
    	context = c;
    	groups = data;
    	inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The cast throws ClassCastException at construction if the activity does not implement
    	// OnChildSelectListener.
    	listener = (OnChildSelectListener)activity;
    }
    
    /**
     * Looks up the row's views and starts with the icon invisible and the arrow and children gone,
     * so getView only has to turn on what each group needs.
     */
    private static void bindViews(ViewHolder holder, View row)
    {
    	holder.container = ((LinearLayout) row.findViewById(ViewIds.itemLayout));
    	holder.title = ((TextView) row.findViewById(ViewIds.itemTitle));
    	holder.icon = ((ImageView) row.findViewById(ViewIds.itemIcon));
    	holder.icon.setVisibility(View.INVISIBLE);
    	holder.arrow = ((ImageView) row.findViewById(ViewIds.itemArrow));
    	holder.arrow.setVisibility(View.GONE);
    	holder.childContainer = ((LinearLayout) row.findViewById(ViewIds.childLayout));
    	holder.childContainer.setVisibility(View.GONE);
    }
    
    public final int getSelectedChild()
    {
    	return selectedChild;
    }
    
    public final void setSelectedGroup(int idx)
    {
    	// Selecting the selected group again opens or closes its children; another group opens.
    	childrenShown = idx != selectedGroup || !childrenShown;
    	// Trace from -1 with children hidden: selecting 2 shows them, selecting 2 again hides
    	// them, a third time shows them, and selecting 5 then shows group 5's children.
    	selectedGroup = idx;
    }
    
    public final void setSelectedChild(int idx)
    {
    	selectedChild = idx;
    }
    
    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int pos) {
        return (DrawerItem) groups.get(pos);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup parent)
    {
    	final ViewHolder holder;
    	// A new row gets a holder stored as its tag. A recycled row reuses that holder and is
    	// reset, because its children are rebuilt on every bind.
    	if (v == null)
    	{
        	holder = new ViewHolder(this, (byte) 0);
        	
        	v = inflater.inflate(LayoutIds.drawerItem, null);
        	
        	bindViews(holder, v);
        	
        	holder.icon.setVisibility(View.VISIBLE);
        	
        	v.setTag(holder);
    	}
        else
        {
        	holder = (ViewHolder) v.getTag();
        	holder.arrow.setVisibility(View.GONE);
        	holder.childContainer.removeAllViews();
        }
    	
        DrawerItem group = (DrawerItem) groups.get(position);
        holder.title.setText(group.label);
        // The container id holds the row's position and is read by ChildClickListener at click
        // time, so a recycled row reports the group it is bound to now.
        holder.container.setId(position);
        
        if (group.children.size() > 0)
        {
        	holder.arrow.setVisibility(View.VISIBLE);
        	
        	for(int i = 0;i < group.children.size();i++)
        	{
        		DrawerItem child = (DrawerItem)group.children.get(i);
        		
        		ViewHolder childHolder = new ViewHolder(this, (byte) 0);
            	
        		View childview = inflater.inflate(LayoutIds.drawerItem, null);
            	
        		bindViews(childHolder, childview);
            	childHolder.title.setText(child.label);
            	// A child's id is its index within the group and forms the second half of the
            	// click string.
            	childHolder.container.setId(i);
            	
            	childHolder.container.setOnClickListener(new ChildClickListener(this, holder));
            	
            	// The sort state is reloaded for each child, so a value set through
            	// setSelectedChild is replaced on every bind. The child whose index matches gets
            	// the highlight color.
            	selectedChild = PlaySettings.getSortState(context);
            	if (selectedChild == i)
            	{
            		childHolder.title.setTextColor(0xFF8EC31E);
            	}
            	else
            	{
            		childHolder.title.setTextColor(0xFFFFFFFF);
            	}
        		
            	holder.childContainer.addView(childview);
        	}
        }
        
        // Only the selected group can show its children, and only while childrenShown is true and
        // it has children.
        if(selectedGroup == position)//set select indicator
    	{
    		holder.icon.setImageResource(ResourceUtil.getDrawableId(context, "drawer_left_selected"));
    		holder.title.setTextColor(0xFF8EC31E);
    		// The children show as the last selection left them, however often the row is bound.
    		if (holder.childContainer.getChildCount()>0)
    		{
	    		if (childrenShown)
	    		{
	    			holder.childContainer.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			holder.childContainer.setVisibility(View.GONE);
	    		}
    		}
    	}
    	else
    	{
    		holder.icon.setImageResource(ResourceUtil.getDrawableId(context, "drawer_left"));
    		holder.title.setTextColor(0xFFFFFFFF);
    		// Every other group collapses.
    		holder.childContainer.setVisibility(View.GONE);
    	}
        
        
        return v;
    }

    
}
