/*
 * Builds a program header: a cover image sized from the screen, a bold white title strip along the
 * bottom and a large play button centred on top, inside a black-backed container. The size is
 * fixed once at construction, so a rotation needs a new instance, as the fragment does. setContent
 * later fills in the title and starts an asynchronous image load with a placeholder drawable.
 */
package com.norvabex.source.pgContent;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norvabex.source.util.ResourceUtil;

/**
 * @implements 節目頂部image banner
 */
public class PgHeaderImageView extends RelativeLayout {
	//contents
    private RelativeLayout.LayoutParams imageParams;
    private RelativeLayout container;
    private ImageView imageView;
    private TextView titleView;
    private RelativeLayout.LayoutParams titleParams;
    private ImageButton playButton;
    private RelativeLayout.LayoutParams playParams;
    public int imageHeight;
	
	//image data
	private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayMetrics displayMetrics;
	public int viewWidth;
	public int viewHeight;
	private Context context;
	
	// builds the shortened text but does not hand it back
	public static void abbreviate(String content){
		int targetLength = 70;
		if(content.length() > targetLength) {
			String abbreviated = content.substring(0, targetLength) + "...";
		}
	}
	
	public PgHeaderImageView(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}

	public PgHeaderImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
		setupViews();
	}
	
	public PgHeaderImageView(Context context, AttributeSet attributes,int defStyle) {
		super(context, attributes, defStyle);
		this.context = context;
		setupViews();
	}
	
	private void setupViews() {
		container = new RelativeLayout(context);
		container.setId(21);

		this.displayMetrics = context.getResources().getDisplayMetrics();	

		//set size
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			viewWidth = displayMetrics.widthPixels/2;
			// In landscape the view is half the screen wide and the screen height less 120 dp; a
			// 1920 by 1080 screen at density 3 gives 960 by 720 pixels.
			viewHeight = displayMetrics.heightPixels - (int)(120.0f * getResources().getDisplayMetrics().density);
			//set height to match
			imageHeight = viewHeight;
		} else
		{
			viewWidth = displayMetrics.widthPixels;	
			// Portrait uses full width at 16:9, divided before multiplying, so 1080 pixels wide
			// gives 1080/16 = 67, then 67 * 9 = 603, not 607.
			viewHeight = viewWidth/16*9;
			imageHeight = viewHeight;
		}
		
		//configura image loader
		displayOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(ResourceUtil.getDrawableId(context, "tv"))
			.showImageForEmptyUri(ResourceUtil.getDrawableId(context, "tv"))
			.showImageOnFail(ResourceUtil.getDrawableId(context, "tv"))
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		
		//contents
		imageView = new ImageView(context);
		imageView.setPadding(
			(int)(1 * displayMetrics.density),
			(int)(1 * displayMetrics.density),
			(int)(1 * displayMetrics.density),
			(int)(1 * displayMetrics.density));
		
		titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundResource(ResourceUtil.getDrawableId(context, "text_frame")); 
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        
		//set layout params
		imageParams = new RelativeLayout.LayoutParams(viewWidth, imageHeight);
		imageParams.addRule(CENTER_IN_PARENT);
		
		playButton = new ImageButton(context);
		playButton.setImageResource(ResourceUtil.getDrawableId(context,"playhuge"));
		playButton.setBackgroundColor(Color.TRANSPARENT);
		
		//layout play button
		playParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
			LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_BOTTOM);
		titleParams.addRule(CENTER_HORIZONTAL);
		titleParams.bottomMargin = (int)(1 * displayMetrics.density);
		
		// Children added later draw on top, so the play button sits over the title strip, which
		// sits over the image.
		container.addView(imageView, imageParams);
		container.addView(titleView, titleParams);
		container.addView(playButton, playParams);
		
		//setup this view
		this.setBackgroundColor(Color.BLACK);
		this.addView(container, new RelativeLayout.LayoutParams(viewWidth, imageHeight));
	}
	
	/**
	 * Exposed so the fragment can attach its play listener.
	 */
	public final ImageButton getPlayButton()
	{
		return playButton;
	}
	
	/**
	 * The title is set at once; the image arrives asynchronously and is scaled to fit inside the
	 * view.
	 */
	public final void setContent(String imageUrl, String pageTitle)
	{
		titleView.setText(pageTitle);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.displayImage(imageUrl, imageView, displayOptions);
	}
}
