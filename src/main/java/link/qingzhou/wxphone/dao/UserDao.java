/*
 * Room generates the user_info access from these declarations: lookup by username or id, a full
 * listing, and plain insert and update.
 */
package link.qingzhou.wxphone.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import link.qingzhou.wxphone.model.UserInfoDO;

@Dao
public interface UserDao {
    /**
     * LIMIT 1 returns the first match; Room gives null when none match.
     */
    @Query("SELECT * FROM user_info WHERE username = :username LIMIT 1")
    UserInfoDO findByUsername(String username);

    @Query("SELECT * FROM user_info WHERE id = :id")
    UserInfoDO findById(long id);

    @Query("SELECT * FROM user_info")
    List<UserInfoDO> getAll();

    @Insert
    void insert(UserInfoDO user);

    @Update
    void update(UserInfoDO user);
}
