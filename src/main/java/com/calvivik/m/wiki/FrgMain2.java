/*
 * Hosts a three-page ViewPager with the company list on page 0, favourites on page 1 and products
 * on page 2. It picks the opening page on a worker task, from the stored company id and the
 * favourite and browsed product counts. The child pages reach it through EventBus: it registers in
 * onCreateView and unregisters in onDestroyView. Its handlers switch pages, hand the selected
 * company to the favourites or products page, show a product's popup menu and refresh the visible
 * page. From that menu it toggles a favourite on a worker task, or opens a proposal for the
 * product, downloading its data first when no current local copy is usable.
 */
package com.calvivik.m.wiki;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.bean.EventChooseMasterProduct;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.thread.Task;
import com.calvivik.m.utils.thread.ThreadWorker;
import com.calvivik.m.wiki.event.EChoosedCorp;
import com.calvivik.m.wiki.event.EProductMenu;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.calvivik.m.wiki.event.EViewPagerIndex;
import com.calvivik.util.android.ConnectionDetector;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.utils.android.ProductDownloader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Wiki 声网首页 ,展示 声网 收藏 和 产品
 */
public class FrgMain2 extends Fragment {
	/**
	 * Result ids that route each favourite task's sendResult to the matching case in its onResult.
	 */
	public static final int CANCEL_FAV_TASK = 98;
	public static final int FAV_TASK = 99;

	private View rootView;
	private ViewPager viewPager;
	private Context context;

	/**
	 * Filled by reloadCompanies on the worker thread of loadInitialPage; only used there to
	 * resolve the stored company id.
	 */
	private List<CompanyInfo> companies = new ArrayList<CompanyInfo>();
	/**
	 * Set by loadInitialPage or an EChoosedCorp event, and read by getItem when the favourites and
	 * products pages are first built.
	 */
	private CompanyInfo selectedCompany;
	private MPagerAdapter pagerAdapter;

	private WikiProvider wikiProvider;

	private	ProgressDialog progressDialog;

	/**
	 * Set by MPagerAdapter.instantiateItem and replaced whenever a page is recreated or restored; stays null until the
	 * pager has built that page, so event handlers that use them depend on the page already
	 * existing.
	 */
	FrgMainFavs favsFragment;
	FrgMainProducts productsFragment;
	FrgMainCorps corpsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getContext();
		rootView = inflater.inflate(R.layout.wiki_main, null);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		bindViews(rootView);
		addPageChangeListener();

		// Starts the background load; the pager gets its adapter only when that task reports the
		// starting page.
		loadInitialPage();

		EventBus.getDefault().register(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private void bindViews(View rootView) {
	}

	private void addPageChangeListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}

	/**
	 * Creating the adapter here, after selectedCompany has been resolved, lets getItem pass that
	 * company into the new pages. An offscreen limit of 3 exceeds the two neighbours any of the
	 * three pages can have, so every page stays created once built.
	 */
	private void setupPager(int position) {
		pagerAdapter = new MPagerAdapter(getChildFragmentManager(), context);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(position);
	}

	private void loadInitialPage() {
		wikiProvider = new WikiProvider(context);

		ThreadWorker.execute(true, new Task(context) {
			@Override
			public void execute() {
				super.execute();

				// 声网公司列表
				reloadCompanies();
				// 当前选中公司
				int cid = StateManager.getInstance(context)
						.getIntOrDefault("WIKI_CHOOSED_COMPANY_ID", -1);
				// A missing id such as the default -1 matches no company and leaves
				// selectedCompany null.
				selectedCompany = findCompanyById(cid);

				// 收藏产品 和 产品资料数量
				if (cid > 0) {
					Long favCount = wikiProvider.getFavProductCount();
					Long prodCount = wikiProvider.getBrowseProductCount();

					int ok = (favCount == null ? 0 : favCount.intValue())
							+ (prodCount == null ? 0 : prodCount.intValue());
					if (ok > 0) {// 收藏页
						sendResult("ok", 1);
					} else { // 产品
						sendResult("ok", 2);
					}
				} else {// 声网
					sendResult("ok", 0);
				}
			}

			@Override
			public void onResult(Object result, Integer id) {
				// The "ok" value is unused; only the id chooses the page.
				switch (id) {// 委托页面
				case 0: //声网
					setupPager(0);
					break;
				case 1:// 收藏页
					setupPager(1);
					break;
				case 2: // 产品
					setupPager(2);
					break;
				}
			}

		});
	}

