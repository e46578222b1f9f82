/*
 * Base image view that clips its drawable to the alpha of a mask bitmap supplied by subclasses
 * through createMask. Drawing happens in an offscreen layer: the drawable is stretched to the view
 * size, then the mask is drawn over it with DST_IN. That mode keeps drawable pixels only where the
 * mask is opaque.
 */
package com.seldarel.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
	
	private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Paint maskPaint;
	private Bitmap maskBitmap;

	public MaskedImage(Context context) {
		super(context);	
	}
	
	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if(drawable != null) {
			try {
				if(maskPaint == null) {
					maskPaint = new Paint();
					maskPaint.setFilterBitmap(false);
					maskPaint.setXfermode(xfermode);
				}
				int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);

				// The mask is created lazily on the first draw, when the view has a size, and is
				// reused until it is recycled.
				if(maskBitmap == null || maskBitmap.isRecycled())	maskBitmap = createMask();

				canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
				// Restoring to the saved count composites the masked layer onto the view's canvas.
				canvas.restoreToCount(saveCount);
			}
			catch (Exception e) {
				System.out.println("localStringBuilder==" + new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = "));
			}
		}
	}
}
