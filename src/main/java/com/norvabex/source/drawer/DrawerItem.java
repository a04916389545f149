/*
 * A drawer entry: a label, an opaque payload, and its child entries.
 */
package com.norvabex.source.drawer;

import java.util.Vector;

public final class DrawerItem 
{

	public String label = "";
	public Object payload;
	public Vector children= new Vector();
	
}
