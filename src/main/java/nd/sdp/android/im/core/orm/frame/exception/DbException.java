/*
 * The checked exception of the ORM layer; it carries either a message or the SQL exception that
 * caused it.
 */
package nd.sdp.android.im.core.orm.frame.exception;

/**
 * 数据库操作异常
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
