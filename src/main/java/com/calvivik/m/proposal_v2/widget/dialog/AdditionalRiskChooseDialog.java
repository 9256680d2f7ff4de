/*
 * Shows a bottom dialog that loads add-on insurance products for the request parameters in its
 * arguments. It drops any product whose id is already in the passed id list and lets the user tick
 * several of the rest. init reads the arguments, builds the list and the title and button bar,
 * then starts the request. The response listener filters the results and either binds them to a
 * multi-choice adapter or switches to the empty, network-error or load-failed view. On confirm,
 * the ticked items are converted to InsuranceEntity objects and passed to the registered listener,
 * unless the empty state has set isEmpty.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.adapter.EBTMultiListDialogAdapter;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class AdditionalRiskChooseDialog extends EBTBottomDialogBase {

    /**
     * Bundle keys: newInstance stores the existing ids under the first and the request parameters
     * under the second, and initArguments reads both back.
     */
    public static final String Arg_exists_data = "exists_data";
    public static final String Arg_params = "params";

    private ArrayList<String> mExistsIds;
    private ParamGetAttaches mParams;

    private List<ResponseAttach> mListData = new ArrayList<>();
    private EBTMultiListDialogAdapter mAdapterForMultiChoose;

    private RecyclerView mRecyclerView;

    private onAdditionalRiskChooseListener onAdditionalRiskChooseListener;

    /**
     * Becomes true once showEmpty is called with isEmpty true; from then on the confirm button
     * only dismisses.
     */
    private boolean isEmpty;

    /**
     * params must be non-null by the time init runs, because getAdditionalRisks throws
     * NullPointerException otherwise. exists_data may be null, which turns filtering off.
     */
    public static AdditionalRiskChooseDialog newInstance(ArrayList<String> exists_data, ParamGetAttaches params) {
        AdditionalRiskChooseDialog dialog = new AdditionalRiskChooseDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(Arg_exists_data, exists_data);
        args.putSerializable(Arg_params, params);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Order matters: mParams must be read before getAdditionalRisks uses it, and the RecyclerView
     * must exist before addDialogBody receives it.
     */
    @Override
    public void init() {
        initArguments();
        initRecyclerView();
        initBottomBar();

        addDialogBody(mRecyclerView);
        getAdditionalRisks();
    }

    private void initBottomBar() {
        setTitle("添加附加险");
        setEmptyText("您选择的主险暂无可选的附加险");
        setEmptyImageShown(true);

        final AdditionalRiskChooseDialog dialog = this;
        setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing to choose, confirm just closes the dialog instead of reporting an
                // empty choice.
                if (isEmpty) {
                    dialog.dismiss();
                } else {
                    dialog.onMultiChooseSubmit();
                }
            }
        });
    }

    private void initRecyclerView() {
        FragmentActivity activity = getActivity();
        mRecyclerView = new RecyclerView(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.VERTICAL)
                .setDivider(1, "#ffe2e2e2"));
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mExistsIds = args.getStringArrayList(Arg_exists_data);
            mParams = (ParamGetAttaches) args.getSerializable(Arg_params);
        }
    }

    private void bindRecyclerData() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mAdapterForMultiChoose = new EBTMultiListDialogAdapter(activity, mListData);
            mRecyclerView.setAdapter(mAdapterForMultiChoose);
        }
    }

    /**
     * Leaves the filtered result in mListData. With no existing ids, or a null or empty list, the
     * incoming list itself becomes mListData, with options parsed on each non-null entry.
     * Otherwise mListData is cleared and refilled with each non-null entry whose productId is not
     * among the ids. For example, ids ["12"] and products 12 and 30 leave only product 30.
     */
    private void filterExists(List<ResponseAttach> listData) {
        if (mExistsIds == null || mExistsIds.size() == 0 || listData == null || listData.size() == 0) {
            if (listData != null && listData.size() > 0) {
                for (ResponseAttach responseAttach : listData) {
                    if (responseAttach != null) {
                        // 解析Options
                        responseAttach.parseOptions();
                    }
                }
            }
            mListData = listData;
        } else {
            mListData.clear();
            for (ResponseAttach responseAttach : listData) {
                // The ids are strings, so productId is turned into a string by concatenation
                // before the lookup.
                if (responseAttach != null && !mExistsIds.contains("" + responseAttach.productId)) {
                    // 解析Options
                    responseAttach.parseOptions();
                    mListData.add(responseAttach);
                }
            }
        }
    }

    /**
     * Does nothing without a listener. results stays null when there is no adapter or nothing is
     * checked, so the listener must cope with null. Null entries, and entries DataUtils turns into
     * null, are skipped.
     */
    private void onMultiChooseSubmit() {
        if (onAdditionalRiskChooseListener == null)
            return;
        List<InsuranceEntity> results = null;
        if (mAdapterForMultiChoose != null) {
            List<ResponseAttach> checked = mAdapterForMultiChoose.getChecked();
            if (checked != null && checked.size() > 0) {
                results = new ArrayList<>();
                int size = checked.size();
                for (int i = 0; i < size; ++i) {
                    ResponseAttach attach = checked.get(i);
                    if (attach == null)
                        continue;
                    InsuranceEntity insuranceEntity = DataUtils.toInsuranceEntity(attach);
                    if (insuranceEntity != null)
                        results.add(insuranceEntity);
                }
            }
        }
        onAdditionalRiskChooseListener.onAdditionalProductChoose(results);
    }

    /**
     * showProgress(true) here is undone by showProgress(false) in both callbacks. The activity is
     * cast to LifecycleProvider, so a host activity that does not implement it causes a
     * ClassCastException.
     */
    public void getAdditionalRisks() {
        if (mParams == null)
            throw new NullPointerException("params is null");
        showProgress(true);
        LogUtils.i(mParams.toString());
        ProposalApi.getInstance(getActivity().getApplicationContext())
                .getAdditionalProducts(mParams, mGetAdditionalRiskResponse, (LifecycleProvider) getActivity());
    }

    /**
     * A null or empty response, or one where every product is filtered out, shows the empty state.
     * A failure with code "-102" sets the network-error flag; any other failure, including a null
     * error, sets the load-failed flag.
     */
    private OnResponseListener<List<ResponseAttach>> mGetAdditionalRiskResponse = new OnResponseListener<List<ResponseAttach>>() {
        @Override
        public void onSuccess(List<ResponseAttach> responseAttaches, ResponsePage responseBase) {
            if (responseAttaches != null && responseAttaches.size() > 0) {
                filterExists(responseAttaches);
                if (mListData == null || mListData.size() == 0) {
                    showEmpty(true, false, false);
                } else {
                    // Creates a fresh adapter over mListData on each successful load, and skips
                    // binding if the fragment has no activity.
                    bindRecyclerData();
                    showEmpty(false, false, false);
                }
            } else {
                showEmpty(true, false, false);
            }
            showProgress(false);
        }

        @Override
        public void onFailure(ResponseError responseError) {
            if (responseError != null && "-102".equals(responseError.code)) {
                showEmpty(false, true, false);
            } else {
                showEmpty(false, false, true);
            }
            showProgress(false);
        }
    };

    /**
     * Only the empty case changes local state: confirm turns into a plain dismiss and the cancel
     * button is hidden.
     */
    @Override
    public void showEmpty(boolean isEmpty, boolean isNetError, boolean isLoadFailed) {
        super.showEmpty(isEmpty, isNetError, isLoadFailed);
        if (isEmpty) {
            this.isEmpty = true;
            setNegativeShown(false);
        }
    }

    public void addProductChooseListener(onAdditionalRiskChooseListener listener) {
        this.onAdditionalRiskChooseListener = listener;
    }

    // 子类实现并且在里面调用父类的refresh
    @Override
    protected void refresh() {
        super.refresh();
        getAdditionalRisks();
    }

    /**
     * Receives the converted products, or null when nothing was chosen.
     */
    public interface onAdditionalRiskChooseListener {
        void onAdditionalProductChoose(List<InsuranceEntity> results);
    }
}
