package com.dorderio.app.fragments.template

import android.util.Log
import com.dorderio.app.model.Template
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.log
import com.dorderio.core.util.uiThread
import com.dorderio.core.util.toJson
import com.dorderio.core.util.useSuspending
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream

suspend fun ZipInputStream.processTemplateEntries(
    templates: GeneratedTemplates,
    asyncContext: AsyncContext<GeneratedTemplates>,
    refresh: Boolean,
    limit: Int
) {
    useSuspending { zis ->
        val cache = templates.items.filterIsInstance<Template>()
        val items = ArrayList<Template>()
        var entries = 0 // Zip entries that had a usable name

        while (true) {
            // Keeps the text after the last '/' and drops that slash, so "a/b_12.png" gives
            // "b_12.png". A null entry or name ends the loop.
            val id = zis.nextEntry?.name?.replaceBeforeLast('/', "")?.substring(1) ?: break
            entries++

            // The template id is the number between the last '_' and the last '.' of the file name
            val templateId = try {
                // For example, "b_12.png" becomes "_12.", then "12", then 12. A non-numeric part
                // throws, so the entry is counted but skipped.
                id.replaceBeforeLast('_', "").replaceAfterLast('.', "").removePrefix("_").removeSuffix(".").toLong()
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed by the catch-all below.
                throw e
            } catch (t: Throwable) {
                log(Log.ERROR, t)
                null
            }

            if (templateId != null && templates.restrictedTemplate != null) {
                // A screen of one template gets its pages: the entry is the page's file
                items.add(templates.restrictedTemplate!!)
                FileOutputStream(Template.svgFileOf(templateId)).useSuspending { file ->
                    zis.copyTo(file)
                }
            } else if (templateId != null) {
                // Unknown ids get a copy of an existing template, or of an empty one when none is listed yet
                var template = cache
                    .firstOrNull { it.id == templateId }
                    ?: (cache.firstOrNull() ?: Template()).toJson().fromJson(TemplatesTypeToken())?.also { template ->
                        template.id = templateId
                        template.name = null
                    }

                if (template != null) {
                    items += template

                    // copyTo reads only the current entry. Only the file stream is closed here, so
                    // the zip stream stays open.
                    FileOutputStream(Template.svgFileOf(templateId)).useSuspending { file ->
                        zis.copyTo(file)
                    }
                }
            }
        }

        asyncContext.uiThread {
            // entries includes skipped entries, so it can exceed items.size.
            it.append(items, entries, refresh, limit)
        }
    }
}
