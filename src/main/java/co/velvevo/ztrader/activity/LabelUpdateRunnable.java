/*
 * Sets the activity's title view to the current currency pair's text, reached through the owning
 * TickerPollTask's activity.
 */
package co.velvevo.ztrader.activity;

class LabelUpdateRunnable implements java.lang.Runnable {

  final TickerPollTask owner;
  
  LabelUpdateRunnable(TickerPollTask owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.activity.titleView.setText(owner.activity.currencyPair.toString());
  }
  
}
