package link.qingzhou.wxphone.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import link.qingzhou.wxphone.model.School;

@Dao
public interface SchoolDao {
    /** The one school this terminal belongs to, or null before it is set. */
    @Query("SELECT * FROM school LIMIT 1")
    School queryOne();

    /** Saves the school, replacing the row with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(School school);

    /** Removes the stored school. */
    @Query("DELETE FROM school")
    void deleteAll();
}
