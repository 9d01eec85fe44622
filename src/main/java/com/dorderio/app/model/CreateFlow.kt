package com.dorderio.app.model

import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.hasVideoEditor
import com.dorderio.app.utilities.isAdmin
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.offerCustomFormats
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R

/** The kinds of new design the create picker offers, each while the app and account allow it. */
enum class CreateFlow(override val titleId: Int, private val available: () -> Boolean) : FragmentDescribable {
    SOCIAL(R.string.create_flow_social, { true }),
    PRINT(R.string.create_flow_print, { true }),
    VIDEO(R.string.create_flow_video, { hasVideoEditor }),
    CUSTOM_FORMAT(R.string.create_flow_custom_format, { offerCustomFormats }),
    ADD_PDF(R.string.create_flow_add_pdf, { hasPdfEditor }),
    CONVERT(R.string.create_flow_convert, { hasPdfEditor }),
    /** Brand templates are made by the workspace's admins. */
    CREATE_TEMPLATE(R.string.create_flow_create_template, { isCompanyFlow && isAdmin });

    fun isAvailable(): Boolean = available()

    companion object {
        fun availableFlows(): List<CreateFlow> = values().filter { it.isAvailable() }
    }
}
