/*
 * Shows a full-screen splash view with no title bar and runs an animation loaded from a resource
 * on it. The activity is its own animation listener and finishes itself when the animation ends.
 * Key presses cannot end it early, because every key event is swallowed.
 */
package com.norvabex.lib.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvabex.source.ResourceIds2;

public class WelcomeActivity extends Activity implements Animation.AnimationListener {

  private Animation animation = null;

  private WelcomeView splashView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    splashView = new WelcomeView(this);

    animation = AnimationUtils.loadAnimation(this, ResourceIds2.resourceId);

    // Fill-after keeps the view at the animation's last frame until finish takes effect, instead
    // of snapping back to its start.
    animation.setFillEnabled(true);
    animation.setFillAfter(true);
    animation.setAnimationListener(this);

    splashView.setAnimation(animation);

    setContentView(splashView);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    finish();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

}
