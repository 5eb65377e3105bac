/*
 * Exposes the thirteen tables of the ForceLearningNew database through Android's ContentProvider
 * interface, using DBFlow's FlowManager to reach the SQLite database and each table's
 * ModelAdapter. A static UriMatcher turns a content URI whose path is a table name into an integer
 * code. Every request method switches on that code to pick the same table name string. query
 * returns a Cursor registered for change notification on the request URI, and the write methods
 * call notifyChange on that same URI; delete and update do so only when a row changed. The only
 * shared state is the matcher, built once when the class is initialised and only read after that.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Holds no database handle between calls, because every request resolves the database again
 * through FlowManager, and each insert or update also resolves the table's ModelAdapter again.
 */
public final class CompulsoryBase_Provider extends BaseContentProvider {

  private static final String AUTHORITY = "com.nd.hy.android.elearning.compulsory.provider";
  /**
   * Built once in the static initialiser and only read afterwards; every request method calls
   * match on it to turn the URI into one of the codes below.
   */
  private static final UriMatcher MATCHER;
  /**
   * Codes returned by MATCHER.match, one per table, 0 through 12. Java requires the case labels in
   * one switch to be distinct, so each code must stay unique; for example, a URI whose path is
   * StudyLog matches code 4, and every method then works on the StudyLog table.
   */
  private static final int RecommendsBannerItemV2_CONTENT_URI = 0;

  private static final int StudyTaskInfo_CONTENT_URI = 1;

  private static final int CommonTask_CONTENT_URI = 2;

  private static final int TaskDetailInfo_CONTENT_URI = 3;

  private static final int StudyLog_CONTENT_URI = 4;

  private static final int TaskResource_CONTENT_URI = 5;

  private static final int RankChangeinfo_CONTENT_URI = 6;

  private static final int StudyStat_CONTENT_URI = 7;

  private static final int RecommendsBannerItem_CONTENT_URI = 8;

  private static final int RankReportInfo_CONTENT_URI = 9;

  private static final int TaskResourceV2_CONTENT_URI = 10;

  private static final int TaskRank_CONTENT_URI = 11;

  /**
   * Adding a table means a new unique code, an addURI line in the static block and a matching case
   * in getType, query, insert, bulkInsert, delete and update; a table left out of one switch is
   * treated there as an unknown URI, which yields a null cursor in query and an exception in the
   * other methods.
   */
  private static final int ModuleSetting_CONTENT_URI = 12;

  static  {
    // Any URI not registered below matches as UriMatcher.NO_MATCH and falls through to the default
    // branch of each switch.
    MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    // The registered path is the exact table name with no wildcard segment, so the string here
    // must be spelled the same as the table name each switch case passes to the database.
    MATCHER.addURI(AUTHORITY, "RecommendsBannerItemV2", RecommendsBannerItemV2_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "StudyTaskInfo", StudyTaskInfo_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "CommonTask", CommonTask_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "TaskDetailInfo", TaskDetailInfo_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "StudyLog", StudyLog_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "TaskResource", TaskResource_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "RankChangeinfo", RankChangeinfo_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "StudyStat", StudyStat_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "RecommendsBannerItem", RecommendsBannerItem_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "RankReportInfo", RankReportInfo_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "TaskResourceV2", TaskResourceV2_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "TaskRank", TaskRank_CONTENT_URI);
    MATCHER.addURI(AUTHORITY, "ModuleSetting", ModuleSetting_CONTENT_URI);
  }

  /**
   * Must name the same database as the ForceLearningNew literal passed to FlowManager.getDatabase
   * and getTableClassForName in every method below; renaming the database means changing all of
   * them together.
   */
  public final String getDatabaseName() {
    return "ForceLearningNew";
  }

  /**
   * Every matched URI is reported with a vnd.android.cursor.dir type, the Android convention for a
   * set of rows, because no registered path addresses a single row; the subtype is the table name,
   * so StudyStat yields vnd.android.cursor.dir/StudyStat.
   */
  public final String getType(Uri uri) {
    switch (MATCHER.match(uri)) {
      case RecommendsBannerItemV2_CONTENT_URI: 
        return "vnd.android.cursor.dir/RecommendsBannerItemV2";
      case StudyTaskInfo_CONTENT_URI: 
        return "vnd.android.cursor.dir/StudyTaskInfo";
      case CommonTask_CONTENT_URI: 
        return "vnd.android.cursor.dir/CommonTask";
      case TaskDetailInfo_CONTENT_URI: 
        return "vnd.android.cursor.dir/TaskDetailInfo";
      case StudyLog_CONTENT_URI: 
        return "vnd.android.cursor.dir/StudyLog";
      case TaskResource_CONTENT_URI: 
        return "vnd.android.cursor.dir/TaskResource";
      case RankChangeinfo_CONTENT_URI: 
        return "vnd.android.cursor.dir/RankChangeinfo";
      case StudyStat_CONTENT_URI: 
        return "vnd.android.cursor.dir/StudyStat";
      case RecommendsBannerItem_CONTENT_URI: 
        return "vnd.android.cursor.dir/RecommendsBannerItem";
      case RankReportInfo_CONTENT_URI: 
        return "vnd.android.cursor.dir/RankReportInfo";
      case TaskResourceV2_CONTENT_URI: 
        return "vnd.android.cursor.dir/TaskResourceV2";
      case TaskRank_CONTENT_URI: 
        return "vnd.android.cursor.dir/TaskRank";
      case ModuleSetting_CONTENT_URI: 
        return "vnd.android.cursor.dir/ModuleSetting";
    }
    // Reached only on NO_MATCH, since each matched case returns; unlike query, an unknown URI here
    // is an error rather than a null result.
    throw new IllegalArgumentException("Unknown URI" + uri);
  }

