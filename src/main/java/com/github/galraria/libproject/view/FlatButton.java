/*
 * Builds a button background in code from one base color and a corner radius. The background is a
 * filled rounded rectangle inset by 2dp on the sides and 4dp top and bottom. The pressed state
 * uses a darker shade, and the disabled state uses a desaturated one. Constructors first apply
 * resource defaults through init, then let XML attributes override the color and radius. refresh
 * rebuilds the background and is called after inflation and by both setters.
 */
package com.github.galraria.libproject.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import co.velvevo.ztrader.R;

import com.github.galraria.libproject.util.PixelUtils;

/**
 * A simple button implementation that mimics a Google Material Design'y looking generic button,
 * with drop shadow, rounded corners and multiple state colors applied (normal, pressed, disabled).
 *
 * You can define the button color in XML or by
 * calling {@link #setButtonColor(int)} from code.
 *
 */
public class FlatButton extends Button {

  private int buttonColor;
  /**
   * -1 means no pressed color is stored yet; refresh then derives one from buttonColor and keeps
   * it for later calls.
   */
  private int pressedButtonColor = -1;
  private float cornerRadius;

  public FlatButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Order matters: init sets the defaults first, then parseAttrs overwrites buttonColor and
    // cornerRadius with any attribute values.
    init();
    parseAttrs(context, attrs);
  }

  public FlatButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
    parseAttrs(context, attrs);
  }

  public FlatButton(Context context) {
    this(context, null);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Builds the background once inflation is done, so it uses the parsed color and radius.
    refresh();
  }

  public void refresh() {
    Drawable pressedDrawable, normalDrawable;

    int alpha = Color.alpha(buttonColor);
    float[] hsv = new float[3];
    Color.colorToHSV(buttonColor, hsv);
    // Scales brightness to 80%, so a value of 1.0 becomes 0.8 while hue and saturation stay the
    // same.
    hsv[2] *= 0.80f; // value component
    if (pressedButtonColor == -1) { // That value was not overriden
      pressedButtonColor = Color.HSVToColor(alpha, hsv);
    }

    if (isEnabled()) {
      pressedDrawable = createDrawable(cornerRadius, pressedButtonColor);
      normalDrawable = createDrawable(cornerRadius, buttonColor);
    }
    else {
      // hsv was darkened above, so it is read again from buttonColor before use. Saturation is
      // then cut to a quarter, for example 0.8 becomes 0.2, and alpha is kept.
      Color.colorToHSV(buttonColor, hsv);
      hsv[1] *= 0.25f; // saturation component
      int disabledColor = Color.HSVToColor(alpha, hsv);
      pressedDrawable = createDrawable(cornerRadius, disabledColor);
      normalDrawable = createDrawable(cornerRadius, disabledColor);
    }

    // Finally, set the buttons background
    StateListDrawable stateListDrawable = new StateListDrawable();
    // A StateListDrawable uses the first entry whose states match. The pressed entry must
    // therefore come before the wildcard, which matches every state.
    stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
    stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
    // setBackground exists only from API 16; older releases fall back to setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      this.setBackground(stateListDrawable);
    }
    else {
      this.setBackgroundDrawable(stateListDrawable);
    }
    this.requestLayout();
    this.invalidate();
  }

  private Drawable createDrawable(float cornerRadius, int color) {
    Drawable backDrawable;
    // Holds eight values, an x and y radius for each of the four corners, all set to the same
    // radius.
    float[] outerRadii = new float[] { cornerRadius, cornerRadius,
        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, cornerRadius };
    // With no inset rectangle the shape is filled solid rather than drawn as a ring.
    RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
    ShapeDrawable roundDrawable = new ShapeDrawable(roundRectShape);
    Paint paint = roundDrawable.getPaint();
    paint.setColor(color);
    int hShadow = PixelUtils.getDpAsPixels(getContext(), 2);
    int vShadow = PixelUtils.getDpAsPixels(getContext(), 4);
    // The rounded shape is inset by 2dp left and right and 4dp top and bottom, leaving that margin
    // unpainted inside the view bounds.
    backDrawable = new InsetDrawable(roundDrawable, hShadow, vShadow, hShadow, vShadow);
    return backDrawable;
  }

  private void init() {
    if (getResources() != null) {
      setTextColor(getResources().getColor(R.color.flatbutton_default_text_color));
      setAllCaps(getResources().getBoolean(R.bool.flatbutton_default_textallcaps));
      setTypeface(Typeface.DEFAULT_BOLD);
      setTextSize(14.0f);
      setHeight(getResources().getDimensionPixelSize(R.dimen.flatbutton_default_height));
      buttonColor = getResources().getColor(R.color.md_blue_500);
      cornerRadius = getResources().getDimensionPixelSize(R.dimen.flatbutton_default_corner_radius);
    }
  }

  private void parseAttrs(Context context, AttributeSet attrs) {
    int iButtonColor = context.getResources().getColor(R.color.md_blue_500);
    int iCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.flatbutton_default_corner_radius);

    TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.FlatButton, 0, 0);
    try {
      buttonColor = themeAttributes.getColor(R.styleable.FlatButton_buttonColor, iButtonColor);
      cornerRadius = themeAttributes.getDimensionPixelSize(
          R.styleable.FlatButton_cornerRadius, iCornerRadius);
    }
    finally {
      // Recycling in finally returns the TypedArray even if reading a value throws.
      themeAttributes.recycle();
    }
  }

  public int getButtonColor() {
    return buttonColor;
  }

  public void setButtonColor(int buttonColor) {
    this.buttonColor = buttonColor;
    // Clears the stored pressed shade so refresh derives it again from the new color.
    pressedButtonColor = -1;
    refresh();
  }

  public float getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    refresh();
  }
}
