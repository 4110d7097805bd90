/*
 * Takes the bitmap passed to newInstance through the fragment arguments and shows it in the crop
 * view when the view is built. The toolbar is the only control: navigation dismisses with no
 * result, and a menu tap sends the crop view's current cropped bitmap to processReturn, inherited
 * from NektarListenerDialogFragment, and then dismisses.
 */
package com.zenbeno.nektarapps.UserDetailsController;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentUserCropBinding;
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarDialogFragment;
import com.zenbeno.nektarapps.kotlin.NektarListFragmentController.NektarListenerDialogFragment;

/**
 * The crop screen of a new profile picture: the picture in the crop view under a toolbar whose back
 * arrow closes it and whose Done hands the cropped picture back through onDoneListener.
 */
public class UserCropFragment extends NektarListenerDialogFragment<FragmentUserCropBinding, Bitmap> {

    private static final String ARG_PICTURE = "picture";

    public static UserCropFragment newInstance(Bitmap picture) {
        UserCropFragment fragment = new UserCropFragment();
        Bundle args = new Bundle();
        // The bitmap is parcelled into the arguments, so onCreateView reads it back from there and
        // the fragment holds no other field.
        args.putParcelable(ARG_PICTURE, picture);
        fragment.setArguments(args);
        NektarDialogFragment.Companion.init(true, true);
        return fragment;
    }

    @Override
    public String getTAG() {
        // The fully qualified class name serves as the tag.
        return UserCropFragment.class.getName();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentUserCropBinding binding = FragmentUserCropBinding.inflate(inflater, container, false);
        binding.cropImageView.setImageBitmap(requireArguments().getParcelable(ARG_PICTURE));
        binding.toolbar.setTitle(R.string.user_crop_title_text);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        // dismissAllowingStateLoss lets the dialog close even after its state was saved, where a
        // plain dismiss would throw.
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        binding.toolbar.inflateMenu(R.menu.menu_done);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            // The result is handed over before the dismiss. The listener does not check which item
            // was tapped, so any item in menu_done counts as Done.
            processReturn(binding.cropImageView.getCroppedImage());
            dismissAllowingStateLoss();
            return true;
        });
        return binding.getRoot();
    }
}
