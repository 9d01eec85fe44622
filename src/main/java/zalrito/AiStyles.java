/*
 * Holds the fixed catalog of AI art styles as one static list of ArtStyle entries, each built from
 * a key, an image file name and a string from Res. The list and the default index are static, so
 * they can be read without the INSTANCE singleton, whose getAll returns the same list.
 */
package zalrito;

import androidx.compose.runtime.internal.StabilityInferred;

import dorderio.multiplatform.generated.resources.Res;
import dorderio.multiplatform.generated.resources.StringResourcesKt2;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import com.dorderio.multiplatform.feature.core.model.ArtStyle;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 0)
public final class AiStyles {
    @NotNull public static final AiStyles INSTANCE = new AiStyles();

    /**
     * Order matters because defaultStyleIndex counts into this list. The image file name is not
     * always the key with a prefix, as the last entry shows, so keep the two in step by hand.
     */
    @NotNull public static final List<ArtStyle> all = CollectionsKt.listOf(
        new ArtStyle("photorealistic", "ai-style-photorealistic.webp", StringResourcesKt2.getPhotorealistic(Res.string.INSTANCE)),
        new ArtStyle("three_dimensional", "ai-style-3d.webp", StringResourcesKt2.getThree_dimensional(Res.string.INSTANCE)),
        new ArtStyle("anime", "ai-style-anime.webp", StringResourcesKt2.getAnime(Res.string.INSTANCE)),
        new ArtStyle("illustration", "ai-style-illustration.webp", StringResourcesKt2.getIllustration(Res.string.INSTANCE)),
        new ArtStyle("neon", "ai-style-neon.webp", StringResourcesKt2.getNeon(Res.string.INSTANCE)),
        new ArtStyle("cartoon", "ai-style-cartoon.webp", StringResourcesKt2.getCartoon(Res.string.INSTANCE)),
        new ArtStyle("pop_art", "ai-style-pop_art.webp", StringResourcesKt2.getPop_art(Res.string.INSTANCE)),
        new ArtStyle("street_art", "ai-style-street_art.webp", StringResourcesKt2.getStreet_art(Res.string.INSTANCE)),
        new ArtStyle("splatter_paint", "ai-style-splatter_paint.webp", StringResourcesKt2.getSplatter_paint(Res.string.INSTANCE)),
        new ArtStyle("minimal_line_art", "ai-style-min_line_art.webp", StringResourcesKt2.getMinimal_line_art(Res.string.INSTANCE))
    );
    /**
     * Zero-based: index 8 picks the ninth of the ten entries, splatter_paint.
     */
    public static final int defaultStyleIndex = 8;

    private AiStyles() {
    }

    @NotNull
    public final List<ArtStyle> getAll() {
        return all;
    }
}
