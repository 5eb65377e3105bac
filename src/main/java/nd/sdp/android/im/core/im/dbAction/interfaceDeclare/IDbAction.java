/*
 * Contract for database steps that can be linked with addNext and run in order over one DbUtils.
 */
package nd.sdp.android.im.core.im.dbAction.interfaceDeclare;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 可串联的数据库操作
 */
public interface IDbAction {
    void addNext(IDbAction action);

    void execute(DbUtils dbUtils) throws DbException;
}
