package com.github.galraria.libproject.dto;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Fluent builder; fields left unset stay null, which Ad reads as "leave this part out".
 */
public class Ad$Builder {
    private Context context;
    private String title;
    private String imageUrl;
    private String message;
    private Bitmap image;
    /**
     * Milliseconds, counted down in whole seconds: 3000 shows 3, 2, 1 on the close button; 2500
     * shows only 2, 1.
     */
    private long delay = 3000;
    private View view;
    private String positiveButtonText;
    private DialogInterface.OnClickListener positiveButtonListener;
    private String neutralButtonText;
    private DialogInterface.OnClickListener neutralButtonListener;
    private Ad$OnShowListener onShowListener;

    public Ad$Builder(Context context) {
        this.context = context;
    }

    public Ad$Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Ad$Builder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public Ad$Builder setMessage(String message) {
        this.message = message;
        return this;
    }

    public Ad$Builder setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public Ad$Builder setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * A custom view replaces the default layout, so message, image and imageUrl are then unused.
     */
    public Ad$Builder setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * The listener also runs when the ad content is tapped; the button itself appears only if
     * title is non-null.
     */
    public Ad$Builder addPositiveButton(String title, DialogInterface.OnClickListener onClick) {
        this.positiveButtonText = title;
        this.positiveButtonListener = onClick;
        return this;
    }

    public Ad$Builder addNeutralButton(String title, DialogInterface.OnClickListener onClick) {
        this.neutralButtonText = title;
        this.neutralButtonListener = onClick;
        return this;
    }

    public Ad$Builder setOnShowListener(Ad$OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    /**
     * Each call makes a new Ad from the current values, so the builder can be reused.
     */
    public Ad create() {
        return new Ad(
                context,
                title,
                message,
                image,
                delay,
                view,
                positiveButtonText,
                positiveButtonListener,
                neutralButtonText,
                neutralButtonListener,
                onShowListener,
                imageUrl);
    }

    public void show() {
        create().show();
    }
}
