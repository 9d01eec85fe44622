/*
 * Factory that builds an options-screen view holder for the given view inside the ExportOptions
 * scope and shows the upgrade tag text during a customization trial.
 */
package com.dorderio.app.fragments

import android.view.View
import android.widget.TextView
import com.dorderio.app.utilities.isCustomizationTrial
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsScreenFragment
import com.dorderio.core.util.setTextRes
import com.dorderio.wattpadcovers.R

// BaseViewHolder is an inner class, so it is created against the ExportOptions instance
fun UpgradeTagViewHolder(view: View, options: ExportOptions): OptionsScreenFragment<FragmentDescribable>.BaseViewHolder =
    with(options) {
        object : OptionsScreenFragment<FragmentDescribable>.BaseViewHolder(view) {

            init {
                // The check runs once, when the holder is created, so a later change in trial
                // state does not update this tag.
                if (isCustomizationTrial) {
                    val tvTag = view.findViewById<TextView>(R.id.tvTag)
                    tvTag.setTextRes(R.string.upgrade)
                }
            }
        }
    }
