/*
 * Builds a one-entry map from a key and value through Kotlin's mapOf; of simply forwards to
 * singletonMap.
 */
package com.dorderio.app;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SingletonMapFactory {
  public static Map<String, String> singletonMap(String key, String value) {
    return MapsKt.mapOf(new Pair<>(key, value));
  }

  public static Map<String, String> of(String key, String value) {
    return singletonMap(key, value);
  }
}
