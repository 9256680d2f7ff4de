/*
 * Shares a proposal or product by returning its share links through an Android Handler, taken from
 * a cached history row when one exists and otherwise from a server call. shareProposal looks up
 * the newest ProposalHistory for the proposal and customer. If that row holds both links, a JSON
 * result is built from it. Otherwise requestShareLink sends a name/value JSON request through
 * ProductShareServiceImp, reformats the reply and inserts a new history row. Every outcome reaches
 * the caller only as a Handler message, with what 1 for success or 0 for failure and a string in
 * obj.
 */
package com.calvivik.m.proposal.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.dao.ProposalHistoryDao;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.enumlist.proposal.EnumProposalOptionHistoryType;
import com.calvivik.m.wiki.service.ProductShareServiceImp;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProposalShareUtil {
    /**
     * 查询数据库中分享记录
     */
    private static ProposalHistory queryProposalHistory(Context context, Proposal proposal, Customer customer) {
        ProposalHistory history = null;
        // Both the proposal uuid and the customer uuid must be non-empty, so a share with no
        // customer always gets null here and goes to the server.
        if (proposal != null && !TextUtils.isEmpty(proposal.getPUuid())
                && customer != null && !TextUtils.isEmpty(customer.getCustomerUuid())) {
            // Requires the application object to be an AppContext, otherwise this cast throws
            // ClassCastException.
            ProposalHistoryDao proposalHistoryDao = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalHistoryDao();
            QueryBuilder<ProposalHistory> prHistoryQueryBuilder = proposalHistoryDao.queryBuilder();
            prHistoryQueryBuilder.where(ProposalHistoryDao.Properties.ProposalUuid.eq(proposal.getPUuid()));
            prHistoryQueryBuilder.where(ProposalHistoryDao.Properties.PushCustomerUuid.eq(customer.getCustomerUuid()));
            // A share after one without links adds a row, so the newest row is the one taken.
            history = prHistoryQueryBuilder.orderDesc(ProposalHistoryDao.Properties.Id).limit(1).unique();
        }

        return history;
    }

    /**
     * 判断是否存在分享链接
     */
    private static boolean hasShareLinks(ProposalHistory history) {
        boolean result = false;
        if (history != null) {
            String pushUrl = history.getPushUrl();
            String pushWeiXinUrl = history.getPushWeiXinUrl();
            // Both the plain link and the WeiXin link must be non-empty; a row holding only one of
            // them counts as having no links and leads to a new request.
            result = !TextUtils.isEmpty(pushUrl) && !TextUtils.isEmpty(pushWeiXinUrl);
        }
        return result;
    }

    /**
     * 存储分享记录
     */
    private static void saveProposalHistory(Context context, ProposalHistory history) {
        if (history != null) {
            ProposalHistoryDao proposalHistoryDao = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalHistoryDao();
            // Always inserts rather than updates, so repeated shares of the same proposal and
            // customer accumulate rows.
            proposalHistoryDao.insert(history);
        }
    }

    /**
     * 构建存储的model
     */
    private static ProposalHistory buildProposalHistory(String response, Proposal proposal, Customer customer) {
        // A null proposal or customer only leaves those fields unset; the creation time and the
        // SHARE type are always set.
        ProposalHistory proposalHistory = new ProposalHistory();
        if (proposal != null) {
            proposalHistory.setUserId("" + proposal.getAgentUuId());
            proposalHistory.setProposalUuid(proposal.getPUuid());
        }
        if (customer != null) {
            proposalHistory.setPushCustomerName(customer.getName());
            proposalHistory.setPushCustomerUuid(customer.getCustomerUuid());
        }
        proposalHistory.setCreateTime(new Date());
        proposalHistory.setType(EnumProposalOptionHistoryType.SHARE.getCode());

        // optString gives an empty string for a missing key, so a reply without Link or WeiXinLink
        // stores empty URLs, which hasShareLinks later treats as no cache. A reply that is not
        // valid JSON is only logged, and the row is still returned without a server ID or links.
        if (response != null && !"".equals(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String serverId = jsonObject.optString("ServerID");
                String link = jsonObject.optString("Link");
                String weiXinLink = jsonObject.optString("WeiXinLink");
                proposalHistory.setServerId(serverId);
                proposalHistory.setPushUrl(link);
                proposalHistory.setPushWeiXinUrl(weiXinLink);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return proposalHistory;
    }

    /**
     * 获取分享链接
     */
    private static void requestShareLink(Context context, Proposal proposal, Customer customer, boolean isProposal, Handler handler) {
        // With a null handler this method does nothing: no request is sent and no row is saved.
        if (handler != null) {
            try {
                ProductShareServiceImp shareService = new ProductShareServiceImp(context);
                // The request runs in the calling thread: the JSON from buildShareRequest goes to
                // sendRequest, and the raw reply string comes back.
                String response = shareService.sendRequest(buildShareRequest(context, customer, proposal, isProposal));
                if (response != null && !"".equals(response)) {
                    // The success message is posted before the row is inserted, and its obj is
                    // null if the reply is not a JSON object. Because the insert sits inside the
                    // try, an exception while saving sends a second, failure message after the
                    // success one.
                    sendShareResult(handler, parseShareResult(response, isProposal), true);

                    // 保存分享链接
                    saveProposalHistory(context, buildProposalHistory(response, proposal, customer));
                } else {
                    sendShareResult(handler, "服务器响应失败", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = "程序异常";
                sendShareResult(handler, errorMsg, false);
            }
        }
    }

    /**
     * 构造分享方案时的请求内容
     */
    private static String buildShareRequest(Context context, Customer customer, Proposal proposal, boolean isProposal) {
        // Produces {"ServiceName": ..., "Parameters": [seven {name, value} objects at indexes 0 to
        // 6]}, where AgentInfo and PushInfo are themselves JSON serialized into string values.
        JSONObject jsonObject = new JSONObject();
        JSONArray parameters = null;
        try {
            jsonObject.put("ServiceName", "GetShareLinkForDifPushAccount");
            parameters = new JSONArray();
            parameters.put(0, buildNameValue("AgentInfo", buildAgentInfo(proposal == null ? "" : "" + proposal.getAgentUuId())));
            parameters.put(1, buildNameValue("PushInfo", buildPushInfo(customer)));
            parameters.put(2, buildNameValue("ServerID", proposal == null ? "" : proposal.getServerProposalID()));
            parameters.put(3, buildNameValue("ProposalName", proposal == null ? "" : proposal.getPName()));
            parameters.put(4, buildNameValue("Category", getShareCategory(isProposal)));
            // The message text comes from ProductShareServiceImp, built from the proposal's local
            // uuid and server proposal ID.
            parameters.put(5, buildNameValue("Message", new ProductShareServiceImp(context).buildMessages(proposal.getPUuid(), proposal.getServerProposalID())));
            parameters.put(6, buildNameValue("LocalProductID", proposal == null ? "" : proposal.getPUuid()));
            jsonObject.put("Parameters", parameters);
        } catch (JSONException e) {
            // A JSONException partway through leaves Parameters unset, so the returned string then
            // holds only ServiceName.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private static String getShareCategory(boolean isProposal) {
        return isProposal ? "proposal" : "product";
    }

    private static String buildAgentInfo(String agentId) throws JSONException {
        JSONObject agentInfo = new JSONObject();
        agentInfo.put("AgentID", TextUtils.isEmpty(agentId) ? "" : agentId);
        agentInfo.put("LiceVer", "");

        return agentInfo.toString();
    }

    private static String buildPushInfo(Customer customer) throws JSONException {
        JSONObject pushInfo = new JSONObject();
        // Every key is always sent; with a null customer each of the seven gets an empty string.
        pushInfo.put("AndroidAccountID", (customer == null || TextUtils.isEmpty(customer.getCustomerUuid()) ? "" : customer.getCustomerUuid()));
        pushInfo.put("Name", (customer == null || TextUtils.isEmpty(customer.getName()) ? "" : customer.getName()));
        pushInfo.put("Age", (customer == null || TextUtils.isEmpty("" + customer.getAge()) ? "" : customer.getAge()));
        pushInfo.put("Sex", (customer == null || TextUtils.isEmpty("" + customer.getSex()) ? "" : customer.getSex()));
        pushInfo.put("Prefixes", (customer == null || TextUtils.isEmpty(customer.getNamePrefix()) ? "" : customer.getNamePrefix()));
        pushInfo.put("Phone", (customer == null || TextUtils.isEmpty(customer.getCellPhone()) ? "" : customer.getCellPhone()));
        pushInfo.put("Email", (customer == null || TextUtils.isEmpty(customer.getEmail()) ? "" : customer.getEmail()));

        return pushInfo.toString();
    }

    /**
     * 生成并返回 键值对 的json格式
     */
    private static JSONObject buildNameValue(String name, String value) throws JSONException {
        JSONObject nameValue = new JSONObject();
        // Nulls become empty strings, so every parameter carries both a name key and a value key.
        nameValue.put("name", (name == null ? "" : name));
        nameValue.put("value", (value == null ? "" : value));

        return nameValue;
    }

    /**
     * 发送分享处理结果
     */
    private static void sendShareResult(Handler handler, String msg, boolean isSuccess) {
        // obtainMessage binds the message to this handler, so it is handled on that handler's
        // looper thread.
        Message message = handler.obtainMessage();
        if (isSuccess) {
            message.what = 1;
            message.obj = msg;
        } else {
            message.what = 0;
            message.obj = msg;
        }
        handler.sendMessage(message);
    }

    /**
     * 构造错误提示
     */
    private static String buildErrorResult(String error) {
        // Returns {"ErrorInfo": error} as a string, or null when error is empty or serialization
        // fails.
        String errorResult = null;
        if (!TextUtils.isEmpty(error)) {
            try {
                JSONObject result = new JSONObject();
                result.put("ErrorInfo", error);
                errorResult = result.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return errorResult;
    }

    /**
     * 查询数据库记录成功，构造返回信息
     */
    private static String buildHistoryResult(ProposalHistory proposalHistory, boolean isProposal) {
        try {
            if (proposalHistory != null) {
                JSONObject result = new JSONObject();
                // Result is fixed at 1 because a cached row is only used when both links exist.
                // The query does not filter by share type, so the same stored URLs are returned
                // under Proposal or Product keys depending on isProposal alone.
                result.put("Result", 1);
                if (isProposal) {
                    result.put("ProposalLink", proposalHistory.getPushUrl());
                    result.put("ProposalWeiXinLink", proposalHistory.getPushWeiXinUrl());
                } else {
                    result.put("ProductLink", proposalHistory.getPushUrl());
                    result.put("ProductWeiXinLink", proposalHistory.getPushWeiXinUrl());
                }
                // Index carries the stored server ID, matching ServerID in a fresh server reply.
                result.put("Index", proposalHistory.getServerId());
                return result.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析分享的结果
     */
    private static String parseShareResult(String response, boolean isProposal) {
        String shareResult = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject tmpJsonObject = new JSONObject(response);
                // A fresh JSONObject is passed as the target, so the output holds only the
                // remapped keys and not the raw reply.
                shareResult = fillShareResult(tmpJsonObject, new JSONObject(), isProposal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return shareResult;
    }

    /**
     * 填充分享结果
     */
    private static String fillShareResult(JSONObject fromJson, JSONObject toJson, boolean isProposal) throws JSONException {
        String results = null;
        if (fromJson == null) {
            return results;
        }
        toJson = toJson != null ? toJson : new JSONObject();
        // opt returns null for a missing key, and put with a null value stores nothing, so absent
        // fields are left out. Example: the reply {"Result":1,"ServerID":"7","Link":"a"} with
        // isProposal true becomes {"Result":1,"Index":"7","ProposalLink":"a"}.
        toJson.put("Result", fromJson.opt("Result"));
        toJson.put("Index", fromJson.opt("ServerID"));
        if (isProposal) {
            toJson.put("ProposalLink", fromJson.opt("Link"));
            toJson.put("ProposalWeiXinLink", fromJson.opt("WeiXinLink"));
        } else {
            toJson.put("ProductLink", fromJson.opt("Link"));
            toJson.put("ProductWeiXinLink", fromJson.opt("WeiXinLink"));
        }
        // ErrorInfo is copied only when the reply has it, so receivers can test for the key.
        if (fromJson.has("ErrorInfo")) {
            toJson.put("ErrorInfo", fromJson.opt("ErrorInfo"));
        }
        results = toJson.toString();

        return results;
    }

    /**
     * 分享方案或产品，若数据库中存在该方案对应的客户的链接不为空则直接返回链接，若为空则请求服务器获取
     *
     * @param context       用来获取DaoSession（数据库存取）的context
     * @param customer      方案对应的客户信息，注：分享的方案可以是无对应客户的，此时传入null即可
     * @param proposal      分享的方案信息
     * @param isSharingProposal   是否为分享方案，若为否则为分享产品
     * @param handler       请求服务器或查询数据库完成后的结果返回handler
     */
    public static void shareProposal(Context context, Customer customer, Proposal proposal, boolean isSharingProposal, Handler handler) {
        // The handler must be non-null on the cached path, since sendShareResult calls
        // obtainMessage on it directly.
        ProposalHistory history = queryProposalHistory(context, proposal, customer);
        if (!hasShareLinks(history)) {
            requestShareLink(context, proposal, customer, isSharingProposal, handler);
        } else {
            sendShareResult(handler, buildHistoryResult(history, isSharingProposal), true);
            // buildHistoryResult runs a second time here only for the log line, rebuilding the
            // same JSON from the row.
            Log.i("ProposalShareUtil", "---->查询数据库成功，结果： " + buildHistoryResult(history, isSharingProposal));
        }
    }

}
