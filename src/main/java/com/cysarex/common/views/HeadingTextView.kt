/*
 * Marks a text view as an accessibility heading when it is created and again each time its text is
 * set.
 */
package com.cysarex.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.view.ViewCompat

class HeadingTextView(context: Context, attrs: AttributeSet) : androidx.appcompat.widget.AppCompatTextView(
    context,
    attrs
) {
    init {
        ViewCompat.setAccessibilityHeading(this, true)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // The heading flag is applied again after every text change through this two-argument
        // setText overload.
        ViewCompat.setAccessibilityHeading(this, true)
    }
}
