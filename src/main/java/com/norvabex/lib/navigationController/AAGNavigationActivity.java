/*
 * Hosts a stack of fragments in one container view. Subclasses set the container with
 * setContainerId. After that, replaceFragment swaps the shown fragment without history, while
 * pushFragment swaps it and records a back-stack entry that popFragment or popAllFragments undo.
 * Every transaction commits allowing state loss, and onSaveInstanceState writes nothing, so no
 * fragment state goes into the saved bundle. The back key with an empty back stack opens a
 * non-cancelable dialog whose buttons either finish the activity or cancel the dialog.
 */
package com.norvabex.lib.navigationController;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class AAGNavigationActivity extends FragmentActivity {

	/**
	 * View id that every replace and push targets; it holds the int default 0 until setContainerId
	 * runs, so that call must come before any fragment is shown.
	 */
	protected int containerId;

	public AAGNavigationActivity() {
	}

	protected final void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("").setCancelable(false).setMessage("確定退出嗎?")
				.setPositiveButton("退出", new FinishClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	protected final void setContainerId(int id) {
		this.containerId = id;
	}

	/**
	 * No back-stack entry is added, so the back key cannot return to the fragment being replaced.
	 */
	public final void replaceFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(this.containerId, fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides the soft keyboard of the focused view before popping, so it is not left over the
	 * revealed fragment; popBackStack runs asynchronously and undoes one push.
	 */
	public final void popFragment() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack();
	}

	public final void pushFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(this.containerId, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public final void popAllFragments() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public final boolean isBackStackEmpty() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			return false;
		}
		return true;
	}

	public final Fragment getCurrentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// The fragment now shown in the container (getFragments() keeps empty slots after a replace).
		return fm.findFragmentById(containerId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key with nothing to pop shows the exit dialog and reports the key as
		// unhandled; other keys, and back with entries, get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.isBackStackEmpty()) {
			showExitDialog();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
