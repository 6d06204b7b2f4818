/*
 * Sets up one database session: for each of the seven entity tables it clones that table's
 * DaoConfig from the shared map, gives the clone an identity scope of the requested type, builds
 * the DAO with this session and registers it under its entity class. Cloning first means
 * initIdentityScope works on this session's own copy, so the map can serve further sessions
 * unchanged. After the constructor, the getters only hand out the DAO instances it created.
 */
package com.telnono.quanmin.app.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 一次数据库会话，持有每张表的 DAO
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config here is this session's private clone, and the DAO built from it keeps using it
     * for the session's lifetime.
     */
    private final DaoConfig attentionDaoConfig;
    private final DaoConfig browsingHistoryDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig cityLocationDaoConfig;
    private final DaoConfig collectDaoConfig;
    private final DaoConfig commentLikeDaoConfig;
    private final DaoConfig readHistoryDaoConfig;

    private final AttentionDao attentionDao;
    private final BrowsingHistoryDao browsingHistoryDao;
    private final ChannelDao channelDao;
    private final CityLocationDao cityLocationDao;
    private final CollectDao collectDao;
    private final CommentLikeDao commentLikeDao;
    private final ReadHistoryDao readHistoryDao;

    /**
     * daoConfigMap must hold an entry for every one of the seven DAO classes; a missing entry
     * makes get return null and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        attentionDaoConfig = daoConfigMap.get(AttentionDao.class).clone();
        attentionDaoConfig.initIdentityScope(type);

        browsingHistoryDaoConfig = daoConfigMap.get(BrowsingHistoryDao.class).clone();
        browsingHistoryDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        cityLocationDaoConfig = daoConfigMap.get(CityLocationDao.class).clone();
        cityLocationDaoConfig.initIdentityScope(type);

        collectDaoConfig = daoConfigMap.get(CollectDao.class).clone();
        collectDaoConfig.initIdentityScope(type);

        commentLikeDaoConfig = daoConfigMap.get(CommentLikeDao.class).clone();
        commentLikeDaoConfig.initIdentityScope(type);

        readHistoryDaoConfig = daoConfigMap.get(ReadHistoryDao.class).clone();
        readHistoryDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their identity scopes, so each DAO starts
        // with its scope already in place.
        attentionDao = new AttentionDao(attentionDaoConfig, this);
        browsingHistoryDao = new BrowsingHistoryDao(browsingHistoryDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        cityLocationDao = new CityLocationDao(cityLocationDaoConfig, this);
        collectDao = new CollectDao(collectDaoConfig, this);
        commentLikeDao = new CommentLikeDao(commentLikeDaoConfig, this);
        readHistoryDao = new ReadHistoryDao(readHistoryDaoConfig, this);

        // Registering by entity class lets the session's generic entity methods pick the right DAO
        // from an object's class.
        registerDao(Attention.class, attentionDao);
        registerDao(BrowsingHistory.class, browsingHistoryDao);
        registerDao(Channel.class, channelDao);
        registerDao(CityLocation.class, cityLocationDao);
        registerDao(Collect.class, collectDao);
        registerDao(CommentLike.class, commentLikeDao);
        registerDao(ReadHistory.class, readHistoryDao);
    }

    /**
     * Each getter returns the same DAO on every call, and all callers of this session share it.
     */
    public AttentionDao getAttentionDao() {
        return attentionDao;
    }

    public BrowsingHistoryDao getBrowsingHistoryDao() {
        return browsingHistoryDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public CityLocationDao getCityLocationDao() {
        return cityLocationDao;
    }

    public CollectDao getCollectDao() {
        return collectDao;
    }

    public CommentLikeDao getCommentLikeDao() {
        return commentLikeDao;
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }
}
