/*
 * Writes UPC-A barcodes by putting a leading zero before the digits and passing them to zxing's
 * EAN-13 writer, which does the encoding, sizing and margins.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

public final class UpcAWriter implements com.google.zxing.Writer {

  private final EAN13Writer subWriter = new EAN13Writer();

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
    // Transform a UPC-A code into the equivalent EAN-13 code and write it that way
    if (format != BarcodeFormat.UPC_A) {
      // Other formats are rejected before delegating; the hints are passed through unchanged.
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    return subWriter.encode("0" + contents, BarcodeFormat.EAN_13, width, height, hints);
  }

}
