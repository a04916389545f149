/*
 * Empty final class with no fields, methods or state.
 */
package com.example.vlcvideoview;

public final class EmptyHolder {
}
