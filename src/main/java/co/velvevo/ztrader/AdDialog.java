/*
 * Shows an advertisement as an AlertDialog and reports show and click events by broadcast, tagged
 * with the ad's label. The positive button, a click on the content view, and for type 4 a neutral
 * Website button all start an action chosen by the numeric type. Type 1 broadcasts an upgrade
 * request, 2 opens an email to support, 3 and 5 send their own broadcasts, 4 sends the
 * instrument's exchange and pair, and any other type opens the url. The Close button stays
 * disabled and the dialog uncancelable until a CountdownTask, started after the dialog appears,
 * enables them again.
 */
package co.velvevo.ztrader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.velvevo.ztrader.util.IntentFactory;
import co.velvevo.ztrader.keep.Instrument;

public class AdDialog {
    /**
     * These fields are package-private so the click listeners can read them, and
     * NeutralClickListener overwrites the label.
     */
    Context context;
    String url;
    String label;
    private String title, message;

    private int type;
    private Bitmap image;
    private View view;
    private long countdownMillis;

    public AdDialog(Context context, String title, String message, Bitmap image, String url,
                         long countdownMillis, View view, int type, String label, Instrument instrument) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.image = image;
        this.url = url;
        this.countdownMillis = countdownMillis;
        this.view = view;
        this.type = type;
        this.label = label;
        this.instrument = instrument;
    }

    /**
     * No broadcast is sent when the label is null, so a null label makes the ad invisible to
     * whoever counts impressions.
     */
    private void broadcastShown() {
        if (label != null) {
            Intent intent = IntentFactory.createIntent(10014);
            intent.putExtra("label", label);
            context.sendBroadcast(intent);
        }
    }

    final void broadcastClicked() {
        if (label != null) {
            Intent intent = IntentFactory.createIntent(10015);
            intent.putExtra("label", label);
            context.sendBroadcast(intent);
        }
    }

    /**
     * If no installed app can view the url, a toast is shown instead of letting the exception
     * escape.
     */
    private void openUrl(Context context, String url) {
        try {
            context.startActivity(IntentFactory.createViewIntent(url));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.unable_to_open_url, Toast.LENGTH_SHORT).show();
        }
    }

    private void broadcastUpgrade(Context context) {
        context.sendBroadcast(IntentFactory.createIntent(10004));
    }

    /**
     * This field is read only by the type 4 branch of handleAction.
     */
    private Instrument instrument;


    public void show() {
        // For example, type 4 gives "Trade", type 1 "Upgrade", and types 3 and 5 fall through to
        // "Go".
        String buttonText = type == 2 ? "Contact" : type == 4 ? "Trade" : type == 1 ? "Upgrade" : "Go";
        // A view supplied by the caller is used unchanged. Otherwise dialog_ad is inflated, the
        // text is hidden when there is no message, and the image is filled in.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.dialog_ad, null);
            final TextView textView = (TextView) view.findViewById(R.id.textView);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (message != null)
                textView.setText(message);
            else
                textView.setVisibility(View.GONE);
            imageView.setImageBitmap(image);
        }
        // Close has a null listener, so it only dismisses the dialog. setCancelable(false) stops
        // the back key from closing the ad during the countdown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view).setPositiveButton(buttonText,
                        new PositiveClickListener(this)).setNegativeButton(R.string.close, null)
                .setCancelable(false);
        if (title != null)
            builder.setTitle(title);
        if (type == 4) {
            builder.setNeutralButton("Website", new NeutralClickListener(this));
        }
        // The dialog must be shown before getButton is called, because the buttons exist only
        // after show().
        final AlertDialog dialog = builder.show();
        broadcastShown();
        view.setClickable(true);
        view.setOnClickListener(new ImageClickListener(this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        // Close stays disabled until CountdownTask.restoreButton enables it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        // THREAD_POOL_EXECUTOR keeps the countdown from queuing behind other AsyncTasks on the
        // default serial executor. The empty String array matches the cast in
        // CountdownTask.doInBackground.
        new CountdownTask(dialog, countdownMillis).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * The click is broadcast before the action, so it is counted even if the action later fails,
     * as when no email client exists.
     */
    final void handleAction() {
        broadcastClicked();
        if (type == 2) {
            try {
                context.startActivity(IntentFactory.forEmail(context.getString(R.string.support_email_address),
                        "Advertisement"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_email_client, Toast.LENGTH_SHORT).show();
            }
        } else if (type == 1) {
            broadcastUpgrade(context);
        } else if (type == 3) {
            context.sendBroadcast(IntentFactory.createIntent(10011));
        } else if (type == 5) {
            context.sendBroadcast(IntentFactory.createIntent(10012));
        } else if (type == 4) {
            Intent intent = IntentFactory.createIntent(10013);
            intent.putExtra("exchange", instrument.getExchange());
            intent.putExtra("currencyPair", instrument.getCurrencyPair().toString());
            context.sendBroadcast(intent);
        } else {
            openUrl(context, url);
        }
    }


    /**
     * Type 2 makes the positive button read "Contact" and send an email with the subject
     * "Advertisement".
     */
    public static void showContactAd(Context context) {
        new AdBuilder(context).setLabel("Your Ad").setImage(R.drawable.ic_your_ad_here).setType(2)
                .setMessage("Advertise with zTrader! Send us an email with \"Advertisement\" in the subject if "
                        + "interested.").show();
    }

    /**
     * Type 3 makes the positive button broadcast intent 10011 instead of opening a url.
     */
    public static void showRateAd(Context context) {
        new AdBuilder(context).setLabel("Rate").setImage(R.drawable.rate_us).setType(3)
                .setMessage("To remove ads for 24 hours, rate us on the Play Store!").show();
    }

    /**
     * Type 5 is handled by a broadcast (10012, the tweet) rather than a url.
     */
    public static void showShareAd(Context context) {
        new AdBuilder(context).setLabel("Share").setType(5)
                .setMessage("To remove ads for 24 hours, share zTrader on Twitter!").show();
    }
}
