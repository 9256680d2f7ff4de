/*
 * Displays one honour record in a card and scales its image to fit the card before showing it.
 * update posts its work to the ll layout, fills the text views, records that layout's width in
 * PathConfig.currentPage and starts a Glide bitmap load. When the bitmap arrives, scaling runs on
 * an io thread and the result is shown on the main thread. This happens only if the image view's
 * tag still matches the one set for this load, so a recycled row does not show a previous record's
 * image.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CardHonourView extends ItemView {
    @BindView(R.id.honour_title)
    TextView honourTitle;
    @BindView(R.id.honour_date)
    TextView honourDate;
    @BindView(R.id.honour_content)
    TextView honourContent;
    @BindView(R.id.honour_img)
    ImageView honourImg;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.header_divider)
    View headerDivider;

    public CardHonourView(Context context) {
        this(context, null);
    }

    public CardHonourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardHonourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_carddata_honour,this);
        ButterKnife.bind(this);
    }


    /**
     * The image address joined with the row position; it is written into the image view's tag to
     * mark which load the view is waiting for.
     */
    String tag;
    @Override
    public void update(final Object... args) {
        try {
            // Posting delays the work until the layout has been measured, so its width is usually
            // known. The surrounding catch only covers the post call itself, because the runnable
            // runs later.
            ll.post(() -> {
                CardHonour honour = (CardHonour) args[0];
                // A second argument of true hides the divider but keeps its space; false, null or
                // no second argument shows it.
                if (args!=null&&args.length>1&&args[1]!=null){
                    Boolean isClearSpace= (Boolean) args[1];
                    headerDivider.setVisibility(   isClearSpace? View.INVISIBLE:View.VISIBLE);
                }else{
                    headerDivider.setVisibility(View.VISIBLE);
                }
                honourTitle.setText(honour.getTitle());
                honourDate.setText(honour.getDate());
                honourContent.setText(honour.getDescription());
                tag=honour.getImgAddress()+mPosition;
                // A zero width is skipped, so the last measured width, shared through a static
                // field, stays in use for landscape scaling.
                if(ll.getWidth()!=0){
                    PathConfig.currentPage=ll.getWidth();
                }
                honourImg.setTag(tag);
                final String loadTag = tag;
                Glide.with(getContext())
                        .load(honour.getImgAddress())
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                honourImg.setImageResource(R.drawable.empty_photo);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                                return false;
                            }
                        })
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                final int width = bitmap.getWidth();
                                final int height = bitmap.getHeight();
                                // only apply the image if the view still shows the same item
                                if (loadTag .equals(honourImg.getTag()))
                                    Observable.just("")
                                            .map((s) -> scaleBitmap(width, height, bitmap, s))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((bp) -> showBitmap(bp), (error) -> showError(error));

                            }
                            // Landscape images are scaled to the stored card width and all others
                            // to a height of 236 dp, keeping the aspect ratio. For example, an
                            // 800x400 bitmap with a stored width of 1080 gets scale 1.35 and
                            // becomes 1080x540. A 400x800 bitmap, if 236 dp comes to 708 px, gets
                            // scale 0.885 and becomes 354x708.
                            private Bitmap scaleBitmap(int bitmapWidth, int bitmapHeight, Bitmap bitmap, String s) {
                                float scale;
                                if (bitmapWidth > bitmapHeight) {
                                    scale = (float) PathConfig.currentPage / bitmapWidth;
                                } else {
                                    int i = DisplayUtils.dpToPx(getContext(), 236);
                                    scale = (float) i / bitmapHeight;
                                }
                                int changeWidth = (int) (bitmapWidth * scale);
                                int changeHeight = (int) (bitmapHeight * scale);
                                return Bitmap.createScaledBitmap(bitmap, changeWidth, changeHeight, true);
                            }
                            // Checks the tag again because the row may have been rebound while
                            // scaling ran off the main thread.
                            private void showBitmap(Bitmap bitmap) {
                                if (loadTag.equals(honourImg.getTag()))
                                    honourImg.setImageBitmap(bitmap);
                            }
                            private void showError(Throwable e) {
                                LogUtils.e(e.getMessage());
                                honourImg.setImageResource(R.drawable.empty_photo);
                            }
                        });

            });
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }


}
