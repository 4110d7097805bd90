package com.zenbeno.nektarapps.ViewAssetSummaryController.AssetTab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFiles;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinks;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.TelematicsController.NektarTelematics;
import com.zenbeno.nektarapps.TelematicsController.TelematicsInfoDialog;
import com.zenbeno.nektarapps.TelematicsController.TelematicsOperations;
import com.zenbeno.nektarapps.ViewAssetSummaryController.SummaryRowsAdapter;
import com.zenbeno.nektarapps.databinding.FragmentAssetDetailsBinding;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The asset tab of the summary: the asset's visible elements with their values, then its links and
 * files, as AssetSummaryClass stored them for the current working asset, and its telematics device. A
 * link or file opens in the browser.
 */
public class AssetDetailsFragment extends Fragment {

    private FragmentAssetDetailsBinding binding;

    public static AssetDetailsFragment newInstance(Bundle args) {
        AssetDetailsFragment fragment = new AssetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAssetDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.appBarLayoutTop.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        showRows();
    }

    /**
     * The rows, then the asset's telematics device once the server names it; tapping the device
     * shows its info, from where it can be removed.
     */
    private void showRows() {
        List<Object> rows = buildRows();
        binding.recyclerView.setAdapter(new SummaryRowsAdapter(rows, row -> {
            if (row.tag instanceof NektarTelematics) {
                TelematicsInfoDialog.Companion.newInstance(true, false).setNektarTelematicsItem((NektarTelematics) row.tag)
                        .setOnRemovedListenerVar(this::showRows).show(getChildFragmentManager(), "TelematicsInfoDialog");
            } else if (row.tag instanceof String && !((String) row.tag).isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) row.tag)));
            }
        }));
        Bundle args = getArguments();
        WorkingAsset asset = args == null ? null : WorkingAsset.getWorkingAssetDaoInstance().load(args.getLong("workingAssetId", -1));
        if (asset == null || asset.assetId == null) {
            return;
        }
        String path = getString(R.string.fetch_telematics_asset_relationship_get_beta, asset.assetId);
        new TelematicsOperations().getTelematicsRelationshipForAsset(requireContext(), path).enqueue(new Callback<NektarResult>() {
            @Override
            public void onResponse(@NonNull Call<NektarResult> call, @NonNull Response<NektarResult> response) {
                NektarResult result = response.body();
                if (binding != null && result != null && result.isSuccess() && result.getValue().isJsonObject()) {
                    NektarTelematics device = new Gson().fromJson(result.getValue(), NektarTelematics.class);
                    rows.add(new SectionHeader(getString(R.string.telematics_title_text)));
                    rows.add(new SummaryRowsAdapter.Row(device.getDeviceTypeName(), device.getSerialNumber(), null, device));
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<NektarResult> call, @NonNull Throwable t) {
                Log.v("AssetDetailsFragment", "Call to " + path + " failed: " + t);
            }
        });
    }

    private List<Object> buildRows() {
        List<Object> rows = new ArrayList<>();
        Bundle args = getArguments();
        long workingAssetId = args == null ? -1 : args.getLong("workingAssetId", -1);
        WorkingAsset asset = workingAssetId < 0 ? null : WorkingAsset.getWorkingAssetDaoInstance().load(workingAssetId);

        rows.add(new SectionHeader(getString(R.string.asset_title_text)));
        if (asset != null) {
            rows.add(new SummaryRowsAdapter.Row(asset.assetNumber, asset.assetIdentifier, null, null));
            for (WorkingAssetElement element : WorkingAssetElement.getWorkingAssetElements(workingAssetId)) {
                if (element.isVisible) {
                    rows.add(new SummaryRowsAdapter.Row(element.caption != null && !element.caption.isEmpty() ? element.caption : element.name, null, element.value, null));
                }
            }
        }

        List<WorkingAssetLinks> links = WorkingAssetLinks.getWorkingAssetLinksDaoInstance().loadAll();
        if (!links.isEmpty()) {
            rows.add(new SectionHeader(getString(R.string.asset_links_title_text)));
            for (WorkingAssetLinks link : links) {
                rows.add(new SummaryRowsAdapter.Row(link.title, link.url, null, link.url));
            }
        }

        List<WorkingAssetFiles> files = WorkingAssetFiles.getWorkingAssetFilesDaoInstance().loadAll();
        if (!files.isEmpty()) {
            rows.add(new SectionHeader(getString(R.string.asset_files_title_text)));
            for (WorkingAssetFiles file : files) {
                rows.add(new SummaryRowsAdapter.Row(file.fileName, file.path, null, file.url));
            }
        }
        return rows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
