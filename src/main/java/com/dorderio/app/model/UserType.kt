package com.dorderio.app.model

import com.dorderio.core.base.getString2
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R

/** What the app is used for, as onboarding offers it; its detail line is the [OnboardingType]'s. */
enum class OnboardingType(private val descriptionId: Int) {
    PERSONAL(R.string.onboarding_personal_description),
    BUSINESS(R.string.onboarding_business_description);

    val description: String get() = getString2(descriptionId)
}

/** The user's answer to "what will you use it for" (the "dorderio_general_use" property). */
enum class UserType(override val titleId: Int, val onboardingType: OnboardingType?) : FragmentDescribable {
    PERSONAL(R.string.user_type_personal, OnboardingType.PERSONAL),
    BUSINESS(R.string.user_type_business, OnboardingType.BUSINESS)
}
