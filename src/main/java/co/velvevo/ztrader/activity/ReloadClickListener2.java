package co.velvevo.ztrader.activity;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {

  final TriggersActivity activity;
  
  ReloadClickListener2(TriggersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.reloadTriggers();
  }
  
}
