/*
 * Manages the single voice recording attached to a proposal on its detail screen, and builds the
 * proposal's share content. getProposalTap fetches the recording's record, and downloadProposalTap
 * then saves the audio file locally. The dialog from performVoice triggers either uploadTap or
 * deleteTap, and both finish in sendPropsalTap, which saves the proposal's tap list on the server.
 * Every step reads or replaces mAudioTapBindingProposal and reports the outcome to the view
 * through setAudio, setNoAudio or toasts. performSendProposal needs the app's CardInfo before it
 * can build and open the share.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.RetroFileDownloader;
import com.calvivik.m.proposal_v2.dao.file.OnDownloadListener;
import com.calvivik.m.proposal_v2.dao.request.ParamProposalTap;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalDetailContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.ProposalTapDialog;
import com.calvivik.m.utils.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ProposalDetailPresenter extends BasePresenter<ProposalDetailContract.View> implements ProposalDetailContract.Presenter {
    /**
     * The recording currently bound to the proposal, or null when there is none. It is filled in
     * by getProposalTap, cleared by a failed download or a successful delete, replaced after a
     * successful upload save, and handed to the dialog in performVoice.
     */
    private AudioTap mAudioTapBindingProposal;

    public ProposalDetailPresenter(Context context, ProposalDetailContract.View view) {
        super(context, view);
    }

    @Override
    public void getProposalTap(String pickNum) {
        // Only the first element of the returned list is used. A failure is ignored, so the view
        // keeps whatever audio state it already shows.
        ProposalApi.getInstance(mContext).getProposalTapById(pickNum, new OnResponseListener<List<ResponseProposalTap>>() {
            @Override
            public void onSuccess(List<ResponseProposalTap> responses, ResponsePage responsePage) {
                if (responses != null && responses.size() > 0) {
                    ResponseProposalTap data = responses.get(0);
                    if (data != null) {
                        // An existing object is reused and its fields overwritten. Type 2 matches
                        // the type that sendPropsalTap sends for uploaded recordings.
                        if (mAudioTapBindingProposal == null) {
                            mAudioTapBindingProposal = new AudioTap();
                        }
                        mAudioTapBindingProposal.id = data.fileId;
                        mAudioTapBindingProposal.url = data.content;
                        mAudioTapBindingProposal.duration = data.duration;
                        mAudioTapBindingProposal.type = 2;
                        mAudioTapBindingProposal.fromServer = true;

                        // The download starts only after the fields are set, so its callback can
                        // attach the local path to the same object.
                        downloadProposalTap(data.content);
                    }
                }
            }

            @Override
            public void onFailure(ResponseError error) {
            }
        }, mView);
    }

    @Override
    public void downloadProposalTap(String url) {
        RetroFileDownloader.getDownloader().download(url, Constant.outputTap, new OnDownloadListener() {
            @Override
            public void onResponse(String url, String filePath) {
                File f = new File(filePath);
                // A missing or zero-length file counts as not downloaded, and in that case neither
                // setAudio nor setNoAudio is called.
                if (f.exists() && f.length() > 0) {
                    mAudioTapBindingProposal.path = filePath;

                    mView.setAudio(mAudioTapBindingProposal.duration);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.e("download tap failure, code: " + code + ", message: " + error);
                // Clearing the binding makes the voice dialog open with no recording after a
                // failed download.
                mAudioTapBindingProposal = null;
                mView.setNoAudio();
            }
        });
    }

    @Override
    public ShareBody generateShareBody(String shareWords) {
        // The title and both share links come from the view's argument. The image path is always
        // the fixed file proposal.png under PathConfig.PORTRAIT_PATH.
        ArgProposalDetail argProposalDetail = mView.getArgument();

        ShareBody share = new ShareBody();
        share.title = argProposalDetail.proposalName;
        share.content = shareWords;
        share.shareUrl = argProposalDetail.shareUrl;
        share.shareUrlWeXin = argProposalDetail.shareUrlWeXin;
        share.shareImagePath = PathConfig.PORTRAIT_PATH + File.separator + "proposal.png";
        return share;
    }

    @Override
    public void deleteTap(String tapId, final String pickNum) {
        // An empty tap id returns at once, with no request and no toast.
        if (TextUtils.isEmpty(tapId)) return;

        ProposalApi.getInstance(mContext).deleteProposalTap(tapId, new OnResponseListener<ResponseTapDelete>() {
            @Override
            public void onSuccess(ResponseTapDelete responseTapDelete, ResponsePage responsePage) {
                // Deleting the file is followed by saving an empty tap list (flag 1 with a null
                // tap), which unbinds the recording from the proposal.
                if (responseTapDelete != null) {
                    //更新录音信息
                    sendPropsalTap(null, pickNum, 1);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (error != null) {
                    mView.showToast("删除语音失败，" + error.message);
                } else {
                    mView.showToast("删除语音失败");
                }
            }
        }, mView);
    }

    @Override
    public MultipartBody.Part generateMultipartBody(String formName, String fileName, String localPath) {
        // Returns null when the path is empty or the file does not exist; uploadTap treats null as
        // nothing to upload.
        if (TextUtils.isEmpty(localPath)) return null;

        File toUpload = new File(localPath);
        if (!toUpload.exists()) return null;

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), toUpload);

        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData(formName, fileName, body);

        return multipartBody;
    }

    @Override
    public void uploadTap(final AudioTap audioTap, final String pickNum) {
        // The form field is always "file" and the file name is always "record.mp3", whatever the
        // local file is called.
        MultipartBody.Part multipartBody = generateMultipartBody("file", "record.mp3", audioTap.path);

        // A missing local file ends the upload silently, without a toast.
        if (multipartBody == null) return;

        ProposalApi.getInstance(mContext).updateProposalTap(multipartBody, new OnResponseListener<ResponseTapFile>() {
            @Override
            public void onSuccess(ResponseTapFile responseTapFile, ResponsePage responsePage) {
                if (responseTapFile != null) {
                    if (responseTapFile != null) {
                        // The numeric server id is turned into a string by concatenation, so an id
                        // of 42 becomes "42".
                        audioTap.id = "" + responseTapFile.getId();
                        audioTap.url = responseTapFile.getDownLoadUrl();
                        // This is the second step of an upload: the new file id and URL are saved
                        // as the proposal's tap with flag 0.
                        sendPropsalTap(audioTap, pickNum, 0);
                    } else {
                        mView.showToast("上传语音失败");
                    }
                } else {
                    mView.showToast("上传语音失败");
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.showToast("上传语音失败");
            }
        }, mView);
    }

    @Override
    public void sendPropsalTap(final AudioTap audioTap, String pickNum, final int flag) {
        // An empty pickNum returns without a request or a toast.
        if (TextUtils.isEmpty(pickNum)) return;

        ParamSaveProposalTaps param = new ParamSaveProposalTaps();
        param.pickNum = pickNum;
        List<ParamProposalTap> tapList = new ArrayList<>();
        ParamProposalTap proposalTap = new ParamProposalTap();

        if (flag == 0) {
            // Flag 0 needs a tap; without one the user is told the recording does not exist, and
            // nothing is sent.
            if (audioTap == null) {
                mView.showToast("您要上传的语音不存在");
                return;
            }

            proposalTap.fileId = audioTap.id;
            proposalTap.type = 2;
            proposalTap.content = audioTap.url;
            proposalTap.duration = audioTap.duration;
            tapList.add(proposalTap);
            param.message = tapList;
        } else {
            // An empty list replaces the proposal's taps on the server, which is how a delete is
            // completed.
            param.message = tapList;
        }

        ProposalApi.getInstance(mContext).saveProposalTaps(param, new OnResponseListener<ResponseSaveTaps>() {
            @Override
            public void onSuccess(ResponseSaveTaps responseSaveTaps, ResponsePage responsePage) {
                if (flag == 0) {
                    mView.showToast("上传语音成功");
                    // The binding is replaced only after the save succeeds, so a failed save
                    // leaves the previous recording bound.
                    mAudioTapBindingProposal = audioTap;
                    mAudioTapBindingProposal.fromServer = true;
                    // proposalTap.duration was copied from audioTap.duration above, so the view
                    // shows the uploaded recording's length.
                    mView.setAudio(proposalTap.duration);
                }

                if (flag == 1) {
                    mView.showToast("删除语音成功");
                    mAudioTapBindingProposal = null;
                    mView.setNoAudio();
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                if (flag == 0) {
                    mView.showToast("上传语音失败");
                }
                if (flag == 1) {
                    mView.showToast("删除语音失败");
                }
            }
        }, mView);
    }

    @Override
    public void performSendProposal() {
        // The card info supplies the salesperson's nickname. Without it an alert asks the user to
        // fill in their info, and no share opens.
        CardInfo cardInfo = AppContext.getInstance().getCardInfo();

        if (cardInfo == null) {
            mView.showToast(mContext.getString(R.string.alert_fill_info));
            return;
        }

        share(mView.getArgument().applicantName, cardInfo.getNickName());
    }

    private void share(String customer, String salesHuman) {
        // The share text combines the applicant name from the argument with the card's nickname.
        String shareWords = ProposalUtils.getShareContent(customer, salesHuman);
        ShareBody share = generateShareBody(shareWords);

        mView.openShare(share);
    }

    @Override
    public void performVoice() {
        // The dialog gets the current binding, which may be null. Both callbacks pass the
        // argument's proposalId as the pickNum.
        ProposalTapDialog proposalTapDialog = new ProposalTapDialog();
        proposalTapDialog.supportFragmentManager(mView.getFrgManager())
                .setData(mAudioTapBindingProposal)
                .setOnTapListener(new ProposalTapDialog.OnProposalTapListener() {
                    @Override
                    public void onTapDelete(AudioTap data) {
                        deleteTap(data.id, mView.getArgument().proposalId);
                    }

                    @Override
                    public void onTapUpload(AudioTap data) {
                        uploadTap(data, mView.getArgument().proposalId);
                    }
                })
                .show(mView.getFrgManager(), "performVoice");
    }

    @Override
    public void start() {

    }

    @Override
    public void sendProposal() {
        // On success the view switches to detail mode and an event is posted. A failure is
        // ignored, so the view stays as it was.
        ProposalApi.getInstance(mContext).sendProposal(mView.getArgument().proposalId, new OnResponseListener<ResponseSendProposal>() {

            @Override
            public void onSuccess(ResponseSendProposal responseSendProposal, ResponsePage responsePage) {
                mView.initViewByDetailMode();
                sendEvent();
            }

            private void sendEvent() {
                ProposalListTabCheckedEvent event = new ProposalListTabCheckedEvent();
                // The event is posted on the default EventBus with position set to -1 and no other
                // fields set.
                event.position = -1;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(ResponseError error) {
            }
        }, mView);
    }
}
