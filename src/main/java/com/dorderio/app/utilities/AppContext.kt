package com.dorderio.app.utilities

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The application context, as an injectable type (see AppContextProvider_Factory).
 */
class AppContext @Inject constructor(@ApplicationContext val context: Context)
