/*
 * Replacement for the LicensesDialog library: shows each notice's name, url, copyright and licence
 * as text in an AlertDialog.
 */
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class LicensesDialog {

    private final Context context;
    private final int titleResId;
    private final String text;

    private LicensesDialog(Context context, int titleResId, String text) {
        this.context = context;
        this.titleResId = titleResId;
        this.text = text;
    }

    /** Creates the dialog, shows it and returns it. */
    public Dialog show() {
        // Unlike the library, which renders its notices as HTML in a WebView, this shows them as
        // plain message text with one OK button that only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static class Builder {

        private final Context context;
        private Notices notices = new Notices();
        private boolean includeOwnLicense;
        private int titleResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotices(Notices notices) {
            this.notices = notices;
            return this;
        }

        /** Adds this dialog's own notice after the others. */
        public Builder setIncludeOwnLicense(boolean includeOwnLicense) {
            this.includeOwnLicense = includeOwnLicense;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public LicensesDialog build() {
            StringBuilder text = new StringBuilder();
            for (Notice notice : notices.getNotices()) {
                append(text, notice);
            }
            if (includeOwnLicense) {
                append(text, new Notice("LicensesDialog", "https://github.com/PSDev/LicensesDialog",
                        null, new ApacheSoftwareLicense20()));
            }
            return new LicensesDialog(context, titleResId, text.toString().trim());
        }

        /** One block per notice: name, url, copyright and licence, each line only when given. */
        private static void append(StringBuilder text, Notice notice) {
            text.append(notice.getName()).append('\n');
            if (notice.getUrl() != null) {
                text.append(notice.getUrl()).append('\n');
            }
            if (notice.getCopyright() != null) {
                text.append(notice.getCopyright()).append('\n');
            }
            if (notice.getLicense() != null) {
                text.append(notice.getLicense().getName()).append(" (")
                        .append(notice.getLicense().getUrl()).append(")\n");
            }
            text.append('\n');
        }
    }
}
