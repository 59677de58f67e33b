package com.cysarex.envisionai.capture.text.document.reader

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

// Horizontal layout manager that does not let the user scroll
internal class NonScrollingLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    /**
     * Returning false stops drag and fling scrolling by touch.
     */
    override fun canScrollHorizontally(): Boolean = false
}
