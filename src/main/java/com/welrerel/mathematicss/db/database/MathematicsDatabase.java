/*
 * Declares the Room database over three entity tables with a single DAO, at schema version 1.
 * getDatabase hands out one shared instance per process: the first call builds it, and later calls
 * return the same object.
 */
package com.welrerel.mathematicss.db.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welrerel.mathematicss.db.dao.JsonDataDao;
import com.welrerel.mathematicss.db.entity.PermissionUserEntitiy;
import com.welrerel.mathematicss.db.entity.RequestJsonEntity;
import com.welrerel.mathematicss.db.entity.StudyProcessEntity;

/**
 * The app's Room database (file "mathematics.db"); MathematicsDatabase_Impl is its generated form.
 */
@Database(entities = {RequestJsonEntity.class, PermissionUserEntitiy.class, StudyProcessEntity.class}, version = 1, exportSchema = false)
public abstract class MathematicsDatabase extends RoomDatabase {

    // volatile makes a fully built instance visible to other threads in the double-checked locking
    // below.
    private static volatile MathematicsDatabase INSTANCE;

    // Room supplies the implementation (JsonDataDao_Impl), created on demand.
    public abstract JsonDataDao JsonDao();

    public static MathematicsDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (MathematicsDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the long-lived database does not keep a
                    // passed Activity alive. The builder adds no migrations.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MathematicsDatabase.class, "mathematics.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
