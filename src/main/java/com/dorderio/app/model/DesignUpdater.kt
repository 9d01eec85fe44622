package com.dorderio.app.model

/** The print proof screen names the file status it is sent ([FileDownloadData]) so. */
typealias DesignUpdater = FileDownloadData
