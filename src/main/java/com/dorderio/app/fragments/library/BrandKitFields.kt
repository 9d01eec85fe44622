/*
 * Lists the user's details that designs are filled with, one row per detail, and lets the user
 * edit a detail through a dialog that saves it to the account. The rows come from cachedFields. It
 * starts from Cache.brandKitFields and is read from the cache again after each forced fetch or
 * save, and then refreshItems redraws the list. Tapping a row is refused with a message while the
 * brand kit context is restricted.
 */
package com.dorderio.app.fragments.library

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Cache
import com.dorderio.app.network.UserRepository
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The user's details that designs are filled with (name, email, phone ...): one row per field that has a value;
 * the menu adds one of the others.
 */
open class BrandKitFields : HiltRecyclerScreenFragment<BrandKitField>() {

    @Inject lateinit var userRepository: UserRepository

    override val screen = Screen.BRAND_KIT_FIELDS

    override val menuId: Int get() = R.menu.brand_kit_add

    /** The fields that have a value, as last read from the account. */
    var cachedFields: List<BrandKitField>? = Cache.brandKitFields

    val fields: List<BrandKitField> get() = cachedFields.orEmpty()

    /**
     * The context is the argument's ordinal when that is 0 or more; a missing argument reads as -1
     * and falls back to the current context.
     */
    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }
            ?.let { BrandKitContext.values()[it] } ?: BrandKitContext.current

    override fun getItems(): List<BrandKitField> = fields

    /**
     * Forces a fresh read of the user's details before taking the cached fields again, so the rows
     * follow the account rather than an older cached copy.
     */
    override fun refreshFromNetwork() {
        lifecycleScope.launch {
            userRepository.fetchUserDetails(force = true)
            cachedFields = Cache.brandKitFields
            refreshItems()
        }
    }

    /** False, with a message, when the user may not change these details here. */
    fun checkAdding(): Boolean {
        if (brandKitContext.isRestricted()) {
            toast(R.string.only_admins_can_change_the_brand_kit)
            return false
        }
        return true
    }

    fun insertItem(index: Int, field: BrandKitField) {
        // The index is clamped to the list's range: on a list of 3, index 7 inserts at 3 (the end)
        // and -1 inserts at 0.
        itemList.add(index.coerceIn(0, itemList.size), field)
    }

    fun toPosition(index: Int): Int = toAdapterPosition(index)

    override fun notifyItemInserted(position: Int) {
        recyclerView.adapter?.notifyItemInserted(position)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.add) return super.onOptionsItemSelected(item)
        // Only fields not listed yet are offered; the dialog's which indexes this same list, so
        // titles and choices stay in one order.
        val remaining = BrandKitField.values().filter { it !in fields }
        val activity = activity ?: return true
        AlertDialog.Builder(activity)
            .setTitle(R.string.add)
            .setItems(remaining.map { titleOf(it) }.toTypedArray()) { _, which -> AddChosenField(remaining, this)(which) }
            .show()
        return true
    }

    /**
     * A field named ABC_DEF reads "Abc def".
     */
    private fun titleOf(field: BrandKitField): String =
        field.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_brand_kit_field

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitField> = ViewHolder(v)

    override fun onItemClick(v: View, position: Int) {
        val field = itemList.getOrNull(position) ?: return
        if (checkAdding())
            // Once the value is saved, the rows are rebuilt from the cached fields.
            activity?.let { a -> field.edit(a) { cachedFields = Cache.brandKitFields; refreshItems() } }
    }

    /** A field with its value. */
    inner class ViewHolder(v: View) : RecyclerViewHolder<BrandKitField>(this@BrandKitFields, v) {
        private val tvTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { FieldTitleLookup(this, R.id.tvTitle)() as TextView }
        private val tvValue: TextView by lazy(LazyThreadSafetyMode.NONE) { FieldValueLookup(this, R.id.tvValue)() as TextView }

        override fun bind(position: Int, item: BrandKitField) {
            tvTitle.text = titleOf(item)
            // A detail may hold several values; they are joined with commas, and a detail without
            // any shows empty.
            tvValue.text = Cache.userInfo?.get(item.key)?.joinToString(", ").orEmpty()
        }
    }
}
