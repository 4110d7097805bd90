package com.zenbeno.nektarapps.CustomDialogsController;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

import java.io.ByteArrayOutputStream;

/**
 * A text entry under a toolbar (cell_toolbar_edit_text): the title, a back arrow that cancels, the
 * given menu and Done. Done (or the send button beside the text, when shown) hands the text to the
 * OnDoneActionListener as a String; the camera menu (menu_camera) takes a photo and hands it on as
 * JPEG bytes; the barcode menu (menu_barcode) scans a barcode into the text.
 *
 * @param <T> the type of the values the caller edits with it; the result is still a String or a
 *            byte[]
 */
public class EditTextDialogFragment<T> extends AppCompatDialogFragment {

    public interface OnDoneActionListener {
        void onDone(Object result, int requestCode);
    }

    private OnDoneActionListener onDoneActionListener;
    @LayoutRes
    private int layoutResId = R.layout.cell_toolbar_edit_text;
    private int inputType = 0;
    private int lines = 1;
    private boolean editTextIconButtonVisible = false;
    @MenuRes
    private int menuResId = 0;
    private String title = "";
    private String subtitle;
    private int dialogType = 0;
    private String presetText = "";
    private EditText editText;
    private ActivityResultLauncher<Void> takePhoto;

    public EditTextDialogFragment() {
    }

    public void setLayoutResId(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Passed as it is to the text field (an InputType combination). */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /** Shows the send button beside the text, which does what Done does. */
    public void setEditTextIconButtonVisible(boolean visible) {
        this.editTextIconButtonVisible = visible;
    }

    /** The toolbar's menu (0 or -1 for none), title and subtitle. */
    public void setToolbarAttributes(@MenuRes int menuResId, String title, String subtitle) {
        this.menuResId = menuResId;
        this.title = title;
        this.subtitle = subtitle;
    }

    /** 1 fills the screen; any other type is a plain dialog. */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setPresetText(String presetText) {
        this.presetText = presetText;
    }

    public void setOnDoneActionListener(OnDoneActionListener onDoneActionListener) {
        this.onDoneActionListener = onDoneActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogType == 1) {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreen);
        }
        takePhoto = registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), this::onPhotoTaken);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        editText = view.findViewById(R.id.edit_text);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        editText.setLines(lines);
        editText.setText(presetText);
        editText.setSelection(editText.getText().length());

        View clearButton = view.findViewById(R.id.clear_text_button);
        clearButton.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.toolbar_text_message)).setVisibility(View.GONE);

        FontAwesomeTextView sendButton = view.findViewById(R.id.image_button);
        sendButton.setText(R.string.fa_arrow_right);
        sendButton.setVisibility(editTextIconButtonVisible ? View.VISIBLE : View.GONE);
        sendButton.setOnClickListener(v -> finish(editText.getText().toString()));

        Toolbar toolbar = view.findViewById(R.id.top_toolbar);
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        if (menuResId > 0) {
            toolbar.inflateMenu(menuResId);
        }
        toolbar.inflateMenu(R.menu.menu_done);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View actionView = item.getActionView();
            if (actionView != null) {
                // The icon items draw their glyph from the condensed title.
                ((TextView) actionView.findViewById(R.id.fa_icon)).setText(item.getTitleCondensed());
                actionView.setOnClickListener(v -> onMenuItemClick(item));
            }
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        return view;
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.done_button) {
            finish(editText.getText().toString());
        } else if (item.getItemId() == R.id.take_photo) {
            takePhoto.launch(null);
        } else if (item.getItemId() == R.id.scan_barcode) {
            BarcodeTextDialog scanner = new BarcodeTextDialog();
            scanner.setOnDoneActionListener((scanned, type) -> {
                if (scanned instanceof String && editText != null) {
                    editText.setText((String) scanned);
                }
            });
            scanner.show(getChildFragmentManager(), "barcodeTextDialog");
        } else {
            return false;
        }
        return true;
    }

    private void onPhotoTaken(Bitmap photo) {
        if (photo == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        finish(bytes.toByteArray());
    }

    /** Hands the result to the listener with the request code the target was set with, and closes. */
    private void finish(Object result) {
        if (onDoneActionListener != null) {
            onDoneActionListener.onDone(result, getTargetRequestCode());
        }
        dismissAllowingStateLoss();
    }
}
