/*
 * Overlay of playback buttons, a seek bar and time texts, pinned to the bottom of a FrameLayout
 * and driven by a PlayerControl. Call setPlayer before setAnchorView, because binding the views
 * asks the player whether rewind and fast forward exist. The listeners change package-private
 * fields here and call showWithTimeout. That call shows the overlay, schedules a FADE_OUT on
 * updateHandler and starts the once-per-second SHOW_PROGRESS loop. The loop stops on hide and
 * pauses while dragging is true.
 */
package com.norvabex.source.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.ViewIds;
import com.norvabex.source.LayoutIds;

public final class PlaybackControls extends FrameLayout {

	private View anchor;
	PlayerControl player;
	private VisibilityListener visibilityListener;
	private Context context;
	AudioManager audioManager;
	private View controlsView;
	/**
	 * Kept in 0..4 by AspectListener; updateAspectIcon maps each value to an icon.
	 */
	int displayLayout = 0;

	/**
	 * When true, seek-bar drags mute the music stream and seek on every change; when false they
	 * seek only on release.
	 */
	boolean muteEnabled = true;
	boolean showing;
	boolean dragging;
	boolean muted = false;

	SeekBar seekBar;
	TextView durationText;
	TextView positionText;
	/**
	 * Latest duration in milliseconds, stored by UpdateHandler and used by SeekListener to turn
	 * bar progress into a position.
	 */
	long duration;

	private ControllerListener controllerListener;
	boolean locked = false;
	ImageButton muteButton;
	ImageButton rewindButton;
	ImageButton playPauseButton;
	ImageButton fastForwardButton;
	ImageButton aspectButton;
	ImageButton lockButton;
	ImageButton repeatButton;

	Handler updateHandler = new UpdateHandler(this);

	private OnClickListener muteClickListener = new MuteListener(this);

	private OnClickListener rewindClickListener = new RewindListener(this);

	private OnClickListener playPauseClickListener = new PlayPauseListener(this);

	private OnClickListener fastForwardClickListener = new FastForwardListener(
			this);

	private OnClickListener aspectClickListener = new AspectListener(this);
	private OnClickListener lockClickListener = new LockListener(this);
	private OnClickListener repeatClickListener = new RepeatListener(this);

	private SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekListener(this);

	public PlaybackControls(Context context) {
		super(context);
		this.context = context;
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
	 * zero: 65000 gives "01:05", 3725000 gives "01:02:05".
	 */
	public final static String formatTime(long millis) {
		final int seconds = (int) (millis / 1000) % 60;
		final int minutes = (int) (millis / 1000) / 60 % 60;
		final int hours = (int) (millis / 1000) / 3600;
		return (hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
				seconds) : String.format("%02d:%02d", minutes, seconds));
	}

	/**
	 * Any child may be absent; it is then simply skipped.
	 */
	private void bindViews(View view) {

		seekBar = (SeekBar) view.findViewById(ViewIds.seekBar);
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(seekChangeListener);
			seekBar.setThumbOffset(1);
			// Progress is kept in thousandths of the duration, matching the 1000 factor in
			// UpdateHandler and SeekListener.
			seekBar.setMax(1000);
		}

