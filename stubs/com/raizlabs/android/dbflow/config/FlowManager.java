// Stand-in for DBFlow's FlowManager (DBFlow is not served on Maven Central): the database, table and model
// adapter look-ups the provider calls. The generated database holder is absent too: the databases and their tables
// are listed here. Their model classes are absent, so a table is known by its name.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowManager {

    static final Map<String, List<String>> TABLES = new HashMap<>();

    static {
        TABLES.put("ForceLearningNew", Arrays.asList("RecommendsBannerItemV2", "StudyTaskInfo", "CommonTask",
                "TaskDetailInfo", "StudyLog", "TaskResource", "RankChangeinfo", "StudyStat", "RecommendsBannerItem",
                "RankReportInfo", "TaskResourceV2", "TaskRank", "ModuleSetting"));
    }

    private static Context context;
    private static final Map<String, DatabaseDefinition> DATABASES = new HashMap<>();
    private static final ModelAdapter ADAPTER = new ModelAdapter();

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition database = DATABASES.get(databaseName);
        if (database == null) {
            List<String> tables = TABLES.get(databaseName);
            if (tables == null || context == null) {
                throw new IllegalStateException("Database: " + databaseName + " is not a registered Database.");
            }
            database = new DatabaseDefinition(context, databaseName, tables);
            DATABASES.put(databaseName, database);
        }
        return database;
    }

    public static String getTableClassForName(String databaseName, String tableName) {
        List<String> tables = TABLES.get(databaseName);
        if (tables == null || !tables.contains(tableName)) {
            throw new IllegalArgumentException("No table " + tableName + " in database " + databaseName);
        }
        return tableName;
    }

    public static ModelAdapter getModelAdapter(String table) {
        return ADAPTER;
    }
}
