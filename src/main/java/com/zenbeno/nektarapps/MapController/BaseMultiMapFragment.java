package com.zenbeno.nektarapps.MapController;

import android.os.Bundle;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;

/**
 * Base of the full-screen maps of search results (one for each data model). A screen opened to
 * pick an asset hands the chosen asset number to its OnAssetSelectedListener.
 */
public class BaseMultiMapFragment extends NektarAlertFragment {

    protected OnAssetSelectedListener mOnAssetSelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    public void setOnAssetSelectedListener(OnAssetSelectedListener onAssetSelectedListener) {
        mOnAssetSelectedListener = onAssetSelectedListener;
    }

    public interface OnAssetSelectedListener {
        void onSelected(String assetNumber);
    }
}
