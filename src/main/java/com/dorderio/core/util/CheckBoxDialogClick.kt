package com.dorderio.core.util

import android.content.DialogInterface

// Click handler for the check box dialog that does nothing
internal object CheckBoxDialogClick : (DialogInterface) -> Unit by {}
