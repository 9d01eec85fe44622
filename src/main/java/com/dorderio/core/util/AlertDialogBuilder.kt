/*
 * Adapts AndroidX AlertDialog.Builder to the AlertBuilder interface by forwarding every property
 * setter and add/set call straight into one private builder. show or build then turns the
 * accumulated settings into a dialog. The properties are write-only. Button and list callbacks
 * wrap the platform listeners so that callers get the dialog, and for lists the picked index or
 * item.
 */
package com.dorderio.core.util

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AlertDialog

class AlertDialogBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {

    /**
     * Holds all configuration until show or build; a second show or build creates another dialog
     * from the same settings.
     */
    private val builder = AlertDialog.Builder(ctx)

    /**
     * Creates and displays the dialog in one step, while build only creates it and leaves showing
     * to the caller.
     */
    override fun show(): AlertDialog =
            builder.show()

    override fun build(): AlertDialog =
            builder.create()

    /**
     * The getter is deprecated at ERROR level, so reading the property fails to compile; because
     * the block body has no return, noGetter must have type Nothing.
     */
    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var customView: View
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setView(value) }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var iconResource: Int
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setIcon(value) }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var isCancelable: Boolean
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setCancelable(value) }

    override fun addNeutralButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        // The platform listener also passes the pressed button id; it is dropped because each
        // button slot has its own callback.
        builder.setNeutralButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun addPositiveButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var messageResource: Int
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setMessage(value) }

    override fun addPositiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var icon: Drawable
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setIcon(value) }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var message: CharSequence
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setMessage(value) }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var title: CharSequence
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setTitle(value) }

    override fun addNegativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    @get:Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    override var titleResource: Int
        get() { AlertBuilder.noGetter() }
        set(value) { builder.setTitle(value) }

    /**
     * Setting a negative button again replaces the earlier text and callback on the builder.
     */
    override fun addNegativeButtonResource(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun addNeutralButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNeutralButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        // Runs when the dialog is cancelled, for example by back press while cancelable, not when
        // a button click dismisses it.
        builder.setOnCancelListener { handler(it) }
    }

    override fun setItems(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        // Labels are converted to String and copied into an array at call time, so later changes
        // to the list do not change the rows.
        builder.setItems(items.map(CharSequence::toString).toTypedArray()) { dialog, position -> onItemSelected(dialog, position) }
    }

    override fun <T> setObjectItems(items: List<T>, onItemSelected: (dialog: DialogInterface, item: T, index: Int) -> Unit) {
        // Labels come from toString, but the list itself is read at click time: a tap on the
        // second row passes items[1] and 1.
        builder.setItems(items.map { it.toString() }.toTypedArray()) { dialog, position -> onItemSelected(dialog, items[position], position) }
    }

}
