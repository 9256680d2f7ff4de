/*
 * Detailed customer row with uuid, name, portrait path, a Weixin-origin flag, score, news count,
 * last active time and an integer type. The static block fills TYPES once with the three type
 * codes 0, 1 and 2. type carries the DataAnnotationExcept annotation and defaults to TYPE_NEW.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.customer.interfaces.CustomerIdentity;
import com.calvivik.m.data.DataAnnotationExcept;

import java.io.Serializable;
import java.util.HashSet;

public class CustomerModelDetail implements CustomerIdentity, Serializable {

    public static final HashSet<Integer> TYPES;
    public static final int TYPE_NEW = 0;
    public static final int TYPE_PROPOSAL = 1;
    public static final int TYPE_INTOUCH = 2;

    static {
        TYPES = new HashSet<>();
        TYPES.add(TYPE_NEW);
        TYPES.add(TYPE_PROPOSAL);
        TYPES.add(TYPE_INTOUCH);
    }


    public CustomerModelDetail() {
    }

    /**
     * Sets every field from the arguments. Boxed arguments may be null and are stored as given.
     */
    public CustomerModelDetail(String customerUuid, String name, String portraitPath, Boolean isFromWeixin, Integer score, Integer newsNumber, Long lastActiveTime, int type) {
        this.customerUuid = customerUuid;
        this.name = name;
        this.portraitPath = portraitPath;
        this.isFromWeixin = isFromWeixin;
        this.score = score;
        this.newsNumber = newsNumber;
        this.lastActiveTime = lastActiveTime;
        this.type = type;
    }

    public String customerUuid;


    public String name;
    public Boolean isFromWeixin;

    public String portraitPath;
    public Integer score;
    public Integer newsNumber;
    public Long lastActiveTime;//信息最新活跃时间
    /**
     * This is a primitive int, so after the no-argument constructor it holds TYPE_NEW (0), while
     * the boxed fields start null.
     */
    @DataAnnotationExcept
    public int type = TYPE_NEW;

    @Override
    public String getCustomerUuid() {
        return customerUuid;
    }

}
