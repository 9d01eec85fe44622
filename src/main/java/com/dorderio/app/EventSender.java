package com.dorderio.app;

import com.dorderio.app.model.Event;

public final class EventSender {
  public static void logEvent(String type, long delay, int mask, Object marker) {
    // Each call creates a fresh Event of this type; delay, mask and marker pass through unchanged.
    Event.send(new Event(type), delay, mask, marker);
  }

  /** Sends an event of this type now. */
  public static void logEvent(String type) {
    logEvent(type, 0L, 0, null);
  }
}
