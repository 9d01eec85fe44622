/*
 * Empty final class with no members, so it holds no state or behavior.
 */
package com.dorderio.app.network;

public final class NetworkMarkerN {
}
