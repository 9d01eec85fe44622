/*
 * Callback that calls f on the hue picker, skipping it when huePicker() returns null.
 */
package com.dorderio.app.fragments

internal class CustomColorPickerOnCreateView4_1(private val colorPicker: CustomColorPicker) : Function0<Unit> {
    override fun invoke() {
        colorPicker.huePicker()?.f()
    }
}
