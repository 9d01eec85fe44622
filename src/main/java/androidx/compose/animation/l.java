package androidx.compose.animation;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Remembers a Box measure policy aligned to top-start before it opens a replaceable group under
 * key. The policy it returns was therefore built outside that group.
 */
public final class l {
   public static MeasurePolicy a(final Alignment.Companion companion, final boolean propagateMinConstraints, final Composer composer, final int changed, final int key) {
      MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(companion.getTopStart(), propagateMinConstraints, composer, changed);
      composer.startReplaceableGroup(key);
      return policy;
   }
}
