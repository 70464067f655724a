/*
 * Runs once per ad dialog on a background thread and publishes the remaining whole seconds once a
 * second. With 3000 ms the Close button reads "Close (3)", "Close (2)" and "Close (1)".
 * Afterwards, on the UI thread, it restores the plain label and makes the dialog closable. The raw
 * AsyncTask callbacks cast their arguments and forward them to the typed methods below.
 */
package co.velvevo.ztrader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

class CountdownTask extends AsyncTask {
    private AlertDialog dialog;
    private long durationMillis;
    private String closeText;

    public CountdownTask(AlertDialog dialog, long durationMillis) {
        this.dialog = dialog;
        closeText = dialog.getContext().getString(R.string.close);
        this.durationMillis = durationMillis;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return countdown((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        restoreButton((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateCountdownText((Integer[]) values);
    }

    protected Boolean countdown(String... params) {
        // Integer division drops partial seconds: 2500 ms gives two ticks, and anything under 1000
        // ms gives none, so the button is restored at once.
        int secondCount = (int) (durationMillis / 1000);
        while (secondCount > 0) {
            publishProgress(new Integer[]{secondCount});
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            secondCount--;
        }
        // The result is null and restoreButton does not use it.
        return null;
    }

    protected void updateCountdownText(Integer... values) {
        super.onProgressUpdate(values);
        int secondCount = values[0].intValue();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(closeText + " (" + secondCount + ")");
    }

    protected void restoreButton(Boolean result) {
        super.onPostExecute(result);
        // The isShowing check leaves a dialog that was already dismissed untouched.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(closeText);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
