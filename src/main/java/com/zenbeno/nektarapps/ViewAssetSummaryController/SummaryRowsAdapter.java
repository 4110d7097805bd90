package com.zenbeno.nektarapps.ViewAssetSummaryController;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescValueViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;

import java.util.List;

/**
 * The summary tabs' rows: section headers, and title/caption/value rows (an element and its value,
 * a link, a file, a task).
 */
public class SummaryRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One title/caption/value row; tag is what the row stands for (a task, a link...). */
    public static class Row {
        public final String title, caption, value;
        public final Object tag;

        public Row(String title, String caption, String value, Object tag) {
            this.title = title;
            this.caption = caption;
            this.value = value;
            this.tag = tag;
        }
    }

    public interface OnRowClickListener {
        void onRowClick(Row row);
    }

    private final List<Object> items;
    private final OnRowClickListener listener;

    public SummaryRowsAdapter(List<Object> items, OnRowClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof SectionHeader ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new SectionHeaderViewHolder<>(inflater.inflate(R.layout.cell_section_header, parent, false)).setHeaderAllCaps(true);
        }
        return new TitleDescValueViewHolder(inflater.inflate(R.layout.cell_title_caption_value, parent, false))
                .setItemViewBackground(R.drawable.cell_selector);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof SectionHeader) {
            ((SectionHeaderViewHolder<?>) holder).setHeaderText(((SectionHeader) item).headerName, null, false);
            return;
        }
        final Row row = (Row) item;
        TitleDescValueViewHolder rowHolder = (TitleDescValueViewHolder) holder;
        rowHolder.setTitleViewText(row.title, null)
                .setCaptionViewText(row.caption, null)
                .setValueViewText(row.value);
        rowHolder.captionView.setVisibility(row.caption == null || row.caption.isEmpty() ? View.GONE : View.VISIBLE);
        rowHolder.itemView.setOnClickListener(listener == null ? null : v -> listener.onRowClick(row));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
