/*
 * Binds a Customer to a birthday row: name, birthday as yyyy-MM-dd text, and an avatar loaded off
 * the main thread. bindData tags the avatar view with the customer, loads the portrait on an io
 * thread through loadAvatar and loadBitmap, and applies the result on the main thread only if the
 * tag still holds the same customer uuid, so a reused row never shows an earlier customer's
 * picture. Decoded portraits go into one LruCache shared by every instance, and rows without a
 * usable picture get a text avatar built from the name.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.view.AvatarView;
import com.calvivik.m.data.entity.Customer;

import java.text.SimpleDateFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SectionBirthdayView extends IView {
    TextView titleView;
    private TextView nameView;
    private TextView birthdayView;
    private AvatarView avatarView;
    /**
     * Static, so all birthday rows share one cache; the first instance creates it and later
     * instances reuse it, keyed by BITMAP_KEY_PREFIX plus the customer uuid.
     */
    private static LruCache<String, Bitmap> bitmapCache;
    String[] customerStrings;
    private int maxMemory = 0;
    private final static String BITMAP_KEY_PREFIX = "G";
    private int avatarSize;

    public SectionBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_list_item_birthday, this);
        this.titleView = (TextView) findViewById(R.id.tx_name);
        this.avatarView = (AvatarView) findViewById(R.id.customer_img);
        this.nameView = (TextView) findViewById(R.id.customer_name);
        this.birthdayView = (TextView) findViewById(R.id.birthday_time);
        this.customerStrings = context.getResources().getStringArray(R.array.customer_strings);
        initCache();
    }

    private void initCache() {
        avatarSize = (int) getResources().getDimension(R.dimen.customer_dimen);
        if (maxMemory == 0) {
            maxMemory = (int) (Runtime.getRuntime().maxMemory());
        }
        if (bitmapCache == null) {
            // The limit is in bytes because sizeOf returns each bitmap's byte count, and it is an
            // eighth of the maximum heap: a 256 MB heap gives a 32 MB cache.
            bitmapCache = new LruCache<String, Bitmap>(maxMemory / 8) {
                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    recycleEvicted(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return sizeOfBitmap(key, value);
                }

                protected int sizeOfBitmap(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }

                // Bitmaps leaving the cache are not recycled: the row may still show them.
                protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                }
            };
        }
    }

    public SectionBirthdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionBirthdayView(Context context) {
        this(context, null);
    }

    @Override
    public void bindData(Object data) {
        try {
            final Customer customer = (Customer) data;
            titleView.setText("生日提醒");
            nameView.setText(customer.getName());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            birthdayView.setText(sdf.format(customer.getBirthday()));
            // The tag records which customer the row currently shows; onNext checks it because the
            // view may be rebound before the load finishes.
            avatarView.setTag(customer);
            // loadAvatar runs on an io thread (subscribeOn) and its result, possibly null, is
            // delivered on the main thread (observeOn), where view updates are allowed.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    subscriber.onNext(loadAvatar(customer));
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("Syncaa", "e:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // Drops the result when the row now shows a different customer,
                            // matched by uuid.
                            if (((Customer) avatarView.getTag()).getUuid().equals(customer.getUuid())) {
                                // With no picture, the avatar shows the first character of the
                                // trimmed name, so "  Anna " gives "A"; a null or blank name gives
                                // a blank avatar.
                                if (bitmap == null) {
                                    if (customer.getName() != null && !TextUtils.isEmpty(customer.getName().trim())) {
                                        avatarView.setTextAvatar(customer.getName().trim().substring(0, 1), customer.getName());
                                    } else {
                                        avatarView.setTextAvatar(" ", " ");
                                    }
                                } else {
                                    avatarView.setBitmap(bitmap);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            // Any failure while binding, such as data that is not a Customer, is only printed and
            // leaves the row partly filled.
            ex.printStackTrace();
        }
    }

    /**
     * A null or empty portrait path skips decoding and yields null, which leads to the text
     * avatar.
     */
    private synchronized Bitmap loadAvatar(Customer customer) {
        return TextUtils.isEmpty(customer.getPortraitPath()) ? null : loadBitmap(customer);
    }

    /**
     * Checks the shared cache first; on a miss it decodes the file and stores the bitmap unless
     * that bitmap alone exceeds the whole cache limit. Returns null when decoding fails or an
     * exception is caught.
     */
    private synchronized Bitmap loadBitmap(Customer customer) {
        Bitmap bitmap = null;
        try {
            if (bitmapCache != null) {
                bitmap = bitmapCache.get(BITMAP_KEY_PREFIX + customer.getUuid());
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(customer.getPortraitPath());
                if (bitmap != null && bitmapCache != null && bitmap.getByteCount() <= bitmapCache.maxSize()) {
                    bitmapCache.put(BITMAP_KEY_PREFIX + customer.getUuid(), bitmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }
}
