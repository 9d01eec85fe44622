package app.keying;

import coil3.Uri;
import coil3.request.Options;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * Keyer for data objects of type `Uri`, keyed by the string they hold.
 */
@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\b\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u0018\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a8\u0006\n", d2 = {"Lt/d;", "Lt/c;", "Lcoil3/u;", "data", "Lcoil3/request/l;", "options", "", "b", "<init>", "()V", "coil-core_release"}, k = 1, mv = {1, 9, 0})
public final class UrlKeyer implements CacheKeyer {
    @Override
    public String key(Object data, Options options) {
        return data.toString();
    }

    @NotNull
    public String keyOf(@NotNull Uri url, @NotNull Options options) {
        return url.toString();
    }
}
