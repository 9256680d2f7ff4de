/*
 * Subclasses supply getDisplayName, the single text a list row shows for them.
 */
package com.calvivik.m.proposal_v2.base;

/**
 * 列表中可显示为一行文字的数据
 */
public abstract class StringExtractBase {

    public abstract String getDisplayName();
}
