/*
 * Shows a dialog that fetches a JSONP response from the URL given to newInstance, parses it into
 * ExplainData and renders its explain markup in a WebView, with an optional reference image above
 * it. newInstance stores title and url in the arguments. onCreateView binds the views, then
 * initDatas reads the arguments, sets the subtitle and starts the request. The OkHttp callback
 * runs off the main thread, so view updates are posted through the WebView. onResume stretches the
 * dialog window to full width, and the header-right button dismisses it.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.bean.ExplainData;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.m.widget.EBTProgress;
import com.calvivik.m.widget.SubTitleView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 全词条详情弹窗
 */
public class ExplainWindow extends DialogFragment {

    /**
     * The values travel in the arguments Bundle, so they survive the system recreating the
     * fragment; either value may be null.
     */
    public static ExplainWindow newInstance(String title, String url) {
        ExplainWindow fragment = new ExplainWindow();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.loading)
    EBTProgress loading;

    @BindView(R.id.message)
    View message;

    @BindView(R.id.title1)
    SubTitleView title1;

    @BindView(R.id.dialog_header_right)
    ImageView dialogHeaderRight;

    @BindView(R.id.ref_img)
    ImageView refImg;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_web_window, container, false);
        // Binding must come before initDatas, because initDatas writes to title1 and the response
        // handler later touches webview and refImg.
        ButterKnife.bind(this, view);
        initDatas();
        return view;
    }

    protected void initDatas() {
        String title = getArguments().getString("title");
        String url = getArguments().getString("url");
        title1.setmTitleString(title);
        getData(url);
    }

    /**
     * A null url leaves the dialog showing only its subtitle, and no request is made.
     */
    private void getData(String url) {
        LogUtils.e("url = " + url);
        if(url == null){
            return;
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; the request runs on OkHttp's worker threads, and then exactly
        // one of the two callbacks follows.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Something went wrong
                e.printStackTrace();
                UiUtils.showToastSafe(getContext(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status leaves the dialog unchanged, since nothing below runs.
                if (response.isSuccessful()) {
                    try {
                        String jsonStr = response.body().string();
                        LogUtils.e("jsonStr = " + jsonStr);
                        // 因为是jsonp格式的，取出括号内的json
                        final String json = jsonStr.substring(jsonStr.indexOf("(") + 1, jsonStr.length() - 1);

                        // The substring above keeps the text between the first '(' and the final
                        // character: for cb({"explain":"x"}) it yields {"explain":"x"}, so the
                        // body is expected to end with ')'.
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                        // Any parse or substring failure is caught below and only printed, so the
                        // WebView stays empty.
                        final ExplainData explainData = gson.fromJson(json, new TypeToken<ExplainData>() {
                        }.getType());
                        // explain is inserted verbatim between the body tags, so it is rendered as
                        // HTML and styled by the linked stylesheets.
                        final String html = "<!DOCTYPE html>\n" +
                                "<html lang=\"en\">\n" +
                                "<head>\n" +
                                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                                "    <title>Title</title>\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://h5.test.example/css/wiki.css?v=11106120\">\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://h5.test.example/wiki/css/term/tiaokuan.css\">\n" +
                                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"http://h5.test.example/wiki/css/term/autoexplain.css\">\n" +
                                "</head>\n" +
                                "<body>" + explainData.explain + "</body>\n" +
                                "</html>";
                        // 加载web内容
                        webview.post(new Runnable() {
                            // Runs on the main thread through the WebView's message queue, because
                            // views may not be touched from the OkHttp thread.
                            @Override
                            public void run() {
                                // With no reference image URL, refImg keeps the visibility it has
                                // in the layout.
                                if (!StringUtils.isEmpty(explainData.refImg)) {
                                    refImg.setVisibility(View.VISIBLE);
                                    ImageLoader2.getInstance()
                                            .displayImage(AppContext.getInstance(), new ImageRequest.ImageRequestBuilder()
                                                    .setUrl(explainData.refImg)
                                                    .setImageView(refImg).build());
                                }
                                // The charset in the MIME type tells the WebView to read the built
                                // markup as UTF-8.
                                webview.loadData(html, "text/html; charset=UTF-8", null);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the full-width, content-height size is applied again each
        // time the dialog returns to the foreground.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called by the binder's debounced listener; dismiss closes the dialog and removes the
     * fragment.
     */
    @OnClick(R.id.dialog_header_right)
    public void onViewClicked() {
        dismiss();
    }



}
