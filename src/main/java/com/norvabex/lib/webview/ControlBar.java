/*
 * Builds a black bar holding a centered row of five image buttons: close, back, forward, reload
 * and more, with view ids 1 to 5. All five share one click listener that forwards the tapped view
 * to the public listener field, and the receiver uses the view id to tell the buttons apart.
 * refresh rebuilds the whole row, looking the drawables up by name again.
 */
package com.norvabex.lib.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvabex.source.util.ResourceUtil;

/**
 * WebView control bar
 */
public final class ControlBar extends RelativeLayout {

	private LinearLayout buttonContainer;
	private DisplayMetrics displayMetrics;
	private Context        context;

	public OnBarButtonClickListener listener;
	
	public ControlBar(Context context) {
		super(context);
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
		buttonContainer = new LinearLayout(context);
		LayoutParams fullParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonContainer.setLayoutParams(fullParams);
		buttonContainer.setGravity(Gravity.CENTER);
		addView(buttonContainer);
		buildButtons();
		this.setBackgroundColor(Color.BLACK);
	}
	
	private void buildButtons() {
		// Sizes are in dp and are scaled by screen density. For example, at density 2 the padding
		// is 10 px and the button height is 90 px. The row is cleared first so that refresh can
		// call this again without doubling the buttons.
		int buttonPadding = (int)(5 * displayMetrics.density);

		//移除所有按鈕
		buttonContainer.removeAllViews();
		ImageView button = null;
		// button height
		int btnHeight = (int)(45 * displayMetrics.density);
		// CLOSE
		button = new ImageView(this.context);
		// ControlBarEventListener switches on the ids 1 to 5, so renumbering a button here means
		// changing that switch too.
		button.setId(1);
		button.setOnClickListener(this.clickListener);
		// Each button is a fifth of the screen width, so the five together span it; on a 1080 px
		// wide screen each is 216 px.
		button.setLayoutParams(new LayoutParams(displayMetrics.widthPixels / 5, btnHeight));
		button.setImageResource(ResourceUtil.getDrawableId(this.context, "webview_x"));
		button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		buttonContainer.addView(button);
		
		// BACK
		button = new ImageView(this.context);
		button.setId(2);
		button.setOnClickListener(this.clickListener);
		button.setLayoutParams(new LayoutParams(displayMetrics.widthPixels / 5, btnHeight));
		button.setImageResource(ResourceUtil.getDrawableId(this.context, "webview_pre"));
		button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		buttonContainer.addView(button);
		
		// FORWARD
		button = new ImageView(this.context);
		button.setId(3);
		button.setOnClickListener(this.clickListener);
		button.setLayoutParams(new LayoutParams(displayMetrics.widthPixels / 5, btnHeight));
		button.setImageResource(ResourceUtil.getDrawableId(this.context, "webview_nex"));
		button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		buttonContainer.addView(button);
		
		// RELOAD
		button = new ImageView(this.context);
		button.setId(4);
		button.setOnClickListener(this.clickListener);
		button.setLayoutParams(new LayoutParams(displayMetrics.widthPixels / 5, btnHeight));
		button.setImageResource(ResourceUtil.getDrawableId(this.context, "webview_reload"));
		button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		buttonContainer.addView(button);
		
		// MORE
		button = new ImageView(this.context);
		button.setId(5);
		button.setOnClickListener(this.clickListener);
		button.setLayoutParams(new LayoutParams(displayMetrics.widthPixels / 5, btnHeight));
		button.setImageResource(ResourceUtil.getDrawableId(this.context, "webview_more"));
		button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		buttonContainer.addView(button);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor calls buildButtons and attaches it to each button.
	 */
	View.OnClickListener clickListener = new ControlBarClickListener(this);
	
	public void refresh(){
		buildButtons();
	}
}
