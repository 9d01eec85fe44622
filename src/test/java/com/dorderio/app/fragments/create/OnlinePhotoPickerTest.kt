package com.dorderio.app.fragments.create

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.start.BackendTest
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** D6: the photo picker's stock search lists the marketplace's results, and the one picked is handed back at its largest version. */
class OnlinePhotoPickerTest : BackendTest() {
    private val picked = ArrayList<Event>()

    fun onEvent(event: Event) {
        if (event.command == "cmdMediaSelected") picked += event
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    @Test
    fun aStockPhotoFoundIsPickedAtItsLargestVersion() {
        val session = register("stock")
        val small = backend.baseUrl() + "stock/small.png"
        val large = backend.baseUrl() + "stock/large.png"
        call("POST", "business/marketplace/search/Image", """{"provider":"local","model":"free","type":"photo","data":{"preview":{"url":"$small","width":40,"height":30},"huge":{"url":"$large","width":400,"height":300}}}""", session, "application/json")
        online()
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity::class.java)
            .putExtra("argMediaPickingFlow", "ADD_IMAGE")).setup().get()
        picker.showPage(Screen.ONLINE_PHOTO_PICKER)
        waitFor { all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().any { it.itemList.isNotEmpty() } }
        val stock = all(picker.supportFragmentManager).filterIsInstance<OnlinePhotoPicker>().first()
        assertEquals(listOf(large), stock.itemList.map { it.url })

        EventBus.getDefault().register(this)
        try {
            stock.onItemClick(stock.requireView(), 0)
            waitFor { picked.isNotEmpty() }
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(large, picked.single().media?.url)
        assertEquals(MediaPickingFlow.ADD_IMAGE, picked.single().mediaPickingFlow)
    }
}
