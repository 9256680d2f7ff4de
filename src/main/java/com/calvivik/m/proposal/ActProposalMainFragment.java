/*
 * Shows the proposals returned by ProposalDao2 in a ListView, grouped under date header rows, and
 * opens a proposal when its row is tapped. onCreateView binds the views, then setupViews wires the
 * empty view and the click handler and loads the list. loadProposals queries, rebuilds the row
 * list through buildListItems and replaces the adapter. The dates field is shared state that
 * buildListItems clears and refills on every load so that headers are not repeated.
 */
package com.calvivik.m.proposal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.adapter.AdapterProposalEvent;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.utils.ProposalUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActProposalMainFragment extends Fragment {

    @BindView(R.id.lv_pro_main)
    ListView lv_pro_main;

    @BindView(R.id.tv_makePro_main)
    TextView tv_makePro_main;

    private AdapterProposalEvent adapter;
    private List<ProposalListItem> listItems;
    // dates that already have a header row in the list
    private List<String> dates = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act_proposal_main, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        lv_pro_main.setEmptyView(tv_makePro_main);
        lv_pro_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows the adapter reports as view type 1 open a proposal; buildListItems
                // gives proposal rows type 1 and date headers type 0, so header taps do nothing.
                if (parent.getAdapter().getItemViewType(position) == 1) {
                    Proposal proposal = adapter.getItemAt(position).proposal;
                    ProposalUtils.openProposal(getActivity(), proposal);
                }
            }
        });
        loadProposals(0);
    }

    /**
     * Can be called again later with other ids; each call builds a fresh adapter rather than
     * updating the old one.
     */
    public void loadProposals(int... saleswayIds) {
        listItems = buildListItems(new ProposalDao2(getActivity()).queryProposals(false, saleswayIds));
        bindAdapter(listItems);
    }

    private boolean contains(String date) {
        return dates == null || date == null ? false : dates.contains(date);
    }

    /**
     * A date in the current year gives true, so its header leaves out the year; a null date gives
     * false.
     */
    private boolean isSameYear(Date date) {
        if (date != null) {
            Calendar calender = Calendar.getInstance();
            int ry = calender.get(Calendar.YEAR);
            calender.setTime(date);
            int py = calender.get(Calendar.YEAR);
            return py == ry;
        }
        return false;
    }

    /**
     * Walks proposals in the given order and inserts a type 0 header before the first proposal of
     * each calendar day not yet in dates. Example: two proposals updated on the same day this
     * year, then one from a past year, give header (month and day), proposal, proposal, header
     * (full date), proposal. Because dates remembers every day seen, a day that reappears later in
     * an unsorted list gets no second header. Null input returns null.
     */
    private List<ProposalListItem> buildListItems(List<Proposal> proposals) {
        if (proposals != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat dateFormatp = new SimpleDateFormat("MM月dd日");
            List<ProposalListItem> items = new ArrayList<>();
            dates.clear();
            for (Proposal proposal : proposals) {
                String date = dateFormat.format(proposal.getUpdateDate());
                if (!contains(date)) {
                    dates.add(date);
                    if (isSameYear(proposal.getUpdateDate()))
                        items.add(new ProposalListItem(0, dateFormatp.format(proposal.getUpdateDate())));
                    else
                        items.add(new ProposalListItem(0, date));
                }
                items.add(new ProposalListItem(1, proposal));
            }
            return items;
        } else {
            return null;
        }
    }

    private void bindAdapter(List<ProposalListItem> items) {
        adapter = new AdapterProposalEvent(getActivity(), items);
        lv_pro_main.setAdapter(adapter);
    }

    /**
     * One list row: type 0 rows carry only date, type 1 rows carry only proposal.
     */
    public class ProposalListItem {
        public int type;
        public Proposal proposal;
        public String date;

        public ProposalListItem(int type, String date) {
            this.type = type;
            this.date = date;
        }

        public ProposalListItem(int type, Proposal proposal) {
            this.type = type;
            this.proposal = proposal;
        }
    }

}
