/*
 * One row of a product list: update binds a product's name, brand, description, thumbnail,
 * online-insurance button and time-limited tags, and the constructor wires throttled taps that use
 * the bound product. A tap on the row logs an analytics event and then opens either a proposal
 * flow or the product detail page, depending on flag and on whether the product is main. The
 * insurance button opens a web page for the product's insurance URL. update must run before any
 * tap or getProductId, since those read product.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.m.wiki.ActProductDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ProductSearchItemView extends ItemView
{

    private NewProductInfo product;
    private TextView mName;
    private TextView brandView;
    private ImageView thumbnailView;
    private TextView descriptionView;
    private CheckBox checkBox;
    private LinearLayout mLabelContainer;
    /**
     * A displayMode of 4 shows the brand line; both the constructor and update apply it.
     */
    private int displayMode = 1;
    private TextView insuranceButton;
    /**
     * Set by the owning list; 99 sends taps on main products to proposal making.
     */
    private int flag;
    private RelativeLayout mContent;

    public ProductSearchItemView(Context context, int displayMode)
    {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wiki_item_product, this);
        mName = (TextView) findViewById(R.id.wiki_product_name);
        brandView = (TextView) findViewById(R.id.cname);
        thumbnailView = (ImageView) findViewById(R.id.wiki_product_thumbnail);
        descriptionView = (TextView) findViewById(R.id.wiki_product_description);
        checkBox = (CheckBox) findViewById(R.id.wiki_product_select);
        mLabelContainer = (LinearLayout) findViewById(R.id.label_container);
        mContent = (RelativeLayout) findViewById(R.id.content);
        insuranceButton = (TextView) findViewById(R.id.action_insurance);
        this.displayMode = displayMode;
        brandView.setVisibility(this.displayMode == 4 ? View.VISIBLE : View.GONE);
        // throttleFirst passes the first tap in each 400 ms window and drops the rest, so a double
        // tap opens one screen.
        RxView.clicks(mContent).throttleFirst(400,TimeUnit.MILLISECONDS).subscribe(o -> {
            HashMap<String,String> params = new HashMap<>();
            params.put("product_id", String.valueOf(product.getProductId()));
            params.put("product_name", product.getName());
            params.put("agentId", String.valueOf(AppContext.getCurrentUser().getUserId()));
            AnalyticsUtils.onEventWithParams("open_product_v270", params);
            // Only flag 99 with a main product starts a proposal; every other case opens the
            // detail page.
            if (flag == 99) {
                if (product.isMain()) { //代表点击的是主险
                    ProposalUtils.startMakingProposalFromDynamic(getContext(), product.getProductId());
                } else {
                    openProductDetail();
                }
            } else {
                openProductDetail();
            }
        });
        RxView.clicks(insuranceButton).throttleFirst(400,TimeUnit.MILLISECONDS).subscribe(o -> {
            openInsuranceWeb();
        });
    }

    private void openInsuranceWeb()
    {
        // Any exception while building or starting the web activity is logged and swallowed, so
        // the tap does nothing visible.
        try
        {
            AnalyticsUtils.onEvent("bo_trace");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "在线投单");//title
            bundle.putInt("web_type_fragment", 2);
            bundle.putBoolean("web_type_hide_toolbar", true);
            String url = product.getInsuranceUrl();
            bundle.putString("web_type_link", url);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e)
        {
            LogUtils.d(e);
        }
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    @Override
    public void update(Object... params)
    {
        // params[0] must be a NewProductInfo. An optional boolean in params[1] forces the brand
        // line visible regardless of displayMode, and a wrong type there is logged and ignored.
        NewProductInfo product = (NewProductInfo) params[0];
        this.product = product;
        brandView.setVisibility(this.displayMode == 4 ? View.VISIBLE : View.GONE);
        mName.setText(product.getName());
        brandView.setText(product.getBrandShortName());
        descriptionView.setText(product.getDescription());
        // The check box is always hidden here; setChecked only changes its state.
        checkBox.setVisibility(View.GONE);
        int is_Insurance=product.getIsOpenInsurance();
        // The insurance button shows only when online insurance is flagged as 1 and a URL is
        // present; any other flag value counts as off.
        if (is_Insurance == 1 && !TextUtils.isEmpty(product.getInsuranceUrl())) {
            is_Insurance = 1;
        } else {
            is_Insurance = 0;
        }
        insuranceButton.setVisibility(is_Insurance == 1? View.VISIBLE : View.GONE);
        String ThumbnailUrl = product.getThumbnail();
        ImageLoader2.getInstance().load(getContext(), new ImageRequest.ImageRequestBuilder().setUrl(ThumbnailUrl).setImageView(thumbnailView).build());

        List<ProductTag> tags = product.getTagInfo();
        setTags(tags);
        try
        {
            if (params.length > 1 && (boolean) params[1])
            {
                brandView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            LogUtils.d(e);
        }

    }

    void openProductDetail()
    {
        Intent intent = new Intent(getContext(), ActProductDetail.class);
        // The detail screen receives the product together with data_from 4 and the follow state.
        intent.putExtra("newProductInfo", product);
        intent.putExtra("data_from", 4);
        intent.putExtra("company_follow_state",product.getFollowState());
        getContext().startActivity(intent);
    }


    public void setChecked(boolean b)
    {
        // The listener is cleared first so that setting the state fires no change callback.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(b);
    }

    public int getProductId()
    {
        return product.getProductId();
    }

    public void setTags(List<ProductTag> tags)
    {
        // Old labels are removed first, so a recycled row does not keep a previous product's tags;
        // a null or empty list leaves the container empty.
        mLabelContainer.removeAllViews();

        if (tags == null || tags.size()<=0)
        {
            return;
        }
        try {
            // One layout params object with 15 px right and top margins is shared by every label.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 15;
            layoutParams.topMargin = 15;

            final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            for (int i = 0; i < tags.size(); i++)
            {
                ProductTag productTag = tags.get(i);
                String name = productTag.getTagName();
                String startTime =productTag.getTagStartTime();
                String endTime =productTag.getTagEndTime();
                final String finalUrl =productTag.getTagUrl();
                productTag.getForeColor();
                String backColor =productTag.getBackColor();

                // A date that does not match yyyy/MM/dd HH:mm:ss, or a bad color string, throws
                // into the catch below and ends the loop. Labels already added stay, and later
                // tags are skipped.
                Date startDate = sdf.parse(startTime);
                Date endDate = sdf.parse(endTime);
                // Both window bounds are exclusive in the check below, so a tag is hidden at
                // exactly its start or end time.
                Date now = DateUtils3.getCurrentDate();

                // Only tags whose validity period covers the current time are shown
                if (now.after(startDate) && now.before(endDate))
                {
                    TextView labelTextView = new TextView(getContext());

                    labelTextView.setText(name);
                    labelTextView.setTextSize(10);
                    labelTextView.setGravity(Gravity.CENTER);
                    // backColor sets both the text color here and the 2 px border below.
                    labelTextView.setTextColor(Color.parseColor(backColor));
                    mLabelContainer.addView(labelTextView, layoutParams);
                    labelTextView.setBackgroundResource(R.drawable.wiki_label_bg);
                    // mutate gives this label its own drawable state, so changing its stroke does
                    // not recolor other views that share the background resource.
                    GradientDrawable background = (GradientDrawable) labelTextView.getBackground().mutate();
                    background.setStroke(2, Color.parseColor(backColor));
                    // A label gets a click handler only when the tag has a non-empty URL, which
                    // then opens through an ACTION_VIEW intent.
                    if (finalUrl != null && finalUrl.length() > 0) {
                        labelTextView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse(finalUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
