package com.seldarel.android.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF read from a stream in a loop, scaled to fit the view.
 */
public class GifView extends View {
	private Movie movie;
	private long startTime;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes the whole stream and closes it.
	 */
	public void setGifStream(InputStream stream) {
		// decodeStream gives null for data it cannot decode; onDraw then draws nothing.
		movie = Movie.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
		}
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		int duration = movie.duration();
		// Elapsed time modulo the duration loops the animation: 2500 ms elapsed on a 1000 ms GIF
		// sets 500. A zero duration shows the first frame only.
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		// The smaller ratio fits the whole frame in the view, drawn from the top-left corner.
		float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		// Asks for another frame each time the view is drawn.
		invalidate();
	}
}
