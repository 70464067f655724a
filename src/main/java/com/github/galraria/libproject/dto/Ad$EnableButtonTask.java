package com.github.galraria.libproject.dto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import co.velvevo.ztrader.R;

class Ad$EnableButtonTask extends AsyncTask<String, Integer, Boolean> {

    private AlertDialog dialog;
    private String close;
    private long delay;
    public Ad$EnableButtonTask(AlertDialog dialog, long delay) {
        this.dialog = dialog;
        this.close = dialog.getContext().getString(R.string.close);
        this.delay = delay;
    }
    @Override
    protected Boolean doInBackground(String... params) {

        // Integer division: delay under 1000 gives no ticks and the button is enabled at once;
        // 3000 gives ticks 3, 2, 1.
        for (int i = (int) (delay / 1000); i > 0; i--) {
            publishProgress(i);
            // An interrupt only cuts the current sleep short; the countdown keeps going.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int value = values[0];
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(close + " (" + value + ")");
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The dialog may already be gone, dismissed by a content tap or positive button.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(close);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
