package com.dorderio.app.model

/** What the user can do about a file operation from its notification or status. */
enum class FileAction {
    OPEN, RETRY, CANCEL, CONTINUE, CONTACT, ENTER_PASSWORD, REENTER_PASSWORD, REPLACE_MISSING_FONTS,
    SPLIT_PDF, UPGRADE, UPGRADE_PROCESSING, UPLOAD_AGAIN, UPLOAD_OTHER, BUY_CREDITS
}
