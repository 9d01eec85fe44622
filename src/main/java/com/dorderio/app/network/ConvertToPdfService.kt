package com.dorderio.app.network

import android.content.Intent
import androidx.annotation.StringRes
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.model.DescriptionIdProvider
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getCurrentUserToken
import com.dorderio.app.utilities.getFirebaseToken
import com.dorderio.app.utilities.getOneSignalId
import com.dorderio.app.utilities.getUserHash
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import okhttp3.FormBody

/**
 * Converts an image or an office file (intent data, or "item") to PDF: the file is uploaded and
 * the backend's converter for its [Format] is asked for the PDF. The backend announces the result
 * by a push message (ConversionResultHandler), which starts this service again with
 * "already_converted", the PDF's url as "item" and its name as "text": it is then downloaded.
 */
class ConvertToPdfService : FileUploadService("prefsKeyConvertStatus", "cmdConvertToPdfProgress", "cmdConvertToPdfSuccess", "cmdConvertToPdfFail") {

    /** The kinds of file converted, with the converter's endpoint and whether the device can show the file itself. */
    enum class Format(private val endpoint: String, private val extension: String, @StringRes override val titleRes: Int, val isSupported: Boolean) : DescriptionIdProvider {
        IMAGE("convertimagetopdf", "jpg", R.string.image_to_pdf, true),
        JPG("convertimagetopdf", "jpg", R.string.image_to_pdf, true),
        PNG("convertimagetopdf", "png", R.string.image_to_pdf, true),
        DOC("convertdoctopdf", "doc", R.string.word_to_pdf, false),
        DOCX("convertdoctopdf", "docx", R.string.word_to_pdf, false),
        PPT("convertppttopdf", "ppt", R.string.powerpoint_to_pdf, false),
        PPTX("convertppttopdf", "pptx", R.string.powerpoint_to_pdf, false),
        AI("convertaitopdf", "ai", R.string.illustrator_to_pdf, false);

        fun a(): String = endpoint
        fun toExtension(): String = extension
        override val title: String get() = getString2(titleRes)
        override val titleId: Int get() = titleRes
        override fun getDescriptionId(): Int = titleRes
    }

    override fun handleIntent(intent: Intent) {
        val format = Format.entries[intent.getIntExtra("index", Format.IMAGE.ordinal)]
        val item = intent.getStringExtra("item")
        if (intent.getBooleanExtra("already_converted", false) && item != null) {
            startDownload(intent, item, intent.getStringExtra("text") ?: "PDF", item)
            return
        }
        intent.getFile { file ->
            upload(intent, file, format.toExtension(), folder = "convert") { url -> requestConversion(intent, format, url, file?.name.orEmpty()) }
        }
    }

    private fun requestConversion(intent: Intent, format: Format, url: String, name: String) {
        val body = FormBody.Builder()
            .add("token", getCurrentUserToken())
            .add("hash", getUserHash())
            .add("user_id", getCurrentUserId())
            .add("environment", AppConfig.environment)
            .add("file", url)
            .add("folder_id", intent.getLongExtra("argFolderId", 0L).toString())
        getOneSignalId()?.let { body.add("player_id", it) }
        getFirebaseToken()?.let { body.add("push_token", it) }
        serviceScope.launch {
            val response = Dorderio.repository.post(format.a(), body.build())
            if (response.success) showProgress(url, getFormattedString(R.string.processing_s, name), 0, indeterminate = true)
            else showFailure(intent, url, getFormattedString(R.string.failed_to_process_s, name))
        }
    }
}
