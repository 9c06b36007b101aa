/*
 * Turns a SeekBar on its side. Measurement and size changes swap width and height so the base
 * class works on a horizontal bar, onDraw rotates the canvas by -90 degrees, and onTouchEvent maps
 * the touch's y to progress itself. Every progress change goes through moveTo, which reports to
 * the listener of this class's own interface.
 */
package com.cy.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar drawn and touched vertically: the bottom is 0, the top is the maximum. */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the sizes swapped, so the base bar lays its track out along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base class measures with the specs swapped, and swapping its result back gives a
		// tall view.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 rotation the content lies above the view; moving it by minus the height
		// brings it back, with the bar's start at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		moveTo(progress, false);
	}

	/** Sets the progress and, when it changed, tells the listener, as a SeekBar does. */
	private void moveTo(int progress, boolean fromUser) {
		int before = getProgress();
		super.setProgress(progress);
		// Runs the swapped size logic again with the current size after every change, so the
		// drawing follows the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		// The listener hears only of values that really changed.
		if (listener != null && getProgress() != before) {
			listener.onProgressChanged(this, getProgress(), fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			// fall through: the press also moves the thumb
		case MotionEvent.ACTION_MOVE:
			// With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75; y 0 gives 100 and
			// y 400 gives 0.
			moveTo(getMax() - (int) (getMax() * event.getY() / getHeight()), true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every touch is consumed while the bar is enabled, so parent views do not get the
		// gesture.
		return true;
	}
}
