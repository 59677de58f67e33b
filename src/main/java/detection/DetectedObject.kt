package detection

/** One object the detector found: its label and the detector's confidence (0..1). */
data class DetectedObject(val label: String, val confidence: Float)
