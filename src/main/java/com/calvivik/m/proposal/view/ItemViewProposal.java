/*
 * Displays one proposal row: setData fills the applicant name, an insurant summary, the proposal
 * name with a state colour and the update time, and wires the share button so it checks login
 * before calling onShareClick. Sharing goes through startShare. It shows a progress dialog,
 * collects products for each insurant on a worker thread, sends the built JSON and posts the
 * outcome to the handler. The handler closes the dialog and passes the message to
 * handleShareResult. The proposal field set by setData is used by every later step, so setData
 * must run first.
 */
package com.calvivik.m.proposal.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.UIHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 方案列表-每一项视图
 */
public class ItemViewProposal extends RelativeLayout {

	LinearLayout optionsLayout;

	private Context context;

	private TextView nameView;
	private TextView insurantView;
	private TextView proposalNameView;
	private TextView updateTimeView;
	private Button shareButton;
	private ProgressDialog progressDialog;

	private Proposal proposal;

	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that builds the
	 * view, and the worker can hand results back there for the dialog and toast calls.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissing first closes the progress dialog whether the share succeeded or failed.
			dismissProgress();
			handleShareResult(msg);
		}
	};

	public ItemViewProposal(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.propsal_itemview, this);
		optionsLayout = (LinearLayout) findViewById(R.id.ll_dp_product_options);
		nameView = (TextView) findViewById(R.id.tv_cus_name);
		insurantView = (TextView) findViewById(R.id.tv_inspsersonInfo);
		proposalNameView = (TextView) findViewById(R.id.tv_proposal_name);
		updateTimeView = (TextView) findViewById(R.id.tv_update_time);
		shareButton = (Button) findViewById(R.id.btn_send_share);
	}

	/**
	 * Keeps the proposal for later share calls. An empty or null applicant or insurant list clears
	 * the matching text, so a previous proposal's value does not remain when the view is filled
	 * again.
	 */
	public void setData(Proposal p) {
		this.proposal = p;

		List<ProposalApplicant> applicant = proposal.getProposalApplicant();

		if (applicant != null && applicant.size() != 0) {
			nameView.setText(applicant.get(0).getName());
		}else{
			nameView.setText("");
		}

		List<ProposalInsurant> insurants = proposal.getProposalInsurants();

		if (null != insurants && insurants.size() != 0) {
			int len = insurants.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++) {
				ProposalInsurant insurant = insurants.get(i);
				// Each insurant becomes "(name | relationship | age岁)". The " | " between entries
				// is added before the closing bracket, so A, spouse, 30 and B, child, 5 give "(A |
				// spouse | 30岁 | )(B | child | 5岁)".
				sb.append("(");
				sb.append(insurant.getName()).append(" | ");
				sb.append(insurant.getARelationship()).append(" | ");
				sb.append(insurant.getAge() + "岁");
				if (i != len - 1) {
					sb.append(" | ");
				}
				sb.append(")");
			}
			insurantView.setText(sb.toString());
		} else {
			insurantView.setText("");
		}

		proposalNameView.setText(proposal.getPName());
		
		// State 3 shows the name in black; any other state shows it in blue.
		if (proposal.getPState() == 3) {
			proposalNameView.setTextColor(Color.BLACK);
		} else {
			proposalNameView.setTextColor(Color.BLUE);
		}
		// A null update date shows empty text instead of reaching the formatter.
		updateTimeView.setText((null == proposal.getUpdateDate()) ? "" : DateUtils.formatDate(proposal.getUpdateDate()));
		shareButton.setText("投递分享");

		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is checked on each click rather than at bind time, so logging in later
				// works without rebinding.
				AppContext appContext = AppContext.getInstance();
				if (!appContext.isLogined()) {
					UIHelper.showToast(context, "请先登录");
				} else {
					onShareClick();
				}
			}
		});
	}


	public void onShareClick() {
	}

	private void reset() {
	}

	/**
	 * The database and network work runs off the UI thread. The message is obtained from the
	 * handler, so sendMessage delivers it back to handleMessage.
	 */
	private void startShare(){
		showProgress("提示", context.getString(R.string.pro_share_alert));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					WikiProvider wikiProvider = new WikiProvider(context);
					ProposalProvider proposalProvider = new ProposalProvider(context);
					List<ProposalInsurant> insurants = proposal.getProposalInsurants();
					// Only the first applicant is sent. An empty applicant list throws here and,
					// like any failure in this block, is reported as what 0.
					ProposalApplicant applicant = proposal.getProposalApplicant().get(0);
					
					// A LinkedHashMap keeps the map's iteration order equal to the order of the
					// insurant list.
					LinkedHashMap<ProposalInsurant, List<ProductInfo>> proposalMap = new LinkedHashMap<ProposalInsurant, List<ProductInfo>>();
					
					List<ProductInfo> products = null;
					for (int i = 0, len = insurants.size(); i < len; i++) {
						//遍历被保人
						ProposalInsurant insurant = insurants.get(i);
						products = new ArrayList<ProductInfo>();
						List<ProposalDesign> designs = proposalProvider.listDesignsByProposalAndInsurant(proposal.getPUuid(),
								insurant.getInsurantUuid());
						for (int j = 0, len1 = designs.size(); j < len1; j++) {
							//遍历被保人下的产品
							ProposalDesign design = designs.get(j);
							// Each design is resolved to its catalogue product, and the design's
							// option JSON is attached to that product before it is added.
							ProductInfo product = wikiProvider.getProduct(design.getProductId());
							product.insProductOptionsJson = design.getJsonProductOptions();
							products.add(product);
						}
						proposalMap.put(insurant, products);
					}
					
					ProposalPushServiceImp ppsTemp = new ProposalPushServiceImp(context);
					String proposalStr = ppsTemp.buildApplicantJson(applicant, proposal, proposalMap);
					
					AppLog.log("ProposalSend", proposalStr);
					
					String strB = ppsTemp.sendSoapRequest(proposalStr, "CASClient", "YOUR_APP_TOKEN");
					// what 1 carries the raw reply string in obj; what 0 carries no object.
					msg.what = 1;
					msg.obj = strB;
					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void handleShareResult(Message msg) {
		int what = msg.what;
		// The failure branch reads ErrorInfo from this empty object, so it always shows the
		// default failed text.
		JSONObject resultJson = new JSONObject();
		if (what == 1) {
			try {
				resultJson = new JSONObject(msg.obj.toString());
				int ret = resultJson.optInt("Result", 0);
				// Result 1 means success: the local proposal is updated from the reply with state
				// 4 and a toast is shown. A missing Result defaults to 0 and shows ErrorInfo or
				// the default text.
				if (ret == 1) {
					ProposalPushServiceImp ppsTemp = new ProposalPushServiceImp(context);
					ppsTemp.updateProposalFromJson(resultJson, proposal.getPUuid(), 4);

					UIHelper.showToast(context, context.getString(R.string.pro_share_ok));
				} else {
					String result = resultJson.optString("ErrorInfo", context.getString(R.string.pro_share_failed));
					new AlertDialogConfirmWithOneButton(context, result).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				new AlertDialogConfirmWithOneButton(context, context.getString(R.string.pro_share_failed)).show();
			}
		} else {
			new AlertDialogConfirmWithOneButton(context, resultJson.optString("ErrorInfo", context.getString(R.string.pro_share_failed)))
					.show();
		}
	}

	/****
	 * 显示进度条
	 * @param title
	 * @param message
	 */
	public void showProgress(String title, String message) {
		// Closing any earlier dialog keeps repeated calls from stacking dialogs. The back key
		// cannot cancel the dialog; only the negative button closes it.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button only closes the dialog. The worker thread keeps running, and its
				// later message still triggers result handling.
				if (null != progressDialog){
					progressDialog.dismiss();
				}
			}
		});
		progressDialog.show();
	}

	/*****
	 * 隐藏进度条
	 */
	public void dismissProgress() {
		// Cancels only a dialog that is showing, so a call before any dialog exists, or after the
		// user closed it, does nothing.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
}
