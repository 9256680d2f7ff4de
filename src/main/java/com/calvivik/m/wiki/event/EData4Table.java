/*
 * Event that bundles a list of AreaChartConfig entries with one IndemnifyConfig; the constructor
 * stores both references exactly as passed in.
 */
package com.calvivik.m.wiki.event;

import com.calvivik.graph.indemnify.IndemnifyConfig;
import com.calvivik.m.wiki.bean.AreaChartConfig;

import java.util.List;

public class EData4Table {

    public List<AreaChartConfig> configs;
    public IndemnifyConfig indemnifyConfig;

    public EData4Table(List<AreaChartConfig> configs, IndemnifyConfig indemnifyConfig) {
        this.configs = configs;
        this.indemnifyConfig = indemnifyConfig;
    }
}
