package com.dorderio.app.viewmodel.qrcode

import android.graphics.Color

/** What the QR code builds from: a link, or the contact card fields. */
enum class QrViewMode { Qr, ContactCard }

/** The sheets that the QR screen can show over itself. */
enum class QrViewModal { MoreInfoSheet }

/** The text fields of the QR screen; [Url] belongs to [QrViewMode.Qr], the others to the card. */
enum class QrViewTextField {
    Url, FirstName, LastName, Phone, Email, JobTitle, Company, Address, WebsiteLink, Birthday;

    companion object {
        /** The card fields shown from the start; the others are added from the more-info sheet. */
        val cardFields = listOf(FirstName, LastName, Phone, Email)
        val extraCardFields = listOf(JobTitle, Company, Address, WebsiteLink, Birthday)
    }
}

/** One field as shown: its [text], whether it is [visible], and whether the text is [invalid]. */
data class QrFieldState(val text: String = "", val visible: Boolean = false, val invalid: Boolean = false) {
    val value: String get() = text
}

/** What the user does on the QR screen. */
sealed class QrViewAction {
    object Initialize : QrViewAction()
    object Cancel : QrViewAction()
    data class UpdateText(val field: QrViewTextField, val text: String) : QrViewAction()
    data class ClearField(val field: QrViewTextField) : QrViewAction()
    object ToggleAdvanced : QrViewAction()
    data class SetLogo(val url: String) : QrViewAction()
}

/** The whole QR screen, as [com.dorderio.app.fragments.QrCode] renders it. */
data class QrViewState(
    val mode: QrViewMode = QrViewMode.Qr,
    val fields: Map<QrViewTextField, QrFieldState> = QrViewTextField.entries.associateWith { QrFieldState(visible = it == QrViewTextField.Url) },
    val foreground: Int = Color.BLACK,
    val background: Int = Color.WHITE,
    /** The quiet zone around the code, in modules. */
    val padding: Int = 2,
    val imageUrl: String = "",
    val showAdvanced: Boolean = false,
    val modal: QrViewModal? = null,
    /** The code as SVG, empty while there is nothing to encode. */
    val previewData: String = "",
    /** Whether the card needs a subscription that the user lacks. */
    val locked: Boolean = false
) {
    val progress: Int get() = padding
    val foregroundColor: Int get() = foreground
    val backgroundColor: Int get() = background
    val logo: String get() = imageUrl
    val actionLocked: Boolean get() = locked
    val titleLocked: Boolean get() = locked
    val footerVisible: Boolean get() = locked && mode == QrViewMode.ContactCard

    /** The card fields not on the screen yet, offered in the more-info sheet. */
    val extraFields: List<QrViewTextField>
        get() = if (mode == QrViewMode.Qr) emptyList() else QrViewTextField.extraCardFields.filter { fields[it]?.visible != true }

    /** A code can be made once the mode's main field is filled and no field is invalid. */
    val actionEnabled: Boolean
        get() = fields.values.none { it.visible && it.invalid } && when (mode) {
            QrViewMode.Qr -> fields[QrViewTextField.Url]?.text?.isNotBlank() == true
            QrViewMode.ContactCard -> fields[QrViewTextField.FirstName]?.text?.isNotBlank() == true ||
                fields[QrViewTextField.LastName]?.text?.isNotBlank() == true
        }
}
