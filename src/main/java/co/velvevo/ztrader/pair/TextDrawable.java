/*
 * Draws text as a Drawable, styled from the theme's textAppearance (size, typeface, style,
 * colour), falling back to 15 px, the default typeface and opaque black. Each change to text, size
 * or typeface rebuilds a StaticLayout whose size becomes the intrinsic width and height. Colour
 * follows the drawable state through a ColorStateList. draw shifts to the top-left of the bounds
 * and renders the layout, or renders the text along path when a path is set.
 */
package co.velvevo.ztrader.pair;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextDrawable extends Drawable {

	/**
	 * Read first to find the theme's textAppearance resource id, which then supplies TEXT_ATTRS.
	 */
	private static final int[] TEXT_APPEARANCE_ATTRS = {
		android.R.attr.textAppearance
	};

	/**
	 * The order here matters: the switch in the constructor treats indices 0 to 3 as size,
	 * typeface, style and colour in exactly this order.
	 */
	private static final int[] TEXT_ATTRS = {
		android.R.attr.textSize,
		android.R.attr.typeface,
		android.R.attr.textStyle,
		android.R.attr.textColor
	};

	private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
	private ColorStateList textColor;
	private CharSequence text = ""; //$NON-NLS-1$
	private Path path;
	private Resources resources;
	private Rect textBounds;
	private StaticLayout layout;
	private TextPaint textPaint;

	public TextDrawable(Context context) {
		resources = context.getResources();

		textBounds = new Rect();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = resources.getDisplayMetrics().density;
		textPaint.setDither(true);

		// Defaults kept when the appearance omits an attribute. A value of -1 for typeface or
		// style means nothing was specified.
		int textSize = 15;
		int typefaceIndex = -1;
		int styleIndex = -1;
		ColorStateList textColor = null;

		int textAppearanceId = -1;
		TypedArray appearance = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
		// -1 means the theme has no textAppearance; then ta stays null and only the defaults
		// apply.
		textAppearanceId = appearance.getResourceId(0, -1);
		appearance.recycle();

		TypedArray ta = textAppearanceId != -1 ? context.obtainStyledAttributes(textAppearanceId,
				TEXT_ATTRS) : null;

		if (ta != null) {
			for (int i = 0; i < ta.getIndexCount(); i++) {
				int index = ta.getIndex(i);

				// getIndex returns positions within TEXT_ATTRS and lists only attributes the
				// appearance actually sets, so anything missing keeps its default.
				switch (index) {
					case 0:
						textSize = ta.getDimensionPixelSize(index, textSize);
						break;
					case 1:
						typefaceIndex = ta.getInt(index, typefaceIndex);
						break;
					case 2:
						styleIndex = ta.getInt(index, styleIndex);
						break;
					case 3:
						textColor = ta.getColorStateList(index);
						break;
				}
			}

			ta.recycle();
		}

		// A colour is always set here, so textColor is never null afterwards, which isStateful and
		// updateColor depend on.
		if (textColor == null) {
			textColor = ColorStateList.valueOf(0xFF000000);
		}

		setTextColor(textColor);
		setTextSize(textSize);

		Typeface tf = null;

		// Values 1 to 3 follow the android:typeface enum (sans, serif, monospace). Any other
		// value, including -1 and 0, leaves tf null so the default typeface is used.
		switch (typefaceIndex) {
			case 1:
				tf = Typeface.SANS_SERIF;
				break;
			case 2:
				tf = Typeface.SERIF;
				break;
			case 3:
				tf = Typeface.MONOSPACE;
				break;
		}

		setTypefaceAndStyle(tf, styleIndex);
	}

	public void setText(CharSequence text) {
		this.text = text == null ? "" : text; //$NON-NLS-1$
		updateLayout();
	}

	private void setTextSize(float size) {
		if (size != textPaint.getTextSize()) {
			textPaint.setTextSize(size);
			updateLayout();
		}
	}

	public void setTypeface(Typeface tf) {
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);
			updateLayout();
		}
	}

	public void setTypefaceAndStyle(Typeface tf, int style) {
		if (style > 0) {
			if (tf == null) {
				tf = Typeface.defaultFromStyle(style);
			} else {
				tf = Typeface.create(tf, style);
			}

			setTypeface(tf);

			// now compute what (if any) algorithmic styling is needed
			int typefaceStyle = tf != null ? tf.getStyle() : 0;
			// For BOLD_ITALIC (3) on a typeface that only provides BOLD (1), need is 3 & ~1 = 2.
			// That gives no fake bold but a -0.25 skew for italic.
			int need = style & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setTypeface(tf);
		}
	}

	public void setTextColor(int color) {
		setTextColor(ColorStateList.valueOf(color));
	}

	public void setTextColor(ColorStateList color) {
		this.textColor = color;
		updateColor(getState());
	}

	private void updateLayout() {
		// With a path, text is drawn along it, so there is no layout. Emptying the bounds makes
		// both intrinsic sizes return -1.
		if (path != null) {
			layout = null;
			this.textBounds.setEmpty();
		} else {
			// The layout is as wide as the whole text rounded up, so lines break only at explicit
			// newlines. The bounds then match the laid-out size.
			int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
			layout = new StaticLayout(text, textPaint, textWidth, alignment, 1.f, 0.f, false);
			this.textBounds.set(0, 0, layout.getWidth(), layout.getHeight());
		}
		invalidateSelf();
	}

	private boolean updateColor(int[] stateSet) {
		// White is used when no entry matches the state. Returning whether the paint changed tells
		// onStateChange whether a redraw is needed.
		int color = textColor.getColorForState(stateSet, Color.WHITE);
		if (textPaint.getColor() != color) {
			this.textPaint.setColor(color);
			return true;
		}
		return false;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		// After bounds are set, the intrinsic size reports those bounds rather than the text size,
		// until a later updateLayout resets it.
		this.textBounds.set(bounds);
	}

	@Override
	public boolean isStateful() {
		return textColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		return updateColor(state);
	}

	@Override
	public int getIntrinsicHeight() {
		// -1 is the Drawable convention for having no intrinsic size.
		return this.textBounds.isEmpty() ? -1 : this.textBounds.bottom - this.textBounds.top;
	}

	@Override
	public int getIntrinsicWidth() {
		return this.textBounds.isEmpty() ? -1 : this.textBounds.right - this.textBounds.left;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Saving the canvas and restoring to that count undoes the translate, so later drawing on
		// the same canvas is not shifted.
		int count = canvas.save();
		canvas.translate(bounds.left, bounds.top);

		if (path == null) {
			layout.draw(canvas);
		} else {
			canvas.drawTextOnPath(text.toString(), path, 0, 0, textPaint);
		}

		canvas.restoreToCount(count);
	}

	@Override
	public void setAlpha(int alpha) {
		if (textPaint.getAlpha() != alpha) {
			textPaint.setAlpha(alpha);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (textPaint.getColorFilter() != cf) {
			textPaint.setColorFilter(cf);
		}
	}

}
