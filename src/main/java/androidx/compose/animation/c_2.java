/*
 * Runs the content lambda with the updater, composer and changed flags. Only after it returns does
 * this open a replaceable group under the given key.
 */
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import kotlin.jvm.functions.Function3;

public final class c_2 {
   public static void a(final int changed, final Function3 content, final SkippableUpdater updater, final Composer composer, final int key) {
      content.invoke(updater, composer, changed);
      composer.startReplaceableGroup(key);
   }
}
