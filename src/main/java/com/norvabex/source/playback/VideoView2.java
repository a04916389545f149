/*
 * A FrameLayout that centres a SurfaceView, drives one MediaPlayer on it and turns swipes into
 * brightness, volume and dragging gestures. Playback starts only once both a URI and a surface
 * exist, because openVideo needs both; PreparedListener then starts the player and applies the
 * pending seek and saved settings. The listener classes in this package read and write the
 * package-private fields directly, so the states, seekWhenPrepared, the video size and the
 * controller are shared state. targetState decides whether player calls go through, while
 * currentState records the last requested play or pause.
 */
package com.norvabex.source.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvabex.source.util.SwipeDirection;

import java.io.IOException;

/**
 * 视频播放视图
 */
@SuppressLint("NewApi")
public final class VideoView2 extends FrameLayout implements PlayerControl {

	private SurfaceView surfaceView;

	private Uri uri; // 视频文件路径

	/**
	 * Null while no video is open; openVideo replaces it and release clears it.
	 */
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;

	/**
	 * Set by surfaceChanged, but applyVideoLayout overwrites both with the video size before it
	 * computes the layout.
	 */
	int surfaceWidth;
	int surfaceHeight;

	// 播放控制器
	PlaybackControls controller;
	PlayerListener listener;
	int videoWidth; // 视频宽度
	int videoHeight; // 视频高度
	float videoAspectRatio; // 视频宽高比
	/**
	 * Position in milliseconds saved by seekTo while the player is not ready; PreparedListener and
	 * surfaceChanged apply it, and 0 means none is pending.
	 */
	long seekWhenPrepared;
	boolean looping = false;
	int layoutType = 0;

	Context context;

	private ProgressView brightnessOverlay; // 亮度进度条
	private ProgressView volumeOverlay; // 音量进度条

	private AudioManager audioManager; // 音频管理器

	private int bufferPercentage = 0; // 播放的百分比(例如:当百分比=50，表示目前播放的时间已是视频总时间的一半)
	/**
	 * 是否可暂停、后退、前进
	 **/
	private boolean pauseAvailable = true;
	private boolean seekBackAvailable = true;
	private boolean seekForwardAvailable = true;

	/** 当前视频播放的状态 **/
	int currentState = PlaybackState.IDLE;
	/**
	 * isInPlaybackState checks targetState. play and pause set currentState even when the player
	 * is not ready, and SurfaceCallback resumes playback only while currentState is PLAYING.
	 */
	int targetState = PlaybackState.IDLE;

