package vision.text;

import com.google.mlkit.common.MlKitException;

import image.InputImage;

import ocr.text.TextResult;

/**
 * Base interface for detector engine which allows to load dependency, release and run detection.
 */
interface DetectorEngine {

  /** Loads the detector. */
  void load() throws MlKitException;

  /** Runs detection. */
  TextResult recognize(InputImage image) throws MlKitException;

  /** Releases the detector. */
  void release();
}
