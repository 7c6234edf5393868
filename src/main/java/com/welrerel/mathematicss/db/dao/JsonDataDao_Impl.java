/*
 * Stores and reads RequestJsonEntity rows in the `json` table, where each row holds a JSON string
 * keyed by `id` and tagged with a type and an optional userId. The constructor builds three
 * adapters, for insert, delete and update, plus two shared delete-by-type statements, all tied to
 * the one RoomDatabase. Each public method binds its arguments into one of these and runs it
 * inside a transaction on that database. insertJson, the two delJsonByType methods and both reads
 * return RxJava Completable or Single objects, so their SQL runs only when they are subscribed.
 * delJson and updateJson run at once on the calling thread.
 */
package com.welrerel.mathematicss.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.mathematicss.db.entity.RequestJsonEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * JsonDataDao的实现类
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonDataDao_Impl implements JsonDataDao {
    // Database that every adapter, shared statement and transaction in this class is bound to.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RequestJsonEntity> __insertionAdapterOfRequestJsonEntity;

    private final EntityDeletionOrUpdateAdapter<RequestJsonEntity> __deletionAdapterOfRequestJsonEntity;

    private final EntityDeletionOrUpdateAdapter<RequestJsonEntity> __updateAdapterOfRequestJsonEntity;

    private final SharedSQLiteStatement __preparedStmtOfDelJsonByType;

    private final SharedSQLiteStatement __preparedStmtOfDelJsonByType_1;

    public JsonDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Uses INSERT OR REPLACE, so inserting an entity whose id already exists overwrites that
        // row instead of failing.
        this.__insertionAdapterOfRequestJsonEntity = new EntityInsertionAdapter<RequestJsonEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `json` (`id`,`type`,`json`,`userId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestJsonEntity value) {
                // Binding order must match the column list in createQuery: id, type, json, userId.
                // Each null string is bound explicitly as SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.json == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.json);
                }
                if (value.userId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userId);
                }
            }
        };
        // Deletion matches on id alone, so every other field of the passed entity is ignored.
        this.__deletionAdapterOfRequestJsonEntity = new EntityDeletionOrUpdateAdapter<RequestJsonEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `json` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestJsonEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfRequestJsonEntity = new EntityDeletionOrUpdateAdapter<RequestJsonEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT means a constraint conflict aborts the statement. Parameter 5
                // repeats the id for the WHERE clause, so an entity with id 7 writes columns 1 to
                // 4 into the row where id = 7.
                return "UPDATE OR ABORT `json` SET `id` = ?,`type` = ?,`json` = ?,`userId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RequestJsonEntity value) {
                stmt.bindLong(1, value.id);
                if (value.type == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.type);
                }
                if (value.json == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.json);
                }
                if (value.userId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.userId);
                }
                stmt.bindLong(5, value.id);
            }
        };
        // Shared statements are acquired and released on each call so one compiled statement is
        // reused. The _1 variant below also filters on userId.
        this.__preparedStmtOfDelJsonByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "delete from json where type=?";
                return _query;
            }
        };
        this.__preparedStmtOfDelJsonByType_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "delete from json where type=? and userId=?";
                return _query;
            }
        };
    }

    @Override
    public Completable insertJson(final RequestJsonEntity... json) {
        // The whole varargs array is inserted in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRequestJsonEntity.insert(json);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public int delJson(final RequestJsonEntity... entitys) {
        // Runs synchronously on the caller's thread. The assertion rejects calls made from inside
        // a suspending transaction.
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple returns the number of rows actually deleted. For example, three
            // entities of which one id has no row give a total of 2.
            _total +=__deletionAdapterOfRequestJsonEntity.handleMultiple(entitys);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateJson(final RequestJsonEntity... entitys) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same transaction pattern as delJson, but the affected-row count from handleMultiple
            // is not returned.
            __updateAdapterOfRequestJsonEntity.handleMultiple(entitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable delJsonByType(final String type) {
        // Removes every row of the given type, whatever its userId. A null type binds NULL, and
        // because `type=NULL` is never true in SQL, nothing is deleted.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDelJsonByType.acquire();
                if (type == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, type);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // The statement is released inside finally, after endTransaction, so it goes
                    // back to the shared slot even when the delete throws.
                    __preparedStmtOfDelJsonByType.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable delJsonByType(final String type, final String userId) {
        // Only rows matching both the type and the userId are removed. A null for either argument
        // matches no rows.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDelJsonByType_1.acquire();
                if (type == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, type);
                }
                if (userId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, userId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDelJsonByType_1.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<String> getJson(final String type) {
        final String _sql = "select json from json where type=?";
        // Arguments are bound once, when the Single is built, but the query itself runs on each
        // subscription through RxRoom.createSingle.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        return RxRoom.createSingle(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    String _result = null;
                    // Only the first matching row is read. With no ORDER BY, SQLite decides which
                    // row comes first when several rows share a type.
                    if(_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    }
                    // Both an empty result and a first row whose json column is NULL reach this
                    // point, so the Single fails with EmptyResultSetException instead of emitting
                    // null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released when this callable is finalized, not after each
                // run, so repeated subscriptions reuse the same bound statement.
                _statement.release();
            }
        });
    }

    @Override
    public Single<String> getJsonByUserId(final String type, final String userId) {
        // Same flow as getJson with a second argument bound for userId. A null on either argument
        // matches no rows, so the Single fails with EmptyResultSetException.
        final String _sql = "select json from json where type=? and userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        return RxRoom.createSingle(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    String _result = null;
                    if(_cursor.moveToFirst()) {
                        _result = _cursor.getString(0);
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
