/*
 * A date-time key listener whose accepted characters also include '.', ',' and a decimal
 * separator, without the letters 'a', 'm' and 'p'. Instances come only from the companion, which
 * caches one per locale under a lock. Below API 26 the locale is ignored and a single null-keyed
 * instance is shared.
 */
package com.dorderio.app.utilities

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.text.method.DateTimeKeyListener
import android.widget.TextView

import androidx.annotation.GuardedBy
import androidx.annotation.RequiresApi

import com.dorderio.core.base.getInitializedDecimalSymbols

import java.text.DecimalFormatSymbols
import java.util.Locale

class DateTimeMillisecondsKeyListener : DateTimeKeyListener {

    private constructor() : super() {
        // Without a locale, the separator comes from getInitializedDecimalSymbols.
        characters = charArrayOf('.', ',', getInitializedDecimalSymbols().decimalSeparator)
    }

    @RequiresApi(26)
    private constructor(locale: Locale?) : super(locale) {
        // A null locale falls back to the same default symbols as the no-argument constructor.
        characters = charArrayOf('.', ',', locale?.let { DecimalFormatSymbols.getInstance(it).decimalSeparator } ?: getInitializedDecimalSymbols().decimalSeparator)
    }

    private val characters: CharArray

    override fun getAcceptedChars(): CharArray {
        // Each minus drops only the first occurrence of that letter, and appended characters
        // already in the parent set stay duplicated.
        return (super.getAcceptedChars().asSequence() + characters.asSequence() - 'a' - 'm' - 'p').toList().toCharArray()
    }

    // static holder region: -------------------------------------------------------------------------------------------

    companion object {
        private val lock = Any()

        @GuardedBy("lock")
        private val instanceCache = mutableMapOf<Locale?, DateTimeKeyListener>()

        fun createForTextView(textView: TextView): DateTimeKeyListener =
            if (SDK_INT < VERSION_CODES.O)
                /**
                 * The locale constructor needs API 26, so every caller shares the null-keyed
                 * instance.
                 */
                getOrCreate(null)
            else
                getOrCreate(textView.imeHintLocales?.takeIf { !it.isEmpty }?.get(0))

        fun getOrCreate(locale: Locale?): DateTimeKeyListener {
            synchronized(lock) {
                // getOrPut runs inside the lock, so concurrent callers asking for the same locale
                // receive one shared instance.
                return instanceCache.getOrPut(locale) {
                    if (SDK_INT < VERSION_CODES.O)
                        DateTimeMillisecondsKeyListener()
                    else
                        DateTimeMillisecondsKeyListener(locale)
                }
            }
        }
    }
}
