/*
 * Bitmap helpers that crop, rotate and shrink an image. Each one builds a new bitmap with
 * Bitmap.createBitmap and recycles the input whenever the result is a different object, so callers
 * must use only the returned bitmap afterwards. cutImageToSquare computes a centred square and
 * passes it to cutBitmap.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 
 * @类名称：ImageUtil.java
 * @类描述：<处理图片>
 * 
 */
public class ImageUtil {

	/**
	 * 
	 * 描述：<读取一张图片并剪切>
	 * 
	 * @param img
	 * @param offsetX
	 * @param offsetY
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap cutBitmap(Bitmap img, int offsetX, int offsetY,
			int newWidth, int newHeight) {
		// The crop rectangle must lie within img; createBitmap throws otherwise.
		Bitmap bmp = Bitmap.createBitmap(img, offsetX, offsetY, newWidth,
				newHeight);
		if (bmp != img) {
			img.recycle();
			img = bmp;
		}
		return img;
	}

	/**
	 * 
	 * 描述：裁剪图片为正方形
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap cutImageToSquare(Bitmap bitmap) {
		int offsetX = 0;
		int offsetY = 0;
		int size = 0;
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		// The square side is the shorter edge and the offset centres it on the longer one. For
		// example, a 300 wide by 200 high image gives size 200 and offsetX 50.
		if (h == w) {
			size = h;
		} else if (h > w) {
			size = w;
			offsetY = (h - w) / 2;
		} else if (h < w) {
			size = h;
			offsetX = (w - h) / 2;
		}
		return cutBitmap(bitmap, offsetX, offsetY, size, size);
	}

	/**
	 * 
	 * 描述：旋转图片
	 * 
	 * @param bitmap
	 * @param angle
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		// An angle of 0 or a null bitmap returns the input unchanged and does not recycle it.
		if ((angle != 0) && (bitmap != null)) {

			Log.i("debug", bitmap.getWidth() + "--" + bitmap.getHeight());
			Matrix m = new Matrix();
			m.setRotate(angle, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2f);
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			if (bmp != bitmap) {
				bitmap.recycle();
				bitmap = bmp;
			}
		}
		return bitmap;
	}

	/**
	 * 
	 * 描述：缩小图片
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) width / w);
			float scaleHeight = ((float) height / h);
			// The larger of the two ratios is used, so the result covers the target box rather
			// than fitting inside it. For example, 400x200 scaled to 100x100 gives ratios 0.25 and
			// 0.5, so scale is 0.5 and the result is 200x100.
			float scale = ((scaleWidth > scaleHeight) ? scaleWidth
					: scaleHeight);
			// Images that are already small enough, or would need enlarging, are returned as they
			// are.
			if (scale >= 1)
				return bitmap;
			matrix.postScale(scale, scale);
			Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
					true);
			if (bitmap != newBmp) {
				bitmap.recycle();
				bitmap = newBmp;
			}
		} catch (Exception e) {
			Log.d("debug", e.toString());
			bitmap = null;
		} catch (Error e) {
			Log.d("debug", e.toString());
			bitmap = null;
		}
		return bitmap;
	}
}
