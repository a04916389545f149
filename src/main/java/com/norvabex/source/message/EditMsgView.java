/*
 * Builds the message screen's layout in code over a translucent black background. A black input
 * bar is pinned to the bottom, with a text field on the left and a send button on the right, and a
 * transparent-divider list sits above the bar. All three constructors run the same buildLayout,
 * and dp sizes are converted using the display density.
 */
package com.norvabex.source.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvabex.source.util.ResourceUtil;

public class EditMsgView extends RelativeLayout
{
  ListView list;
  EditText input;
  ImageButton sendButton;
  DisplayMetrics metrics;
  Context context;
  RelativeLayout inputBar;

  public EditMsgView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    buildLayout();
  }

  public EditMsgView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    buildLayout();
  }

  public EditMsgView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    buildLayout();
  }

  private void buildLayout()
  {
    // metrics is read first because every dp size below multiplies by its density. At density 2.0,
    // the bar's 40 dp becomes 80 pixels.
    this.metrics = getResources().getDisplayMetrics();
    setBackgroundColor(Color.parseColor("#50000000"));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(40.0F * this.metrics.density));
    this.inputBar = new RelativeLayout(this.context);
    // The bar needs an id so the list's ABOVE rule can refer to it.
    this.inputBar.setId(15);
    // Padding is 10, 6, 6 and 3 dp for left, top, right and bottom.
    this.inputBar.setPadding((int)(10.0F * this.metrics.density), (int)(6.0F * this.metrics.density), (int)(6.0F * this.metrics.density), (int)(3.0F * this.metrics.density));
    this.inputBar.setBackgroundColor(Color.BLACK);
    localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    addView(this.inputBar, localLayoutParams1);
    this.input = new EditText(this.context);
    // Only the left padding scales with density; top and right are 5 raw pixels and bottom is
    // zero.
    this.input.setPadding((int)(10.0F * this.metrics.density), 5, 5, 0);
    this.input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    // The background drawable is looked up by the name edittext at run time.
    this.input.setBackgroundResource(ResourceUtil.getDrawableId(this.context, "edittext"));
    // Width is four fifths of the screen width in pixels, with the division done first. A
    // 1080-pixel screen gives 216 times 4, which is 864, and a 1084-pixel screen also gives 864.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(4 * (this.metrics.widthPixels / 5), RelativeLayout.LayoutParams.MATCH_PARENT);
    localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.inputBar.addView(this.input, localLayoutParams2);
    this.sendButton = new ImageButton(this.context);
    this.sendButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.sendButton.setBackgroundColor(Color.TRANSPARENT);
    this.sendButton.setImageResource(ResourceUtil.getDrawableId(this.context, "send"));
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // ALIGN_PARENT_RIGHT puts the send button at the right end of the bar.
    localLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    localLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.inputBar.addView(this.sendButton, localLayoutParams3);
    this.list = new ListView(this.context);
    this.list.setDivider(new ColorDrawable(Color.TRANSPARENT));
    this.list.setBackgroundColor(Color.TRANSPARENT);
    // The list is as wide as this view and sized to its content in height.
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // ABOVE keeps the list clear of the input bar.
    localLayoutParams4.addRule(RelativeLayout.ABOVE, this.inputBar.getId());
    addView(this.list, localLayoutParams4);
  }
}
