/*
 * Renders text into a white bitmap 435 pixels wide, centered and wrapped by StaticLayout, and
 * copies a bitmap onto a larger one filled with a border color.
 */
package com.braleria.properties.unregistered;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class Converter {
	public Bitmap textAsBitmap(String text, float textSize, float strokewidth, int textColor,
							   Typeface typeface) {
		TextPaint paint = new TextPaint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(strokewidth);
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);
		// Each line is sized as ascent plus descent plus 6 pixels, truncated to whole pixels, then
		// multiplied by the line count plus 10; for example, ascent -28 and descent 7 give 41 per
		// line, so three lines make 133 pixels.
		float baseline =  (int) (-paint.ascent() + 3.0f);


		StaticLayout mTextLayout = new StaticLayout(text, 0, text.length(), paint, 435, Layout.Alignment.ALIGN_CENTER, 1f, 1f, false);
		int mTextLayoutLineCount = mTextLayout.getLineCount();
		Bitmap bitmap = Bitmap.createBitmap((435), ((int)(baseline + paint.descent() + 3.0f))*mTextLayoutLineCount +(10), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(255, 255, 255, 255);
		mTextLayout.draw(canvas);

		return bitmap;
	}

	public Bitmap addBorder(Bitmap bmp, int width, int color) {
		// The bitmap grows by width on every side, so 100x50 with width 5 becomes 110x60, and
		// drawing the original at offset width leaves only the edge in the border color.
		Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + width * 2, bmp.getHeight() + width * 2, bmp.getConfig());
		Canvas canvas = new Canvas(bmpWithBorder);
		canvas.drawColor(color);
		canvas.drawBitmap(bmp, width, width, null);
		return bmpWithBorder;
	}
}
