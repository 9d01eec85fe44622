/*
 * Exposes a reusable property reference to the entries of TemplatePlaceholderGroup.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.TemplatePlaceholderGroup

internal val entriesProperty = TemplatePlaceholderGroup::entries
