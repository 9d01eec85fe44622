/*
 * Shows a success dialog. It starts an animated image, fills the title and subtitle from the
 * arguments, and dismisses itself after a delay.
 */
package com.dorderio.app.fragments.tour

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.launchInScope
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.delay

class SuccessDialog : DialogScreenFragment() {

    override val name = "Success Dialog"

    override val layoutId = R.layout.dialog_success

    override fun onShowDialog(dialog: AlertDialog) {
        launchInScope(lifecycleScope) {
            // 3.5 s after showing, the view starts a 450 ms fade-out and dismiss() is called.
            delay(3500)
            view?.animate()?.alpha(0f)?.setDuration(450)?.start()
            dismiss()
        }
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        // The image's drawable must be an AnimatedVectorDrawable, or the cast throws.
        val successImage = requireView().findViewById<ImageView>(R.id.ivSuccess)
        (successImage.drawable as AnimatedVectorDrawable).start()

        val title = requireView().findViewById<TextView>(R.id.tvTitle)
        val subtitle = requireView().findViewById<TextView>(R.id.tvSubtitle)

        // Title and subtitle may be passed either as text or as a string resource id
        val titleText = arguments?.getString("argTitle")
        // A string argument takes priority; otherwise the same key is read as an int string
        // resource id, where Bundle.getInt gives 0 if the key is absent.
        if (titleText != null)
            title.text = titleText
        else
            arguments?.let { title.setText(it.getInt("argTitle")) }

        val subtitleText = arguments?.getString("argSubtitle")
        if (subtitleText != null)
            subtitle.text = subtitleText
        else
            arguments?.let { subtitle.setText(it.getInt("argSubtitle")) }
    }
}
