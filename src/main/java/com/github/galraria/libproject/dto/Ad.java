package com.github.galraria.libproject.dto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.velvevo.ztrader.R;

import com.squareup.picasso.Picasso;

/**
 * Ad dialog whose close (negative) button stays disabled, with no cancel by back or outside touch,
 * until Ad$EnableButtonTask finishes its countdown.
 */
public class Ad {

    private Context context;
    private String title;
    private String message;
    private Bitmap image;
    private long delay;
    private View view;
    private String positiveButtonText;
    DialogInterface.OnClickListener positiveButtonListener;
    private String neutralButtonText;
    private DialogInterface.OnClickListener neutralButtonListener;
    private Ad$OnShowListener onShowListener;
    private String imageUrl;

    public Ad(Context context, String title, String message, Bitmap image, long delay, View view, String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, String neutralButtonText, DialogInterface.OnClickListener neutralButtonListener, Ad$OnShowListener onShowListener, String imageUrl) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.image = image;
        this.delay = delay;
        this.view = view;
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonListener = positiveButtonListener;
        this.neutralButtonText = neutralButtonText;
        this.neutralButtonListener = neutralButtonListener;
        this.onShowListener = onShowListener;
        this.imageUrl = imageUrl;
    }

    public void show() {
        // A caller-supplied view is used as is, so message, image and imageUrl only apply to the
        // default layout.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);

            TextView messageView = (TextView) view.findViewById(R.id.textView);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // imageUrl wins over the bitmap; Picasso fills the ImageView after the dialog is
            // already up.
            if (imageUrl != null) {
                Picasso.with(context).load(imageUrl).into(imageView);
            } else {
                imageView.setImageBitmap(image);
            }
        }

        // Close has no listener, so it only dismisses; not cancelable, so back cannot skip the
        // countdown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.close, null)
                .setCancelable(false);

        if (title != null) builder.setTitle(title);
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        }
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, neutralButtonListener);
        }

        // Dialog buttons exist only once shown, so getButton calls must come after this.
        final AlertDialog dialog = builder.show();
        if (onShowListener != null) onShowListener.onShow();
        view.setClickable(true);
        // Tapping the ad content dismisses and acts as a positive click, even when no positive
        // button was added.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveButtonListener != null) positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        // Thread pool so the countdown is not queued behind other AsyncTasks on the default serial
        // executor.
        new Ad$EnableButtonTask(dialog, delay).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