		muteButton = (ImageButton) view.findViewById(ViewIds.muteButton);
		if (muteButton != null) {
			muteButton.requestFocus();
			muteButton.setOnClickListener(muteClickListener);
		}
		rewindButton = (ImageButton) view.findViewById(ViewIds.rewindButton);
		if (rewindButton != null && player.canPrevious()) {
			rewindButton.requestFocus();
			rewindButton.setOnClickListener(rewindClickListener);
		} else if (rewindButton != null) {
			// INVISIBLE keeps the button's space, so the other buttons do not shift.
			rewindButton.setVisibility(View.INVISIBLE);
		}
		playPauseButton = (ImageButton) view.findViewById(ViewIds.playPauseButton);
		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(playPauseClickListener);
		}
		fastForwardButton = (ImageButton) view.findViewById(ViewIds.fastForwardButton);
		if (fastForwardButton != null && player.canNext()) {
			fastForwardButton.requestFocus();
			fastForwardButton.setOnClickListener(fastForwardClickListener);
		} else if (fastForwardButton != null) {
			fastForwardButton.setVisibility(View.INVISIBLE);
		}
		aspectButton = (ImageButton) view.findViewById(ViewIds.aspectButton);
		if (aspectButton != null) {
			aspectButton.requestFocus();
			aspectButton.setOnClickListener(aspectClickListener);
		}
		lockButton = (ImageButton) view.findViewById(ViewIds.lockButton);
		if (lockButton != null) {
			lockButton.requestFocus();
			lockButton.setOnClickListener(lockClickListener);
		}
		repeatButton = (ImageButton) view.findViewById(ViewIds.repeatButton);
		if (repeatButton != null) {
			repeatButton.requestFocus();
			repeatButton.setOnClickListener(repeatClickListener);
		}
		durationText = (TextView) view.findViewById(ViewIds.durationText);
		positionText = (TextView) view.findViewById(ViewIds.positionText);

	}

	final void updatePlayIcon() {
		// setPlayer can call this before the layout exists, so it returns until views are bound.
		if (controlsView == null || playPauseButton == null) {
			return;
		}
		if (player.isPlaying()) {
			playPauseButton.setImageResource(BubbleDrawables.pauseIcon);
		} else {
			playPauseButton.setImageResource(BubbleDrawables.playIcon);
		}
	}

	final void updateAspectIcon() {
		if (displayLayout == 0) {
			aspectButton.setImageResource(BubbleDrawables.aspectIcon0);
		} else if (displayLayout == 4) {
			aspectButton.setImageResource(BubbleDrawables.aspectIcon4);
		} else if (displayLayout == 1) {
			aspectButton.setImageResource(BubbleDrawables.aspectIcon1);
		} else if (displayLayout == 2) {
			aspectButton.setImageResource(BubbleDrawables.aspectIcon2);
		} else if (displayLayout == 3) {
			aspectButton.setImageResource(BubbleDrawables.aspectIcon3);
		}

	}

	public final void show() {
		showWithTimeout(3000);
	}

	/**
	 * Only the first call while hidden needs an anchor attached to a window. Every call refreshes
	 * the icon, triggers an immediate progress update and replaces any pending fade. A timeout of
	 * 0 leaves the overlay up with no fade scheduled.
	 */
	public final void showWithTimeout(int timeout) {
		if (!showing && anchor != null && anchor.getWindowToken() != null) {
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}

			try {
				// An error thrown by canPause is swallowed so the overlay still appears.
				if (playPauseButton != null && !player.canPause()) {
					playPauseButton.setEnabled(false);
				}
			} catch (IncompatibleClassChangeError ex) {

			}
			setVisibility(View.VISIBLE);
			showing = true;
		}
		updatePlayIcon();

		updateHandler.sendEmptyMessage(UpdateHandler.SHOW_PROGRESS);

		if (timeout != 0) {
			// Dropping the old FADE_OUT first means the newest call's timeout wins: a click 2 s
			// into a 3 s timer hides 3 s after the click.
			updateHandler.removeMessages(UpdateHandler.FADE_OUT);
			updateHandler.sendMessageDelayed(
					updateHandler.obtainMessage(UpdateHandler.FADE_OUT),
					timeout);
		}
	}

	public final void setAnchorView(View view) {
		anchor = view;
		// Builds the overlay once; later calls only replace the anchor.
		if (controlsView == null) {
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			// The anchor itself is used if it is a FrameLayout, otherwise its parent, which must
			// then be one.
			FrameLayout parentLayout = (FrameLayout) (anchor instanceof FrameLayout ? anchor
					: anchor.getParent());

			frameParams.gravity = Gravity.BOTTOM;

			LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// With a root given, inflate attaches the layout to this view and returns this, so
			// this control is what gets added to the parent.
			controlsView = inflate.inflate(LayoutIds.playbackControls, this);

			parentLayout.addView(controlsView, frameParams);
			bindViews(controlsView);
		}
	}

	public final void setPlayer(PlayerControl player) {
		this.player = player;
		updatePlayIcon();
	}

	/**
	 * Performs the same start and stop steps as SeekListener, and does nothing when the flag is
	 * unchanged.
	 */
	public final void setDragging(boolean dragging) {
		if (dragging != this.dragging) {
			this.dragging = dragging;
			if (this.dragging) {
				// One hour keeps the overlay up for the whole drag, and pending progress updates
				// are dropped.
				showWithTimeout(60 * 60 * 1000);
				updateHandler.removeMessages(UpdateHandler.SHOW_PROGRESS);
				if (muteEnabled) {
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
			} else {
				showWithTimeout(3000);
				updateHandler.removeMessages(UpdateHandler.SHOW_PROGRESS);
				// Unmutes regardless of muteEnabled, then resumes polling after one second.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				updateHandler.sendEmptyMessageDelayed(
						UpdateHandler.SHOW_PROGRESS, 1000);
			}
		}
	}

	public final void setDisplayLayout(int displayLayout) {
		this.displayLayout = displayLayout;
		updateAspectIcon();
	}

	public final boolean isShowing() {
		return showing;
	}

	public final void hide() {
		if (anchor == null) {
			return;
		}

		// Clearing showing and removing SHOW_PROGRESS together end the polling loop, which reposts
		// only while showing.
		if (showing) {
			try {
				updateHandler.removeMessages(UpdateHandler.SHOW_PROGRESS);
				setVisibility(View.GONE);
			} catch (IllegalArgumentException ex) {

			}
			showing = false;
		}
	}

	@Override
	public final void onFinishInflate() {
		// Rebinds only if setAnchorView has already inflated the layout.
		if (controlsView != null) {
			bindViews(controlsView);
		}
	}

}
