/*
 * Shows favourite products for one company, building a new ItemViewFavProduct on every getView
 * call rather than reusing convertView. Each product is linked to the current company, and a
 * company header appears on the first row and wherever the company name differs from the row
 * above. Thumbnails are loaded through Universal Image Loader.
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.view.ItemViewFavProduct;
import com.calvivik.m.wiki.adapter.EbtBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterFavorProduct extends EbtBaseAdapter<ProductInfo> {
    private int mode = 1;
    public AdapterFavorProduct(Context context, CompanyInfo currentCompany, List<ProductInfo> list) {
        super(context, list);
        this.currentCompany = currentCompany;
    }

    private CompanyInfo currentCompany;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewFavProduct itemView = new ItemViewFavProduct(context,0);
        ProductInfo product = list.get(position);
        // Changes the ProductInfo object held in the list, and does so on every bind.
        product.setCompanyInfo(currentCompany);
        // 公司名与上一项不同时显示标题
        boolean showTitle = false;
        // A null companyName at position 1 or later always shows the header. With names X, X, Y,
        // rows 0 and 2 get headers and row 1 does not.
        if (position >= 1 && (product.companyName==null?true: !product.companyName.equals(list.get(position - 1).companyName))) {
            showTitle = true;
        } else if (position == 0) {
            showTitle = true;
        } else {
            showTitle = false;
        }
        itemView.setProductInfo(product,mode,false,showTitle);
        String url = list.get(position).Thumbnail;
        ImageLoader.getInstance().displayImage(url, ((ItemViewFavProduct)itemView).getThumbnailHolder());
        // selectedIndex comes from ListDataAdapter; only that single row is drawn as selected.
        if (position == selectedIndex) {
            itemView.setSelected(true);
        } else{
            itemView.setSelected(false);
        }
        return itemView;
    }
}
