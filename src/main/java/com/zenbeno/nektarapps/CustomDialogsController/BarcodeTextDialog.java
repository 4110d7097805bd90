/*
 * Picks one of three modes from saved settings. The first is a typed-entry AlertDialog built in
 * onCreateDialog. The other two are full-screen camera views from onCreateView, backed either by a
 * zxing scanner view or by a vision CameraSource that feeds this class as its detector processor.
 * Both camera paths send text to onBarcodeRead. In rapid mode it hands on each new code; otherwise
 * it returns the first code once and dismisses. setRapidScanAllowed must be called before the
 * fragment is created, because onCreate reads it.
 */
package com.zenbeno.nektarapps.CustomDialogsController;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.ActivityCustomZxingScannerBinding;
import com.zenbeno.nektarapps.databinding.FragmentVisionBarcodeScannerBinding;

import java.io.IOException;

/**
 * Reads one barcode with the camera (or, with the "barcode entry" setting on, takes it typed, as
 * a keyboard scanner sends it) and hands its text to the OnDoneActionListener with the scan type
 * it was opened for. With rapid scan allowed and switched on, the camera stays open and every new
 * barcode is handed on as it is read. The "scanning framework" setting picks the camera screen:
 * zxing's, or the vision scanner (Google's vision barcode detector), whose barcodes go the same way.
 */
public class BarcodeTextDialog extends AppCompatDialogFragment implements BarcodeCallback, Detector.Processor<Barcode> {

    public interface OnDoneActionListener {
        void onDone(Object returnedItem, int type);
    }

    private OnDoneActionListener onDoneActionListener;
    /**
     * isRapidScanAllowed is the caller's permission. isRapidScanOn is the live state: it starts
     * true only when scanning is allowed and the saved preference is on, and the toggle buttons
     * flip it later.
     */
    private boolean isRapidScanAllowed = false;
    private boolean isRapidScanOn = false;
    private boolean isTorchOn = false;
    private int scanType = 0;
    /**
     * Only the immediately previous code is remembered, so reading A, B, A gives three callbacks.
     */
    private String lastRapidScan;
    private ActivityCustomZxingScannerBinding binding;
    private FragmentVisionBarcodeScannerBinding visionBinding;
    private CameraSource cameraSource;
    private int scannedCount = 0;
    /**
     * Guards single-scan mode. The vision detector can post several frames' results before the
     * dismissal takes effect, and only the first of them must reach the listener.
     */
    private boolean isResultReturned = false;

    public boolean isRapidScanAllowed() {
        return isRapidScanAllowed;
    }

    public void setRapidScanAllowed(boolean rapidScanAllowed) {
        isRapidScanAllowed = rapidScanAllowed;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setOnDoneActionListener(OnDoneActionListener onDoneActionListener) {
        this.onDoneActionListener = onDoneActionListener;
    }

    private static boolean isTextEntry() {
        return NektarApplication.getBooleanFromSharedPrefs("Input_BarcodeTextEntryEnabled", false);
    }

    /** The vision scanner, unless the setting says ZXing (its default where Google Play services are missing). */
    private static boolean isVisionScanner() {
        // The default applies only when no framework has been saved; a saved value always wins.
        String defaultFramework = NektarApplication.getOsString().equals("qnx") ? "ZXing" : "Android Vision";
        return NektarApplication.getStringFromSharedPrefs("Input_ScanningFramework", defaultFramework).equals("Android Vision");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen);
        // The preference is read once per creation. The toggle buttons update both this field and
        // the stored preference.
        isRapidScanOn = isRapidScanAllowed && NektarApplication.getBooleanFromSharedPrefs("Input_BarcodeRapidScanEnabled", false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // In text-entry mode, onCreateDialog returns this AlertDialog and onCreateView returns
        // null, so the dialog shows only its own content. Both methods read the same setting to
        // stay in agreement.
        if (!isTextEntry()) {
            return super.onCreateDialog(savedInstanceState);
        }
        final EditText editText = new EditText(requireContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.barcode_entry_text)
                .setView(editText)
                .setPositiveButton(R.string.done_button_text, (dialog, which) -> returnResult(editText.getText().toString().trim()))
                .setNegativeButton(R.string.negative_button_text, null)
                .create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isTextEntry()) {
            return null;
        }
        if (isVisionScanner()) {
            return createVisionScanner(inflater, container);
        }
        binding = ActivityCustomZxingScannerBinding.inflate(inflater, container, false);
        binding.flash.setText(R.string.fa_bolt);
        binding.flash.setOnClickListener(v -> {
            isTorchOn = !isTorchOn;
            if (isTorchOn) {
                binding.zxingBarcodeScanner.setTorchOn();
            } else {
                binding.zxingBarcodeScanner.setTorchOff();
            }
        });
        binding.rapidScan.setText(R.string.fa_repeat);
        binding.rapidScan.setVisibility(isRapidScanAllowed ? View.VISIBLE : View.GONE);
        binding.rapidScan.setAlpha(isRapidScanOn ? 1f : 0.5f);
        // Decoding restarts so the switch between single and continuous decoding applies at once.
        binding.rapidScan.setOnClickListener(v -> {
            isRapidScanOn = !isRapidScanOn;
            NektarApplication.updateMainSharePreferences("Input_BarcodeRapidScanEnabled", isRapidScanOn);
            binding.rapidScan.setAlpha(isRapidScanOn ? 1f : 0.5f);
            startDecoding();
        });
        binding.cameraRearFront.setImageResource(android.R.drawable.ic_menu_camera);
        binding.cameraRearFront.setOnClickListener(v -> switchCamera());
        binding.zxingBarcodeScanner.setStatusText(getString(R.string.scan_tag_text));
        // Decoding is armed here, but the camera itself starts in onResume.
        startDecoding();
        return binding.getRoot();
    }

