package vision.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzro;

import mlkit.ModelManager;

import ocr.text.TextRecognizer;
import ocr.text.TextRecognizerOptions;

/**
 * Factory to create a MlKitTextRecognizer for given options.
 */
public final class DetectorFactory {

  private final DetectorCacheFactory detectorCacheFactory;
  private final ModelManager modelManager;

  DetectorFactory(
      DetectorCacheFactory detectorCacheFactory, ModelManager modelManager) {
    this.detectorCacheFactory = detectorCacheFactory;
    this.modelManager = modelManager;
  }

  /**
   * Creates the TextRecognizer client.
   *
   * @param options options to initialize the MlKitTextRecognizer.
   * @return the TextRecognizer client.
   */
  public final TextRecognizer createDetector(TextRecognizerOptions options) {
    // The Detector comes from detectorCacheFactory, keyed by these options. Each call still wraps
    // it in a new MlKitTextRecognizer, using the executor from the options and the zzrd derived
    // from the model path.
    Detector detector = (Detector) detectorCacheFactory.get(options);
    return new MlKitTextRecognizer(
        detector,
        modelManager.forExecutor(options.getExecutor()),
        zzro.zzb(options.getModelPath()),
        options);
  }
}
