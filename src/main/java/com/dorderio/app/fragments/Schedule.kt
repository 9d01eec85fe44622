package com.dorderio.app.fragments

import android.view.View
import android.widget.CalendarView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import java.util.Date

/**
 * The SCHEDULE screen ("My posts"): the user's scheduled posts by date under a calendar of the
 * months they fall in ([applyScheduleItems]); a post can be deleted after a confirmation.
 */
class Schedule : RecyclerScreenFragment<ScheduledPost>() {
    override val screen = Screen.SCHEDULE

    override val layoutId: Int
        get() = R.layout.fragment_schedule

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_scheduled_post

    val calendarView: CalendarView? get() = view?.findViewById(R.id.calendarView)
    val llReschedule: View? get() = view?.findViewById(R.id.llReschedule)

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun getItems(): List<ScheduledPost> = Cache.scheduledPosts ?: itemList

    /** Fetches the posts anew; a failed fetch keeps the calendar's default range. */
    override fun refreshFromNetwork() {
        setRefreshing(true)
        FirestarterK<JSONArray>(lifecycleScope, "schedulepost/getposts") { response ->
            setRefreshing(false)
            val posts = response.data?.takeIf { response.success }?.let { fromJson(it.toString(), object : TypeToken<List<ScheduledPost>>() {}) }
            posts?.let { Cache.scheduledPosts = it.toMutableList() }
            if (isReady())
                applyScheduleItems(posts)
        }
    }

    /** Shows [items] in the order of their time. */
    fun displayItems(items: Collection<ScheduledPost>) {
        setItems(items.sortedBy { it.scheduleTime })
        onRefreshFinished()
    }

    /** The day [date] falls on here. */
    fun dueDate(date: Date): LocalDate? = DateTimeUtils.toInstant(date).atZone(ZoneId.systemDefault()).toLocalDate()

    /** Lets the calendar show the days from [first] to [last]. */
    fun setCalendarRange(first: LocalDate, last: LocalDate) {
        val calendar = calendarView ?: return
        calendar.minDate = first.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        calendar.maxDate = last.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    fun confirmDelete(post: ScheduledPost) {
        val date = post.scheduleTime?.let(ScheduleConfirmDeleteFormatDate) ?: return delete(post)
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.delete_post_scheduled_for_s, date))
            .setPositiveButton(R.string.delete_post) { d, _ -> ScheduleConfirmDeleteConfirmed(this, post)(d) }
            .setNegativeButton(android.R.string.cancel) { d, _ -> ScheduleConfirmDeleteCancel(d) }
            .show()
    }

    /** Deletes [post] on the server, then from the list. */
    fun delete(post: ScheduledPost) {
        FirestarterK<JSONObject>(lifecycleScope, "schedulepost/deletepost", JSONObject().put("post_ids", JSONArray(listOf(post.postId))).toRequestBody(),
            method = MethodType.POST) { response ->
            if (!response.success) {
                toast(R.string.terrible_failure)
                return@FirestarterK
            }
            Cache.scheduledPosts?.remove(post)
            val position = itemList.indexOf(post)
            if (position >= 0) {
                itemList.removeAt(position)
                notifyItemRemoved(position)
            }
            if (itemList.isEmpty())
                applyScheduleItems(itemList)
        }
    }

    /** Binds the row [itemView] anew, as the post at [position]. */
    fun updateItemAt(itemView: View, position: Int) {
        val holder = recyclerView.findContainingViewHolder(itemView) as? ViewHolder ?: return
        itemList.getOrNull(position)?.let { holder.rebindItem(position, it, layoutPostMedia = true) }
    }

    inner class ViewHolder(v: View) : RecyclerHolder(v) {
        val imageView: ImageView = v.findViewById(R.id.ivImage)
        private val tvDate: TextView = v.findViewById(R.id.tvDate)

        /** The item position this row shows now, -1 while unbound. */
        val currentPosition: Int get() = boundPosition ?: -1

        override fun bind(position: Int, item: ScheduledPost) = rebindItem(position, item, layoutPostMedia = true)

        /** Shows [item]; with [layoutPostMedia] its image loads through the cache after a short delay, else at once and anew. */
        fun rebindItem(position: Int, item: ScheduledPost, layoutPostMedia: Boolean) {
            tvDate.text = item.scheduleTime?.let(ScheduleConfirmDeleteFormatDate)
            itemView.findViewById<View>(R.id.bDelete).setOnClickListener { confirmDelete(item) }
            imageView.setOnClickListener { ViewHolderUpdateItem(this@Schedule, this)(position) }
            ViewHolderLoadImage(item, this@Schedule, this, if (layoutPostMedia) 100L else 0L, position, !layoutPostMedia, layoutPostMedia)()
        }
    }
}
