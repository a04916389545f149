/*
 * Callback for offering a set of sources from a fragment.
 */
package com.norvabex.source.videolist;

import com.norvabex.source.BaseFragment;

import java.util.Vector;

public interface SourceChooser
{

	public void onChooseSource(BaseFragment fragment, Vector sources);

}
