package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Test keys for convert.
 */
@StabilityInferred(parameters = 1)
public final class convert {
  public static final int $stable = 0;

  @NotNull
  public static final convert INSTANCE = new convert();

  private convert() {
  }

  @StabilityInferred(parameters = 1)
  public static final class button {
    public static final int $stable = 0;

    @NotNull
    public static final button INSTANCE = new button();

    private button() {
    }

    /**
     * Extends NormalizedDynamicTestKey instead of TestKey, and its constructor takes no arguments,
     * unlike the plain keys.
     */
    @StabilityInferred(parameters = 1)
    public static final class execute extends NormalizedDynamicTestKey {
      public static final int $stable = 0;

      @NotNull
      public static final execute INSTANCE = new execute();

      private execute() {
        super();
      }
    }
  }
}
