/*
 * Gets a device IMEI, typed or scanned by the camera, looks it up on the server, and hands the
 * matched model name back through the fragment manager's result API under RESULT_KEY before
 * popping itself. onCreateView wires the text field, submit button and lens toggle, creates a
 * single-thread executor for frame analysis, and starts the camera either directly or after a
 * permission request. startCamera binds a preview and a barcode analyzer to the fragment
 * lifecycle. The first decoded barcode fills the field, starts the lookup and unbinds the camera.
 * The back stack is popped whether the lookup succeeds or fails.
 */
package com.telbevel.isod.fragments;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.ListenableFuture;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.IMEITrack;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.BarcodeAnalyzer;
import com.telbevel.isod.utils.Utils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceIdentificationFragment extends Fragment {
    private Camera camera;
    /**
     * Moves analyzer callbacks from the executor thread onto the main thread before they touch
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EditText imeiEditText;
    private Button submitButton;
    private PreviewView cameraPreview;
    private ImageView refreshIcon;
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    /**
     * Flipped by the refresh icon and read each time startCamera builds its selector.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK; // Track current lens (default to back)
    private BarcodeAnalyzer barcodeAnalyzer;
    /**
     * Used both as the result request key and as the key of the model name inside the bundle.
     */
    public static final String RESULT_KEY = "imei_result";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_identification_layout, container, false);

        imeiEditText = view.findViewById(R.id.imeiEditText);
        submitButton = view.findViewById(R.id.submitButton);
        cameraPreview = view.findViewById(R.id.surfaceView); // This is our PreviewView
        refreshIcon = view.findViewById(R.id.refreshIcon);

        imeiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable the button only if the EditText is not empty
                submitButton.setEnabled(s.length() > 0);
                // The tint follows the same length test, giving primary when there is text and
                // dark gray when the field is empty.
                submitButton.setBackgroundTintList(s.length() > 0 ? ContextCompat.getColorStateList(requireContext(), R.color.primary) : ContextCompat.getColorStateList(requireContext(), R.color.dark_gray));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(v -> {
            String imei = imeiEditText.getText().toString();
            if (!imei.isEmpty()) {
                getModelFromIMEI(imei);
            } else {
                Toast.makeText(getContext(), "IMEI cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });

        // Refresh icon to toggle front/back lens
        refreshIcon.setOnClickListener(v -> toggleCamera());

        // Background thread for CameraX
        cameraExecutor = Executors.newSingleThreadExecutor();

        // Permission Check and Request
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already granted, so the camera starts without asking.
            startCamera();
        } else {
            // The launcher is a field, so it is registered at construction, before this call; its
            // callback starts the camera once the user grants access.
            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA);
        }

        return view;
    }

    private void getModelFromIMEI(String imei) {
        MyAPI.imeiService(getContext(), imei, new I_MyAPI() {
            @Override
            public <T> void onResult(T response) {
                // Stops requireActivity from throwing when the response arrives after the fragment
                // has left.
                if (!isAdded()) return;
                IMEITrack imeiTrack = (IMEITrack) response;

                Bundle result = new Bundle();
                result.putString(RESULT_KEY, imeiTrack.name);
                // The result is set before the pop, so a listener on RESULT_KEY receives the model
                // name once this screen closes.
                requireActivity().getSupportFragmentManager().setFragmentResult(RESULT_KEY, result);
                requireActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                // After the error alert the fragment still pops, so the screen closes on failure
                // too.
                Utils.errorAlert((Activity) getContext(),error);
                requireActivity().getSupportFragmentManager().popBackStack();

            }
        });
    }

    // Toggles camera between front and back
    private void toggleCamera() {
        // With no provider the camera never started, for example when permission was refused, so
        // the toggle is ignored.
        if (cameraProvider == null) return;
        // Flips between back and front and rebinds; startCamera unbinds the previous use cases
        // first.
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK) ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        startCamera();
    }

    // Main CameraX setup method
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        // The listener runs on the main executor, so binding and view access happen on the main
        // thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
                // Asks for about 640x640 frames and keeps only the latest, so frames that arrive
                // during slow decoding are dropped rather than queued.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(640, 640)) // Use a smaller resolution
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                // Set the analyzer
                barcodeAnalyzer = new BarcodeAnalyzer(true, barcode -> {
                    // This is the callback from our analyzer
                    mainHandler.post(() -> {
                        // Update UI and stop scanning
                        imeiEditText.setText(barcode);
                        // A scan follows the same lookup path as the submit button.
                        getModelFromIMEI(barcode);
                        Toast.makeText(requireContext(), "IMEI Scanned: " + barcode, Toast.LENGTH_SHORT).show();

                        // Unbind all use cases to stop the scanner.
                        if (cameraProvider != null) {
                            // Unbinding stops further scans and the preview. Toggling the lens
                            // binds again and resumes scanning.
                            cameraProvider.unbindAll();
                        }
                    });
                });

                // Frames are decoded on cameraExecutor, away from the main thread.
                imageAnalysis.setAnalyzer(cameraExecutor, barcodeAnalyzer);

                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(lensFacing)
                        .build();

                // Clearing earlier bindings lets a lens switch replace the old preview and
                // analyzer instead of adding to them.
                cameraProvider.unbindAll();
                // Tied to this fragment's lifecycle, so the camera pauses and resumes with it.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

            } catch (ExecutionException | InterruptedException e) {
                // A failed setup is only logged; the preview stays empty and manual entry still
                // works.
                Log.e("DeviceIdentification", "CameraX setup failed", e);
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    startCamera();
                } else {
                    Toast.makeText(getContext(), "Camera permission is required to scan.", Toast.LENGTH_SHORT).show();
                }
            });

    // Clean up resources
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The executor ends with the view; the next onCreateView creates a new one.
        cameraExecutor.shutdown();
    }
}
