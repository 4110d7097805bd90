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

import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFiles;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinks;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.SummaryRowsAdapter;
import com.zenbeno.nektarapps.databinding.FragmentAssetDetailsBinding;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset tab of the summary: the asset's visible elements with their values, then its links and
 * files, as AssetSummaryClass stored them for the current working asset. A link or file opens in the
 * browser.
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
        binding.recyclerView.setAdapter(new SummaryRowsAdapter(buildRows(), row -> {
            if (row.tag instanceof String && !((String) row.tag).isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) row.tag)));
            }
        }));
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
