/*
 * Renders one product in a list row: name, company title, description, category, a check box and,
 * for local products, an icon to the right of the name. A mode chosen at construction or through
 * setMode decides whether that icon can appear. The mode is read only inside setProductInfo, so a
 * mode change shows on the next setProductInfo call. Toggling the check box reports the product id
 * and new state through onFavoriteChanged, while setChecked changes the box without reporting.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.utils.UIHelper;

public class ItemViewFavProduct  extends FrameLayout implements View.OnClickListener  {
    /**
     * Of these modes, only MODE_NONE changes the outcome in the code shown: it never gets the
     * local icon.
     */
    public static final int MODE_NONE = -1;

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_FAVORITE = 1;

    public static final int MODE_LOCAL = 5;

    private ImageView thumbnailView;
    private TextView descriptionView;
    private TextView nameView;
    private TextView typeView;
    private TextView titleView;

    private ProductInfo product;

    private CheckBox selectBox;

    /**
     * Values outside the MODE_ constants behave like MODE_NONE: no status icon.
     */
    private int mode;

    private OnProductListener listener;
    AdapterListenerRefresh cancelFavoriteListener;

    public ItemViewFavProduct(Context context) {
        this(context, MODE_DEFAULT);
    }

    public ItemViewFavProduct(Context context, int mode) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_view_fav_product, this);
        //阻止子控件获得焦点
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        this.mode = mode;

        nameView = (TextView) findViewById(R.id.wiki_product_name);
        thumbnailView = (ImageView) findViewById(R.id.wiki_product_thumbnail);
        descriptionView = (TextView) findViewById(R.id.wiki_product_description);
        typeView = (TextView) findViewById(R.id.wiki_product_type);
        selectBox = (CheckBox) findViewById(R.id.wiki_product_select);
        titleView = (TextView)findViewById(R.id.txt_title);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setProductInfo(ProductInfo product, int what, boolean favorite, boolean hasOrder) {
        this.product = product;
        nameView.setText(product.Name);
        titleView.setText(product.companyName);
        // The company title shows only when hasOrder is true and what is 2; any other combination
        // hides it.
        titleView.setVisibility(hasOrder && what == 2? View.VISIBLE : View.GONE);
        descriptionView.setText(product.Description);
        typeView.setText(product.CategoryName);

        // Every branch hides the check box, so it is hidden after this call in all modes.
        switch (mode) {
            case MODE_FAVORITE:
                selectBox.setVisibility(GONE);
                break;
            case MODE_NONE:
                selectBox.setVisibility(GONE);
                break;
            case MODE_LOCAL:
                selectBox.setVisibility(GONE);
                break;
            default:
                selectBox.setVisibility(GONE);
                break;
        }

        // A null drawable clears any icon left from a previous product when the row is reused.
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getStatusDrawable(product),
                null);


        setupListener(product);
    }

    /**
     * Returns the local icon only when the product is local and the mode is MODE_FAVORITE,
     * MODE_DEFAULT or MODE_LOCAL; MODE_NONE and unknown modes get null.
     */
    private Drawable getStatusDrawable(ProductInfo product) {
        Drawable back = null;
        switch (mode) {
            case MODE_FAVORITE:
            case MODE_DEFAULT:
                if (product.IsLocal) {
                    back = getResources().getDrawable(R.drawable.wiki2_icon_local2);
                }
                break;
            case MODE_LOCAL:
                if (product.IsLocal) {
                    back = getResources().getDrawable(R.drawable.wiki2_icon_local2);
                }
                break;
            default:
                break;
        }
        return back;
    }

    public AdapterListenerRefresh getOnCancelFavoriteBtnClick() {
        return cancelFavoriteListener;
    }

    public void setOnCancelFavoriteBtnClick(AdapterListenerRefresh listener) {
        this.cancelFavoriteListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Restyles the name and description through UIHelper without calling super, so View's own
        // selection handling is bypassed.
        TextView[] array = {nameView, descriptionView};
        UIHelper.setSelectedStyle(selected, this, array);
    }

    public ImageView getThumbnailHolder() {
        return thumbnailView;
    }

    public int getProductId() {
        // Requires setProductInfo to have run first, because product is null before that.
        return product.Id;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.wiki_product_select:
                    break;
                case R.id.wiki_product_type:
                    break;
                case R.id.wiki_product_name:
                    break;
                case R.id.wiki_product_thumbnail:
                    break;
                case R.id.wiki_product_description:
                    break;
                default:
                    break;
            }
        }
    }

    private void setupListener(final ProductInfo product) {
        bindCheckListener();
    }

    public void setOnProductListener(OnProductListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否选中，但不触发onFavoriteChanged事件
     * @param checked
     */
    public void setChecked(boolean checked){
        //先置监听事件为空，避免setChecked触发onFavoriteChanged事件
        selectBox.setOnCheckedChangeListener(null);

        selectBox.setChecked(checked);
        //重新进行绑定
        bindCheckListener();
    }

    /**
     * The listener reads the product field when the box is toggled, not when it is bound. A reused
     * row therefore reports the id of the product it currently shows. A toggle before any
     * setProductInfo would dereference null.
     */
    private void bindCheckListener(){
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onFavoriteChanged(product.Id, isChecked);
                }
            }
        });
    }

    /**
     * Of these callbacks, only onFavoriteChanged is called in this class.
     */
    public interface OnProductListener {

        void onCheckedChange(int productId, boolean checked);

        void onSelectAll();

        void onProductClick(ItemViewFavProduct view, ProductInfo product);

        void onItemClick(int productId);

        void onNameChanged(String originalName, String newName);

        void onFavoriteChanged(int productId, boolean favorite);

    }

    /**
     * Stored and returned through the cancel-favorite accessors; this class does not invoke it.
     */
    public interface AdapterListenerRefresh {
        void onRefresh();
    }
}
