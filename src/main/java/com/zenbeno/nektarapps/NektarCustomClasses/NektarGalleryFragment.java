/*
 * Builds a full-screen dialog gallery and fixes the order in which subclasses fill it. onCreate
 * applies the full-screen style and reads the arguments. onCreateView binds the toolbar, pager and
 * indicator, and registers the fragment as the pager's page listener. onViewCreated sets up the
 * close button and asks for the pages. Each page change runs from onPageSelected to pageSelected,
 * which keeps selectedPosition current. Subclasses supply an adapter built on
 * NektarGalleryAdapter, whose pages are plain views.
 */
package com.zenbeno.nektarapps.NektarCustomClasses;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.PageIndicator;
import com.zenbeno.nektarapps.CustomUtils.NetworkStatus;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.FragmentPhotoViewBinding;

/**
 * Base of the full-screen picture galleries: a toolbar with a close button, a pager of pictures and
 * a page indicator (fragment_photo_view). A gallery reads its pictures from its arguments
 * (getBundleParameters), fills the pager (getPagerItems, initializeAdapter) and hears page changes.
 */
public abstract class NektarGalleryFragment extends AppCompatDialogFragment implements ViewPager.OnPageChangeListener {

    protected Toolbar mToolbar;
    protected ViewPager mPager;
    protected PageIndicator mIndicator;
    protected NektarGalleryAdapter nektarGalleryAdapter;
    /**
     * Index of the page last selected; it starts at 0, and within this class only pageSelected
     * changes it.
     */
    protected int selectedPosition = 0;
    protected int preDefinedPosition = -1;

    public abstract void getBundleParameters();

    /**
     * forceRefill is true on the first call, made from onViewCreated.
     */
    public abstract void getPagerItems(boolean forceRefill);

    public abstract void initializeAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
        // Arguments are read before any view exists, so getBundleParameters must not touch
        // mToolbar, mPager or mIndicator, which are still null here.
        getBundleParameters();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentPhotoViewBinding binding = FragmentPhotoViewBinding.inflate(inflater, container, false);
        mToolbar = binding.toolbar;
        mPager = binding.pager;
        mIndicator = binding.indicator;
        // With this registration, every page change of this pager reaches pageSelected through
        // onPageSelected.
        mPager.addOnPageChangeListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Runs after the views are bound, so getPagerItems can already attach an adapter to
        // mPager.
        getPagerItems(true);
    }

    /** The close button leaves the gallery. */
    public void setupToolbar() {
        // mToolbar is still null if this runs before onCreateView, and then nothing is set.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_close_black);
            mToolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        }
    }

    public void pageSelected(int position) {
        selectedPosition = position;
    }

    public boolean isNetworkReachable() {
        return NetworkStatus.isNetworkReachable();
    }

    public void showAlertDialog(String title, String message) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.positive_button_text, null)
                .show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** A pager adapter whose pages are views; subclasses say how many and build each. */
    public abstract class NektarGalleryAdapter extends PagerAdapter {
        protected final LayoutInflater mLayoutInflater;

        public NektarGalleryAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's object is its view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager hands back the object that instantiateItem returned, so this cast holds
            // only while subclasses return the page view there.
            container.removeView((View) object);
        }
    }
}