	private CompanyInfo findCompanyById(int companyId) {
		CompanyInfo result = null;

		for (int i = 0; i < companies.size(); i++) {
			CompanyInfo company = companies.get(i);
			if (company.Id == companyId) {

				result = company;
				break;
			}
		}

		return result;
	}

	private void reloadCompanies() {
		companies.clear();

		List<CompanyInfo> announceCompanies = wikiProvider
				.getCompanyListByWiki(false, false, false);
		companies.addAll(announceCompanies);
	}

	@Subscribe
	public void onEvent(EViewPagerIndex event) {
		if (event != null) {
			int index = event.getIndex();

			// Only index 1 needs extra work: the favourites page is given the current company
			// before it is shown.
			switch (index) {
			case 1:
				favsFragment.setCompany(selectedCompany);
				break;
			}

			viewPager.setCurrentItem(index);
		}
	}

	@Subscribe
	public void onEvent(EChoosedCorp event) {
		if (event != null && event.company != null) {
			// Only index 1 is acted on: the id is saved so the next loadInitialPage restores this
			// company, the products page gets it, and the pager moves to page 2. Other indexes
			// just update selectedCompany.
			selectedCompany = event.company;

			if (event.index == 1) {
				// 产品
				StateManager.getInstance(context).putIntAsync(
						"WIKI_CHOOSED_COMPANY_ID", selectedCompany.Id);
				productsFragment.setCompany(selectedCompany);
				viewPager.setCurrentItem(2);
			}
		}
	}

	@Subscribe
	public void onEvent(EProductMenu event) {
		if (event != null) {
			showProductMenu(event.view, event.productInfo);
		}
	}

