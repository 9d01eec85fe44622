/*
 * Sends the event that signals a change to the company list.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

suspend fun notifyCompaniesChanged() = Event("cmdNotifyCompaniesChanged").send()
