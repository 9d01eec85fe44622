/*
 * Defines the shortcuts of the "Get started" row as enum constants. Each constant carries a string
 * and drawable resources plus three functions: one binds the title into a TextView given an Int,
 * one is asked whether the shortcut is offered, and one runs with a Context on tap. The companion
 * keeps two fixed lists of constants, a default one and one for workspace members.
 */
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
    /**
     * Every constant passes the same drawable as both image and companyImage. Only STOCK_IMAGES
     * and WEBSITE bind their title through a function of their own. CREATE, BRAND_ASSETS and
     * WEBSITE share GetStartedAlwaysAvailable.
     */
    CREATE(R.string.get_started_create, BindGetStartedTitle, R.drawable.get_started_create, R.drawable.get_started_create, GetStartedAlwaysAvailable, CreateOnClick),
    AI_IMAGE(R.string.get_started_ai_image, BindGetStartedTitle, R.drawable.get_started_ai_image, R.drawable.get_started_ai_image, AiImageIsAvailable, AiImageOnClick),
    AI_WRITE(R.string.get_started_ai_write, BindGetStartedTitle, R.drawable.get_started_ai_write, R.drawable.get_started_ai_write, AiWriteIsAvailable, AiWriteOnClick),
    ANIMATE(R.string.get_started_animate, BindGetStartedTitle, R.drawable.get_started_animate, R.drawable.get_started_animate, AnimateIsAvailable, AnimateOnClick),
    STOCK_IMAGES(R.string.get_started_stock_images, BindStockImagesTitle, R.drawable.get_started_stock_images, R.drawable.get_started_stock_images, StockImagesIsAvailable, StockImagesOnClick),
    BRAND_ASSETS(R.string.get_started_brand_assets, BindGetStartedTitle, R.drawable.get_started_brand_assets, R.drawable.get_started_brand_assets, GetStartedAlwaysAvailable, BrandAssetsOnClick),
    INVITE_TEAM(R.string.get_started_invite_team, BindGetStartedTitle, R.drawable.get_started_invite_team, R.drawable.get_started_invite_team, InviteTeamIsAvailable, InviteTeamOnClick),
    SCHEDULE(R.string.get_started_schedule, BindGetStartedTitle, R.drawable.get_started_schedule, R.drawable.get_started_schedule, ScheduleIsAvailable, ScheduleOnClick),
    REMOVE_BACKGROUND(R.string.get_started_remove_background, BindGetStartedTitle, R.drawable.get_started_remove_background, R.drawable.get_started_remove_background, RemoveBackgroundIsAvailable, RemoveBackgroundOnClick),
    EDIT_PDF(R.string.get_started_edit_pdf, BindGetStartedTitle, R.drawable.get_started_edit_pdf, R.drawable.get_started_edit_pdf, EditPdfIsAvailable, EditPdfOnClick),
    /**
     * A constant's name is also its analytics name through toAnalyticsString, so renaming
     * REMOVE_BACKGROUND would change "remove background" in the tracked data.
     */
    WEBSITE(R.string.get_started_website, BindWebsiteTitle, R.drawable.get_started_website, R.drawable.get_started_website, GetStartedAlwaysAvailable, WebsiteOnClick);

    /** The action as the analytics name it, e.g. "ai image". */
    fun toAnalyticsString(): String = name.lowercase().replace('_', ' ')

    companion object {
        // Nine shortcuts in an order of their own rather than declaration order, since
        // REMOVE_BACKGROUND and EDIT_PDF come before SCHEDULE. BRAND_ASSETS and INVITE_TEAM appear
        // only in companyActions.
        val defaultActions: List<GetStartedAction> =
            listOf(CREATE, AI_IMAGE, AI_WRITE, ANIMATE, STOCK_IMAGES, REMOVE_BACKGROUND, EDIT_PDF, SCHEDULE, WEBSITE)

        /** Workspace members start from their brand and team. */
        val companyActions: List<GetStartedAction> =
            listOf(CREATE, BRAND_ASSETS, INVITE_TEAM, AI_IMAGE, AI_WRITE, STOCK_IMAGES, SCHEDULE)
    }
}
