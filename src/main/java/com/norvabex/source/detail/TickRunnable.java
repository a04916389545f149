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
		owner.owner.bannerView.tick();
		new StringBuilder("get time ").append(owner.owner.bannerView.getElapsedMillis() / 1000);
		// Integer division gives whole seconds only, e.g. 2500 ms shows as 2.
		owner.owner.bannerView.timer.setSeconds(owner.owner.bannerView.getElapsedMillis() / 1000);
	}
}
