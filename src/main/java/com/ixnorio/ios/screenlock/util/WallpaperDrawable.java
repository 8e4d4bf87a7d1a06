/*
 * A drawable that paints a bitmap centred in whatever bounds it is given, at a fixed alpha.
 * Overriding setBounds(int, int, int, int) only computes the draw offsets, and draw() paints the
 * bitmap at those offsets. The intrinsic and minimum sizes are the bitmap's own size.
 */
package com.ixnorio.ios.screenlock.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class WallpaperDrawable extends Drawable {
    private Bitmap bitmap;
    private int width;
    private int height;
    /**
     * Both offsets are set only by the four-argument setBounds and are read by draw().
     */
    private int offsetY;
    private int offsetX;
    private int alpha;
    
    public WallpaperDrawable(Bitmap bitmap) {
		setBitmap(bitmap);
		// The alpha stays at 250 because setAlpha below ignores its argument.
		this.alpha = 250;
		// This calls the overriding setBounds, so the bitmap's own rectangle gives offsets of 0
		// and 0.
		setBounds(0, 0, this.width, this.height);
	}
    
    @Override
    public final void draw(Canvas canvas) {
		// A new Paint is built on every draw, carrying only the fixed alpha.
		Paint paint = new Paint();
		paint.setAlpha(this.alpha);
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, this.offsetX, this.offsetY, paint);
		}
	}

	/** Swaps the bitmap; null clears it, and nothing is drawn. The owner sets the bounds again. */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap == null ? 0 : bitmap.getWidth();
		this.height = bitmap == null ? 0 : bitmap.getHeight();
	}

	@Override
	public final int getIntrinsicHeight() {
		return this.height;
	}

	@Override
	public final int getIntrinsicWidth() {
		return this.width;
	}

	@Override
	public final int getMinimumHeight() {
		return this.height;
	}

	@Override
	public final int getMinimumWidth() {
		return this.width;
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	/** Centers the bitmap inside the given bounds. */
	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		// For example, bounds of 0,0,1080,1920 with a 1440x2560 bitmap give offsetX = (1080 -
		// 1440) / 2 + 0 = -180 and offsetY = (1920 - 2560) / 2 = -320. The image is then centred
		// and its overflow cropped equally on each side.
		this.offsetX = ((right - left) - this.width) / 2 + left;
		this.offsetY = ((bottom - top) - this.height) / 2 + top;
	}

	@Override
	public final void setBounds(Rect rect) {
		super.setBounds(rect);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}
}
