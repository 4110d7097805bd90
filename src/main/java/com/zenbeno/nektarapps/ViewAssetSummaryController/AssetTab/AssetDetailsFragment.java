/*
 * buildRows loads the asset by workingAssetId and fills arrayList from the working tables once in
 * onViewCreated. Then two server calls add the beacon and telematics sections to the same list
 * when they answer. The list mixes SectionHeader, SummaryRowsAdapter.Row and NektarBeacon items.
 * The adapter maps each item to a row through rowFor, overridden here for beacons, and the click
 * handler acts on the row's tag type. Each refresh removes its own section before adding it again,
 * so sections are replaced rather than duplicated and appear in the order the answers arrive. The
 * asset field that buildRows sets is what every later server call reads.
 */
package com.zenbeno.nektarapps.ViewAssetSummaryController.AssetTab;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarAttachPrepareBeaconInfoFragment;
import com.zenbeno.nektarapps.BeaconController.BeaconFragments.NektarBeaconScanningFragment;
import com.zenbeno.nektarapps.BeaconController.BeaconServerServices;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.Database.DaoClasses.Beacons.NektarBeacon;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAsset;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetElement;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetFiles;
import com.zenbeno.nektarapps.Database.DaoClasses.Assets.WorkingAssetLinks;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.TelematicsController.NektarTelematics;
import com.zenbeno.nektarapps.TelematicsController.TelematicsDeviceTypesDialog;
import com.zenbeno.nektarapps.TelematicsController.TelematicsInfoDialog;
import com.zenbeno.nektarapps.TelematicsController.TelematicsOperations;
import com.zenbeno.nektarapps.ViewAssetSummaryController.SummaryRowsAdapter;
import com.zenbeno.nektarapps.databinding.FragmentAssetDetailsBinding;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The asset tab of the summary: the asset's visible elements with their values, then its links and
 * files, as AssetSummaryClass stored them for the current working asset, and its telematics device. A
 * link or file opens in the browser. Below them the asset's beacons: a beacon row removes that beacon
 * from the asset, the attach row attaches the nearest beacon (AssetDetailsBeaconCallback takes the
 * server's answer).
 */
public class AssetDetailsFragment extends Fragment {

    static final String TAG = AssetDetailsFragment.class.getSimpleName();

    private FragmentAssetDetailsBinding binding;
    /** The list's rows; beacon rows are the NektarBeacons themselves. */
    final List<Object> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    SummaryRowsAdapter assetDetailsAdapter;
    /**
     * Set by buildRows. It is null when there is no working asset, and the server methods then
     * return early.
     */
    private WorkingAsset asset;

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
        // The top bar and pull-to-refresh are turned off, so this list changes only through the
        // server callbacks.
        binding.appBarLayoutTop.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // arrayList is a field that outlives the view, so it is cleared before it is rebuilt.
        // Otherwise a recreated view would show every row twice.
        arrayList.clear();
        arrayList.addAll(buildRows());
        recyclerView = binding.recyclerView;
        // Taps are handled in this order: an unattached telematics device opens install, an
        // attached one opens info, a non-empty String tag (a link or file url) opens the browser,
        // and a beacon is removed or attached. Rows with a null or empty tag, such as the asset
        // and its elements, do nothing.
        assetDetailsAdapter = new SummaryRowsAdapter(arrayList, row -> {
            if (row.tag instanceof NektarTelematics && !((NektarTelematics) row.tag).isAttached()) {
                // After an install, the listener reads the telematics section again so the row
                // switches to the device.
                TelematicsDeviceTypesDialog.Companion.newInstance(true, false).setNektarTelematicsItem((NektarTelematics) row.tag)
                        .setOnInstalledListenerVar(this::getAssetTelematicsDetails).show(getChildFragmentManager(), "TelematicsDeviceTypesDialog");
            } else if (row.tag instanceof NektarTelematics) {
                TelematicsInfoDialog.Companion.newInstance(true, false).setNektarTelematicsItem((NektarTelematics) row.tag)
                        .setOnRemovedListenerVar(this::getAssetTelematicsDetails).show(getChildFragmentManager(), "TelematicsInfoDialog");
            } else if (row.tag instanceof String && !((String) row.tag).isEmpty()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) row.tag)));
            } else if (row.tag instanceof NektarBeacon) {
                NektarBeacon beacon = (NektarBeacon) row.tag;
                if (beacon.isAttached()) {
                    confirmRemoveBeacon(beacon);
                } else {
                    // The attach item's current index in arrayList goes to
                    // AssetDetailsBeaconCallback along with the item.
                    attachBeacon(beacon, arrayList.indexOf(beacon));
                }
            }
        }) {
            @Override
            protected Row rowFor(Object item) {
                if (!(item instanceof NektarBeacon)) {
                    return super.rowFor(item);
                }
                NektarBeacon beacon = (NektarBeacon) item;
                // An attached beacon shows its uuid and, for example, "Major 3  Minor 12", with
                // the remove text as the third text. Any other beacon item shows as the attach
                // row.
                return beacon.isAttached()
                        ? new Row(beacon.getUuid(), "Major " + beacon.getMajor() + "  Minor " + beacon.getMinor(), getString(R.string.remove_beacon_text), beacon)
                        : new Row(getString(R.string.attach_beacon_title), getString(R.string.attach_beacon_msg), null, beacon);
            }
        };
        recyclerView.setAdapter(assetDetailsAdapter);
        // Both calls are asynchronous, so whichever section's answer comes first sits above the
        // other.
        getAssetBeaconDetails();
        getAssetTelematicsDetails();
    }

    /**
     * Reads the asset's telematics device from the server and shows it under its header; tapping the
     * device shows its info, from where it can be removed. With no device the row installs one.
     */
    void getAssetTelematicsDetails() {
        // With workingAssetId missing or -1, buildRows leaves asset null and no telematics section
        // is shown.
        if (asset == null || asset.assetId == null) {
            return;
        }
        String path = getString(R.string.fetch_telematics_asset_relationship_get_beta, asset.assetId);
        new TelematicsOperations().getTelematicsRelationshipForAsset(requireContext(), path).enqueue(new Callback<NektarResult>() {
            @Override
            public void onResponse(@NonNull Call<NektarResult> call, @NonNull Response<NektarResult> response) {
                // The answer can arrive after the view is destroyed.
                if (binding == null) {
                    return;
                }
                NektarResult result = response.body();
                // The list is edited under its own lock, which showBeacons also takes.
                synchronized (arrayList) {
                    // The old device row and the telematics header are removed, and only the
                    // header whose name is the telematics title.
                    for (Iterator<Object> it = arrayList.iterator(); it.hasNext(); ) {
                        Object row = it.next();
                        if ((row instanceof SummaryRowsAdapter.Row && ((SummaryRowsAdapter.Row) row).tag instanceof NektarTelematics)
                                || (row instanceof SectionHeader && getString(R.string.telematics_title_text).equals(((SectionHeader) row).headerName))) {
                            it.remove();
                        }
                    }
                    // Success with an object value adds the device. Any other non-null body, such
                    // as a failure or a value that is not an object, adds the install row for this
                    // asset. A null body leaves the section removed.
                    if (result != null && result.isSuccess() && result.getValue().isJsonObject()) {
                        NektarTelematics device = new Gson().fromJson(result.getValue(), NektarTelematics.class);
                        // Marked attached so a tap opens the info dialog and not the install
                        // dialog.
                        device.setAttached(true);
                        arrayList.add(new SectionHeader(getString(R.string.telematics_title_text)));
                        arrayList.add(new SummaryRowsAdapter.Row(device.getDeviceTypeName(), device.getSerialNumber(), null, device));
                    } else if (result != null) {
                        arrayList.add(new SectionHeader(getString(R.string.telematics_title_text)));
                        arrayList.add(new SummaryRowsAdapter.Row(getString(R.string.install_telematics_device_text),
                                getString(R.string.install_telematics_device_msg), null, new NektarTelematics("", asset.assetId)));
                    }
                }
                assetDetailsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<NektarResult> call, @NonNull Throwable t) {
                // A failed call only logs, and the section shown before stays as it was.
                Log.v(TAG, "Call to " + path + " failed: " + t);
            }
        });
    }

    /**
     * Reads the asset's beacons from the server and shows them under their header, followed by the
     * attach row.
     */
    void getAssetBeaconDetails() {
        if (asset == null || asset.assetId == null) {
            return;
        }
        BeaconServerServices.Companion.getBeaconForAsset(getString(R.string.fetch_asset_beacons_get_beta, asset.assetId))
                .enqueue(new Callback<NektarResult>() {
                    @Override
                    public void onResponse(Call<NektarResult> call, Response<NektarResult> response) {
                        NektarResult result = response.body();
                        List<NektarBeacon> beacons = new ArrayList<>();
                        // A null body or an unsuccessful result leaves the list empty, and the
                        // header and attach row are still shown.
                        if (result != null && result.isSuccess()) {
                            for (JsonElement element : result.getValueAsJsonArray()) {
                                NektarBeacon beacon = new Gson().fromJson(element, NektarBeacon.class);
                                // Server beacons are marked attached so rowFor shows them as
                                // removable and a tap offers removal.
                                beacon.setAttached(true);
                                beacons.add(beacon);
                            }
                        }
                        showBeacons(beacons);
                    }

                    @Override
                    public void onFailure(Call<NektarResult> call, Throwable t) {
                        Log.v(TAG, "Call for the asset's beacons failed. Check http log for more info.");
                        // On failure the section is rebuilt empty, so the attach row is still
                        // offered.
                        showBeacons(new ArrayList<>());
                    }
                });
    }

    private void showBeacons(List<NektarBeacon> beacons) {
        if (binding == null) {
            return;
        }
        synchronized (arrayList) {
            for (Iterator<Object> it = arrayList.iterator(); it.hasNext(); ) {
                Object row = it.next();
                if (row instanceof NektarBeacon || (row instanceof SectionHeader && getString(R.string.beacons_title_text).equals(((SectionHeader) row).headerName))) {
                    it.remove();
                }
            }
            arrayList.add(new SectionHeader(getString(R.string.beacons_title_text)));
            arrayList.addAll(beacons);
            // This last item becomes the attach row. Unlike the server's beacons it is never
            // setAttached.
            arrayList.add(new NektarBeacon("", -1, -1, 0.0));
        }
        assetDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Attach: the prepare steps, then the scanning dialog; the first beacon it ranges is stored on
     * the asset.
     */
    private void attachBeacon(NektarBeacon attachRow, int position) {
        // Scanning opens only from the prepare dialog's listener, so it starts after the prepare
        // steps finish.
        NektarAttachPrepareBeaconInfoFragment.Companion.newInstance(true, true).setOnBeaconPreparedListener(() -> {
            NektarBeaconScanningFragment scanning = NektarBeaconScanningFragment.Companion.newInstance(true, true);
            scanning.setNektarBeaconListener(ranged -> {
                // A scan with no beacon, or a fragment with no asset, posts nothing.
                if (ranged == null || asset == null) {
                    return;
                }
                // The ranged beacon carries the asset's id and number in the posted body.
                ranged.setAssetId(asset.assetId);
                ranged.setAssetNumber(asset.assetNumber);
                String path = getString(R.string.update_asset_beacon_post_beta, asset.assetId);
                BeaconServerServices.Companion.updateBeaconForAsset(path, ranged)
                        .enqueue(new AssetDetailsBeaconCallback(this, attachRow, position, scanning, path));
            });
            scanning.show(getChildFragmentManager(), "NektarBeaconScanningFragment");
        }).show(getChildFragmentManager(), "NektarAttachPrepareBeaconInfoFragment");
    }

    private void confirmRemoveBeacon(NektarBeacon beacon) {
        // Only the positive button removes the beacon, and the negative button just closes the
        // dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.remove_beacon_text)
                .setMessage(R.string.remove_beacon_msg)
                .setPositiveButton(R.string.yes_button_text, (dialog, which) -> removeBeacon(beacon))
                .setNegativeButton(R.string.negative_button_text, null)
                .show();
    }

    private void removeBeacon(NektarBeacon beacon) {
        // The path takes the asset id, the beacon's uuid, and major and minor as strings, in that
        // order.
        String path = getString(R.string.delete_asset_beacon_delete_beta, asset.assetId, beacon.getUuid(),
                String.valueOf(beacon.getMajor()), String.valueOf(beacon.getMinor()));
        BeaconServerServices.Companion.deleteBeaconForAsset(path).enqueue(new Callback<NektarResult>() {
            @Override
            public void onResponse(Call<NektarResult> call, Response<NektarResult> response) {
                // Any response, including an error body, reads the beacons again, so the list
                // follows the server's state.
                getAssetBeaconDetails();
            }

            @Override
            public void onFailure(Call<NektarResult> call, Throwable t) {
                // A failed call only logs and leaves the beacon rows unchanged.
                Log.v(TAG, "Call to " + path + " failed. Check http log for more info.");
            }
        });
    }

    private List<Object> buildRows() {
        List<Object> rows = new ArrayList<>();
        Bundle args = getArguments();
        // Missing arguments or a missing key give -1, and then no asset is loaded.
        long workingAssetId = args == null ? -1 : args.getLong("workingAssetId", -1);
        asset = workingAssetId < 0 ? null : WorkingAsset.getWorkingAssetDaoInstance().load(workingAssetId);

        // The asset header is always added, even when no asset was loaded.
        rows.add(new SectionHeader(getString(R.string.asset_title_text)));
        if (asset != null) {
            // The first row shows the asset number over its identifier and has no tag, so tapping
            // it does nothing.
            rows.add(new SummaryRowsAdapter.Row(asset.assetNumber, asset.assetIdentifier, null, null));
            for (WorkingAssetElement element : WorkingAssetElement.getWorkingAssetElements(workingAssetId)) {
                if (element.isVisible) {
                    // Hidden elements are skipped. The caption is used unless it is null or empty,
                    // in which case the element's name is used, and the value goes in the third
                    // text.
                    rows.add(new SummaryRowsAdapter.Row(element.caption != null && !element.caption.isEmpty() ? element.caption : element.name, null, element.value, null));
                }
            }
        }

        // Every row in the links table is read, with no filter by asset.
        List<WorkingAssetLinks> links = WorkingAssetLinks.getWorkingAssetLinksDaoInstance().loadAll();
        if (!links.isEmpty()) {
            rows.add(new SectionHeader(getString(R.string.asset_links_title_text)));
            for (WorkingAssetLinks link : links) {
                // The url is both the caption and the tag, so tapping the row opens it.
                rows.add(new SummaryRowsAdapter.Row(link.title, link.url, null, link.url));
            }
        }

        List<WorkingAssetFiles> files = WorkingAssetFiles.getWorkingAssetFilesDaoInstance().loadAll();
        if (!files.isEmpty()) {
            rows.add(new SectionHeader(getString(R.string.asset_files_title_text)));
            for (WorkingAssetFiles file : files) {
                // A file row shows its path and opens its url. An empty url makes the tap do
                // nothing.
                rows.add(new SummaryRowsAdapter.Row(file.fileName, file.path, null, file.url));
            }
        }
        return rows;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks test binding for null to tell that the view is gone.
        binding = null;
    }
}
