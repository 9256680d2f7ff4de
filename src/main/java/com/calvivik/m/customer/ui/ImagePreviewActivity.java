/*
 * Full-screen pager for attachment images, opened with an attachment list, a start position and a
 * flag in the intent extras. init copies the attachments whose option is not -1 into two parallel
 * lists, one page view and one attachment per entry, and hands the views to a ViewPagerAdapter. A
 * page listener keeps currentPosition and the 'n/total' counter in step with the pager. When the
 * flag is non-zero, a delete button removes the shown attachment after confirmation and posts the
 * list returned by AttachmentUtil in an OnAttachDeleteEvent.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.ViewPagerAdapter;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.event.OnAttachDeleteEvent;
import com.calvivik.m.customer.helper.AttachmentUtil;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.view.PointerIndexViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览Activity
 */
public class ImagePreviewActivity extends Activity implements View.OnClickListener {

    private List<Attachment> attachmentList;

    private ViewPagerAdapter photoAdapter;
    private PointerIndexViewPager viewPager;
    /**
     * photoViews and attachments are parallel lists: index i in each refers to the same page.
     * Deletion removes the same index from both so they stay aligned.
     */
    private List<View> photoViews = new ArrayList<>();

    /**
     * Copied from the 'from' extra. The value 0, which is also the result when there are no
     * extras, hides the delete button.
     */
    private int flag;//默认是0，不删除
    private int currentPosition;

    private ImageView backButton;
    private ImageView deleteButton;
    private TextView counterView;
    private List<Attachment>  attachments = new ArrayList<>();
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_preview);

        bindViews();
        init();
    }

    private void bindViews() {
        backButton = (ImageView)findViewById(R.id.preview_top_back);
        counterView = (TextView)findViewById(R.id.preview_top_no);
        deleteButton = (ImageView)findViewById(R.id.preview_top_del);
        viewPager = (PointerIndexViewPager)findViewById(R.id.preview_viewpager);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                ImagePreviewActivity.this.currentPosition = position;
                updateCounter();
            }

            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    private void init() {

        // Without extras, attachmentList stays null and currentPosition stays 0, so the pager
        // opens empty and the counter stays blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            attachmentList = (List<Attachment>) bundle.getSerializable("data");
            currentPosition = bundle.getInt("position");
            flag = bundle.getInt("from");
        }

        if(flag == 0) {
            deleteButton.setVisibility(View.GONE);
        }

        // Runs before the pager is filled; the count comes from attachmentList, not from the page
        // views.
        updateCounter();

        initViews();
        setupAdapter();
        // Jumps to the requested page. When this changes the page, the listener updates
        // currentPosition and the counter.
        viewPager.setCurrentItem(currentPosition, true);
    }

    private void initViews() {
        if (attachmentList != null) {
            //skip attachments marked as deleted
            int size = attachmentList.size();
            for (int i = 0; i < size; i++) {
                // Entries whose option is -1 are skipped and get no page.
                if (attachmentList.get(i).option != -1 ) {
                    photoViews.add(createPhotoView(attachmentList.get(i).getUrl(), attachmentList.get(i).getPath()));
                    attachments.add(attachmentList.get(i));
                }
            }
        }
    }

    private View createPhotoView(String url, String path) {
        View itemView = getLayoutInflater().inflate(R.layout.view_photo, null);
        PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photoView);
        // A local path is used before a URL. With neither, the page holds an empty PhotoView.
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(url)) { // 从url加载
                loadImage(url, photoView);
            }
        } else { // 从本地path加载
            loadImage(path, photoView);
        }
        return itemView;
    }

    private void updateCounter() {
        int count = getTotal();
        // Nothing is written when the position is out of range, for example when there are no
        // attachments.
        if (currentPosition < 0 || currentPosition >= count) {
            return;
        }

        // The addition runs before the string concatenation, so position 2 of 5 reads '3/5'.
        counterView.setText(currentPosition + 1 + "/" + count);
    }

    public int getTotal() {
        if (attachmentList == null) return 0;

        int count = 0;
        for (Attachment attachment : attachmentList) {
            // Counts only entries that are non-null and have an option above -1.
            if (attachment != null && attachment.option > -1) {
                count ++;
            }
        }

        return  count;
    }

    private void loadImage(String url, PhotoView photoView) {
        Glide.with(this)
             .load(url)
             .into(photoView);
    }

    private void setupAdapter() {
        photoAdapter = new ViewPagerAdapter(photoViews);
        viewPager.setAdapter(photoAdapter);
    }

    private void showDeleteConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog.setMessage("确定删除该附件吗？").setSubmitButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                //remove from attachments
                List<Attachment> result = AttachmentUtil.removeAttachment(attachmentList, attachments.get(currentPosition));

                // The page lists are edited and the event is posted only when AttachmentUtil
                // reports a change. attachments.get(currentPosition) above relies on the parallel
                // lists staying aligned.
                if(AttachmentUtil.hasChanged) {

                    //delete the current item
                    photoViews.remove(currentPosition);
                    attachments.remove(currentPosition);
                    currentPosition = 0;

                    updateCounter();
                    // Sets a new adapter instead of notifying the old one, so the pager rebuilds
                    // its pages from the shortened list.
                    setupAdapter();
                    viewPager.setCurrentItem(currentPosition);

                   EventBus.getDefault().post(new OnAttachDeleteEvent(result));

                    // Closes the preview once the last page is gone.
                    if(photoViews.size() == 0) ImagePreviewActivity.this.finish();
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_top_back : finish(); break;
            case R.id.preview_top_del : showDeleteConfirm(); break;
            default: break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the activity pauses; showDeleteConfirm reuses the same dialog
        // instance later.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
