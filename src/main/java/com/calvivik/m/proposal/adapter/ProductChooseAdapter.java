package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Products as rows with a check box. Rows whose id is in the screen's selected ids start checked; a tap
 * checks or unchecks the row (MULTI) or checks it alone and tells the other pages to drop theirs
 * (SINGLE, EventCancelSelectedAndCloseItem with this page's index). The pages write the taps into the
 * selected ids at once; the brand dialog (fromId 2) applies them itself when it is confirmed.
 */
public class ProductChooseAdapter extends RecyclerView.Adapter<ProductChooseAdapter.ViewHolder> {

    public enum SelectMode {SINGLE, MULTI}

    private static final int FROM_BRAND_DIALOG = 2;

    private final Context context;
    private final List<ProductInfo> productList;
    private final List<Integer> selectedIds;
    private SelectMode selectMode = SelectMode.SINGLE;
    private int fromId;
    private int pageIndex;
    /**
     * -1 means no row is picked. It holds the last tapped row, even one that MULTI has just
     * unchecked.
     */
    private int selectedIndex = -1;

    /** pageView is the page that shows the list, as the callers pass it; the rows do not need it. */
    public ProductChooseAdapter(Context context, List<ProductInfo> productList, View pageView, List<Integer> selectedIds) {
        this.context = context;
        // A null list becomes an empty one, so later code needs no null check.
        this.productList = productList == null ? new ArrayList<ProductInfo>() : productList;
        // This is the screen's own list, changed in place. It must not be null, because the loop
        // below reads it.
        this.selectedIds = selectedIds;
        for (ProductInfo product : this.productList) {
            // The check marks are written onto the caller's ProductInfo objects.
            product.isSelected = selectedIds.contains(product.Id);
        }
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** Unchecks every row of this list and takes its products out of the selected ids. */
    public void clearSelectedItems() {
        for (ProductInfo product : productList) {
            select(product, false);
        }
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    private void select(ProductInfo product, boolean selected) {
        product.isSelected = selected;
        // In the brand dialog a tap changes only the rows; the dialog's confirm writes the ids.
        if (fromId == FROM_BRAND_DIALOG) {
            return;
        }
        // Removes by value (Integer.valueOf), not by index, so an id appears at most once. For
        // example, id 5 is removed and then added back if it is selected.
        selectedIds.remove(Integer.valueOf(product.Id));
        if (selected) {
            selectedIds.add(product.Id);
        }
    }

    void onRowClicked(int position) {
        ProductInfo product = productList.get(position);
        if (selectMode == SelectMode.MULTI) {
            select(product, !product.isSelected);
        } else {
            // SINGLE writes every row, so the previous pick is unchecked and removed from the ids.
            for (ProductInfo other : productList) {
                select(other, other == product);
            }
            // Posted only after this list is updated. Other pages drop their selection, and this
            // page's index marks the sender.
            EventBus.getDefault().post(new EventCancelSelectedAndCloseItem(pageIndex));
        }
        // Set in both modes, including when a MULTI tap unchecks the row.
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductInfo product = productList.get(position);
        holder.nameView.setText(product.Name);
        holder.checkBox.setChecked(product.isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, because rows may have moved since binding. NO_POSITION means
                // the row is leaving.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onRowClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.product_choose_name);
            checkBox = (CheckBox) view.findViewById(R.id.product_choose_check);
        }
    }
}
