package com.facebook.appevents;

/**
 * Stand-in for the dispatch group the signal collectors wait on: b() enters, leave() leaves, and
 * e() runs the task in field b once every entry has left.
 */
public class q_2 {
    public Runnable b;
    private int count;

    public q_2(int kind) {
    }

    public synchronized void b() {
        count++;
    }

    public synchronized void leave() {
        count--;
        e();
    }

    public synchronized void e() {
        if (count <= 0 && b != null) {
            Runnable task = b;
            b = null;
            task.run();
        }
    }
}
