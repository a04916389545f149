/*
 * Runs BaseFragment's UI work for the numbered messages it posts. Code 1 shows a loading dialog
 * and 2 dismisses it. Code 3 calls onLoadData and 6 calls onLayoutReady. Code 4 dismisses loading
 * and shows a non-cancelable error dialog whose retry button calls onLoadFailed. Dialog steps
 * check that the fragment still has an activity, and all but the error dialog itself also check
 * that it is not finishing.
 */
package com.norvabex.source;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FragmentHandler extends Handler {
	WeakReference<BaseFragment> fragmentRef;

	FragmentHandler(BaseFragment fragment) {
		fragmentRef = new WeakReference<BaseFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseFragment fragment = fragmentRef.get();
		// A message that outlives its fragment finds no fragment and does nothing.
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		case 1:// showLoading
			// A loading dialog already showing is kept, so repeated showLoading calls stack no
			// dialogs.
			if (fragment.loadingDialog == null || !fragment.loadingDialog.isShowing()) {
				if (fragment.getActivity() != null) {
					if (!fragment.getActivity().isFinishing()) {
						fragment.loadingDialog = ProgressDialog
								.show(fragment.getActivity(), "", "讀取中,請稍後...");
					}
				}
			}
			break;
		case 2:// hideLoading
			if (fragment.loadingDialog != null && fragment.getActivity() != null) {
				if (!fragment.getActivity().isFinishing()) {
					if (fragment.loadingDialog.isShowing()) {
						fragment.loadingDialog.dismiss();
					}
				}
			}
			break;
		case 3:// loadData
			fragment.onLoadData();
			break;
		case 6:// onLayoutReady
			fragment.onLayoutReady();
			break;
		case 4:// showNetworkError
			if (fragment.loadingDialog != null && fragment.getActivity() != null) {
				if (!fragment.getActivity().isFinishing()) {
					if (fragment.loadingDialog.isShowing()) {
						fragment.loadingDialog.dismiss();
					}
				}
			}
			if (fragment.getActivity() != null) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());

				ConnectivityManager connectivityManager = (ConnectivityManager) fragment.getActivity().getSystemService(fragment.getActivity().CONNECTIVITY_SERVICE);
				NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();

				// Picks the text from the active network. Connected, available and not failover
				// suggests a server-side problem. Connected but otherwise asks the user to check
				// the network. No active or connected network asks the user to connect.
				if (networkinfo != null && networkinfo.isConnected()) {
					if (networkinfo.isAvailable() && !networkinfo.isFailover()) {
						alertDialogBuilder.setMessage("取得資料失敗！\r\n抱歉! 系統維護中 請稍後再使用本服務");
					} else {
						alertDialogBuilder.setMessage("取得資料失敗！\r\n目前網路無法使用，請檢查網路狀態");
					}
				} else {
					alertDialogBuilder.setMessage("取得資料失敗！\r\n請連網以顯示內容");
				}

				alertDialogBuilder.setPositiveButton("確認", new NoopClickListener(
						fragment));
				alertDialogBuilder.setNegativeButton("重試", new RetryClickListener(
						fragment));

				// Not cancelable, so the user must press confirm, which does nothing, or retry.
				alertDialogBuilder.setCancelable(false).create().show();
			}

			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
