/*
 * Styles one tab view for a layout format. Optional custom background, text color and tint are
 * applied first. Then it picks an icon, a short name or neither. It adjusts the title and campaign
 * label layout rules to match. Last, it hands the fragment and the tab view to the callback.
 */
package com.dorderio.app.fragments.create

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorderio.app.model.LayoutFormat
import com.dorderio.core.base.Pager
import com.dorderio.core.util.centerHorizontal
import com.dorderio.core.util.centerVertical
import com.dorderio.core.util.setAlignStartIdAlt
import com.dorderio.core.util.setImageRes
import com.dorderio.wattpadcovers.R

internal fun customizeTab(
  fragment: Formats, 
  customBackground: StateListDrawable?, 
  rlBackground: View, 
  customNameTextColor: ColorStateList?, 
  tvName: TextView, 
  tvCampaign: TextView?, 
  format: LayoutFormat, 
  customIconBackground: StateListDrawable?, 
  ivIcon: ImageView, 
  iconId: Int, 
  customIconTint: ColorStateList?, 
  shortName: String?, 
  tvTitle: TextView, 
  campaignName: String?, 
  displayedTitle: String, 
  callback: (Pager, View) -> Unit, 
  it: View) {
  with(fragment) {
    with(rlBackground) {
      // A null customization leaves the view's existing background as it is.
      customBackground?.let { background = it }
    }
    with(tvName) {
      customNameTextColor?.let { setTextColor(it) }
    }
    tvCampaign?.let {
      with(it) {
        // tabLayout comes from the fragment through the outer with, so the campaign label takes
        // the tab layout's text colors.
        tabLayout?.tabTextColors?.let { setTextColor(it) }
        text = format.category?.title
      }

    }
    with(ivIcon) {
      customIconBackground?.let { background = it }
    }
    // A nonzero icon id wins. Otherwise a short name replaces the name text, a person format gets
    // the person icon, and any other format hides the icon.
    if (iconId != 0) {
      with(ivIcon) {
        setImageRes(iconId)
        customIconTint?.let { this.imageTintList = it }
      }

    } else {
      if (shortName != null) {
        with(tvName) {
          text = shortName
        }

      } else {
        if (format.isPerson) {
          with(ivIcon) {
            setImageRes(R.drawable.ic_person_24dp)
          }

        } else {
          with(ivIcon) {
            visibility = View.GONE
          }

          // Without an icon the campaign label lines up with the title instead
          tvCampaign?.run { 
            // If the layout params are not relative ones, return@run skips the realignment.
            with(layoutParams as? RelativeLayout.LayoutParams ?: return@run) {
              removeRule(RelativeLayout.END_OF)
              removeRule(RelativeLayout.RIGHT_OF)
              setAlignStartIdAlt(android.R.id.text1)
            }
          }

          with(tvTitle.layoutParams as RelativeLayout.LayoutParams) { 
            removeRule(RelativeLayout.END_OF)
            removeRule(RelativeLayout.RIGHT_OF)
            // With no campaign label, the title is also centered horizontally.
            if (tvCampaign == null)
              centerHorizontal()
            // The start margin copies the end margin, which keeps the spacing symmetric once the
            // icon is gone.
            marginStart = marginEnd
          }

        }

      }
      
    }
    tvCampaign?.let {
      with(it) {
        // Hide the campaign label when it adds nothing to the title
        if (campaignName == null || displayedTitle == campaignName || displayedTitle.contains(campaignName)) {
          // With the campaign label hidden, the title is centered vertically and loses its top
          // margin to fill the freed space.
          with(tvTitle.layoutParams as RelativeLayout.LayoutParams) {
            centerVertical()
            topMargin = 0
          }

          visibility = View.GONE
        }
      }

    }
    with(tvTitle) {
      text = displayedTitle
    }
    // The callback runs last, after every text and layout change is in place.
    callback(this, it)    
  }
}
