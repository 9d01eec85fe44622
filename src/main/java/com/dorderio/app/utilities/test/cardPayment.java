package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Test keys for card payment.
 */
@StabilityInferred(parameters = 1)
public final class cardPayment {
  public static final int $stable = 0;

  @NotNull
  public static final cardPayment INSTANCE = new cardPayment();

  /**
   * Private, so INSTANCE stays the only instance. Keys are reached by path, for example
   * cardPayment.textField.cvc.INSTANCE.
   */
  private cardPayment() {
  }

  /**
   * A grouping class only: button is not itself a key, and only its nested singletons extend
   * TestKey.
   */
  @StabilityInferred(parameters = 1)
  public static final class button {
    public static final int $stable = 0;

    @NotNull
    public static final button INSTANCE = new button();

    private button() {
    }

    @StabilityInferred(parameters = 1)
    public static final class applyDiscountCode extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final applyDiscountCode INSTANCE = new applyDiscountCode();

      private applyDiscountCode() {
        // Every key in this file passes the same (null, 1, null) arguments. Keep that shape when
        // adding a key so it is built like its siblings.
        super(null);
      }
    }

    @StabilityInferred(parameters = 1)
    public static final class help extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final help INSTANCE = new help();

      private help() {
        super(null);
      }
    }

    @StabilityInferred(parameters = 1)
    public static final class payByCreditCard extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final payByCreditCard INSTANCE = new payByCreditCard();

      private payByCreditCard() {
        super(null);
      }
    }
  }

  /**
   * A grouping class for text field keys. Like button, it is not a key itself.
   */
  @StabilityInferred(parameters = 1)
  public static final class textField {
    public static final int $stable = 0;

    @NotNull
    public static final textField INSTANCE = new textField();

    private textField() {
    }

    @StabilityInferred(parameters = 1)
    public static final class cardNumber extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final cardNumber INSTANCE = new cardNumber();

      private cardNumber() {
        super(null);
      }
    }

    @StabilityInferred(parameters = 1)
    public static final class cvc extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final cvc INSTANCE = new cvc();

      private cvc() {
        super(null);
      }
    }

    @StabilityInferred(parameters = 1)
    public static final class discountCode extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final discountCode INSTANCE = new discountCode();

      private discountCode() {
        super(null);
      }
    }

    @StabilityInferred(parameters = 1)
    public static final class expiration extends TestKey {
      public static final int $stable = 0;

      @NotNull
      public static final expiration INSTANCE = new expiration();

      private expiration() {
        super(null);
      }
    }
  }
}
