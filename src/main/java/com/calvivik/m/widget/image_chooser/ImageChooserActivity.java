/*
 * Lets the user pick up to maxCount JPEG or PNG images from the media store and hands their paths
 * back to the caller. Each onResume starts a background scan that fills allImages, dirList and
 * totalImageCount, then posts to mHandler. On the main thread the handler dismisses the progress
 * dialog, shows every image and builds the folder popup. Picking a folder reloads the grid from
 * that folder's files, and toggling a cell changes the static selectedPaths and choosenCount
 * together. The preview screen is opened for a result and may return an edited item list or a
 * confirmation; confirmSelection puts selectedPaths into the launching intent.
 */
package com.calvivik.m.widget.image_chooser;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageChooserActivity extends AppCompatActivity implements View.OnClickListener, DirPopupWindow.OnDirSelectedListener {
    // 如果此数组不为空，则证明上次选择的图片需要展示当中
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    // 展示图片的控件
    private GridView gridView;
    // 切换成文件夹的按钮
    private TextView chooseDirView;
    // 图片总数的控件
    private TextView totalCountView;
    private View backButton;
    private RelativeLayout bottomLayout;

    private Button okButton;
    private TextView previewView;
    // 当前文件夹的所有图片列表
    private ArrayList<ImageItem> displayedImages;
    /**
     * Folder last picked in the popup; while it is null the popup is shown without a selected
     * path.
     */
    private File currentDir;
    // 所有图片列表
    private ArrayList<ImageItem> allImages;
    // 临时的辅助类，用于防止同一个文件夹的多次扫描
    private HashSet<String> scannedDirs = new HashSet<>();
    /**
     * One ImageDirectory per distinct parent folder, in the order first met, which is
     * newest-modified first. startScan replaces it before each scan, and initDirPopup passes it to
     * the popup.
     */
    private List<ImageDirectory> dirList = new ArrayList<>();
    /**
     * Row count of the last media query. When it is zero, refreshImageGrid shows a toast and
     * leaves the grid as it is.
     */
    private int totalImageCount = 0;
    /**
     * 只在图片扫描完成后刷新列表
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread once a scan ends, whatever the message code. If onDestroy has
        // already cleared progressDialog, the results are dropped and no view is touched.
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog == null)
                return;
            progressDialog.dismiss();
            refreshImageGrid();
            // Each finished scan builds a fresh popup from the new dirList. The folder button's
            // listener uses dirPopup, which exists only after the first scan has completed.
            initDirPopup();
        }
    };
    private DirPopupWindow dirPopup;
    private BaseListAdapter<ImageItem> imageAdapter;
    private ProgressDialog progressDialog;
    /**
     * Selection count for this screen, seeded from the intent. It is shown with maxCount on the OK
     * button and checked against maxCount before each new selection.
     */
    private int choosenCount;
    /**
     * Upper limit on selections. With the default of 0, toggleSelect refuses every new selection.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.img_chooser_main);
        choosenCount = getIntent().getIntExtra("choosenCount",0);
        maxCount = getIntent().getIntExtra("maxCount",0);
        initView();
        okButton.setText(String.format(getResources().getString(R.string.choose_pic), choosenCount, maxCount));
        // selectedPaths is static, so it is cleared here; otherwise paths from an earlier use of
        // this screen would show as checked.
        selectedPaths.clear();
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selected");
        if (selected != null && selected.size() > 0)
            selectedPaths.addAll(selected);
        // When external storage is not mounted, allImages stays null here, and every scan then
        // ends with no images.
        initImageList();
        initListener();
        // Each cell tints its image with a multiply filter: light gray when unchecked and darker
        // gray when checked. Tapping the check area toggles the selection.
        imageAdapter = new BaseListAdapter<ImageItem>(this, R.layout.img_chooser_grid_item) {
            @Override
            public void convert(View view, final int position, final ImageItem item) {
                // 如果文件夹没有图片，displayedImages为null
                if (displayedImages == null)
                    return;
                // Reads displayedImages rather than item, so displayedImages must keep the
                // adapter's positions. onActivityResult relies on this: it swaps in a returned
                // list and reloads the adapter from it.
                final ImageItem current = displayedImages.get(position);
                BaseListAdapter.ViewHolder viewHolder = BaseListAdapter.ViewHolder.get(view);
                ViewBinder2.bindValue(viewHolder.findView(R.id.id_item_select), R.drawable.ic_checkbox_unchecked);
                ViewBinder2.bindValue(viewHolder.findView(R.id.id_item_image), "file://" + current.url);
                final ImageView imageView = (ImageView) viewHolder.findView(R.id.id_item_image);
                final ImageView selectView = (ImageView) viewHolder.findView(R.id.id_item_select);
                final View layoutCheck = viewHolder.findView(R.id.mLayoutCheck);
                ViewBinder2.loadImage(imageView, "file://" + current.url, false, false);
                imageView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                layoutCheck.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position and current are captured at bind time, so the click toggles the
                        // item this cell is showing now.
                        toggleSelect(current.url, imageView, selectView, position);
                    }
                });

                // A tap on the image runs an empty listener and changes nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Views are recycled, so both branches set the icon and the tint explicitly to
                // override the previous cell's state.
                if (current.isChecked) {
                    selectView.setImageResource(R.drawable.ic_checkbox_checked);
                    imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else {
                    selectView.setImageResource(R.drawable.ic_checkbox_unchecked);
                    imageView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
                }

            }
        };
        gridView.setAdapter(imageAdapter);
    }

    private void initListener() {
        chooseDirView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each time the popup opens, the whole window is dimmed to 30% opacity. The
                // dismiss listener set in initDirPopup restores it to 1.0.
                dirPopup.setAnimationStyle(R.style.anim_popup_from_bottom);
                if (currentDir != null) {
                    dirPopup.setSelectedDir(currentDir.getPath());
                }
                dirPopup.showAsDropDown(bottomLayout, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        previewView.setOnClickListener(this);
    }

    /**
     * 判断是否选中，然后执行对应操作。选中就把图片设置为灰色，不选中就恢复图片原样。
     */
    private void toggleSelect(String path, ImageView imageView, ImageView selectView, int position) {
        // 已经选择过该图片
        if (displayedImages.get(position).isChecked) {
            // Unchecking updates the flag, icon, tint, counter and selectedPaths together.
            // Removing a selection is never limited.
            displayedImages.get(position).isChecked = false;
            selectView.setImageResource(R.drawable.ic_checkbox_unchecked);
            imageView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
            choosenCount--;
            selectedPaths.remove(path);
        } else {
            // The limit is tested before anything changes. For example, with maxCount 9 and
            // choosenCount 9, the toast appears and the item stays unchecked.
            if((choosenCount + 1) > maxCount){
                Toast.makeText(this, "最多只能选择"+maxCount+"张图片", Toast.LENGTH_LONG).show();
                return;
            }
            imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            displayedImages.get(position).isChecked = true;
            selectedPaths.add(path);
            selectView.setImageResource(R.drawable.ic_checkbox_checked);
            choosenCount++;
        }
        // After either branch, the OK label is rebuilt from the choose_pic format using the new
        // count and the limit.
        okButton.setText(String.format(getResources().getString(R.string.choose_pic), choosenCount, maxCount));
        updatePreviewButton(selectedPaths);
    }

    /**
     * Shows every scanned image. displayedImages is set to the allImages list itself, so a later
     * folder pick that clears displayedImages also empties allImages until the next scan.
     */
    private void refreshImageGrid() {
        if (totalImageCount == 0) {
            Toast.makeText(getApplicationContext(), "一张图片都没有", Toast.LENGTH_SHORT).show();
            return;
        }
        displayedImages = allImages;
        imageAdapter.clear();
        imageAdapter.addAll(displayedImages);
        // This count is the cursor's row count, kept apart from the size of allImages.
        totalCountView.setText(totalImageCount + "张");
    }

    private void initDirPopup() {
        DisplayMetrics dm = new DisplayMetrics();
        // The popup takes the full width and 70% of the screen height, for example 1344 px on a
        // display 1920 px tall.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double screenHeight = dm.heightPixels;
        List<ImageDirectory> mList = dirList;
        View localView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.img_chooser_list_dir, null);
        dirPopup = new DirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), mList, localView);
        dirPopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the dimming applied when the popup was shown.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        dirPopup.setOnDirSelectedListener(this);
    }

    private void initImageList() {
        // Requires mounted external storage; without it allImages stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        allImages = new ArrayList<>();
    }

    /**
     * 显示进度框并在后台开始扫描图片
     */
    private void startScan() {
        // While a previous scan's dialog is still showing, this call does nothing, so two resumes
        // in a row do not start two threads.
        if (progressDialog != null && progressDialog.isShowing())
            return;
        progressDialog = ProgressDialog.show(this, null, "扫描文件中，请稍候...");
        // Each scan (one on every resume) fills new lists, so no image is listed twice.
        if (allImages != null) {
            allImages = new ArrayList<>();
        }
        // dirList and the count are reset so a repeat scan does not add its folders or rows on top
        // of the last scan's.
        dirList = new ArrayList<>();
        totalImageCount = 0;
        scanImagesInBackground();
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法运行在子线程中
     */
    private void scanImagesInBackground() {
        // The query runs on a new thread that writes allImages, dirList and totalImageCount.
        // refreshImageGrid and initDirPopup read them from the handler after the message is
        // posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // 只查询jpg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                        " date_modified desc");
                // The no-cursor case and the no-storage case both still post the message, so the
                // progress dialog gets dismissed.
                if (mCursor == null || allImages == null) {
                    if (mCursor != null)
                        mCursor.close();
                    mHandler.sendEmptyMessage(0x110);
                    return;
                }
                // 记录第一张图片的路径
                String firstImagePath = null;
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImagePath == null) {
                        firstImagePath = path;
                    }
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // Paths with no parent folder are left out of allImages and dirList but are
                    // still counted in totalImageCount, which comes from the cursor.
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageItem imageItem = new ImageItem();
                    imageItem.url = path;
                    // Images chosen before (selectedPaths) show as checked.
                    imageItem.isChecked = selectedPaths.contains(path);
                    allImages.add(imageItem);
                    ImageDirectory mImageDir = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                    if (scannedDirs == null) {
                        scannedDirs = new HashSet<>();
                    }
                    // Only the first image met in a folder, which is the newest, becomes its
                    // cover. Later images from the same folder skip the folder work.
                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    }
                    // 统计该文件夹中的图片数量
                    String[] imageNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg"))
                                return true;
                            return false;
                        }
                    });
                    int picSize = imageNames != null ? imageNames.length : 0;

                    if (scannedDirs.contains(dirPath)) {
                        continue;
                    } else {
                        scannedDirs.add(dirPath);
                        mImageDir = new ImageDirectory();
                        mImageDir.setDirPath(dirPath);
                        mImageDir.setCoverPath(path);
                        mImageDir.setCount(picSize);
                        dirList.add(mImageDir);
                    }

                }
                totalImageCount += mCursor.getCount();
                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                scannedDirs = null;
                // 0x110 is also the code that onDestroy removes.
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
        totalCountView = (TextView) findViewById(R.id.id_total_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        okButton = (Button) findViewById(R.id.ok);
        backButton = findViewById(R.id.back);
        previewView = (TextView) findViewById(R.id.to_preview);
        // The preview label's color is set from selectedPaths as it stands here, before onCreate
        // reloads that list from the intent.
        updatePreviewButton(selectedPaths);
    }

    private void updatePreviewButton(ArrayList<String> selectedPaths) {
        // Gray text means nothing is selected and white means at least one path is selected; the
        // label text is the same in both cases.
        if (selectedPaths == null || selectedPaths.size() == 0) {
            previewView.setTextColor(Color.GRAY);
        } else {
            previewView.setTextColor(Color.WHITE);
        }

        previewView.setText("预览");
    }

    /**
     * 选择一个文件夹后的操作
     *
     * @param directory 选择的相册
     */
    @Override
    public void onDirSelected(ImageDirectory directory) {
        // Lists the folder straight from the file system, not from the scan results.
        currentDir = new File(directory.getDirPath());
        displayedImages.clear();
        // The filter adds each matching file to displayedImages as a side effect. New items are
        // checked when their path is in selectedPaths and follow File.list order.
        currentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg")) {
                    ImageItem item = new ImageItem();
                    item.url = dir.getAbsolutePath() + "/" + filename;
                    item.isChecked = selectedPaths.contains(item.url);
                    displayedImages.add(item);
                    return true;
                }
                return false;
            }
        });
        // The adapter is refilled from displayedImages, which convert then indexes by position.
        imageAdapter.clear();
        imageAdapter.addAll(displayedImages);
        imageAdapter.notifyDataSetChanged();
        // The total comes from the scan's ImageDirectory, which counted with the same file-name
        // filter as this listing.
        totalCountView.setText("共" + directory.getCount() + "张");
        chooseDirView.setText(directory.getName());
        dirPopup.dismiss();
    }

    /**
     * 打开预览全部已选择图片的页面
     */
    private void openPreview() {
        // An empty selection opens nothing. Otherwise selectedPaths goes out as a Serializable
        // under "data" with request code 9999, which onActivityResult matches.
        if (selectedPaths != null && selectedPaths.size() <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ImageChooserPreview.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectedPaths);
        intent.putExtras(bundle);
        startActivityForResult(intent, 9999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9999 is handled, and a null result intent is ignored.
        if (requestCode == 9999) {
            if (data == null) {
                return;
            }
            // Result 1009 returns the edited list, which becomes displayedImages, and
            // selectedPaths is rebuilt from its checked items. When the count extra is missing or
            // zero, the count falls back to that size; for example, 3 checked items and no extra
            // give a count of 3.
            if (resultCode == 1009) {
                if (data.getSerializableExtra("result_data") == null)
                    return;
                displayedImages = (ArrayList<ImageItem>) data.getSerializableExtra("result_data");
                choosenCount = data.getIntExtra("choosenCount",0);
                //刷新下面的数量
                selectedPaths.clear();
                for (ImageItem item : displayedImages) {
                    if (item.isChecked) {
                        selectedPaths.add(item.url);
                    }
                }
                if(choosenCount == 0) {
                    choosenCount = selectedPaths.size();
                }
                okButton.setText(String.format(getResources().getString(R.string.choose_pic), choosenCount, maxCount));
                imageAdapter.clear();
                imageAdapter.addAll(displayedImages);
                imageAdapter.notifyDataSetChanged();
            } else if (resultCode == 1008) {
                if (data.getSerializableExtra("result_data") == null)
                    return;
                displayedImages = (ArrayList<ImageItem>) data.getSerializableExtra("result_data");
                selectedPaths.clear();
                for (ImageItem item : displayedImages) {
                    if (item.isChecked) {
                        selectedPaths.add(item.url);
                    }
                }
                confirmSelection();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops any scan result still queued and clears the dialog, so a message posted later
        // returns early in handleMessage.
        mHandler.removeMessages(0x110);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void back() {
        finish();
    }

    /**
     * 确认选择图片
     */
    public void confirmSelection() {
        // An empty selection finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED. Otherwise the paths are added to the launching intent as "selectedImgs"
        // and returned with RESULT_OK.
        if (selectedPaths.size() <= 0) {
            finish();
        } else {
            Intent intent = getIntent();
            intent.putExtra("selectedImgs", selectedPaths);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.ok:
                confirmSelection();
                break;
            case R.id.to_preview:
                openPreview();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a full scan on every resume unless one is still running, including the return
        // from the preview screen.
        startScan();
    }
}
