package com.zenbeno.nektarapps.NektarCustomClasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionHeaderViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.SectionSpacerViewHolder;
import com.zenbeno.nektarapps.ViewHolderClasses.TitleDescDisclosureViewHolder;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionHeader;
import com.zenbeno.nektarapps.kotlin.ListViewCells.SectionSpacer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's bottom sheets of choices: a subclass fills itemsList in buildData (section
 * headers, TextItem choices, spacers), calls initializeAdapter, and gets each tapped row in
 * onItemClick.
 */
public abstract class NektarBottomSheetFragment<T> extends BottomSheetDialogFragment {

    private static final int HEADER = 0;
    private static final int TEXT_ITEM = 1;
    private static final int SPACER = 2;

    protected final List<Object> itemsList = new ArrayList<>();
    protected RecyclerView recyclerView;

    /** A choice row: its title, a FontAwesome glyph before it, and the caller's own type value. */
    public static class TextItem {
        public final String title;
        public final String faIcon;
        public final int type;

        public TextItem(String title, String faIcon, int type) {
            this.title = title;
            this.faIcon = faIcon;
            this.type = type;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildData();
    }

    /** Subclasses add their rows after this has emptied the list. */
    public void buildData() {
        itemsList.clear();
    }

    /** Shows itemsList. */
    public void initializeAdapter() {
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                Object item = itemsList.get(position);
                return item instanceof SectionHeader ? HEADER : item instanceof TextItem ? TEXT_ITEM : SPACER;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                switch (viewType) {
                    case HEADER:
                        return new SectionHeaderViewHolder<>(inflater.inflate(R.layout.cell_section_header, parent, false));
                    case TEXT_ITEM:
                        return new TitleDescDisclosureViewHolder<>(inflater.inflate(R.layout.cell_title_caption_disclosure, parent, false));
                    default:
                        return new SectionSpacerViewHolder<>(inflater.inflate(R.layout.cell_section_spacer, parent, false));
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Object item = itemsList.get(position);
                if (item instanceof SectionHeader) {
                    ((SectionHeaderViewHolder<?>) holder).setHeaderText(((SectionHeader) item).headerName, null, false);
                } else if (item instanceof TextItem) {
                    TitleDescDisclosureViewHolder<?> row = (TitleDescDisclosureViewHolder<?>) holder;
                    row.startFaIconView.setText(((TextItem) item).faIcon);
                    row.setTitleViewText(((TextItem) item).title, null);
                    holder.itemView.setOnClickListener(v -> onItemClick(item, v, holder.getAdapterPosition()));
                } else if (item instanceof SectionSpacer) {
                    ((SectionSpacerViewHolder<?>) holder).useAsListEndPadding();
                }
            }

            @Override
            public int getItemCount() {
                return itemsList.size();
            }
        });
    }

    /** A tapped TextItem row; headers and spacers are not tappable. */
    public void onItemClick(Object item, View view, int position) {
    }
}
