/*
 * Encodes text as a Data Matrix symbol rendered into a BitMatrix. a checks its arguments and reads
 * an optional shape hint. It then runs DecoderUtil.encodeHighLevel, picks a SymbolInfo from the
 * encoded length and the shape, and passes the result through ErrorCorrection.encodeECC200. The
 * output goes to DefaultPlacement, which lays the bits out in a grid. buildMatrix frames each data
 * region with border cells, and scaleMatrix enlarges the result by a whole-number factor and
 * centres it in the requested size.
 */
package datamatrix;

import androidx.appcompat.app.e0_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.c_2;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import common.BitMatrix;

import java.util.Map;

import codec.DefaultPlacement;
import codec.ErrorCorrection;
import codec.DecoderUtil;
import codec.SymbolInfo;
import encoder.ByteMatrix;

public final class DataMatrixWriter implements c_2 {
    /**
     * Draws each set module as a scale×scale square, centred in the output. If the requested size
     * is smaller than the symbol in either direction, the symbol comes back at its own size.
     */
    private static BitMatrix scaleMatrix(ByteMatrix input, int outputWidth, int outputHeight) {
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int totalWidth = Math.max(outputWidth, inputWidth);
        int totalHeight = Math.max(outputHeight, inputHeight);

        // 计算缩放倍数（整数）
        int scale = Math.min(totalWidth / inputWidth, totalHeight / inputHeight);
        // Continuing the example, leftPadding is (100 − 48) / 2 = 26 and topPadding is (50 − 48) /
        // 2 = 1. Odd leftovers round down, leaving the extra pixel on the right or bottom.
        int leftPadding = (totalWidth - (inputWidth * scale)) / 2;
        int topPadding = (totalHeight - (inputHeight * scale)) / 2;

        BitMatrix output;

        // 处理输出矩阵的合法性
        if (outputHeight < inputHeight || outputWidth < inputWidth) {
            output = new BitMatrix(inputWidth, inputHeight);
            leftPadding = 0;
            topPadding = 0;
        } else {
            output = new BitMatrix(outputWidth, outputHeight);
        }
        output.clear(); // 清除原矩阵数据

        // 执行缩放填充逻辑
        int outputYOffset = topPadding;
        for (int inY = 0; inY < inputHeight; ++inY, outputYOffset += scale) {
            int outputXOffset = leftPadding;
            for (int inX = 0; inX < inputWidth; ++inX, outputXOffset += scale) {
                if (input.get(inX, inY) == 1) {
                    output.setRegion(outputXOffset, outputYOffset, scale, scale);
                }
            }
        }

        return output;
    }

    /**
     * Copies the placed bits into the full symbol grid and frames every dataRegionWidth ×
     * dataRegionHeight block. Each block gets a top row alternating set and unset from even x, a
     * set cell before its first column, a cell after its last column that is set only on even y,
     * and a full set row below it. Because of these extra cells, matrixX and matrixY run ahead of
     * x and y.
     */
    private static BitMatrix buildMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height){
        int dataWidth = symbolInfo.getSymbolDataWidth();
        int dataHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix byteMatrix = new ByteMatrix(symbolInfo.getMatrixWidth(), symbolInfo.getMatrixHeight());

        int matrixY = 0;
        for (int y = 0; y < dataHeight; ++y) {
            int matrixX;
            if (y % symbolInfo.dataRegionHeight == 0) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.getMatrixWidth(); ++x) {
                    byteMatrix.set(matrixX, matrixY, (x % 2) == 0);
                    ++matrixX;
                }
                ++matrixY;
            }
            matrixX = 0;
            for (int x = 0; x < dataWidth; ++x) {
                if (x % symbolInfo.dataRegionWidth == 0) {
                    byteMatrix.set(matrixX, matrixY, true);
                    ++matrixX;
                }
                byteMatrix.set(matrixX, matrixY, placement.getBit(x, y));
                ++matrixX;
                if (x % symbolInfo.dataRegionWidth == symbolInfo.dataRegionWidth - 1) {
                    byteMatrix.set(matrixX, matrixY, (y % 2) == 0);
                    ++matrixX;
                }
            }
            ++matrixY;
            if (y % symbolInfo.dataRegionHeight == symbolInfo.dataRegionHeight - 1) {
                matrixX = 0;
                for (int x = 0; x < symbolInfo.getMatrixWidth(); ++x) {
                    byteMatrix.set(matrixX, matrixY, true);
                    ++matrixX;
                }
                ++matrixY;
            }
        }
        return scaleMatrix(byteMatrix, width, height);
    }

    @Override
    public BitMatrix a(String contents, BarcodeFormat format, int width, int height, Map hints) {
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;

        // Checks run in this order, so empty contents are reported even when the format is also
        // wrong. Null contents throw NullPointerException here, and a width or height of zero is
        // accepted.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        } else {
            if (hints != null) {
                SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
                if (requestedShape != null) {
                    shape = requestedShape;
                }

                // 读取最小/最大尺寸提示，编码时不使用
                e0_2.a(hints.get(EncodeHintType.MIN_SIZE));
                e0_2.a(hints.get(EncodeHintType.MAX_SIZE));
            }
            String encoded = DecoderUtil.encodeHighLevel(contents, shape, null, null);
            SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, null, null, true);
            String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
            // The placement grid has the data width and height without border cells; place() runs
            // before buildMatrix reads bits from it.
            DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
            placement.place();
            return buildMatrix(placement, symbolInfo, width, height);
        }
    }
}
