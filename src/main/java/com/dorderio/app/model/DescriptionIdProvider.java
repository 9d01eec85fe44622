/*
 * Lets a describable type supply an optional numeric description id alongside its text
 * description. The nested defaults hold the fallback bodies that implementers delegate to.
 */
package com.dorderio.app.model;

import com.dorderio.core.base.ClassInfo;
import com.dorderio.core.fragment.FragmentDescribable;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DescriptionIdProvider extends FragmentDescribable, ClassInfo {

    /**
     * Static fallbacks taking the provider as an argument: no default description and no id (both
     * null), while getCoreDescription reuses the ClassInfo default description.
     */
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

    /**
     * Null means the provider has no id to give.
     */
    @Nullable
    Integer getDescriptionId();
}
