/*
 * Serializable holder for an agent's card: text fields for the person and company, a share link,
 * and two lists of attachments of type CardHonour and CardService. Every field starts null until
 * it is set. Six fields have a getter and setter pair, while the share link and both lists have
 * getters only.
 */
package com.calvivik.m.users.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The agent's card (user/myCard/get): name, post, company, phone, portrait, introduction, share
 * link, honours and services.
 */
public class CardData implements Serializable {
    private String userName;
    private String post;
    private String companyName;
    private String phone;
    private String portraitAddress;
    private String introduction;
    private String shareUrl;
    private List<CardHonour> honour;
    private List<CardService> service;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortraitAddress() {
        return portraitAddress;
    }

    public void setPortraitAddress(String portraitAddress) {
        this.portraitAddress = portraitAddress;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * No setter exists for this field or for the two lists below, so this class's methods can only
     * read them.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns the list object the bean holds, so changes made to it show up in the card.
     */
    public List<CardHonour> getHonour() {
        return honour;
    }

    public List<CardService> getService() {
        return service;
    }
}
