package com.github.galraria.libproject.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    /**
     * Opens the url in whatever app views it (normally a browser).
     */
    public static Intent getBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * The app's own store page, by its package name.
     */
    public static Intent getPlayStoreIntent(Context context) {
        return getBrowserIntent("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * A mailto intent to the address with the subject filled in.
     */
    public static Intent getEmailIntent(String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    /**
     * With nothing to open the store page, the link goes to the clipboard instead.
     */
    public static void startMarketActivity(Context context) {
        Intent intent = getPlayStoreIntent(context);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ClipboardUtils.copy(context, "url", intent.getDataString());
            ClipboardUtils.toast(context);
        }
    }
}
