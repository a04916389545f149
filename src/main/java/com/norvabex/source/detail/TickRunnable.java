/*
 * Advances the owning fragment's banner one slide, then restarts its timer with the display time
 * divided by 1000.
 */
package com.norvabex.source.detail;

final class TickRunnable implements Runnable
{
	final TickListener owner;
	
	TickRunnable(TickListener tickListener)
	{
		owner = tickListener;
	}

	@Override
	public final void run()
	{
		owner.owner.bannerView.showNext();
		owner.owner.bannerView.timer.start(owner.owner.bannerView.getDisplayTime() / 1000);
	}
}
