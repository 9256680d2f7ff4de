package com.calvivik.m.data.entity;

/**
 * 描述：自定义数据单元，主要用于客户详情界面存储数据
 *
 * 将每一个类型的数据抽象为一个ACustomerInfoItemContent，如所有的备注为一个ACustomerInfoItemContent，所有的地址为一个ACustomerInfoItemContent，
 * 并用所有的ACustomerInfoItemContent组成ACustomerInfoItem，来存储一个相关联的内容
 */
public abstract class ACustomerInfoItemContent {
}
