package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Test keys for the country picker.
 */
@StabilityInferred(parameters = 1)
public final class countryPicker {
  public static final int $stable = 0;

  @NotNull
  public static final countryPicker INSTANCE = new countryPicker();

  private countryPicker() {
  }

  /**
   * Unlike the other button groups, this one is itself a DynamicTestKey and also holds the nested
   * close key. countryPicker.button.INSTANCE and countryPicker.button.close.INSTANCE are therefore
   * separate keys.
   */
  @StabilityInferred(parameters = 1)
  public static final class button extends DynamicTestKey {
    public static final int $stable = 0;

    @NotNull
    public static final button INSTANCE = new button();

    private button() {
    }

    @StabilityInferred(parameters = 1)
    public static final class close extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final close INSTANCE = new close();

      private close() {
        super(null);
      }
    }
  }

  /**
   * A plain grouping class; only its nested search is a key.
   */
  @StabilityInferred(parameters = 1)
  public static final class textField {
    public static final int $stable = 0;

    @NotNull
    public static final textField INSTANCE = new textField();

    private textField() {
    }

    @StabilityInferred(parameters = 1)
    public static final class search extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final search INSTANCE = new search();

      private search() {
        super(null);
      }
    }
  }
}
