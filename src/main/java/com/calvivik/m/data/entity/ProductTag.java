/*
 * Serializable bean for one product tag: id, name, image URL, foreground and background colours,
 * and start and end times. Each is held as an unparsed String behind a getter and setter.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field breaks reading instances serialized earlier.
 */
@SuppressWarnings("unused")
public class ProductTag implements Serializable{

  private String tagStartTime;
  private String productTagID;
  private String backColor;
  private String tagUrl;
  private String foreColor;
  private String tagEndTime;
  private String tagName;

  public String getTagStartTime() {
    return tagStartTime;
  }

  public void setTagStartTime(String tagStartTime) {
    this.tagStartTime = tagStartTime;
  }

  public String getProductTagID() {
    return productTagID;
  }

  public void setProductTagID(String productTagID) {
    this.productTagID = productTagID;
  }

  public String getBackColor() {
    return backColor;
  }

  public void setBackColor(String backColor) {
    this.backColor = backColor;
  }

  public String getTagUrl() {
    return tagUrl;
  }

  public void setTagUrl(String tagUrl) {
    this.tagUrl = tagUrl;
  }

  public String getForeColor() {
    return foreColor;
  }

  public void setForeColor(String foreColor) {
    this.foreColor = foreColor;
  }

  public String getTagEndTime() {
    return tagEndTime;
  }

  public void setTagEndTime(String tagEndTime) {
    this.tagEndTime = tagEndTime;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

}
