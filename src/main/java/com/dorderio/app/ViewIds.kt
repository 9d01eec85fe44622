package com.dorderio.app

import com.dorderio.wattpadcovers.R

/**
 * The ids of the design editor's bars and action views, as the print flow and the editor's
 * listeners look them up on the editor activity.
 */
object ViewIds {
    val bAccept = R.id.bAccept
    val bCancel = R.id.bCancel
    val bEditorActionSkip = R.id.bEditorActionSkip
    val bPagesL = R.id.bPagesL
    val bPagesP = R.id.bPagesP
    val llEditorBottomBar = R.id.llEditorBottomBar
    val llEditorRightBar = R.id.llEditorRightBar
    val nsvExpandFakeScrollView = R.id.nsvExpandFakeScrollView
    val rlEditorAction = R.id.rlEditorAction
    val rlEditorActionDetailed = R.id.rlEditorActionDetailed
    val rlEditorLeftBar = R.id.rlEditorLeftBar
    val rlEditorTopBar = R.id.rlEditorTopBar
    val rlLoadingScreen = R.id.rlLoadingScreen
    val tvAccept = R.id.tvAccept
    val tvCancel = R.id.tvCancel
    val tvEditorActionDetailedStep = R.id.tvEditorActionDetailedStep
    val tvEditorActionDetailedTitle = R.id.tvEditorActionDetailedTitle
    val tvEditorActionTitle = R.id.tvEditorActionTitle
}
