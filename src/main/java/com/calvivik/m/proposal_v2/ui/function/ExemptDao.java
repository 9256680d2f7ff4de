/*
 * Recomputes the premium-exemption rows of an insurance proposal. Each affected cell becomes a
 * task. For each task, a hidden WebView loads the calculator page with the product and the
 * customer as query parameters. When the page reports through the JS bridge that it has loaded,
 * onJsLoadSuccess posts the matching callback to mMoveDataHandler. The handler evaluates
 * getCalculatorData(), parses the JSON options and writes coverage, premium and periods back into
 * the cell. mViewStack is keyed by the web object's id, and every finished, failed or skipped task
 * ends in recycleTask.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.exempt_rule.ExemptViewSearcher;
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

/**
 * 缴费豁免的逻辑类：为每个豁免险条目创建任务，通过 WebView 中的JS计算结果更新并填充其保额、保费等数据。
 */
public class ExemptDao extends SingleWorkerForExemptRisk implements JsLoadSuccessListener {

    //Web的层化管理
    private WebViewStack mWebViewStack;             //Web容器
    /**
     * Maps a web object id to the cell view and the exempt data being computed for it, so that the
     * JS result, which arrives later, can find its row.
     */
    private ViewStack mViewStack;                   //模块UI
    private ExemptViewSearcher mExemptSearcher;     //Exempt条目的找寻操作者

    /**
     * Replaced on every updateExemptionView call. The error callback of every WebView and
     * onJsLoadSuccess both use the current one. Message 1 carries a WebViewCallback to compute,
     * and message -1 rolls the row back.
     */
    private Handler mMoveDataHandler;                   //Web回调搬移数据

    public ExemptDao(Context mContext, InsuranceView view) {
        this.mContext = mContext;
        mWebViewStack = new WebViewStack();
        mViewStack = new ViewStack();
        mExemptSearcher = new ExemptViewSearcher(view);
    }

    //region 外界功能入口——

    /**
     * A.功能入口方法-1
     */
    public void updateExemptViewAfterApplicantChanged (Customer applicant, Customer insured) {
        // Only cells that exempt the applicant are redone, one task per cell. If there are none,
        // completeAllTask is called with false, false instead of the true, true that the other
        // entry points use.
        List<InsuranceCellView> exemptViewsForApplicant = mExemptSearcher.getExemptViewsForApplicant();
        if (exemptViewsForApplicant == null || exemptViewsForApplicant.size() == 0) {
            completeAllTask(false, false);
        } else {
            for (InsuranceCellView v : exemptViewsForApplicant) {
                createNewTask(applicant, insured, v);
            }
        }
    }

    /**
     * A.功能入口方法-2
     */
    public void updateExemptViewAfterModifyCommon (InsuranceEntity productModel, Customer applicant, Customer insured) {
        if (productModel == null) {
            completeAllTask(true, true);
        } else {
            // Limits the work to the exemption cells found for this one product model.
            List<InsuranceCellView> exemptViews = mExemptSearcher.getExemptViews(productModel);
            if (exemptViews == null || exemptViews.size() == 0) {
                completeAllTask(true, true);
            } else {
                for (InsuranceCellView v : exemptViews) {
                    createNewTask(applicant, insured, v);
                }
            }
        }
    }
    /**
     * A.功能入口方法-2
     */
    public void updateExemptViewAfterModifyCommon (List<InsuranceEntity> productModels, Customer applicant, Customer insured) {
        if (productModels == null || productModels.size() == 0) {
            completeAllTask(true, true);
        } else {
            // Every exemption cell is redone, whichever models changed. A null list completes at
            // once, while an empty list creates no task and calls nothing.
            List<InsuranceCellView> exemptViews = mExemptSearcher.getAllExemptViews();
            if (exemptViews == null) {
                completeAllTask(true, true);
            } else {
                for (InsuranceCellView v : exemptViews) {
                    createNewTask(applicant, insured, v);
                }
            }
        }
    }

