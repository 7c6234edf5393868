/*
 * Supplies the concrete database that Room's runtime opens. createOpenHelper gives SQLite a
 * callback that creates the three tables and the identity record on first creation, drops them for
 * destructive migrations, and on opening checks each table's columns against the expected layout;
 * it also forwards these events to registered callbacks. createInvalidationTracker names the same
 * tables so observers learn of writes, clearAllTables empties them in one transaction, and JsonDao
 * builds one DAO on demand. Table and column names are repeated in createAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a schema change must update
 * every one of them consistently.
 */
package com.welrerel.mathematicss.db.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welrerel.mathematicss.db.dao.JsonDataDao;
import com.welrerel.mathematicss.db.dao.JsonDataDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MathematicsDatabase in the form Room 2.6.1's compiler generates: the tables json, t_permission_user and
 * studyprocess that the *_Impl SQL uses (columns from the entities and that SQL).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MathematicsDatabase_Impl extends MathematicsDatabase {
  // volatile so that the unsynchronised fast path in JsonDao sees a fully constructed DAO.
  private volatile JsonDataDao _jsonDataDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 here must equal the version on @Database. RoomOpenHelper compares it with the
    // file's stored version to decide whether to migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is the integer primary key. The other columns are nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `json` (`id` INTEGER NOT NULL, `type` TEXT, `json` TEXT, `userId` TEXT, PRIMARY KEY(`id`))");
        // user_id is a NOT NULL text primary key. The three time columns and both convert flags
        // are NOT NULL integers, and user_is_deleted and user_sex allow null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_permission_user` (`user_id` TEXT NOT NULL, `user_portrait_url` TEXT, `user_phone` TEXT, `user_application_id` TEXT, `user_is_deleted` INTEGER, `user_nick_name` TEXT, `user_school_year` TEXT, `user_sex` INTEGER, `user_validity_time` INTEGER NOT NULL, `user_create_time` INTEGER NOT NULL, `user_update_time` INTEGER NOT NULL, `wx_unionId` TEXT, `is_convertvip` INTEGER NOT NULL, `is_convertcoupon` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // uid is the integer primary key, and studyTime and totalTime are NOT NULL integers.
        // studyProcess is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `studyprocess` (`uid` INTEGER NOT NULL, `gradeId` TEXT, `albumId` TEXT, `albumName` TEXT, `videoUrl` TEXT, `studyTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `studyProcess` TEXT, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below. On later
        // opens the stored value is compared with it to detect a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f823afcd87dead6ee5cff4000934a6b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used when Room rebuilds the database destructively. Callbacks hear about it through
        // onDestructiveMigration only after the three drops have run.
        db.execSQL("DROP TABLE IF EXISTS `json`");
        db.execSQL("DROP TABLE IF EXISTS `t_permission_user`");
        db.execSQL("DROP TABLE IF EXISTS `studyprocess`");
        // mCallbacks is null when none were registered with the builder, so each loop is guarded.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised, since the tracker works
        // on this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // No table here uses FTS, so this finds no sync triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the file, and
      // returns failure at the first mismatch with both descriptions. The tables are checked in
      // the order json, t_permission_user, studyprocess.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsJson = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type affinity, NOT NULL, primary-key position (1 for the key,
        // 0 otherwise) and default value. For example, id is INTEGER, NOT NULL and first in the
        // primary key.
        _columnsJson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJson.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJson.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJson.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJson = new TableInfo("json", _columnsJson, _foreignKeysJson, _indicesJson);
        final TableInfo _existingJson = TableInfo.read(db, "json");
        // Equality covers columns, foreign keys and indices. An extra column in the file, or a
        // changed nullability, therefore fails validation.
        if (!_infoJson.equals(_existingJson)) {
          return new RoomOpenHelper.ValidationResult(false, "json(com.welrerel.mathematicss.db.entity.RequestJsonEntity).\n"
                  + " Expected:\n" + _infoJson + "\n"
                  + " Found:\n" + _existingJson);
        }
        // The capacity of 14 matches the fourteen columns in the CREATE TABLE statement for
        // t_permission_user.
        final HashMap<String, TableInfo.Column> _columnsTPermissionUser = new HashMap<String, TableInfo.Column>(14);
        _columnsTPermissionUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_portrait_url", new TableInfo.Column("user_portrait_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_phone", new TableInfo.Column("user_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_application_id", new TableInfo.Column("user_application_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_is_deleted", new TableInfo.Column("user_is_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_nick_name", new TableInfo.Column("user_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_school_year", new TableInfo.Column("user_school_year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_sex", new TableInfo.Column("user_sex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_validity_time", new TableInfo.Column("user_validity_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_create_time", new TableInfo.Column("user_create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("user_update_time", new TableInfo.Column("user_update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("wx_unionId", new TableInfo.Column("wx_unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("is_convertvip", new TableInfo.Column("is_convertvip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTPermissionUser.put("is_convertcoupon", new TableInfo.Column("is_convertcoupon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTPermissionUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTPermissionUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTPermissionUser = new TableInfo("t_permission_user", _columnsTPermissionUser, _foreignKeysTPermissionUser, _indicesTPermissionUser);
        final TableInfo _existingTPermissionUser = TableInfo.read(db, "t_permission_user");
        if (!_infoTPermissionUser.equals(_existingTPermissionUser)) {
          return new RoomOpenHelper.ValidationResult(false, "t_permission_user(com.welrerel.mathematicss.db.entity.PermissionUserEntitiy).\n"
                  + " Expected:\n" + _infoTPermissionUser + "\n"
                  + " Found:\n" + _existingTPermissionUser);
        }
        // Eight columns, matching the studyprocess CREATE TABLE. Only uid is a primary key.
        final HashMap<String, TableInfo.Column> _columnsStudyprocess = new HashMap<String, TableInfo.Column>(8);
        _columnsStudyprocess.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("gradeId", new TableInfo.Column("gradeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("studyTime", new TableInfo.Column("studyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyprocess.put("studyProcess", new TableInfo.Column("studyProcess", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyprocess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyprocess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyprocess = new TableInfo("studyprocess", _columnsStudyprocess, _foreignKeysStudyprocess, _indicesStudyprocess);
        final TableInfo _existingStudyprocess = TableInfo.read(db, "studyprocess");
        if (!_infoStudyprocess.equals(_existingStudyprocess)) {
          return new RoomOpenHelper.ValidationResult(false, "studyprocess(com.welrerel.mathematicss.db.entity.StudyProcessEntity).\n"
                  + " Expected:\n" + _infoStudyprocess + "\n"
                  + " Found:\n" + _existingStudyprocess);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f823afcd87dead6ee5cff4000934a6b", "4d3995b71ffa193df68c0cdd84cacff8");
    // config.name carries the file name given to the builder, so the helper opens that file with
    // the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables that queries touch, or observers of those queries will not
    // be notified of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "json","t_permission_user","studyprocess");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the three deletes all-or-nothing. If any delete fails,
      // setTransactionSuccessful is skipped and endTransaction rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `json`");
      _db.execSQL("DELETE FROM `t_permission_user`");
      _db.execSQL("DELETE FROM `studyprocess`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends. VACUUM runs only when no transaction is
      // open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO class. The empty list declares that JsonDataDao needs no converters, so none
    // have to be registered with the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // JsonDataDao_Impl uses no type converters.
    _typeConvertersMap.put(JsonDataDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the schema has a single version and no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations, so any version change relies on migrations given to the builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public JsonDataDao JsonDao() {
    // The fast path skips the lock once the DAO exists. The second null check inside synchronized
    // ensures only one JsonDataDao_Impl is ever built, even when threads race.
    if (_jsonDataDao != null) {
      return _jsonDataDao;
    } else {
      synchronized(this) {
        if(_jsonDataDao == null) {
          _jsonDataDao = new JsonDataDao_Impl(this);
        }
        return _jsonDataDao;
      }
    }
  }
}
