/*
 * Runs a native corner detector on camera frames and turns the detected rectangle into movement
 * hints. detectCorners converts each Image to bytes, passes them to the native detect, builds a
 * rectangle from the returned floats and feeds it to a MaskTracker; once the tracker has enough
 * samples, collectCommands compares the rectangle with an inset guide. The tracker persists across
 * calls, so each result depends on frames given earlier to the same instance.
 */
package com.teldavik.ml

import android.content.Context
import android.content.res.AssetManager
import android.graphics.PointF
import android.graphics.RectF
import android.media.Image
import tracking.ImageUtils
import mask.tracking.MaskTracker

class CornerDetection(context: Context) {
    enum class COMMANDS {
        MOVE_UP, MOVE_RIGHT, MOVE_LEFT, MOVE_DOWN
    }

    /**
     * Zero means no native detector exists; detectCorners retries creation while it stays zero.
     */
    private var nativeHandle = 0L
    private val appContext: Context = context.applicationContext
    private val frameTracker = MaskTracker()

    init {
        if (nativeHandle == 0L) {
            nativeHandle = initDetector(appContext.assets)
        }
    }

    fun detectCorners(image: Image, rotation: Int): CornerDetectionModel {
        // If creation failed, it is retried and this frame returns an empty, inconsistent model
        // without running detection.
        if (nativeHandle == 0L) {
            nativeHandle = initDetector(appContext.assets)
            return CornerDetectionModel(RectF(), emptyList(), false)
        }
        val buff: ByteArray = ImageUtils.toBytes(image)
        val res = detect(
            nativeHandle,
            buff,
            image.width,
            image.height,
            rotation
        )
        // The first four floats are left, top, width and height: [10, 20, 100, 50] gives RectF(10,
        // 20, 110, 70).
        var mask = RectF(res[0], res[1], res[0] + res[2], res[1] + res[3])

        frameTracker.setMask(mask, res[4], res[5], res[6], res[7], res[8])
        frameTracker.update()
        val isConsistent = frameTracker.hasEnoughSamples()
        return if (isConsistent) {
            // The guide is the frame inset by 20 pixels on each side, so 640x480 gives (20, 20,
            // 620, 460).
            val comm = collectCommands(mask, RectF(20f, 20f, image.width - 20f, image.height - 20f))
            CornerDetectionModel(mask, comm, isConsistent)
        } else {
            CornerDetectionModel(mask, emptyList(), false)
        }
    }

    private fun collectCommands(detectedRect: RectF, guideRect: RectF): List<COMMANDS> {
        if (detectedRect.width() == 0f && detectedRect.height() == 0f) return emptyList()

        val aTop = PointF(guideRect.left, guideRect.top)
        val bTop = PointF(guideRect.right, guideRect.top)

        val aBottom = PointF(guideRect.left, guideRect.bottom)
        val bBottom = PointF(guideRect.right, guideRect.bottom)

        val aRight = PointF(guideRect.left, guideRect.top)
        val bRight = PointF(guideRect.left, guideRect.bottom)

        val aLeft = PointF(guideRect.right, guideRect.top)
        val bLeft = PointF(guideRect.right, guideRect.bottom)

        val cTop = PointF(detectedRect.left, detectedRect.top)
        val cLeft = PointF(detectedRect.right, detectedRect.bottom)

        // Each distance is positive when the detected edge lies inside the guide; with guide (20,
        // 20, 620, 460) and detected (10, 30, 600, 470), rightDist and bottomDist are -10, giving
        // [MOVE_UP, MOVE_RIGHT].
        val rightDist = cTop.x - aRight.x
        val leftDist = bLeft.x - cLeft.x
        val topDist = cTop.y - aTop.y
        val bottomDist = aBottom.y - cLeft.y

        val commands = mutableListOf<COMMANDS>()

        if (bottomDist <= 0) {
            commands.add(COMMANDS.MOVE_UP)
        }
        if (rightDist <= 0) {
            commands.add(COMMANDS.MOVE_RIGHT)
        }
        if (leftDist <= 0) {
            commands.add(COMMANDS.MOVE_LEFT)
        }

        if (topDist <= 0) {
            commands.add(COMMANDS.MOVE_DOWN)
        }

        return commands
    }

    private external fun initDetector(assetManager: AssetManager): Long
    private external fun detect(
        ptr: Long,
        src: ByteArray,
        width: Int,
        height: Int,
        rotation: Int
    ): FloatArray

    companion object {
        // Loads the native 'corner-detection' library when the class is first used.
        init {
            System.loadLibrary("corner-detection")
        }
    }
}
