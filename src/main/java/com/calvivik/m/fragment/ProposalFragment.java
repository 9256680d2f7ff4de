/*
 * Lists proposals in state 3 and lets the user re-sort them by update date or by applicant name,
 * open one, or start a new one. onCreateView builds the list, its empty view and a two-entry sort
 * spinner, and initData fills the adapter from ProposalProvider. Sorting always works on a copy
 * and hands the result to the adapter. It runs when the spinner selection changes, when a
 * ProposalEvent arrives on the main thread, and when the fragment's hidden state changes. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.calvivik.m.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.SpinnerItemBean;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal.ActDesignPro;
import com.calvivik.m.proposal.ActProShow;
import com.calvivik.m.proposal.adapter.AdapterProposal;
import com.calvivik.m.proposal.provider.ProposalEvent;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.utils.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计划书列表
 */
public class ProposalFragment extends Fragment implements View.OnClickListener {

    private List<Proposal> proposals;
    private Context context;
    private AdapterProposal adapter;
    private ListView listView;
    private Spinner sortSpinner;
    private List<SpinnerItemBean> sortItems;

    /**
     * Re-sorts the adapter's current list by the chosen spinner entry; position indexes sortItems,
     * which also backs the spinner's adapter.
     */
    private AdapterView.OnItemSelectedListener sortListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SpinnerItemBean bean = sortItems.get(position);
            sortProposals(bean,adapter.getProposals());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	AppLog.debug("-------------ProposalFragment onActivityCreated -------------------");
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole lifetime, from onCreate to onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProposalEvent event) {
        // Events that arrive before onCreateView has built the spinner are ignored, since the
        // current sort entry is needed.
        if (sortSpinner == null) {
            return;
        }
        ProposalProvider temp = new ProposalProvider(this.context);
        // Reloads state-3 proposals from storage and applies the spinner's current sort to them,
        // replacing the adapter's list.
        List<Proposal> proposalList = temp.listProposalsByStateSorted(3, true);
        sortProposals((SpinnerItemBean) sortSpinner.getSelectedItem(), proposalList);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        AppLog.debug("-------------ProposalFragment onResume -------------------");
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads and re-sorts the same way as a ProposalEvent does, whenever the fragment is
        // shown or hidden.
        ProposalProvider temp = new ProposalProvider(this.context);
        List<Proposal> proposalList = temp.listProposalsByStateSorted(3, true);
        sortProposals((SpinnerItemBean) sortSpinner.getSelectedItem(), proposalList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.debug("-------------ProposalFragment onCreateView -------------------");
        View view = inflater.inflate(R.layout.pro_list, null);
        // The context is stored before initData, because loadProposals builds its ProposalProvider
        // from it.
        this.context = inflater.getContext();
        initData();
        Button addProButton = (Button) view.findViewById(R.id.btn_add_pro);
        addProButton.setOnClickListener(this);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_makePro);
        emptyView.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.lv_pro);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Proposal proposal = (Proposal) parent.getAdapter().getItem(position);
                // Rows without a push link only show a not-found toast.
                if (TextUtils.isEmpty(proposal.getPushProposalLink())) {
                    UIHelper.showToastIfContext(context, (CharSequence) "该计划书不存在。");
                    return;
                }
                Intent i = new Intent(context, ActProShow.class);
                // The opened screen receives the link with -2 appended, plus the proposal's state
                // and UUID.
                i.putExtra("ProposalLink", proposal.getPushProposalLink() + "-2");
                i.putExtra("PROPOSAL_STATE", proposal.getPState());
                i.putExtra("PROPOSAL_UUID", proposal.getPUuid());
                startActivity(i);
            }
        });
        listView.setEmptyView(emptyView);// 设置空视图
        listView.setAdapter(adapter);
        sortSpinner =(Spinner) view.findViewById(R.id.sp_sort);
        // Two sort entries, labelled date and customer; sortProposals picks its ordering by
        // comparing an entry's value with "0" and "1".
        sortItems = new ArrayList<>();
        sortItems.add(new SpinnerItemBean(0,"日期","0",""));
        sortItems.add(new SpinnerItemBean(1,"客户","1",""));
        ArrayAdapter<SpinnerItemBean> arrayAdapter = new ArrayAdapter<>(context,R.layout.view_spinner_item,sortItems);
        sortSpinner.setAdapter(arrayAdapter);
        sortSpinner.setOnItemSelectedListener(sortListener);
        return view;
    }

    private void initData() {
        proposals = new ArrayList<>();
        // The adapter starts on an empty list, which loadProposals then fills in place.
        adapter = new AdapterProposal(getContext(), proposals);
        loadProposals();
    }

    private void noop() {
    }

    private void sortProposals(SpinnerItemBean bean, List<Proposal> list) {
        // Sorting a copy leaves the caller's list, often the adapter's own, untouched until
        // setProposals swaps the new one in. An empty list skips sorting but is still passed to
        // the adapter.
        List<Proposal> proposals = new ArrayList<>();
        proposals.addAll(list);
        if (proposals.size() > 0) {
            // Value "0" sorts by update date, oldest first. A pair where either date is null
            // counts as equal and keeps its relative order.
            if ("0".equals(bean.getValue())) {
                Collections.sort(proposals, new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal o1, Proposal o2) {
                        if (o1.getUpdateDate() !=null && o2.getUpdateDate() !=null) {
                             return o1.getUpdateDate().compareTo(o2.getUpdateDate());
                        }
                        return 0;
                    }
                });
            } else if ("1".equals(bean.getValue())) {
                // Value "1" sorts by applicant name in descending String order, so B comes before
                // A. Names that tie, or pairs where either name is empty, fall back to update date
                // ascending.
                Comparator<Proposal> comparator0 = new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal o1, Proposal o2) {
                        if (!TextUtils.isEmpty(o1.getApplicantName()) && !TextUtils.isEmpty(o2.getApplicantName())) {
                            return o2.getApplicantName().compareTo(o1.getApplicantName());
                        }
                        return 0;
                    }
                };
                Comparator<Proposal> comparator1 = new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal o1, Proposal o2) {
                        if (o1.getUpdateDate() !=null && o2.getUpdateDate() !=null) {
                            return o1.getUpdateDate().compareTo(o2.getUpdateDate());
                        }
                        return 0;
                    }
                };
                final List<Comparator<Proposal>> comparators = new ArrayList<>();
                comparators.add(comparator0);
                comparators.add(comparator1);
                Collections.sort(proposals, new Comparator<Proposal>() {
                    @Override
                    public int compare(Proposal lhs, Proposal rhs) {
                        // Each comparator is tried in turn and the first non-zero result decides;
                        // e.g. two proposals both named A are ordered by whichever has the earlier
                        // update date.
                        for (Comparator<Proposal> comparator : comparators) {
                            if (comparator.compare(lhs, rhs) >0) {
                                return 1;
                            } else if (comparator.compare(lhs, rhs) < 0) {
                                return -1;
                            }
                        }
                        return 0;
                    }
                });
            }
        }
        // Runs for every value, so a value other than "0" or "1" shows the list in its unsorted
        // order.
        adapter.setProposals(proposals);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadProposals() {
        // The first load uses listProposalsByStates for state 3 and adds the results to the list
        // the adapter already holds, then refreshes the adapter.
        List<Proposal> list = new ProposalProvider(context)
                .listProposalsByStates(false, new int[]{3});
        proposals.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The add button and the empty-list text both start a new proposal.
        switch (v.getId()) {
            case R.id.btn_add_pro:
                addProposal();
                break;
            case R.id.tv_makePro:
                addProposal();
                break;
            default:
                break;

        }
    }

    private void addProposal() {
    	// Users who are not logged in get a toast and the login screen instead of the chooser.
    	if(!AppContext.getInstance().isLogined()) {
    		UIHelper.showToastIfContext(context, (CharSequence) getResources().getString(R.string.pro_need_login));
    		startActivity(new Intent(context, LoginActivity.class));
    		return;
    	} 
    	
        // The chooser runs on the child fragment manager. Choosing a customer opens ActDesignPro
        // with that customer serialized under PROPOSAL_APPLICANT; cancelling does nothing.
        DialogCustomerChoose dialog = DialogCustomerChoose.newInstance(getString(R.string.pro_choose_applicant),
                new DialogCustomerChoose.CustomerChooseListener() {
                    @Override
                    public void onCustomerChosen(Customer customer) {

                    	Bundle mBundle = new Bundle();
                    	mBundle.putSerializable("PROPOSAL_APPLICANT",customer);
                    	Intent i = new Intent(context, ActDesignPro.class);
                    	i.putExtras(mBundle);
                        startActivity(i);

                    }

                    @Override
                    public void onCancel() {

                    }
                });

        dialog.show(getChildFragmentManager(), "DialogCustomerChoose");
    }

}
