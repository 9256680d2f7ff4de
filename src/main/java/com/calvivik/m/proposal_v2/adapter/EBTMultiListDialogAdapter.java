/*
 * Drives a multiple-choice dialog list of ResponseAttach items and keeps the selection in each
 * item's own isChecked flag rather than in the adapter. Binding shows the display name, a checked
 * or unchecked circle icon, and muted text unless isEnable is 1. Clicking an item whose isEnable
 * is 0 shows its warnMsg as a toast; any other click flips isChecked, redraws all rows and then
 * notifies the listener. getChecked later collects the flagged items.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;
import com.calvivik.m.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class EBTMultiListDialogAdapter extends RecyclerView.Adapter<EBTMultiListDialogAdapter.ViewHolder> {

    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<ResponseAttach> mDataList;
    private LayoutInflater mInflater;

    public EBTMultiListDialogAdapter(Context context, List<ResponseAttach> dataList) {

        mContext = context;
        // The list is kept by reference, so each toggle changes the caller's ResponseAttach
        // objects directly and the caller sees the changes without copying anything back.
        mDataList = dataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null for a null or empty list, but an empty list when items exist and none is
     * checked; null entries are skipped.
     */
    public List<ResponseAttach> getChecked() {

        if (mDataList == null || mDataList.size() == 0) return null;

        List<ResponseAttach> result = new ArrayList<>();
        for (ResponseAttach data : mDataList) {
            if (data != null) {
                if (data.isChecked) {
                    result.add(data);
                }
            }
        }

        return result;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ResponseAttach getItemData(int position) {

        if (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public EBTMultiListDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mInflater.inflate(R.layout.item_dialog_ebt_list_multi, parent, false));
    }

    @Override
    public void onBindViewHolder(EBTMultiListDialogAdapter.ViewHolder holder, int position) {

        ResponseAttach data = getItemData(position);

        if (data == null) return;

        holder.setText(data.getDisplayName());
        holder.setCheck(data.isChecked);
        // Display treats only isEnable == 1 as enabled, while the click handler blocks only
        // isEnable == 0, so a value such as 2 shows muted text yet still toggles when clicked.
        holder.setEnable(data.isEnable == 1);

        holder.setClickListener(position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView status;
        private LinearLayout root;

        public ViewHolder(View itemView) {

            super(itemView);
            if (itemView != null) {
                name = (TextView) itemView.findViewById(R.id.EBTListDialog_listItem_name);
                status = (ImageView) itemView.findViewById(R.id.EBTListDialog_listItem_status);

                root = (LinearLayout) itemView.findViewById(R.id.root);
            }
        }

        public void setText(String text) {

            if (name != null) {
                name.setText(text);
            }
        }

        public void setCheck(boolean isChecked) {

            if (status != null) {
                status.setImageResource(isChecked ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);
            }
        }

        public void setEnable(boolean enable) {

            int color = enable ? ThemeHelper.getColor(mContext, R.color.PrimaryContentColor) : ThemeHelper.getColor(mContext, R.color.PrimaryContentColorLight);
            name.setTextColor(color);
        }

        public void setClickListener(final int position) {

            itemView.setOnClickListener(new OnClick(position));
        }

        /**
         * Holds the position bound when the listener was created and reads mDataList at click
         * time, so it acts on whatever object sits at that index then.
         */
        private class OnClick implements View.OnClickListener{

            private int position;

            public OnClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {

                if (mDataList.get(position) == null) return;

                if (mDataList.get(position).isEnable == 0) {
                    UiUtils.showToastSafe(mContext, mDataList.get(position).warnMsg);
                    return;
                }

                boolean checked = mDataList.get(position).isChecked;

                mDataList.get(position).isChecked = !checked;
                // Redrawing every row is what updates this row's icon after the flag flips.
                EBTMultiListDialogAdapter.this.notifyDataSetChanged();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, position);
                }
            }
        }
    }
}
