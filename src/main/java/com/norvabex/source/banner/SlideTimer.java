/*
 * Counts whole seconds on a background thread and calls the listener once a requested interval has
 * passed. begin starts the thread paused, and start arms a countdown. A countdown that fires
 * disarms itself until start is called again.
 */
package com.norvabex.source.banner;

public final class SlideTimer implements Runnable {
    Thread thread;
    volatile boolean running = false;
    volatile boolean paused = true;
    volatile int elapsedSeconds = 0;
    volatile int intervalSeconds = 0;
    SlideTimerListener listener;

    public final void pause() {
        paused = true;
    }

    public final void start(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        elapsedSeconds = 0;
        resume();
    }

    public final void setListener(SlideTimerListener listener) {
        this.listener = listener;
    }

    public final void resume() {
        if (intervalSeconds > 0) {
            paused = false;        
        }
    }

    public final void begin() {
        running = true;
        paused = true;
        thread = new Thread(this);
        thread.start();
    }

    public final void stop() {
        running = false;
    }

    @Override
    public final void run() {
        try {
            while (running) {
                if (paused == false) {
                    // The check runs once per second before each sleep, so start(3) fires on the
                    // fourth check, about three seconds after the first. onTimeout runs on this
                    // timer thread.
                    if (elapsedSeconds > intervalSeconds - 1) {
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        intervalSeconds = 0;
                        paused = true;
                    } else {
                        elapsedSeconds++;
                    }
                }
                Thread.sleep(1000);
            }    
        } catch (Exception e) {
        }
    }
}
