package androidx.compose.foundation;

public final class R {
   private R() {
   }

   public static final class string {
      public static final int tooltip_description;
      public static final int tooltip_label;

      static {
         tooltip_description = 2131957826;
         tooltip_label = 2131957827;
      }

      private string() {
      }
   }
}
