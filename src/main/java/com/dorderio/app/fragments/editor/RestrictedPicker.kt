package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.wattpadcovers.R
import org.json.JSONArray

/** What an image option shows while it loads. */
internal val ImageOptionBindPlaceholder = R.drawable.image_placeholder

/**
 * The choices that a template's restrictions leave for one element: the pictures' addresses or the texts in
 * "argOptions", for an element of the type "argElementType". The one tapped is handed to the editor as
 * "cmdElementSelected"; a picture still loading is applied once loaded, with its size.
 */
class RestrictedPicker : LockableRecyclerScreenFragment<String>() {

    class Option(val value: String, var size: Size? = null)

    override val screen = Screen.RESTRICTED_PICKER

    val elementType: ElementType
        get() = ElementType.values()[arguments?.getInt("argElementType", ElementType.image.ordinal) ?: ElementType.image.ordinal]

    private val isText: Boolean get() = elementType == ElementType.text

    val options: List<Option> by lazy(LazyThreadSafetyMode.NONE) {
        val ja = JSONArray(arguments?.getString("argOptions") ?: "[]")
        (0 until ja.length()).map { Option(ja.getString(it)) }
    }

    /** The positions whose picture is loading. */
    val loadingPositions = HashSet<Int>()
    var selectedPosition = -1
    /** The position tapped while its picture was loading, applied once the load ends. */
    var pendingPosition = -1

    override fun getItemLayoutId(viewType: Int) = if (isText) android.R.layout.simple_list_item_1 else R.layout.item_element

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<String> =
        if (isText) TextOptionViewHolder(v) else ImageOptionViewHolder(v)

    override fun refreshFromNetwork() = setItems(options.map { it.value })

    override fun onItemClick(v: View, position: Int) {
        val option = options.getOrNull(position) ?: return
        selectedPosition = position
        if (position in loadingPositions) pendingPosition = position else applyOption(position, option)
    }

    /** Hands the option at [position] to the editor, with the size of its picture when [option] knows it. */
    fun applyOption(position: Int, option: Option? = null) {
        pendingPosition = -1
        val value = options.getOrNull(position)?.value ?: return
        val element = EditorElement(position.toString(), elementType).apply {
            if (isText) text = value else url = value
            size = option?.size
        }
        Event("cmdElementSelected", element).send()
    }

    inner class ImageOptionViewHolder(v: View) : RecyclerHolder(v) {
        val imageViewOf: ImageView by lazy(LazyThreadSafetyMode.NONE) { ImageOptionViewFinder(this, R.id.ivImage)() as ImageView }

        fun loadImage(uri: String, target: ImageView, placeholder: Int, afterLoad: RecyclerViewHolder<String>.(Boolean) -> Unit) =
            loadImage(uri, target, progress = null, modification = { it.placeholder(placeholder) }, callback = afterLoad)

        override fun bind(position: Int, item: String) = ImageOptionBindAction(this@RestrictedPicker, position, this, item)()
    }

    inner class TextOptionViewHolder(v: View) : RecyclerHolder(v) {
        private val tvText = TextOptionViewFinder(this, android.R.id.text1)() as TextView

        override fun bind(position: Int, item: String) {
            tvText.text = item
        }
    }
}
