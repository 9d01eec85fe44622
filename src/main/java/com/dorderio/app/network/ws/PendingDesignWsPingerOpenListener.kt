/*
 * Listens for the socket open event and, on the main dispatcher, runs an optional callback and
 * then resubscribes the pinger.
 */
package com.dorderio.app.network.ws

import com.dorderio.core.util.logDebug
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PendingDesignWsPingerOpenListener(
  private val scope: CoroutineScope,
  private val onOpen: (suspend () -> Unit)?
) : OpenListener {
  /**
   * Runs the open callback and resubscribes once the socket is open.
   */
  override fun onMessage(data: String?) {
      scope.launch(mainDispatcher) {
          logDebug("PendingDesignWsPinger socket on EVENT_OPEN")
          // Both steps run in one coroutine, so the callback's suspending work finishes before the
          // resubscribe starts.
          onOpen?.invoke()
          PendingDesignWsPinger.resubscribeIfActive()
      }
  }
}
