/*
 * Empty interface with no methods; PlaybackControls holds a private field of this type.
 */
package com.norvabex.source.playback;

public interface ControllerListener {

}
