// Stand-in for DBFlow's BaseContentProvider (DBFlow is not served on Maven Central): starts FlowManager, and a
// bulk insert runs the provider's one-row hook for each row in one transaction.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        FlowManager.init(getContext());
        return true;
    }

    protected abstract String getDatabaseName();

    protected abstract int bulkInsert(Uri uri, ContentValues values);

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues row : values) {
            count += bulkInsert(uri, row);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
