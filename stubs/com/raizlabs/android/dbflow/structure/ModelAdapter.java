// Stand-in for DBFlow's ModelAdapter (DBFlow is not served on Maven Central): a table's conflict settings, ABORT as
// in DBFlow's default.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.annotation.ConflictAction;

public class ModelAdapter {

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }
}
