/*
 * Appends an InputFilter to the EditText's existing filters. The filter walks each inserted span
 * by code point and drops any code point in a set of emoji ranges and joiner marks.
 */
package com.welrerel.mathematicss.view

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText that drops emoji from what is typed or pasted.
 */
class NoEmojiEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    init {
        // Adds to the existing filters rather than replacing them, so filters set from XML, such
        // as a max length, keep working.
        filters = filters + EmojiFilter()
    }

    private class EmojiFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val text = source.subSequence(start, end).toString()
            val kept = StringBuilder()
            var i = 0
            while (i < text.length) {
                val cp = text.codePointAt(i)
                if (!isEmoji(cp)) kept.appendCodePoint(cp)
                // Steps by code point, so a surrogate pair is tested and kept or dropped as one
                // character.
                i += Character.charCount(cp)
            }
            // null keeps the input as it is.
            return if (kept.length == text.length) null else kept.toString()
        }

        private fun isEmoji(cp: Int): Boolean {
            return cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2300..0x23FF ||
                    cp in 0x2B00..0x2BFF || cp in 0xE0000..0xE007F ||
                    cp == 0x200D || cp == 0xFE0F || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D
        }
    }
}
