package link.qingzhou.wxphone.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import link.qingzhou.wxphone.MyApp;
import link.qingzhou.wxphone.config.DateTimeConverter;
import link.qingzhou.wxphone.dao.DeviceDao;
import link.qingzhou.wxphone.dao.SchoolDao;
import link.qingzhou.wxphone.dao.UserDao;
import link.qingzhou.wxphone.model.School;
import link.qingzhou.wxphone.model.UserInfoDO;

/**
 * The app's local database: the school and its settings, and the admin users of the HTTP API.
 * MyApp opens it with its context; getInstance() opens it too if asked first.
 */
@Database(entities = {School.class, UserInfoDO.class}, version = 1, exportSchema = false)
@TypeConverters(DateTimeConverter.class)
public abstract class SchoolDataBase extends RoomDatabase {
    private static SchoolDataBase instance;

    public static synchronized SchoolDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), SchoolDataBase.class, "school.db").build();
        }
        return instance;
    }

    /** The controllers and services ask before MyApp has opened it: open it with the app's context. */
    public static SchoolDataBase getInstance() {
        return getInstance(MyApp.getAppContext());
    }

    public abstract SchoolDao schoolDao();

    public abstract DeviceDao deviceDao();

    public abstract UserDao userDao();
}
