/*
 * A thread that starts at minimum priority and records whether it was cancelled. Unlike a plain
 * interrupt, the cancelled flag stays set once interrupt() has run.
 */
package com.ky.syntask;

public class XThread extends Thread {

    private boolean cancelled = false;

    @Override
    public State getState() {
        // report TERMINATED when the state cannot be read
        State state;
        try {
            state = super.getState();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Treats the failed state read as a finished thread, so isFinished() returns true.
            return State.TERMINATED;
        }
        return state;
    }

    public boolean isFinished() {
        return getState() == State.TERMINATED;
    }

    @Override
    public synchronized void start() {
        setPriority(MIN_PRIORITY);
        super.start();
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        this.cancelled = true;
    }

    /**
     * Interrupts the thread, for example to wake it from a sleep, without marking it cancelled.
     */
    public synchronized void interruptWithoutCancel() {
        super.interrupt();
    }

    public synchronized boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * 判断线程是否被打断
     */
    public static boolean cancelled() {
        // For an XThread this reads the sticky cancelled flag. For any other thread,
        // Thread.interrupted() reports and also clears the interrupt status, so a second call
        // returns false.
        if (currentThread() instanceof XThread) {
            XThread thread = (XThread) currentThread();
            return thread.isCancelled();
        } else {
            return interrupted();
        }
    }
}
