/*
 * Lists every `UnitFilter` and marks the one equal to `paperMeasurementUnitFilter` with the active
 * icon. Picking a unit updates `Cache.unitFilter` and the local preference at once, sends a form
 * PATCH of the account's settings, and dismisses without waiting for the reply. Only when that
 * request succeeds does `userRepository` refresh the unit filter, on the activity's lifecycle
 * scope. The lowercased enum name is the value stored both locally and on the server.
 */
package com.dorderio.app.widget

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Cache
import com.dorderio.app.model.UnitFilter
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.network.UserRepository
import com.dorderio.app.utilities.paperMeasurementUnitFilter
import com.dorderio.app.utilities.preferencesEditor
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import okhttp3.FormBody
import org.json.JSONObject

/** Picks the unit that print formats are listed in ("paper_measure_unit"), kept locally and in the account's settings. */
@AndroidEntryPoint
class UnitFilterPicker : HiltOptionsDialogFragment<UnitFilterPicker.Option>() {
    @Inject
    lateinit var userRepository: UserRepository

    override val name = "Unit Filter Picker"

    override val dialogTitleId: Int
        get() = R.string.paper_measurement_unit

    /** A unit as the list shows it. */
    class Option(val unit: UnitFilter) : FragmentDescribable {
        override val titleId: Int
            get() = if (unit == UnitFilter.MM) R.string.millimeters else R.string.inches
    }

    override fun getItems(): List<Option> = UnitFilter.values().map(::Option)

    override fun getItemIconId(position: Int, item: Option): Int =
        if (item.unit == paperMeasurementUnitFilter) R.attr.iconActive else R.attr.iconInactive

    override fun onItemClick(v: View, position: Int) {
        // The enum name is lowercased, so `MM` becomes "mm".
        val unit = items[position].unit.name.lowercase()
        Cache.unitFilter = items[position].unit
        preferencesEditor().putString("paper_measure_unit", unit).apply()
        // The repository and scope are taken before `dismiss`, so the callback needs nothing from
        // the closed dialog. The activity's lifecycle scope cancels the refresh if the activity is
        // destroyed first.
        val repository = userRepository
        val scope = activity?.lifecycleScope
        FirestarterK<JSONObject>(
            endpoint = "business/users/me/settings",
            params = FormBody.Builder().add("paper_measure_unit", unit).build(),
            env = AppConfig.apiHost(),
            method = MethodType.PATCH
        ) { response ->
            // The account's settings are read back once saved, so the cached unit follows the server.
            if (response.success) scope?.launch { repository.updateUnitFilter(unitFilter = true) }
        }
        // If the request fails, the local cache and preference keep the new unit anyway.
        dismiss()
    }
}
