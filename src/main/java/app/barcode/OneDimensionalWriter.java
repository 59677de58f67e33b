/*
 * Turns a text value into a single-row barcode bit matrix for the zxing Writer interface. encode
 * checks the input, takes the side margin from the MARGIN hint or getDefaultMargin, gets the
 * module pattern from the subclass's encodeContent, and lets renderResult scale it to the
 * requested size. Subclasses can build their pattern with appendPattern.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class OneDimensionalWriter implements com.google.zxing.Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Negative size is not allowed. Input: " + width + 'x' + height);
    }
    int sidesMargin = getDefaultMargin();
    if (hints != null) {
      EncodeHintType m = EncodeHintType.MARGIN;
      if (hints.containsKey(m)) {
        // The hint may be any object; its toString is parsed, so a non-numeric value throws
        // NumberFormatException.
        sidesMargin = Integer.parseInt(hints.get(m).toString());
      }
    }

    boolean[] code = encodeContent(contents);
    return renderResult(code, width, height, sidesMargin);
  }

  public int getDefaultMargin() {
    return 10;
  }

  public abstract boolean[] encodeContent(String contents);

  /**
   * Writes alternating color runs into target from pos and returns the count written; e.g. pattern
   * {2,1} with startColor true writes true,true,false and returns 3. target must have room for
   * every run.
   */
  protected static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
    boolean color = startColor;
    int numAdded = 0;
    for (int len : pattern) {
      for (int j = 0; j < len; j++) {
        target[pos++] = color;
      }
      numAdded += len;
      color = !color; // flip color after each segment
    }
    return numAdded;
  }

  private static BitMatrix renderResult(boolean[] code, int width, int height, int sidesMargin) {
    int inputWidth = code.length;
    // Add quiet zone on both sides.
    int fullWidth = inputWidth + sidesMargin;
    int outputWidth = Math.max(width, fullWidth);
    // A zero height still yields a matrix with one row.
    int outputHeight = Math.max(1, height);

    int multiple = outputWidth / fullWidth;
    // Example: 20 modules with margin 10 and width 95 give fullWidth 30, multiple 3 and
    // leftPadding (95-60)/2 = 17.
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
      if (code[inputX]) {
        output.setRegion(outputX, 0, multiple, outputHeight);
      }
    }
    return output;
  }
}
