/*
 * Turns a licensed asset into the builder returned by its o() call, and sets that builder's asset
 * back to the source asset.
 */
package android.support.v4.media.session

import f.a.a.y.LicensedAsset
import f.a.a.y.LicensedAssetBuilder
import kotlin.jvm.internal.Lambda

internal object LicensedAssetMapper : Lambda<LicensedAssetBuilder>(1), (LicensedAsset) -> LicensedAssetBuilder {
    override fun invoke(licensedAsset: LicensedAsset) = licensedAsset.o().also { it.asset = licensedAsset }
}
