/*
 * When its timer fires, sets MainActivity.pinLockEnabled back to true, turning on again the lock
 * that PinTextWatcher clears on a correct PIN.
 */
package co.velvevo.ztrader.activity;

import java.util.TimerTask;

class UnlockFlagTimerTask extends TimerTask {
    final MainActivity activity;
    UnlockFlagTimerTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        MainActivity.pinLockEnabled = true;
    }
}
