package vision.text;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_text_common.zzrd;
import com.google.android.gms.internal.mlkit_vision_text_common.zzro;

import mlkit.ComponentCache;
import mlkit.ContextProvider;

import ocr.text.TextRecognizerOptions;

/**
 * Creates and caches a {@link Detector} for given options.
 * Uses the {@link ContextProvider} to get the context for the detector engine.
 */
public final class DetectorCacheFactory extends ComponentCache<TextRecognizerOptions, Detector> {

  private final ContextProvider contextProvider;

  public DetectorCacheFactory(ContextProvider contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Runs when the cache needs a Detector for new options. The model path determines the zzrd,
   * which goes to both the model engine and the Detector.
   */
  @Override
  protected final Detector create(TextRecognizerOptions options) {
    zzrd language = zzro.zzb(options.getModelPath());
    boolean debugEnabled = Detector.debug;
    Context context = contextProvider.getContext();
    DetectorEngine detectorEngine;
    // Below this version the legacy engine is used unless the option is enabled.
    if (com.google.android.gms.common.b_2.f().a(context) < 204700000 && !options.isEnabled()) {
      // The legacy engine receives only the context, so the options and language never reach it.
      detectorEngine = new LegacyDetectorEngine(context);
    } else {
      detectorEngine = new ModelDetectorEngine(context, options, language);
    }
    return new Detector(language, detectorEngine, options);
  }
}
