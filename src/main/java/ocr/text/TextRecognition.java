/*
 * Builds a TextRecognizer from the options through a q_2 instance looked up via dh.h_2.
 */
package ocr.text;

import vision.text.q_2;

public abstract class TextRecognition {
    public static TextRecognizer getClient(
            TextRecognizerOptions options) {
        return ((q_2) dh.h_2.c().a(q_2.class)).a(options);
    }
}
