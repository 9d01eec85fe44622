package com.dorderio.app.model

import android.os.Handler
import android.os.Looper
import de.greenrobot.event.EventBus

/**
 * A command sent over the app's [EventBus]: screens receive it in `onEventMainThread(event: Event)`
 * and switch on [type]. The first slots are positional (command, value, number, string, data, extra,
 * ..., flag, folderId); the named arguments are the names the senders use. A receiver reads a slot
 * through the name it knows, which falls back on the names the senders of the same kind of value use.
 */
class Event @JvmOverloads constructor(
    val command: String,
    value: Any? = null,
    number: Int = 0,
    string: Any? = null,
    data: Any? = null,
    extra: Any? = null,
    obj: Any? = null,
    item: Any? = null,
    media: Media? = null,
    flag: Boolean? = null,
    folderId: Long? = null,
    floatValue: Float = 0f,
    // Named by the senders.
    type: Any? = null,
    id: Any? = null,
    index: Int? = null,
    key: Any? = null,
    any: Any? = null,
    asset: Any? = null,
    objectExtra: Any? = null,
    obj2: Any? = null,
    objectExtra2: Any? = null,
    brandKitContext: Any? = null,
    mediaPickingFlow: Any? = null,
    flow: Any? = null,
    allowMediaPickingFlow: Any? = null,
    target: Any? = null,
    screen: Any? = null,
    project: Any? = null,
    page: Any? = null,
    elements: Any? = null,
    layerElements: Any? = null,
    bool: Boolean? = null,
    booleanValue: Boolean? = null,
    b1: Boolean? = null,
    n: Int? = null,
    requestCode: Int? = null,
    position: Int? = null,
    viewId: Int? = null,
    itemId: Any? = null,
    text: String? = null,
    companyId: Any? = null,
    requester: Any? = null,
    retryIntent: Any? = null,
    restrictions: Any? = null,
    jo: Any? = null,
    bundle: Any? = null,
    action: Any? = null,
    map: Any? = null,
    arrayListExtra: Any? = null,
    exitFlow: Any? = null,
    sticker: Any? = null,
    fontSize: Any? = null,
    itemWithPosition: Any? = null,
    parentId: Any? = null,
    projectPageId: Any? = null,
    fileDownloadData: Any? = null,
    pid: Any? = null,
    @Suppress("LocalVariableName") _id: Any? = null,
    pagePosition: Int? = null,
    newIndex: Int? = null,
    val hasBeenPublished: Boolean? = null,
    val skipFilters: Boolean = false,
    val addOwnElements: Boolean? = null,
    val isJustBeforeDismiss: Boolean = false,
    val setReusable: Boolean = false,
    val localBroadcast: Boolean = false,
    val sticky: Boolean = false,
    val refresh: Boolean = false,
    val alreadyRecorded: Boolean = false,
    val mediaPlayerPlay: Boolean? = null,
) {
    /** The main object of the event, as the senders name it. */
    private var main: Any? = obj ?: any ?: objectExtra ?: asset ?: item ?: fileDownloadData ?: data ?: jo ?: bundle
        ?: elements ?: map ?: arrayListExtra ?: sticker ?: itemWithPosition ?: action ?: restrictions
    /** The second object, the context the main one belongs to. */
    private var second: Any? = extra ?: obj2 ?: objectExtra2 ?: brandKitContext ?: _id ?: retryIntent ?: layerElements
        ?: type ?: exitFlow ?: (data.takeIf { main !== it })
    private var slot2: Any? = value
    private val slot4: Any? = string
    private val textValue: String? = text
    private val ints = listOfNotNull(index, n, requestCode, position, viewId, pagePosition, itemId as? Int)
    private val flow0: Any? = mediaPickingFlow ?: flow ?: allowMediaPickingFlow ?: target.takeIf { it is Enum<*> }
    private val idValue: Any? = id ?: itemId ?: key ?: projectPageId ?: requester ?: companyId ?: slot2
    private val flagValue: Boolean? = flag ?: bool ?: booleanValue ?: b1 ?: hasBeenPublished ?: (obj as? Boolean)
    private val projectValue: Any? = project
    private val targetValue: Any? = target ?: screen ?: page ?: parentId ?: pid
    private val numberValue: Int = if (number != 0) number else ints.firstOrNull() ?: (fontSize as? Int) ?: 0
    private val folder: Long? = folderId
    val progress: Float = floatValue
    val newIndex: Int? = newIndex
    val requestCode: Int? = requestCode
    val mediaValue: Media? = media

    val type: String get() = command
    val name: String get() = command

    var data: Any?
        get() = main ?: second ?: slot2
        set(v) { main = v; if (v == null) slot2 = null }
    val obj: Any? get() = main ?: second
    val payload: Any? get() = main ?: slot2
    val item: Any? get() = main ?: slot2
    val element: Any? get() = main ?: second
    val extra: Any? get() = second ?: newIndex
    val obj2: Any? get() = second
    val brandKitContext: Any? get() = second

    var stringValue: String?
        get() = slot2 as? String
        set(v) { slot2 = v }
    val text: String? get() = textValue ?: slot2 as? String ?: slot4 as? String
    val string: String? get() = slot4 as? String ?: slot2 as? String
    val value: String? get() = slot2 as? String ?: slot4 as? String
    val url: String? get() = slot2 as? String
    val path: String? get() = text
    val remoteId: String? get() = slot4 as? String ?: (main as? String)
    val encodedId: Any? get() = slot2
    val pageId: Any? get() = idValue

    val id: Any? get() = idValue
    val key: Any? get() = idValue
    val number: Int get() = numberValue
    val count: Int get() = numberValue
    val intValue: Int get() = numberValue
    val subType: Int get() = numberValue.takeIf { it != 0 } ?: (slot2 as? Int ?: 0)
    val viewId: Int get() = numberValue.takeIf { it != 0 } ?: (slot2 as? Int ?: 0)
    val showFrom: Int get() = viewId
    val destinationId: Int get() = viewId
    val index: Int get() = numberValue

    val flag: Boolean? get() = flagValue
    val bool: Boolean? get() = flagValue
    val boolValue: Boolean? get() = flagValue
    val booleanValue: Boolean? get() = flagValue
    val primaryValue: Boolean? get() = flagValue ?: (main as? Boolean)
    val classValue: Boolean? get() = flagValue
    val result: Boolean? get() = flagValue

    val mediaPickingFlow: Any? get() = flow0
    val flow: Any? get() = flow0
    val tagEnum: Any? get() = flow0
    val destinationFlow: Any? get() = flow0
    val target: Any? get() = targetValue ?: flow0 ?: numberValue
    val screen: Any? get() = targetValue
    val parentId: Any? get() = targetValue
    val any: Any? get() = main
    val media: Media? get() = mediaValue ?: main as? Media
    val medium: Media? get() = media
    /** The project the event is about: a Project or a VideoProject. */
    val project: Any? get() = projectValue ?: main
    val folderId: Long? get() = folder

    /** Posts this event now, on the calling thread. */
    fun post() = EventBus.getDefault().post(this)

    /** Posts this event on the main thread after [delay] milliseconds. */
    fun send(delay: Long = 0L) {
        val handler = Handler(Looper.getMainLooper())
        if (delay <= 0L && Looper.myLooper() == Looper.getMainLooper()) post()
        else handler.postDelayed({ post() }, delay)
    }

    /** Posts this event on the main thread once the current work there is done. */
    fun schedule() {
        Handler(Looper.getMainLooper()).post { post() }
    }

    fun publish() = send()

    /** Sends this same event again after [delay] milliseconds. */
    fun repost(delay: Long) = send(delay)

    override fun toString() = "Event($command)"

    companion object {
        @JvmStatic
        fun send(event: Event, delay: Long, mask: Int, marker: Any?) = event.send(delay)
    }
}
