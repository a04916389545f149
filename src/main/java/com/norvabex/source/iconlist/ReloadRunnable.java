/*
 * Runs on the carousel handler: advances the owner's carousel one slide, then restarts its timer
 * for the next.
 */
package com.norvabex.source.iconlist;

final class ReloadRunnable implements Runnable {
   final CarouselReadyListener holder;

   ReloadRunnable(CarouselReadyListener holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.owner.carousel.showNext();
      this.holder.owner.carousel.timer.start(this.holder.owner.carousel.getDisplayTime() / 1000);
   }
}
