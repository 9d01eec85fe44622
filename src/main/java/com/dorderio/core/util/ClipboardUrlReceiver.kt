package com.dorderio.core.util

/**
 * Marks an activity that receives addresses the user copied, such as a redirect: it keeps its task when it
 * opens the address.
 */
interface ClipboardUrlReceiver
