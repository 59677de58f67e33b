package imaging

import org.opencv.android.OpenCVLoader
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Finds the page in a camera frame: the largest bright area (Otsu's threshold on the blurred grey
 * frame) and the four corners of its outline.
 */
class EdgeDetector {

    init {
        OpenCVLoader.initLocal()
    }

    /**
     * The page's corners in the frame's pixels (top-left, top-right, bottom-right, bottom-left), or
     * none when no bright area covers a tenth of the frame. [frame] is an RGBA Mat; it is reused.
     */
    fun detect(frame: Mat): List<Point> {
        val gray = Mat()
        Imgproc.cvtColor(frame, gray, Imgproc.COLOR_RGBA2GRAY)
        Imgproc.GaussianBlur(gray, gray, Size(5.0, 5.0), 0.0)
        Imgproc.threshold(gray, gray, 0.0, 255.0, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU)
        val contours = ArrayList<MatOfPoint>()
        val hierarchy = Mat()
        Imgproc.findContours(gray, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        gray.release()
        hierarchy.release()
        val page = contours.maxByOrNull { Imgproc.contourArea(it) } ?: return emptyList()
        val area = Imgproc.contourArea(page)
        val points = page.toArray()
        contours.forEach { it.release() }
        if (area < frame.total() / 10.0) return emptyList()
        val outline = MatOfPoint2f(*points)
        val polygon = MatOfPoint2f()
        Imgproc.approxPolyDP(outline, polygon, 0.02 * Imgproc.arcLength(outline, true), true)
        val corners = if (polygon.total() == 4L) polygon.toArray().toList()
        else Array(4) { Point() }.also { Imgproc.minAreaRect(outline).points(it) }.toList()
        outline.release()
        polygon.release()
        return listOf(
            corners.minBy { it.x + it.y },
            corners.minBy { it.y - it.x },
            corners.maxBy { it.x + it.y },
            corners.maxBy { it.y - it.x },
        )
    }
}
