/*
 * Implements AccountDao against a RoomDatabase. The constructor builds three adapters once; each
 * holds one SQL statement and the rule for binding entity fields to its parameters. insertAccount
 * and updateAccount return Completables that run the statement in a transaction only when
 * subscribed. delete runs at once on the calling thread. queryUserInfo binds its argument right
 * away and returns a Single that reads the first matching row and maps its columns back into a
 * PermissionUserEntitiy.
 */
package com.welrerel.mathematicss.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.mathematicss.db.entity.PermissionUserEntitiy;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PermissionUserEntitiy> __insertionAdapterOfPermissionUserEntitiy;

  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __deletionAdapterOfPermissionUserEntitiy;

  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __updateAdapterOfPermissionUserEntitiy;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind must fill parameters 1 to 14 in the same order as the column list in createQuery.
    this.__insertionAdapterOfPermissionUserEntitiy = new EntityInsertionAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `t_permission_user` (`user_id`,`user_portrait_url`,`user_phone`,`user_application_id`,`user_is_deleted`,`user_nick_name`,`user_school_year`,`user_sex`,`user_validity_time`,`user_create_time`,`user_update_time`,`wx_unionId`,`is_convertvip`,`is_convertcoupon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        // Each nullable String field binds SQL NULL when it is null.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        // The Boolean userIsDeleted is stored as an integer: true becomes 1, false becomes 0, and
        // null stays NULL.
        final Integer _tmp;
        if (value.userIsDeleted == null) {
          _tmp = null;
        } else {
          _tmp = value.userIsDeleted ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        // These primitive long fields cannot be null, so they are bound directly.
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        // Primitive booleans are always stored as 1 or 0, never NULL.
        final int _tmp_1;
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    // The delete matches on user_id alone; the other fields of the entity are ignored.
    this.__deletionAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_permission_user` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
      }
    };
    // On a constraint conflict, UPDATE OR REPLACE replaces the conflicting row instead of failing.
    // Parameters 1 to 14 set the columns and parameter 15 selects the row.
    this.__updateAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `t_permission_user` SET `user_id` = ?,`user_portrait_url` = ?,`user_phone` = ?,`user_application_id` = ?,`user_is_deleted` = ?,`user_nick_name` = ?,`user_school_year` = ?,`user_sex` = ?,`user_validity_time` = ?,`user_create_time` = ?,`user_update_time` = ?,`wx_unionId` = ?,`is_convertvip` = ?,`is_convertcoupon` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        final Integer _tmp;
        if (value.userIsDeleted == null) {
          _tmp = null;
        } else {
          _tmp = value.userIsDeleted ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        final int _tmp_1;
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // Parameter 15 reuses userId, so the row is found by its current key and that key is
        // written back unchanged.
        if (value.userId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.userId);
        }
      }
    };
  }

  @Override
  public Completable insertAccount(final PermissionUserEntitiy... userEntitiys) {
    // fromCallable runs nothing until someone subscribes; an exception thrown inside, such as a
    // constraint failure under ABORT, becomes onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All entities share one transaction, so if one insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPermissionUserEntitiy.insert(userEntitiys);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final PermissionUserEntitiy user) {
    // Unlike insert and update, delete runs synchronously in the caller's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here.
      __deletionAdapterOfPermissionUserEntitiy.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateAccount(final PermissionUserEntitiy... userEntitiy) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is updated in turn; an entity whose user_id matches no row changes nothing
          // and raises no error.
          __updateAdapterOfPermissionUserEntitiy.handleMultiple(userEntitiy);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<PermissionUserEntitiy> queryUserInfo(String userId) {
    final String _sql = "SELECT * FROM t_permission_user where user_id = ?";
    // The statement is taken from Room's pool with one argument slot and is bound now, at call
    // time, not at subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and in SQL user_id = NULL matches no row, so the Single ends with
    // EmptyResultSetException.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The Callable runs on each subscription and reuses the same bound statement.
    return RxRoom.createSingle(new Callable<PermissionUserEntitiy>() {
      @Override
      public PermissionUserEntitiy call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if the table is missing a column, before any row is read.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_portrait_url");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfUserApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_application_id");
          final int _cursorIndexOfUserIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_deleted");
          final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nick_name");
          final int _cursorIndexOfUserSchoolYear = CursorUtil.getColumnIndexOrThrow(_cursor, "user_school_year");
          final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
          final int _cursorIndexOfUserValidityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_validity_time");
          final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
          final int _cursorIndexOfUserUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_update_time");
          final int _cursorIndexOfWxUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_unionId");
          final int _cursorIndexOfIsConvertVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertvip");
          final int _cursorIndexOfIsConvertCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertcoupon");
          final PermissionUserEntitiy _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new PermissionUserEntitiy();
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.userPortraitUrl = _cursor.getString(_cursorIndexOfUserPortraitUrl);
            _result.userPhone = _cursor.getString(_cursorIndexOfUserPhone);
            _result.userApplicationId = _cursor.getString(_cursorIndexOfUserApplicationId);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfUserIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfUserIsDeleted);
            }
            // A NULL becomes a null Boolean and any non-zero value becomes true; for example, a
            // stored 2 gives true and 0 gives false.
            _result.userIsDeleted = _tmp == null ? null : _tmp != 0;
            _result.userNickName = _cursor.getString(_cursorIndexOfUserNickName);
            _result.userSchoolYear = _cursor.getString(_cursorIndexOfUserSchoolYear);
            // user_sex keeps NULL as a null Integer instead of reading 0.
            if (_cursor.isNull(_cursorIndexOfUserSex)) {
              _result.userSex = null;
            } else {
              _result.userSex = _cursor.getInt(_cursorIndexOfUserSex);
            }
            _result.userValidityTime = _cursor.getLong(_cursorIndexOfUserValidityTime);
            _result.userCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
            _result.userUpdateTime = _cursor.getLong(_cursorIndexOfUserUpdateTime);
            _result.wxUnionId = _cursor.getString(_cursorIndexOfWxUnionId);
            _result.isConvertVip = _cursor.getInt(_cursorIndexOfIsConvertVip) != 0;
            _result.isConvertCoupon = _cursor.getInt(_cursorIndexOfIsConvertCoupon) != 0;
          } else {
            _result = null;
          }
          // An empty result becomes an error, not a null value, because RxJava Singles cannot emit
          // null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on both success and failure.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is garbage collected, because
        // each new subscription needs it again.
        _statement.release();
      }
    });
  }
}
