/*
 * Base for chained database steps. Each action runs its own executeCurrent and then its successor
 * with the same DbUtils, so the first action is the head of the chain.
 */
package nd.sdp.android.im.core.im.dbAction.impl;

import nd.sdp.android.im.core.im.dbAction.interfaceDeclare.IDbAction;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 数据库操作基类：先执行自身，再执行串联的下一个
 */
public abstract class AbstractDbAction<T> implements IDbAction {
    protected T mData;
    private IDbAction mNext;

    public AbstractDbAction(T data) {
        mData = data;
    }

    @Override
    public void addNext(IDbAction action) {
        // New actions are appended at the tail by recursing down the chain, so steps run in the
        // order they were added.
        if (mNext == null) {
            mNext = action;
        } else {
            mNext.addNext(action);
        }
    }

    @Override
    public void execute(DbUtils dbUtils) throws DbException {
        // The current step runs before the next one. A DbException stops the rest of the chain.
        executeCurrent(dbUtils);
        if (mNext != null) {
            mNext.execute(dbUtils);
        }
    }

    protected abstract void executeCurrent(DbUtils dbUtils) throws DbException;
}
