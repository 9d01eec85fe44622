package com.dorderio.app.utilities

import android.content.Context

/** What a view model is handed besides its repository: the application context (one per view model). */
open class ViewModelHelper(val context: Context)

/** The name under which the Hilt component builds the view models' helper. */
class DataHelper(context: Context) : ViewModelHelper(context)
