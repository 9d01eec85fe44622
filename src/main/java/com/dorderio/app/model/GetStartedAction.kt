package com.dorderio.app.model

import android.content.Context
import android.widget.TextView
import com.dorderio.wattpadcovers.R

/**
 * The shortcuts of the "Get started" row: each shows its [title] through [bindTitle], its picture,
 * is offered while [isAvailable] and runs [onClick] when tapped.
 */
enum class GetStartedAction(
    val title: Int,
    val bindTitle: (TextView, Int) -> Unit,
    val image: Int,
    val companyImage: Int,
    val isAvailable: () -> Boolean,
    val onClick: (Context) -> Unit
) {
    CREATE(R.string.get_started_create, GetStartedAction1, R.drawable.get_started_create, R.drawable.get_started_create, GetStartedAction2, GetStartedAction5),
    AI_IMAGE(R.string.get_started_ai_image, GetStartedAction1, R.drawable.get_started_ai_image, R.drawable.get_started_ai_image, GetStartedAction6, GetStartedAction7),
    AI_WRITE(R.string.get_started_ai_write, GetStartedAction1, R.drawable.get_started_ai_write, R.drawable.get_started_ai_write, GetStartedAction10, GetStartedAction11),
    ANIMATE(R.string.get_started_animate, GetStartedAction1, R.drawable.get_started_animate, R.drawable.get_started_animate, GetStartedAction8, GetStartedAction9),
    STOCK_IMAGES(R.string.get_started_stock_images, GetStartedAction12, R.drawable.get_started_stock_images, R.drawable.get_started_stock_images, GetStartedAction13, GetStartedAction14),
    BRAND_ASSETS(R.string.get_started_brand_assets, GetStartedAction1, R.drawable.get_started_brand_assets, R.drawable.get_started_brand_assets, GetStartedAction2, GetStartedAction15),
    INVITE_TEAM(R.string.get_started_invite_team, GetStartedAction1, R.drawable.get_started_invite_team, R.drawable.get_started_invite_team, GetStartedAction16, GetStartedAction17),
    SCHEDULE(R.string.get_started_schedule, GetStartedAction1, R.drawable.get_started_schedule, R.drawable.get_started_schedule, GetStartedAction18, GetStartedAction19),
    REMOVE_BACKGROUND(R.string.get_started_remove_background, GetStartedAction1, R.drawable.get_started_remove_background, R.drawable.get_started_remove_background, GetStartedAction20, GetStartedAction21),
    EDIT_PDF(R.string.get_started_edit_pdf, GetStartedAction1, R.drawable.get_started_edit_pdf, R.drawable.get_started_edit_pdf, GetStartedAction22, GetStartedAction23),
    WEBSITE(R.string.get_started_website, GetStartedAction3, R.drawable.get_started_website, R.drawable.get_started_website, GetStartedAction2, GetStartedAction4);

    /** The action as the analytics name it, e.g. "ai image". */
    fun toAnalyticsString(): String = name.lowercase().replace('_', ' ')

    companion object {
        val defaultActions: List<GetStartedAction> =
            listOf(CREATE, AI_IMAGE, AI_WRITE, ANIMATE, STOCK_IMAGES, REMOVE_BACKGROUND, EDIT_PDF, SCHEDULE, WEBSITE)

        /** Workspace members start from their brand and team. */
        val companyActions: List<GetStartedAction> =
            listOf(CREATE, BRAND_ASSETS, INVITE_TEAM, AI_IMAGE, AI_WRITE, STOCK_IMAGES, SCHEDULE)
    }
}
