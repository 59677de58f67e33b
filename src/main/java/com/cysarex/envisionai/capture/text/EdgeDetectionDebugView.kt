/*
 * Custom Android view that draws edge points as filled red circles of radius 20 and edge segments
 * as red lines, all with one shared paint, on each draw pass.
 */
package com.cysarex.envisionai.capture.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import geometry.Point2d
import imaging.EdgePoint

class EdgeDetectionDebugView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val edgePaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
        strokeWidth = 15f
        style = Paint.Style.FILL
    }

    /**
     * Each entry is drawn as a line from index 0 to index 1, and onDraw asserts both with !!, so
     * these two entries must be non-null.
     */
    private var edgeSegments: List<Array<Point2d?>> = emptyList()
    private var edgePoints = emptyList<EdgePoint>()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        edgePoints.forEach { point ->
            canvas?.drawCircle(
                point.position().x.toFloat(),
                point.position().y.toFloat(),
                20f,
                edgePaint
            )
        }

        // Segments are drawn after the points, so lines lie over the circles where they cross.
        edgeSegments.forEach { segment ->
            canvas?.drawLine(
                segment[0]!!.x.toFloat(), segment[0]!!.y.toFloat(),
                segment[1]!!.x.toFloat(), segment[1]!!.y.toFloat(),
                edgePaint
            )
        }
    }

}
