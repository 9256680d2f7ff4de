/*
 * A BenefitSection whose name is its title: getName and setName only read and write that title.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import com.calvivik.table.scroll.BenefitSection;

/**
 * 利益表中按年龄段折叠的一节（即 BenefitSection，名称为其标题）
 */
class Section extends BenefitSection {

    String getName() {
        return getTitle();
    }

    void setName(String name) {
        setTitle(name);
    }
}
