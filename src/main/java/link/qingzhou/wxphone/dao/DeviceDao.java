package link.qingzhou.wxphone.dao;

import androidx.room.Dao;

/** The device's table access; SchoolService holds it and calls nothing on it yet. */
@Dao
public interface DeviceDao {
}
