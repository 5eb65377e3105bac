/*
 * Tests the study content provider through the application's ContentResolver: the type of a table
 * URI, then insert, bulk insert, update, query and delete on StudyLog rows, and how each operation
 * handles a path with a row id.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CompulsoryBaseProviderTest {

    static final String BASE = "content://com.nd.hy.android.elearning.compulsory.provider/";

    @Test
    public void theProviderInsertsQueriesUpdatesAndDeletesRowsOfATable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri studyLog = Uri.parse(BASE + "StudyLog");
        // The directory MIME type is built from the table name in the path.
        assertEquals("vnd.android.cursor.dir/StudyLog", resolver.getType(studyLog));

        ContentValues row = new ContentValues();
        row.put("task_id", "t1");
        row.put("minutes", 5);
        // The first insert is expected to get row id 1, and the returned URI is the table URI with
        // that id appended.
        assertEquals(BASE + "StudyLog/1", resolver.insert(studyLog, row).toString());
        row.put("task_id", "t2");
        // The same values array entry is inserted twice and gives two rows, so bulk insert does
        // not merge duplicates.
        assertEquals(2, resolver.bulkInsert(studyLog, new ContentValues[]{row, row}));

        ContentValues change = new ContentValues();
        change.put("minutes", 9);
        // Update returns the number of rows matched, here both t2 rows.
        assertEquals(2, resolver.update(studyLog, change, "task_id = ?", new String[]{"t2"}));
        Cursor cursor = resolver.query(studyLog, new String[]{"task_id", "minutes"}, null, null, "_id");
        assertEquals(3, cursor.getCount());
        cursor.moveToLast();
        // Rows are ordered by _id, so the last one is the second t2 row, now at 9 minutes.
        assertEquals(9, cursor.getInt(1));
        cursor.close();

        cursor = resolver.query(studyLog, new String[]{"task_id"}, "minutes >= ?", new String[]{"6"}, null);
        assertEquals(2, cursor.getCount());
        cursor.close();
        change.put("minutes", 4);
        // Only the t1 row still has 5 minutes, so exactly one row changes, and its value drops to
        // 4.
        assertEquals(1, resolver.update(studyLog, change, "minutes = ?", new String[]{"5"}));

        assertEquals(1, resolver.delete(studyLog, "task_id = ?", new String[]{"t1"}));
        // Deleting a row that is already gone returns 0 instead of failing.
        assertEquals(0, resolver.delete(studyLog, "task_id = ?", new String[]{"t1"}));
        // Another table on the same authority answers a query with an empty cursor.
        cursor = resolver.query(Uri.parse(BASE + "TaskRank"), null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void anUnknownPathIsRejected() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A path with a row id is not matched. Each operation handles that differently: query
        // returns null, insert throws IllegalStateException and delete throws
        // IllegalArgumentException.
        Uri unknown = Uri.parse(BASE + "StudyLog/42");
        assertNull(resolver.query(unknown, null, null, null, null));
        try {
            resolver.insert(unknown, new ContentValues());
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            resolver.delete(unknown, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
