/*
 * Holds a fixed list of Runnables and starts them one at a time on new threads, cycling through
 * them in order. It also keeps an idle flag and a random value in [0, 1), redrawn on reset and
 * runCurrent. With three tasks and index 0, runNext starts task 1, then 2, then wraps to 0, so the
 * first call skips task 0.
 */
package co.velvevo.ztrader;

import java.util.ArrayList;
import java.util.Collections;

public class TaskRotator {
    ArrayList<Runnable> tasks = new ArrayList<Runnable>();
    boolean idle = true;
    double randomValue = generateRandomValue();
    int index = 0;

    public TaskRotator(Runnable... runnables) {
        Collections.addAll(tasks, runnables);
    }

    public double getRandomValue() {
        return randomValue;
    }

    public double generateRandomValue() {
        randomValue = Math.random();
        return randomValue;
    }

    public void runNext() {
        idle = false;
        if (index == tasks.size() - 1)
            index = 0;
        else
            index++;
        new Thread(tasks.get(index)).start();
    }

    public void reset() {
        idle = true;
        randomValue = Math.random();
    }

    public void runCurrent() {
        idle = false;
        randomValue = Math.random();
        new Thread(tasks.get(index)).start();
    }

    public void runTask(Runnable task) {
        // The task must be one passed to the constructor; otherwise indexOf returns -1 and
        // tasks.get(-1) throws IndexOutOfBoundsException.
        index = tasks.indexOf(task);
        runCurrent();
    }
}
