package imaging

import com.cysarex.envisionai.edge_detection.EdgeDetectionStatus
import org.opencv.core.Point

/** Where the page stands in one camera frame, and its corners (see [EdgeDetector.detect]). */
class EdgeDetectionResult(val status: EdgeDetectionStatus, val corners: List<Point> = emptyList())
