/*
 * A bottom-sheet dialog that lists addresses passed in as JSON arguments and lets the user pick
 * one, ask for a new one, or delete one. Picking a row or the add row sends a cmdAddressSelected
 * event, carrying the address or null, then dismisses. Dismissing without a pick logs the same
 * event name with no address. A confirmed delete updates three places: the adapter, the local list
 * and the stored arguments. onCreate must fill addresses before getCache is read.
 */
package com.dorderio.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.EventSender
import com.dorderio.app.model.AddressOrderUpdate
import com.dorderio.app.model.Event
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.showError
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.fragment.RecyclerDialogFragment
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.bind
import com.dorderio.core.util.getObject
import com.dorderio.core.util.putJson
import com.dorderio.core.util.setPadding
import com.dorderio.core.util.setTextRes
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken

/**
 * A screen for selecting an address entry or creating a new one.
 *
 * @param argAddresses All addresses to be listed.
 * @param argPreventDeletionOfAddressId The address with this id is shown without a delete button.
 */
class AddressPicker : RecyclerDialogFragment<AddressOrderUpdate>() {
  private lateinit var addresses: MutableList<AddressOrderUpdate>
  /**
   * A value of 0 means no address is protected from deletion.
   */
  private var preventDeletionOfAddressId = 0L
  /**
   * Set only by selectAddress. onDismiss reads it so that a cancel is logged once, while a pick is
   * not logged a second time.
   */
  private var selectionMade = false
  override val name = "Address Picker"

  override val layoutId: Int
    get() = R.layout.dialog_address_picker

  override val dialogType = DialogScreenFragment.Type.SHEET

  /**
   * A nonzero protected id selects the billing title; 0 selects the delivery title.
   */
  override fun onCreateView(savedInstanceState: Bundle?) {
    super.onCreateView(savedInstanceState)

    (view?.findViewById<View>(R.id.tvTitle) as? TextView)?.setTextRes(if (preventDeletionOfAddressId != 0L) R.string.select_billing_address else R.string.select_delivery_address)
    
    recyclerView.setPadding(dpToPx(14))
  }

  /**
   * Returns the list parsed in onCreate, so it is only valid after onCreate.
   */
  override fun getCache(): MutableList<AddressOrderUpdate> = addresses

  override val headerViewCount: Int
    get() = 1

  /**
   * The list comes only from arguments, so the network refresh is off and does nothing.
   */
  override val doInitialRefreshFromNetwork: Boolean
    get() = false

  override fun refreshFromNetwork() {}

  /**
   * View type -2 gets the add-row layout and AddViewHolder; every other type gets an address row.
   */
  override fun getItemLayoutId(viewType: Int): Int {
    return if (viewType == -2) R.layout.item_address_add else R.layout.item_address
  }

  override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<AddressOrderUpdate> {
    return if (viewType == -2) AddViewHolder(v) else ViewHolder(v)
  }

  override fun onItemClick(v: View, position: Int) {
    selectAddress(items[position])
  }

  private fun selectAddress(address: AddressOrderUpdate?) {
    selectionMade = true

    Event(
      "cmdAddressSelected",
      itemWithPosition = address,
      flag = true
    ).send()

    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The !! makes a missing or unreadable argument fail here rather than later in getCache.
    addresses = requireArguments().getObject("argAddresses", object : TypeToken<MutableList<AddressOrderUpdate>>() {})!!
    // Bundle.getLong returns 0 when the key is absent, which leaves no address protected.
    preventDeletionOfAddressId = requireArguments().getLong("argPreventDeletionOfAddressId")
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    if (!selectionMade)
      EventSender.logEvent("cmdAddressSelected", 0L, 0, null)
  }

  inner class ViewHolder(v: View) : ItemViewHolder(v) {
    private val tvName by bind<TextView>(R.id.tvName)
    private val bDelete by bind<View>(R.id.bDelete)

    init {
      bDelete.setOnPositionClickListener { pos ->
        val item = items[pos]
        val id = item.id

        // This check matches the hidden delete button in bind.
        if (id == null || id != preventDeletionOfAddressId) {
          setProgressVisibility(View.VISIBLE)
          
          FirestarterK<Any>(
            path = "business/address/${item.id}",
            env = AppConfig.apiHost(),
            method = MethodType.DELETE
          ) { response ->
            setProgressVisibility(View.GONE)

            when {
              // A 404 is treated as a success too: either way the address no longer exists, so it
              // is dropped from the list.
              response.code == 204 || response.code == 404 -> {
                removeItem(item)
                addresses.remove(item)
                // Writes the shorter list back under the same key that onCreate reads.
                argumentsInstance.putJson("argAddresses", addresses, object : TypeToken<MutableList<AddressOrderUpdate>>() {})
              }
              else -> showError()
            }
          }
        }
      }
    }

    override fun bind(position: Int, item: AddressOrderUpdate) {
      tvName.text = item.toString()
      // INVISIBLE keeps the button's space, so the text of protected rows lines up with the
      // others.
      bDelete.visibility = if (item.id != null && item.id == preventDeletionOfAddressId) View.INVISIBLE else View.VISIBLE
    }
  }

  inner class AddViewHolder(v: View) : SimpleViewHolder(v) {
    init {
      v.setOnClickListener { selectAddress(null) }
    }
  }

}
