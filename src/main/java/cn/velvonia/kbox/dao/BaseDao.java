/*
 * Keeps one static SQLite handle shared by every instance and subclass; openDatabase opens a fixed
 * path and assigns it only when that file exists.
 */
package cn.velvonia.kbox.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class BaseDao {

    public static SQLiteDatabase db = null;
    /**
     * 打开数据库
     */
    public  void openDatabase() {
        File filePath= new File("sdcard/TTK/songbook.db");
        if (filePath.exists()) {
            db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        }

    }
    /**
     * 关闭数据库
     */
    public  void closeDatabase() {
        db.close();
    }
 

}
