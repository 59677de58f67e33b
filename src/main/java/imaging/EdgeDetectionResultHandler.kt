package imaging

import com.cysarex.envisionai.edge_detection.EdgeDetectionStatus
import org.opencv.core.Mat
import org.opencv.core.Point
import kotlin.math.abs

/**
 * Turns the page corners found in successive frames into guidance: which frame borders cut the
 * page (the side to move toward), too close (MOVE_BACK), whole in the frame (ENCLOSED), and
 * CAPTURE_IMAGE once the whole page has held still for [steadyFrames] frames.
 */
class EdgeDetectionResultHandler(private val steadyFrames: Int = 3) {

    private var lastCorners: List<Point> = emptyList()
    private var enclosedFrames = 0

    fun handle(frame: Mat, corners: List<Point>): EdgeDetectionResult {
        val status = when {
            frame.empty() -> EdgeDetectionStatus.EMPTY
            corners.size != 4 -> EdgeDetectionStatus.NO_EDGES
            else -> placement(frame.cols(), frame.rows(), corners)
        }
        val steady = lastCorners.size == 4 && corners.size == 4 && corners.indices.all { i ->
            abs(corners[i].x - lastCorners[i].x) < frame.cols() / 20.0 && abs(corners[i].y - lastCorners[i].y) < frame.rows() / 20.0
        }
        lastCorners = corners
        if (status != EdgeDetectionStatus.ENCLOSED) {
            enclosedFrames = 0
            return EdgeDetectionResult(status)
        }
        if (enclosedFrames > 0 && !steady) {
            enclosedFrames = 1
            return EdgeDetectionResult(EdgeDetectionStatus.INCONSISTENT)
        }
        enclosedFrames++
        return EdgeDetectionResult(if (enclosedFrames >= steadyFrames) EdgeDetectionStatus.CAPTURE_IMAGE else EdgeDetectionStatus.ENCLOSED)
    }

    /** The frame borders that the page touches (within 2% of the frame) tell where it is cut off. */
    private fun placement(width: Int, height: Int, corners: List<Point>): EdgeDetectionStatus {
        val margin = minOf(width, height) / 50.0
        val top = corners.any { it.y <= margin }
        val bottom = corners.any { it.y >= height - 1 - margin }
        val left = corners.any { it.x <= margin }
        val right = corners.any { it.x >= width - 1 - margin }
        return when {
            (top && bottom) || (left && right) -> EdgeDetectionStatus.MOVE_BACK
            top && left -> EdgeDetectionStatus.TOP_LEFT
            top && right -> EdgeDetectionStatus.TOP_RIGHT
            bottom && left -> EdgeDetectionStatus.BOTTOM_LEFT
            bottom && right -> EdgeDetectionStatus.BOTTOM_RIGHT
            top -> EdgeDetectionStatus.TOP
            bottom -> EdgeDetectionStatus.BOTTOM
            left -> EdgeDetectionStatus.LEFT
            right -> EdgeDetectionStatus.RIGHT
            else -> EdgeDetectionStatus.ENCLOSED
        }
    }
}
