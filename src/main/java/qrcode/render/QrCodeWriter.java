/*
 * Encodes text as a QR code and draws it into a BitMatrix of at least the requested size. encode
 * checks its arguments and reads optional error-correction and margin hints, with defaults of
 * level L and a four-module quiet zone. The zxing Encoder then builds the module grid.
 * renderMatrix scales that grid by a whole-number factor and centres it in the output.
 */
package qrcode.render;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        // Passing null hints means the defaults of level L and quiet zone 4 apply.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(
            String contents,
            BarcodeFormat format,
            int width,
            int height,
            Map hints
    ) throws WriterException {
        QRCode qrCode;
        int quietZone = 4;
        ErrorCorrectionLevel defaultErrorCorrectionLevel = ErrorCorrectionLevel.L;

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException(
                    "Can only encode QR_CODE, but got " + format);
        }

        // A size of zero is accepted; the output then falls back to the matrix plus quiet zone at
        // scale 1.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The hint is read through toString, so either an ErrorCorrectionLevel or its name
                // such as "H" works. An unknown name makes valueOf throw IllegalArgumentException.
                defaultErrorCorrectionLevel =
                        ErrorCorrectionLevel.valueOf(
                                hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }

            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // Accepts an Integer or a numeric string; anything else makes parseInt throw
                // NumberFormatException.
                quietZone =
                        Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        qrCode = Encoder.encode(contents, defaultErrorCorrectionLevel, hints);
        BitMatrix bitMatrix = renderMatrix(qrCode, width, height, quietZone);

        return bitMatrix;
    }

    private static BitMatrix renderMatrix(QRCode qrCode, int width, int height, int quietZone) {
        ByteMatrix matrix = qrCode.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        // The output is at least the matrix plus the quiet zone on each side, or the requested
        // size if that is larger.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Example: a 21x21 matrix with quiet zone 4 needs 29 pixels; a 100x100 request keeps the
        // output at 100, the scale is 100/29 = 3, and the padding is (100-63)/2 = 18.
        int outputWidth = Math.max(width, matrixWidth + (quietZone << 1));
        int outputHeight = Math.max(height, matrixHeight + (quietZone << 1));
        // Integer division floors the scale, and the pixels left over go into the padding. The
        // output is never smaller than matrix plus margins, so the scale is at least 1 when
        // quietZone is not negative.
        int multiple = Math.min(outputWidth / (matrixWidth + (quietZone << 1)),
                outputHeight / (matrixHeight + (quietZone << 1)));

        // Center the scaled matrix in the output
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        int outputX;
        int outputY = topPadding;
        for (int inputY = 0; inputY < matrixHeight; inputY++) {
            // Write the contents of this row of the barcode
            outputX = leftPadding;
            for (int inputX = 0; inputX < matrixWidth; inputX++) {
                // Only cells equal to 1 are filled with a square of side multiple; all other cells
                // stay clear, like the padding and the quiet zone.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }

                outputX += multiple;
            }
            outputY += multiple;
        }

        return output;
    }
}
