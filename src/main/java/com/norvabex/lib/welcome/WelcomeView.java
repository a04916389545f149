/*
 * Splash layout: a background drawable looked up by name, with a logo image centred over it at its
 * natural size.
 */
package com.norvabex.lib.welcome;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvabex.source.util.ResourceUtil;

public final class WelcomeView extends RelativeLayout {
  Context context;

  ImageView logoView;

  public WelcomeView(Context cxt) {
    super(cxt);
    context = cxt;

    setBackgroundResource(ResourceUtil.getDrawableId(context, "welcome_bg"));

    logoView = new ImageView(context);
    // Gives the logo the fixed id 13; any lookup or layout rule using that id reaches this view.
    logoView.setId(13);
    logoView.setBackgroundResource(ResourceUtil.getDrawableId(context, "welcome_icon"));
    RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    logoParams.addRule(CENTER_IN_PARENT);
    addView(logoView, logoParams);
  }
}
