/*
 * Collects the delivery address for a print order, either typed in or taken from the account's
 * saved addresses. onCreate sets up the views and the country, then starts a fetch of the saved
 * addresses; the saved-addresses button appears only when that fetch returns some. Picking an
 * address sends an event that fills the form and records it in selected. save() checks the form,
 * skips storing when the picked address is unchanged, and otherwise stores it with the backend
 * before proceed() returns it to the caller.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.DialogScreen
import com.dorderio.app.model.AddressOrderUpdate
import com.dorderio.app.model.Country
import com.dorderio.app.model.Event
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.findCountry
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.setErrorById
import com.dorderio.core.util.textOf
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.withArguments
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody
import org.json.JSONArray

/**
 * The delivery address of a print order ("argPrintOrder"): typed in, or picked from the addresses the account
 * keeps ("business/address"). Continue keeps a new address there and hands the order on with it.
 */
class OrderPrintAddressActivity : ToolbarActivity() {

    /**
     * Each field is looked up once, on first use, which must come after the layout is set; NONE
     * means there is no locking, so these are only read on the main thread. A view that is not of
     * the cast type throws.
     */
    private val nameField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressNameLookup(this, R.id.etName)() as EditText }
    private val streetField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressStreetLookup(this, R.id.etStreet)() as EditText }
    private val zipField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressZipLookup(this, R.id.etZip)() as EditText }
    private val cityField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressCityLookup(this, R.id.etCity)() as EditText }
    private val stateField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressStateLookup(this, R.id.etState)() as EditText }
    private val countryRow by lazy(LazyThreadSafetyMode.NONE) { OrderAddressCountryRowLookup(this, R.id.llCountry)() }
    private val countryField by lazy(LazyThreadSafetyMode.NONE) { OrderAddressCountryLookup(this, R.id.tvCountry)() as TextView }
    val etPhoneNumber by lazy(LazyThreadSafetyMode.NONE) { OrderAddressPhoneLookup(this, R.id.etPhoneNumber)() as EditText }
    private val savedAddressesButton by lazy(LazyThreadSafetyMode.NONE) { OrderAddressSavedAddressesLookup(this, R.id.bSavedAddresses)() }

    val phoneNumber: String get() = etPhoneNumber.textOf

    /** The order as it came, and the addresses kept for the account. */
    private var orderJson: String? = null
    /**
     * Empty until the fetch in onCreate answers; a failed fetch also leaves it empty.
     */
    private var addresses: List<AddressOrderUpdate> = emptyList()
    /** The kept address the form shows, while it is left as it was picked. */
    private var selected: AddressOrderUpdate? = null
    /**
     * Set only by setCountry and only to a non-empty code, so null means no country is chosen yet.
     */
    private var countryCode: String? = null

    override val layoutId: Int
        get() = R.layout.activity_order_print_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.address)
        orderJson = intent.getStringExtra("argPrintOrder")

        countryRow.setOnClickListener { showDialogScreen(DialogScreen.COUNTRY_PICKER) }
        // The country comes from the order, then from the user locale, then from the default
        // locale. If all three are empty, setCountry leaves countryCode null, and save() later
        // asks the user to pick a country.
        setCountry(fromJson<com.dorderio.app.model.PrintOrder>(orderJson ?: "{}", PrintOrderTypeToken())?.countryCode ?: getUserLocaleOrDefault().country.ifEmpty { java.util.Locale.getDefault().country })

        // The regex matches any character that is not a digit or a space.
        val sanitizePhoneNumber = PhoneNumberSanitizer(Regex("[^\\d ]"), this)
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val sanitized = sanitizePhoneNumber(s.toString())
                // s.replace calls afterTextChanged again; the equality check stops that second
                // pass once the text no longer changes.
                if (sanitized != null && sanitized != s.toString()) s.replace(0, s.length, sanitized)
            }
        })

        savedAddressesButton.setOnClickListener {
            showDialogScreen(DialogScreen.ADDRESS_PICKER.create().withArguments("argAddresses" to addresses.toJsonString()))
        }
        findViewById<View>(R.id.bContinue).setOnClickListener { save() }

        // Hidden until the fetch answers; it is shown only when at least one saved address came
        // back.
        savedAddressesButton.visibility = View.GONE
        FirestarterK<JSONArray>(endpoint = "business/address", env = AppConfig.apiHost()) { response ->
            addresses = response.result?.toString()?.let { fromJson<List<AddressOrderUpdate>>(it, AddressListTypeToken()) }.orEmpty()
            savedAddressesButton.visibility = if (addresses.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdCountrySelected" -> setCountry((event.data as Country).code)
            // A kept address fills the form; the add row (null) empties it for a new one.
            "cmdAddressSelected" -> (event.obj as? AddressOrderUpdate).let { address ->
                selected = address
                // A null address clears every field; the country is kept when the address has
                // none.
                nameField.setText(address?.name)
                streetField.setText(address?.street)
                zipField.setText(address?.zip)
                cityField.setText(address?.city)
                stateField.setText(address?.state)
                etPhoneNumber.setText(address?.phone)
                address?.countryCode?.let { setCountry(it) }
            }
            else -> super.onEventMainThread(event)
        }
    }

    private fun setCountry(code: String?) {
        // A null or empty code changes nothing, neither countryCode nor the label; the label
        // changes only when findCountry calls back.
        countryCode = code?.takeIf { it.isNotEmpty() } ?: return
        findCountry(this, code) { countryField.text = it.nativeName }
    }

    /** The address as the form shows it. */
    private fun formAddress() = AddressOrderUpdate().apply {
        name = nameField.textOf.trim()
        street = streetField.textOf.trim()
        zip = zipField.textOf.trim()
        city = cityField.textOf.trim()
        // State and phone become null when empty, which makes them optional; phone is not trimmed.
        state = stateField.textOf.trim().ifEmpty { null }
        countryCode = this@OrderPrintAddressActivity.countryCode
        phone = phoneNumber.ifEmpty { null }
    }

    private fun save() {
        val address = formAddress()
        // Fields are checked in the order name, street, zip, city, and only the first empty one
        // gets an error. For example, with both street and city empty, only street is marked.
        val missing = listOf(nameField to address.name, streetField to address.street, zipField to address.zip, cityField to address.city)
            .firstOrNull { it.second.isNullOrEmpty() }
        if (missing != null) {
            missing.first.setErrorById(R.string.required)
            return
        }
        if (address.countryCode == null) {
            countryField.setErrorById(R.string.select_your_country)
            return
        }

        // A kept address left as it was goes on as it is; any other is kept for the account first.
        val kept = selected
        // The picked address is compared by its toString() and, separately, by phone; a match goes
        // on without a request.
        if (kept != null && kept.toString() == address.toString() && kept.phone == address.phone) return proceed(kept)
        val params = FormBody.Builder().apply {
            // The non-null assertions rely on the required-field and country checks above.
            add("name", address.name!!)
            add("street", address.street!!)
            add("zip", address.zip!!)
            add("city", address.city!!)
            address.state?.let { add("state", it) }
            add("country_code", address.countryCode!!)
            address.phone?.let { add("phone", it) }
        }.build()
        setProgressVisibility(View.VISIBLE)
        FirestarterK<org.json.JSONObject>(endpoint = "business/address", params = params, env = AppConfig.apiHost(), method = MethodType.POST, parseErrorResponse = true) { response ->
            setProgressVisibility(View.GONE)
            // An address counts as saved only when the response succeeds and its result parses;
            // otherwise the error is shown and the user stays on the form.
            val saved = response.result?.takeIf { response.isSuccessful }?.toString()?.let { fromJson<AddressOrderUpdate>(it, AddressTypeToken()) }
            if (saved == null) showError() else proceed(saved)
        }
    }

    /**
     * The payment screen that comes next is not part of this app (see README): the order goes back to its caller
     * with the delivery address.
     */
    private fun proceed(address: AddressOrderUpdate) {
        // The incoming intent, which still carries "argPrintOrder", is returned with "argAddress"
        // added.
        setResult(RESULT_OK, intent.putExtra("argAddress", address.toJsonString()))
        finish()
    }
}
