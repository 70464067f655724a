package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Keeps exactly one of the secret-key and passphrase rows visible.
 */
class CreateKeyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CreateKeyActivity activity;

    CreateKeyCheckedChangeListener(CreateKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Checked means a passphrase is entered instead of a secret key.
        if (b) {

            activity.secretKeyRow.setVisibility(View.GONE);
            activity.passphraseRow.setVisibility(View.VISIBLE);

        } else {

            activity.secretKeyRow.setVisibility(View.VISIBLE);
            activity.passphraseRow.setVisibility(View.GONE);

        }

    }

}
