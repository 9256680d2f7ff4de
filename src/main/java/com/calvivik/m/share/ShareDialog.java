/*
 * A centred share dialog that is configured only through its Builder. Builder collects a
 * ShareParams, and build hands it to a new dialog and optionally links the dialog to the listener.
 * onCreate inflates the layout, hides the platforms named in the params and wires the clicks. A
 * click maps the view to a platform string, and shareByPlatform sends the shared fields to
 * QqShareManager, ShareHolder or the clipboard. The beforeShareCallback runs just before each QQ,
 * QZone or WeChat handoff.
 */
package com.calvivik.m.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calvivik.m.R;
import com.calvivik.m.commons.helper.ClipboardUtil;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.qq.QqShareManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.ShareHolder;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContentWebpage;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener{

    /**
     * Set only by Builder.build through setParams. initView and doBeforeShare read it without a
     * null check, so it must be set before the dialog is shown.
     */
    private ShareParams params;

    /**
     * Runs from doBeforeShare right before a QQ, QZone or WeChat share. It does not run for copy
     * link.
     */
    public interface ShareCallback{
        public void doBeforeShare();
    }

	/**
	 * For a non-Activity context mActivity stays null, and then the QQ and QZone paths skip
	 * sharing.
	 */
	protected ShareDialog(Context context) {
		super(context, R.style.dialog);
		if(context instanceof Activity)
			mActivity = (Activity) context;
	}

	private Activity mActivity;
	private Button cancelButton;
	private String mPlatform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById. initView must run before
		// bindCancelListener, because initView assigns cancelButton.
		setContentView(R.layout.share_dialog);
		setupWindow();
		initView();
		bindCancelListener();
		registerShareApps();
	}

	// Registers the QQ and WeChat app credentials used for sharing
	private void registerShareApps()
	{
		LoginConfig.getInstance().setQqAppId("YOUR_QQ_APP_ID");
		LoginConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
	}

	/**
	 * Removes the decor padding, sizes the window to its content, centres it, and lets a touch
	 * outside cancel it.
	 */
	public void setupWindow() {
		Window win = getWindow();
		View view = win.getDecorView();
		view.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		win.setAttributes(lp);
		this.setCanceledOnTouchOutside(true);		
	}
	
	private void initView(){
		cancelButton = (Button) findViewById(R.id.share_dialog_label_cancel);		
    	
		// Platforms listed here are hidden
		List<String> ps = params.platforms;
		if(ps != null){
		        	
		    	for(int i = 0;i<ps.size();i++){
		    	String pl = ps.get(i);
		    	if("Wechat".equalsIgnoreCase(pl)){
		    		this.findViewById(R.id.share_unit_wechat).setVisibility(View.GONE);	
		    	}
		    	else if("COPY_LINK".equalsIgnoreCase(pl)){		    		
		    		this.findViewById(R.id.share_unit_copy_link).setVisibility(View.GONE);	
		    	}
		    	else if("WechatMoments".equalsIgnoreCase(pl)){
		    		this.findViewById(R.id.share_unit_weichatfriends).setVisibility(View.GONE);	
		    	}
		    	else if("QQ".equalsIgnoreCase(pl)){
		    		this.findViewById(R.id.share_unit_qq).setVisibility(View.GONE);	
		    	}	
		    	else if("QZone".equalsIgnoreCase(pl)){
		    		this.findViewById(R.id.share_unit_qzone).setVisibility(View.GONE);	
		    	}	
		    	}
	    	}
	        	
		// Listeners are attached to hidden units as well, but GONE views receive no clicks.
		this.findViewById(R.id.share_unit_wechat).setOnClickListener(this);
		this.findViewById(R.id.share_unit_copy_link).setOnClickListener(this);
		this.findViewById(R.id.share_unit_weichatfriends).setOnClickListener(this);
		this.findViewById(R.id.share_unit_qq).setOnClickListener(this);
		this.findViewById(R.id.share_unit_qzone).setOnClickListener(this);
	}


	private void bindCancelListener() {
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the five share units lead on to shareByPlatform. Cancel dismisses, and any other id
		// returns without sharing.
		switch (view.getId()) {		
        case R.id.share_unit_wechat:
            mPlatform = "Wechat";
            break;
        case R.id.share_unit_copy_link:
            mPlatform = "COPY_LINK";
        	break;
        case R.id.share_unit_weichatfriends:
            mPlatform = "WechatMoments";
            break;
        case R.id.share_unit_qq:
            mPlatform = "QQ";
            break;    
        case R.id.share_unit_qzone:
            mPlatform = "QZone";
            break;
		case R.id.share_dialog_label_cancel:
			dismiss();
			return;
		default:
			return;
		}
		shareByPlatform(mPlatform,params);		
	}
	
	/**
	 * The listener is tagged "QQ" before the handoff. With no Activity, neither the callback nor
	 * the share runs.
	 */
	private void shareToQQ(ShareParams params){
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", params.title);
		bundle.putString("summary", params.content);
		bundle.putString("targetUrl", params.targetUrl);
		bundle.putString("imageUrl", params.imageUrl);
		QqShareManager shareManager = new QqShareManager(mActivity);
        if(params.listener != null){
		    params.listener.setPlatform("QQ");
		}
		if(mActivity != null){
            doBeforeShare();
		    shareManager.shareToQq(bundle, params.listener);
		}
	}
	
	/**
	 * Unlike QQ, QZone takes imageUrl as a one-element list under the same key, and the listener
	 * is tagged "QZone".
	 */
	private void shareToQZone(ShareParams params){
		Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.title);
        bundle.putString("summary", params.content);
        bundle.putString("targetUrl", params.targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(params.imageUrl);
        bundle.putStringArrayList("imageUrl",imageUrls);
        QqShareManager shareManager = new QqShareManager(mActivity);
        if(params.listener != null){
            params.listener.setPlatform("QZone");
        }
        if(mActivity != null){
            doBeforeShare();
            shareManager.shareToQzone(bundle, params.listener);
        }
	}

	/**
	 * These comparisons are case-sensitive and match the strings that onClick sets. Any other
	 * platform does nothing.
	 */
	private void shareByPlatform(String platform, ShareParams params) {
		if(params == null)
			return;
		if("QQ".equals(platform))
		{
			shareToQQ(params);
		}
		else if("COPY_LINK".equals(platform))
		{
			copyLink(params);
			
		}
		else if("QZone".equals(platform))
		{
			shareToQZone(params);
		}
		else if("Wechat".equals(platform))
		{
			shareToWechat(params);
		}
		else if("WechatMoments".equals(platform))
		{
			shareToWechatMoments(params);
		}
	}
	
	/**
	 * Copies targetUrl, shows a toast and dismisses. No other share path here closes the dialog
	 * itself.
	 */
	private void copyLink(ShareParams params) {
		if(params == null)
			return;
		
		String targetUrl = params.targetUrl;
		ClipboardUtil.copyToClipboard(mActivity, targetUrl);
		ToastUtils.showToast(mActivity, "\u94fe\u63a5\u5df2\u590d\u5236!");
		dismiss();
	}

	private void shareToWechat(ShareParams params) {
		shareWebpage(params, 0);
	}

	private void shareToWechatMoments(ShareParams params) {
		shareWebpage(params, 1);
	}

	// scene: 0 = WeChat session, 1 = WeChat moments
	private void shareWebpage(ShareParams params, int scene) {
		ShareHolder shareHolder = new ShareHolder(mActivity);
        String wechatUrl = params.targetUrl;
        if(scene == 0){
            wechatUrl = params.wechatUrl == null ? params.targetUrl : params.wechatUrl;
        }
        if(params.listener != null){
            switch (scene){
                case 0:
		            params.listener.setPlatform("Wechat");
                    break;
                case 1:
                    params.listener.setPlatform("WechatMoments");
                    break;
            }
		}
        doBeforeShare();
		shareHolder.share(new ShareContentWebpage(params.title, params.content,
				wechatUrl, params.imageUrl), scene,params.listener);
	}

    //Before sharing, you can do other background processing
    public void doBeforeShare(){
        if(params.beforeShareCallback != null){
            params.beforeShareCallback.doBeforeShare();
        }
    }

    private void setParams(ShareParams params){
        this.params = params;
    }

    /**
     * The listener gets this dialog only if setAttachDialog was called and a listener is set.
     */
    private void attachDialog(ShareParams params){
        if(params != null) {
            if(params.attachDialog) {
                if(params.listener != null) {
                    params.listener.setDialog(this);
                }
            }
        }
    }

	/**
	 * Each setter writes into one ShareParams and returns the builder for chaining. build passes
	 * that same object to the dialog, so setters called after build still change what the dialog
	 * uses.
	 */
	public static class Builder {
        private final ShareParams params = new ShareParams();
		
		public Builder(Context context) {
            params.context = context;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
                

        public Builder setPlatforms(List<String> platforms) {
            params.platforms = platforms;
            return this;
        } 

        public Builder setContent(String content) {
        	params.content = content;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
        	params.targetUrl = targetUrl;
            return this;
        }

        public Builder setWechatUrl(String wechatUrl) {
            params.wechatUrl = wechatUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
        	params.imageUrl = imageUrl;
            return this;
        }

        public Builder setListener(ShareListener listener){
            params.listener = listener;
            return this;
        }
        public Builder setAttachDialog(){
            params.attachDialog = true;
            return this;
        }
        public Builder setBeforeShareCallback(ShareDialog.ShareCallback shareCallback){
            params.beforeShareCallback = shareCallback;
            return this;
        }

		public ShareDialog build() {
			ShareDialog dialog = new ShareDialog(this.params.context);
            dialog.setParams(this.params);
            dialog.attachDialog(this.params);
			return dialog;
		}        
    
	}

    /**
     * A plain holder of share settings, filled only by the Builder.
     */
    private static class ShareParams{
        public Context context;
    	public String title;
    	public String content;
    	/**
    	 * Used by QQ, QZone, WeChat moments and copy link. The WeChat session uses wechatUrl when
    	 * it is set.
    	 */
    	public String targetUrl;
        public String wechatUrl;
    	public String imageUrl;
    	/**
    	 * Names of the platforms to hide, for example "QQ" or "COPY_LINK", matched ignoring case.
    	 */
    	public List<String> platforms;
        public ShareListener listener;
        public boolean attachDialog;
        public ShareCallback beforeShareCallback;
    }

}
