/*
 * Declares the studyprocess table operations: batch insert, single-row delete, batch update that
 * replaces on conflict, and a read of every row.
 */
package com.welrerel.mathematicss.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.mathematicss.db.entity.StudyProcessEntity;

/**
 * Room框架的对学习进度表操作的dao接口，可以插入、删除、更新学习进度，以及查询全部学习进度
 */
@Dao
public interface StudyDao {
    /**
     * Uses the default conflict strategy, so inserting a uid that already exists aborts.
     */
    @Insert
    void insertStudyProcess(StudyProcessEntity... processEntitys);

    @Delete
    void delete(StudyProcessEntity processEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStudyProcess(StudyProcessEntity... processEntitys);

    @Query("SELECT * FROM studyprocess")
    StudyProcessEntity[] getAll();
}
