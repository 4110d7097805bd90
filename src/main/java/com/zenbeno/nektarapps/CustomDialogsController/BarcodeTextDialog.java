package com.zenbeno.nektarapps.CustomDialogsController;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.ActivityCustomZxingScannerBinding;

/**
 * Reads one barcode with the camera (or, with the "barcode entry" setting on, takes it typed, as
 * a keyboard scanner sends it) and hands its text to the OnDoneActionListener with the scan type
 * it was opened for. With rapid scan allowed and switched on, the camera stays open and every new
 * barcode is handed on as it is read.
 */
public class BarcodeTextDialog extends AppCompatDialogFragment implements BarcodeCallback {

    public interface OnDoneActionListener {
        void onDone(Object returnedItem, int type);
    }

    private OnDoneActionListener onDoneActionListener;
    private boolean isRapidScanAllowed = false;
    private boolean isRapidScanOn = false;
    private boolean isTorchOn = false;
    private int scanType = 0;
    private String lastRapidScan;
    private ActivityCustomZxingScannerBinding binding;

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen);
        isRapidScanOn = isRapidScanAllowed && NektarApplication.getBooleanFromSharedPrefs("Input_BarcodeRapidScanEnabled", false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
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
        binding.rapidScan.setOnClickListener(v -> {
            isRapidScanOn = !isRapidScanOn;
            NektarApplication.updateMainSharePreferences("Input_BarcodeRapidScanEnabled", isRapidScanOn);
            binding.rapidScan.setAlpha(isRapidScanOn ? 1f : 0.5f);
            startDecoding();
        });
        binding.cameraRearFront.setImageResource(android.R.drawable.ic_menu_camera);
        binding.cameraRearFront.setOnClickListener(v -> switchCamera());
        binding.zxingBarcodeScanner.setStatusText(getString(R.string.scan_tag_text));
        startDecoding();
        return binding.getRoot();
    }

    private void startDecoding() {
        if (isRapidScanOn) {
            binding.zxingBarcodeScanner.decodeContinuous(this);
        } else {
            binding.zxingBarcodeScanner.decodeSingle(this);
        }
    }

    private void switchCamera() {
        CameraSettings settings = binding.zxingBarcodeScanner.getBarcodeView().getCameraSettings();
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
    }

    @Override
    public void onPause() {
        if (binding != null) {
            binding.zxingBarcodeScanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The camera's decoder calls this with each barcode it has read.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        String text = result == null ? null : result.getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        if (isRapidScanOn) {
            // The same code stays in front of the camera for many frames: it is handed on once.
            if (!text.equals(lastRapidScan)) {
                lastRapidScan = text;
                NektarApplication.vibrateAndMakeSuccessSound();
                if (onDoneActionListener != null) {
                    onDoneActionListener.onDone(text, scanType);
                }
            }
        } else {
            returnResult(text);
        }
    }

    private void returnResult(String text) {
        dismissAllowingStateLoss();
        if (!text.isEmpty() && onDoneActionListener != null) {
            onDoneActionListener.onDone(text, scanType);
        }
    }
}
