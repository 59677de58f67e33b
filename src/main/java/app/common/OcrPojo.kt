package app.common

import android.graphics.Bitmap

/**
 * One page of a read document: its text blocks and language, or the error that kept it from
 * being read; [scene] is a description of the picture shown as the page's header.
 */
data class OcrPojo(
    val detectedText: ArrayList<OcrTextBlock>?,
    val languageCode: String?,
    val error: Exception?,
    val scene: String? = null,
    val bitmap: Bitmap? = null,
    val rawDataJson: String? = null,
) {
    val blocks: ArrayList<OcrTextBlock>? get() = detectedText
    val textBlocks: ArrayList<OcrTextBlock>? get() = detectedText
    val result: ArrayList<OcrTextBlock>? get() = detectedText
    val exception: Exception? get() = error
    val headerText: String? get() = scene
}
