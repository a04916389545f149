/*
 * Declares a public final class with no fields or methods.
 */
package com.norvabex.source.util;

public final class EmptyHolder {
}
