/*
 * Waits for every job in jobs to finish, then sends Initialize.
 */
package com.dorderio.app.fragments

import com.dorderio.app.viewmodel.qrcode.QrViewAction

suspend fun QrCode.joinJobs() {
    for (j in jobs.values)
        j.join()

    viewModel.send(QrViewAction.Initialize)
}
