package com.dorderio.app.widget

import android.os.Bundle
import android.view.View
import com.dorderio.app.activity.main.ScheduledPostTypeToken
import com.dorderio.app.model.Event
import com.dorderio.app.model.ScheduledPost
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.core.fragment.OptionsDialogFragment
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.idExtra
import com.dorderio.wattpadcovers.R

/**
 * The options of a scheduled post ("argScheduledPost"), those whose condition holds for it; the one picked goes
 * out with the post as "cmdExecuteAction" to the screen whose hash code is the "item" argument.
 */
class ScheduledPostOptions : OptionsDialogFragment<ScheduledPostOptions.PostAction>() {
    override val name = "Scheduled Post Options"

    /** What can be done with a scheduled post, each offered only where its [condition] holds for the post. */
    enum class PostAction(override val titleId: Int, val condition: (ScheduledPost) -> Boolean) : FragmentDescribable {
        VIEW(R.string.view, AlwaysTrueScheduledPost),
        COMPARE(R.string.compare, CanCompareScheduledPost),
        RESCHEDULE(R.string.reschedule, ScheduledPostPending),
        EDIT(R.string.edit, AlwaysFalseScheduledPost),
        DELETE(R.string.delete_post, CanDeleteScheduledPost)
    }

    private lateinit var post: ScheduledPost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        post = fromJson(requireArguments().getString("argScheduledPost")!!, ScheduledPostTypeToken())!!
    }

    override fun getItems(): List<PostAction> = PostAction.values().filter { it.condition(post) }

    override fun onItemClick(v: View, position: Int) {
        Event("cmdExecuteAction", obj = items[position], extra = post, id = idExtra.toInt()).send()
        dismiss()
    }
}
