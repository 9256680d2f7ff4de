/*
 * Pairs a brand id with a product category id; two pairs are equal when both ids match.
 */
package com.calvivik.m.data.provider;

class BrandProductCategory {
    public int BrandID;
    public int ProductCategoryID;
    public BrandProductCategory(int brandID,int productCategoryId){
        BrandID = brandID;
        ProductCategoryID = productCategoryId;
    }
    /**
     * Returns false for null or for any object that is not a BrandProductCategory; otherwise it
     * compares ProductCategoryID, then BrandID.
     */
    @Override
    public boolean equals(Object o) {
        if(null == o){
            return false;
        }else if(o instanceof BrandProductCategory){
            return ((BrandProductCategory) o).ProductCategoryID == ProductCategoryID &&
                    ((BrandProductCategory) o).BrandID == BrandID;
        }else {
            return false;
        }

    }
}
