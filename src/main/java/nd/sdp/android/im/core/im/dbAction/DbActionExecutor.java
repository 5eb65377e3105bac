/*
 * Singleton that holds pending database actions by key and runs them later, one SQLite transaction
 * per key. addAction stores an action, or attaches it with addNext to the one already stored under
 * that key. executeAction runs the stored action against the default IM DbUtils, commits only if
 * no DbException occurs, and removes the key whether it succeeded or not. removeAction and clear
 * drop pending actions without running them.
 */
package nd.sdp.android.im.core.im.dbAction;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.dbAction.interfaceDeclare.IDbAction;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * desc:用于处理DataBase异步操作操作
 */
public enum DbActionExecutor {
    INSTANCE;

    private ConcurrentHashMap<String, IDbAction> mActionMap = new ConcurrentHashMap<>();

    /**
     * A null key is ignored. A second action under an existing key is chained with addNext instead
     * of replacing the first. Synchronized with executeAction, so an action is never chained onto
     * one that is being run and removed.
     */
    public synchronized void addAction(String key, IDbAction action) {
        if (key == null) {
            return;
        }
        IDbAction orgAction = mActionMap.get(key);
        if (orgAction == null) {
            mActionMap.put(key, action);
        } else {
            orgAction.addNext(action);
        }
    }

    /**
     * 注意！不要在主线程中执行此方法！
     */
    public  synchronized boolean executeAction(String key) {
        boolean isSuc = false;
        if (key == null) {
            return isSuc;
        }
        Log.d("DbActionExecutor", "executeAction:" + key + ",currentThread:" + Thread.currentThread());
        // With no action under the key, the database is not touched and false is returned.
        IDbAction action = mActionMap.get(key);
        if (action != null) {
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            // If no DbUtils is available, false is returned and the action stays stored for a
            // later call.
            if(dbUtils!=null) {
                SQLiteDatabase db = dbUtils.getDatabase();
                try {
                    db.beginTransaction();
                    action.execute(dbUtils);
                    // Reached only if execute did not throw; otherwise endTransaction below rolls
                    // the work back.
                    db.setTransactionSuccessful();
                    isSuc = true;
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    // The transaction is ended only if one is still open.
                    if(db.inTransaction()){
                        db.endTransaction();
                    }
                    // The key is removed in finally, so a failed action is dropped rather than
                    // retried, and a later addAction under the key starts a new entry.
                    mActionMap.remove(key);
                }
            }
        }
        return isSuc;
    }

    /**
     * Unlike addAction and executeAction this is not synchronized, so it can remove an entry while
     * another thread is adding to it.
     */
    public void removeAction(String key) {
        if (key != null) {
            mActionMap.remove(key);
        }
    }

    public void clear(){
        mActionMap.clear();
    }
}
