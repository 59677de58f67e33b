package imaging

import com.cysarex.envisionai.edge_detection.EdgeDetectionStatus

/** Where the page stands in one camera frame (see [EdgeDetector.detect]). */
class EdgeDetectionResult(val status: EdgeDetectionStatus)
