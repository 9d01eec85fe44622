/*
 * Gives Gson a reified type for reading DesignUpdater status JSON.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.DesignUpdater
import com.google.gson.reflect.TypeToken

class PrintStatusTypeToken : TypeToken<DesignUpdater>()
