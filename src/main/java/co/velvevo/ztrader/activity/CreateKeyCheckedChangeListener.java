package co.velvevo.ztrader.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * On the remember checkbox: keeps exactly one of the password field and remembered-key note visible.
 */
class CreateKeyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CreateKeyActivity activity;

    CreateKeyCheckedChangeListener(CreateKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Checked means the key is remembered, so no password is typed.
        if (b) {

            activity.secretKeyRow.setVisibility(View.GONE);
            activity.passphraseRow.setVisibility(View.VISIBLE);

        } else {

            activity.secretKeyRow.setVisibility(View.VISIBLE);
            activity.passphraseRow.setVisibility(View.GONE);

        }

    }

}
