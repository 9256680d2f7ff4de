/*
 * Fetches messages from remote web services on background threads and parses the JSON reply into
 * ProposalMessageModel lists. Each fetch reports back twice: first a MessageEvent on the default
 * EventBus, then a Message sent to the caller's Handler. fetchProposalHistory also stores new
 * messages as CustomerInteraction rows for the current user and marks linked local proposals.
 * getLocalMessages reads those rows back by category. parseMessages stamps each message with an
 * update time taken from its create time and a category of 6 or 8, the same codes getLocalMessages
 * selects by.
 */
package com.calvivik.m.Message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.InternetRequestService;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.dynamic.MessageEvent;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.android.WebServiceRequestHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageUtil {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3; // 保司处理方案
    public static final int TYPE_THIRTY = 30; // 理赔进度

    public static final int ID_COUNT = 100;

    public static final int ARG_HISTORY = 103;

    /**
     * These strings are sent as the PositionType request field.
     */
    public static final String INFO_TYPE_UP = "UP";
    public static final String INFO_TYPE_DOWN = "DOWN";

    public static void refreshDynamicMessages(String from, String toId, Context context, Handler handler) {
        // Requests up to ID_COUNT (100) entries from ID "0", with INFO_TYPE_UP as the position
        // type and TYPE_THREE ("3") as the info type; toId is sent as the UserId.
        MessageUtil.fetchProposalHistory(toId, "0", INFO_TYPE_UP, ID_COUNT + "", TYPE_THREE + "", handler);
    }


    /**
     * 获取服务端实时消息
     */
    public static void fetchEbtInfoList(final String agentID, final String companyId, final String fromID, final String positionType, final String idCount, final String infoType, final Handler handler) {
        // Each call starts a new thread that does the request and the parsing; results reach the
        // caller only through the EventBus event and then the Handler message.
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                HashMap<String, String> params = new HashMap();
                params.put("AgentID", agentID);
                params.put("CompanyId", companyId);
                params.put("FromID", fromID);
                params.put("PositionType", positionType);
                params.put("IDCount", idCount);
                params.put("InfoType", infoType);
                Map<String, String> request = InternetRequestService.buildRequestParams("GetEBTInfoList", params);

                List<ProposalMessageModel> messages = null;
                try {

                    String result = WebServiceRequestHelper.sendRequest(
                            request,
                            "http://ws.messages.example:8085/CASServer.asmx?wsdl",
                            "http://soap.example/RequestDeviceServiceWithLogInfo",
                            "RequestDeviceServiceWithLogInfo",
                            "http://soap.example/");

                    // If sendRequest throws, this line is skipped, so the handler still gets a
                    // message but with what and obj left at their defaults.
                    msg.what = 26;

                    // A null or empty reply leaves messages null and obj empty. Otherwise obj
                    // carries the raw reply and messages is what parseMessages returns, which is
                    // itself null for malformed JSON.
                    if (result != null&&result.length()!=0) {
                        msg.obj = result;
                        messages = parseMessages(result, infoType);
                    } else {
                        msg.obj = "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // infoType must be a decimal integer string. Otherwise Integer.valueOf throws
                    // inside finally, and neither the event nor the handler message is sent.
                    msg.arg1 = Integer.valueOf(infoType);
                    MessageEvent event = new MessageEvent();
                    event.setType(infoType);
                    // The data is null whenever the request failed, the reply was empty or parsing
                    // failed, so subscribers must accept a null list.
                    event.setData(messages);
                    EventBus.getDefault().post(event); // 发布事件
                }
                handler.sendMessage(msg);
            }
        }.start();
    }


    public static void fetchProposalHistory(final String agentID, final String fromID, final String positionType, final String idCount, final String infoType, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                ArrayList<ProposalMessageModel> messages = null;
                HashMap<String, String> params = new HashMap();
                params.put("UserId", agentID);
                params.put("FromID", fromID);
                params.put("PositionType", positionType);
                params.put("IDCount", idCount);
                params.put("InfoType", infoType);
                // FromType is fixed at "2". The agent ID goes under UserId, and unlike
                // fetchEbtInfoList no CompanyId is sent.
                params.put("FromType", "2");
                Map<String, String> request = InternetRequestService.buildRequestParams("GetProposalHistoryInfo", params);


                try {

                    String result = WebServiceRequestHelper.sendRequest(
                            request,
                            "http://ws.proposals.example:8087/NetServer.asmx?wsdl",
                            "http://soap.example/RequestDeviceServiceWithLogInfo",
                            "RequestDeviceServiceWithLogInfo",
                            "http://soap.example/");

                    msg.what = 26;

                    Log.i("JPush", "++++动态消息刷新请求返回： " + result);

                    if (result != null&&result.length()!=0) {
                        msg.obj = result;
                        // The cast holds because parseMessages builds an ArrayList or returns
                        // null.
                        messages = (ArrayList<ProposalMessageModel>) parseMessages(result, infoType);
                    } else {
                        msg.obj = "";
                    }

                } catch (Exception e) {
                    // failures are reported through the event and message below
                } finally {
                    msg.arg1 = Integer.valueOf(infoType);
                    // This event carries no type or data, so it only signals that the refresh
                    // ended, whether or not it succeeded.
                    MessageEvent event = new MessageEvent();
                    // saveMessages runs before either post, and the Customer post is sent only
                    // when at least one message was parsed.
                    if (messages != null && messages.size() > 0) {
                        saveMessages(messages);
                        EventBus.getDefault().post(new Customer());
                    }
                    EventBus.getDefault().post(event); // 发布事件
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Stores each message as a CustomerInteraction of the current user, keyed by the message ID as
     * uuid together with its category. Rows already present are skipped, so fetching the same page
     * again inserts nothing.
     */
    private static void saveMessages(ArrayList<ProposalMessageModel> messages) {
        int userId = AppContext.getCurrentUser().getIdentity();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(AppContext.getContext());
        // With an identity of 0 the whole batch is dropped: nothing is saved or marked.
        if (userId != 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
            for (ProposalMessageModel proposalMessageModel : messages) {
                // 当本地已保存此记录时（根据uuid与分类共同区分），跳出
                List<CustomerInteraction> customerInteractions = interactionUtil.query(interactionUtil.getTopicItemDao().queryBuilder()
                        .where(CustomerInteractionDao.Properties.Uuid.eq("" + proposalMessageModel.getID()), CustomerInteractionDao.Properties.Category.eq(proposalMessageModel.getCategory()))
                        .build());

                if (customerInteractions != null && customerInteractions.size() > 0) {
                    continue;
                }

                CustomerInteraction customerInteraction = new CustomerInteraction();
                customerInteraction.setUuid(proposalMessageModel.getID() + "");
                customerInteraction.setUserIdentity(userId + "");
                customerInteraction.setCategory(proposalMessageModel.getCategory());
                customerInteraction.setCustomerUuid(proposalMessageModel.getCustomerID());
                customerInteraction.setUpdateTime(proposalMessageModel.getUpdateTime());
                // The description keeps the model's full JSON, which getLocalMessages turns back
                // into a ProposalMessageModel with Gson.
                customerInteraction.setDescription(proposalMessageModel.toJson());

                interactionUtil.insertWithNoNotify(customerInteraction);

                // A non-empty local ID links the message to a stored proposal, which is marked
                // through ProposalProvider as a one-element uuid array; this happens only for rows
                // newly inserted in this call.
                if (!TextUtils.isEmpty(proposalMessageModel.getLocalID())) {
                    ProposalProvider provider = new ProposalProvider(AppContext.getContext());
                    String[] uuids = {proposalMessageModel.getLocalID()};
                    provider.markProposalsByUuids(uuids);
                }
            }
        }
    }


    // 获取本地保存的动态消息
    private static List<ProposalMessageModel> getLocalMessages(String positionType) {
        // Maps the position type to a stored category: "3" gives 6 and "30" gives 8, matching
        // parseMessages; any other value queries category 0. positionType must not be null.
        int category = 0;
        if (positionType.equals(Integer.toString(TYPE_THREE))) {
            // 保司界面（灌蓝界面）
            category = 6;
        } else if (positionType.equals(Integer.toString(TYPE_THIRTY))) {
            //理赔进度界面(灌蓝界面)
            category = 8;
        }

        // Returns null both for identity 0 and when no rows match, so a non-null result always
        // holds at least one message.
        int userId = AppContext.getCurrentUser().getIdentity();
        if (userId != 0) {

            InteractionUtil interactionUtil = InteractionUtil.getInstance(AppContext.getContext());
            List<CustomerInteraction> customerInteractionsDb = interactionUtil.query(interactionUtil.getTopicItemDao().queryBuilder()
                    .where(CustomerInteractionDao.Properties.UserIdentity.eq("" + userId), CustomerInteractionDao.Properties.Category.eq(category))
                    .build());

            List<ProposalMessageModel> messages = new ArrayList<>();
            if (customerInteractionsDb != null && customerInteractionsDb.size() > 0) {
                // 将数据数据库的interaction 转换messages

                Gson gs = new Gson();
                for (CustomerInteraction customerInteraction : customerInteractionsDb) {
                    ProposalMessageModel message = gs.fromJson(customerInteraction.getDescription(), ProposalMessageModel.class);
                    messages.add(message);
                }
                return messages;
            }
        }
        return null;
    }

    /**
     * 解析消息
     */
    public static List<ProposalMessageModel> parseMessages(String jsonData, String infoType) {
        // Expects a JSON object whose "Message" member is an array. Malformed JSON, a root that is
        // not an object, or a missing array makes the outer catch return null, so callers get null
        // rather than an empty list.
        ArrayList<ProposalMessageModel> messages = null;
        try {
            Gson gs = new Gson();
            messages = new ArrayList<>();
            ProposalMessageModel message = null;
            JsonArray pmArray = (new JsonParser()).parse(jsonData).getAsJsonObject().getAsJsonArray("Message");

            for (JsonElement jsonElement : pmArray) {
                message = gs.fromJson(jsonElement, ProposalMessageModel.class);
                // 取出返回的 createtime,进行处理 利用sdf进行转换
                try {
                    // The create time is first normalized by DateUtils.convertDateString, then
                    // parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone and stored as epoch
                    // milliseconds.
                    String sdfTime = DateUtils.convertDateString(message.getCreateTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = formatter.parse(sdfTime);
                    message.setUpdateTime(date.getTime());

                    // 分类
                    if (TextUtils.isEmpty(message.getResponseMessage())) {
                        message.setCategory(6);
                    } else {
                        message.setCategory(8);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // When the time cannot be converted, the update time becomes 0 and the
                    // category step is skipped. The category keeps whatever Gson read, which is 0
                    // if absent, and the message is still added.
                    message.setUpdateTime(0l);
                }
                messages.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

}
