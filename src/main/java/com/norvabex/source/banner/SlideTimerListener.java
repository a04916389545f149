/*
 * Callback that SlideTimer calls from its own thread when a countdown ends.
 */
package com.norvabex.source.banner;

public interface SlideTimerListener {
    void onTimeout();
}
