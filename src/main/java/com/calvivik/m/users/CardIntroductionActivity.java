/*
 * Lets the user edit a text introduction of up to 200 characters and save it to the server.
 * onCreate reads the current text from the launching intent's "introduction" extra, and initView
 * fills the field and a remaining-character tip. onViewClicked shows a progress dialog and sends
 * the trimmed text. handleSaveResponse or handleSaveError then closes the dialog, and on success
 * the activity returns RESULT_OK with the saved text under the same extra key.
 */
package com.calvivik.m.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.CardData;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class CardIntroductionActivity extends BaseActivity {
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.action_save)
    Button actionSave;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;
    private EBTProgressDialog mProgressDialog;
    private String introduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_carddata_edit_introduction);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setTitle("个人介绍");
        ButterKnife.bind(this);
        // This may be null or empty when no introduction exists yet; initView then leaves the
        // field and the tip as laid out.
        introduction=getIntent().getStringExtra("introduction");
       initView();
    }

    private void initView() {
        initProgressDialog();
        // Save stays disabled until the first edit, even when text was preloaded.
        actionSave.setEnabled(false);
        if (!TextUtils.isEmpty(introduction)){
            etIntroduction.setText(introduction);
            tips.setText("还可输入"+(200-introduction.length())+"个字");
        }
        etIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining count is 200 minus the current length. At 150 characters the tip
                // shows 50; an empty field shows 200, which disables save.
                long   textCount= 200-editable.toString().length();
                 tips.setText("还可输入"+ textCount+"个字");
                if (textCount<200){
                    actionSave.setEnabled(true);
                }else{
                    actionSave.setEnabled(false);
                }
            }
        });

    }

    /**
     * The dialog is created once and reused for every save attempt; onDestroy dismisses it.
     */
    private void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @OnClick(R.id.action_save)
    public void onViewClicked() {
        mProgressDialog.show();
        EBTAPI ebtapi = ApiManager.getApi();
        CardData data = new CardData();
        // The text is trimmed before sending, so leading and trailing spaces are never saved.
        data.setIntroduction(etIntroduction.getText().toString().trim());
        ebtapi
                .saveCardIntroduction(data)
                .compose(RxTransformers.transformer(this))
                .subscribe(response -> handleSaveResponse(response),
                        e -> handleSaveError(e));
    }

    private void handleSaveResponse(Response<ResponseBody> response) {
        mProgressDialog.dismiss();
        try {
            // Success requires a JSON body with a data object whose num is above zero. A missing
            // body, bad JSON or a missing key all end in the catch and show the failure message.
            JSONObject jsonObject =
                    new JSONObject(response.body().string());

            JSONObject data = jsonObject
                    .getJSONObject("data");
            long num = data.getLong("num");
            if (num > 0) {
                ToastUtils.show(CardIntroductionActivity.this, "保存个人介绍成功");
                // Reusing the launching intent returns the text under the same "introduction" key
                // it was read from.
                Intent intent=getIntent();
                intent.putExtra("introduction",etIntroduction.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.show(CardIntroductionActivity.this, "保存个人介绍失败");
            }
        }catch (Exception e) {
            ToastUtils.show(CardIntroductionActivity.this, "保存个人介绍失败");
        }
    }

    private void handleSaveError(Throwable e) {
        mProgressDialog.dismiss();
        NetworkUtils.handleError(this, e);
    }
}
