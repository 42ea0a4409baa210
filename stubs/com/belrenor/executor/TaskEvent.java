package com.belrenor.executor;

/**
 * Stand-in for the belrenor SDK's unit of background work (not served).
 */
public class TaskEvent implements Runnable {
    private final Runnable work;

    public TaskEvent(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
