package com.dorderio.app.utilities

import com.dorderio.app.DialogScreen
import com.dorderio.core.activity.ToolbarActivity

/** Asks the user to rate the app in the store ([com.dorderio.app.fragments.tour.RateApp]), as after a raw PDF's export. */
fun askForRating(activity: ToolbarActivity) = activity.showDialogScreen(DialogScreen.RATE_APP)
