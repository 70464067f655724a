/*
 * Orders triggers by timestamp, oldest first, when a list is sorted with it.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.keep.Trigger;

import java.util.Comparator;

class TriggerTimestampComparator implements Comparator<Trigger> {
	
	final MainActivity activity;
		
	TriggerTimestampComparator(MainActivity activity) {
		this.activity = activity;
	}
	
	public int compare(Trigger a, Trigger b) {
		return compareTimestamps(a, b);
    }

    public int compareTimestamps(Trigger a, Trigger b) {
    	// Returns 1, -1 or 0 by direct comparison; equal timestamps give 0, so a stable sort keeps
    	// their order.
    	return a.getTimestamp() > b.getTimestamp() ? 1 : (a.getTimestamp() < b.getTimestamp() ? -1 : 0);
    }

}
