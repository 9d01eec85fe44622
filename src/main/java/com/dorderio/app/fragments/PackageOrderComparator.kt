package com.dorderio.app.fragments

import android.content.pm.ResolveInfo
import com.dorderio.app.utilities.App

class PackageOrderComparator(private val packageOrder: List<String>, private val ignoreDorderio: Boolean) :
    Comparator<ResolveInfo> {

    override fun compare(resolveInfo1: ResolveInfo, resolveInfo2: ResolveInfo): Int {
        val packageName1 = resolveInfo1.activityInfo.packageName
        val packageName2 = resolveInfo2.activityInfo.packageName
        // Unlisted packages sort after all listed ones: Dorderio packages rank at size and others
        // at size + 1, unless ignoreDorderio is set.
        val index1 = packageOrder.indexOf(packageName1).takeIf { it > -1 } ?: run {
            val isDorderio = !ignoreDorderio && (packageName1.startsWith("com.dorderio") ||
                packageName1 == App.DORDERIO.packageName)

            // With two listed packages, an unlisted Dorderio app ranks 2 and any other unlisted
            // app ranks 3.
            packageOrder.size + if (isDorderio) 0 else 1
        }
        val index2 = packageOrder.indexOf(packageName2).takeIf { it > -1 } ?: run {
            val isDorderio = !ignoreDorderio && (packageName2.startsWith("com.dorderio") ||
                packageName2 == App.DORDERIO.packageName)

            packageOrder.size + if (isDorderio) 0 else 1
        }

        return index1 compareTo index2
    }
}
