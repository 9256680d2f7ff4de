package com.calvivik.m.data.entity;

import com.calvivik.m.commons.model.data.BaseDataResult;

import java.util.List;

/**
 * A page of products (the followed products).
 */
public class ProductsResult extends BaseDataResult<List<NewProductInfo>> {
}
