/*
 * Lets the user add or edit a card service entry with an image, title, date and description, and
 * then save it to the server. onCreate chooses the mode from whether the starting intent carries a
 * "service" extra. initView then fills the form in edit mode and keeps a remaining-characters tip
 * in step with the description. Clicks go through onViewClicked to one of three actions: the image
 * chooser, which stores the picked file in imagePath; the date picker, which writes the date text;
 * or submit. submit validates the form, shows the progress dialog, uploads any new image, saves
 * the entry with the resulting address, and dismisses the dialog in onSaveResult or onSaveError.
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
import com.calvivik.m.users.bean.CardService;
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

public class CardServiceEditActivity extends BaseActivity {

    @BindView(R.id.service_img)
    CircleImageView serviceImg;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.img_container)
    RelativeLayout imgContainer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.service_title)
    EditText serviceTitle;
    @BindView(R.id.service_date)
    TextView serviceDate;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.date_container)
    RelativeLayout dateContainer;
    @BindView(R.id.service_description)
    EditText serviceDescription;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.action_save)
    Button actionSave;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;
    /**
     * Created by initView before any click can reach submit. onDestroy dismisses it and drops the
     * reference.
     */
    private EBTProgressDialog mProgressDialog;
    /**
     * Local path of a newly picked image. An empty value means no new image, and both validation
     * and upload test for that.
     */
    private String imagePath = "";
    private int mode; //0:add; 1:edit
    /**
     * Holds the entry being edited, or a fresh one when adding. saveService writes the trimmed
     * form values into it just before sending it.
     */
    private CardService cardService;
    /**
     * Replaced each time the image chooser opens. The action sheet's item listener reaches the
     * current picker through this field.
     */
    private PhotoPicker photoPicker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_service);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The presence of the "service" key alone selects edit mode. The stored value must then be
        // a CardService, or the cast fails.
        if (extras != null && extras.containsKey("service")) {
            cardService = (CardService) getIntent().getExtras().getSerializable("service");
            mode = 1;
            setTitle("编辑增员相册");
        } else {
            mode = 0;
            setTitle("添加增员相册");
            cardService = new CardService();
        }
        initView();
    }


    private void initView() {
        initProgressDialog();
        if (mode == 1) {
            Glide.with(this).load(cardService.getImgAddress()).placeholder(R.drawable.empty_photo).dontAnimate().into(serviceImg);
            serviceTitle.setText(cardService.getTitle());
            serviceDate.setText(cardService.getDate());
            serviceDescription.setText(cardService.getDescription());
            // The tip counts down from a 200-character budget; for example, a 150-character
            // description shows 50. In edit mode getDescription must not be null here.
            tips.setText("还可输入" + (200 - cardService.getDescription().length()) + "个字");
        }
        serviceDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every change as 200 minus the current length, so 200 typed
                // characters show 0.
                long countLeft = 200 - s.toString().length();
                tips.setText("还可输入" + countLeft + "个字");
            }
        });
    }

    private void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards against a dialog that was never created or was already released.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @OnClick({R.id.action_save, R.id.img_container, R.id.date_container})
    public void onViewClicked(View view) {
        // A view id other than these three is ignored.
        switch (view.getId()) {
            case R.id.action_save:
                submit();
                break;
            case R.id.img_container:
                showImageChooser();
                break;
            case R.id.date_container:
                showDatePicker();
                break;
        }
    }

    private void submit() {
        // The values are trimmed before validation and sending, so whitespace-only input counts as
        // empty.
        final String description = serviceDescription.getText().toString().trim();
        final String title = serviceTitle.getText().toString().trim();
        final String date = serviceDate.getText().toString().trim();
        final boolean validateInput = validateInput(date, description, title);
        if (!validateInput) {
            return;
        }
        // The dialog is shown before the chain starts. Both the result path and the error path
        // dismiss it.
        mProgressDialog.show();
        // The upload emits exactly one address, and the save waits for it. An error in either step
        // skips the result handler and goes to onSaveError.
        final EBTAPI ebtApi = ApiManager.getEbtApi();
        // upload the picked image first (if any), then save the service with its address
        Observable.just(imagePath)
                .flatMap(s -> uploadImage(ebtApi, s))
                .flatMap(s -> saveService(title, description, date, ebtApi, s))
                .compose(RxTransformers.<Long>bindToLifecycle(this))
                .subscribe(aLong -> {
                    onSaveResult(aLong);
                }, throwable -> onSaveError(throwable));
    }

    private ObservableSource<String> uploadImage(EBTAPI ebtApi, String path) {
        // With no picked image this emits an empty address, so the save still runs and keeps the
        // stored image.
        if (TextUtils.isEmpty(path)) {
            return Observable.just("");
        } else {
            // This reads the imagePath field, not the argument path; both hold the same value only
            // because submit passes imagePath into the chain.
            final MultipartBody.Part imageBodyPart = buildFilePart("file", imagePath);
            // The upload folder is "BCAImg/" plus the user id and a slash; for example, user id 42
            // gives "BCAImg/42/".
            final String entDir = AppContext.getCurrentUser().getUserId() + "/";
            return ebtApi.updateFile(imageBodyPart, "", "casres", "BCAImg/" + entDir).map(responseBodyBase ->
                    extractDownloadUrl(responseBodyBase)
            );
        }
    }

    private static String extractDownloadUrl(ResponseBodyBase responseBody) {
        // Returns "" when the response, its data or the download URL is missing. The cast requires
        // data to be a ResponseTapFile.
        if (responseBody != null && responseBody.data != null &&
                !TextUtils.isEmpty(((ResponseTapFile) responseBody.data).getDownLoadUrl()))
            return ((ResponseTapFile) responseBody.data).getDownLoadUrl();
        return "";
    }

    private ObservableSource<Long> saveService(final String title, final String description, final String date, final EBTAPI ebtApi, final String imageUrl) {
        cardService.setTitle(title);
        cardService.setDescription(description);
        cardService.setDate(date);
        // An empty imageUrl means no new upload or no URL came back, so the earlier address is
        // kept.
        cardService.setImgAddress(TextUtils.isEmpty(imageUrl) ? cardService.getImgAddress() : imageUrl);
        return ebtApi.saveService(cardService).map(response ->
                parseAttachmentId(response)
        );
    }

    private static Long parseAttachmentId(Response<ResponseBody> response) {
        try {
            // Reads data.attachmentId from the JSON body. Any failure, including a missing body or
            // field, yields 0, and onSaveResult treats 0 as failure.
            return new JSONObject(response.body().string())
                    .getJSONObject("data").getLong("attachmentId");
        } catch (Exception e) {
            return 0L;
        }
    }

    private void onSaveResult(Long aLong) {
        mProgressDialog.dismiss();
        // 0 is the failure value from parseAttachmentId. The screen closes only for a nonzero id,
        // so the user can retry after a failure.
        if (aLong == 0) {
            ToastUtils.show(this, mode == 1 ? "编辑增员相册失败" : "添加增员相册失败");
        } else {
            ToastUtils.show(this, mode == 1 ? "编辑增员相册成功" : "添加增员相册成功");
            finish();
        }
    }

    private void onSaveError(Throwable throwable) {
        // Upload and save errors both end here. The dialog is dismissed first, then NetworkUtils
        // reports the error.
        mProgressDialog.dismiss();
        NetworkUtils.handleError(this,throwable);
        throwable.printStackTrace();
    }

    public MultipartBody.Part buildFilePart(String name, String filePath) {
        // Returns null for an empty path or a path whose file does not exist.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                new File(filePath));
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    private boolean validateInput(String date, String description, String title) {
        // Checks run in the order image, title, date, description, and only the first failure is
        // shown. Add mode needs a newly picked image, while edit mode also accepts an existing
        // stored address.
        if (mode == 0 && TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(this, "图片不得为空");
            return false;
        }
        if (mode == 1 && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(cardService.getImgAddress())) {
            ToastUtils.show(this, "图片不得为空");
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "增员相册名称不得为空");
            return false;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtils.show(this, "增员相册时间不得为空");
            return false;
        }
        if (TextUtils.isEmpty(description)) {
            ToastUtils.show(this, "增员相册描述不得为空");
            return false;
        }
        return true;
    }

    private void showImageChooser() {
        // One temp path is fetched per opening and passed to both the album choice and the camera
        // choice.
        final String tempImgFile = FileUtils.getTempImagePath();
        this.photoPicker = new PhotoPicker(this);
        this.photoPicker.setCropFixedAspect(true);
        this.photoPicker.setResultCallback(new PhotoPicker.PhotoPickCallback() {
            @Override
            public void onResult(String path) {
                // An empty path means nothing was picked, so the preview and imagePath stay as
                // they were.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // Glide's memory and disk caches are both skipped, so the preview reads the file
                // itself even when the same temp path is reused for a later pick.
                Glide.with(CardServiceEditActivity.this)
                        .load(new File(path))
                        .placeholder(R.drawable.empty_photo)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        e.printStackTrace();
                        // Returning false leaves the normal failure handling to Glide. The stack
                        // trace is only printed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(CardServiceEditActivity.this.serviceImg);
                // This path is what submit later uploads and what validation checks.
                CardServiceEditActivity.this.imagePath = path;
            }
        });
        // The item order fixes the index: the first item gives 0 and the second gives 1, and that
        // index goes to startImageSelection as its first argument.
        String[] options = new String[2];
        options[0] = "相册";
        options[1] = "拍照";
        new ActionSheet.ActionSheetBuilder(this).setItems(options).setTitle("选择图片").setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setItemClickListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onItemClick(int idx) {
                if (idx == 0) {
                    CardServiceEditActivity.this.photoPicker.startImageSelection(0, 255, 189, tempImgFile);
                } else if (idx == 1) {
                    CardServiceEditActivity.this.photoPicker.startImageSelection(1, 255, 189, tempImgFile);
                }
            }
        }).setCancelable(false).create().show();
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(AppContext.getCurrentTimeMillis());
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so the picker
        // opens at the current date from AppContext's clock.
        PickerHelper.chooseBirthday(this, calendar.get(1), calendar.get(2), calendar.get(5), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                // The dialog's month is zero-based, which matches what Calendar.set expects, so it
                // is passed through unchanged.
                calendar.set(year, month, date);
                Date date1 = calendar.getTime();
                // A positive comparison rejects the date with a toast and leaves the date field
                // unchanged.
                if (DateUtils2.compareWithToday(date1) > 0) {
                    UiUtils.showToastSafe(CardServiceEditActivity.this, "日期不能晚于当天");
                    return;
                }
                // Stored as year-month-day text. submit sends that text as it is.
                String formatedStr = DateUtils3.format(date1, "yyyy-MM-dd");
                CardServiceEditActivity.this.serviceDate.setText(formatedStr);
            }
        });
    }
}
