// Stand-in for ML Kit on-device text recognition (com.google.mlkit:text-recognition): the
// recognizer exists, but every recognition fails because ML Kit's native model cannot load here.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.mlKitUnavailable

object TextRecognition {
    @JvmStatic
    fun getClient(): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() {
    fun process(image: InputImage): Task<Text> = mlKitUnavailable("Text recognition")
}

/** A recognition result: the whole text and its blocks. */
class Text(val text: String, val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String)
}
