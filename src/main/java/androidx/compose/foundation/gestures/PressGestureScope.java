package androidx.compose.foundation.gestures;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpRect;
import androidx.compose.ui.unit.a_2;
import androidx.compose.ui.unit.b_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Metadata(
   d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0003\u001a\u00020\u0002H\u00a6@\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0010\u0010\u0006\u001a\u00020\u0005H\u00a6@\u00a2\u0006\u0004\b\u0006\u0010\u0004\u00f8\u0001\0\u0082\u0002\u0006\n\u0004\b!0\u0001\u00a8\u0006\u0007\u00c0\u0006\u0003"},
   d2 = {"Landroidx/compose/foundation/gestures/PressGestureScope;", "Landroidx/compose/ui/unit/Density;", "Lkotlin/b2;", "awaitRelease", "(Lkotlin/coroutines/c;)Ljava/lang/Object;", "", "tryAwaitRelease", "foundation_release"},
   k = 1,
   mv = {1, 8, 0}
)
public interface PressGestureScope extends Density {
   @Nullable
   Object awaitRelease(@NotNull final Continuation<? super Unit> continuation);

   @Nullable
   Object tryAwaitRelease(@NotNull final Continuation<? super Boolean> continuation);

   @Metadata(
      k = 3,
      mv = {1, 8, 0},
      xi = 48
   )
   public static final class DefaultImpls {
      @Deprecated
      @Stable
      public static int roundToPx__R2X_6o(@NotNull final PressGestureScope scope, final long value) {
         return a_2.a(scope, value);
      }

      @Deprecated
      @Stable
      public static int roundToPx_0680j_4(@NotNull final PressGestureScope scope, final float value) {
         return a_2.b(scope, value);
      }

      @Deprecated
      @Stable
      public static float toDp_GaN1DYA(@NotNull final PressGestureScope scope, final long value) {
         return b_2.a(scope, value);
      }

      @Deprecated
      @Stable
      public static float toDp_u2uoSUM(@NotNull final PressGestureScope scope, final float value) {
         return a_2.c(scope, value);
      }

      @Deprecated
      @Stable
      public static long toDpSize_k_rfVVM(@NotNull final PressGestureScope scope, final long value) {
         return a_2.e(scope, value);
      }

      @Deprecated
      @Stable
      public static float toPx__R2X_6o(@NotNull final PressGestureScope scope, final long value) {
         return a_2.f(scope, value);
      }

      @Deprecated
      @Stable
      public static float toPx_0680j_4(@NotNull final PressGestureScope scope, final float value) {
         return a_2.g(scope, value);
      }

      @Deprecated
      @Stable
      @NotNull
      public static Rect toRect(@NotNull final PressGestureScope scope, @NotNull final DpRect rect) {
         return a_2.h(scope, rect);
      }

      @Deprecated
      @Stable
      public static long toSize_XkaWNTQ(@NotNull final PressGestureScope scope, final long value) {
         return a_2.i(scope, value);
      }

      @Deprecated
      @Stable
      public static long toSp_0xMU5do(@NotNull final PressGestureScope scope, final float value) {
         return b_2.b(scope, value);
      }

      @Deprecated
      @Stable
      public static long toSp_kPz2Gy4(@NotNull final PressGestureScope scope, final float value) {
         return a_2.j(scope, value);
      }

      @Deprecated
      @Stable
      public static float toDp_u2uoSUM(@NotNull final PressGestureScope scope, final int value) {
         return a_2.d(scope, value);
      }

      @Deprecated
      @Stable
      public static long toSp_kPz2Gy4(@NotNull final PressGestureScope scope, final int value) {
         return a_2.k(scope, value);
      }
   }
}
