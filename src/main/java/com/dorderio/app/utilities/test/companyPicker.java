package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Test keys for the company picker.
 */
@StabilityInferred(parameters = 1)
public final class companyPicker {
  public static final int $stable = 0;

  @NotNull
  public static final companyPicker INSTANCE = new companyPicker();

  private companyPicker() {
  }

  @StabilityInferred(parameters = 1)
  public static final class button {
    public static final int $stable = 0;

    @NotNull
    public static final button INSTANCE = new button();

    private button() {
    }

    @StabilityInferred(parameters = 1)
    public static final class createWorkspace extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final createWorkspace INSTANCE = new createWorkspace();

      private createWorkspace() {
        // Built with the same (null, 1, null) arguments as the other TestKey singletons.
        super(null);
      }
    }
  }

  /**
   * Sits directly under companyPicker rather than in a group, so it is addressed as
   * companyPicker.companyList.INSTANCE.
   */
  @StabilityInferred(parameters = 1)
  public static final class companyList extends TestKey {
    public static final int $stable = 0;

    @NotNull
    public static final companyList INSTANCE = new companyList();

    private companyList() {
      super(null);
    }
  }
}
