/*
 * Draws a count badge: a filled circle in the top-right corner of its bounds holding a white,
 * bold, centred number. The circle colour is fixed when the badge is built, and the text size
 * comes from a dimension resource. setCount stores the text and requests a redraw. draw paints
 * nothing until a positive count has been set.
 */
package co.velvevo.ztrader.pair;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import co.velvevo.ztrader.R;

public class BadgeDrawable extends Drawable {

	private float textSize;
	private Paint circlePaint;
	private Paint textPaint;
	private Rect textBounds = new Rect();
	private String text = ""; //$NON-NLS-1$
	private boolean hasCount = false;

	public BadgeDrawable(Context context, int color) {
		Resources res = context.getResources();
		textSize = res.getDimension(R.dimen.badge_text_size);

		circlePaint = new Paint();
		circlePaint.setColor(color);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if (hasCount) {
			Rect bounds = getBounds();
			float width = bounds.right - bounds.left;
			float height = bounds.bottom - bounds.top;

			// The radius is the shorter side halved, less one, then halved again. For 48x48 bounds
			// that is (24 - 1) / 2 = 11.5, which puts the centre at (35.5, 12.5) and leaves a
			// one-pixel margin at the right and top.
			float radius = (Math.min(width, height) / 2 - 1) / 2;
			float centerX = width - radius - 1;
			float centerY = radius + 1;
			canvas.drawCircle(centerX, centerY, radius, circlePaint);

			textPaint.getTextBounds(text, 0, text.length(), textBounds);

			float textHeight = textBounds.bottom - textBounds.top;
			// drawText positions text by its baseline, so moving down by half the measured glyph
			// height centres the digits on centerY.
			float textY = centerY + (textHeight / 2);

			canvas.drawText(text, centerX, textY, textPaint);
		}
	}

	/**
	 * Alpha and colour filter requests are ignored; the badge always uses its own paints.
	 */
	@Override
	public void setAlpha(int alpha) { }

	@Override
	public void setColorFilter(ColorFilter cf) { }

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	public void setCount(int count) {
		this.text = Integer.toString(count);
		// A zero or negative count still stores its text but hides the badge.
		this.hasCount = count > 0;
		invalidateSelf();
	}
}
