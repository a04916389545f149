/*
 * Reacts to banner-ad load results for the owner's Hodo ad view: a loaded banner is attached to
 * the captured page layout and made visible, while a failure hides the view.
 */
package com.norvabex.source.banner;

import android.view.View;
import android.widget.RelativeLayout;

import com.alteto.listener.HodoADListener;

final class BannerAdListener implements HodoADListener {
    final RelativeLayout layout;
    final BannerView owner;
    final RelativeLayout.LayoutParams params;

    BannerAdListener(BannerView owner, RelativeLayout layout, RelativeLayout.LayoutParams params) {
        this.owner = owner;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public final void onBannerChange() {
    }

    @Override
    public final void onFailed(String msg) {
        owner.hodoAdView.setVisibility(View.GONE);
    }

    @Override
    public final void onGetBanner() {
        // The layout and params are the ones captured when the ad view was first created, because
        // the listener is set only at that moment.
        layout.addView(owner.hodoAdView, params);
        owner.hodoAdView.setVisibility(View.VISIBLE);
    }
}
