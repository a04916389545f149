/*
 * Draws a bar with a percentage label centred below it, and draws nothing until show() is called.
 * setWidth, setBarWidth and centerBar set the geometry. setMax derives scale, and setProgress uses
 * scale to turn values into pixels clamped to the bar. Call setWidth before setBarWidth or
 * centerBar, since those read width or height.
 */
package com.norvabex.source.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

public final class ProgressView extends View {

	private Paint borderPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint textPaint = new Paint();

	private boolean showing = false;
	private String prefix = "";

	private int width = 400;
	private int height = 100;

	private int offsetX = 35;
	private int offsetY = 50;
	private int barWidth = 300;
	private int barHeight = 30;
	private int maxBarWidth = 600;

	private float progress = 0.0f;
	private float max = 100.0f;
	private float scale = 1.0f;

	private String label = "100%";

	public ProgressView(Context context) {
		super(context);
	}

	public final void show() {
		showing = true;
	}

	public final void setMax(float max) {
		this.max = max;
		// Pixels per unit: barWidth 300 with max 100 gives scale 3.
		scale = barWidth / this.max;
	}

	public final void setWidth(int width) {
		this.width = width;
		this.height = 150;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final void centerBar() {
		barHeight = 30;
		offsetY = (height - barHeight) / 2;
	}

	public final void setProgress(float value) {
		// With scale 3, value 50 gives 150 pixels, clamped to 0..barWidth, and the label becomes
		// the prefix plus " 50%".
		progress = value * scale;
		if (progress < 0) {
			progress = 0;
		}
		if (progress > barWidth) {
			progress = barWidth;
		}
		int percentage = (int) ((progress * 100) / barWidth);
		label = this.prefix + " " + percentage + "%";
	}

	public final void setBarWidth(int value) {
		// Caps the bar at maxBarWidth and centres it: width 400 and bar 300 give offsetX 50.
		// setMax then recomputes scale for the new width.
		barWidth = (value > maxBarWidth ? maxBarWidth : value);
		offsetX = (width - barWidth) / 2;
		setMax(max);
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (showing) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(0xFFFFFFFF);
			borderPaint.setStrokeWidth(3.0f);
			canvas.drawRect(0 + offsetX, 0 + offsetY, barWidth + offsetX,
					barHeight + offsetY, borderPaint);

			fillPaint.setColor(0xFFFFFFFF);
			fillPaint.setStrokeWidth(3.0f);
			canvas.drawRect(0 + offsetX, 0 + offsetY, progress + offsetX,
					barHeight + offsetY, fillPaint);

			textPaint.setColor(0xFFFFFFFF);
			textPaint.setTypeface(Typeface.MONOSPACE);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(barHeight);
			canvas.drawText(label, (barWidth / 2) + offsetX, barHeight
					+ offsetY + 30, textPaint);
		}

	}

}
