/*
 * Builds the JSON request bodies for previewing, sharing and notifying about products and posts
 * them to a SOAP web service. Each payload is an object with a ServiceName and a Parameters array
 * of name/value pairs, and most values are nested JSON already turned into strings. The AgentInfo
 * pair comes from the current licensed user. The share payload also reads customer details and the
 * first customer note with its recordings from local storage through the stored Context.
 * sendRequest wraps a finished payload in a strJson field and returns the raw response.
 */
package com.calvivik.m.wiki.service;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductShareServiceImp implements ProductShareService {
    /**
     * Needed only by buildMessages to open CustomerData.
     */
    Context context;

    public ProductShareServiceImp(Context context){
        this.context = context;
    }

    @Override
    public String buildPreviewPayload(String insureName, String products) {
        JSONObject json = new JSONObject();
        try {
            json.put("ServiceName", "PreviewProduct");
            JSONArray jsonArray = new JSONArray();
            JSONObject para_1 = new JSONObject();
            para_1.put("name", "AgentInfo");
            para_1.put("value", buildAgentInfo());
            // Pairs are put at explicit indexes so the server always sees agent at 0, insure info
            // at 1 and products at 2.
            jsonArray.put(0, para_1);

            JSONObject insureInfo = new JSONObject();
            insureInfo.put("InsureName", insureName);

            JSONObject para_2 = new JSONObject();
            para_2.put("name", "InsureInfo");
            // The value is stored as the string {"InsureName":...}, not as a nested object.
            para_2.put("value", insureInfo.toString());
            jsonArray.put(1, para_2);

            JSONObject para_3 = new JSONObject();
            para_3.put("name", "Products");
            // products is passed through unchanged as a string, so JSON text given here appears
            // quoted inside the payload.
            para_3.put("value", products);
            jsonArray.put(2, para_3);

            json.put("Parameters", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public String buildSharePayload(String products, Customer customer, Proposal proposal){
        JSONObject json = new JSONObject();
        try {
            json.put("ServiceName", "ShareProduct");
            JSONArray jsonArray = new JSONArray();
            JSONObject para_1 = new JSONObject();
            para_1.put("name", "AgentInfo");
            para_1.put("value", buildAgentInfo());
            jsonArray.put(0, para_1);

            JSONObject para_2 = new JSONObject();
            para_2.put("name", "PushInfo");
            para_2.put("value", buildPushInfo(customer));
            jsonArray.put(1, para_2);

            JSONObject para_3 = new JSONObject();
            para_3.put("name", "Products");
            para_3.put("value", products);
            jsonArray.put(2, para_3);

            JSONObject para_4 = new JSONObject();
            para_4.put("name", "Message");
            // The proposal's PUuid is used as the key for the note lookup, and its server id is
            // used as the folder of the recording URLs.
            para_4.put("value", buildMessages(proposal.getPUuid(), proposal.getServerProposalID()));
            jsonArray.put(3, para_4);

            json.put("Parameters", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns a JSON array text of messages: an optional text entry of type 1 followed by one type
     * 2 entry for each uploaded recording. Returns "[]" when no notes exist. Any exception is
     * printed, and the entries added before it are kept.
     */
    public String buildMessages(String customerUuid, String serverId) {

        JSONArray jsonArray = new JSONArray();

        try {
            CustomerData CustomerData = new CustomerData(this.context);
            List<EntityCustomerNote> notes = CustomerData.getListOfNoteByCustomerUuid(customerUuid);
            if (notes != null && notes.size() > 0) {
                EntityCustomerNote entityCustomerNote;
                String customerNoteUuid;
                AppContext.getUserUuid();
                // Only the first note in the list is used.
                entityCustomerNote = notes.get(0);
                customerNoteUuid = entityCustomerNote.uuid;

                EntityCustomerNote _entityCustomerNote = CustomerData.getNoteByUuid(customerNoteUuid);
                if (null != _entityCustomerNote){
                    if (null != _entityCustomerNote && !TextUtils.isEmpty(_entityCustomerNote.description)) {
                        JSONObject j = new JSONObject();
                        j.put("MsgType", "1");
                        j.put("Content", _entityCustomerNote.description);
                        j.put("Duration", "0");
                        jsonArray.put(j);
                    }
                }


                List<BeanCustomerTape> customerTapes = RecordManager.getInstance().queryTapes(customerNoteUuid);
                int tapeSize = customerTapes.size();
                for (int i = 0; i < tapeSize; i++) {
                    BeanCustomerTape beanCustomerTape = customerTapes.get(i);
                    // Recordings without a server id are skipped, so only entries that have one
                    // become type 2 messages.
                    if (!TextUtils.isEmpty(beanCustomerTape.getServerId())) {
                        // The URL is the fixed base, then serverId, then a separator, then the
                        // file name from the local path. For example, serverId "p7" and a file
                        // path ending in "/a.amr" give base + "p7/a.amr" on Android, where the
                        // separator is "/".
                        String url = "http://files.example/proposal/"+ serverId + File.separator + FileUtils.getFileName(beanCustomerTape.getFilePath());
                        JSONObject j = new JSONObject();
                        j.put("MsgType", "2");
                        j.put("Content", url);
                        // The duration is turned into a string, for example 12 becomes "12",
                        // matching the "0" used for text entries.
                        j.put("Duration", "" + beanCustomerTape.getTapeDuration());
                        jsonArray.put(j);

                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonArray.toString();


    }


    @Override
    public String buildNoticePayload(String name, String productId, String title, String description, String url){
        JSONObject json = new JSONObject();
        try {
            json.put("ServiceName", "NoticeProduct");
            JSONArray jsonArray = new JSONArray();

            JSONObject para_1 = new JSONObject();
            para_1.put("name", "AgentInfo");
            para_1.put("value", buildAgentInfo());
            jsonArray.put(0, para_1);

            JSONObject pushParam = new JSONObject();
            pushParam.put("Name", name);

            JSONObject para_2 = new JSONObject();
            para_2.put("name", "PushInfo");
            para_2.put("value", pushParam.toString());
            jsonArray.put(1, para_2);

            JSONObject products = new JSONObject();
            products.put("ProductID", productId);
            // Description is always sent empty.
            products.put("Description", "");


            JSONObject para_3 = new JSONObject();
            para_3.put("name", "Products");
            para_3.put("value", products.toString());
            jsonArray.put(2, para_3);

            JSONArray noticeinfo = new JSONArray();
            // NoticeInfo is the array text [title, description], and position matters.
            noticeinfo.put(0, title);
            noticeinfo.put(1, description);
            JSONObject para_4 = new JSONObject();
            para_4.put("name", "NoticeInfo");
            para_4.put("value", noticeinfo.toString());
            jsonArray.put(3, para_4);

            JSONObject para_5 = new JSONObject();
            para_5.put("name", "PushURL");
            para_5.put("value", url);
            jsonArray.put(4, para_5);

            json.put("Parameters", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns the customer's id, name, age, sex, name prefix, phone and email as JSON text. Keys
     * whose getter returns null are left out, because org.json removes a key when put is given
     * null.
     */
    public String buildPushInfo(Customer c) throws JSONException{
        JSONObject json = new JSONObject();
        json.put("AndroidAccountID", c.getUuid());
        json.put("Name", c.getName());
        json.put("Age", c.getAge());
        json.put("Sex", c.getSex());
        json.put("Prefixes", c.getNamePrefix());
        json.put("Phone", c.getCellPhone());
        json.put("Email", c.getEmail());
        return json.toString();
    }

    /**
     * Reads the current user on every call. If getCurrentUser() returns null, the resulting
     * NullPointerException is not caught by the payload builders.
     */
    public String buildAgentInfo() throws JSONException {
        JSONObject json = new JSONObject();
        UserLicenceInfo currentUser = UserLicenceInfo.getCurrentUser();
        json.put("AgentID", currentUser.getIdentity());
        json.put("AgentName", currentUser.getUserName());
        return json.toString();
    }

    @Override
    public String buildProductJson(String pid, String id, String name, String pptId, JSONObject insured, JSONArray features) throws JSONException{
        JSONObject json = new JSONObject();
        json.put("ProductID", pid);
        json.put("LocalProductID", id);
        json.put("ProductName", name);
        json.put("Index", pptId);
        json.put("Description", "");
        json.put("Insured", insured);
        json.put("FeatureDatas", features);
        return json.toString();
    }

    @Override
    public JSONObject buildInsuredJson(String name, String sex, String age, String birthday, String profession, String relation) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Name", name);
        json.put("Sex", sex);
        json.put("Age", age);
        json.put("Birthday", birthday);
        json.put("ProfessionID", profession);
        json.put("Relation", relation);
        return json;
    }

    @Override
    public String sendRequest(String params) throws EBTSoapHeaderException, IOException, Exception {
        Map<String, String> request = new HashMap<String , String>();
        request.put("strJson", params);
        AppLog.debug("params is " + params);

        String url = "https://service.example:8087/NetServer.asmx?wsdl";

        String respJson = WebServiceRequestHelper.sendRequestByNoAccount(request, url, "http://soap.example/RequestDeviceServiceWithLogInfo" , "RequestDeviceServiceWithLogInfo", "http://soap.example/");
        AppLog.debug("resp is " + respJson);
        return respJson;
    }
}
