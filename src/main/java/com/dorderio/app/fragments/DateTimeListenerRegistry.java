package com.dorderio.app.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(
    d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0007\u001a\u00020\u00062\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0004H&\u00a8\u0006\b"},
    d2 = {"Lcom/dorderio/app/fragments/r;", "", "Landroid/app/DatePickerDialog$OnDateSetListener;", "dateListener", "Landroid/app/TimePickerDialog$OnTimeSetListener;", "timeListener", "Lkotlin/b2;", "d0", "Dorderio_dorderioWattRelease"},
    k = 1,
    mv = {1, 9, 0}
)
public interface DateTimeListenerRegistry {

    void registerListener(@Nullable DatePickerDialog.OnDateSetListener dateListener, @Nullable TimePickerDialog.OnTimeSetListener timeListener);

    @Metadata(
        k = 3,
        mv = {1, 9, 0},
        xi = 48
    )
    public static final class DefaultImpls {
        public static void registerListener$default(DateTimeListenerRegistry dateTimeListenerRegistry, DatePickerDialog.OnDateSetListener onDateSetListener, TimePickerDialog.OnTimeSetListener onTimeSetListener, int i, Object obj) {
            if (obj == null) {
                if ((i & 2) != 0) {
                    onTimeSetListener = null;
                }
                dateTimeListenerRegistry.registerListener(onDateSetListener, onTimeSetListener);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerListener");
        }
    }
}