    /**
     * A.功能入口方法-3
     */
    public void updateExemptViewAfterAddExempt (Customer applicant, Customer insured) {
        boolean checkError = mExemptSearcher.checkContainerNull();
        if (checkError) {
            completeAllTask(true, true);
        } else {
            // Only the last cell in the container gets a task.
            InsuranceCellView exemptView = mExemptSearcher.getLastCellView();
            createNewTask(applicant, insured, exemptView);
        }
    }
    //endregion

    /** 核心功能
     */
    public void updateExemptionView (final InsuranceCellView view, Customer applicant, Customer insured) {
        // A null view or null data ends the task at once with recycleTask, and no page is loaded.
        if(view == null) {
            //特例情况这样做
            recycleTask();
            return;
        }
        final InsuranceEntity exemptData = view.getData();
        if (exemptData == null) {
            recycleTask();
            return;
        }
        //计算一下总保费目前
        String exemptCoverage = DataUtils.getIntValue(getExemptCoverage(exemptData));
        // The row's coverage becomes the summed premiums from getExemptCoverage. It is set before
        // createProductOptionArg copies the coverage into the argument.
        exemptData.coverage.value = exemptCoverage;
        exemptData.coverage.displayName = exemptCoverage;

        ArgProductOption option = null;
        // Applicant-type rows are priced with the applicant's age, sex and profession, and
        // insured-type rows with the insured's. Any other type leaves option null and loads the
        // bare calculator URL.
        if (exemptData.getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT) {
            option = createProductOptionArg(exemptData, applicant);
        } else if (exemptData.getExemptionType() == ProposalConstant.EXEMPTION_TYPE_INSURED) {
            option = createProductOptionArg(exemptData, insured);
        }

        String url = createWebUrl(option);
        WebViewStack.WebViewObject loadObject = createWebViewObject(url);
        if (loadObject == null) {
            recycleTask();
            return;
        }
        LogUtils.i("Url [" + loadObject.id + "] = " + url);
        // The cell and its data are stored in mViewStack under loadObject.id, and parseJsResult
        // later looks them up by id.
        view.setTag(loadObject.id);
        mViewStack.put(loadObject.id, view, exemptData);

        // The no-argument Handler binds to the Looper of the calling thread. So this method must
        // run on a thread that has a Looper, and the JS bridge callbacks are moved onto that
        // thread.
        mMoveDataHandler = new Handler () {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other code are ignored. On -1 the cell gets back its
                // exemptData object before the task ends.
                if (msg != null && msg.what == 1)  {
                    WebViewCallback webViewCallback = (WebViewCallback) msg.obj;
                    calculatePremiumByJs(webViewCallback);
                } else if (msg != null && msg.what == -1)  {
                    //失败的情况下，回滚【主要是webView回调失败的情况】
                    view.setData(exemptData);
                    recycleTask();
                }
            }
        };
    }

    
    //region 准备工作：
    private double getExemptCoverage (InsuranceEntity exemptData) {
        // Returns 0 when the row exempts nothing or there are no products. A null product entry is
        // skipped.
        if (exemptData == null || exemptData.exemptProduct == null || exemptData.exemptProduct.size() == 0) {
            return 0;
        }
        List<InsuranceEntity> allValues = mExemptSearcher.getAllProductsData();
        int size = allValues == null ? 0 : allValues.size();
        if (size == 0) return 0;
        double exemptCoverage = 0;
        for (int i = 0; i < size; i++) {
            InsuranceEntity element = allValues.get(i);
            if (element == null) {
                continue;
            }
            // Sums premiums. Example: with exemptProduct ["*", "B"], a main product with premium
            // "100" and a product with planCode B and premium "20" give 120.0.
            if (exemptData.exemptProduct.contains("*") && element.isMain == ProposalConstant.PRODUCT_MAIN) {
                //主险保费
                exemptCoverage += Double.valueOf(element.premium.value);
            }
            if (exemptData.exemptProduct.contains(element.planCode)) {
                //豁免范围内险种的保费
                try {
                    // A premium value that Double.valueOf cannot parse is logged and skipped here.
                    exemptCoverage += Double.valueOf(element.premium.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return exemptCoverage;
    }
    private ArgProductOption createProductOptionArg (InsuranceEntity productModel, Customer customer) {
        if (productModel == null) {
            return null;
        } else {
            ArgProductOption argProductOption = new ArgProductOption();
            argProductOption.productId = productModel.productId + "";
            argProductOption.productName = productModel.productName;
            // A null customer falls back to age "30", sex "1", profession "1" and an empty
            // birthday. All values are carried as strings.
            argProductOption.age = customer == null ? "30" : customer.getAge() + "";
            argProductOption.sex = customer == null ? "1" : customer.getSex() + "";
            argProductOption.profession = customer == null ? "1" : customer.getCareerCategory() + "";
            argProductOption.birthday = customer == null ? "" : DateUtils.formatDate(customer.getBirthday());
            argProductOption.coverage = productModel == null ? null : productModel.coverage;
            argProductOption.premium = productModel == null ? null : productModel.premium;
            argProductOption.coveragePeriod = productModel == null ? null : productModel.coveragePeriod;
            argProductOption.paymentPeriod = productModel == null ? null : productModel.paymentPeriod;
            argProductOption.extraOptions = productModel == null ? null : productModel.extraData;
            return argProductOption;
        }
    }
    private String createWebUrl (ArgProductOption productOption) {
        try {
            if (productOption == null) {
                return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
            } else {
                // Query pairs are appended directly to the configured base URL, and no separator
                // is added here. Each value is URL-encoded, and the options JSON is encoded as a
                // single value.
                return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL)
                        //region
                        + "proId=" + DataUtils.encodeParamValue(productOption.productId + "")
                        + "&age=" + DataUtils.encodeParamValue(productOption.age)
                        + "&sex=" + DataUtils.encodeParamValue(productOption.sex)
                        + "&profession=" + DataUtils.encodeParamValue(productOption.profession)
                        + "&birthday=" + DataUtils.encodeParamValue(productOption.birthday)
                        + "&isExempt=true"
                        + "&options=" + DataUtils.encodeParamValue(productOption.createOptionsJson())
                        //endregion
                        ;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the bare calculator URL is loaded instead.
            return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
        }
    }
    private WebViewStack.WebViewObject createWebViewObject (String url) {
        WebView webView = new WebView(mContext);
        //region 设置Web视图资源
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the calculator page to run and for getCalculatorData() to be
        // evaluated later.
        webSettings.setJavaScriptEnabled(true);
        //endregion
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any resource error on the page posts -1 to whichever handler is current at that
                // moment; that handler rolls the row back and ends the task.
                if (mMoveDataHandler != null) {
                    mMoveDataHandler.sendEmptyMessage(-1);
                }
            }
        });
        ProposalNativeAPI nativeAPI = new ProposalNativeAPI(mContext, this);
        WebViewCallback webViewCallback = new WebViewCallback()
                .with(webView)
                .addNativeInterface(nativeAPI, "EbtJsBridge");
        //加载web
        webView.loadUrl(url);
        //搜征资源
        WebViewStack.WebViewObject loadObject = mWebViewStack.put(url, webView, webViewCallback);
        //搜征回调
        if (loadObject != null && loadObject.callback != null) {
            // The web object's callback id and tag are passed to nativeAPI only when put returned
            // an object with a callback. onJsLoadSuccess later checks an id and tag against
            // mWebViewStack.
            nativeAPI.setTag(loadObject.callback.getId());
            nativeAPI.setUrl(loadObject.callback.getTag());
        }
        return loadObject;
    }
    //endregion

    //region 返回对象的搜集整理：
    private InsuranceCalculator parseCalculator(String jsonResult) {
        // Expects {"options":[{"fieldName":…,"displayName":…,"value":…}, …]}. Empty input, a
        // missing or empty options array, or any element missing one of the three strings all give
        // null.
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }
        InsuranceCalculator calculator = new InsuranceCalculator();
        try {
            JSONObject object = new JSONObject(jsonResult);
            JSONArray options = object.getJSONArray("options");
            if (options == null || options.length() == 0) {
                return null;
            }
            for (int i = 0; i < options.length(); i++) {
                JSONObject element = options.getJSONObject(i);
                if (element != null) {
                    calculator.init(
                            element.getString("fieldName"),
                            element.getString("displayName"),
                            element.getString("value")
                    );
                }
            }
            return calculator;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    private void parseJsResult (int id, InsuranceCalculator calculator) {
        ViewStack.ViewObject viewObject = mViewStack.getViewObject(id);
        if (viewObject == null || viewObject.isNull()) {
            return;
        }
        InsuranceEntity data = viewObject.data;
        // Without a calculator, the row keeps the coverage set in updateExemptionView and is still
        // redrawn.
        if (calculator != null) {
            data.coverage = calculator.optCoverage;
            data.premium = calculator.optPremium;
            data.coveragePeriod = calculator.optCoveragePeriod;
            data.paymentPeriod = calculator.optPaymentPeriod;
            data.addExtraData(calculator.mOptionList);
        }
        InsuranceCellView cellView = viewObject.view;
        if (cellView == null) {
            return;
        }
        cellView.setData(data);

        //获取结束——移除该条目
        mViewStack.remove(id);
        // The id entry is removed and ExemptResetEvent is posted only after the cell is updated. A
        // null cell returns earlier and leaves the entry in place.
        EventBus.getDefault().post(new ExemptResetEvent());
    }
    //endregion

    //region 在Web加载完成后，拿取JS结果；
    @Override
    public void onJsLoadSuccess(int id, final String tag) {
        // The id and tag reported by the page must match a stored web object. Otherwise the task
        // ends without any computing.
        WebViewStack.WebViewObject webViewObject = mWebViewStack.get(id, tag);
        if (webViewObject == null) {
            //验证失败
            recycleTask();
        } else {
            //交给Handler执行JS计算
            Message msg = new Message();
            msg.what = 1;
            msg.obj = webViewObject.callback;
            // Posting to mMoveDataHandler moves the work onto its Looper thread before any WebView
            // call is made.
            mMoveDataHandler.sendMessage(msg);
        }
    }
    private void calculatePremiumByJs (WebViewCallback webViewCallback) {
        if (webViewCallback == null) {
            recycleTask();
        } else {
            webViewCallback.addJsInterface("getCalculatorData()", s->{
                LogUtils.i("++++Js-return： " + s);
                // null, an empty string or the text "null" counts as no result. Either way, the
                // WebView entry is removed and the task ends.
                if (s == null || "".equals(s) || "null".equals(s)) {
                    mWebViewStack.remove(webViewCallback.getId(), webViewCallback.getTag());
                    recycleTask();
                    return;
                }
                InsuranceCalculator calculator = parseCalculator(s);
                parseJsResult(webViewCallback.getId(), calculator);
                mWebViewStack.remove(webViewCallback.getId(), webViewCallback.getTag());
                recycleTask();
            });
        }
    }
    //endregion

    /**
     * 销毁：
     */
    public void destroyView () {
        // Clears the loaded WebViews, the pending view entries and the queued tasks.
        mWebViewStack.clearAll();
        if (mViewStack != null) mViewStack.clearAll();
        clearTasks();
    }

    @Override
    public void start(ExemptTask task) {
        // A null task completes everything with true, true. Otherwise the progress indicator is
        // shown before the row is recomputed.
        if (task != null) {
            showProgress();
            updateExemptionView(task.cellView, task.applicant, task.insured);
        } else {
            completeAllTask(true, true);

        }
    }
}
