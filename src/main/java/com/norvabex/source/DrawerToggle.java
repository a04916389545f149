/*
 * Drawer toggle for MainActivity. When the drawer closes after adShown was set, it maps the
 * selected drawer row to a category index and queues it. When the drawer opens, it rounds the fb
 * image once after a login and hides the soft keyboard.
 */
package com.norvabex.source;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DrawerToggle extends ActionBarDrawerToggle {
  final MainActivity mainActivity;

  DrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerlayout, int i, int j, int k) {
    super(activity, drawerlayout, i, j, k);
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onDrawerClosed(View view) {
    super.onDrawerClosed(view);
    if (mainActivity.adShown) {
      int i = mainActivity.selectedDrawerRow;
      // Shifts by the size difference; for example, selectedDrawerRow 5 with 7 nav and 5 category
      // items gives 3.
      if (mainActivity.categoryItems.size() != mainActivity.navItems.size())
        i -= mainActivity.navItems.size() - mainActivity.categoryItems.size();
      // A negative index, meaning a row above the first category, queues nothing, but adShown is
      // reset either way.
      if (i >= 0)
        mainActivity.setPendingCategory(i);
      mainActivity.adShown = false;
    }
  }

  @Override
  public final void onDrawerOpened(View view) {
    super.onDrawerOpened(view);
    // Clearing fbLoggedIn here makes the rounding run once per login.
    if (mainActivity.fbLoggedIn) {
      mainActivity.fbLoggedIn = false;
      MainActivity.makeRound(mainActivity.fbImageView);
    }
    InputMethodManager inputMethodManager = (InputMethodManager)mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
  }
}
