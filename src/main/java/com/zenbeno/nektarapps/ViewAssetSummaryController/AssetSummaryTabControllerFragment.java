/*
 * Shows a progress bar, then on a pool thread finds the asset id from the number when the id is
 * missing and has AssetSummaryClass create the working asset and fill its tables. It also collects
 * the asset's photos into photos. Only after that does setupTabs build the three tabs, giving each
 * one workingAssetId, the number and the id, and giving the gallery the photo list, so the tabs
 * read data already stored. If no id or no asset is found, the tabs still appear with
 * workingAssetId -1.
 */
package com.zenbeno.nektarapps.ViewAssetSummaryController;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObject;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElementObjectDao;
import com.zenbeno.nektarapps.Functions.AssetAsyncFunctions;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetTab.AssetDetailsFragment;
import com.zenbeno.nektarapps.ViewAssetSummaryController.PhotosTab.PhotoGalleryFragment;
import com.zenbeno.nektarapps.ViewAssetSummaryController.TaskTab.TaskElementsFragment;
import com.zenbeno.nektarapps.databinding.FragmentTabBarBinding;

import java.util.ArrayList;

/**
 * The asset summary: a full-screen dialog with the asset's details, photos and tasks as tabs. The
 * arguments name the asset (assetNumber, assetId: either may be missing) and the tab to open (type
 * 1 details, 2 photos, 3 tasks). Everything is fetched once through AssetSummaryClass into the
 * working tables, then the tabs show it.
 */
public class AssetSummaryTabControllerFragment extends AppCompatDialogFragment {

    private FragmentTabBarBinding binding;
    private String assetNumber;
    private String assetId;
    private int type = 1;
    /**
     * -1 means no working asset, and AssetDetailsFragment treats any negative value as none.
     */
    private long workingAssetId = -1;
    /**
     * The list is filled on the background thread and read by setupTabs after onPostExecute.
     * AsyncTask makes the background thread's writes visible to onPostExecute.
     */
    private final ArrayList<TaskElementsFragment.GenericPictureElement> photos = new ArrayList<>();

    public static AssetSummaryTabControllerFragment newInstance(Bundle args) {
        AssetSummaryTabControllerFragment fragment = new AssetSummaryTabControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
        Bundle args = getArguments();
        if (args != null) {
            assetNumber = args.getString("assetNumber");
            assetId = args.getString("assetId");
            // A missing "type" opens the details tab.
            type = args.getInt("type", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTabBarBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.progressBar.setVisibility(View.VISIBLE);
        new FetchAssetSummary().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupTabs() {
        Bundle args = new Bundle();
        args.putLong("workingAssetId", workingAssetId);
        args.putString("assetNumber", assetNumber);
        args.putString("assetId", assetId);

        // The photo tab gets a copy of the shared arguments, so its extra keys do not reach the
        // other two tabs.
        Bundle photoArgs = new Bundle(args);
        photoArgs.putParcelableArrayList("pictureElements", photos);
        photoArgs.putString("title", assetNumber);
        photoArgs.putBoolean("allowRotate", true);

        // setup must come before addTab. The child fragment manager keeps the tab fragments inside
        // this dialog.
        binding.tabhost.setup(requireContext(), getChildFragmentManager(), R.id.realtabcontent);
        binding.tabhost.addTab(binding.tabhost.newTabSpec("details").setIndicator(getString(R.string.asset_details_tab_text)), AssetDetailsFragment.class, args);
        binding.tabhost.addTab(binding.tabhost.newTabSpec("photos").setIndicator(getString(R.string.menu_item_title_photos)), PhotoGalleryFragment.class, photoArgs);
        binding.tabhost.addTab(binding.tabhost.newTabSpec("tasks").setIndicator(getString(R.string.tasks_header_text)), TaskElementsFragment.class, args);
        // type 2 selects index 1 (photos) and type 3 selects index 2 (tasks). Any other value,
        // including 1, selects index 0 (details).
        binding.tabhost.setCurrentTab(type == 2 ? 1 : type == 3 ? 2 : 0);
    }

    /** Finds the asset, then its details, links, files, task headers and photos. */
    private class FetchAssetSummary extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The lookup by number happens only when the id is null or empty and a number was
            // given.
            if ((assetId == null || assetId.isEmpty()) && assetNumber != null) {
                assetId = AssetAsyncFunctions.fetchAssetIDByAssetNumber(assetNumber);
            }
            // Without an id nothing is fetched and workingAssetId stays -1.
            if (assetId == null || assetId.isEmpty()) {
                return null;
            }
            WorkingAsset asset = AssetSummaryClass.createCurrentAssetForTagID(assetId, assetNumber);
            if (asset == null) {
                return null;
            }
            // The resolved id and the number are written onto the row and saved through the DAO
            // before the other fetches run.
            asset.assetId = assetId;
            asset.assetNumber = assetNumber;
            WorkingAsset.getWorkingAssetDaoInstance().update(asset);
            workingAssetId = asset.id;

            // These fetches run in sequence on this thread, each after the working asset row
            // exists.
            AssetSummaryClass.getAssetDetailsForAsset(asset);
            AssetSummaryClass.getAssetLinks(assetNumber, assetId);
            AssetSummaryClass.getFilesForAsset(assetNumber, assetId, "");
            AssetSummaryClass.getTaskHeaderCountsForAsset(asset);
            AssetSummaryClass.getAssetPhotosForAsset(asset.id, assetId);

            // Photos are selected by the working asset's row id, not the server id, and each
            // photo's address is built from its guid.
            for (WorkingAssetElementObject photo : WorkingAssetElementObject.getWorkingAssetElementObjectDaoInstance().queryBuilder()
                    .where(WorkingAssetElementObjectDao.Properties.AssetId.eq(asset.id)).list()) {
                photos.add(new TaskElementsFragment.GenericPictureElement(UserConstants.getImageStorageUrl("photo", photo.guid), photo.comment, photo.guid));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The dialog may have been dismissed while the fetch ran.
            if (binding == null || !isAdded()) {
                return;
            }
            binding.progressBar.setVisibility(View.GONE);
            setupTabs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
