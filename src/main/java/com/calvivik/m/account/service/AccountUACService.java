/*
 * Sends account requests to a UAC SOAP service. Each public method puts its arguments into a
 * string map under the field names the remote operation uses. It passes an operation name and that
 * map to the inherited buildRequestParams, then sends the result with this class's fixed endpoint
 * values through WebServiceRequestHelper.sendRequestByNoAccount and returns the response string
 * unparsed. All fields are final, so calls share no changing state and can come in any order.
 */
package com.calvivik.m.account.service;

import com.calvivik.m.account.InternetRequestService;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.android.WebServiceRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class AccountUACService extends InternetRequestService {

    /**
     * Every operation in this class uses the same endpoint, SOAP action and namespace. Operations
     * differ only by the name given to buildRequestParams.
     */
    private final String wsdlUrl = "https://uacserver.example:8086/UACService.asmx?wsdl";
    private final String soapAction = "http://www.uac-namespace.example/RequestSecretDeviceService";
    private final String serviceName = "RequestSecretDeviceService";
    private final String namespace = "http://www.uac-namespace.example/";

    public AccountUACService() {

    }

    public String validateUserName(String userName) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("UserName", userName);

        Map<String, String> params = this.buildRequestParams("validateUserName", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }

    @Deprecated
    public String registerUser(String userName, String password) throws ConnectTimeoutException, EBTSoapHeaderException, Exception {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("UserName", userName);
        properties.put("PassWord", password);

        // Keys are sent exactly as spelled, so "PassWord" here differs in case from the "Password"
        // key that CASService sends.
        Map<String, String> params = this.buildRequestParams("Registe", properties);
        String result = WebServiceRequestHelper.sendRequestByNoAccount(params, wsdlUrl, soapAction, serviceName, namespace);
        return result;
    }
}
