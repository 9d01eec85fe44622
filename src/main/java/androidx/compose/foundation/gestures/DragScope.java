package androidx.compose.foundation.gestures;

import kotlin.Metadata;

@Metadata(
   d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00f8\u0001\0\u0082\u0002\u0006\n\u0004\b!0\u0001\u00a8\u0006\u0006\u00c0\u0006\u0001"},
   d2 = {"Landroidx/compose/foundation/gestures/DragScope;", "", "", "pixels", "Lkotlin/b2;", "dragBy", "foundation_release"},
   k = 1,
   mv = {1, 8, 0}
)
public interface DragScope {
   void dragBy(final float pixels);
}
