package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;

/**
 * Runs the content lambda with the composer and changed flags, then reports whether composition
 * tracing is in progress.
 */
public final class j_2 {
   public static boolean a(final int changed, final Function2 content, final Composer composer) {
      content.invoke(composer, changed);
      return ComposerKt.isTraceInProgress();
   }
}
