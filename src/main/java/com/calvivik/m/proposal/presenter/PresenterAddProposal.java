/*
 * Drives making a proposal: sendProposal takes the model from the view and hands it to the maker
 * service; on a reply it either shows the server's error or records the server id and preview
 * link, saves or updates the proposal locally, writes a customer interaction and opens a dialog.
 * showPreview runs on every reply, success or not. Two separate ServiceMakeProposal instances back
 * proposalMaker, which sends, and proposalService, which parses replies and saves. The
 * proposalModel field is only read and written by its getter and setter and plays no part in
 * sending.
 */
package com.calvivik.m.proposal.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.proposal.bean.EventRefreshProposalList;
import com.calvivik.m.proposal.bean.ProposalModel;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.service.IMakeProposal;
import com.calvivik.m.proposal.service.OnMakeProposalListener;
import com.calvivik.m.proposal.service.ServiceMakeProposal;
import com.calvivik.m.proposal.view.IMakeProposalView;
import com.calvivik.m.utils.UIHelper;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 计划书管理
 */
public class PresenterAddProposal {

    /**
     * 访问上下文
     */
    Context context;
    /**
     * 模式
     */
    private int mode;
    /**
     * 视图
     */
    IMakeProposalView view;
    /**
     * 制作计划书
     */
    IMakeProposal proposalMaker;
    /**
     * 服务
     */
    ServiceMakeProposal proposalService;

    /**
     * 模型
     */
    ProposalModel proposalModel;
    /**
     * 被保人
     */
    ProposalInsurant insurant;

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public void setInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Both services are created here, so sendProposal can run right after construction.
     */
    public PresenterAddProposal(Context context, IMakeProposalView view) {
        this.context = context;
        this.view = view;
        //创建计划书制作实现
        this.proposalMaker = new ServiceMakeProposal();
        //创建计划书服务
        this.proposalService = new ServiceMakeProposal();
    }

    /**
     * 提交计划书
     */
    public void sendProposal() {

        // The view is notified first, before the model is read and sent.
        view.submitProposal();
        //获取计划书信息
        ProposalModel proposalModel = view.getProposalModel();
        // The model comes from the view, not the proposalModel field, so setProposalModel doesn't
        // change what is sent.
        proposalMaker.makeProposal(context, proposalModel, new OnMakeProposalListener() {
            @Override
            public void onMakeProposalMessage(String message) {

                // Runs before the result is checked, so the view gets it for both success and
                // failure replies.
                view.showPreview();
                //整理原始数据
                if (proposalService.isSuccess(message)) {
                    // Success replies go on to parsing and saving with the model read from the
                    // view above.
                    handlePreviewResult(message, proposalModel);
                } else {
                    // Failure replies only show the parsed error in a one-button alert; nothing is
                    // saved.
                    showAlert(proposalService.parseErrorInfo(message));
                }
            }

            @Override
            public void onMakeProposalCode(int requestCode) {
                // A code reply passes the request code to the view with null text, and nothing is
                // saved.
                view.showPreview();
                view.setItemText(requestCode, null);
            }
        });
    }

    /**
     * 处理预览结果
     *
     * @param response      响应客户端请求的内容
     * @param proposalModel 计划书对象
     */
    private void handlePreviewResult(String response, final ProposalModel proposalModel) {
        // An empty index leaves any earlier server id on the proposal as it was, but the empty
        // index is still passed to the dialogs below.
        String proposalIndex = proposalService.getProposalIndex(response);
        if (!TextUtils.isEmpty(proposalIndex)) {
            //保存服务端的计划书id
            proposalModel.getProposal().setServerProposalID(proposalIndex);
        }
        //获取计划书链接
        String preview = proposalService.parseProductLink(response);
        Log.i("制作计划书返回", ">>>>预览地址 = " + preview);
        //检查服务端是否返回预览计划书地址
        if (TextUtils.isEmpty(preview)) {
            // Without a preview link nothing is saved and no interaction is written, even if a
            // server id was set above.
            UIHelper.showToast(context, "预览产品失败");
        } else {
            //保存数据
            proposalModel.getProposal().setPreviewUrl(preview);
            // Decided before saving and used only to pick which dialog opens.
            boolean isSingle = proposalService.isSingleProductModel(proposalModel);
            //数据库已经保存过时走更新逻辑
            if (hasSavedProposal(proposalModel.getProposal().getPUuid())) {
                proposalService.updateProposal(context, proposalModel);
            } else {
                proposalService.saveProposal(context, proposalModel);
            }
            // Runs after each successful save or update, so every successful submission adds one
            // interaction.
            saveInteraction(proposalModel);
            // 单产品出单成功显示
            if (isSingle) {
                // Single-product proposals get the plain dialog and others the action dialog; both
                // receive the uuid, server index and preview link.
                view.showDialog(proposalModel.getProposal().getPUuid(), proposalIndex, preview);
            } else {
                view.showActionDialog(proposalModel.getProposal().getPUuid(), proposalIndex, preview);
            }
        }
    }

    private void showAlert(String message) {
        AlertDialogConfirmWithOneButton alert = new AlertDialogConfirmWithOneButton(
                context, message);
        alert.show();
    }

    private void saveInteraction(ProposalModel model) {
        Proposal proposal = model.getProposal();
        InteractionUtil util = InteractionUtil.getInstance(context);
        CustomerInteraction interaction = new CustomerInteraction();
        // Every interaction written here has category 4.
        interaction.setCategory(4);
        interaction.setDescription(proposal.getPName());
        // Timestamp in epoch milliseconds at the time of saving.
        interaction.setUpdateTime(new Date().getTime());
        interaction.setUuid(proposal.getPUuid());
        // Concatenating with an empty string gives the identity's string form, e.g. 42 becomes
        // "42".
        interaction.setUserIdentity("" + AppContext.getCurrentUser().getIdentity());
        // After the insert a refresh event is posted on the default EventBus so subscribers can
        // reload the proposal list.
        util.insert(interaction);
        //发送更新消息
        EventBus.getDefault().post(new EventRefreshProposalList());
    }

    /**
     * 检查数据库里是否有计划书信息
     *
     * @param proposalUuid 计划书uuid
     * @return 已保存时返回true
     */
    private boolean hasSavedProposal(String proposalUuid) {
        // A null or empty uuid counts as not saved, so such a proposal is always saved as new.
        if (!TextUtils.isEmpty(proposalUuid)) {
            ProposalProvider provider = new ProposalProvider(context);
            Proposal proposal = provider.getProposalByUuid(proposalUuid);
            return proposal != null;
        }
        return false;
    }

    /**
     * 获取计划书模型
     *
     * @return 计划书模型，为空时新建
     */
    public ProposalModel getProposalModel() {
        // Creates an empty model on the first call and returns that same instance afterwards.
        if (proposalModel == null) {
            proposalModel = new ProposalModel();
        }
        return proposalModel;
    }

    /**
     * 设置计划书模型
     *
     * @param proposalModel 计划书模型
     */
    public void setProposalModel(ProposalModel proposalModel) {
        this.proposalModel = proposalModel;
    }
}
