// Stand-in for the vendor's shared DaoException handler (its library cannot be had): tells the user the
// failure's message in a toast. The callers use both of its names.
package utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.frame.exception.DaoException;

public class DaoExceptionHandler {

    public static void handle(Activity activity, DaoException e) {
        handleDaoException(activity, e);
    }

    public static void handleDaoException(Context context, DaoException e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
