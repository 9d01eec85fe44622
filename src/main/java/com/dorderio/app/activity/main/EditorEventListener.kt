/*
 * Routes JSON command messages to registered callbacks. Callers register exact-name listeners with
 * subscribe or subscribeOnce, or substring listeners with subscribePart. handleJsonMessage parses
 * the command and its params, logs the message, then posts dispatch to the main thread. Every
 * listener map is read and changed under lock, so registrations from other threads never
 * interleave with a dispatch. One-shot listeners are recognised by "once" in their key and dropped
 * after their first call.
 */
package com.dorderio.app.activity.main

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.internal.StabilityInferred
import com.dorderio.app.network.formatErrorForLog
import com.dorderio.app.network.formatForLog
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.optStringOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.util.Random

@StabilityInferred(parameters = 0)
class EditorEventListener {
    private val lock = Any()
    /**
     * Only the subscribeOnce wrappers take innerLock, so one-shot callbacks run one at a time,
     * separately from lock.
     */
    private val innerLock = Any()

    // 监听事件池，具体事件名对应一个事件池，每个事件有多个监听者
    private var listeners = mutableMapOf<String, MutableMap<String, (JSONObject?, JSONArray?, String?) -> Unit>>()

    /**
     * Keyed by substring with a single callback each, so a later subscribePart with the same name
     * replaces the earlier one.
     */
    private var partListeners = mutableMapOf<String, (command: String, json: String, paramsJO: JSONObject?, paramsJA: JSONArray?, paramsStr: String?) -> Unit>()

    // region 事件订阅
    fun subscribe(eventName: String, callback: (params: JSONObject?, paramsArray: JSONArray?, paramsString: String?) -> Unit) {
        synchronized(lock) {
            // generateId returns digits only, so these keys never contain "once" and survive
            // dispatch.
            addListener(eventName, generateId(), callback)
        }
    }

    fun subscribePart(eventName: String, callback: (command: String, json: String, paramsJO: JSONObject?, paramsJA: JSONArray?, paramsStr: String?) -> Unit) {
        synchronized(lock) {
            partListeners[eventName] = callback
        }
    }

    fun subscribeOnce(eventName: String, callback: (params: JSONObject?, paramsArray: JSONArray?, paramsString: String?) -> Unit): String {
        // 获取回调锁
        val onceCallbackLock = innerLock
        // 创建包装的回调函数
        val once: (params: JSONObject?, paramsArray: JSONArray?, paramsString: String?) -> Unit = { params, paramsArray, paramsString ->
            synchronized(onceCallbackLock) {
                callback(params, paramsArray, paramsString)
            }
        }
        // 获取锁
        synchronized(lock) {
            // 生成一个唯一的ID
            val id = "once${generateId()}"
            // 将包装的回调函数添加到监听器列表中
            addListener(eventName, id, once)
            // 返回ID
            return id
        }
    }
    // endregion

    fun handleJsonMessage(jsonString: String) {
        // 解析JSON字符串，解析失败抛出异常
        val jInfoMsg = JSONObject(jsonString)

        // 分别取命令、参数，参数取对象（JSONObject）、数组（JSONArray）或字符串
        val command = jInfoMsg.getString("cmd")
        // At most one of these is set, and all stay null when params is absent; e.g. "params":5 is
        // neither object nor array, so paramsStr becomes "5".
        var paramsJO: JSONObject? = null
        var paramsJA: JSONArray? = null
        var paramsStr: String? = null
        if (jInfoMsg.has("params")) {
            if (jInfoMsg.get("params") is JSONObject) {
                paramsJO = jInfoMsg.getJSONObject("params")
            } else if (jInfoMsg.get("params") is JSONArray) {
                paramsJA = jInfoMsg.getJSONArray("params")
            } else {
                paramsStr = jInfoMsg.getString("params")
            }
        }

        logVerbose("joTrigger: $jsonString")
        logVerbose("jParams: $paramsJO, $paramsJA, $paramsStr")

        // 点前端错误，记录前端收到的error
        if (paramsJO?.optStringOrNull("error") != null)
            // Red when the params object carries an "error" string, gray otherwise.
            Analytics.logWithColor(jsonString.formatErrorForLog(), "#AA0000")
        else
            Analytics.logWithColor(jsonString.formatForLog(), "gray")

        // 在主线程中执行回调函数
        Handler(Looper.getMainLooper()).post {
            // Other threads block here until dispatch ends. After the exact listeners, each part
            // listener whose key occurs in the command also gets the raw JSON; e.g. key "Save"
            // fires for "autoSave".
            synchronized(lock) {
                val eventListeners = listeners.get(command)
                val mutableIterator = eventListeners?.entries?.toList()?.iterator()
                mutableIterator?.run {
                    while (hasNext()) {
                        val next = next()
                        next.value.invoke(paramsJO, paramsJA, paramsStr)
                        // 移除一次性监听器
                        if (next.key.contains("once")) {
                            eventListeners?.remove(next.key)
                        }
                    }
                }

                // 执行部分匹配的监听器
                partListeners.toList().forEach { (substring, callback) ->
                    if (command.contains(substring)) {
                        // 执行部分匹配的回调函数
                        callback.invoke(command, jsonString, paramsJO, paramsJA, paramsStr)
                    }
                }
            }
        }
    }

    /**
     * Creates the inner map on first use for an event name; callers must already hold lock.
     */
    private fun addListener(eventName: String, key: String, callback: (params: JSONObject?, paramsArray: JSONArray?, paramsString: String?) -> Unit): String {
        var mutableMap = listeners[eventName]
        if (mutableMap == null) {
            mutableMap = mutableMapOf()
            listeners[eventName] = mutableMap
        }
        mutableMap[key] = callback
        return key
    }

    fun generateId(): String {
        // nanoTime followed by a random 0..998; e.g. 123456789 and 42 give "12345678942".
        return "${System.nanoTime()}${Random().nextInt(999)}"
    }

    fun removeListener(eventName: String, key: String?) {
        synchronized(lock) {
            if (key != null) {
                listeners[eventName]?.remove(key)
            } else {
                // A null key clears every exact listener for the event and the part listener
                // registered under the same string.
                listeners[eventName]?.clear()
                // 同时移除以该事件名注册的部分匹配监听器
                partListeners.remove(eventName)
            }
        }
    }
}