	/**
	 * 是否启用滑动手势(亮度、音量、拖动)。
	 **/
	private boolean gesturesEnabled = true;

	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(
			this);

	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);

	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	private boolean leftPanel = false; // 左屏：亮度,右屏：音量。
	/**
	 * Per-event movement below this many pixels on both axes counts as staying in a click. The
	 * constructor replaces this default with screen width / 225, about 4.8 px on a 1080 px wide
	 * screen.
	 */
	private float clickRange = 3.5f;
	private boolean touching = false;
	private boolean clickHandled = false;
	private float downX = 0, downY = 0;
	private float preX = 0, preY = 0;
	/**
	 * Absolute movement summed across move events; each stepX or stepY of it becomes one pass of
	 * the volume loop in onTouchEvent.
	 */
	private float accumX = 0, accumY = 0;
	/**
	 * The constructor replaces these with width / 175 and height / 50, so on a 1080 x 1920 screen
	 * one volume step needs about 38 px of vertical travel.
	 */
	private float stepX = 4.0f, stepY = 4.0f;

	/**
	 * The context must be an Activity, because getBrightness, called here to seed the brightness
	 * overlay, casts it to read the window attributes.
	 */
	public VideoView2(final Context context) {
		super(context);
		this.context = context;
		// Video
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		this.surfaceView = new SurfaceView(context);
		this.surfaceView.getHolder().addCallback(this.surfaceCallback); // 初始化视图监听器
		this.currentState = this.targetState = PlaybackState.IDLE;

		// 黑色背景，SurfaceView居中
		this.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		this.addView(surfaceView, layoutParams);

		// 获取度量显示信息
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		float screenWidth = displayMetrics.widthPixels;
		float screenHeight = displayMetrics.heightPixels;

		clickRange = (screenWidth / 225.0f);
		stepX = (screenWidth / 175.0f);
		stepY = (screenHeight / 50.0f);

		// Brightness
		brightnessOverlay = new ProgressView(this.context);
		brightnessOverlay.setPrefix("亮度");
		brightnessOverlay.setMax(40);
		// Brightness is shown in steps of 0.025 on a scale of 40, so 0.5 appears as 20 and 1.0 as
		// 40.
		brightnessOverlay.setProgress(getBrightness() / 0.025f);

		// Volume
		volumeOverlay = new ProgressView(this.context);
		volumeOverlay.setPrefix("音量");
		volumeOverlay.setMax(getMaxVolume());
		volumeOverlay.setProgress(getVolume());

		// 半透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			brightnessOverlay.setAlpha(0.8f);
			volumeOverlay.setAlpha(0.8f);
		}
	}

	/**
	 * 获取最大音量
	 **/
	private int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/*
	 * 获取屏幕亮度
	 */
	final float getBrightness() {
		Window window = ((Activity) this.context).getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		float brightness = layoutParams.screenBrightness;
		// Zero or below, which includes the window default of -1 for no override, is reported as
		// 0.5. Tiny positive values are raised to 0.01, the same floor setBrightness uses.
		if (brightness <= 0.00f) {
			brightness = 0.50f;
		} else if (brightness < 0.01f) {
			brightness = 0.01f;
		}
		return brightness;
	}

	/**
	 * 根据滑动角度判断方向
	 **/
	private int getTouchZone(float x, float y) {

		float diffX = x - preX;
		float diffY = y - preY;
		// atan2 gets (dx, dy) and 90 is subtracted. This makes 0 degrees a move to the right and
		// 90 a move up on screen, where y grows downward: dx = 0, dy = -10 gives 180 - 90 = 90, so
		// UP.
		float angle = (float) Math.toDegrees(Math.atan2(diffX, diffY)) - 90;

		if (angle < 0.0f) {
			angle += 360;
		}

		// The horizontal bands are 30 degrees wide and inclusive, the vertical bands are open
		// 30-degree ranges, and diagonals between them return NONE.
		if (angle <= 15f || angle >= 345f) {
			return SwipeDirection.RIGHT;
		} else if (angle >= 165f && angle <= 195f) {
			return SwipeDirection.LEFT;
		} else if (angle > 75f && angle < 105f) {
			return SwipeDirection.UP;
		} else if (angle > 255f && angle < 285f) {
			return SwipeDirection.DOWN;
		} else {
			return SwipeDirection.NONE;
		}

	}

	/**
	 * 设置屏幕亮度
	 **/
	private void setBrightness(float brightness) {
		// 亮度范围 0.01 ~ 1.0
		Window window = ((Activity) this.context).getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;
		if (layoutParams.screenBrightness > 1.0f) {
			layoutParams.screenBrightness = 1.0f;
		} else if (layoutParams.screenBrightness < 0.01f) {
			layoutParams.screenBrightness = 0.01f;
		}
		window.setAttributes(layoutParams);
	}

	/**
	 * 统一格式视频布局
	 **/
	private void applyVideoLayout(int newLayoutType) {

		// Does nothing until PreparedListener has recorded the video size, so an earlier layout
		// request neither resizes the surface nor changes layoutType.
		if (this.videoWidth != 0 && this.videoHeight != 0) {

			ViewGroup.LayoutParams p = getLayoutParams();
			int windowWidth = p.width;
			int windowHeight = p.height;

			// MATCH_PARENT is replaced by the full display size in pixels; explicit sizes are used
			// as given.
			if (windowWidth == FrameLayout.LayoutParams.MATCH_PARENT) {
				windowWidth = context.getResources().getDisplayMetrics().widthPixels;
			}

			if (windowHeight == FrameLayout.LayoutParams.MATCH_PARENT) {
				windowHeight = context.getResources().getDisplayMetrics().heightPixels;
			}

			float windowRatio = (float) windowWidth / windowHeight;

			// 自适应
			surfaceWidth = videoWidth;
			surfaceHeight = videoHeight;

			p = surfaceView.getLayoutParams();

			// Sizes use integer arithmetic. For a 1280 x 720 video in a 1080 x 1920 window, mode 1
			// gives 1080 x 607 and mode 2 gives 3413 x 1920.
			switch (newLayoutType) {
			case 1: // 宽度铺满，高度按比例
				p.width = windowWidth;
				p.height = (surfaceHeight * windowWidth / surfaceWidth);
				break;
			case 2: // 高度铺满，宽度按比例
				p.width = (surfaceWidth * windowHeight / surfaceHeight);
				p.height = windowHeight;
				break;
			case 4: // 视频原始尺寸
				p.width = surfaceWidth;
				p.height = surfaceHeight;
				break;
			case 3: // 拉伸铺满
				p.width = windowWidth;
				p.height = windowHeight;
				break;
			case 0: // 按宽高比适应窗口
			default:
				// With 1.78 against 0.56 the video is relatively wider, so the else branch fills
				// the width at 1080 x 607, centred on the black background.
				if (videoAspectRatio < windowRatio) {
					p.width = surfaceWidth * windowHeight / surfaceHeight;
					p.height = windowHeight;
				} else {
					p.width = windowWidth;
					p.height = surfaceHeight * windowWidth / surfaceWidth;
				}
				break;

			}

			this.surfaceView.setLayoutParams(p);
			this.layoutType = newLayoutType;
		}
	}

	/*
	 * 调整屏幕亮度
	 */
	private void adjustBrightness(float delta) {

		// Starts from getBrightness, so an unset window brightness counts as 0.5; 0.5 + 0.025 =
		// 0.525, which shows as 21 on the overlay.
		float brightness = getBrightness();
		brightness += delta;
		setBrightness(brightness);
	}

	/**
	 * 设置系统音量
	 **/
	private void setSystemVolume(int volume) {

		// Clamps to the range 0 to the music stream maximum; flags of 0 means the system volume
		// panel is not shown.
		if (volume > getMaxVolume()) {
			volume = getMaxVolume();
		}
		if (volume < 0) {
			volume = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * 调整音量
	 **/
	private void adjustVolume(int delta) {

		int volume = getVolume();
		volume += delta;
		setSystemVolume(volume);
	}

	/**
	 * 读取保存的设置
	 **/
	final void loadSettings() {
		// Reads the same preferences file and keys that saveSettings writes, falling back to the
		// current layout, brightness and volume. controller is called without a null check, so a
		// controller must be set before this runs.
		SharedPreferences preference = this.context.getSharedPreferences(
				"VIDEO_SEETING", Activity.MODE_PRIVATE);
		this.layoutType = preference.getInt("VideoLayoutType",
				this.layoutType);
		applyVideoLayout(this.layoutType);
		controller.setDisplayLayout(this.layoutType);
		setBrightness(preference.getFloat("Brightness",
				getBrightness()));
		setSystemVolume(preference.getInt("Volume", getVolume()));
	}

	/**
	 * 打开视频
	 **/
	final void openVideo() {

		// setVideoUri and surfaceCreated both call this, so whichever of the two comes second
		// actually opens the video.
		if (this.uri == null || surfaceHolder == null) {
			return;
		}

		// The earlier player is stopped and released before a new one replaces it, so only one
		// player holds the surface.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			targetState = currentState = PlaybackState.IDLE;
		}

		try {

			bufferPercentage = 0;
			// 实例化MediaPlayer类播放视频文件
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(this.errorListener);
			mediaPlayer.setOnPreparedListener(this.preparedListener);
			mediaPlayer.setOnCompletionListener(this.completionListener);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(this.context, this.uri); /* 关联数据源 */
			// prepareAsync returns at once and PreparedListener finishes the setup; while
			// targetState is PREPARING, attachController leaves the controller disabled.
			mediaPlayer.prepareAsync(); // 开始准备播放视频
			targetState = PlaybackState.PREPARING;
			attachController();

		} catch (IllegalArgumentException e) {
			// Each of these setup failures leaves both states in ERROR, which blocks player calls
			// until openVideo runs again.
			targetState = currentState = PlaybackState.ERROR;
			e.printStackTrace();
		} catch (SecurityException e) {
			targetState = currentState = PlaybackState.ERROR;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			targetState = currentState = PlaybackState.ERROR;
			e.printStackTrace();
		} catch (IOException e) {
			targetState = currentState = PlaybackState.ERROR;
			e.printStackTrace();
		}

	}

	/*
	 * 隐藏亮度进度条
	 */
	private void hideBrightnessOverlay() {
		removeView(brightnessOverlay);
	}

	/*
	 * 显示亮度进度条
	 */
	private void showBrightnessOverlay() {

		// Removing first keeps addView from failing on a child that already has a parent, and lets
		// each call size the overlay to the current view width.
		hideBrightnessOverlay();

		brightnessOverlay.setWidth(getWidth());
		brightnessOverlay.centerBar();
		brightnessOverlay.setBarWidth(getWidth());

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				this.getWidth(), 150);
		params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		addView(brightnessOverlay, params2);
		brightnessOverlay.show();

	}

	/**
	 * 隐藏音量进度条
	 **/
	private void hideVolumeOverlay() {
		removeView(volumeOverlay);
	}

	/**
	 * 显示音量进度条
	 **/
	private void showVolumeOverlay() {

		hideVolumeOverlay();

		volumeOverlay.setWidth(getWidth());
		volumeOverlay.centerBar();
		volumeOverlay.setBarWidth(getWidth());

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				this.getWidth(), 150);
		params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		addView(volumeOverlay, params2);
		volumeOverlay.show();

	}

	/** 连接播放器控制器 **/
	private void attachController() {

		/**
		 * mediaPlayer或控制器为空时不进行连接
		 **/
		if (mediaPlayer == null || controller == null) {
			return;
		}

		controller.setPlayer(this);

		/**
		 * 设置播放控制器依附的布局：优先使用surfaceView的父布局
		 **/
		View anchorView = this.surfaceView.getParent() instanceof View ? (View) this.surfaceView
				.getParent() : this.surfaceView;

		controller.setAnchorView(anchorView);
		// Called from openVideo this is false because targetState is PREPARING; PreparedListener
		// enables the controller later.
		controller.setEnabled(isInPlaybackState());
	}

	/**
	 * 切换控制器显示和隐藏状态
	 **/
	private void toggleController() {

		if (controller.isShowing()) {
			controller.hide();
		} else {
			controller.show();
		}
	}

	/** 播放器是否处于可操作的状态 **/
	private boolean isInPlaybackState() {
		// Uses targetState, so PREPARED, PLAYING and PAUSED targets allow player calls while IDLE,
		// PREPARING and ERROR do not.
		return (mediaPlayer != null &&
				targetState != PlaybackState.ERROR &&
				targetState != PlaybackState.IDLE && targetState != PlaybackState.PREPARING);
	}

	/*
	 * 获取当前音量
	 */
	final int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 滑动位置是否仍在点击范围内
	 **/
	private boolean checkClickArea(float x, float y, float lastX, float lastY) {
		// Compares against the previous event position, not the press point, so a slow drag made
		// of small moves keeps counting as a click.
		return Math.abs(x - lastX) < clickRange
				&& Math.abs(y - lastY) < clickRange;
	}

	// PlayerControl接口实现

	/** 播放 **/
	@Override
	public final void play() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			targetState = PlaybackState.PLAYING;

		}

		// Set even when the player is not ready; surfaceChanged checks this before resuming.
		currentState = PlaybackState.PLAYING;
	}

	/** 设置播放器音量 **/
	@Override
	public final void setVolume(float volume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	/** 设置视频显示布局 **/
	@Override
	public final void setDisplayLayout(int layoutType) {
		applyVideoLayout(layoutType);
	}

	/** 滑动到指定的播放位置 **/
	@Override
	public final void seekTo(long position) {
		// The position is milliseconds cast to int. While the player is not ready the value waits
		// in seekWhenPrepared, and the last call wins.
		if (isInPlaybackState()) {
			this.mediaPlayer.seekTo((int) position);
			this.seekWhenPrepared = 0;
		} else {
			this.seekWhenPrepared = position;
		}
	}

	/** 设置视频路径 **/
	public final void setVideoUri(Uri uri) {
		this.uri = uri;
		// Clears any pending seek so a position from the previous video is not applied to this
		// one.
		this.seekWhenPrepared = 0;
		openVideo();
	}

	/** 设置控制器 **/
	public final void setController(PlaybackControls mediaController) {
		this.controller = mediaController;
		// Attaching here covers a controller set after the video opened; openVideo covers one set
		// before.
		attachController();
	}

	/** 设置监听器 **/
	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/** (循环播放) 设置循环播放 **/
	@Override
	public final void setRepeat(boolean repeat) {
		looping = repeat;
	}

	/** 暂停播放 **/
	@Override
	public final void pause() {
		// The player is paused only when it is actually playing, but currentState becomes PAUSED
		// in every case.
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				targetState = PlaybackState.PAUSED;
			}
		}

		currentState = PlaybackState.PAUSED;
	}

	/** 设置是否启用滑动手势 **/
	@Override
	public final void setLocked(boolean locked) {
		// The flag is stored as given, so true enables the swipe gestures in onTouchEvent.
		this.gesturesEnabled = locked;
	}

	/** 获取视频文件的播放时长 **/
	@Override
	public final int getDuration() {
		return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	/** 获取当前播放时间 **/
	@Override
	public final int getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** 当前视频是否正在播放(精确) **/
	@Override
	public final boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	/** 当前视频是否循环播放 (循环播放) **/
	@Override
	public final boolean isRepeat() {
		return looping;
	}

	/** 获取播放百分比 **/
	@Override
	public final int getBufferPercentage() {
		return bufferPercentage;
	}

	/** 判断当前视频是否可以被暂停 **/
	@Override
	public final boolean canPause() {
		return pauseAvailable;
	}

	/** 判断当前是否可以进行向前滑动操作 **/
	@Override
	public final boolean canPrevious() {
		return seekBackAvailable;
	}

	/** 判断当前是否可以进行往后滑动操作 **/
	@Override
	public final boolean canNext() {
		return seekForwardAvailable;
	}

	/** 停止播放 **/
	@Override
	public final void stop() {
		// 停止操作不通知监听器
	}

	/** 快退 **/
	@Override
	public final void rewind() {
		// Forwards to the listener instead of seeking the player; without a listener nothing
		// happens.
		if (listener != null) {
			listener.onPrevious();
		}
	}

	/** 快进 **/
	@Override
	public final void fastForward() {
		if (listener != null) {
			listener.onNext();
		}
	}

	public final void reapplyLayout() {
		if (mediaPlayer != null) {
			applyVideoLayout(layoutType);
		}
	}

	/**
	 * 保存设置
	 **/
	public final void saveSettings() {
		SharedPreferences preference = this.context.getSharedPreferences(
				"VIDEO_SEETING", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("VideoLayoutType", this.layoutType);
		editor.putFloat("Brightness", this.getBrightness());
		editor.putInt("Volume", this.getVolume());
		// commit writes synchronously, so the values are stored when this returns.
		editor.commit();
	}

	@Override
	public final boolean onTouchEvent(android.view.MotionEvent event) {

		float x = event.getX(); // 获取X轴点
		float y = event.getY(); // 获取Y轴点

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (touching) {
					return true;
				}
				touching = true;
				downX = x;
				downY = y;
				// 判断按左屏还是右屏
				// A press on the left half, including the exact midpoint, controls brightness. The
				// right half controls volume.
				leftPanel = x > getWidth() / 2 ? false : true;
				break;

			case MotionEvent.ACTION_MOVE:
				if (!touching) {
					return true;
				}
				// Movement is measured from the previous event; for the first move preX and preY
				// hold the press point.
				accumX += Math.abs(x - preX);
				accumY += Math.abs(y - preY);// //判断滑动的距离

				// 触摸区域判断 单次触发
				if (gesturesEnabled) {
					// Brightness changes by 0.025 for each move event that leaves the click range,
					// not per accumulated step.
					boolean noClick = !checkClickArea(x, y, preX, preY);
					if (noClick) {
						int touchZone = getTouchZone(x, y);
						switch (touchZone) {
							// 左屏调整亮度
							case SwipeDirection.UP:

								if (leftPanel) {
									brightnessOverlay
											.setProgress(getBrightness() / 0.025f);
									showBrightnessOverlay();
									adjustBrightness(0.025f);
									brightnessOverlay
											.setProgress(getBrightness() / 0.025f);
								}

								break;
							case SwipeDirection.DOWN:

								if (leftPanel) {
									brightnessOverlay
											.setProgress(getBrightness() / 0.025f);
									showBrightnessOverlay();
									adjustBrightness(-0.025f);
									brightnessOverlay
											.setProgress(getBrightness() / 0.025f);
								}

								break;
							case SwipeDirection.LEFT:

								// Dragging turns on only if the first move that leaves the click
								// range is horizontal, because clickHandled is set after that
								// first move whatever its direction.
								if (!clickHandled && controller != null) {
									controller.setDragging(true);
								}

								break;
							case SwipeDirection.RIGHT:

								if (!clickHandled && controller != null) {
									controller.setDragging(true);
								}

								break;
							default:
								break;
						}
						clickHandled = true;
					}
				}

				// Each pass deducts one step from each axis that exceeds it. With stepY 38.4, 80
				// px of upward travel on the right half gives two volume steps and leaves 3.2 px.
				// Passes driven by horizontal travel also change volume when the current move is
				// vertical.
				while (accumX > stepX || accumY > stepY) {
					// 右屏调整音量
					if (gesturesEnabled) {
						int touchZone = getTouchZone(x, y);
						switch (touchZone) {
							case SwipeDirection.UP:

								if (!leftPanel) {
									volumeOverlay.setProgress(getVolume());
									showVolumeOverlay();
									adjustVolume(1);
									volumeOverlay.setProgress(getVolume());
								}

								break;
							case SwipeDirection.DOWN:

								if (!leftPanel) {
									volumeOverlay.setProgress(getVolume());
									showVolumeOverlay();
									adjustVolume(-1);
									volumeOverlay.setProgress(getVolume());
								}

								break;
							default:
								break;
						}
					}

					// 扣除已处理的滑动距离
					if (accumX > stepX) {
						accumX -= stepX;
					}
					if (accumY > stepY) {
						accumY -= stepY;
					}

				}
				break;

			case MotionEvent.ACTION_UP:
				if (!touching) {
					return true;
				}
				// Every release ends dragging, toggles the controller when playable and hides both
				// overlays, so a swipe also toggles the controller.
				touching = false;
				clickHandled = false;
				if (controller != null)
					controller.setDragging(false);
				if (isInPlaybackState() && controller != null) {
					toggleController();
				}
				hideBrightnessOverlay();
				hideVolumeOverlay();
				return true;

			default:
				return true;
		}

		// Only down and move events reach here, so the previous point is where the last of those
		// happened.
		preX = x;
		preY = y;
		return true;
	};

	/**
	 * 触摸轨迹球事件
	 **/
	@Override
	public final boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && controller != null) {
			toggleController();
		}
		return false;
	}

	public final void release() {

		// Clearing surfaceHolder makes openVideo return early until a new surface is created.
		surfaceHolder = null;
		if (controller != null)
			controller.hide();

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	public final void hideController() {

		if (controller != null) {
			controller.showWithTimeout(0);
		}
	}
}
