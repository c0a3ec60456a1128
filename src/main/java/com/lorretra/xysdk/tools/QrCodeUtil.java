/*
 * Encodes text as a QR code with ZXing, using UTF-8 and error-correction level M. It then paints
 * the resulting module matrix into an ARGB_8888 bitmap, black for set modules and white for the
 * rest.
 */
package com.lorretra.xysdk.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes with ZXing.
 */
public class QrCodeUtil {

    /**
     * Quiet zone, in modules, used by the two-argument form.
     */
    private static final int DEFAULT_MARGIN = 1;

    /**
     * A size x size black-on-white QR code of the text, or null when the text is empty or cannot
     * be encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        return createQRCode(text, size, DEFAULT_MARGIN);
    }

    /**
     * As createQRCode(text, size), with a quiet zone of margin modules around the code.
     */
    public static Bitmap createQRCode(String text, int size, int margin) {
        // Empty text, or a size of 0 or less, returns null before ZXing is called.
        if (text == null || text.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // ZXing scales the code to fill size x size. A code that needs more modules than fit
            // comes back larger, so the bitmap takes its dimensions from the matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major: in a 200 x 200 matrix, module (x=5, y=2) lands at
                    // index 2 * 200 + 5 = 405.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
