/*
 * Shows a list of strings in a dialog and reports which one the user tapped. The base dialog
 * supplies the layout through getLayoutId and runs init to wire up the ListView. Callers then pass
 * a request code, a listener and the data. A tap dismisses the dialog and hands the listener the
 * request code, position and text, so one listener can serve several dialogs told apart by their
 * request codes.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;

import java.util.List;

public class CustomerListDialog extends AnimatedDialog {
    private Context context;

    public CustomerListDialog(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int requestCode, int position, String data);
    }

    private ListView listView;
    private LayoutInflater inflater;
    private List<String> listData;
    private DialogListAdapter adapter;
    /**
     * Passed back unchanged in onItemSelected so the caller can tell which request the choice
     * answers; it is 0 until setRequestCode is called.
     */
    private int requestCode;
    private OnItemSelectListener itemSelectListener;

    @Override
    public void init() {
        listView = (ListView) findView(R.id.dialog_list_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the dialog closes even when no listener is set.
                CustomerListDialog.this.dismiss();
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(requestCode, position, listData.get(position));
                }
            }
        });
    }

    /**
     * listView is only assigned in init, so this must run after init. The adapter reads listData
     * on each call, so storing new data and reattaching the adapter is enough to show it; the same
     * adapter instance is kept across calls.
     */
    public void setData(List<String> listData) {
        this.listData = listData;
        if (adapter == null) {
            adapter = new DialogListAdapter();
        }
        listView.setAdapter(adapter);
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_list;
    }

    private class DialogListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null data shows an empty list instead of failing.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_simple_1, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.list_item_simple_1_text);
            textView.setText(listData.get(position));
            // Picks a background by position so the rows read as one group. With 3 rows, row 0
            // gets top, row 1 gets middle and row 2 gets bottom; a lone row gets the single style.
            if (getCount() == 1) {
                textView.setBackgroundResource(R.drawable.selector_list_item_single);
            } else if (position == 0) {
                textView.setBackgroundResource(R.drawable.selector_list_item_top);
            } else if (position == getCount() - 1) {
                textView.setBackgroundResource(R.drawable.selector_list_item_bottom);
            } else {
                textView.setBackgroundResource(R.drawable.selector_list_item_middle);
            }
            return convertView;
        }
    }
}
