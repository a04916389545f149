/*
 * Watches VLC playback for a logo. run first fetches the logo's key points and loads them into
 * LibASIFT, then every second snapshots the playing frame to a file, matches it and reports any
 * match through SendMatch. start and stop drive the loop through conti and worker. Context,
 * handler and isTrack are static, so every toast uses the context of the newest instance.
 */
package com.torviNor.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.zentafen.MatchPointFilter;
import com.torviNor.LibASIFT;
import com.brilelor.scframework.ResultListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

public class LogoIdentify implements Runnable{
	static final String TAG = "VLC/LOGO/LogoIdentify";
	/**
	 * Toasts from toast_track appear only while this is true.
	 */
	static boolean isTrack = false;
	static Context context;
	static Handler handler = new Handler();
	public static boolean isLogoIdentify = false;
	final float sourceimage_maxwidth = 800;  
	final float sourceimage_maxheight = 600;
	volatile boolean conti = false;
	/** The polling thread of the latest start; a thread that a later start has replaced ends. */
	volatile Thread worker;
	String videoName;
	String videoUrl;
	String source_id = "starbucks_demo";
	String source_type = "1";
	GetKeyPoint getKeyPoint;
	MatchPointFilter matchPointFilter;

	LibVLC libvlc;
	LibVLC libVlc;

	String imagePath;

	IdentifySetting setting;

	public LogoIdentify(Context con,LibVLC libVlc){
		context = con;
		getKeyPoint = new GetKeyPoint(context);
		libvlc = libVlc;

		// Each snapshot overwrites this one file, which identifyProcess then reads back.
		imagePath = getSdcardPath() + "spanshot.png";

		setting = new IdentifySetting(con);

		LibASIFT.getOctlist().clear();
		LibASIFT.SetSiftPar(setting.getSiftParData());
	}

	/**
	 * 得到sdcard的路径，并且在路径后加上“/”
	 * @return
	 * 		返回sdcard的路径
	 */
	public static String getSdcardPath() {
		// 判断 sd 卡是否存在  
		boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File path = null;
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory();
		}
		// Without storage the path is just "/", so snapshots fail and nothing is matched.
		return ((path == null ? "" : path.toString())+"/");  
	}  

	private Bitmap getSrcBitmap(Bitmap bitmap){
		int scrwidth = bitmap.getWidth();
		int scrheight = bitmap.getHeight();	
		// Only the area is compared, so 1000×400 (400000 pixels, under 480000) passes unscaled
		// although it is wider than 800.
		if(scrwidth*scrheight>sourceimage_maxwidth*sourceimage_maxheight){
			int dstWidth=0;
			int dstHeight=0;
			float width_x =sourceimage_maxwidth;
			float height_y =sourceimage_maxheight;	
			// The smaller of the two ratios wins, so both sides fit: 1920×1080 gives 0.417 against
			// 0.556 and becomes 800×450, while 1080×1920 gives 0.741 against 0.313 and becomes
			// 337×600.
			if(width_x/scrwidth>height_y/scrheight){
				dstWidth = (int)(height_y*scrwidth/scrheight);
				dstHeight = (int)height_y;
			}else{
				dstWidth = (int)width_x;
				dstHeight = (int)(width_x*scrheight/scrwidth);

			}						
			return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight ,true);
		}else{
			return bitmap;
		}
	}

	/**
	 * A new SendMatch per match sends one request with the current logo id, source and video URL
	 * plus the count and time; its success callback only toasts.
	 */
	private void sendMatch(int num_keypoint, int match_time,String st){

		SendMatch sendMatch = new SendMatch(context);
		sendMatch.setParams(getKeyPoint.logo_id,st,source_id,videoUrl);
		sendMatch.setListener(new ResultListener(){
			@Override
			public void onFailed() {

			}
			@Override
			public void onGetData() {
				toast_track("sendMatch to server !!");
			}
		});
		sendMatch.sendMatchingData(num_keypoint, match_time);

	}
	public static void toast_track(final String info){
		if(isTrack){
			handler.post(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();

				}});
		}
	}

	public Bitmap compress(Bitmap src){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Round-trips the frame through JPEG at quality 100 and decodes it back into a new bitmap.
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm);
	}

	public void identifyProcess(int videoTime){
		//取得当前截屏图片
		Bitmap src= BitmapUtils.getBitmap(imagePath);
		if(src==null){
			toast_track("get bitmap error!");
		}else{
			src = compress(src);

			src = getSrcBitmap(src);
			toast_track("identifyProcess videoTime="+videoTime);
			int w2=src.getWidth();
			int h2=src.getHeight();
			int buf[] = new int[w2*h2];
			// Pixels are packed ARGB ints row by row, w2 per row, and passed on together with the
			// width and height.
			src.getPixels(buf, 0, w2, 0, 0, w2, h2);
			matchPointFilter = new MatchPointFilter(context);

			toast_track("do Match2ImageForMatchPoint w2="+w2+",h2="+h2);

			// Only a non-empty result is reported; its size becomes num_keypoint.
			ArrayList matchPoint = LibASIFT.Match2ImageForMatchPoint(buf, w2, h2, 1);
			if(matchPoint.size()>0){
				toast_track("get match :"+matchPoint.size());
				sendMatch(matchPoint.size(),videoTime,source_type);

			}else{
				toast_track("no match");
			}
		}
	}

	@Override
	public void run() {
		toast_track("get start");
		boolean ready = false;
		//这里获得了LOGO的关键点
		getKeyPoint.setParams(videoName,"1",source_id,videoUrl);
		// Called directly, so the key-point fetch finishes on this thread before matching begins;
		// with no key points the thread ends without polling.
		getKeyPoint.run();
		if(getKeyPoint.keyPointList.size()>0){
			toast_track("getKeyPoint:"+getKeyPoint.logo_id);
			ready = true;
			LibASIFT.getOctlist().clear();
			LibASIFT.SetSiftPar(setting.getSiftParData());
			LibASIFT.SetLogoKeyPoint( getKeyPoint.keyPointList);
		}

		if(ready){
			// The identity test makes an older thread leave once a later start has replaced
			// worker, so only the newest thread keeps looping.
			while(conti && worker == Thread.currentThread()){
				try {
					Thread.sleep(1000);
					if(libvlc!=null&&libvlc.isPlaying()){
						boolean state = libvlc.takeSnapShot(imagePath, 0, 0);
						if(state){
							toast_track("get picture:"+imagePath);
							// The libvlc time is divided by 1000, so 65400 becomes 65 in the
							// match_time sent.
							identifyProcess((int)(libvlc.getTime()/1000));
						}else{
							toast_track("get picture error!");
						}
					}else{
						// When nothing is playing, each pass waits two seconds in all.
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					// ignored; keep polling while conti is set
				}
			}
		}else{
			toast_track("get logo keypoint :"+getKeyPoint.logo_id);
		}
	}
	
	public void setVideoName(String videoName,String videoUrl){
		this.videoName = videoName;
		this.videoUrl = videoUrl;
	}
	/**
	 * The flag keeps a second start from launching another thread. stop only clears it, so the
	 * loop ends after its current pass; a start before then replaces that thread, which ends too.
	 */
	public void start(){
		if(!conti){
			conti = true;
			worker = new Thread(this);
			worker.start();
		}
	}
	public void stop(){
		conti = false;
	}
}
