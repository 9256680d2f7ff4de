/*
 * Declares the proposal data operations that ProposalProvider implements. They cover lookups by id
 * or uuid, listing and counting by state, updating, and deleting a proposal together with its
 * related rows. They also cover removing a proposal's insurants or designs, adding a design,
 * summing premiums, and reading modules, histories and customer messages. The rest check whether a
 * name is taken and load or save applicants.
 */
package com.calvivik.m.proposal.provider;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.bean.ProposalMsgBean;

import de.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

public interface PropsalService {
    Proposal getProposalById(long id);

    Proposal getProposalByUuid(String uuid);

    List<Proposal> listProposalsSorted(int proposalState, Property orderProperty, boolean isAscending);

    void updateProposal(Proposal proposal);

    void handleProposals(List<Proposal> proposals);

    void markProposalsByUuids(String[] uuids);

    ProposalModule getProposalModuleById(long id);

    List<ProposalModule> getProposalModules(boolean isCustom);

    void deleteProposal(String proposalUuid);

    void deleteInsurantsByProposal(String proposalUuid);

    void deleteDesignsByProposal(String proposalUuid);

    List<ProposalHistory> getProposalHistories(String proposalUuid);

    public String getMainProductShortName(String proposalUuid);

    public long addProposalDesign(String proUuid, String InsurantUuid, ProductInfo productInfo, Double premium);

    public double sumPremium(Integer userId, int proposalState, Date from, Date end);

    /**
     * In ProposalProvider, a lone 0 counts proposals in every state, and two or more values match
     * only the first two; the count is always limited to the current user's proposals.
     */
    public long countProposals(int... states);

    public List<ProposalDesign> listDesignsByProposalAndInsurant(String proUuid, String insurantUuid);

    public List<ProposalMsgBean> getProposalMessages(String customerUuid);

    public boolean hasProposalWithName(String pname);

    ProposalApplicant getApplicantByUuid(String applicantUuid);

    long saveApplicant(ProposalApplicant applicant);
}
