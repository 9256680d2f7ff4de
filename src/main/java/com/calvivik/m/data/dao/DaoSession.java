/*
 * Holds one DAO per entity type for a single unit of work on a database. The constructor copies
 * each DaoConfig that DaoMaster registered and gives the copy an identity scope of the requested
 * type. It then builds the matching DAO from that copy and registers the DAO under its entity
 * class, so the base session's generic calls can find it. Getters hand out those DAOs, and clear
 * empties every identity scope the session created. Because configs are cloned, two sessions made
 * from the same master keep separate entity caches.
 */
package com.calvivik.m.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calvivik.m.data.bean.BeanAccountHistory;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.bean.CorpChannel;
import com.calvivik.m.data.bean.Label;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalFavorite;
import com.calvivik.m.data.bean.ProposalFolder;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.bean.ProposalOperation;
import com.calvivik.m.data.bean.ProposalPolicy;
import com.calvivik.m.data.bean.ProposalProduct;
import com.calvivik.m.data.bean.UserAuthor;
import com.calvivik.m.data.bean.VProposalCustomer;
import com.calvivik.m.data.bean.VProposalFolder;
import com.calvivik.m.data.bean.VProposalFolder2;
import com.calvivik.m.data.bean.VProposalProduct;
import com.calvivik.m.data.bean.ViewDemoProCustomerProduct;
import com.calvivik.m.data.bean.ViewDemoProDetail;
import com.calvivik.m.data.bean.ViewDemoProUnionInsurant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Instances come from DaoMaster.newSession, which passes its own daoConfigMap; building one
 * directly needs a map that holds every DAO class listed below.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private copies of the master's configs; each carries the identity scope that the DAO
     * built from it uses, and clear reaches those caches only through these fields.
     */
    private final DaoConfig proposalDaoConfig;
    private final DaoConfig proposalDesignDaoConfig;
    private final DaoConfig proposalModuleDaoConfig;
    private final DaoConfig proposalApplicantDaoConfig;
    private final DaoConfig proposalInsurantDaoConfig;
    private final DaoConfig proposalHistoryDaoConfig;
    private final DaoConfig proposalPolicyDaoConfig;

    private final DaoConfig proposalFolderDaoConfig;
    private final DaoConfig proposalProductDaoConfig;
    private final DaoConfig proposalOperationDaoConfig;
    private final DaoConfig vProposalCustomerDaoConfig;
    private final DaoConfig vProposalFolderDaoConfig;
    private final DaoConfig vProposalProductDaoConfig;
    private final DaoConfig vProposalFolder2DaoConfig;

    private final DaoConfig proposalFavoriteDaoConfig;
    private final DaoConfig labelDaoConfig;
    private final DaoConfig corpChannelConfig;
    private final DaoConfig viewDemoProUnionInsurantDaoConfig;
    private final DaoConfig beanAccountHistoryDaoConfig;
    private final DaoConfig beanCustomerTapeDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so every caller of this
     * session shares the same DAO instances and caches.
     */
    private final ProposalDao proposalDao;
    private final ProposalDesignDao proposalDesignDao;
    private final ProposalModuleDao proposalModuleDao;
    private final ProposalApplicantDao proposalApplicantDao;
    private final ProposalInsurantDao proposalInsurantDao;
    private final ProposalFavoriteDao proposalFavoriteDao;
    private final ProposalHistoryDao proposalHistoryDao;
    private final ProposalPolicyDao proposalPolicyDao;
    private final ProposalFolderDao proposalFolderDao;
    private final ProposalProductDao proposalProductDao;
    private final ProposalOperationDao proposalOperationDao;
    private final VProposalCustomerDao vProposalCustomerDao;
    private final VProposalFolderDao vProposalFolderDao;
    private final VProposalProductDao vProposalProductDao;
    private final VProposalFolder2Dao vProposalFolder2Dao;

    private final LabelDao labelDao;
    private final CorpChannelDao corpChannelDao;

    /**
     * Declared apart from the other configs but handled the same way: cloned, scoped, used to
     * build its DAO and emptied by clear.
     */
    private final DaoConfig viewDemoProCustomerProductDaoConfig;
    private final ViewDemoProCustomerProductDao viewDemoProCustomerProductDao;
    private final ViewDemoProUnionInsurantDao viewDemoProUnionInsurantDao;
    private final BeanAccountHistoryDao beanAccountHistoryDao;
    private final BeanCustomerTapeDao beanCustomerTapeDao;
    private final DaoConfig customerInteractionDaoConfig;
    private final CustomerInteractionDao customerInteractionDao;

    /**
     * Config and DAO for ViewDemoProDetail; the field and its getter use the name
     * viewProposalDetail while the DAO type keeps its own name.
     */
    private final DaoConfig viewProposalDetailDaoConfig;
    private final ViewDemoProDetailDao viewProposalDetailDao;

    private final DaoConfig userAuthorDaoConfig;
    private final UserAuthorDao userAuthorDao;

    /**
     * type is applied to every config below, so all DAOs in one session share the same caching
     * mode.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps this handle for its own database work, such as running
        // transactions.
        super(db);

        // Each entry is cloned before use so that the identity scope set on it belongs to this
        // session alone; setting it on the master's entry would let every session share one cache.
        // A class missing from the map makes get return null and clone throw.
        proposalDaoConfig = daoConfigMap.get(ProposalDao.class).clone();
        // Must run before the DAO is built from this config, because greenDAO's AbstractDao reads
        // the identity scope from the config in its constructor. With IdentityScopeType.Session,
        // loading the Proposal with key 5 twice through this session returns the same object both
        // times.
        proposalDaoConfig.initIdentityScope(type);

        proposalDesignDaoConfig = daoConfigMap.get(ProposalDesignDao.class).clone();
        proposalDesignDaoConfig.initIdentityScope(type);

        proposalModuleDaoConfig = daoConfigMap.get(ProposalModuleDao.class).clone();
        proposalModuleDaoConfig.initIdentityScope(type);

        proposalApplicantDaoConfig = daoConfigMap.get(ProposalApplicantDao.class).clone();
        proposalApplicantDaoConfig.initIdentityScope(type);

        proposalInsurantDaoConfig = daoConfigMap.get(ProposalInsurantDao.class).clone();
        proposalInsurantDaoConfig.initIdentityScope(type);

        proposalHistoryDaoConfig = daoConfigMap.get(ProposalHistoryDao.class).clone();
        proposalHistoryDaoConfig.initIdentityScope(type);

        proposalPolicyDaoConfig = daoConfigMap.get(ProposalPolicyDao.class).clone();
        proposalPolicyDaoConfig.initIdentityScope(type);

        proposalFolderDaoConfig = daoConfigMap.get(ProposalFolderDao.class).clone();
        proposalFolderDaoConfig.initIdentityScope(type);

        proposalProductDaoConfig = daoConfigMap.get(ProposalProductDao.class).clone();
        proposalProductDaoConfig.initIdentityScope(type);

        proposalOperationDaoConfig = daoConfigMap.get(ProposalOperationDao.class).clone();
        proposalOperationDaoConfig.initIdentityScope(type);

        vProposalCustomerDaoConfig = daoConfigMap.get(VProposalCustomerDao.class).clone();
        vProposalCustomerDaoConfig.initIdentityScope(type);

        vProposalFolderDaoConfig = daoConfigMap.get(VProposalFolderDao.class).clone();
        vProposalFolderDaoConfig.initIdentityScope(type);

        vProposalProductDaoConfig = daoConfigMap.get(VProposalProductDao.class).clone();
        vProposalProductDaoConfig.initIdentityScope(type);

        vProposalFolder2DaoConfig = daoConfigMap.get(VProposalFolder2Dao.class).clone();
        vProposalFolder2DaoConfig.initIdentityScope(type);

        proposalFavoriteDaoConfig = daoConfigMap.get(ProposalFavoriteDao.class).clone();
        proposalFavoriteDaoConfig.initIdentityScope(type);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.initIdentityScope(type);

        corpChannelConfig= daoConfigMap.get(CorpChannelDao.class).clone();
        corpChannelConfig.initIdentityScope(type);

        viewDemoProUnionInsurantDaoConfig = daoConfigMap.get(ViewDemoProUnionInsurantDao.class).clone();
        viewDemoProUnionInsurantDaoConfig.initIdentityScope(type);

        beanAccountHistoryDaoConfig = daoConfigMap.get(BeanAccountHistoryDao.class).clone();
        beanAccountHistoryDaoConfig.initIdentityScope(type);

        beanCustomerTapeDaoConfig = daoConfigMap.get(BeanCustomerTapeDao.class).clone();
        beanCustomerTapeDaoConfig.initIdentityScope(type);
        // Keyed by a DAO class from another package, which DaoMaster registers under its fully
        // qualified name.
        customerInteractionDaoConfig = daoConfigMap.get(CustomerInteractionDao.class).clone();
        customerInteractionDaoConfig.initIdentityScope(type);

        // DAOs are created only after the configs they use have their identity scopes set; each
        // also receives this session.
        proposalDao = new ProposalDao(proposalDaoConfig, this);
        proposalDesignDao = new ProposalDesignDao(proposalDesignDaoConfig, this);
        proposalModuleDao = new ProposalModuleDao(proposalModuleDaoConfig, this);
        proposalApplicantDao = new ProposalApplicantDao(proposalApplicantDaoConfig, this);

        proposalInsurantDao = new ProposalInsurantDao(proposalInsurantDaoConfig, this);
        proposalFavoriteDao = new ProposalFavoriteDao(proposalFavoriteDaoConfig, this);
        proposalHistoryDao = new ProposalHistoryDao(proposalHistoryDaoConfig, this);
        proposalPolicyDao = new ProposalPolicyDao(proposalPolicyDaoConfig, this);

        proposalFolderDao = new ProposalFolderDao(proposalFolderDaoConfig, this);
        proposalProductDao = new ProposalProductDao(proposalProductDaoConfig, this);
        proposalOperationDao = new ProposalOperationDao(proposalOperationDaoConfig, this);
        vProposalCustomerDao = new VProposalCustomerDao(vProposalCustomerDaoConfig, this);
        vProposalFolderDao = new VProposalFolderDao(vProposalFolderDaoConfig, this);
        vProposalProductDao = new VProposalProductDao(vProposalProductDaoConfig, this);
        vProposalFolder2Dao = new VProposalFolder2Dao(vProposalFolder2DaoConfig, this);

        labelDao = new LabelDao(labelDaoConfig, this);

        corpChannelDao = new CorpChannelDao(corpChannelConfig, this);

        // The same order applies here as for the others: the config is cloned and scoped first,
        // and the DAO is built from it second.
        viewDemoProCustomerProductDaoConfig = daoConfigMap.get(ViewDemoProCustomerProductDao.class).clone();
        viewDemoProCustomerProductDaoConfig.initIdentityScope(type);
        viewDemoProCustomerProductDao = new ViewDemoProCustomerProductDao(viewDemoProCustomerProductDaoConfig, this);

        viewDemoProUnionInsurantDao = new ViewDemoProUnionInsurantDao(viewDemoProUnionInsurantDaoConfig, this);
        beanAccountHistoryDao = new BeanAccountHistoryDao(beanAccountHistoryDaoConfig, this);
        beanCustomerTapeDao = new BeanCustomerTapeDao(beanCustomerTapeDaoConfig, this);
        // Built through the one-argument constructor from its config alone, so unlike the other
        // DAOs it is given no reference to this session.
        customerInteractionDao = new CustomerInteractionDao(customerInteractionDaoConfig);

        // Maps each entity class to its DAO, so the base session's generic methods, such as insert
        // given an entity object, route to the right DAO; each entity class gets exactly one
        // entry.
        registerDao(Proposal.class, proposalDao);
        registerDao(ProposalDesign.class, proposalDesignDao);
        registerDao(ProposalModule.class, proposalModuleDao);
        registerDao(ProposalApplicant.class, proposalApplicantDao);
        registerDao(ProposalInsurant.class, proposalInsurantDao);
        registerDao(ProposalFavorite.class, proposalFavoriteDao);
        registerDao(ProposalHistory.class, proposalHistoryDao);
        registerDao(ProposalPolicy.class, proposalPolicyDao);

        registerDao(ProposalFolder.class, proposalFolderDao);
        registerDao(ProposalProduct.class, proposalProductDao);
        registerDao(ProposalOperation.class, proposalOperationDao);
        registerDao(VProposalCustomer.class, vProposalCustomerDao);
        registerDao(VProposalFolder.class, vProposalFolderDao);
        registerDao(VProposalProduct.class, vProposalProductDao);
        registerDao(VProposalFolder2.class, vProposalFolder2Dao);

        registerDao(Label.class, labelDao);

        registerDao(CorpChannel.class, corpChannelDao);

        registerDao(ViewDemoProCustomerProduct.class, viewDemoProCustomerProductDao);
        registerDao(ViewDemoProUnionInsurant.class, viewDemoProUnionInsurantDao);

        registerDao(BeanAccountHistory.class, beanAccountHistoryDao);
        registerDao(BeanCustomerTape.class, beanCustomerTapeDao);
        registerDao(CustomerInteraction.class, customerInteractionDao);

        // Set up after the registrations above but follows the same steps: clone the entry, scope
        // it, build the DAO, register it under the entity class.
        viewProposalDetailDaoConfig = daoConfigMap.get(ViewDemoProDetailDao.class).clone();
        viewProposalDetailDaoConfig.initIdentityScope(type);
        viewProposalDetailDao = new ViewDemoProDetailDao(viewProposalDetailDaoConfig, this);
        registerDao(ViewDemoProDetail.class, viewProposalDetailDao);

        // Last config set up, completing the 24 configs that clear empties.
        userAuthorDaoConfig = daoConfigMap.get(UserAuthorDao.class).clone();
        userAuthorDaoConfig.initIdentityScope(type);
        userAuthorDao = new UserAuthorDao(userAuthorDaoConfig, this);
        registerDao(UserAuthor.class, userAuthorDao);
    }

    /**
     * Empties the identity scope of each of the session's 24 configs, so later loads read rows
     * again and build new objects instead of returning cached ones; objects already held by
     * callers keep their field values. With IdentityScopeType.Session, loading Label 3, calling
     * clear and loading Label 3 again gives two distinct objects.
     */
    public void clear() {
        proposalDaoConfig.getIdentityScope().clear();

        proposalDesignDaoConfig.getIdentityScope().clear();

        proposalModuleDaoConfig.getIdentityScope().clear();

        proposalApplicantDaoConfig.getIdentityScope().clear();

        proposalInsurantDaoConfig.getIdentityScope().clear();

        proposalHistoryDaoConfig.getIdentityScope().clear();

        proposalFolderDaoConfig.getIdentityScope().clear();
        proposalProductDaoConfig.getIdentityScope().clear();
        proposalOperationDaoConfig.getIdentityScope().clear();
        vProposalCustomerDaoConfig.getIdentityScope().clear();
        vProposalFolderDaoConfig.getIdentityScope().clear();
        vProposalProductDaoConfig.getIdentityScope().clear();
        vProposalFolder2DaoConfig.getIdentityScope().clear();

        proposalFavoriteDaoConfig.getIdentityScope().clear();

        labelDaoConfig.getIdentityScope().clear();

        corpChannelConfig.getIdentityScope().clear();

        viewDemoProCustomerProductDaoConfig.getIdentityScope().clear();

        viewDemoProUnionInsurantDaoConfig.getIdentityScope().clear();

        viewProposalDetailDaoConfig.getIdentityScope().clear();

        userAuthorDaoConfig.getIdentityScope().clear();

        beanAccountHistoryDaoConfig.getIdentityScope().clear();
        beanCustomerTapeDaoConfig.getIdentityScope().clear();
        customerInteractionDaoConfig.getIdentityScope().clear();

        // Cleared last; the order of these calls has no effect because each config was given its
        // own scope in the constructor.
        proposalPolicyDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the DAOs built in the constructor and never create new ones, so repeated
     * calls give the same instance.
     */
    public ProposalDao getProposalDao() {
        return proposalDao;
    }

    public ProposalDesignDao getProposalDesignDao() {
        return proposalDesignDao;
    }

    public ProposalModuleDao getProposalModuleDao() {
        return proposalModuleDao;
    }

    public ProposalApplicantDao getProposalApplicantDao() {
        return proposalApplicantDao;
    }

    public ProposalInsurantDao getProposalInsurantDao() {
        return proposalInsurantDao;
    }

    public ProposalFavoriteDao getProposalFavoriteDao(){
        return proposalFavoriteDao;
    }

    public ProposalHistoryDao getProposalHistoryDao() {
        return proposalHistoryDao;
    }

    public ProposalFolderDao getProposalFolderDao() {
        return proposalFolderDao;
    }

    public ProposalProductDao getProposalProductDao(){
        return  proposalProductDao;
    }

    public ProposalOperationDao getProposalOperationDao(){
        return  proposalOperationDao;
    }

    public VProposalCustomerDao getVProposalCustomerDao(){
        return vProposalCustomerDao;
    }

    public VProposalFolderDao getVProposalFolderDao(){
        return vProposalFolderDao;
    }

    public VProposalProductDao getVProposalProductDao(){
        return  vProposalProductDao;
    }

    public VProposalFolder2Dao getVProposalFolder2Dao(){
        return vProposalFolder2Dao;
    }

    public CorpChannelDao getCorpChannelDao(){
        return corpChannelDao;
    }

    public LabelDao getLabelDao() {
        return labelDao;
    }

    public ViewDemoProCustomerProductDao getViewDemoProCustomerProductDao() {
        return viewDemoProCustomerProductDao;
    }

    public ViewDemoProUnionInsurantDao getViewDemoProUnionInsurantDao() {
        return viewDemoProUnionInsurantDao;
    }

    public ViewDemoProDetailDao getViewProposalDetailDao() {
        return viewProposalDetailDao;
    }
    public UserAuthorDao getUserAuthorDao() {
        return userAuthorDao;
    }

    public BeanAccountHistoryDao getBeanAccountHistoryDao() {
        return beanAccountHistoryDao;
    }

    public BeanCustomerTapeDao getBeanCustomerTapeDao() {
        return beanCustomerTapeDao;
    }

    /**
     * Returns the DAO that was built without a session reference.
     */
    public CustomerInteractionDao getCustomerInteractionDao() {
        return customerInteractionDao;
    }

    public ProposalPolicyDao getProposalPolicyDao() {
        return proposalPolicyDao;
    }
}
