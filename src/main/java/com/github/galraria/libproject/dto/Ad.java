/*
 * Builds and shows an ad dialog and runs a background countdown that later unlocks it. Builder
 * collects the optional parts, and create passes them to the constructor. show then inflates a
 * default layout when no view was given, builds the AlertDialog and starts EnableButtonTask. That
 * task owns the countdown label and, at the end, re-enables closing. A tap anywhere on the content
 * view dismisses the dialog and calls the positive listener as if the positive button were
 * pressed.
 */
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
 * until EnableButtonTask finishes its countdown.
 */
public class Ad {

    private Context context;
    private String title;
    private String message;
    private Bitmap image;
    private long delay;
    private View view;
    private String positiveButtonText;
    /**
     * Package-private and shared by the positive button and the content-view click handler in
     * show, so a tap on the ad body reaches the same listener with BUTTON_POSITIVE.
     */
    DialogInterface.OnClickListener positiveButtonListener;
    private String neutralButtonText;
    private DialogInterface.OnClickListener neutralButtonListener;
    private OnShowListener onShowListener;
    /**
     * When both imageUrl and image are set, the URL takes precedence and the bitmap is ignored.
     */
    private String imageUrl;

    public Ad(Context context, String title, String message, Bitmap image, long delay, View view, String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, String neutralButtonText, DialogInterface.OnClickListener neutralButtonListener, OnShowListener onShowListener, String imageUrl) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.image = image;
        // Milliseconds, but EnableButtonTask only counts whole seconds of it.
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
        // A caller-supplied view is used as is, so message, image and imageUrl only fill the
        // default dialog_ad layout and are ignored when a view was set.
        if (view == null) {
            // Inflated with a null parent because the AlertDialog attaches it through setView
            // below.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);

            TextView messageView = (TextView) view.findViewById(R.id.textView);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // Picasso loads the URL asynchronously into the view; otherwise the bitmap is set
            // directly, and a null bitmap leaves the image empty.
            if (imageUrl != null) {
                Picasso.with(context).load(imageUrl).into(imageView);
            } else {
                imageView.setImageBitmap(image);
            }
        }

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

        // getButton only returns the dialog's buttons once it is shown, so the disabling below has
        // to follow this call.
        final AlertDialog dialog = builder.show();
        // Fires right after the dialog appears, while the close button is still enabled for a
        // moment.
        if (onShowListener != null) onShowListener.onShow();
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener sees a closed dialog, the same as with a real
                // positive-button click.
                dialog.dismiss();
                if (positiveButtonListener != null) positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Stays disabled until EnableButtonTask.onPostExecute; nothing else in this class
        // re-enables it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        // The thread-pool executor runs the countdown in parallel instead of queueing it behind
        // other AsyncTasks on the default serial executor.
        new EnableButtonTask(dialog, delay).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String imageUrl;
        private String message;
        private Bitmap image;
        /**
         * Default three-second countdown when setDelay is not called.
         */
        private long delay = 3000;
        private View view;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private String neutralButtonText;
        private DialogInterface.OnClickListener neutralButtonListener;
        private OnShowListener onShowListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * A second call replaces the earlier text and listener; a null title means no positive
         * button is added.
         */
        public Builder addPositiveButton(String title, DialogInterface.OnClickListener onClick) {
            this.positiveButtonText = title;
            this.positiveButtonListener = onClick;
            return this;
        }

        public Builder addNeutralButton(String title, DialogInterface.OnClickListener onClick) {
            this.neutralButtonText = title;
            this.neutralButtonListener = onClick;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        /**
         * Only builds the Ad; call show on the result, or use Builder.show to do both.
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

    public interface OnShowListener {
        public void onShow();
    }

    /**
     * Counts down in the background, writing the seconds left onto the close button, then
     * re-enables closing on the UI thread.
     */
    static class EnableButtonTask extends AsyncTask<String, Integer, Boolean> {

        private AlertDialog dialog;
        private String close;
        private long delay;
        public EnableButtonTask(AlertDialog dialog, long delay) {
            this.dialog = dialog;
            // The label is read once here, on the thread that creates the task, and reused for
            // every tick.
            this.close = dialog.getContext().getString(R.string.close);
            this.delay = delay;
        }
        @Override
        protected Boolean doInBackground(String... params) {

            // Integer division drops partial seconds: 3000 ms gives ticks 3, 2, 1 one second
            // apart, 2500 ms gives 2 and 1, and anything under 1000 ms gives no ticks, so the
            // button is enabled at once.
            for (int i = (int) (delay / 1000); i > 0; i--) {
                publishProgress(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
            // The result is not used; onPostExecute only checks the dialog.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int value = values[0];
            // Runs on the UI thread for each published value and shows the label followed by the
            // seconds left in parentheses.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(close + " (" + value + ")");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The dialog may already be gone after a tap on the content view, in which case
            // nothing is changed.
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(close);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
                // Re-allows cancelling with back and with an outside touch, both blocked while
                // counting down.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }
}
