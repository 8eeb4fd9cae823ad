package com.telbevel.isod.utils;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;

/**
 * Camera frame analyzer that reads a barcode from the grey (Y) plane of each frame and hands its
 * text to the listener. With singleScan set, only the first barcode found is handed on and later
 * frames are skipped.
 */
public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Called on the analyzer's executor thread with the decoded text.
     */
    public interface BarcodeListener {
        void onBarcodeDetected(String barcode);
    }

    private final boolean singleScan;
    private final BarcodeListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean detected = false;

    public BarcodeAnalyzer(boolean singleScan, BarcodeListener listener) {
        this.singleScan = singleScan;
        this.listener = listener;
    }

    /**
     * The frame is always closed, so CameraX can deliver the next one. A frame without a readable
     * barcode is skipped silently.
     */
    @Override
    public void analyze(@NonNull ImageProxy image) {
        try {
            if (singleScan && detected) return;
            int width = image.getWidth();
            int height = image.getHeight();
            byte[] luminance = yPlane(image.getPlanes()[0], width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
            Result result;
            try {
                result = reader.decode(bitmap);
            } catch (ReaderException e) {
                return;
            } finally {
                reader.reset();
            }
            detected = true;
            listener.onBarcodeDetected(result.getText());
        } finally {
            image.close();
        }
    }

    /**
     * Copies the Y plane into a tight width x height array; rows may be padded (rowStride) and
     * pixels spaced (pixelStride).
     */
    private static byte[] yPlane(ImageProxy.PlaneProxy plane, int width, int height) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] data = new byte[width * height];
        if (pixelStride == 1 && rowStride == width && buffer.remaining() >= data.length) {
            buffer.get(data);
            return data;
        }
        for (int row = 0; row < height; row++) {
            int rowStart = row * rowStride;
            for (int col = 0; col < width; col++) {
                data[row * width + col] = buffer.get(rowStart + col * pixelStride);
            }
        }
        return data;
    }
}
