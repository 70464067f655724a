/*
 * Opens a chooser for sending feedback by email, using a VIEW intent on a mailto URI of the
 * support address with the app name and help label as the subject. When no app can take the
 * intent, a short toast says there is no email client.
 */
package co.velvevo.ztrader.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.R;

class EmailFeedbackClickListener implements View.OnClickListener {

    final HelpActivity activity;

    EmailFeedbackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent sendEmail = new Intent(Intent.ACTION_VIEW);
        sendEmail.setData(Uri.parse("mailto:"
                + activity.getString(R.string.support_email_address)));
        sendEmail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)
                + " " + activity.getText(R.string.help));

        try {

            activity.startActivity(Intent.createChooser(sendEmail, activity.getText(R.string.send_feedback)));

        } catch (ActivityNotFoundException e) {

            Toast.makeText(activity, R.string.no_email_client, Toast.LENGTH_SHORT)
                    .show();

        }

    }

}
