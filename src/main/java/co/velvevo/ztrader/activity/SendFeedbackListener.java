/*
 * Opens a mail composer addressed to the support address from resources, with the subject given at
 * construction. It goes through a chooser so the user can pick an app.
 */
package co.velvevo.ztrader.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class SendFeedbackListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String subject;

    SendFeedbackListener(MainActivity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // A mailto URI with ACTION_VIEW limits the chooser to apps that handle mail links.
        final Uri uri = Uri.parse("mailto:" + activity.getString(R.string.support_email_address));
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        final Intent openIntent = Intent.createChooser(intent, activity.getText(R.string.send_feedback));
        // When no app handles the intent, startActivity throws and a toast reports that no email
        // client is available.
        try {
            activity.startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_email_client, Toast.LENGTH_SHORT).show();
        }
    }
}
