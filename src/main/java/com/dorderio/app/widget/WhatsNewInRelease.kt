package com.dorderio.app.widget

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.base.getPrefs
import com.dorderio.core.base.putInt
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R

/** What the current release brings; once shown, its [RELEASE] is kept as seen ("prefsKeyWhatsNewInReleaseVersionShown"). */
class WhatsNewInRelease : DialogScreenFragment() {
    override val name = "Whats New In Release"

    override val layoutId: Int
        get() = R.layout.dialog_message

    override val dialogTitleId: Int
        get() = R.string.whats_new

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvMessage)?.setText(R.string.whats_new_in_release)
        getPrefs().putInt("prefsKeyWhatsNewInReleaseVersionShown", RELEASE)
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(android.R.string.ok, null)
    }

    companion object {
        /** The release that this dialog tells of, as the account setup marks it seen. */
        const val RELEASE = 4
    }
}
