/*
 * Orders triggers oldest first by timestamp; compare casts both arguments to Trigger.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.keep.Trigger;

import java.util.Comparator;

class TriggerListTimestampComparator implements Comparator {

  final TriggersActivity activity;
  
  TriggerListTimestampComparator(TriggersActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public int compare(Object left, Object right) {
    return compareTriggers((Trigger) left, (Trigger) right);
  }
  
  public int compareTriggers(Trigger left, Trigger right) {
    // Returns -1, 0 or 1; for example, timestamps 5 and 9 give -1, so the older trigger sorts
    // first.
    return (left.getTimestamp() > right.getTimestamp()) ? 1 : (left.getTimestamp() < right.getTimestamp()) ? -1 : 0;
  }
  
}
