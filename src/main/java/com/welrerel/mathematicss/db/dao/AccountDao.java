/*
 * Room DAO for the t_permission_user table, with insert, delete and update of user rows and a
 * lookup of one row by user_id.
 */
package com.welrerel.mathematicss.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.mathematicss.db.entity.PermissionUserEntitiy;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface AccountDao {
    /**
     * ABORT makes a duplicate key fail the insert; the Completable reports that as an error.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Completable insertAccount(PermissionUserEntitiy... userEntitiys);

    @Delete
    void delete(PermissionUserEntitiy user);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    Completable updateAccount(PermissionUserEntitiy... userEntitiy);

    /**
     * The Single errors if no row matches.
     */
    @Query("SELECT * FROM t_permission_user where user_id = :userId")
    Single<PermissionUserEntitiy> queryUserInfo(String userId);
}
