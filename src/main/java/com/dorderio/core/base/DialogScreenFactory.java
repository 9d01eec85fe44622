package com.dorderio.core.base;

import com.dorderio.core.fragment.DialogScreenFragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&¨\u0006\u0004"}, d2 = {"Lcom/dorderio/core/base/a;", "Lcom/dorderio/core/base/d;", "Lcom/dorderio/core/fragment/DialogScreenFragment;", "create", "Core_release"}, k = 1, mv = {1, 9, 0})
public interface DialogScreenFactory extends ClassInfo {
    @NotNull
    DialogScreenFragment create();

    @Metadata(k = 3, mv = {1, 9, 0}, xi = 48)
    public final class DialogScreenFactoryImpls {
        @NotNull
        public static String defaultDescription(@NotNull DialogScreenFactory dialogScreenFactory) {
            return ClassInfo.DefaultImpls.getDescription(dialogScreenFactory);
        }
    }
}
