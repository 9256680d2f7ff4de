/*
 * Shows a feedback form. It fetches a list of question types from a server, lays them out as a
 * grid of toggle buttons, and submits the selected types with a description and a phone number.
 * onCreate binds the views and starts loadFeedbackTypes. Its result goes to onTypesLoaded, which
 * builds the buttons, or to onTypesLoadFailed, which shows a retry view. onCheckedChanged adds or
 * removes each toggled button's numeric key in selectedTypes. onClick validates the input, posts
 * the JSON from buildFeedbackJson, and hands the reply to onFeedbackSubmitted or onSubmitFailed.
 * Both requests run on the io scheduler and deliver on the main thread, so every view change
 * happens on the UI thread.
 */
package com.calvivik.m.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.data.bean.FeedbackQuestion;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.update.UpdateManager;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.widget.EBTProgress;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.load_type_fail)
    TextView loadTypeFail;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.action_submit)
    Button actionSubmit;
    @BindView(R.id.progress_bar)
    EBTProgress progressBar;
    @BindView(R.id.success_container)
    LinearLayout successContainer;
    @BindView(R.id.content)
    ScrollView content;
    @BindView(R.id.type_progress)
    ProgressBar typeProgress;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.table_layout)
    TableLayout tableLayout;

    /**
     * Holds the keys of the checked type buttons, parsed from each button's string tag; as a set,
     * it cannot hold a key twice.
     */
    private HashSet<Integer> selectedTypes;

    /**
     * Number of type buttons placed in each table row.
     */
    private int columnCount = 3;

    @Override
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setTitle("意见反馈");

        // The fields are bound against this inflated root, so bind must run before any bound field
        // below is used.
        View rootView = View.inflate(this, R.layout.layout_4feedback, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        desc.setText("感谢您对" + getResources().getString(R.string.app_name) + "的关注与支持，我们会认真" +
                "处理您的反馈意见，尽快修复和完善相关功能！");
        // Created before the type request starts, because onCheckedChanged and onClick use it
        // without a null check.
        selectedTypes = new HashSet<>();
        progressBar.setVisibility(View.GONE);
        successContainer.setVisibility(View.GONE);

        loadFeedbackTypes();
    }

    /**
     * Shows only the spinner while loading; the retry view also calls this to request the types
     * again.
     */
    private void loadFeedbackTypes() {
        tableLayout.setVisibility(View.GONE);
        loadTypeFail.setVisibility(View.GONE);
        typeProgress.setVisibility(View.VISIBLE);

        ApiManager.getUrlApi().gotoFeedbackTypes(ServerConfig.url("http://api.example:8090/common/syscode"), RxDataRequest.getRestHeader("/api/common/syscode"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedbackQuestions -> onTypesLoaded(feedbackQuestions), error -> onTypesLoadFailed(error));
    }

    private void onTypesLoaded(List<FeedbackQuestion> questions) {
        // A null or empty list is handled like a failure: the retry view appears so the user can
        // request the types again.
        if (questions != null && questions.size() > 0) {
            typeProgress.setVisibility(View.GONE);
            loadTypeFail.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            buildTypeButtons(questions);
        } else {
            typeProgress.setVisibility(View.GONE);
            loadTypeFail.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
        }
    }

    private void onTypesLoadFailed(Throwable error) {
        typeProgress.setVisibility(View.GONE);
        loadTypeFail.setVisibility(View.VISIBLE);
        tableLayout.setVisibility(View.GONE);
        NetworkUtils.showNetworkError(FeedbackActivity.this, error);
        LogUtils.e(error.getMessage());
    }

    private void buildTypeButtons(List<FeedbackQuestion> questions) {
        // Clears rows from an earlier load so that a retry does not add a second grid.
        tableLayout.removeAllViews();
        // Ceiling division: with 7 questions and 3 columns, 7 / 3 = 2, plus 1 for the remainder,
        // gives 3 rows.
        int rowCount = questions.size() / columnCount + (questions.size() % columnCount > 0 ? 1 : 0);

        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);
        // All rows are added first so the button loop can fetch row i / columnCount by its index.
        for (int i = 0; i < rowCount; i++) {
            TableRow row = new TableRow(this);
            row.setOrientation(TableRow.HORIZONTAL);
            tableLayout.addView(row, layoutParams);
        }

        // A width of 0 with weight 1 makes the buttons in a row split its width evenly.
        TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1;
        buttonParams.width = 0;
        for (int i = 0; i < questions.size(); i++) {
            // Button i goes to row i / columnCount; for example, the fifth button (i = 4) lands in
            // row 1 as its second cell.
            TableRow row = (TableRow) tableLayout.getChildAt(i / columnCount);
            ToggleButton button = (ToggleButton) View.inflate(this, R.layout.layout_4feedback_type, null);
            button.setText(questions.get(i).getValue());
            button.setTextOn(questions.get(i).getValue());
            button.setTextOff(questions.get(i).getValue());
            // The tag holds the id key as a String; onCheckedChanged parses it back to an Integer,
            // so the key must be numeric text.
            button.setTag(questions.get(i).getId().getKey());
            button.setOnCheckedChangeListener(this);
            row.addView(button, buttonParams);
        }
    }

    @OnClick({R.id.action_submit, R.id.load_type_fail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_submit:
                AnalyticsUtils.onEvent("submit_feedback");
                String description = etDescription.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // The checks run in this order and stop at the first failure, each with its own
                // toast: no type chosen, empty description, empty phone, then a phone that fails
                // the mobile-number check.
                if (selectedTypes.size() < 1) {
                    Toast.makeText(this, "请选择问题类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(description)) {
                    Toast.makeText(this, "请填写问题描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!InputCheckUtil.isMobileNumber(phone)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The spinner stays visible until one of the two reply handlers hides it.
                progressBar.setVisibility(View.VISIBLE);
                ApiManager.getUrlApi().gotoFeedback(ServerConfig.url("http://api.example:8090/common/feedback"), RxDataRequest.getRestHeader("/api/common/feedback"), buildFeedbackJson(description, phone))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(httpResponse -> onFeedbackSubmitted(httpResponse), error -> onSubmitFailed(error));
                break;

            // The retry view reloads the question types.
            case R.id.load_type_fail:
                loadFeedbackTypes();
                break;
        }
    }

    private void onFeedbackSubmitted(Response httpResponse) {
        try {
            // The body is read as raw text and parsed here; a missing body, invalid JSON or a
            // missing "result" field all go to the catch, which shows a failure toast.
            String body = ((ResponseBody) httpResponse.body()).string();
            JSONObject response = new JSONObject(body);
            int result = response.getInt("result");
            // Only result 1 replaces the form with the success view; any other value just hides
            // the spinner and leaves the form in place for another try.
            if (result == 1) {
                progressBar.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSubmitFailed(Throwable error) {
        progressBar.setVisibility(View.GONE);
        NetworkUtils.showNetworkError(FeedbackActivity.this, error);
        LogUtils.e(error.getMessage());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Parses the tag set in buildTypeButtons, so adding and removing work on the same Integer
        // key.
        Integer key = Integer.valueOf((String) buttonView.getTag());
        if (isChecked) {
            selectedTypes.add(key);
        } else {
            selectedTypes.remove(key);
        }
    }

    /**
     * Builds the request body from the selected type keys, the trimmed description and phone, the
     * current user's id and name, the OS release and device model, and app info with the version
     * name. If any step throws, the stack trace is printed and the method returns null.
     */
    private String buildFeedbackJson(String description, String phone) {

        String json = null;
        try {
            UserInfo user = AppContext.getCurrentUser();
            JSONObject obj = new JSONObject();
            obj.put("sysCode", "Question");
            // The set becomes a JSON array of its Integer keys, in the set's iteration order.
            obj.put("questionType", new JSONArray(selectedTypes));
            obj.put("description", description);
            obj.put("connectTel", phone);

            obj.put("agentId", user.getUserId());
            obj.put("agentName", user.getUserName());

            JSONObject device = new JSONObject();
            device.put("opreateSys", android.os.Build.VERSION.RELEASE);
            device.put("device", android.os.Build.MODEL);
            obj.put("deviceInfo", device);

            JSONObject app = new JSONObject();
            app.put("app", "ZYJ-Android");
            app.put("appVesion", UpdateManager.getVersionName());
            obj.put("appInfo", app);

            json = obj.toString();

            LogUtils.printJson(json);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
