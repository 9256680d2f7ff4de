/*
 * Lists the device contacts returned by CustomerData in a ListView, with a text view shown when
 * the list is empty. Loading starts once the activity is created, and the hosting activity is
 * handed this fragment first if it implements ContactPickerHost. When no contacts come back, a
 * dialog is shown shortly after that offers to open the system settings.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.CustomerAdapter;
import com.calvivik.m.customer.model.ImportedContact;
import com.calvivik.m.customer.interfaces.ContactPickerHost;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/***
 * 添加客户
 */
public class FragmentCustomerGet extends Fragment{

    private ListView listView;
    private TextView emptyText;
    private CustomerAdapter adapter;
    private CustomerData customerData;

    private Context mContext;

    /**
     * Never null after loadContacts, since a null result is replaced with an empty list.
     */
    private List<ImportedContact> contacts;

    public static FragmentCustomerGet newInstance() {
        return new FragmentCustomerGet();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return createContentView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView and emptyText are already set when contacts load.
        loadContacts();
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container) {

        View CustomgetView = inflater.inflate(R.layout.fragment_customer_get,null);
        listView = (ListView) CustomgetView.findViewById(R.id.fragment_customer_get_list_view);
        emptyText = (TextView) CustomgetView.findViewById(R.id.fragment_customer_get_text_view);

        return CustomgetView;
    }

    /**
     * The host is told about this fragment before the contacts are read.
     */
    public void loadContacts() {
        mContext = getActivity();
        if (mContext instanceof ContactPickerHost) {
            ContactPickerHost host = (ContactPickerHost) mContext;
            host.onFragment(this);
        }

        customerData = new CustomerData(mContext);

        contacts = customerData.getListOfContactForCustomerGet();
        // Replaces a null result with an empty list so the adapter and the size check below have a
        // list to use.
        if (contacts == null) {
            contacts = new ArrayList<ImportedContact>();
        }

        adapter =new CustomerAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
        // The ListView itself switches to emptyText while the adapter has no rows.
        listView.setEmptyView(emptyText);

        // The dialog is posted 300 ms later on the window's decor view, so it opens after the
        // current layout pass.
        if (contacts.size() == 0) {
            // No data
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //  联系人为空
                    showPermissionDialog();
                }
            }, 300);
        }
    }

    /** 跳转系统设置 */
    private void showPermissionDialog() {
        // The sheet has one message item; only the positive button acts, while the negative and
        // cancel listeners do nothing.
        String[] others = new String[] { "是否同意为" + getResources().getString(R.string.app_name) + "开启读取通讯录的权限？" };
        final ActionSheet asheet = new ActionSheet.ActionSheetBuilder(getContext()).setItems(others).setTitle("提示")
                .setNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("同意", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the main settings screen with the platform's settings action; any
                        // failure to start it is ignored.
                        try {
                            Intent i = new Intent();
                            i.setAction("android.settings.SETTINGS");
                            startActivity(i);
                        } catch (Exception e) {

                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {


                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).create();
        asheet.show();
    }
}
