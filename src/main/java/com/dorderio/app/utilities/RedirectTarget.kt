package com.dorderio.app.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dorderio.app.RedirectActivity
import com.dorderio.app.model.Project
import java.io.Serializable
import java.util.Locale

/**
 * Where a link, a notification or a shortcut leads. A redirect goes through [RedirectActivity]
 * with the target's ordinal under "index" and its value under "item" (the ordinal is stored in
 * intents, so entries are only ever appended); the activity then calls [open], which starts the
 * screen that handles the target.
 */
enum class RedirectTarget {
    TAB,
    UPGRADE,
    DOWNGRADE,
    OPEN_EDITOR,
    OPEN_VIDEO,
    OPEN_FOLDER,
    ADD_VIDEO,
    ADD_TO_VIDEO,
    LOG_OUT,
    FORMAT,
    CREATE_SOCIAL,
    CREATE_PRINT,
    TEMPLATE_COLLECTION,
    REPORT_ISSUE,
    INCENTIVE,
    REMOVE_BACKGROUND,
    CONVERT;

    /** A file to add to a video project, as the video redirect activity confirmed it. */
    class Params(
        val uri: String,
        val confirmedExtension: String?,
        val fromImage: Boolean,
        val fromGif: Boolean,
        val asSticker: Boolean,
        val newProject: Boolean
    )

    /** A downloaded file handed on to the video editor. */
    class Options(
        val path: String,
        val mimeType: String?,
        val share: Boolean,
        val isV2CustomVideo3: Boolean = false
    ) : Serializable

    fun toLowerCaseName(): String = name.lowercase(Locale.US)

    /** The path segment of the target in the app's links, for example "add_video". */
    fun toKeyString(): String = toLowerCaseName()

    /**
     * Redirects through [RedirectActivity], then runs [andDo].
     */
    fun redirect(
        context: Context,
        value: String? = null,
        action: String? = null,
        openProject: Project? = null,
        importedProject: Project? = null,
        fromDeepLink: Boolean = false,
        data: Any? = null,
        andDo: (() -> Unit)? = null
    ) {
        val intent = Intent(context, RedirectActivity::class.java)
            .putExtra("index", ordinal)
            .putExtra("item", value)
            .putExtra("argAction", action)
            .putExtra("argFromDeepLink", fromDeepLink)
        (openProject ?: importedProject)?.let { intent.putExtra("argProject", it.toJson()) }
        (data as? Serializable)?.let { intent.putExtra("argData", it) }
        start(context, intent)
        andDo?.invoke()
    }

    fun redirect(context: Context, options: Options, andDo: (() -> Unit)? = null) {
        start(context, Intent(context, RedirectActivity::class.java).putExtra("index", ordinal).putExtra("argOptions", options))
        andDo?.invoke()
    }

    /** Opens a folder ("type:id") or tab from outside an activity. */
    fun navigate(context: Context, value: String) = open(context, value)

    fun launch(activity: Activity) = open(activity)

    fun start(context: Context, params: Params, andDo: (() -> Unit)? = null) = open(
        context, params.uri, params.confirmedExtension,
        extras = Bundle().apply {
            putBoolean("argFromImage", params.fromImage)
            putBoolean("argFromGif", params.fromGif)
            putBoolean("argAsSticker", params.asSticker)
            putBoolean("argNewProject", params.newProject)
        },
        andDo = andDo
    )

    /**
     * Starts the screen that handles this target, with [value] under "item" and [action] under
     * "argAction". Logging out goes through [logOut] and reopens [value] afterwards.
     */
    fun open(
        context: Context,
        value: String? = null,
        action: String? = null,
        project: Project? = null,
        preloadedProject: Project? = null,
        extras: Bundle? = null,
        andDo: (() -> Unit)? = null
    ) {
        if (this == LOG_OUT) {
            context.logOut(LogOutFlow.ACTIVE, redirectUri = value?.let { Uri.parse(it) }, andDo = andDo)
            return
        }

        val intent = Intent().setClassName(context, handlerClassName)
            .putExtra("argTarget", name)
            .putExtra("item", value)
            .putExtra("argAction", action)
        (project ?: preloadedProject)?.let { intent.putExtra("argProject", it.toJson()) }
        extras?.let { intent.putExtras(it) }
        start(context, intent)
        andDo?.invoke()
    }

    /** The activity that handles the target. */
    private val handlerClassName: String
        get() = when (this) {
            OPEN_EDITOR -> "com.dorderio.app.activity.main.DesignEditorActivity"
            OPEN_VIDEO, ADD_TO_VIDEO -> "com.dorderio.dynamic.VideoEditorActivity"
            DOWNGRADE -> "com.dorderio.app.activity.DowngradeActivity"
            else -> "com.dorderio.app.activity.main.MainActivity"
        }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Analytics.logError("No screen for redirect $name: ${e.message}")
        }
    }
}

/** The extras of a redirect intent other than the target, its value and its action. */
val Intent.redirectExtras: Bundle?
    get() = extras?.apply {
        remove("index")
        remove("item")
        remove("argAction")
    }
