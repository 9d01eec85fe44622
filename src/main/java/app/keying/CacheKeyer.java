package app.keying;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * Interface for objects that provide a cache key for a given data object.
 *
 * @param <T> The type of the data object for which the key is generated.
 */
@Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u00e6\u0080\u0001\u0018\0*\b\b\0\u0010\u0002*\u00020\u00012\u00020\u0001J!\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00028\u00002\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00f8\u0001\0\u0082\u0002\u0006\n\u0004\b!0\u0001\u00a8\u0006\t\u00c0\u0006\u0001", d2 = {"Lt/c;", "", "T", "data", "Lcoil3/request/l;", "options", "", "a", "(Ljava/lang/Object;Lcoil3/request/l;)Ljava/lang/String;", "coil-core_release"}, k = 1, mv = {1, 9, 0})
public interface CacheKeyer<T> {
    /**
     * Returns a key for this [data] to be used in any cache, or [null].
     */
    @Nullable
    String key(@NotNull T data, @NotNull coil3.request.Options options);
}
