package com.dorderio.app.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.android.gms.common.annotation.KeepName;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
@Metadata(d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0007\n\u0002\b\t\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\f\b\u0087\b\u0018\u00002\u00020\u0001B'\u0012\u0006\u0010\f\u001a\u00020\u0002\u0012\u0006\u0010\r\u001a\u00020\u0002\u0012\u0006\u0010\u000e\u001a\u00020\u0007\u0012\u0006\u0010\u000f\u001a\u00020\u0007\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u000e\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0002J\u000e\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002J\u000e\u0010\t\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0007J\u000e\u0010\u000b\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\u0007J1\u0010\u0010\u001a\u00020\u00002\b\b\u0002\u0010\f\u001a\u00020\u00022\b\b\u0002\u0010\r\u001a\u00020\u00022\b\b\u0002\u0010\u000e\u001a\u00020\u00072\b\b\u0002\u0010\u000f\u001a\u00020\u0007H\u00c6\u0001J\t\u0010\u0012\u001a\u00020\u0011H\u00d6\u0001J\t\u0010\u0014\u001a\u00020\u0013H\u00d6\u0001J\u0013\u0010\u0016\u001a\u00020\u00022\b\u0010\u0015\u001a\u0004\u0018\u00010\u0001H\u00d6\u0003J\t\u0010\u0017\u001a\u00020\u0002H\u00c2\u0003J\t\u0010\u0018\u001a\u00020\u0002H\u00c2\u0003J\t\u0010\u0019\u001a\u00020\u0007H\u00c2\u0003J\t\u0010\u001a\u001a\u00020\u0007H\u00c2\u0003R\u0014\u0010\f\u001a\u00020\u00028\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\f\u0010\u001bR\u0014\u0010\r\u001a\u00020\u00028\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\r\u0010\u001bR\u0014\u0010\u000e\u001a\u00020\u00078\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\u001cR\u0014\u0010\u000f\u001a\u00020\u00078\u0002X\u0083\u0004\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u001c\u00a8\u0006\u001f"}, d2 = {"Lcom/dorderio/app/model/l1;", "", "", "elementFlippedHorizontally", "h", "elementFlippedVertically", "i", "", "elementCumulativeRotation", "j", "elementMultipliedOpacity", "a", "flippedHorizontally", "flippedVertically", "rotation", "opacity", "f", "", "toString", "", "hashCode", "other", "equals", "b", "c", "d", "e", "Z", "F", "<init>", "(ZZFF)V", "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
public final class ThumbState {
    public static final int $stable = 0;

    @KeepName
    private final boolean flippedHorizontally;

    @KeepName
    private final boolean flippedVertically;

    @KeepName
    private final float rotation;

    @KeepName
    private final float opacity;

    public ThumbState(boolean flippedHorizontally, boolean flippedVertically, float rotation, float opacity) {
        this.flippedHorizontally = flippedHorizontally;
        this.flippedVertically = flippedVertically;
        this.rotation = rotation;
        this.opacity = opacity;
    }

    // Each set bit of mask takes that value from thumbState instead of the argument
    public static ThumbState copy$default(ThumbState thumbState, boolean flippedHorizontally, boolean flippedVertically, float rotation, float opacity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            flippedHorizontally = thumbState.flippedHorizontally;
        }
        if ((mask & 2) != 0) {
            flippedVertically = thumbState.flippedVertically;
        }
        if ((mask & 4) != 0) {
            rotation = thumbState.rotation;
        }
        if ((mask & 8) != 0) {
            opacity = thumbState.opacity;
        }
        return thumbState.copy(flippedHorizontally, flippedVertically, rotation, opacity);
    }

    public final float opacityRatio(float elementMultipliedOpacity) {
        return elementMultipliedOpacity / this.opacity;
    }

    public final boolean component1() {
        return this.flippedHorizontally;
    }

    public final boolean component2() {
        return this.flippedVertically;
    }

    public final float component3() {
        return this.rotation;
    }

    public final float component4() {
        return this.opacity;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThumbState)) {
            return false;
        }
        ThumbState thumbState = (ThumbState) other;
        if (this.flippedHorizontally != thumbState.flippedHorizontally || this.flippedVertically != thumbState.flippedVertically) {
            return false;
        }
        if (Float.compare(this.rotation, thumbState.rotation) == 0) {
            return Float.compare(this.opacity, thumbState.opacity) == 0;
        }
        return false;
    }

    @NotNull
    public final ThumbState copy(boolean flippedHorizontally, boolean flippedVertically, float rotation, float opacity) {
        return new ThumbState(flippedHorizontally, flippedVertically, rotation, opacity);
    }

    public final boolean needsHorizontalFlip(boolean elementFlippedHorizontally) {
        return this.flippedHorizontally != elementFlippedHorizontally;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.opacity) + (Float.floatToIntBits(this.rotation) + (Boolean.hashCode(this.flippedVertically) + (Boolean.hashCode(this.flippedHorizontally) * 31)) * 31) * 31;
    }

    public final boolean needsVerticalFlip(boolean elementFlippedVertically) {
        return this.flippedVertically != elementFlippedVertically;
    }

    public final float rotationDelta(float elementCumulativeRotation) {
        return elementCumulativeRotation - this.rotation;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("ThumbState(flippedHorizontally=");
        builder.append(this.flippedHorizontally);
        builder.append(", flippedVertically=");
        builder.append(this.flippedVertically);
        builder.append(", rotation=");
        builder.append(this.rotation);
        builder.append(", opacity=");
        builder.append(this.opacity);
        builder.append(')');
        return builder.toString();
    }
}
