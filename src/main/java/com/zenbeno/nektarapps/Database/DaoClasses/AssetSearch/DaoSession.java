package com.zenbeno.nektarapps.Database.DaoClasses.AssetSearch;

import com.zenbeno.nektarapps.Database.DaoClasses.Auth.Auth;
import com.zenbeno.nektarapps.Database.DaoClasses.Auth.AuthDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig authDaoConfig;

    private final AuthDao authDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        authDaoConfig = daoConfigMap.get(AuthDao.class).clone();
        authDaoConfig.initIdentityScope(type);

        authDao = new AuthDao(authDaoConfig, this);

        registerDao(Auth.class, authDao);
    }

    public void clear() {
        authDaoConfig.clearIdentityScope();
    }

    public AuthDao getAuthDao() {
        return authDao;
    }

}
