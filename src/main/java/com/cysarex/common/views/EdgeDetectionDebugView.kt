/*
 * Holds a list of detections and a set of paints for centred white labels, a translucent highlight
 * fill and a thick highlight outline, all in the app's highlight colour. Its only public action,
 * clearDetections, empties the list, and onDraw walks that list after the default View drawing.
 */
package com.cysarex.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import app.common.ColorRes

class EdgeDetectionDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Text size is in pixels, so labels do not scale with the user's font setting.
     */
    private val textPaint = TextPaint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 15f
        isAntiAlias = true
    }
    private val fillPaint = Paint().apply {
        color = context.getColor(ColorRes.highlight)
        style = Paint.Style.FILL
        // Alpha is set after color because Paint.setColor also replaces the alpha, so this order
        // keeps the fill at 70 of 255 opacity.
        alpha = 70
        strokeWidth = 1f
    }
    private val strokePaint = Paint().apply {
        color = context.getColor(ColorRes.highlight)
        style = Paint.Style.STROKE
        // Stroke width is in pixels, giving a 20 pixel outline regardless of screen density.
        strokeWidth = 20f
    }

    /** List of detections to be drawn */
    private val detections = mutableListOf<Any>()

    init {
        // With no click listeners and clickable off, touches are not consumed here and can reach
        // the views underneath.
        isClickable = false
    }

    /**
     * Function that clears all detections
     */
    fun clearDetections() {
        detections.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing of entries is not supported
        detections.forEach { _ ->
            throw NullPointerException()
        }
    }
}
