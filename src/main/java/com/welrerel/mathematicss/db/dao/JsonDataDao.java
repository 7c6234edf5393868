/*
 * Room DAO for the t_request_json table, which caches JSON strings keyed by modulName and,
 * optionally, userId; it can insert, delete, update and read those strings.
 */
package com.welrerel.mathematicss.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.mathematicss.db.entity.RequestJsonEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface JsonDataDao {
    /**
     * REPLACE overwrites an existing row that has the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertJson(RequestJsonEntity... requestJson);

    /**
     * Returns the number of rows deleted.
     */
    @Delete
    int delJson(RequestJsonEntity... requestJsonEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateJson(RequestJsonEntity... requestJsonEntity);

    /**
     * Returns the json column of the first matching row; the Single errors when none match.
     */
    @Query("SELECT json  FROM t_request_json where modulName = :modulName")
    Single<String> getJson(String modulName);

    @Query("SELECT json  FROM t_request_json where modulName = :modulName and userId = :userId")
    Single<String> getJsonByUserId(String modulName,String userId);


    /**
     * Deletes the rows of every user for this module.
     */
    @Query("delete  FROM t_request_json where modulName = :modulName")
    Completable delJsonByType(String modulName);


    /**
     * Overload that deletes only this user's rows for the module.
     */
    @Query("delete FROM t_request_json where modulName = :modulName and userId = :userId")
    Completable delJsonByType(String modulName, String userId);
}
