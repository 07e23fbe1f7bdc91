/*
 * Makes new ARGB_8888 bitmaps that keep the source's pixels only inside a rounded rectangle, which
 * is a circle when the shape is square and the radius is half its side. The source bitmap is read
 * but not changed, and a null source gives null.
 */
package cn.velvonia.kbox.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理: round and rounded-corner copies of a bitmap.
 */
public class ImageUtil {

	/**
	 * 圆形头像: the centred square of the bitmap, cropped to a circle
	 */
	public static Bitmap convertedToRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// For a 200x100 bitmap, size is 100, left is 50 and top is 0, so the middle 100x100 square
		// is kept with a radius of 50, which makes a full circle.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		return clip(bitmap, new Rect(left, top, left + size, top + size), size / 2f);
	}

	/**
	 * 圆角图片: the whole bitmap with its corners rounded
	 */
	public static Bitmap convertedToFilletBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return clip(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f);
	}

	private static Bitmap clip(Bitmap bitmap, Rect src, float radius) {
		// The output is as large as the source rectangle, so a round avatar is size by size
		// pixels.
		Bitmap output = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect dst = new Rect(0, 0, src.width(), src.height());
		// The rounded shape is painted first, so it serves as the mask.
		canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
		// With SRC_IN, the bitmap drawn next keeps its pixels only where the mask was painted, and
		// everything outside stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
