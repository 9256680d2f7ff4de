/*
 * Share parameters with image addresses: a tag, its parameters, the images and a callback, held in
 * public fields that also have getters and setters.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.io.Serializable;

public class ShareParmsWithImages implements Serializable {
    public String cbTag;
    public String cbParams;
    public String[] imgsArr;
    public String callback;

    public String getCbTag() {
        return cbTag;
    }

    public void setCbTag(String cbTag) {
        this.cbTag = cbTag;
    }

    public String getCbParams() {
        return cbParams;
    }

    public void setCbParams(String cbParams) {
        this.cbParams = cbParams;
    }

    public String[] getImgsArr() {
        return imgsArr;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through here and in
     * getImgsArr.
     */
    public void setImgsArr(String[] imgsArr) {
        this.imgsArr = imgsArr;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
