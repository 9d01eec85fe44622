package com.dorderio.app.network;

import com.dorderio.app.Constants;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@kotlin.Metadata(
        d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J&\u0010\u0007\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0012\u0004\u0012\u00020\u00060\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u00a6@\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0012\u0010\t\u001a\u0004\u0018\u00010\u0005H\u00a6@\u00a2\u0006\u0004\b\t\u0010\nJ$\u0010\r\u001a\u00020\u00022\b\b\u0002\u0010\u0003\u001a\u00020\u00022\b\b\u0002\u0010\f\u001a\u00020\u000bH\u00a6@\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0010\u0010\u000f\u001a\u00020\u0002H\u00a6@\u00a2\u0006\u0004\b\u000f\u0010\n\u00a8\u0006\u0010"},
        d2 = {"Lcom/dorderio/app/network/c;", "", "", "ignore403", "Lkotlin/Pair;", "Lorg/json/JSONObject;", "", "a", "(ZLkotlin/coroutines/c;)Ljava/lang/Object;", "d", "(Lkotlin/coroutines/c;)Ljava/lang/Object;", "", "maxConfigAge", "c", "(ZJLkotlin/coroutines/c;)Ljava/lang/Object;", "b", "Sample_sampleBrandRelease"},
        k = 1,
        mv = {1, 9, 0}
)
public abstract interface ConfigService
{
    @Nullable
    public abstract Object fetchConfig(boolean ignore403, @NotNull Continuation<? super Pair<? extends JSONObject, Integer>> continuation);

    @Nullable
    public abstract Object checkConfig(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    public abstract Object withConfig(boolean ignore403, long maxConfigAge, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    public abstract Object getConfig(@NotNull Continuation<? super JSONObject> continuation);

    @kotlin.Metadata(
            k = 3,
            mv = {1, 9, 0},
            xi = 48
    )
    public static final class DefaultImpls
    {
        // Fills in the default arguments selected by the bit mask, then delegates.
        public static Object withConfig$default(com.dorderio.app.network.ConfigService service, boolean ignore403, long maxConfigAge, Continuation continuation, int mask, Object handler)
        {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: withConfig");
            } else {
                if ((mask & 1) != 0) {
                    ignore403 = false;
                }

                if ((mask & 2) != 0) {
                    maxConfigAge = Constants.defaultMaxConfigAge;
                }

                return service.withConfig(ignore403, maxConfigAge, continuation);
            }
        }
    }
}
