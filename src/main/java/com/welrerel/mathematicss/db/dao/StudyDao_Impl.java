/*
 * Implements StudyDao on the studyprocess table. The constructor prepares one insert, one delete
 * and one update adapter. Each write method runs its adapter inside a transaction on the shared
 * RoomDatabase. Every method is synchronous and blocks the calling thread. getAll reads every row
 * through a pooled RoomSQLiteQuery and copies each cursor row into a new StudyProcessEntity.
 */
package com.welrerel.mathematicss.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.mathematicss.db.entity.StudyProcessEntity;

/**
 * StudyDao的实现类
 */
@SuppressWarnings("unchecked")
public final class StudyDao_Impl implements StudyDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StudyProcessEntity> __insertionAdapterOfStudyProcessEntity;

    private final EntityDeletionOrUpdateAdapter<StudyProcessEntity> __deletionAdapterOfStudyProcessEntity;

    private final EntityDeletionOrUpdateAdapter<StudyProcessEntity> __updateAdapterOfStudyProcessEntity;

    public StudyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStudyProcessEntity = new EntityInsertionAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes the insert throw when a uid already exists. Because
                // insertStudyProcess wraps the whole batch in one transaction, none of the batch
                // is kept.
                return "INSERT OR ABORT INTO `studyprocess` (`uid`,`gradeId`,`albumId`,`albumName`,`videoUrl`,`studyTime`,`totalTime`,`studyProcess`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                // Parameters follow the column list: uid, gradeId, albumId, albumName, videoUrl,
                // studyTime, totalTime, studyProcess. The two time fields are bound directly as
                // longs, and each string goes through a null check.
                stmt.bindLong(1, value.uid);
                if (value.gradeId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.gradeId);
                }
                if (value.albumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.albumId);
                }
                if (value.albumName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.albumName);
                }
                if (value.videoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoUrl);
                }
                stmt.bindLong(6, value.studyTime);
                stmt.bindLong(7, value.totalTime);
                if (value.studyProcess == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.studyProcess);
                }
            }
        };
        this.__deletionAdapterOfStudyProcessEntity = new EntityDeletionOrUpdateAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on uid alone, so every other field of the entity is ignored.
                return "DELETE FROM `studyprocess` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfStudyProcessEntity = new EntityDeletionOrUpdateAdapter<StudyProcessEntity>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE means that if the new values clash with a uniqueness
                // constraint held by another row, that row is removed instead of the update
                // failing. Parameter 9 repeats uid for the WHERE clause.
                return "UPDATE OR REPLACE `studyprocess` SET `uid` = ?,`gradeId` = ?,`albumId` = ?,`albumName` = ?,`videoUrl` = ?,`studyTime` = ?,`totalTime` = ?,`studyProcess` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyProcessEntity value) {
                stmt.bindLong(1, value.uid);
                if (value.gradeId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.gradeId);
                }
                if (value.albumId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.albumId);
                }
                if (value.albumName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.albumName);
                }
                if (value.videoUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.videoUrl);
                }
                stmt.bindLong(6, value.studyTime);
                stmt.bindLong(7, value.totalTime);
                if (value.studyProcess == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.studyProcess);
                }
                stmt.bindLong(9, value.uid);
            }
        };
    }

    @Override
    public void insertStudyProcess(StudyProcessEntity... processEntitys) {
        // Fails fast when called from inside a suspending transaction. Otherwise it opens a
        // blocking transaction, and a failure on any entity rolls back the whole batch.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStudyProcessEntity.insert(processEntitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(StudyProcessEntity processEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the deleted-row count, which this void method does not pass on. A uid
            // with no matching row simply deletes nothing.
            __deletionAdapterOfStudyProcessEntity.handle(processEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateStudyProcess(StudyProcessEntity... processEntitys) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity updates the row carrying its own uid. An entity whose uid has no row
            // changes nothing.
            __updateAdapterOfStudyProcessEntity.handleMultiple(processEntitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public StudyProcessEntity[] getAll() {
        final String _sql = "SELECT * FROM studyprocess";
        // The query has no placeholders, so the argument count is zero. The pooled statement goes
        // back to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column makes the lookup throw.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeId");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
            final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            final int _cursorIndexOfStudyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "studyTime");
            final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
            final int _cursorIndexOfStudyProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProcess");
            // The array is sized from the row count up front, so rows fill indexes 0 to count-1.
            // An empty table gives a zero-length array, not null.
            final StudyProcessEntity[] _result = new StudyProcessEntity[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final StudyProcessEntity _item;
                _item = new StudyProcessEntity();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // getString returns null for a NULL column, so nullable text fields come back as
                // null.
                _item.gradeId = _cursor.getString(_cursorIndexOfGradeId);
                _item.albumId = _cursor.getString(_cursorIndexOfAlbumId);
                _item.albumName = _cursor.getString(_cursorIndexOfAlbumName);
                _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                _item.studyTime = _cursor.getLong(_cursorIndexOfStudyTime);
                _item.totalTime = _cursor.getLong(_cursorIndexOfTotalTime);
                _item.studyProcess = _cursor.getString(_cursorIndexOfStudyProcess);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool, and this happens
            // even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
