package com.dorderio.app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The start command: starts the backend stand-in, lets Robolectric create the application and
 * start the manifest's launcher activity (or the activity class or link given as the first
 * argument, as `am start -n` / `am start -d` would), prints the screen's visible texts and saves
 * a screenshot (second argument, default `start.png`).
 */
object Start {
    const val TARGET_PROPERTY = "dorderio.start.target"
    const val SCREENSHOT_PROPERTY = "dorderio.start.screenshot"

    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(0)?.takeIf { it.isNotBlank() }?.let { System.setProperty(TARGET_PROPERTY, it) }
        System.setProperty(SCREENSHOT_PROPERTY, args.getOrNull(1) ?: "start.png")
        val backend = BackendServer.start()
        System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        println("Backend stand-in at ${backend.baseUrl()}")
        val result = try {
            JUnitCore().run(StartScreen::class.java)
        } finally {
            backend.stop()
        }
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** The intent that starts [target]: the launcher when null, else a link or an activity class. */
    fun intentFor(target: String?): Intent {
        val context = RuntimeEnvironment.getApplication()
        return when {
            target == null -> context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: error("The manifest names no launcher activity")
            "://" in target || target.startsWith("mailto:") ->
                Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(context.packageName)
            else -> Intent().setClassName(context.packageName, target)
        }
    }

    /** Starts the activity that [intent] resolves to and lets its first second pass. */
    fun launch(intent: Intent): Activity {
        val context = RuntimeEnvironment.getApplication()
        val name = intent.component?.className
            ?: context.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: error("No activity handles $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    /** The texts of the shown views, top to bottom as the layout orders them. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView) {
                val text = view.text?.toString()?.takeIf { it.isNotBlank() }
                    ?: (view as? EditText)?.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" }
                text?.let { texts += it }
            }
            (view as? com.google.android.material.textfield.TextInputLayout)?.hint?.let { texts += "[$it]" }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** The run that [Start.main] makes: one screen, printed and saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartDorderio::class, qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {
    @Test
    fun start() {
        val activity = Start.launch(Start.intentFor(System.getProperty(Start.TARGET_PROPERTY)))
        println("Screen: ${activity.javaClass.name}")
        Start.visibleTexts(activity).forEach { println("  $it") }
        val file = File(System.getProperty(Start.SCREENSHOT_PROPERTY) ?: "start.png")
        Start.screenshot(activity, file)
        println("Screenshot: ${file.absolutePath}")
    }
}
