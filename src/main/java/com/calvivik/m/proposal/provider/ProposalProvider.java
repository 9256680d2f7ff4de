/*
 * Stores and reads proposals and their related rows (insurants, designs, histories, modules,
 * applicants) through the greenDAO DaoSession held by AppContext, fetching the session anew in
 * each method. Most methods build a QueryBuilder, add where and order conditions, and return a
 * list, a single row or a count. Deleting a proposal removes its insurants, designs, histories and
 * customer interactions by hand, then posts a RefreshEvent. Several queries are limited to the
 * current user's identity from AppContext. Proposal messages are built by matching customer
 * interaction uuids to proposal uuids.
 */
package com.calvivik.m.proposal.provider;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalApplicantDao;
import com.calvivik.m.data.dao.ProposalDao;
import com.calvivik.m.data.dao.ProposalDesignDao;
import com.calvivik.m.data.dao.ProposalHistoryDao;
import com.calvivik.m.data.dao.ProposalInsurantDao;
import com.calvivik.m.data.dao.ProposalModuleDao;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.BaseProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.dynamic.RefreshEvent;
import com.calvivik.m.proposal.bean.ProposalMsgBean;
import com.google.gson.Gson;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ProposalProvider extends BaseProvider implements PropsalService {

    /**
     * Kept only so each method can reach the application's AppContext; no DaoSession is cached
     * here.
     */
    Context context;

    public ProposalProvider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns null both when no row matches and when the query fails, because unique throws on
     * more than one match and the catch swallows it.
     */
    @Override
    public Proposal getProposalById(long id) {
        Proposal proposal = null;
        try {
            DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
            de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
            //加入where条件
            qb.where(ProposalDao.Properties.Id.eq(id));
            proposal = (Proposal) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proposal;
    }

    /**
     * Returns null on a miss or an error, as the id lookup does; deleteProposal and
     * getProposalMessages check for that null to skip absent proposals.
     */
    @Override
    public Proposal getProposalByUuid(String uuid) {
        Proposal proposal = null;
        try {
            DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
            de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
            //加入where条件
            qb.where(ProposalDao.Properties.PUuid.eq(uuid));
            proposal = (Proposal) qb.unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proposal;
    }

    /**
     * Matches the state exactly and orders by the caller's column; the property passed in must
     * belong to ProposalDao for the ORDER BY to be valid.
     */
    @Override
    public List<Proposal> listProposalsSorted(int proposalState, Property orderProperty, boolean isAscending) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
        //加入where条件
        qb.where(ProposalDao.Properties.PState.eq(proposalState));
        //加入排序
        if (isAscending) {
            qb.orderCustom(orderProperty, "ASC");
        } else {
            qb.orderCustom(orderProperty, "DESC");
        }
        return qb.list();
    }

    /**
     * Unlike listProposalsSorted, keeps every proposal whose state is at or above the given value,
     * ordered by applicant name, with no filter on agent; e.g. 3 returns states 3, 4, 5 and
     * higher.
     */
    public List<Proposal> listProposalsByStateSorted(int proposalState, boolean isAscending) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
        qb.where(ProposalDao.Properties.PState.ge(proposalState));
        if (isAscending) {
            qb.orderCustom(ProposalDao.Properties.ApplicantName, "ASC");
        } else {
            qb.orderCustom(ProposalDao.Properties.ApplicantName, "DESC");
        }
        return qb.list();
    }

    public List<Proposal> listProposalsByStates(boolean ascending, int... states) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        QueryBuilder qb = daoSession.getProposalDao().queryBuilder();

        // Needs at least one state. A single 0 means no state filter, and a single non-zero value
        // is matched exactly. With two or more values, the first two are OR-ed and the rest are
        // ignored. Example: (false, 0) gives all of the current agent's proposals, latest update
        // first; (true, 2, 3) gives states 2 or 3, oldest update first.
        if (states.length == 1) {
            //加入查询条件
            if (states[0] != 0) {
                qb.where(ProposalDao.Properties.PState.eq(states[0]));
            }
        } else {
            qb.where(qb.or(ProposalDao.Properties.PState.eq(states[0]), ProposalDao.Properties.PState.eq(states[1])));
        }
        // Results are always limited to proposals whose agent matches the logged-in user's
        // identity.
        qb.where(ProposalDao.Properties.AgentUuId.eq(AppContext.getCurrentUser().getIdentity()));
        //加入排序
        if (ascending) {
            qb.orderCustom(ProposalDao.Properties.UpdateDate, "ASC");
        } else {
            qb.orderCustom(ProposalDao.Properties.UpdateDate, "DESC");
        }
        return qb.list();
    }

    @Override
    public void updateProposal(Proposal proposal) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();

        // The update matches rows by primary key, so the proposal must already have been inserted
        // and carry its id.
        daoSession.getProposalDao().update(proposal);

    }

    @Override
    public void deleteProposal(String uuid) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        // The proposal is looked up by uuid first; an unknown uuid deletes nothing and posts no
        // event.
        Proposal proposal = getProposalByUuid(uuid);
        //删除建议书方案
        if (proposal != null) {
            // Child lists are read through the entity's relations before its row is deleted, then
            // each kind is removed in its own transaction.
            List<ProposalInsurant> proposalInsurants = proposal.getProposalInsurants();
            List<ProposalDesign> proposalDesigns = proposal.getProposalDesigns();
            List<ProposalHistory> proposalHistorys = proposal.getProposalHistorys();
            daoSession.getProposalDao().delete(proposal);

            daoSession.getProposalInsurantDao().deleteInTx(proposalInsurants);
            daoSession.getProposalDesignDao().deleteInTx(proposalDesigns);
            daoSession.getProposalHistoryDao().deleteInTx(proposalHistorys);
            // Customer interactions stored with this proposal's uuid as their customer uuid are
            // removed as well. After every delete, a RefreshEvent(1) is posted on the default
            // EventBus so subscribers can reload.
            List<CustomerInteraction> interactions = getInteractionsByCustomer(context, proposal.getPUuid());
            InteractionUtil.getInstance(context).getTopicItemDao().deleteInTx(interactions);
            //更新事件
            EventBus.getDefault().post(new RefreshEvent(1));


        }
    }

    /**
     * Reads through the InteractionUtil singleton's DAO, not this provider's DaoSession.
     */
    public List<CustomerInteraction> getInteractionsByCustomer(Context context, String customerUuid) {
        CustomerInteractionDao mCustomerInteractionDao = InteractionUtil.getInstance(context).getTopicItemDao();
        return mCustomerInteractionDao.queryCustomerInteractions(customerUuid);
    }

    @Override
    public void handleProposals(List<Proposal> proposals) {
    }

    /**
     * Selects the insurant rows whose ProUuid matches and deletes them in one transaction; if none
     * match, nothing is deleted.
     */
    @Override
    public void deleteInsurantsByProposal(String proUuid) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        ProposalInsurantDao insurantDao = daoSession.getProposalInsurantDao();
        QueryBuilder qb = insurantDao.queryBuilder();

        qb.where(ProposalInsurantDao.Properties.ProUuid.eq(proUuid));
        //删除被保人
        List<ProposalInsurant> insurants = qb.list();
        insurantDao.deleteInTx(insurants);
    }

    /**
     * The proposal row stays in place; since no main design remains, the next addProposalDesign
     * call for this proposal will flag its design as main.
     */
    @Override
    public void deleteDesignsByProposal(String proUuid) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        ProposalDesignDao designDao = daoSession.getProposalDesignDao();
        QueryBuilder qb = designDao.queryBuilder();
        //加入where条件
        qb.where(ProposalDesignDao.Properties.ProUuid.eq(proUuid));
        //删除保险方案
        List<ProposalDesign> designs = qb.list();
        designDao.deleteInTx(designs);
    }

    /**
     * Both conditions must hold: only designs of this proposal that belong to the given insurant
     * are returned.
     */
    @Override
    public List<ProposalDesign> listDesignsByProposalAndInsurant(String proUuid, String insurantUuid) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalDesignDao().queryBuilder();
        //加入where条件
        qb.where(ProposalDesignDao.Properties.ProUuid.eq(proUuid));
        qb.where(ProposalDesignDao.Properties.InsurantUuId.eq(insurantUuid));
        List<ProposalDesign> list = qb.list();

        return list;
    }

    /**
     * Selects the modules whose IsCustom flag equals the argument; the two values split the table
     * into two disjoint lists.
     */
    @Override
    public List<ProposalModule> getProposalModules(boolean isCustom) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalModuleDao().queryBuilder();
        //加入where条件
        qb.where(ProposalModuleDao.Properties.IsCustom.eq(isCustom));
        List<ProposalModule> list = qb.list();

        return list;
    }

    /**
     * Returns null when no module has the id.
     */
    @Override
    public ProposalModule getProposalModuleById(long id) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalModuleDao().queryBuilder();
        //加入where条件
        qb.where(ProposalModuleDao.Properties.Id.eq(id));
        ProposalModule module = (ProposalModule) qb.unique();

        return module;
    }

    /**
     * Returns an empty list when the proposal has no history rows.
     */
    @Override
    public List<ProposalHistory> getProposalHistories(String proposalUuid) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalHistoryDao().queryBuilder();
        //加入where条件
        qb.where(ProposalHistoryDao.Properties.ProposalUuid.eq(proposalUuid));
        List<ProposalHistory> list = qb.list();

        return list;
    }

    /**
     * Finds the one design flagged as main for the proposal and reads its short name through
     * WikiProvider; returns an empty string when there is no main design. unique throws if several
     * main rows exist, and addProposalDesign keeps that from happening by flagging only the first.
     */
    @Override
    public String getMainProductShortName(String proposalUuid) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        de.greenrobot.dao.query.QueryBuilder qb = daoSession.getProposalDesignDao().queryBuilder();
        //加入where条件
        qb.where(ProposalDesignDao.Properties.ProUuid.eq(proposalUuid), ProposalDesignDao.Properties.IsMainProduct.eq(true));
        ProposalDesign design = (ProposalDesign) qb.unique();
        String result = "";
        if (design != null) {
            int productId = design.getProductId();
            WikiProvider wikiProvider = new WikiProvider(context);
            // The product is dereferenced directly, so the design's product id must resolve in
            // WikiProvider.
            result = wikiProvider.getProduct(productId).ShortName;
        }
        return result;
    }

    /**
     * Builds a new design with a random uuid and the current time, inserts it, and returns the row
     * id greenDAO assigns.
     */
    @Override
    public long addProposalDesign(String proUuid, String InsurantUuid, ProductInfo productInfo, Double premium) {
        ProposalDesign design = new ProposalDesign();
        // A null id lets the insert take an autoincremented key.
        design.setId(null);
        design.setUuid(UUID.randomUUID().toString());
        // The product options JSON is copied only when non-empty; otherwise the field is left
        // unset.
        if (!TextUtils.isEmpty(productInfo.insProductOptionsJson)) {
            design.setJsonProductOptions(productInfo.insProductOptionsJson);
        }
        design.setPremium(premium);
        design.setDesignCreateDate(new Date());
        design.setInsurantUuId(InsurantUuid);
        // A design is marked as the main product only when the proposal has none yet, so a
        // proposal keeps a single main-product row.
        design.setIsMainProduct(((AppContext) context.getApplicationContext()).getDaoSession().getProposalDesignDao().queryBuilder().where(ProposalDesignDao.Properties.ProUuid.eq(proUuid), ProposalDesignDao.Properties.IsMainProduct.eq(true)).count() == 0);
        design.setProductId(productInfo.Id);
        design.setProductName(productInfo.Name);
        design.setProUuid(proUuid);

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        return daoSession.getProposalDesignDao().insert(design);
    }

    /**
     * Adds up the premium of every design across the user's proposals in the given state, created
     * between startDate and endDate inclusive. Example: two matching proposals, one with designs
     * of 100.0 and 50.0 and one with a single design of 25.0, give 175.0. No match gives 0.
     */
    @Override
    public double sumPremium(Integer userId, int proposalState, Date startDate, Date endDate) {
        double totalPremium = 0;
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
        qb.where(ProposalDao.Properties.AgentUuId.eq(userId), ProposalDao.Properties.PState.eq(proposalState), ProposalDao.Properties.CreateDate.ge(startDate), ProposalDao.Properties.CreateDate.le(endDate));
        List<Proposal> proposals = qb.list();
        List<ProposalDesign> designs = new ArrayList<ProposalDesign>();
        for (int i = 0, size = proposals.size(); i < size; i++) {
            Proposal proposal = proposals.get(i);
            // Designs come from each proposal's to-many relation, which greenDAO loads per
            // proposal on first access.
            designs.addAll(proposal.getProposalDesigns());
        }

        for (ProposalDesign design : designs) {
            totalPremium += design.getPremium();
        }

        return totalPremium;
    }

    /**
     * Uses the same state rules as listProposalsByStates, including the lone-0 case and the
     * first-two limit, plus the current-user filter, and returns only the row count.
     */
    @Override
    public long countProposals(int... states) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
        if (states.length == 1) {
            //加入查询条件
            if (states[0] != 0) {
                qb.where(ProposalDao.Properties.PState.eq(states[0]));
            }
        } else {
            qb.where(qb.or(ProposalDao.Properties.PState.eq(states[0]), ProposalDao.Properties.PState.eq(states[1])));
        }
        qb.where(ProposalDao.Properties.AgentUuId.eq(AppContext.getCurrentUser().getIdentity()));

        long count = qb.count();

        return count;
    }

    /**
     * Loads every proposal whose uuid is in the array and sets each one's state to 6 in a single
     * update transaction.
     */
    @Override
    public void markProposalsByUuids(String[] uuids) {
        ProposalDao dao = ((AppContext) context.getApplicationContext()).getDaoSession().getProposalDao();

        StringBuffer where = new StringBuffer();
        where.append(" where ");
        where.append(ProposalDao.Properties.PUuid.columnName);
        where.append(" in (");

        // Adds one ? placeholder per uuid, separated by commas; e.g. three uuids give "where <uuid
        // column> in (?,?,?)", with the array bound as the arguments.
        int size = uuids.length;
        for (int i = 0; i < size; i++) {
            where.append("?");
            if (i != size - 1) {
                where.append(",");
            }
        }
        where.append(")");
        List<Proposal> proposals = dao.queryRaw(where.toString(), uuids);
        for (Proposal proposal : proposals) {
            proposal.setPState(6);
        }
        dao.updateInTx(proposals);
    }

    /**
     * 获取客户的建议书消息列表
     *
     * @param customerUuid
     * @return
     */
    @Override
    public List<ProposalMsgBean> getProposalMessages(String customerUuid) {
        List<ProposalMsgBean> result = new ArrayList<ProposalMsgBean>();
        InteractionUtil interactionUtil = InteractionUtil.getInstance(context);


        // Column names come from the DAO properties, so the raw SQL follows the generated schema.
        final String propertyCategory = CustomerInteractionDao.Properties.Category.columnName;
        final String propertyUpdatetime = CustomerInteractionDao.Properties.UpdateTime.columnName;
        final String propertyUuid = CustomerInteractionDao.Properties.Uuid.columnName;
        final String propertyAgentid = CustomerInteractionDao.Properties.UserIdentity.columnName;
        final String propertyCustomer = CustomerInteractionDao.Properties.CustomerUuid.columnName;

        // The agent identity is written into the SQL as a quoted literal, while the customer uuid
        // is bound through the single ?.
        int identity = AppContext.getCurrentUser().getIdentity();

        // The string is placed after WHERE, so the GROUP BY, HAVING and ORDER BY parts are carried
        // along with it. Rows in categories 4, 5 or 6 for this customer and agent are grouped by
        // interaction uuid, keeping those whose update time equals the group's latest, newest
        // first.
        StringBuilder where = new StringBuilder();

        where.append(propertyCategory).append(" in (4,5,6) and ");
        where.append(propertyCustomer).append(" = ? AND ");
        where.append(propertyAgentid).append("=" + "'").append(identity).append("' GROUP BY ");
        where.append(propertyUuid).append(" HAVING ").append(propertyUpdatetime).append(" = Max(").append(propertyUpdatetime).append(") ORDER BY ").append(propertyUpdatetime).append(" DESC");

        List<CustomerInteraction> interactions = interactionUtil.getTopicItemDao().queryBuilder().where(new WhereCondition.StringCondition(where.toString(), customerUuid)).build().list();

        for (CustomerInteraction interaction : interactions) {
            ProposalMsgBean msgBean = new ProposalMsgBean();
            // An interaction with an empty description is not attached, but the bean is still kept
            // if its proposal exists.
            if (!TextUtils.isEmpty(interaction.getDescription())) {
                msgBean.interaction = interaction;
            }

            // The interaction's uuid is used as the proposal uuid; beans whose proposal is not
            // found are dropped.
            msgBean.proposal = getProposalByUuid(interaction.getUuid());
            if (msgBean.proposal != null) {
                result.add(msgBean);
            }
        }
        return result;
    }

    /**
     * 解析 消息内容（描述）
     *
     * @param json
     * @return
     */
    public ProposalMessageModel parseMessageModel(String json) {
        ProposalMessageModel messageModel = null;
        Gson gson = new Gson();
        try {
            // Returns null when the JSON cannot be parsed into ProposalMessageModel, since the
            // exception is caught. Gson also returns null for null or empty input.
            messageModel = gson.fromJson(json, ProposalMessageModel.class);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return messageModel;
    }

    /**
     * Matches PName exactly across all proposals, not only the current user's.
     */
    @Override
    public boolean hasProposalWithName(String pname) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        QueryBuilder qb = daoSession.getProposalDao().queryBuilder();
        qb.where(ProposalDao.Properties.PName.eq(pname));

        long count = qb.count();

        return count > 0;
    }

    /**
     * Returns null when no applicant has the uuid; unique throws if several rows share it.
     */
    @Override
    public ProposalApplicant getApplicantByUuid(String applicantUuid) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();

        QueryBuilder<ProposalApplicant> qb = daoSession.getProposalApplicantDao().queryBuilder();
        qb.where(ProposalApplicantDao.Properties.ApplicantUuid.eq(applicantUuid));

        ProposalApplicant applicant = qb.unique();

        return applicant;
    }

    /**
     * insertOrReplace overwrites any row with the same key, so one call both creates and updates;
     * the row id is returned.
     */
    @Override
    public long saveApplicant(ProposalApplicant applicant) {

        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();

        long id = daoSession.getProposalApplicantDao().insertOrReplace(applicant);

        return id;
    }


}
