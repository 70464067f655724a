/*
 * Button handler that asks TriggersActivity to reload its trigger list; the clicked view is not
 * used.
 */
package co.velvevo.ztrader.activity;

import android.view.View;

class ReloadTriggersClickListener implements View.OnClickListener {

  final TriggersActivity activity;
  
  ReloadTriggersClickListener(TriggersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.reloadTriggers();
  }
  
}
