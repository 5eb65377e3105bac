package com.dralerio.droidplugin.record;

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

        ResourceUsageManager.updateRecord("pkg.a");
        ResourceUsageManager.updateRecord("pkg.b");
        ResourceUsageManager.updateRecord("pkg.a");
        ResourceUsageManager.removeRecord("pkg.b");

        JsonArray records = JsonParser.parseString(ResourceUsageManager.readRecordFile())
                .getAsJsonObject().getAsJsonArray("a");
        assertEquals(1, records.size());
        assertEquals("pkg.a", records.get(0).getAsJsonObject().get("a").getAsString());
        assertTrue(records.get(0).getAsJsonObject().get("b").getAsLong() >= before);
        ResourceUsageManager.destroy();
    }
}
