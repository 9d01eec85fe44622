/*
 * Loads a string array of advantages when the adapter is attached to a RecyclerView, and shows
 * each entry as one line of text in the platform's simple list item layout.
 */
package com.dorderio.app.fragments.tour

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.wattpadcovers.R

/** The advantages of a business workspace, one row each. */
class BusinessOnboardingAdvantagesAdapter : RecyclerView.Adapter<BusinessOnboardingAdvantagesAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * This stays empty until the adapter is attached, so the count is 0 and nothing binds before
     * then.
     */
    private var advantages: Array<String> = emptyArray()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        advantages = recyclerView.resources.getStringArray(R.array.business_onboarding_advantages)
        /**
         * A layout manager the RecyclerView already has is kept; only a missing one is replaced by
         * a vertical linear one.
         */
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun getItemCount(): Int = advantages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = advantages[position]
    }
}
