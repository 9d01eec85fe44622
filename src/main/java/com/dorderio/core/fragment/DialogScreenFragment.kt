package com.dorderio.core.fragment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.dorderio.core.util.logException
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A dialog of the app: a fragment that inflates [layoutId] (or [fallbackLayoutId] when that fails) in a dialog or a
 * bottom sheet ([dialogType]) and tells an [OnClosedListener] activity when it is closed.
 */
abstract class DialogScreenFragment : AppCompatDialogFragment() {

    enum class Type {
        DIALOG,
        SHEET
    }

    /** Told when a dialog screen is closed; implemented by the activity that shows it. */
    interface OnClosedListener {
        fun onDialogClosed(name: String, dialog: DialogInterface)
    }

    companion object {
        fun createBottomSheetDialog(activity: Activity): BottomSheetDialog = BottomSheetDialog(activity)
    }

    abstract val layoutId: Int

    open val fallbackLayoutId: Int
        get() = 0

    open val name: String?
        get() = javaClass.simpleName

    open val dialogType: Type
        get() = Type.DIALOG

    /** The title shown in the dialog, or null to show [dialogTitleId]. */
    open val dialogTitle: String?
        get() = null

    /** The string resource of the title, 0 for none. */
    open val dialogTitleId: Int
        get() = 0

    /** The string resource of the alert's title, 0 for none. */
    open val titleId: Int
        get() = dialogTitleId

    /** True when the dialog's layout shows the app's logo bar above its content. */
    open val showsLogoBar: Boolean
        get() = false

    private var usedLayoutFallback = false

    /** True on screens at least 600dp wide, such as tablets and landscape phones. */
    fun isWideLayout(): Boolean = resources.configuration.screenWidthDp >= 600

    fun usesLayoutFallback(): Boolean = usedLayoutFallback

    /**
     * A dialog is an alert built by [setupButtons] and [onPrepareDialogBuilder], with the view of [layoutId] as its
     * content; a sheet is a bottom sheet with that view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: AppCompatDialog = if (dialogType == Type.SHEET)
            BottomSheetDialog(requireContext(), theme)
        else {
            val db = AlertDialog.Builder(requireContext(), theme)
            when {
                dialogTitle != null -> db.setTitle(dialogTitle)
                titleId != 0 -> db.setTitle(titleId)
            }
            setupButtons(db)
            onPrepareDialogBuilder(db)
            db.create().also { alert ->
                alert.setOnShowListener { onShowDialog(alert) }
                onDialogCreated(alert)
            }
        }
        return dialog
    }

    /** Adds the alert's buttons to [db]. */
    open fun setupButtons(db: AlertDialog.Builder) { }

    /** Changes the alert's builder once the buttons are set. */
    open fun onPrepareDialogBuilder(db: AlertDialog.Builder) { }

    /** Called when the alert shows. */
    open fun onShowDialog(dialog: AlertDialog) { }

    /** Called with the new alert before it is shown. */
    open fun onDialogCreated(dialog: AlertDialog) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        usedLayoutFallback = false
        if (layoutId != 0) {
            try {
                return inflater.inflate(layoutId, container, false)
            } catch (e: RuntimeException) {
                if (fallbackLayoutId == 0)
                    throw e
                logException(e)
            }
        }
        if (fallbackLayoutId == 0)
            return null
        usedLayoutFallback = true
        return inflater.inflate(fallbackLayoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The alert shows the view in its content panel, between its title and buttons.
        (dialog as? AlertDialog)?.setView(view)
        onCreateView(savedInstanceState)
        setupViews(savedInstanceState)
        setupContent(savedInstanceState)
    }

    /** Finds and sets up the views of [layoutId]. */
    open fun setupViews(savedInstanceState: Bundle?) { }

    /** Fills the content once the views are set up. */
    open fun setupContent(savedInstanceState: Bundle?) { }

    /** Sets up the views of [layoutId]; called once the view is created. */
    open fun onCreateView(savedInstanceState: Bundle?) { }

    /** Shows or hides the dialog's progress, the pbLoading view of its layout ([View.VISIBLE], [View.GONE] ...). */
    open fun setProgressVisibility(visibility: Int) {
        view?.findViewById<View>(com.dorderio.core.R.id.pbLoading)?.visibility = visibility
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? OnClosedListener)?.onDialogClosed(name.orEmpty(), dialog)
    }
}
