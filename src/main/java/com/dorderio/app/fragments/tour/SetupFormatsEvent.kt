/*
 * Handles format-setup events for a SetupFormats fragment. Only two event names are acted on, and
 * only while isFormatsSetupEnabled is true. Each updates the fragment's counters under
 * formatsMutex, so concurrent events cannot interleave their writes. UI calls switch to uiContext,
 * and any other event yields Unit.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.model.Event
import com.dorderio.core.util.uiContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

internal suspend fun CoroutineScope.handleFormatsEvent(event: Event, fragment: SetupFormats) =
    when {
        event.name == "cmdProvideEnabledFormatsCount" && fragment.isFormatsSetupEnabled -> {
            fragment.formatsMutex.withLock {
                // Count down the formats that still have to report back
                fragment.pendingCount = fragment.countProvided - 1
                // Counts add up across events, so counts of 2 and 0 leave 2.
                fragment.enabledFormatsCount += event.count

                if (fragment.pendingCount == 0) {
                    // A zero total skips the commit and shows the app theme instead.
                    if (fragment.enabledFormatsCount > 0) {
                        // Re-arms pendingCount with the format list size before commitFormats
                        // runs.
                        fragment.pendingCount = fragment.formatList.size
                        withContext(uiContext) { commitFormats() }
                    } else
                        withContext(uiContext) { fragment.showAppTheme() }
                }
            }
        }

        event.name == "cmdCommittedFormatConfiguration" && fragment.isFormatsSetupEnabled -> {
            fragment.formatsMutex.withLock {
                fragment.pendingCount = fragment.countProvided - 1

                if (fragment.pendingCount == 0) {
                    // Builds a map from the pairs FormatSelectionMapper yields for each category;
                    // on a duplicate key, the later pair wins.
                    val formatsSelected = mapOf(
                        *fragment.formatCategories.asSequence()
                            .map(FormatSelectionMapper)
                            .toList()
                            .toTypedArray()
                    )

                    withContext(uiContext) { fragment.notifyFormatsChanged(formatsSelected) }
                }
            }
        }

        else -> Unit
    }
