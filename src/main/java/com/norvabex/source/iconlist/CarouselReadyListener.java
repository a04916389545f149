/*
 * On each slide-timer timeout, posts a ReloadRunnable to the owner's carouselHandler, unless the
 * owner has no carousel yet.
 */
package com.norvabex.source.iconlist;

import com.norvabex.source.banner.SlideTimerListener;

final class CarouselReadyListener implements SlideTimerListener {
   final IconGridFragment owner;

   CarouselReadyListener(IconGridFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onTimeout() {
      if(this.owner.carousel != null) {
         this.owner.carouselHandler.post(new ReloadRunnable(this));
      }

   }
}
