/*
 * Full-screen pager that previews a list of images and lets the user check or uncheck each one, up
 * to a maximum. The starting index, the ImageItem list, and the current and maximum chosen counts
 * arrive as intent extras. The check box and the page indicator follow the selected page.
 * toggleCheck flips the shown item's isChecked flag and keeps chosenCount and the OK button label
 * in step. Leaving by the back arrow, the OK button or the hardware back key returns the list and
 * the count to the caller.
 */
package com.calvivik.m.widget.image_chooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;

import java.util.ArrayList;

public class ImageChooserPreviewAndCheckActivity extends FragmentActivity {

    private HackyViewPager pager;
    private ImageView checkImage;
    TextView indicator;
    private LinearLayout checkLayout;
    private ImageView backImage;
    private Button okButton;

    private ArrayList<ImageItem> images;
    private String lastPath = "";

    private int startIndex;
    private Context context;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Starts from the caller's count, so it includes images checked before this screen opened.
     */
    private int chosenCount;
    /**
     * Defaults to 0 when the extra is missing, and then no image can be checked here.
     */
    private int maxCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        setContentView(R.layout.img_chooser_preview_2);
        indicator = (TextView) findViewById(R.id.indicator);
        checkImage = (ImageView) findViewById(R.id.mImageCheck);
        backImage = (ImageView) findViewById(R.id.mImageBack);
        okButton = (Button) findViewById(R.id.mBtnOk);
        checkLayout = (LinearLayout) findViewById(R.id.mLayoutCheck);

        Intent it = getIntent();
        startIndex = it.getIntExtra("image_index", 0);
        // Changes to the items' isChecked flags reach the caller only through the result extras
        // sent on exit.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("data");
        chosenCount = getIntent().getIntExtra("choosenCount",0);
        maxCount = getIntent().getIntExtra("maxCount",0);
        // The choose_pic string is formatted with the chosen count first and the maximum second,
        // for example 3 and 9.
        okButton.setText(String.format(getResources().getString(R.string.choose_pic),chosenCount,maxCount));

        pager = (HackyViewPager) findViewById(R.id.pager);
        if (images != null && !images.isEmpty() && images.get(0).isChecked) {
            checkImage.setImageResource(R.drawable.ic_checkbox_checked);
        } else {
            checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);
        }
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck(0);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {

                if (images.get(position).isChecked) {
                    checkImage.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);
                }

                // The handler is replaced on every page change, so the check box toggles the page
                // now shown.
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCheck(position);
                    }
                });

                // The indicator is 1-based: position 2 of 5 images shows "3/5".
                indicator.setText(position + 1 + "/" + images.size());
            }
        });

        // Runs before initData, so the pager adapter and the indicator get an empty list instead
        // of null.
        if (images == null) {
            images = new ArrayList<ImageItem>();
        }
        initData();
        indicator.setText(startIndex + 1 + "/" + images.size());


        // The back arrow and OK both return the list under "result_data" and the count under
        // "choosenCount". They differ only in result code: 1009 for back, 1008 for OK.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result_data",images);
                intent.putExtra("choosenCount",chosenCount);
                setResult(1009,intent);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result_data",images);
                intent.putExtra("choosenCount",chosenCount);
                setResult(1008,intent);
                finish();
            }
        });
    }

    private void initData() {
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), images);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(startIndex, true);
    }


    private void toggleCheck(int index) {
        if (images.get(index).isChecked) {
            chosenCount -- ;
            checkImage.setImageResource(R.drawable.ic_checkbox_unchecked);
            images.get(index).isChecked = false;
        } else {
            // A check is refused once the maximum is reached. With maxCount 9 and chosenCount 9,
            // 10 > 9 shows the toast and changes nothing.
            if(chosenCount + 1 > maxCount) {
                Toast.makeText(this,"最多选择" + maxCount + "张图片",Toast.LENGTH_SHORT).show();
                return;
            }

            chosenCount ++ ;
            checkImage.setImageResource(R.drawable.ic_checkbox_checked);
            images.get(index).isChecked = true;
        }
        // Runs after either branch but not after a refused check, which returns early.
        okButton.setText(String.format(getResources().getString(R.string.choose_pic),chosenCount,maxCount));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held key, so the activity
        // finishes only once. The result it sends matches the back arrow's.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("result_data", images);
            intent.putExtra("choosenCount", chosenCount);
            setResult(1009,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
