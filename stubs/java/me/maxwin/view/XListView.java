// Stand-in for the pull-to-refresh list widget: a ListView with a pull-down header.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView header;
	private final float threshold;
	private OnRefreshListener listener;
	private boolean enabled, refreshing;
	private float startY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = 60 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(GONE);
		LinearLayout box = new LinearLayout(context);
		box.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(box, null, false);
	}

	public void enablePullRefresh() {
		enabled = true;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		// There is no load-more footer here, unlike XListView, so this only ends a refresh.
		stopRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startY = -1;
			if (!refreshing && header.getVisibility() == VISIBLE) {
				if (action == MotionEvent.ACTION_UP) {
					refreshing = true;
					header.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					header.setVisibility(GONE);
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN || startY < 0) {
			startY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && enabled && !refreshing) {
			header.setText("松开刷新");
			header.setVisibility(getFirstVisiblePosition() == 0 && ev.getY() - startY > threshold ? VISIBLE : GONE);
		}
		return super.onTouchEvent(ev);
	}
}
