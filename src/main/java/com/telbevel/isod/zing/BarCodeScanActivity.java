package com.telbevel.isod.zing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.utils.BarcodeAnalyzer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the code printed on a blank with the back camera and returns it as RESULT_OK with the
 * code in the "ScannedCode" extra; going back returns RESULT_CANCELED. The caller holds the camera
 * permission already.
 */
public class BarCodeScanActivity extends AppCompatActivity
{
    private PreviewView previewView;
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_scan);
        previewView = findViewById(R.id.scanPreview);

        // The analyzer runs off the main thread
        cameraExecutor = Executors.newSingleThreadExecutor();
        startCamera();
    }

    private void startCamera()
    {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() ->
        {
            try
            {
                cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                imageAnalysis.setAnalyzer(cameraExecutor,
                        new BarcodeAnalyzer(true, code -> runOnUiThread(() -> returnCode(code))));

                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
            }
            catch (ExecutionException | InterruptedException e)
            {
                Log.e("BarCodeScanActivity", "CameraX setup failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * The first code read ends the scan (the analyzer reports only that one).
     */
    private void returnCode(String code)
    {
        if (cameraProvider != null)
            cameraProvider.unbindAll();

        Intent data = new Intent();
        data.putExtra(Constants.SCANNED_CODE_STRING, code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cameraExecutor.shutdown();
    }
}
