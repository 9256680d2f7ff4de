/*
 * Event carrying a chosen CompanyInfo and an int index as public fields set by the constructor.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.m.data.entity.CompanyInfo;

public class EChoosedCorp {

    public CompanyInfo company;
    public int index;

    public EChoosedCorp(CompanyInfo company, int index) {
        this.company = company;
        this.index = index;
    }
}
