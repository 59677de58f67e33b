package detection

/**
 * One object the detector found: its label, the detector's confidence (0..1) and its box
 * (top, left, bottom, right, as fractions of the picture).
 */
data class DetectedObject(val label: String, val confidence: Float, val box: List<Float>)
