/*
 * Checks that ResourceUsageManager keeps one record per package in its file. The file is a JSON
 * object whose "a" array holds objects with the package under "a" and a time under "b". The test
 * also checks that a cut-off file is replaced by a new list.
 */
package com.dralerio.droidplugin.record;

import com.dralerio.droidplugin.core.PathHelper;
import com.dralerio.helper.FileHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourceUsageManagerTest {

    @Test
    public void recordsAreKeptOnePerPackageInTheFile() {
        ResourceUsageManager.init(RuntimeEnvironment.getApplication());
        assertEquals("", ResourceUsageManager.readRecordFile());
        long before = System.currentTimeMillis();

        // pkg.a is updated twice and pkg.b is removed, so exactly one record, for pkg.a, should
        // remain.
        ResourceUsageManager.updateRecord("pkg.a");
        ResourceUsageManager.updateRecord("pkg.b");
        ResourceUsageManager.updateRecord("pkg.a");
        ResourceUsageManager.removeRecord("pkg.b");

        JsonArray records = JsonParser.parseString(ResourceUsageManager.readRecordFile())
                .getAsJsonObject().getAsJsonArray("a");
        assertEquals(1, records.size());
        assertEquals("pkg.a", records.get(0).getAsJsonObject().get("a").getAsString());
        // The stored time must be at least the clock reading taken before the updates.
        assertTrue(records.get(0).getAsJsonObject().get("b").getAsLong() >= before);

        // a file cut short in writing starts a new list
        String file = PathHelper.getRecordDir(RuntimeEnvironment.getApplication()) + "vr_resource_used_last_time.txt";
        // JSON that stops in the middle of a record, as if writing had stopped there.
        FileHelper.writeFile(file, "{\"a\":[{\"a\":\"pkg.a\",");
        ResourceUsageManager.updateRecord("pkg.c");
        records = JsonParser.parseString(ResourceUsageManager.readRecordFile()).getAsJsonObject().getAsJsonArray("a");
        // After the broken file, the next update starts a fresh list whose first record is pkg.c.
        assertEquals("pkg.c", records.get(0).getAsJsonObject().get("a").getAsString());
        ResourceUsageManager.destroy();
    }
}
