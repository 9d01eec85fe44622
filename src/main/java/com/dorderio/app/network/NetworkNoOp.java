/*
 * Holds one static method whose body does nothing when called.
 */
package com.dorderio.app.network;

public final class NetworkNoOp {
  public static void doNothing() {
    // no-op
  }
}
