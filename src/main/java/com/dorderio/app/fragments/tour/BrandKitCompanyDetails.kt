package com.dorderio.app.fragments.tour

import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitFields
import com.dorderio.app.model.BrandKitField
import com.dorderio.wattpadcovers.R

/**
 * The BRAND_KIT_DETAILS step: the company's details that designs are filled with (its name, website, phone, email
 * and address), each saved on the account when it is edited ([BrandKitFields]).
 */
class BrandKitCompanyDetails : BrandKitFields(), ActionRunner {
    override val screen = Screen.BRAND_KIT_DETAILS

    override val menuId: Int
        get() = 0

    override val title: String?
        get() = getString(R.string.brand_kit_details)

    override fun getItems(): List<BrandKitField> = COMPANY_FIELDS

    companion object {
        val COMPANY_FIELDS = listOf(BrandKitField.COMPANY_NAME, BrandKitField.WEBSITE, BrandKitField.PHONE, BrandKitField.EMAIL, BrandKitField.ADDRESS)
    }
}
