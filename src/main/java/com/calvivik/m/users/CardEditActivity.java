/*
 * Fills editable fields from the passed card and lets the user pick a new portrait or open the
 * introduction editor, whose result returns through onActivityResult. Save copies the trimmed
 * fields back into the card, uploads the picked portrait if there is one, and sets its address. It
 * then sends the whole card and treats a positive data.num in the reply as success. A progress
 * dialog is shown for the duration of the request and dismissed on either outcome.
 */
package com.calvivik.m.users;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.utils.PhotoPicker;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.widget.ActionSheet;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Edits the card's basics (portrait, name, post, company, phone; user/myCard/base/save) and leads
 * to the introduction, honour and service editors. The card comes in as the "carddata" extra.
 */
public class CardEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marks results from the introduction editor in onActivityResult.
     */
    private static final int REQUEST_INTRODUCTION = 1;

    private ImageView avatar;
    private EditText etName;
    private EditText etPost;
    private EditText etCompany;
    private EditText etPhone;
    private TextView tvIntroduction;

    private CardData cardData;
    /**
     * Empty means no new portrait was picked; uploadPortrait then skips the upload.
     */
    private String imagePath = "";
    private PhotoPicker photoPicker;
    private EBTProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_edit);
        setTitle("编辑名片");
        // Without the extra, an empty card is edited and saved, so the screen still works.
        cardData = (CardData) getIntent().getSerializableExtra("carddata");
        if (cardData == null) {
            cardData = new CardData();
        }
        avatar = (ImageView) findViewById(R.id.card_edit_avatar);
        etName = (EditText) findViewById(R.id.card_edit_name);
        etPost = (EditText) findViewById(R.id.card_edit_post);
        etCompany = (EditText) findViewById(R.id.card_edit_company);
        etPhone = (EditText) findViewById(R.id.card_edit_phone);
        tvIntroduction = (TextView) findViewById(R.id.card_edit_introduction);
        // One listener serves all five views; onClick dispatches by view id.
        for (int id : new int[]{R.id.card_edit_avatar_container, R.id.card_edit_introduction, R.id.card_edit_honour,
                R.id.card_edit_service, R.id.card_edit_save}) {
            findViewById(id).setOnClickListener(this);
        }
        mProgressDialog = new EBTProgressDialog(this);

        etName.setText(cardData.getUserName());
        etPost.setText(cardData.getPost());
        etCompany.setText(cardData.getCompanyName());
        etPhone.setText(cardData.getPhone());
        tvIntroduction.setText(cardData.getIntroduction());
        // Shows the placeholder while the saved portrait loads; dontAnimate avoids a fade when
        // swapping it in.
        Glide.with(this).load(cardData.getPortraitAddress()).placeholder(R.drawable.empty_photo).dontAnimate().into(avatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_edit_avatar_container:
                pickPortrait();
                break;
            case R.id.card_edit_introduction:
                Intent intent = new Intent(this, CardIntroductionActivity.class);
                intent.putExtra("introduction", cardData.getIntroduction());
                // The current introduction is passed in so the editor can start from it.
                startActivityForResult(intent, REQUEST_INTRODUCTION);
                break;
            case R.id.card_edit_honour:
                gotoActivity(CardHonourActivity.class);
                break;
            case R.id.card_edit_service:
                gotoActivity(CardServiceActivity.class);
                break;
            case R.id.card_edit_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the introduction unchanged; the new text reaches the
        // server only with the next save.
        if (requestCode == REQUEST_INTRODUCTION && resultCode == RESULT_OK && data != null) {
            cardData.setIntroduction(data.getStringExtra("introduction"));
            tvIntroduction.setText(cardData.getIntroduction());
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // A name that is only spaces trims to empty and is rejected before anything is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "姓名不得为空");
            return;
        }
        // The fields are written into cardData before the request, so after a failed save the card
        // still holds the edited values.
        cardData.setUserName(name);
        cardData.setPost(etPost.getText().toString().trim());
        cardData.setCompanyName(etCompany.getText().toString().trim());
        cardData.setPhone(etPhone.getText().toString().trim());
        mProgressDialog.show();
        EBTAPI api = ApiManager.getApi();
        // Example: with imagePath "" the chain emits "", the portrait address is left as it was,
        // and only modifyCardData is called.
        Observable.just(imagePath)
                .flatMap(path -> uploadPortrait(api, path))
                .flatMap(url -> {
                    if (!TextUtils.isEmpty(url)) {
                        cardData.setPortraitAddress(url);
                    }
                    // The whole card is sent, including an introduction changed in the
                    // introduction editor.
                    return api.modifyCardData(cardData);
                })
                .compose(RxTransformers.<Response<ResponseBody>>bindToActivity(this))
                .subscribe(this::onSaveResult, this::onSaveError);
    }

    /** Uploads a newly picked portrait (as the honour images are) and gives its address, or "". */
    private ObservableSource<String> uploadPortrait(EBTAPI api, String path) {
        // new File("") is harmless; the path is checked on the next line before the file is used.
        File file = new File(path);
        // An empty path or a file that no longer exists gives "", so the save continues without an
        // upload.
        if (TextUtils.isEmpty(path) || !file.exists()) {
            return Observable.just("");
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // Portraits go under the current user's id; for id "u1" the folder is "BCAImg/u1/".
        String userFolder = AppContext.getCurrentUser().getUserId() + "/";
        // A reply without data or without a download url maps to "", which keeps the old portrait
        // address.
        return api.updateFile(part, "", "casres", "BCAImg/" + userFolder).map(base ->
                base.data == null || TextUtils.isEmpty(((ResponseTapFile) base.data).getDownLoadUrl())
                        ? "" : ((ResponseTapFile) base.data).getDownLoadUrl());
    }

    /** Saved when the answer's data.num is positive. */
    private void onSaveResult(Response<ResponseBody> response) {
        mProgressDialog.dismiss();
        // Stays 0 on any failure reading the reply, such as a null body on a non-2xx status or a
        // missing "data" or "num", so such replies count as a failed save.
        long num = 0;
        try {
            num = new JSONObject(response.body().string()).getJSONObject("data").getLong("num");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num > 0) {
            ToastUtils.show(this, "保存名片成功");
            // Returns to the previous screen only when the save succeeded; on failure the user
            // stays with the edits intact.
            finish();
        } else {
            ToastUtils.show(this, "保存名片失败");
        }
    }

    private void onSaveError(Throwable throwable) {
        mProgressDialog.dismiss();
        // Request and upload errors both end here, and the dialog is closed first.
        NetworkUtils.handleError(this, throwable);
    }

    private void pickPortrait() {
        // The camera output path is fixed before the sheet opens and reused if the user picks the
        // camera.
        final String cameraPath = FileUtils.getTempImagePath();
        photoPicker = new PhotoPicker(this);
        // The crop box keeps a fixed aspect ratio.
        photoPicker.setCropFixedAspect(true);
        photoPicker.setResultCallback(path -> {
            // An empty path, such as when picking is cancelled, leaves the shown portrait and
            // imagePath as they were.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // skipMemoryCache makes Glide load the file again, so a new image at a reused path is
            // not served from memory.
            Glide.with(CardEditActivity.this).load(new File(path)).placeholder(R.drawable.empty_photo).dontAnimate()
                    .skipMemoryCache(true).into(avatar);
            // Only the path is kept; the upload waits until save.
            imagePath = path;
        });
        // The tapped position (0 for 相册, 1 for 拍照) is passed straight to startImageSelection along
        // with the camera path.
        new ActionSheet.ActionSheetBuilder(this)
                .setItems(new String[]{"相册", "拍照"})
                .setTitle("选择图片")
                .setItemClickListener(position -> photoPicker.startImageSelection(position, 200, 200, cameraPath))
                .create()
                .show();
    }
}
