package com.dorderio.app.network.ws

import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logWarning
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap

/** Where a [SocketConnection] stands. */
enum class SocketState {
    CONNECTING, OPEN, CLOSING, CLOSED;

    val isConnected: Boolean get() = this == OPEN
}

/**
 * The web socket to the backend's channels of pending designs: it connects once an "open" handler
 * is set ([on]), subscribes to the channels of the requests it is given, and hands each message
 * that arrives to the message listener.
 */
class SocketConnection(private val client: OkHttpClient, private val request: Request) {
    @Volatile
    var state = SocketState.CLOSED
        private set

    private var webSocket: WebSocket? = null
    private val eventHandlers = ConcurrentHashMap<String, () -> Unit>()
    @Volatile
    private var messageListener: WebSocketMessageListener? = null

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            state = SocketState.OPEN
            eventHandlers["open"]?.invoke()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            logDebug("Socket message $text")
            messageListener?.onMessage(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            state = SocketState.CLOSING
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            state = SocketState.CLOSED
            eventHandlers["close"]?.invoke()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            state = SocketState.CLOSED
            logWarning("Socket failed: $t")
            eventHandlers["error"]?.invoke()
        }
    }

    /** Runs [handler] on [event] ("open", "close" or "error"); setting one connects a closed socket. */
    fun on(event: String, handler: () -> Unit): SocketConnection {
        eventHandlers[event] = handler
        if (state == SocketState.CLOSED) connect()
        return this
    }

    fun setMessageListener(listener: WebSocketMessageListener) {
        messageListener = listener
    }

    private fun connect() {
        state = SocketState.CONNECTING
        webSocket = client.newWebSocket(request, listener)
    }

    /** Asks for the messages of the channels of [requests]. */
    fun subscribeTo(requests: List<PendingDesignRequest>) {
        val socket = webSocket ?: return
        requests.forEach { socket.send(it.channelSubscriptionMessage) }
    }

    fun close() {
        state = SocketState.CLOSING
        webSocket?.close(1000, null)
        webSocket = null
    }
}
