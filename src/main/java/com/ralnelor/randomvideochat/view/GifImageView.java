/*
 * Decodes the resource once in setGifImageResource, then onDraw takes one of two paths: it either
 * plays the Movie according to elapsed time or stretches a fallback bitmap to the view. Each
 * animated frame asks for the next one, so a playable GIF loops for as long as the view is drawn.
 */
package com.ralnelor.randomvideochat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource, scaled to the view. Where Movie can't decode it, the first frame is shown
 * still; a GIF that can't be decoded at all leaves the view empty.
 */
public class GifImageView extends View {
	private final Rect bounds = new Rect();
	private Movie movie;
	private Bitmap frame;
	private long startMillis;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		// The bitmap is decoded only when Movie fails. Otherwise it is cleared, so a frame left
		// over from an earlier resource never shows.
		frame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
		// The animation clock restarts, so a new GIF plays from its first frame.
		startMillis = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			if (frame != null) {
				bounds.set(0, 0, getWidth(), getHeight());
				canvas.drawBitmap(frame, null, bounds, null);
			}
			return;
		}
		int duration = movie.duration();
		// Elapsed time wraps by the duration. For example, 2500 ms into a 1000 ms GIF sets a time
		// of 500. A duration of zero stays on time 0.
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startMillis) % duration) : 0);
		canvas.save();
		// The width and height are scaled separately, so the GIF takes the view's shape rather
		// than its own aspect ratio.
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// A GIF with no duration asks for no further frames.
		if (duration > 0) {
			postInvalidateOnAnimation();
		}
	}
}
