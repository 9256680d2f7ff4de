/*
 * A customer list row that shows the name and avatar from the general model inside
 * CustomerModelMulti. bind sets the name, tags the avatar view with the model, and starts an
 * Observable whose producer fetches the portrait through getPortrait and loadBitmapCached. Those
 * check the LRU cache under G plus the uuid before decoding the file. The subscriber draws the
 * bitmap, or a first-letter placeholder when there is none, but only if the avatar's tag still
 * holds the same uuid. A click on the row opens the customer's edit screen.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.model.CustomerModel;
import com.calvivik.m.customer.model.CustomerModelMulti;
import com.calvivik.m.customer.util.CustomerNavigator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerItemMainGeneralView extends RelativeLayout implements View.OnClickListener,ICustomizedView {

    /**
     * Avatar cache keys are this prefix followed by the model uuid, for example G plus the uuid
     * string.
     */
    private static final String GENERAL_KEY_PREFIX = "G";

    private RelativeLayout itemLayout;
    private TextView nameView;
    private AvatarView avatarView;

    private CustomerModelMulti model;

    private LruCache<String,Bitmap> bitmapCache;

    public CustomerItemMainGeneralView(Context context) {
        this(context, null);
    }

    public CustomerItemMainGeneralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerItemMainGeneralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_customer_item_main, this);
        itemLayout  = (RelativeLayout)view.findViewById(R.id.rl_item_view);
        nameView    = (TextView)view.findViewById(R.id.tv_name);
        avatarView  = (AvatarView)view.findViewById(R.id.iv_avatar);

        itemLayout.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Assigns the same field as setBitmapCache, so whichever of the two is called last decides the
     * cache.
     */
    public void setStateCache(Object cache) {
        bitmapCache = (LruCache<String,Bitmap>)cache;
    }

    @Override
    public void bind(Object data) {
        model = (CustomerModelMulti)data;
        // Captured before the async load so that onNext can compare the avatar's current tag
        // against the customer this bind started with.
        final CustomerModel general = model.customerModelGeneral;
        nameView.setText(model.customerModelGeneral.name);
        // The tag is what onNext reads back to decide whether the loaded result still belongs to
        // this row.
        avatarView.setTag(model.customerModelGeneral);

        Observable.a(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(getPortrait(model.customerModelGeneral));
                subscriber.onCompleted();
            }
        }).a(AndroidSchedulers.mainThread()).d(Schedulers.io()).b(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                // Skip the result if this view has since been bound to another customer
                if(((CustomerModel)avatarView.getTag()).uuid.equals(general.uuid)) {
                    if (bitmap == null) {
                        // The placeholder uses the first character of the trimmed name, so "  Lee"
                        // shows L, with the untrimmed name as the color seed. A null or blank name
                        // uses a single space for both.
                        if(model.customerModelGeneral.name != null && !TextUtils.isEmpty(model.customerModelGeneral.name.trim())) {
                            avatarView.setTextAndColorSeed(model.customerModelGeneral.name.trim().substring(0, 1),model.customerModelGeneral.name);
                        } else {
                            avatarView.setTextAndColorSeed(" "," ");
                        }
                    } else {
                        avatarView.setBitmap(bitmap);
                    }
                }

            }
        });
    }

    /**
     * Both portrait methods lock on this view, so two loads for the same row run one after another
     * rather than at the same time.
     */
    private synchronized Bitmap getPortrait(final CustomerModel model) {
        if (!TextUtils.isEmpty(model.portraitPath)) {
            return loadBitmapCached(model);
        } else {
            return null;
        }
    }

    @Override
    public void setBitmapCache(Object cache) {
        bitmapCache = (LruCache<String,Bitmap>)cache;
    }

    /**
     * With no cache set, every call decodes the file again.
     */
    private synchronized Bitmap loadBitmapCached(CustomerModel model) {
        Bitmap bitmap = null;

        if(bitmapCache != null) {
            bitmap = bitmapCache.get(GENERAL_KEY_PREFIX + model.uuid);
        }

        if(bitmap == null) {
            // A null from decodeFile means the file could not be read or decoded; nothing is
            // cached and null is returned, which makes onNext draw the placeholder.
            bitmap = BitmapFactory.decodeFile(model.portraitPath);

            if(bitmap != null && bitmapCache != null) {
                bitmapCache.put(GENERAL_KEY_PREFIX + model.uuid, bitmap);
            }
        }

        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Only the row layout has this view as its click listener, so no other id reaches this
        // switch.
        switch (view.getId()){
            case R.id.rl_item_view:
                if (model != null){
                    CustomerNavigator.openCustomerAllEdit(getContext(), model.getCustomerUuid(), 0);
                }
                break;
        }
    }
}
