package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Ad
import com.dorderio.core.fragment.TourPage
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.toObject
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch

/**
 * A tour page that presents another app of the maker ([ad], handed in under "item"): its image, and
 * a button that opens the app when it is installed and its link otherwise.
 */
class MoreAppsTour : TourPage() {

    override val screen = Screen.TOUR_MORE_APPS

    override val name: String
        get() = "More apps"

    override val layoutId: Int
        get() = R.layout.fragment_tour_more_apps

    val ad: Ad by lazy(LazyThreadSafetyMode.NONE) { requireArguments().toObject("item", AdTypeToken())!! }

    val ivImage: ImageView? by LazyViewBinder<ImageView?>(this, R.id.ivImage, true)
    val tvOpen: TextView? by LazyViewBinder<TextView?>(this, R.id.tvOpen, true)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        tvOpen?.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { openAppOrUrl(ad.app, ad.link ?: return@launch) }
        }
        AdImageLoader.instance(this, ivImage != null)
    }

    override fun onResume() {
        super.onResume()
        // The app may have been installed meanwhile.
        lifecycleScope.launch { updateOpenLabel(ad.app) }
    }
}
