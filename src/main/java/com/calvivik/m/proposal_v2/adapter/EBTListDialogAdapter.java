/*
 * Drives a single-choice dialog list whose rows come either from a List or from a String array;
 * when the list is non-empty it wins in both getItemCount and getItemData. Each bound row shows
 * its text, shows a status icon when it is the checked index, gets a footer background when it is
 * the last row, and gets muted text when its index is in the excepted set. A click stores the row
 * as the checked index and redraws all rows before telling the listener, so the listener already
 * sees the new getCheckedPosition.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EBTListDialogAdapter extends RecyclerView.Adapter<EBTListDialogAdapter.ViewHolder> {

    private OnRecyclerItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<String> mDataList;

    /**
     * Defaults to 0, so row 0 shows as checked until setCheckIndex is called.
     */
    private int mIndexChecked;
    private LayoutInflater mInflater;

    private String[] mDataArray;

    /**
     * Indices whose rows are drawn with the lighter text color.
     */
    private HashSet<Integer> exceptedDataIndex = new HashSet<>();

    public EBTListDialogAdapter(Context context, List<String> dataList, ArrayList<Integer> exceptedIndex) {

        mContext = context;
        mDataList = dataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addExcepted(exceptedIndex);
    }


    public EBTListDialogAdapter(Context context, String[] dataArray, ArrayList<Integer> exceptedIndex) {

        mContext = context;
        mDataArray = dataArray;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addExcepted(exceptedIndex);
    }

    /**
     * Replaces any earlier excepted indices; a null list means none are excepted, and null entries
     * are dropped.
     */
    private void addExcepted(ArrayList<Integer> exceptedIndex) {

        exceptedDataIndex.clear();
        if (exceptedIndex != null) {
            for (Integer value : exceptedIndex){
                if (value != null) {
                    exceptedDataIndex.add(value);
                }
            }
        }
    }

    public void setCheckIndex(int index) {

        mIndexChecked = index;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {

        return mIndexChecked;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public String getItemData(int position) {
        // Example: with a three-item list, position 3 falls through to the array branch, and
        // because the list constructor never sets mDataArray this returns null.
        if (mDataList != null && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        if (mDataArray != null && mDataArray.length > 0 && position >= 0 && position < mDataArray.length) {
            return mDataArray[position];
        }
        return null;
    }

    @Override
    public EBTListDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mInflater.inflate(R.layout.item_dialog_ebt_list, parent, false));
    }

    @Override
    public void onBindViewHolder(EBTListDialogAdapter.ViewHolder holder, int position) {

        String data = getItemData(position);

        // Null or empty text skips binding entirely, so that row keeps whatever text, check mark
        // and listener its recycled holder last had.
        if (data != null && data.length() > 0) {

            holder.setText(data);
            holder.setCheck(mIndexChecked == position);
            holder.setBackground(position);
            holder.setClickListener(position);
            holder.setEnable(checkEnable(position));
        }
    }

    /**
     * Excepted rows are only drawn muted; the click listener is still attached to them, so
     * clicking one still checks it.
     */
    private boolean checkEnable(int position) {

        if (exceptedDataIndex == null) return true;

        return !exceptedDataIndex.contains(position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size();
        }
        if (mDataArray != null && mDataArray.length > 0) {
            return mDataArray.length;
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView status;
        private RelativeLayout root;

        public ViewHolder(View itemView) {

            super(itemView);
            if (itemView != null) {
                name = (TextView) itemView.findViewById(R.id.EBTListDialog_listItem_name);
                status = (ImageView) itemView.findViewById(R.id.EBTListDialog_listItem_status);

                root = (RelativeLayout) itemView.findViewById(R.id.root);
            }
        }

        public void setText(String text) {

            if (name != null) {
                name.setText(text);
            }
        }

        public void setEnable(boolean isEnable) {

            if (isEnable) {
                name.setTextColor(mContext.getResources().getColor(R.color.PrimaryContentColor));
            }else {
                name.setTextColor(mContext.getResources().getColor(R.color.PrimaryContentColorLight1));
            }
        }
        public void setCheck(boolean isChecked) {

            if (status != null) {
                status.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }

        public void setBackground(int position) {

            // getItemCount here is the adapter's own, so only the last row gets the rounded footer
            // drawable; with 5 rows, position 4 gets it.
            if (position == getItemCount() - 1) {
                root.setBackgroundResource(R.drawable.bg_dialog_foot_corner);
            }else  {
                root.setBackgroundResource(R.drawable.bg_dialog_item);
            }
        }

        public void setClickListener(final int position) {

            // The listener captures the position at bind time, and each rebind after
            // notifyDataSetChanged replaces it with the current position.
            itemView.setOnClickListener(v ->
            {
                EBTListDialogAdapter.this.setCheckIndex(position);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemView, position);
                }
            });
        }
    }
}
