/*
 * Shared click handler for the social media buttons. Each known button id maps to a page address
 * that is opened through an intent from IntentFactory.createViewIntent, and the dialog holding the
 * buttons is closed afterwards.
 */
package co.velvevo.ztrader.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.IntentFactory;

class SocialButtonClickListener implements View.OnClickListener {

  final SocialMediaPreferenceListener outer;
  final AlertDialog dialog;
  
  SocialButtonClickListener(SocialMediaPreferenceListener outer, AlertDialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    // One listener serves every button, so the view id decides which page opens. Ids not listed
    // fall to default and open nothing.
    switch (v.getId()) {
    case R.id.facebookButton:
      Intent viewFacebookPage = IntentFactory.createViewIntent("https://facebook.example/pages/sample-app");
      outer.activity.startActivity(viewFacebookPage);
      break;
    case R.id.googlePlusButton:
      Intent viewGooglePlusPage = IntentFactory.createViewIntent("https://plus.example/sample-app/about");
      outer.activity.startActivity(viewGooglePlusPage);
      break;
    case R.id.instagramButton:
      Intent viewInstagramPage = IntentFactory.createViewIntent("https://instagram.example/sample-app/");
      outer.activity.startActivity(viewInstagramPage);
      break;
    case R.id.redditButton:
      Intent viewRedditPage = IntentFactory.createViewIntent("http://reddit.example/r/sample-app");
      outer.activity.startActivity(viewRedditPage);
      break;
    case R.id.twitterButton:
      Intent viewTwitterPage = IntentFactory.createViewIntent("https://twitter.example/sample-app");
      outer.activity.startActivity(viewTwitterPage);
      break;
    case R.id.bitcoinTalkButton:
      Intent viewBitcoinTalkThread = IntentFactory.createViewIntent("https://forum.example/index.php?topic=sample-app");
      outer.activity.startActivity(viewBitcoinTalkThread);
      break;
    default:
      // skip
      break;
    }
    // Runs after every branch, including default, so once the switch completes a tap closes the
    // dialog.
    dialog.dismiss();
  }
  
}
