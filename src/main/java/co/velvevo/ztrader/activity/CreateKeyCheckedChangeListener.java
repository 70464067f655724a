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
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Checked means the key is remembered, so no password is typed.
        if (isChecked) {

            activity.passwordRow.setVisibility(View.GONE);
            activity.rememberNoteRow.setVisibility(View.VISIBLE);

        } else {

            activity.passwordRow.setVisibility(View.VISIBLE);
            activity.rememberNoteRow.setVisibility(View.GONE);

        }

    }

}
