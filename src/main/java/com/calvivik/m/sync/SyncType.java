/*
 * Names the kinds of sync action that runners are registered and dispatched under. User-facing
 * kinds carry a success and a failure message; internal steps carry empty strings.
 */
package com.calvivik.m.sync;

public enum SyncType
{
    SyncCustomerAll("客户同步成功", "客户同步失败"),

    /**
     下面的一些type表示数据库操作、网络请求、数据处理等内部操作。
     */
    HTTP_REQUEST("", ""),
    Db_Execute("", ""),
    Db_Query_Diff("", ""),
    Handle_DownLoad_Data("", ""),
    Handle_Local_Data("", ""),
    /** 附件上传 */
    Attachment_Upload("",""),
    /** 多文件上传 */
    Attachment_SyncUploadMultiply("",""),
    /** 附件下载 */
    Attachment_Download("",""),


    SyncProduct("产品库同步成功","产品库同步失败" ),

    Get_Server_Product_Version("",""),
    Get_Version_Detail("","");



    private String succeedMessage = "";
    private String errorMessage = "";

    SyncType(String succeedMessage, String errorMessage){
        this.succeedMessage = succeedMessage;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The setters change the shared enum constant, so a new message applies everywhere for the
     * rest of the process.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSucceedMessage() {
        return succeedMessage;
    }

    public void setSucceedMessage(String succeedMessage) {
        this.succeedMessage = succeedMessage;
    }
}
