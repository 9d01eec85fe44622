/*
 * Extension functions on WebView build JavaScript call strings for a page-side object named by
 * bridgeName, reaching its design, editor and permissions parts, and hand them to
 * evaluateJavascript. Plain arguments go between single quotes exactly as given, while JSON
 * arguments are inserted raw, so they must already be valid JavaScript expressions. runJs is
 * fire-and-forget and drops the script's result. evaluateAndDo passes the result to a callback
 * through context.runOnUiThread. Both catch what the submit throws, log it at priority 6 and
 * return it, except CancellationException, which is rethrown.
 */
package com.dorderio.app.activity.main

import android.content.Context
import android.webkit.WebView
import androidx.annotation.ColorRes
import com.dorderio.app.network.formatForLog
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.runOnUiThread
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logVerbose
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * Root object of every script; setName, getName and callName below are the method names used under
 * its design and editor parts.
 */
const val bridgeName = "AppBridge"

const val setName = "set"

const val getName = "get"

const val callName = "call"

/**
 * The color resource is resolved for this context and then converted by colorToHexOpaque. Unlike
 * the Unit-returning helpers below, this one returns runJs's Throwable, so callers can see a
 * failed submit.
 */
fun WebView.setWorkareaBackgroundColor(context: Context, @ColorRes color: Int): Throwable? =
    runJs("$bridgeName.editor.$callName('set_workarea_background_color', {color: '${colorToHexOpaque(context.resolveColor(color))}'})")

/**
 * A null type is still interpolated by Kotlin as the text null, so JavaScript receives the string
 * 'null', not a null value.
 */
fun WebView.designSet(type: String?, jsonParams: String) {
    runJs("$bridgeName.design.$setName('$type', $jsonParams)")
}

/**
 * Call without a type; jsonParams is the first and only argument.
 */
fun WebView.designSet(jsonParams: String) {
    runJs("$bridgeName.design.$setName($jsonParams)")
}

fun WebView.designCall(command: String) {
    runJs("$bridgeName.design.$callName('$command')")
}

fun WebView.designCall(param1: String, param2: String) {
    runJs("$bridgeName.design.$callName('$param1', '$param2')")
}

fun WebView.designCall(param1: String, param2: String, jsonParam: String) {
    runJs("$bridgeName.design.$callName('$param1', '$param2', $jsonParam)")
}

fun WebView.designCreate(type: String) {
    runJs("$bridgeName.design.create('$type')")
}

fun WebView.designCreate(type: String, jsonParams: String) {
    runJs("$bridgeName.design.create('$type', $jsonParams)")
}

fun WebView.editorCall(command: String) {
    runJs("$bridgeName.editor.$callName('$command')")
}

fun WebView.editorCall(param1: String, param2: String) {
    runJs("$bridgeName.editor.$callName('$param1', '$param2')")
}

fun WebView.editorCall(param1: String, param2: String, jsonParam: String) {
    runJs("$bridgeName.editor.$callName('$param1', '$param2', $jsonParam)")
}

/**
 * The single string goes in quotes; jsonParam follows raw.
 */
fun WebView.editorCallWithJson(param: String, jsonParam: String) {
    runJs("$bridgeName.editor.$callName('$param', $jsonParam)")
}

fun WebView.editorGet(command: String) {
    runJs("$bridgeName.editor.$getName('$command')")
}

fun WebView.editorGet(param1: String, param2: String) {
    runJs("$bridgeName.editor.$getName('$param1', '$param2')")
}

/**
 * Same script as designCreate, but the value the create call produces is delivered to action.
 */
fun WebView.designCreateAndDo(
    type: String,
    jsonParams: String,
    onError: (t: Throwable) -> Unit,
    action: (data: String) -> Unit
) {
    evaluateAndDo("$bridgeName.design.create('$type', $jsonParams)", onError, action)
}

fun WebView.designGetAndDo(
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
) {
    evaluateAndDo("$bridgeName.design.$getName()", onError, action)
}

fun WebView.designGetAndDo(
    param1: String,
    param2: String,
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
) {
    evaluateAndDo("$bridgeName.design.$getName('$param1', '$param2')", onError, action)
}

fun WebView.designGetAndDo(
    param1: String,
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
) {
    evaluateAndDo("$bridgeName.design.$getName('$param1')", onError, action)
}

/**
 * Used when the page's reply must be read as a JSON object rather than as raw text.
 */
fun WebView.designGetAsJsonAndDo(
    param1: String,
    onError: (t: Throwable) -> Unit,
    action: (jo: JSONObject?) -> Unit
) {
    evaluateAndDo("$bridgeName.design.$getName('$param1')", onError) { jsonString: String ->
        logVerbose("WebView got data: $jsonString")
        // A parse failure is logged with the param and reported as action(null), so action must
        // handle null. CancellationException is rethrown so cancellation is not swallowed.
        try {
            action(JSONObject(jsonString))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError(Exception("designGet - Failed to create json from string: $jsonString, param: $param1", e))
            action(null)
        }
    }
}

fun WebView.editorGetAndDo(
    command: String,
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
) {
    evaluateAndDo("$bridgeName.editor.$getName('$command')", onError, action)
}

fun WebView.editorGetAndDo(
    param1: String,
    param2: String,
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
) {
    evaluateAndDo("$bridgeName.editor.$getName('$param1', '$param2')", onError, action)
}

fun WebView.evaluateAndDo(
    jsString: String,
    onError: (t: Throwable) -> Unit,
    action: (result: String) -> Unit
): Throwable? = try {
    logVerbose("WebViewAppBridge evaluateAndDo: <${jsString}>")
    logInfo("evalAndDo: ${jsString.formatForLog()}")
    // The callback can run after this function has already returned null.
    evaluateJavascript(jsString) { result ->
        try {
            // The result is handed over on the UI thread
            context.runOnUiThread {
                // A null result becomes an IllegalStateException that names the script, so onError
                // can tell which call failed.
                if (result == null) onError(IllegalStateException("No result for <$jsString>"))
                else action(result)
            }
        } catch (e: Throwable) {
            // Any other failure while posting to the UI thread is only logged; neither onError nor
            // action is called.
            if (e is CancellationException) throw e
            logException(6, e)
        }
    }
    // null only means the script was submitted. It says nothing about whether the JavaScript
    // succeeded.
    null
} catch (t: Throwable) {
    if (t is CancellationException) throw t
    // 6 is the error log priority
    logException(6, t)
    t
}

fun WebView.getRestrictions(callback: (JSONObject) -> Unit) {
    // The empty onError means a missing result is ignored, and callback is simply never invoked.
    evaluateAndDo("$bridgeName.permissions.getDefaults()", { }) { restrictions ->
        callback(JSONObject(restrictions))
    }
}

fun WebView.runJs(jsString: String): Throwable? = try {
    logVerbose("WebViewAppBridge jsString: <${jsString}>")
    logInfo("runJs: ${jsString.formatForLog()}")
    // The empty callback discards whatever the script returns.
    evaluateJavascript(jsString) { }
    null
} catch (t: Throwable) {
    // Coroutine cancellation must propagate; any other submit failure is logged and returned
    // instead of thrown.
    if (t is CancellationException) throw t
    logException(6, t)
    t
}
