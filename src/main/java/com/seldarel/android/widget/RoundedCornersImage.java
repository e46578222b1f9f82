/*
 * Masked image whose mask is an opaque black rounded rectangle covering the whole view, so the
 * picture shows with rounded corners of the configured radius.
 */
package com.seldarel.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlevo.hshare.StyleableIds;

public class RoundedCornersImage extends MaskedImage {
	private int radius;
	
	public RoundedCornersImage(Context context, int radius) {
		super(context);
		this.radius = radius;
	}
	public RoundedCornersImage(Context context, AttributeSet set) {
		super(context,set);
		this.radius=3;
		TypedArray attributes = context.obtainStyledAttributes(set, StyleableIds.IndicatorAttrs);
		// The radius comes from the first attribute of the styleable array as a pixel dimension,
		// defaulting to 0 when it is unset.
		radius = attributes.getDimensionPixelSize(0, 0);
		attributes.recycle();
	}
	
	@Override
	public Bitmap createMask() {
		// The mask is sized to the current view bounds; only its alpha matters under DST_IN, so
		// the black fill colour does not affect the result.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float width = getWidth();
		float height = getHeight();
		RectF rectF = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		
		return bitmap;
	}

}
