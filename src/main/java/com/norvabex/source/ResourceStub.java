/*
 * Declares no members; only the type itself exists.
 */
package com.norvabex.source;

public final class ResourceStub {
}
