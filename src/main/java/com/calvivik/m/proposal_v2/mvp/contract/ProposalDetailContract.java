/*
 * Contract for a proposal screen shown in detail or preview mode, with an attached audio
 * recording. The presenter sends and shares proposals and fetches, uploads, downloads and deletes
 * recordings; the view picks its mode from its ArgProposalDetail argument, loads a web view, opens
 * the share menu, shows progress and toasts, and reflects whether audio exists.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.support.v4.app.FragmentManager;

import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import okhttp3.MultipartBody;

public interface ProposalDetailContract {
    interface Presenter extends IPresenter {
        void sendProposal();

        void performSendProposal();

        void getProposalTap(String customerId);

        ShareBody generateShareBody(String proposalid);

        /**
         * Builds one OkHttp MultipartBody.Part from a recording path plus two strings, for use in
         * an upload request.
         */
        MultipartBody.Part generateMultipartBody(String tapPath, String description, String s);

        void sendPropsalTap(AudioTap tap, String tapKey, int audioDuration);

        void deleteTap(String recordUrl, String recordAmrUrl);

        void uploadTap(AudioTap audioTap, String description);

        void downloadProposalTap(String audioFileName);

        void performVoice();
    }

    interface View extends IView {
        //初始化详情模式视图
        void initViewByDetailMode();

        //初始化预览模式视图
        void initViewByPreviewMode();

        //从Activity传入的参数中判断需要显示的页面，预览或者详情
        ArgProposalDetail getArgument();

        //初始化bar
        void initBarView();

        //初始化录音所需资源
        void initAudioResource();

        FragmentManager getFrgManager();

        //展示分享菜单
        void openShare(ShareBody shareBody);

        void showProgress(String message);

        void cancelProgress();

        //加载webview
        void initWebView();

        //检查预览的url是否存在
        void checkPreviewUrl();

        /**
         * Shows a recording of the given length; setNoAudio is the counterpart for when there is
         * none.
         */
        void setAudio(long audioLength);

        void setNoAudio();

        void setBottomBarShown(boolean canDelete);

        void showToast(String message);
    }
}