    private View createVisionScanner(LayoutInflater inflater, ViewGroup container) {
        visionBinding = FragmentVisionBarcodeScannerBinding.inflate(inflater, container, false);
        BarcodeDetector detector = new BarcodeDetector.Builder(requireContext()).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        // The detector reports each analysed frame to receiveDetections on this object.
        detector.setProcessor(this);
        cameraSource = new CameraSource.Builder(requireContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build();
        visionBinding.zxingStatusView.setText(R.string.scan_tag_text);
        visionBinding.flash.setVisibility(View.GONE);
        visionBinding.focus.setVisibility(View.GONE);
        visionBinding.rapidScan.setText(R.string.fa_repeat);
        visionBinding.rapidScan.setVisibility(isRapidScanAllowed ? View.VISIBLE : View.GONE);
        visionBinding.rapidScan.setAlpha(isRapidScanOn ? 1f : 0.5f);
        // No restart is needed here, because the detector reports every frame and only
        // onBarcodeRead reads the flag.
        visionBinding.rapidScan.setOnClickListener(v -> {
            isRapidScanOn = !isRapidScanOn;
            NektarApplication.updateMainSharePreferences("Input_BarcodeRapidScanEnabled", isRapidScanOn);
            visionBinding.rapidScan.setAlpha(isRapidScanOn ? 1f : 0.5f);
        });
        visionBinding.recordButton.setText(R.string.done_button_text);
        // Done closes without a result; in rapid mode, codes have already been handed on as they
        // were read.
        visionBinding.recordButton.setOnClickListener(v -> dismissAllowingStateLoss());
        return visionBinding.getRoot();
    }

    private void startDecoding() {
        // decodeSingle calls back once and then stops, while decodeContinuous calls back for every
        // decode.
        if (isRapidScanOn) {
            binding.zxingBarcodeScanner.decodeContinuous(this);
        } else {
            binding.zxingBarcodeScanner.decodeSingle(this);
        }
    }

    private void switchCamera() {
        CameraSettings settings = binding.zxingBarcodeScanner.getBarcodeView().getCameraSettings();
        // The scanner is paused before the camera id changes and resumed after, so the new camera
        // is opened. Any id other than 1 becomes 1, and 1 becomes 0.
        binding.zxingBarcodeScanner.pause();
        settings.setRequestedCameraId(settings.getRequestedCameraId() == 1 ? 0 : 1);
        binding.zxingBarcodeScanner.getBarcodeView().setCameraSettings(settings);
        binding.zxingBarcodeScanner.resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            binding.zxingBarcodeScanner.resume();
        }
        if (visionBinding != null) {
            try {
                // Start throws when the camera cannot be opened, for example without camera
                // permission. The dialog then stays open with a status message instead.
                visionBinding.preview.start(cameraSource);
            } catch (IOException | SecurityException e) {
                visionBinding.zxingStatusView.setText(R.string.no_camera_detected_msg);
            }
        }
    }

    @Override
    public void onPause() {
        if (binding != null) {
            binding.zxingBarcodeScanner.pause();
        }
        if (visionBinding != null) {
            visionBinding.preview.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The vision preview is released here, then both bindings are cleared so later onResume
        // and onPause calls skip them.
        if (visionBinding != null) {
            visionBinding.preview.release();
        }
        binding = null;
        visionBinding = null;
    }

    /**
     * The camera's decoder calls this with each barcode it has read.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        // A null result becomes null text, which onBarcodeRead drops.
        onBarcodeRead(result == null ? null : result.getText());
    }

    /**
     * The vision detector calls this, on its own thread, with the barcodes it found in a frame; the
     * first is read on the main thread.
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        if (barcodes != null && barcodes.size() > 0) {
            final String text = barcodes.valueAt(0).rawValue;
            // Only the frame's first barcode is used. It is posted to the main thread because
            // onBarcodeRead changes views and unsynchronised fields.
            new Handler(Looper.getMainLooper()).post(() -> onBarcodeRead(text));
        }
    }

    @Override
    public void release() {
    }

    private void onBarcodeRead(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (isRapidScanOn) {
            // The same code stays in front of the camera for many frames: it is handed on once.
            if (!text.equals(lastRapidScan)) {
                lastRapidScan = text;
                NektarApplication.vibrateAndMakeSuccessSound();
                // The counter exists only in the vision layout, so the zxing path skips it.
                if (visionBinding != null) {
                    visionBinding.numberAssetScannedText.setText(String.valueOf(++scannedCount));
                }
                if (onDoneActionListener != null) {
                    onDoneActionListener.onDone(text, scanType);
                }
            }
        } else if (!isResultReturned) {
            isResultReturned = true;
            returnResult(text);
        }
    }

    private void returnResult(String text) {
        // The dialog is dismissed first, then the listener still receives the text with the scan
        // type the dialog was set up with.
        dismissAllowingStateLoss();
        if (!text.isEmpty() && onDoneActionListener != null) {
            onDoneActionListener.onDone(text, scanType);
        }
    }
}
