/*
 * Keeps the signed-in agent's id, access token, keys, and company and card records, and answers
 * whether someone is logged in and whether the agent works through a company. One instance is
 * updated in place: set copies a newer answer into it and clearUserInfo resets it, so every holder
 * of the reference sees current values. equals and hashCode look only at the agent id,
 * authentication status and company.
 */
package com.calvivik.m.data.bean;

import android.databinding.BaseObservable;
import android.text.TextUtils;

/**
 * The signed-in agent as the server returns it (user/login, /user/userInfo/get) and as
 * UserInfoStore keeps it. Observable: the home page's binding (FragmentDynamicBindingImpl) watches it.
 */
public class UserInfo extends BaseObservable {
    /**
     * Zero stands for no agent: clearUserInfo writes it, and isLogined rejects it.
     */
    private int userId;
    private String userName;
    private String password;
    private String userPublicKey;
    private String userPrivateKey;
    private String accessToken;
    private String phone;
    /**
     * Has a getter but no setter; inside this class it changes only through set, which copies it,
     * and clearUserInfo, which sets it to null rather than to an empty string.
     */
    private String bindType;
    /**
     * 1: the agent's company authentication is valid.
     */
    private int validateStatus;
    private CompanyInfo companyInfo;
    private CardInfo cardInfo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIdentity() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPublicKey() {
        return userPublicKey;
    }

    public void setUserPublicKey(String userPublicKey) {
        this.userPublicKey = userPublicKey;
    }

    public String getUserPrivateKey() {
        return userPrivateKey;
    }

    public void setUserPrivateKey(String userPrivateKey) {
        this.userPrivateKey = userPrivateKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindType() {
        return bindType;
    }

    public int getValidateStatus() {
        return validateStatus;
    }

    public void setValidateStatus(int validateStatus) {
        this.validateStatus = validateStatus;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public boolean isLogined() {
        // Both parts are needed: id 12 with a null or empty token gives false, as does a token
        // with id 0; TextUtils.isEmpty covers both null and "".
        return userId != 0 && !TextUtils.isEmpty(accessToken);
    }

    /**
     * The agent works in company mode: the company authentication is valid and the company known.
     */
    public boolean isRegisterCompany() {
        // validateStatus 1 with companyInfo still null gives false, so a caller can read
        // getCompanyInfo after a true answer without a null check.
        return validateStatus == 1 && companyInfo != null;
    }

    /**
     * Takes over all of another UserInfo's values, so that every holder of this instance sees them;
     * an answer without the card keeps the one held for the same agent.
     */
    public void set(UserInfo other) {
        // Must run before userId is overwritten, because it compares the old id with the new one.
        // If this holds agent 7 with a card, another answer for agent 7 without a card keeps it;
        // an answer for agent 8 without a card clears it, so one agent's card does not stay with
        // another. other must not be null, since its fields are read directly.
        if (other.cardInfo != null || other.userId != userId) {
            cardInfo = other.cardInfo;
        }
        userId = other.userId;
        userName = other.userName;
        password = other.password;
        userPublicKey = other.userPublicKey;
        userPrivateKey = other.userPrivateKey;
        accessToken = other.accessToken;
        phone = other.phone;
        bindType = other.bindType;
        validateStatus = other.validateStatus;
        // Copies the reference, so this instance and other share one CompanyInfo object
        // afterwards.
        companyInfo = other.companyInfo;
    }

    public void clearUserInfo() {
        // Strings become empty rather than null, while bindType, companyInfo and cardInfo become
        // null; isLogined is false afterwards.
        userId = 0;
        userName = "";
        password = "";
        userPublicKey = "";
        userPrivateKey = "";
        accessToken = "";
        phone = "";
        bindType = null;
        validateStatus = 0;
        companyInfo = null;
        cardInfo = null;
    }

    /**
     * Same agent with the same authentication state and company.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;
        UserInfo other = (UserInfo) o;
        // Two nulls count as equal companies; name, token, keys, phone and cardInfo take no part,
        // so records differing only in those compare equal.
        return userId == other.userId && validateStatus == other.validateStatus
                && (companyInfo == null ? other.companyInfo == null : companyInfo.equals(other.companyInfo));
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal records get equal hashes; userId 5
        // with validateStatus 1 gives 5 * 31 + 1 = 156, and large ids wrap in int arithmetic.
        return userId * 31 + validateStatus;
    }

    public static class CompanyInfo {
        private int companyID;
        private String companyName;
        private String logoUrl;
        private String miniLogoUrl;
        private int category;
        private String nameForZyj;

        public int getCompanyID() {
            return companyID;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getMiniLogoUrl() {
            return miniLogoUrl;
        }

        public void setMiniLogoUrl(String miniLogoUrl) {
            this.miniLogoUrl = miniLogoUrl;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getNameForZyj() {
            return nameForZyj;
        }

        public void setNameForZyj(String nameForZyj) {
            this.nameForZyj = nameForZyj;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CompanyInfo)) return false;
            CompanyInfo other = (CompanyInfo) o;
            // TextUtils.equals treats two null strings as equal, so a company with no logo matches
            // another with no logo.
            return companyID == other.companyID && category == other.category
                    && TextUtils.equals(companyName, other.companyName)
                    && TextUtils.equals(nameForZyj, other.nameForZyj)
                    && TextUtils.equals(logoUrl, other.logoUrl)
                    && TextUtils.equals(miniLogoUrl, other.miniLogoUrl);
        }

        @Override
        public int hashCode() {
            // companyID alone is enough because equals requires equal companyID, which keeps equal
            // companies on equal hashes.
            return companyID;
        }
    }
}
