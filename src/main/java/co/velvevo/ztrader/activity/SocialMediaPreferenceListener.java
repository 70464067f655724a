/*
 * Opens the social media dialog from settings. It inflates the layout, gathers the six buttons and
 * shows the dialog, then attaches one SocialButtonClickListener that holds the shown dialog so a
 * tap can dismiss it.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.velvevo.ztrader.R;

import java.util.ArrayList;
import java.util.List;

class SocialMediaPreferenceListener implements Preference.OnPreferenceClickListener {
  
  final SettingsActivity activity;
  
  SocialMediaPreferenceListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    RelativeLayout smLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_social_media, null);
    final List<Button> buttons = new ArrayList<>();
    buttons.add((Button)smLayout.findViewById(R.id.bitcoinTalkButton));
    buttons.add((Button)smLayout.findViewById(R.id.facebookButton));
    buttons.add((Button)smLayout.findViewById(R.id.googlePlusButton));
    buttons.add((Button)smLayout.findViewById(R.id.instagramButton));
    buttons.add((Button)smLayout.findViewById(R.id.redditButton));
    buttons.add((Button)smLayout.findViewById(R.id.twitterButton));
    // show() returns the dialog, which must exist before the listener is built because the
    // listener keeps it in order to dismiss it.
    final AlertDialog smDialog = new AlertDialog.Builder(activity).setView(smLayout).show();
    SocialButtonClickListener clickListener = new SocialButtonClickListener(this, smDialog);
    // All buttons share one listener instance, which tells them apart by view id.
    for (Button b : buttons) {
      b.setOnClickListener(clickListener);
    }
    return true;
  }

}
