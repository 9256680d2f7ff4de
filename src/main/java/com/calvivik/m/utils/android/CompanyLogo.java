package com.calvivik.m.utils.android;

/**
 * 要下载 Logo 的保险公司：品牌 ID 与 Logo 地址
 */
public class CompanyLogo {
    public String GM;
    public String Logo;
}