	private void showProductMenu(View anchor, final ProductInfo product) {
		final View anchor2 = anchor;
		PopupMenu popup = new PopupMenu(context, anchor2);
		popup.getMenuInflater().inflate(R.menu.menu_wiki_product_item,
				popup.getMenu());
		// The first item's title follows the current IsFav value, and the second item shows only
		// for a nonzero ContractProperty.
		popup.getMenu()
				.getItem(0)
				.setTitle(product.IsFav == 1 ? "取消收藏" : "收藏");
		popup.getMenu().getItem(1)
				.setVisible(product.ContractProperty != 0);
		popup.show();

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.fav:
					// 收藏
				{
					if (product.IsFav == 0) { // 未收藏 添加
						addFavourite(product);

					} else {// 已经收藏 去除
						removeFavourite(product);
					}

				}
					break;
				case R.id.prop:
					// 拟建方案
				{
					// Opening a proposal needs a logged-in user, so without one the menu only
					// shows a hint and starts LoginActivity.
					if (!AppContext.getInstance().isLogined()) {// 先登录
						UIHelper.showToast(context,
								getResources().getString(
										R.string.pro_need_login));
						goToLogin();
					} else {// 已登录
						openProduct(product);
					}

				}
					break;
				}
				return false;
			}
		});

	}

	private void addFavourite(final ProductInfo product) {
		// The IsFav check stops a second add for a product that is already a favourite from
		// starting a task.
		if (product != null && product.IsFav != 1) {

			ThreadWorker.execute(true, new Task(context) {

				@Override
				public void execute() {
					super.execute();

					boolean ok = true;

					if (product != null
							&& wikiProvider.favourite(product.Id)) {
						// IsFav is changed on the shared ProductInfo object itself; the analytics
						// event and the weight increase of 3 follow only a successful favourite
						// call.
						product.IsFav = 1;

						// 收藏 统计
						HashMap<String, String> ga = new HashMap<String, String>();
						ga.put("product_name", product.Name);
						UserLicenceInfo user = UserLicenceInfo
								.getCurrentUser();
						ga.put("agentId", String.valueOf(user.getIdentity()));
						ga.put("account", user.getUserName());
						TCAgent.onEvent(context, "add_favorite", "", ga);

						wikiProvider.increaseProductWeight(product.Id, 3);// 收藏 +3
					} else {
						ok = false;
					}

					sendResult(ok, FAV_TASK);
				}

				@Override
				public void onResult(Object result, Integer id) {
					switch (id) {
					case FAV_TASK:
						boolean ok = (Boolean) result;
						UIHelper.showToast(context, ok ? "已添加到收藏" : "收藏失败");

						// The update event is posted after success and failure alike;
						// onEvent(EUpdateProducts) then refreshes whichever of pages 1 and 2 is
						// showing.
						EventBus.getDefault().post(new EUpdateProducts(product));
						break;
					}
				}
			});
		}
	}

	/**
	 * Mirrors addFavourite: it asks the provider to cancel the favourite for this single id and
	 * sets IsFav back to 0.
	 */
	private void removeFavourite(final ProductInfo product) {
		if (product != null && product.IsFav != 0) {

			ThreadWorker.execute(true, new Task(context) {

				@Override
				public void execute() {
					super.execute();

					boolean ok = true;

					if (product != null) {
						wikiProvider.cancelFav(new String[] { String
								.valueOf(product.Id) });
						product.IsFav = 0;
					} else {
						ok = false;
					}

					sendResult(ok, CANCEL_FAV_TASK);
				}

				@Override
				public void onResult(Object result, Integer id) {
					switch (id) {
					case CANCEL_FAV_TASK:
						boolean ok = (Boolean) result;
						UIHelper.showToast(context, ok ? "已取消收藏"
								: "取消收藏失败");

						EventBus.getDefault().post(new EUpdateProducts(product));
						break;
					}
				}
			});
		}
	}

	private void goToLogin() {
		Intent loginIntent = new Intent(context, LoginActivity.class);
		startActivity(loginIntent);
	}

	private ProductBridgeObj productBridge;

	private void openProduct(ProductInfo product) {

		// A product opens straight away only when it is local, has no newer version and
		// ProductDownloader finds its resources; every other case goes through the network check
		// and download.
		if (product.IsLocal && (!product.hasNewVersion())) {// 已下载且无更新
			boolean isExists = ProductDownloader.isProductResExist(
					product.CompanyId, product.ProductId);

			if (isExists) { // 且资源存在
				// productBridge must be set before openProposal, which posts it.
				productBridge = new ProductBridgeObj(product);
				openProposal(product);
			} else { // 丢失资源
				dispatchProductOpen(product);
			}
		} else { // 未下载或有更新
			dispatchProductOpen(product);
		}
	}

	/**
	 * 有网络时下载产品资料, 否则提示检查网络
	 */
	private void dispatchProductOpen(ProductInfo product) {
		int networkType = ConnectionDetector.getNetworkType();
		switch (networkType) {

		case ConnectionDetector.TYPE_WIFI:
			startDownload(product);
			break;

		// Both WiFi and the other connected type start the download; any other network type only
		// shows the toast.
		case ConnectionDetector.TYPE_OTHER:
			startDownload(product);
			break;

		default:
			UIHelper.showToast(context, "请检查网络!");
			break;
		}
	}

	/**开始下载产品资料*/
	private void startDownload(final ProductInfo product) {
		// Back presses and outside touches can't close the dialog, so before a result message
		// arrives only its Cancel button closes it, and that button also asks ProductDownloader to
		// cancel this product.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("请稍候");
		progressDialog.setMessage(getResources().getString(
				R.string.download_hint));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(null);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProductDownloader.cancel(product.Id, product.CompanyId);
					}
				});
		progressDialog.show();

		// Handler(Callback) binds to the Looper of the current thread, so download messages are
		// handled on the thread that called startDownload, here the one running the menu click.
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 26: {// 下载成功
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Bundle data = msg.getData();
					// Versions missing from the message fall back to the product's current values;
					// the remote and local fields get the same numbers, and the same pair is
					// written through FrontProvider.
					int pVersion = data.getInt("ProductVersion",
							product.ProductVersion);
					int rVersion = data.getInt("ResourceVersion",
							product.ResourceVersion);

					product.ProductVersion = pVersion;
					product.LocalProductVersion = pVersion;

					product.ResourceVersion = rVersion;
					product.LocalResourceVersion = rVersion;

					FrontProvider.updateProductToLocal(product.Id, pVersion,
							rVersion);

					ProductDownloader.removeDownloadProductThread(product.ProductId);

					markNoNewVersion(product);// 标记为最新版

					// Building the bridge or starting the proposal may throw; the catch turns that
					// into a toast instead of a crash in the handler.
					try {
						productBridge = new ProductBridgeObj(product);
						openProposal(product);
					} catch (Exception e) {
						e.printStackTrace();
						UIHelper.showToast(context, "产品解析失败,请检查网络");
					}
				}
					break;
				case 27: {// 下载失败
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Bundle data = msg.getData();
					String errorAlert = data.getString("error");
					UIHelper.showToast(context, errorAlert);
				}
					break;
				}
				return false;
			}
		});
		// The company info is attached before the download request is made.
		ProductDatainfo info = product.getInfo();
		info.compInfo = product.getCompanyInfo().getInfo();
		ProductDownloader.downloadProduct(info, handler);
	}

	private void openProposal(ProductInfo product) {
		ProposalUtils.startAddProposal(context, 101);
		// Posted sticky so the proposal screen started on the line before still receives the
		// product when it registers later.
		EventBus.getDefault().postSticky(
				new EventChooseMasterProduct(productBridge));

		TCAgent.onEvent(context, "proposal_from_wiki", product.Name);
	}

	private void markNoNewVersion(ProductInfo product) {
		product.setNoNewVersion();
	}

	@Subscribe
	public void onEvent(EUpdateProducts event) {
		if (event != null && event.productInfo != null) {
			// 刷新当前页
			switch (viewPager.getCurrentItem()){
				case 1:
					favsFragment.refresh();
					break;
				case 2:
					productsFragment.refresh();
					break;
			}
		}
	}

	public class MPagerAdapter extends FragmentStatePagerAdapter {

		public MPagerAdapter(FragmentManager fm, Context context) {
			super(fm);

		}

		@Override
		public int getCount() {

			return 3;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a fragment restored from saved state without calling
			// getItem, so the page fields are reassigned here for both new and restored pages.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				corpsFragment = (FrgMainCorps) item;
				break;
			case 1:
				favsFragment = (FrgMainFavs) item;
				break;
			case 2:
				productsFragment = (FrgMainProducts) item;
				break;
			}
			return item;
		}

		@Override
		public Fragment getItem(int position) {

			// The favourites and products pages receive the selectedCompany current at creation;
			// later changes reach them only through setCompany.
			Fragment result = null;
			switch (position) {
			case 0:
				corpsFragment = FrgMainCorps.newInstance();
				result = corpsFragment;
				break;
			case 1:
				favsFragment = FrgMainFavs.newInstance(selectedCompany);
				result = favsFragment;
				break;
			case 2:
				productsFragment = FrgMainProducts.newInstance(selectedCompany);
				result = productsFragment;
				break;
				default:
					favsFragment = FrgMainFavs.newInstance(selectedCompany);
					result = favsFragment;
					break;
			}

			return result;
		}
	}
}
