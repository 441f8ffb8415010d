package com.unity3d.scar.adapter.common;

/**
 * Stand-in for Unity Ads' dispatch group, which the signal collectors wait on: enter() enters,
 * leave() leaves, and notifyGroup() runs the task in _runnable once every entry has left.
 */
public class DispatchGroup {
    public Runnable _runnable;
    private int count;

    public synchronized void enter() {
        count++;
    }

    public synchronized void leave() {
        count--;
        notifyGroup();
    }

    public synchronized void notifyGroup() {
        if (count <= 0 && _runnable != null) {
            Runnable task = _runnable;
            _runnable = null;
            task.run();
        }
    }
}
