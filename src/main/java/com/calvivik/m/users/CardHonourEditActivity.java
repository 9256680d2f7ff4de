/*
 * Form screen for adding or editing one personal honour: an image, a title, a date and a
 * description. onCreate picks the mode from an optional serialized "honour" extra and fills the
 * form when editing. Saving validates the fields, uploads a newly picked image if there is one,
 * writes the form values onto the honour and sends it with saveHonour. A progress dialog stays up
 * until onSaveResult or onSaveError runs. The image and date pickers only change the form; nothing
 * is sent until save.
 */
package com.calvivik.m.users;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.utils.PhotoPicker;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.CircleImageView;
import com.calvivik.m.widget.ActionSheet;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class CardHonourEditActivity extends BaseActivity {


    @BindView(R.id.honour_img)
    CircleImageView honourImg;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.img_container)
    RelativeLayout imgContainer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.honour_title)
    EditText honourTitle;
    @BindView(R.id.honour_date)
    TextView honourDate;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.date_container)
    RelativeLayout dateContainer;
    @BindView(R.id.honour_description)
    EditText honourDescription;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.action_save)
    Button actionSave;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;

    private int mode; //0:新增 1:编辑
    /**
     * Local path of the image picked in this session. It stays empty until the picker returns a
     * non-empty path, and an empty value at save time means no upload.
     */
    private String imagePath = "";
    private PhotoPicker imagePicker;
    /**
     * The honour being edited, or a new one in add mode; submitHonour writes the form values into
     * it before sending it.
     */
    private CardHonour honour;
    private EBTProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_honour);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Edit mode needs both a non-null extras bundle and the "honour" key. Any other launch,
        // such as from the add row or the empty view, is add mode with a new CardHonour.
        if (bundle != null && bundle.containsKey("honour")) {
            honour = (CardHonour) getIntent().getExtras().getSerializable("honour");
            mode = 1;
            setTitle("编辑个人荣誉");
        } else {
            mode = 0;
            setTitle("添加个人荣誉");
            honour = new CardHonour();
        }
        initView();
    }

    private void initView() {
        initProgressDialog();
        if (mode == 1) {
            //回显
            Glide.with(this).load(honour.getImgAddress()).placeholder(R.drawable.empty_photo).dontAnimate().into(honourImg);
            honourTitle.setText(honour.getTitle());
            honourDate.setText(honour.getDate());
            honourDescription.setText(honour.getDescription());
            // The watcher is added only after setText, so it does not fire for this first text.
            // This line seeds the counter instead; for example, a 12-character description shows
            // 38 left.
            tips.setText("还可输入" + (50 - honour.getDescription().length()) + "个字");
        }

        honourDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so trailing spaces use up the count even though
                // saveHonour trims them before validating.
                long tipCount = 50 - s.toString().length();
                tips.setText("还可输入" + tipCount + "个字");
            }
        });
    }

    private void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(this);
    }

    /**
     * The progress dialog is dismissed and dropped here so it is not left showing if the activity
     * goes away in the middle of a save.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @OnClick({R.id.img_container, R.id.date_container, R.id.action_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_container:
                showImageChooser();
                break;
            case R.id.date_container:
                showDatePicker();
                break;
            case R.id.action_save:
                saveHonour();
                break;
        }
    }

    /**
     * The values are read and trimmed once here. The same strings are validated and then captured
     * by the upload chain, so edits made while saving are not sent.
     */
    private void saveHonour() {
        String description = honourDescription.getText().toString().trim();
        String title = honourTitle.getText().toString().trim();
        String date = honourDate.getText().toString().trim();
        String path = imagePath;
        //验证
        if (validateInput(date, description, title)) {
            mProgressDialog.show();
            EBTAPI api = ApiManager.getApi();
            // The steps run in order: uploadImage turns the path into an image URL, which is empty
            // when nothing was uploaded. submitHonour then stores the fields and posts the honour,
            // and the parsed attachment id reaches onSaveResult. An error at any step goes to
            // onSaveError, and both callbacks dismiss the dialog shown above.
            Observable.just(path).flatMap(path1 -> uploadImage(api, path1)).flatMap(imageUrl -> submitHonour(title, description, date, api, imageUrl)).compose(RxTransformers.<Long>bindToActivity(this)).subscribe(this::onSaveResult, this::onSaveError);
        }
    }

    private ObservableSource<String> uploadImage(EBTAPI api, String path) {
        // No new image was picked, so an empty URL is emitted and submitHonour keeps the honour's
        // existing image address.
        if (TextUtils.isEmpty(path)) {
            return Observable.just("");
        }
        MultipartBody.Part body = buildImagePart("file", imagePath);
        // Uploads go under a per-user folder; for example, user id 42 gives the folder argument
        // "BCAImg/42/".
        String userFolder = AppContext.getCurrentUser().getUserId() + "/";
        return api.updateFile(body, "", "casres", "BCAImg/" + userFolder).map(base -> {
            return extractDownloadUrl(base);
        });
    }

    /**
     * Treats data as a ResponseTapFile. It falls back to an empty string when the response, its
     * data or the download URL is missing, which submitHonour handles the same as no upload.
     */
    private static String extractDownloadUrl(ResponseBodyBase base) {
        if (base == null || base.data == null || TextUtils.isEmpty(((ResponseTapFile) base.data).getDownLoadUrl())) {
            return "";
        }
        return ((ResponseTapFile) base.data).getDownLoadUrl();
    }

    private ObservableSource<Long> submitHonour(String title, String description, String date, EBTAPI api, String imageUrl) {
        honour.setTitle(title);
        honour.setDescription(description);
        honour.setDate(date);
        // An empty image URL keeps the current address, so an edit without a new picture, or an
        // upload that returned no URL, leaves the stored image as it was.
        honour.setImgAddress(TextUtils.isEmpty(imageUrl) ? honour.getImgAddress() : imageUrl);
        return api.saveHonour(honour).map(response -> {
            return parseAttachmentId(response);
        });
    }

    /**
     * Reads data.attachmentId from the JSON body. Any failure returns 0, whether the body can't be
     * read, the key is missing or the value isn't numeric, and onSaveResult reports 0 as a failed
     * save.
     */
    private static Long parseAttachmentId(Response<ResponseBody> response) {
        try {
            // 解析返回的指定字段
            JSONObject jsonObject = new JSONObject(response.body().string());
            return jsonObject.getJSONObject("data")
                    .getLong("attachmentId");
        } catch (Exception e) {
            return 0L;
        }
    }

    private void onSaveResult(Long result) {
        mProgressDialog.dismiss();
        // Zero means failure and keeps the form open for another try; any other id counts as
        // success and closes the screen.
        if (result == 0) {
            ToastUtils.show(CardHonourEditActivity.this, mode == 1 ? "编辑荣誉失败" : "添加荣誉失败");
        } else {
            ToastUtils.show(CardHonourEditActivity.this, mode == 1 ? "编辑荣誉成功" : "添加荣誉成功");
            finish();
        }
    }

    private void onSaveError(Throwable throwable) {
        mProgressDialog.dismiss();
        // The dialog is dismissed first so it does not stay up after a failure;
        // NetworkUtils.handleError then deals with the error.
        NetworkUtils.handleError(CardHonourEditActivity.this, throwable);
        throwable.printStackTrace();
    }

    /**
     * Returns null for an empty path or for a file that no longer exists. Otherwise the part uses
     * the file's own name and a multipart/form-data body.
     */
    public MultipartBody.Part buildImagePart(String partName, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * Add mode always needs a newly picked image, while edit mode accepts the existing image
     * address when no new image was picked. The text checks follow in the order title, date,
     * description, and only the first failure is shown.
     */
    private boolean validateInput(String date, String description, String title) {
        if (mode == 0 && TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(CardHonourEditActivity.this, "图片不得为空");
            return false;
        }
        //edit mode validate
        if (mode == 1 && TextUtils.isEmpty(imagePath)) {
            if (TextUtils.isEmpty(honour.getImgAddress())) {
                ToastUtils.show(CardHonourEditActivity.this, "图片不得为空");
                return false;
            }
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(CardHonourEditActivity.this, "荣誉名称不得为空");
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtils.show(CardHonourEditActivity.this, "荣誉时间不得为空");
            return false;
        }
        if (TextUtils.isEmpty(description)) {
            ToastUtils.show(CardHonourEditActivity.this, "荣誉描述不得为空");
            return false;
        }
        return true;
    }

    private void showImageChooser() {
        // A new temp path is taken each time the chooser opens and is handed to the picker for
        // both choices.
        final String cameraPath = FileUtils.getTempImagePath();
        imagePicker = new PhotoPicker(this);
        imagePicker.setCropFixedAspect(true);
        imagePicker.setResultCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onResult(String imagePath) {
                // A cancelled or empty pick leaves both the preview and imagePath as they were.
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }
                // Caching is turned off so the preview always decodes the file as it is now on
                // disk.
                Glide.with(CardHonourEditActivity.this)
                        .load(new File(imagePath))
                        .placeholder(R.drawable.empty_photo)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<File, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                                e.printStackTrace();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        }).into(honourImg);
                // imagePath is set only after a non-empty result, and saving reads it to decide
                // whether to upload.
                CardHonourEditActivity.this.imagePath = imagePath;
            }
        });
        String[] items = new String[]{"相册", "拍照"};
        new ActionSheet.ActionSheetBuilder(this)
                .setItems(items)
                .setTitle("选择图片")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemClickListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position is the index into items, and the same value is passed as the
                        // first argument to startImageSelection; any other position does nothing.
                        if (position == 0) {
                            imagePicker.startImageSelection(0, 255, 189, cameraPath);
                        } else if (position == 1) {
                            imagePicker.startImageSelection(1, 255, 189, cameraPath);
                        }
                    }
                }).setCancelable(false)
                .create()
                .show();
    }


    private void showDatePicker() {
        // The picker opens on the date from AppContext.getServerTime() rather than the device
        // clock.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppContext.getServerTime());
        PickerHelper.chooseBirthday(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //validate date
                Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
                // Months are zero-based in both DatePickerDialog and Calendar, so monthOfYear
                // passes through unchanged. The hour and minute keep the current time from
                // getInstance.
                calendar1.set(year, monthOfYear, dayOfMonth);
                Date date = calendar1.getTime();
                long diff = DateUtils2.compareWithNow(date);
                // A positive result from the comparison rejects the date with a toast and leaves
                // the field unchanged.
                if (diff > 0) {
                    UiUtils.showToastSafe(CardHonourEditActivity.this, "日期不能晚于当天");
                    return;
                }
                // The date is stored as yyyy-MM-dd text, and saveHonour later reads this field's
                // text as the date it sends.
                String dateContent = DateUtils3.format(date, "yyyy-MM-dd");
                honourDate.setText(dateContent);
            }
        });
    }
}
