/*
 * Shows the downloads still in progress on page 1 of ActCloudCache, with the same edit, select-all
 * and delete behaviour as the finished-downloads page. Data comes from findAllDownloading on the
 * shared download manager. setData reloads it at start-up, on each DownloadStatusChanged event and
 * once after a batch delete, then updates the page-1 tab title through the host activity. Selected
 * rows are tracked in the adapter's id-to-Boolean map, which toggleEdit clears when edit mode
 * ends.
 */
package com.calvivik.m.cloud;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.cloud.adapter.DownloadAdapter;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.event.DownloadStatusChanged;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 缓存中页面
 */

public class DownloadingFragment extends BaseFragment {

    private RecyclerView rv;

    private DownloadAdapter downloadAdapter;

    private DownloadManager downloadManager;
    private View container_empty;

    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's layout params are dropped.
        return inflater.inflate(R.layout.fragment_download, null);
    }

    @Override
    protected void initView() {
        super.initView();
        container_empty = getView().findViewById(R.id.container_empty);

        ((ImageView)container_empty.findViewById(R.id.img_empty)).setImageResource(R.drawable.ic_cloud_cache_empty);
        ((TextView)container_empty.findViewById(R.id.txt_empty)).setText("没有正在缓存的课程");

        rv = getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stays subscribed until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Manager and adapter are set here, before setData, which uses both.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());

        downloadAdapter = new DownloadAdapter(getActivity());
        rv.setAdapter(downloadAdapter);

        setData();
    }



    @Subscribe
    public void onEventMainThread(DownloadStatusChanged downloadStatusChanged) {
        // Every status change reloads the list and title; the event's contents are not read.
        setData();
    }

    private void setData() {
        List<DownloadInfo> downloadInfos = downloadManager.findAllDownloading();

        // An empty result shows the placeholder instead of the list; otherwise only the list is
        // shown.
        if (downloadInfos.size() > 0) {
            container_empty.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        } else {
            container_empty.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        // Title count for tab index 1: two items give '缓存中 2', and zero gives '缓存中 ' with a
        // trailing space.
        downloadAdapter.setData(downloadInfos);
        ((ActCloudCache)getActivity()).changePageTitle(1, "缓存中 " + (downloadInfos.size() > 0 ? downloadInfos.size() : ""));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    public void toggleEdit(boolean isEdit) {
        this.isEdit = isEdit;
        downloadAdapter.setEditMode(isEdit);

        // Turning edit mode off drops every selection.
        if (!isEdit) {
            unselectAll();
        }
    }

    private boolean isEdit;

    public DownloadAdapter getDownloadAdapter() {
        return downloadAdapter;
    }

    public void selectAll() {
        for(int i = 0; i < downloadAdapter.getData().size(); i++) {
            DownloadInfo info = downloadAdapter.getData().get(i);
            // Selection is keyed by download id, so selecting all puts true for each id currently
            // listed.
            downloadAdapter.getSelected().put(info.getId(), true);

        }

        downloadAdapter.notifyDataSetChanged();
    }

    public void unselectAll() {
        downloadAdapter.getSelected().clear();
        downloadAdapter.notifyDataSetChanged();
    }

    public void delete() {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
       for(int i = 0; i < downloadAdapter.getData().size(); i++) {
           DownloadInfo info = downloadAdapter.getData().get(i);


           // Missing entries count as unselected; the null check comes first because the second
           // test unboxes the Boolean.
           if (downloadAdapter.getSelected().get(info.getId()) != null
                   && downloadAdapter.getSelected().get(info.getId())) {
               downloadInfos.add(info);

           }
       }


        // If nothing is checked, a toast is shown and the dialog is skipped.
        if (downloadInfos.size() <= 0) {
            ToastMessages.showToast("未选中");
            return;
        }

        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage("确定删除选中吗？")
                .setSubmitButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        for(int i = 0; i < downloadInfos.size(); i++) {
                            DownloadInfo info = downloadInfos.get(i);

                            // Removes the task from the manager before deleting its file; the file
                            // is deleted only when it exists as a regular file, and errors are
                            // printed and skipped.
                            downloadManager.remove(info);
                            // 删除本地文件
                            try {
                                File file = new File(info.getPath());
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // A single reload after the whole batch refreshes both the list and the
                        // tab count.
                        setData();
                    }
                }).show();
    }
}