  /**
   * Passes projection, selection, selectionArgs and orderBy straight to SQLiteDatabase.query for
   * the matched table, with no GROUP BY or HAVING; a null projection selects all columns and a
   * null selection returns every row.
   */
  public final Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String orderBy) {
    // Stays null for an unmatched URI because this switch has no default, so query returns null
    // instead of throwing as the other request methods do.
    Cursor cursor=null;
    switch (MATCHER.match(uri)) {
      case RecommendsBannerItemV2_CONTENT_URI:
        // Reads go through getWritableDatabase, the same handle the write methods use; values in
        // selectionArgs are bound to the ? placeholders of selection in order.
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RecommendsBannerItemV2", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case StudyTaskInfo_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyTaskInfo", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case CommonTask_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("CommonTask", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case TaskDetailInfo_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskDetailInfo", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case StudyLog_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyLog", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case TaskResource_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskResource", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case RankChangeinfo_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RankChangeinfo", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case StudyStat_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("StudyStat", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case RecommendsBannerItem_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RecommendsBannerItem", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case RankReportInfo_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("RankReportInfo", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case TaskResourceV2_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskResourceV2", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case TaskRank_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("TaskRank", projection, selection, selectionArgs, null, null, orderBy);
        break;
      case ModuleSetting_CONTENT_URI:
        cursor = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().query("ModuleSetting", projection, selection, selectionArgs, null, null, orderBy);
        break;
    }
    // Skipped for an unmatched URI, where cursor is still null and calling setNotificationUri on
    // it would throw a NullPointerException.
    if (cursor != null) {
      // Registers the cursor against the request URI, so a later notifyChange on that same URI, as
      // issued by insert, bulkInsert, update and delete below, tells the cursor's observers that
      // its data changed.
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }
    return cursor;
  }

  @SuppressWarnings("unchecked")
  public final Uri insert(Uri uri, ContentValues contentValues) {
    // Declared without a value; Java's definite-assignment rule is met because every matched case
    // assigns it and the default throws.
    Uri retUri;
    long id;
    // Each case repeats the same steps (resolve the table's ModelAdapter, insert with its conflict
    // action, notify, build the result URI), and only the table name differs between them.
    switch (MATCHER.match(uri)) {
      case RecommendsBannerItemV2_CONTENT_URI:
        // This variable is declared in the first case but scoped to the whole switch block, and later
        // cases only assign it. Deleting or reordering the first case breaks compilation of the others.
        ModelAdapter adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
        // The conflict policy comes from the table's ModelAdapter and is converted by
        // ConflictAction.getSQLiteDatabaseAlgorithmInt to the matching SQLiteDatabase CONFLICT_
        // constant, so a clash on a unique column is resolved by the action the adapter reports
        // for inserts; id is the new row id, or -1 when SQLiteDatabase reports an error.
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItemV2", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        // Notifies before the result URI is built and without checking id, so observers registered
        // on this table URI by query hear of every matched insert.
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case StudyTaskInfo_CONTENT_URI:
        // Looks up the model class by table name on every call, so the table name string must name
        // a table that FlowManager has registered for ForceLearningNew.
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case CommonTask_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("CommonTask", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case TaskDetailInfo_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case StudyLog_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyLog", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case TaskResource_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResource", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case RankChangeinfo_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case StudyStat_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyStat", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case RecommendsBannerItem_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case RankReportInfo_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankReportInfo", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case TaskResourceV2_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResourceV2", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case TaskRank_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskRank", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      case ModuleSetting_CONTENT_URI:
        adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
        id = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("ModuleSetting", null, contentValues, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        retUri = ContentUris.withAppendedId(uri, id);
        break;
      default:
        // insert, bulkInsert and update report an unmatched URI with IllegalStateException, while
        // getType and delete use IllegalArgumentException; a caller catching one of these types
        // does not catch the other.
        throw new IllegalStateException("Unknown Uri" + uri);
    }
    return retUri;
  }

  @SuppressWarnings("unchecked")
  protected final int bulkInsert(Uri uri, ContentValues values) {
    boolean success;
    ModelAdapter adapter;
    long insertCount;
    switch (MATCHER.match(uri)) {
      case RecommendsBannerItemV2_CONTENT_URI: 
        adapter =    FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
        // insertCount holds the row id returned by insertWithOnConflict, not a number of rows.
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItemV2", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        // As in insert, the notification goes out before success is worked out, so it is sent for
        // every matched call.
        getContext().getContentResolver().notifyChange(uri, null);
        // A row id above zero counts as success: id 17 gives true and a return of 1, while -1
        // gives false and 0; a row id of exactly 0 would also count as failure.
        success = insertCount > 0L;
        break;
      case StudyTaskInfo_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyTaskInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case CommonTask_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("CommonTask", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case TaskDetailInfo_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskDetailInfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case StudyLog_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyLog", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case TaskResource_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResource",         null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case RankChangeinfo_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankChangeinfo", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case StudyStat_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("StudyStat", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case RecommendsBannerItem_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RecommendsBannerItem",  null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case RankReportInfo_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("RankReportInfo",       null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case TaskResourceV2_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskResourceV2",       null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case TaskRank_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("TaskRank",             null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;
      case ModuleSetting_CONTENT_URI: 
        adapter =     FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
        insertCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().insertWithOnConflict("ModuleSetting",        null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getInsertOnConflictAction()));
        getContext().getContentResolver().notifyChange(uri, null);
        success = insertCount > 0L;
        break;

      default:
        // Thrown before any database access, so nothing is written for an unknown path.
        throw new IllegalStateException("Unknown Uri" + uri);
    }
    // Maps the boolean to the int result, which is never more than 1 because at most one row is
    // written per call.
    if (!success) {
      return 0;
    }
    return 1;
  }

  /**
   * Deletes the rows of the matched table chosen by selection and selectionArgs, and returns how
   * many were removed.
   */
  public final int delete(Uri uri, String selection, String selectionArgs[]) {
    long retCount;
    // Unlike insert and update, delete looks up no ModelAdapter, since SQLiteDatabase.delete takes
    // no conflict action.
    switch (MATCHER.match(uri)) {
    case RecommendsBannerItemV2_CONTENT_URI: 
      // A null selection deletes every row in the table, since SQLiteDatabase.delete treats a null
      // where clause as no filter.
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RecommendsBannerItemV2", selection, selectionArgs);
      // Notifies only when at least one row was removed, so a delete that matches nothing sends no
      // change to cursors registered on this URI.
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyTaskInfo_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyTaskInfo", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case CommonTask_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("CommonTask", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskDetailInfo_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskDetailInfo", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyLog_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyLog", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskResource_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskResource", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RankChangeinfo_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RankChangeinfo", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyStat_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("StudyStat", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RecommendsBannerItem_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RecommendsBannerItem", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RankReportInfo_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("RankReportInfo", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskResourceV2_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskResourceV2", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskRank_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("TaskRank", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case ModuleSetting_CONTENT_URI: 
      retCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().delete("ModuleSetting", selection, selectionArgs);
      if (retCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    default:
      // Thrown before any database access, so nothing is deleted for an unknown path.
      throw new IllegalArgumentException("Unknown URI" + uri);
    }
    // SQLiteDatabase.delete already returns an int, so widening it into a long and narrowing it
    // back here loses nothing.
    return (int) retCount;
  }

  @SuppressWarnings("unchecked")
  public int update(Uri uri, ContentValues contentValues, String selection, String selectionArgs[]) {
    long updateCount;
    // Each case resolves the table's ModelAdapter, updates with the adapter's update conflict
    // action, and notifies only if rows changed; only the table name differs between cases.
    switch (MATCHER.match(uri)) {
    case RecommendsBannerItemV2_CONTENT_URI:
      // As in insert, this declaration in the first case covers the whole switch, and every later case
      // reuses it by assignment only.
      ModelAdapter adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItemV2"));
      // Uses the adapter's update conflict action rather than its insert one, so a change that
      // breaks a unique column is resolved by the policy the adapter reports for updates.
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RecommendsBannerItemV2", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      // As in delete, the notification is sent only when some row changed, so an update matching
      // no rows stays silent.
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyTaskInfo_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyTaskInfo"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyTaskInfo", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case CommonTask_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "CommonTask"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("CommonTask", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskDetailInfo_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskDetailInfo"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskDetailInfo", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyLog_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyLog"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyLog", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskResource_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResource"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskResource", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RankChangeinfo_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankChangeinfo"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RankChangeinfo", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case StudyStat_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "StudyStat"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("StudyStat", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RecommendsBannerItem_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RecommendsBannerItem"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RecommendsBannerItem", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case RankReportInfo_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "RankReportInfo"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("RankReportInfo", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskResourceV2_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskResourceV2"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskResourceV2", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case TaskRank_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "TaskRank"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("TaskRank", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    case ModuleSetting_CONTENT_URI:
      adapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("ForceLearningNew", "ModuleSetting"));
      updateCount = FlowManager.getDatabase("ForceLearningNew").getWritableDatabase().updateWithOnConflict("ModuleSetting", contentValues, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapter.getUpdateOnConflictAction()));
      if (updateCount > 0L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
      break;
    default:
      // Unmatched URIs fail here before any database access, with the same exception type as
      // insert and bulkInsert.
      throw new IllegalStateException("Unknown Uri" + uri);
    }
    // Returns the row count from updateWithOnConflict; that method returns an int, so the cast
    // back from long is lossless.
    return (int) updateCount;
  }
}
