package com.dorderio.app.model

import androidx.annotation.StringRes
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

/**
 * What the PDF tools can do to a PDF's password: set one, or take it off. Each is offered while its
 * setting ([isEnabled]) is on; [showsProjects] tells whether the PDF list lists the designs too.
 */
enum class SecurityAction(@StringRes override val titleRes: Int, val showsProjects: Boolean, val isEnabled: () -> Boolean) : DescriptionIdProvider {
    SET_PASSWORD(R.string.set_password, false, SetPasswordIsEnabled),
    REMOVE_PASSWORD(R.string.remove_password, false, RemovePasswordIsEnabled);

    override val title: String get() = getString2(titleRes)
    override val titleId: Int get() = titleRes
    override fun getDescriptionId(): Int = titleRes
}
