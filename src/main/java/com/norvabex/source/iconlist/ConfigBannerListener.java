/*
 * Ad listener for the ad column built after a rotation; every callback is empty, so banner
 * changes, failures and loads are ignored.
 */
package com.norvabex.source.iconlist;

import com.alteto.listener.HodoADListener;

final class ConfigBannerListener implements HodoADListener {
   final IconGridFragment owner;

   ConfigBannerListener(IconGridFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onBannerChange() {
   }

   @Override
   public final void onFailed(String error) {
   }

   @Override
   public final void onGetBanner() {
   }
}
