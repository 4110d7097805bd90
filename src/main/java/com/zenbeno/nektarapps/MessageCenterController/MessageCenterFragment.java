package com.zenbeno.nektarapps.MessageCenterController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentMessageCenterBinding;

/**
 * The message centre, opened full screen from the drawer's envelope icon. Only its frame so far:
 * the folder and message lists and the compose button join with the message centre (issue 11).
 */
public class MessageCenterFragment extends NektarAlertFragment {

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentMessageCenterBinding.inflate(inflater, container, false).getRoot();
    }
}
