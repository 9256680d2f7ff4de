/*
 * Recomputes the coverage, premium, periods and extra options of insurance cells by loading a
 * calculator web page for each cell in an off-screen WebView and reading the result back through
 * JavaScript. updateCellViewExceptExempt queues one task per cell in the inherited one-at-a-time
 * queue. start then builds a URL from the cell's entity and the applicant or insured, opens a
 * WebView registered in mWebViewStack, and records the cell under the same id in mViewStack.
 * ProposalNativeAPI is given this object as its listener; onJsLoadSuccess hands the callback to
 * the handler, which calls getCalculatorData(), writes the parsed values into the cell's entity
 * and removes the WebView entry. recycleTask then starts the next cell, and when the queue is
 * empty NormalRiskCompleteEvent is posted.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.bean.event.NormalRiskCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.UpdaterFailEvent;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.ui.ProposalNativeAPI;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCellViewUpdater extends SingleWorkerForNormalRisk
        implements JsLoadSuccessListener {

    /**
     * Live WebViews for pending calculations, looked up by callback id plus URL tag; each entry is
     * removed once its JavaScript result has been handled.
     */
    private WebViewStack mWebViewStack;
    /**
     * Maps the same callback id to the cell view and entity, so a JavaScript result can be routed
     * back to the cell that asked for it.
     */
    private ViewStack mViewStack;
    /**
     * Replaced on every task start; what -1 posts UpdaterFailEvent, what 1 carries a
     * WebViewCallback whose calculator data is read, and any other value is ignored.
     */
    private Handler mMoveDataHandler;
    /**
     * Passed along in NormalRiskCompleteEvent; it is set by updateCellViewExceptExempt and set to
     * null by clearInsuranceViewRef.
     */
    private InsuranceView insuranceView;

    /**
     * Only the context is kept here; the InsuranceView used in completion events comes from
     * updateCellViewExceptExempt.
     */
    public InsuranceCellViewUpdater(Context context, InsuranceView insuranceView) {
        this.mContext = context;

        mWebViewStack = new WebViewStack();
        mViewStack = new ViewStack();
    }

    /**
     * Each cell becomes one task. The first task starts at once if the worker is idle and the rest
     * wait in order. A null customer or a null cell ends the batch through completeAllTask(true,
     * true) instead of being queued.
     */
    public void updateCellViewExceptExempt(List<InsuranceCellView> cellViews, ApplicantEntity applicant,
                                           InsuredEntity insured, Customer applicantCustomer,
                                           Customer insuredCustomer, InsuranceView insuranceView) {
        this.insuranceView = insuranceView;
        for (InsuranceCellView cellView : cellViews) {
            createNewTask(applicant, insured, applicantCustomer, insuredCustomer, cellView);
        }
    }

    /**
     * Appends encoded key=value pairs straight after the calculator base URL. For example, product
     * 12, age 30 and sex 1 give base + "proId=12&age=30&sex=1&profession=…&birthday=…&options=…",
     * with "isExempt=true&" placed before options only for exempt risks. If the option is null or
     * encoding fails, the bare base URL is returned, so a page still loads.
     */
    private String createWebUrl(ArgProductOption productOption) {
        if (productOption == null) {
            return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
        }
        try {
            StringBuffer url = new StringBuffer(ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL));
            url.append("proId=").append(DataUtils.encodeParamValue("" + productOption.productId));
            url.append("&");

            url.append("age=").append(DataUtils.encodeParamValue(productOption.age));
            url.append("&");

            url.append("sex=").append(DataUtils.encodeParamValue(productOption.sex));
            url.append("&");

            url.append("profession=").append(DataUtils.encodeParamValue(productOption.profession));
            url.append("&");

            url.append("birthday=").append(DataUtils.encodeParamValue(productOption.birthday));
            url.append("&");

            if (productOption.isExemptRisk) {
                url.append("isExempt=true");
                url.append("&");
            }

            url.append("options=").append(DataUtils.encodeParamValue(productOption.createOptionsJson()));

            return url.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
        }
    }

    /**
     * Chooses whose attributes drive the calculation. The applicant is used for
     * applicant-guarantee risks and for exempt risks whose exemption type is applicant; every
     * other case uses the insured. A missing person falls back to age "30", sex "1", profession
     * "1" and an empty birthday.
     */
    private ArgProductOption createProductOptionArg(ApplicantEntity applicant, InsuredEntity insured, InsuranceEntity data) {
        if (data == null) {
            return null;
        }

        ArgProductOption info = new ArgProductOption();
        info.productId = data.productId + "";
        info.productName = data.productName;
        if (data.riskType == ProposalConstant.RISK_TYPE_GUARANTEE_APPLICANT || (data.riskType == ProposalConstant.RISK_TYPE_EXEMPT && data.getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT)) {
            info.age = applicant == null ? "30" : applicant.age + "";
            info.sex = applicant == null ? "1" : applicant.sex + "";
            //免除被保人不关心职业
            info.profession = "1";
            info.birthday = applicant == null ? "" : applicant.birthday;
        } else {
            info.age = insured == null ? "30" : insured.age + "";
            info.sex = insured == null ? "1" : insured.sex + "";
            info.profession = insured == null ? "1" : insured.profession + "";
            info.birthday = insured == null ? "" : insured.birthday;
        }
        // The flag makes createWebUrl add isExempt=true to the request.
        if (data.riskType == ProposalConstant.RISK_TYPE_EXEMPT) {
            info.isExemptRisk = true;
        }

        info.coverage = data == null ? null : data.coverage;
        info.premium = data == null ? null : data.premium;
        info.coveragePeriod = data == null ? null : data.coveragePeriod;
        info.paymentPeriod = data == null ? null : data.paymentPeriod;

        //加入已保存的其他选项
        info.extraOptions = data == null ? null : data.extraData;

        return info;
    }

    /**
     * Variant built from a Customer record. It has no risk-type branch and never sets
     * isExemptRisk, and the birthday is formatted through DateUtils.
     */
    private ArgProductOption createProductOptionArg(InsuranceEntity data, Customer customer) {
        if (data == null) {
            return null;
        }

        ArgProductOption info = new ArgProductOption();
        info.productId = data.productId + "";
        info.productName = data.productName;
        info.age = customer == null ? "30" : customer.getAge() + "";
        info.sex = customer == null ? "1" : customer.getSex() + "";
        info.profession = customer == null ? "1" : customer.getCareerCategory() + "";
        info.birthday = customer == null ? "" : DateUtils.formatDate(customer.getBirthday());
        info.coverage = data == null ? null : data.coverage;
        info.premium = data == null ? null : data.premium;
        info.coveragePeriod = data == null ? null : data.coveragePeriod;
        info.paymentPeriod = data == null ? null : data.paymentPeriod;

        //加入已保存的其他选项
        info.extraOptions = data == null ? null : data.extraData;

        return info;
    }

    /**
     * Each element of the "options" array passes its fieldName, displayName and value to
     * calculator.init. Empty input or an empty array returns null. A missing key, an element
     * without one of the three fields, or malformed JSON ends in the catch and also returns null,
     * so one bad element discards the whole result.
     */
    private InsuranceCalculator parseCalculator(String jsonData) {

        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        InsuranceCalculator calculator = new InsuranceCalculator();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            JSONArray array = jsonObject.getJSONArray("options");

            if (array == null || array.length() == 0) {
                return null;
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                if (json != null) {
                    calculator.init(
                            json.getString("fieldName"),
                            json.getString("displayName"),
                            json.getString("value")
                    );
                }
            }

            return calculator;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Body of a single task. If there is no cell, no entity or no WebView, it skips straight to
     * the next task through recycleTask. Otherwise nothing more happens here until the page
     * reports back through onJsLoadSuccess or a load error.
     */
    private void updateExemptionView(InsuranceCellView cellView, Customer applicant,
                                     Customer insured) {
        if (cellView == null) {
            recycleTask();
            return;
        }

        InsuranceEntity data = cellView.getData();
        if (data == null) {
            recycleTask();
            return;
        }
        ArgProductOption info = createProductOptionArg(DataUtils.toApplicant(applicant), DataUtils.toInsured(insured), cellView.getData());
        String url = createWebUrl(info);

        WebViewStack.WebViewObject webViewObject = createWebViewObject(url);
        if (webViewObject == null) {
            recycleTask();
            return;
        }
        LogUtils.i("Url [" + webViewObject.id + "] = " + url);

        // The cell carries the WebView id as its tag, and the ViewStack entry under that id is
        // what parseJsResult uses to find the cell and its entity again.
        cellView.setTag(webViewObject.id);
        mViewStack.put(webViewObject.id, cellView, data);

        // Handler() with no looper argument binds to the looper of the thread that runs start, so
        // the JavaScript read is posted back to that thread.
        mMoveDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    // A load error only posts the failure event. It does not call recycleTask, so
                    // the queue does not advance from this path.
                    case -1:
                        EventBus.getDefault().post(new UpdaterFailEvent());
                        break;
                    case 1:
                        WebViewCallback callback = (WebViewCallback) msg.obj;
                        calculatePremiumByJs(callback);
                        break;
                    case 0:
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Creates a JavaScript-enabled WebView whose load errors send -1 to the current handler, and
     * exposes ProposalNativeAPI to the page under the name "EbtJsBridge". Loading starts before
     * the entry is registered. Afterwards the bridge is given the callback id and URL tag, so it
     * can report back to onJsLoadSuccess with the same key.
     */
    private WebViewStack.WebViewObject createWebViewObject(String url) {

        WebView webView = new WebView(mContext);
        //设置系统WebView变量的函数
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mMoveDataHandler != null) {
                    mMoveDataHandler.sendEmptyMessage(-1);
                }
            }
        });

        ProposalNativeAPI proposalNativeAPI = new ProposalNativeAPI(mContext, this);
        WebViewCallback callback = new WebViewCallback()
                .with(webView)
                .addNativeInterface(proposalNativeAPI, "EbtJsBridge");

        webView.loadUrl(url);

        WebViewStack.WebViewObject webViewObject = mWebViewStack.put(url, webView, callback);
        if (webViewObject != null && webViewObject.callback != null) {
            proposalNativeAPI.setTag(webViewObject.callback.getId());
            proposalNativeAPI.setUrl(webViewObject.callback.getTag());
        }
        return webViewObject;
    }

    /**
     * If the calculator is null, the entity keeps its old values but is still set back on the
     * cell. The ViewStack entry is removed only after the cell has been updated, and
     * ExemptResetEvent tells listeners that the cell data changed.
     */
    private void parseJsResult(int viewTag, InsuranceCalculator calculator) {
        ViewStack.ViewObject object = mViewStack.getViewObject(viewTag);
        if (object == null || object.isNull()) {
            return;
        } else {
            InsuranceEntity data = object.data;
            if (calculator != null) {
                data.coverage = calculator.optCoverage;
                data.premium = calculator.optPremium;
                data.coveragePeriod = calculator.optCoveragePeriod;
                data.paymentPeriod = calculator.optPaymentPeriod;
                //获取所有选项
                data.addExtraData(calculator.mOptionList);
            }

            InsuranceCellView cellView = object.view;

            if (cellView == null) {
                return;
            }
            cellView.setData(data);
            mViewStack.remove(viewTag);

            EventBus.getDefault().post(new ExemptResetEvent());
        }
    }

    /**
     * Evaluates getCalculatorData() in the page. A null result, an empty string or the literal
     * "null" skips parsing. On every path the WebView entry is removed and recycleTask runs, and
     * this is how the queue moves on after a page has loaded.
     */
    private void calculatePremiumByJs(WebViewCallback callback) {

        if (callback == null) {
            recycleTask();
            return;
        }

        callback.addJsInterface("getCalculatorData()", result -> {
            if (result == null || "".equals(result)
                    || "null".equals(result)) {
                mWebViewStack.remove(callback.getId(), callback.getTag());
                recycleTask();
            } else {
                InsuranceCalculator calculator = parseCalculator(result);
                parseJsResult(callback.getId(), calculator);
                mWebViewStack.remove(callback.getId(), callback.getTag());
                recycleTask();
            }
        });
    }

    /**
     * Drops every WebView and view entry and empties the task queue without posting a completion
     * event.
     */
    public void destroyView() {

        mWebViewStack.clearAll();

        if (mViewStack != null) {
            mViewStack.clearAll();
        }

        clearTasks();
    }

    /**
     * Looks up the WebView by the id and tag the bridge reported. If it is found, a what=1 message
     * carries its callback to the handler, so the JavaScript read happens on the handler's thread.
     * If it is not found, the task is skipped.
     */
    @Override
    public void onJsLoadSuccess(int callbackId, String tag) {
        WebViewStack.WebViewObject webViewObject = mWebViewStack.get(callbackId, tag);
        if (webViewObject != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = webViewObject.callback;
            mMoveDataHandler.sendMessage(message);
        } else {
            recycleTask();
        }
    }

    @Override
    public void start(ExemptTask task) {
        if (task != null) {
            showProgress();
            updateExemptionView(task.cellView, task.applicant, task.insured);
        } else {
            completeAllTask(true, true);
        }
    }

    @Override
    public void completeAllTask(boolean isExceptExempt, boolean isOnlyNormal) {
        super.completeAllTask(isExceptExempt, isOnlyNormal);
        EventBus.getDefault().post(new NormalRiskCompleteEvent(isExceptExempt, isOnlyNormal, insuranceView));
    }

    public void clearInsuranceViewRef() {
        insuranceView = null;
    }

    /**
     * Stops every WebView from loading, empties the list returned by getWebViewObjectStack, hides
     * the dialog and empties the queue. Any exception is swallowed, and no completion event is
     * posted.
     */
    public void stopWebViewLoading() {
        try {
            dismissProgress();
            if (mWebViewStack != null) {
                List<WebViewStack.WebViewObject> webViewObjectStack = mWebViewStack.getWebViewObjectStack();
                if (webViewObjectStack != null) {
                    for (WebViewStack.WebViewObject webViewObject : webViewObjectStack) {
                        if (webViewObject.webview != null) {
                            webViewObject.webview.stopLoading();
                        }
                    }
                }
                webViewObjectStack.clear();
            }
            clearTasks();
        } catch (Exception e) {
        }
    }

}
