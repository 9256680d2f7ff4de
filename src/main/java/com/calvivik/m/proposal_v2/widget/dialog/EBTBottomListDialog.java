/*
 * Shows a single-choice string list in the bottom dialog. The items and the disabled indices
 * travel in the fragment arguments, while the preselected value and the listener are set on the
 * instance before showing. init builds a RecyclerView with EBTListDialogAdapter, marks the
 * preselected item and puts the list in the body. A tap closes the dialog and then reports the
 * position and item text to the listener.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivik.m.proposal_v2.adapter.EBTListDialogAdapter;

import java.util.ArrayList;

/**
 * 底部单选列表，选中后回调并关闭
 */
public class EBTBottomListDialog extends EBTBottomDialogBase {

    private static final String Arg_data = "data";
    private static final String Arg_disable = "disable";

    /**
     * Unlike the list data, these are not put into the arguments, so they exist only on this
     * instance.
     */
    private String mDefaultCheckValue;
    private OnSingleCheckListener mListener;

    public static EBTBottomListDialog newInstance(ArrayList<String> data, ArrayList<Integer> disableList) {
        EBTBottomListDialog dialog = new EBTBottomListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(Arg_data, data);
        args.putIntegerArrayList(Arg_disable, disableList);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDefaultCheckValue(String value) {
        mDefaultCheckValue = value;
    }

    public void addOnSingleCheckListener(OnSingleCheckListener listener) {
        mListener = listener;
    }

    @Override
    public void init() {
        ArrayList<String> data = getArguments().getStringArrayList(Arg_data);
        final EBTListDialogAdapter adapter = new EBTListDialogAdapter(getActivity(), data,
                getArguments().getIntegerArrayList(Arg_disable));
        // indexOf gives -1 when the default is null or absent; for example, default "C" in
        // ["A","B"] leaves no item checked.
        adapter.setCheckIndex(data == null ? -1 : data.indexOf(mDefaultCheckValue));
        adapter.setOnItemClickListener((view, position) -> {
            // The dialog is closed before the listener runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (mListener != null) {
                mListener.onSingleCheck(position, adapter.getItemData(position));
            }
        });
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // The footer buttons are hidden because choosing an item both confirms and closes.
        hideBottom();
        addDialogBody(list);
    }

    public interface OnSingleCheckListener {
        void onSingleCheck(int position, String data);
    }
}
