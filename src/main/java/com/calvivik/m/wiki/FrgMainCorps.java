/*
 * Shows the company list with a search box and reports a tapped company by posting EChoosedCorp
 * with index 1, which FrgMain2 handles. Each onResume reloads every company on a worker task into
 * allCorps and copies them into corps, the list given to CorpsAdapter. Typing filters a snapshot
 * of allCorps on another task. After each load or applied filter, the company whose id comes from
 * the agent card is moved to the top of corps before the adapter is notified.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvivik.m.R;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.utils.thread.Task;
import com.calvivik.m.utils.thread.ThreadWorker;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.wiki.adapter.CorpsAdapter;
import com.calvivik.m.wiki.event.EChoosedCorp;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FrgMainCorps extends Fragment {
	private Context context;
	private View rootView;

	private ListView listView;
	private ClearEditText filterEdit;
	private View closeButton;

	private WikiProvider wikiProvider;

	/**
	 * Taken from the agent card; it stays null when no card is stored, and then nothing is pinned.
	 */
	private Integer selectedCompanyId;
	private CompanyInfo selectedCompany;

	/**
	 * corps is what the list shows and is always changed in place; allCorps keeps the full loaded
	 * list that filtering starts from.
	 */
	private List<CompanyInfo> corps;
	private List<CompanyInfo> allCorps;
	private CorpsAdapter corpsAdapter;

	public static final int LOAD_CORPS_TASK = 101;
	public static final int FILTER_CORPS_TASK = 102;

	public FrgMainCorps() {
		corps = new ArrayList<>();
		allCorps = new ArrayList<>();
	}

	public static FrgMainCorps newInstance() {
		FrgMainCorps fragment = new FrgMainCorps();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.wiki_corps, null);
		this.context = inflater.getContext();

		bindViews(rootView);
		initAdapter();
		bindListeners();

		return rootView;
	}

	private void bindViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.pull_refresh_list);
		filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);

		// 清空搜索关键字
		closeButton = rootView.findViewById(R.id.close);
		closeButton.setVisibility(View.GONE);

	}

	private void initAdapter() {
		wikiProvider = new WikiProvider(context);

		CardProvider cardProvider = new CardProvider(context);
		AgentCard card = cardProvider.loadCard();
		if (card != null) {
			selectedCompanyId = card.getCompanyId();
		}

		corpsAdapter = new CorpsAdapter(context, corps, selectedCompanyId);
		listView.setAdapter(corpsAdapter);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				// position indexes corps as shown, so when a company is pinned, position 0 is that
				// company.
				CompanyInfo corp = corps.get(position);

				// 选择公司 埋点
				HashMap<String, String> ga = new HashMap<String, String>();
				ga.put("company_id", String.valueOf(corp.Id));
				ga.put("company_name", corp.ShortName);
				UserLicenceInfo user = UserLicenceInfo.getCurrentUser();
				ga.put("agentId", String.valueOf(user.getIdentity()));
				ga.put("account", user.getUserName());
				TCAgent.onEvent(context, "choose_company", "", ga);

				EChoosedCorp e = new EChoosedCorp(corp, 1);
				EventBus.getDefault().post(e);
			}

		});

		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Trimming makes a keyword of only spaces the empty string, which matches every
				// name.
				filterCorps(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void loadCorps() {
		ThreadWorker.execute(true, new Task(context) {
			@Override
			public void execute() {
				super.execute();

				// The companies are loaded on the worker thread; the lists the adapter reads are
				// changed only on the UI thread when the result arrives.
				List<CompanyInfo> announceCompanies = wikiProvider
						.getCompanyListByWiki(false, false, false);

				sendResult(announceCompanies, 1000);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onResult(Object result, Integer id) {
				switch (id) {
				case 1000:
					allCorps.clear();
					allCorps.addAll((List<CompanyInfo>) result);

					corps.clear();
					corps.addAll(allCorps);

					// The selected company is looked up again after each load, so pinning uses an
					// object from the fresh list.
					selectedCompany = findCompanyById(selectedCompanyId);
					pinSelectedCompany();

					corpsAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}

	private CompanyInfo findCompanyById(Integer companyId) {
		CompanyInfo result = null;
		// A null or non-positive id finds nothing and leaves no company pinned.
		if (companyId != null && companyId > 0) {
			for (int i = 0; i < allCorps.size(); i++) {
				if (allCorps.get(i).Id == companyId) {
					result = allCorps.get(i);
					break;
				}
			}
		}
		return result;
	}

	private void pinSelectedCompany() {
		if (selectedCompany != null) {// 选中的置顶
			// The loop keeps the last matching index. Example: corps [A, B, S] with S selected
			// removes index 2 and inserts S at 0, giving [S, A, B]; if a filter left S out, S is
			// still added at the top.
			int idx = -1;
			for (int i=0; i < corps.size(); i++){
				if (corps.get(i).Id == selectedCompany.Id) {
					idx = i;
				}
			}
			if (idx >= 0 && idx <= (corps.size() - 1)){
				corps.remove(idx);
			}

			corps.add(0, selectedCompany);
		}
	}

	private int filterSeq;

	/**
	 * Each keystroke starts a new task that filters a copy of allCorps; only the result of the
	 * latest task is applied to corps, on the UI thread.
	 */
	private void filterCorps(final String keyword) {
		// The worker reads this fixed copy rather than allCorps, which loadCorps clears and
		// refills.
		final List<CompanyInfo> source = new ArrayList<>(allCorps);
		// Each call bumps the sequence; typing "a" then "ab" gives tasks 1 and 2, and if task 1
		// finishes last its result is dropped because filterSeq is already 2.
		final int seq = ++filterSeq;
		ThreadWorker.execute(true, new Task(context) {
			@Override
			public void execute() {
				super.execute();

				List<CompanyInfo> filtered = new ArrayList<>();

				for (int i = 0; i < source.size(); i++) {
					CompanyInfo ci = source.get(i);
					if (matchesFilter(ci.Name, keyword.toString())) {
						filtered.add(ci);
					}
				}

				sendResult(filtered, FILTER_CORPS_TASK);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onResult(Object result, Integer id) {
				switch (id) {
				case FILTER_CORPS_TASK:
					if (seq != filterSeq) {
						break;
					}
					corps.clear();
					corps.addAll((List<CompanyInfo>) result);
					pinSelectedCompany();
					corpsAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
	}

	/**
	 * Matching is a case-sensitive substring test on the name. Example: "ab cd" splits into "ab"
	 * and "cd", and a name matches only if it contains both; once one part misses, result stays
	 * false. A null keyword matches nothing.
	 */
	private boolean matchesFilter(String ci, String keyword) {
		boolean result = false;
		if (keyword != null) {
			if (!keyword.contains(" ")) {
				if (ci.indexOf(keyword) != -1) {
					result = true;
				}
			} else {
				String[] splits = keyword.split(" ");
				result = true;

				for (int i = 0; i < splits.length; i++) {
					String kw = splits[i];
					if (!result || ci.indexOf(kw) == -1) {
						result = false;
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume refreshes both lists and the pinned company.
		loadCorps();
	}
}
