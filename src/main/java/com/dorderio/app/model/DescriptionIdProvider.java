package com.dorderio.app.model;

import com.dorderio.core.base.ClassInfo;
import com.dorderio.core.fragment.FragmentDescribable;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0004\bf\u0018\u00002\u00020\u00012\u00020\u0002R\u0016\u0010\u0006\u001a\u0004\u0018\u00010\u00038VX\u0096\u0004¢\u0006\u0006\u001a\u0004\b\u0004\u0010\u0005¨\u0006\u0007"}, d2 = {"Lcom/dorderio/app/model/a0;", "Lcom/dorderio/core/fragment/e;", "Lcom/dorderio/core/base/d;", "", "i", "()Ljava/lang/Integer;", "descriptionId", "Dorderio_dorderioWattRelease"}, k = 1, mv = {1, 9, 0})
public interface DescriptionIdProvider extends FragmentDescribable, ClassInfo {

    @Metadata(k = 3, mv = {1, 9, 0}, xi = 48)
    public static final class DescriptionIdDefaults {
        @Nullable
        public static String getDefaultDescription(@NotNull DescriptionIdProvider descriptionIdProvider) {
            return null;
        }

        @Nullable
        public static Integer getDefaultDescriptionId(@NotNull DescriptionIdProvider descriptionIdProvider) {
            return null;
        }

        @NotNull
        public static String getCoreDescription(@NotNull DescriptionIdProvider descriptionIdProvider) {
            return ClassInfo.DefaultImpls.getDescription(descriptionIdProvider);
        }
    }

    @Nullable
    Integer getDescriptionId();
}
