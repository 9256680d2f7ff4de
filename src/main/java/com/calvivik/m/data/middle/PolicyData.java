/*
 * Converts a product download record into a ProductVersionInfo, carrying over the company id, the
 * record id, and the local and server product and resource versions, each turned into its string
 * form.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.utils.android.ProductDownloadInfo;
import com.calvivik.m.utils.android.ProductVersionInfo;

import java.util.ArrayList;

public class PolicyData {
    
    public PolicyData() {
        
    }
    


    /**
     * Reads entity fields without a null check, so entity must not be null; a fresh
     * ProductVersionInfo is built on every call.
     */
    public ProductVersionInfo getProductVersion(ProductDownloadInfo entity) {
        ProductVersionInfo type = new ProductVersionInfo();
        String companyId = String.valueOf(entity.CompanyId);
        type.setCompanyId(companyId);
        // Concatenating with "" gives the same text as the String.valueOf calls used for the other
        // fields.
        type.setId(entity.Id+"");
        
        String localProductVersion = String.valueOf(entity.LocalProductVersion);
        type.setLocalProductVersion(localProductVersion);
        
        String productVersion = String.valueOf(entity.ProductVersion);
        type.setProductVersion(productVersion);
        
        String localResourceVersion = String.valueOf(entity.LocalResourceVersion);
        type.setLocalResourceVersion(localResourceVersion);
        
        String resourceVersion = String.valueOf(entity.ResourceVersion);
        type.setResourceVersion(resourceVersion);
        
        return type;
    }

    public ArrayList<ProductVersionInfo> getChangedProductVersionInfo() {
        ArrayList<ProductVersionInfo> productVersionList = null;

        return productVersionList;
    }
}
