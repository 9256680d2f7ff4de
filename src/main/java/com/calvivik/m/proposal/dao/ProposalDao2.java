package com.calvivik.m.proposal.dao;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.dao.ProposalDao;
import com.calvivik.m.proposal.provider.ProposalProvider;

import java.util.List;

/**
 * The local proposal tables under the names the v1 proposal screens use; the work is
 * ProposalProvider's. A "local id" is a proposal's uuid (the LocalID of proposal push messages).
 */
public class ProposalDao2 extends ProposalProvider {

    private Context mContext;

    public ProposalDao2(Context context) {
        super(context);
        this.mContext = context;
    }

    private ProposalDao dao() {
        // The session is fetched on every call. The application object must be an AppContext, or
        // this cast throws.
        return ((AppContext) mContext.getApplicationContext()).getDaoSession().getProposalDao();
    }

    /** The current agent's proposals in these states (one state 0: all), by update date. */
    public List<Proposal> queryProposals(boolean ascending, int... states) {
        return listProposalsByStates(ascending, states);
    }

    public long countByStates(int... states) {
        return countProposals(states);
    }

    /**
     * localIds must be non-null. Each uuid is deleted in turn, and an empty array deletes nothing.
     */
    public void deleteByLocalIds(String[] localIds) {
        for (String uuid : localIds) {
            deleteProposal(uuid);
        }
    }

    public void deleteProposals(String[] localIds) {
        deleteByLocalIds(localIds);
    }

    public String getMasterProductName(String proposalUuid) {
        return getMainProductShortName(proposalUuid);
    }

    public Proposal getByUuid(String uuid) {
        return getProposalByUuid(uuid);
    }

    public void update(Proposal proposal) {
        updateProposal(proposal);
    }

    public long insert(Proposal proposal) {
        // This inserts straight through the greenDAO DAO rather than through ProposalProvider, and
        // returns the new row id.
        return dao().insert(proposal);
    }

    public long insertProposal(Proposal proposal) {
        return insert(proposal);
    }

    public long getCount() {
        return dao().count();
    }

    /** The largest proposal id, 0 when there is none. */
    public long getMaxId() {
        // Sorts descending and keeps only the first row, so ids 3, 7 and 5 give 7.
        List<Proposal> last = dao().queryBuilder().orderDesc(ProposalDao.Properties.Id).limit(1).list();
        return last.isEmpty() ? 0 : last.get(0).getId();
    }
}
