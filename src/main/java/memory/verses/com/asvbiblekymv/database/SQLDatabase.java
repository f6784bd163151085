/*
 * Keeps a separate pool of verses in its own database file, whose single table the nested helper
 * creates. open() must run before addDatainPool, getPoolData or deletePoolverse, because all three
 * use mdb, which stays null until open() obtains a writable database. Rows are appended with
 * today's date and an autoincrement id, read back in full as VersePoolBean, and trimmed by
 * deleting every row up to a given id.
 */
package memory.verses.com.asvbiblekymv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;

public class SQLDatabase {

    private static final int DATABASE_VERSION = 1;

    private static String DATABASE_NAME = "contactList";
    private static final String Table_Name_pool = "tb_pool";

    private static String POOL_Tbl_FIELD_ID = "id";
    private static String POOL_Tbl_FIELD_BOOK_NAME = "book_name";
    private static String POOL_Tbl_FIELD_BOOK_ID = "book_id";
    private static String POOL_Tbl_FIELD_BOOK_ORDER = "book_order";
    private static String POOL_Tbl_FIELD_CHAPTER_ID = "chapter_id";
    private static String POOL_Tbl_FIELD_CHAPTER_TITLE = "chapter_title";
    private static String POOL_Tbl_FIELD_VERSE_ID = "verse_id";
    private static String POOL_Tbl_FIELD_VERSE_TITLE = "verse_text";
    private static String POOL_Tbl_FIELD_CURRENT_DAY = "current_dy";

    public Context mCtx = null;
    private SQLiteDatabase mdb;
    private DataBaseHelper mDbHelper;

    public SQLDatabase(Context ctx) {
        this.mCtx = ctx;
        // The constructor builds a helper but opens nothing, and open() later replaces this helper
        // with a new one.
        mDbHelper = new DataBaseHelper(mCtx);
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        public DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        //on create table
        @Override
        public void onCreate(SQLiteDatabase db) {
            // query is a static field built at class initialization from the column-name fields,
            // in declaration order. Those fields must stay declared before it, or they would be
            // concatenated as null.
            db.execSQL(query);
        }

        //on upgrade table
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the pool table and recreates it empty, so every pooled verse is
            // lost.
            db.execSQL("DROP TABLE IF EXISTS " + Table_Name_pool);
            onCreate(db);
        }

    }


    //    query for creating table
    public static String query = "CREATE TABLE " + Table_Name_pool  + "("
            + POOL_Tbl_FIELD_ID + " INTEGER primary key autoincrement, "
            + POOL_Tbl_FIELD_BOOK_NAME + " TEXT , "
            + POOL_Tbl_FIELD_BOOK_ID + " TEXT , "
            + POOL_Tbl_FIELD_BOOK_ORDER + " TEXT , "
            + POOL_Tbl_FIELD_CHAPTER_ID + " TEXT , "
            + POOL_Tbl_FIELD_CHAPTER_TITLE + " TEXT , "
            + POOL_Tbl_FIELD_VERSE_ID + " TEXT , "
            + POOL_Tbl_FIELD_VERSE_TITLE + " TEXT , "
            + POOL_Tbl_FIELD_CURRENT_DAY + " TEXT);";


    /**
     * Stores the verse with today's date and an autoincrement id. Values are bound, yet
     * apostrophes are still removed from the text, so "Lord's" is pooled as "Lords".
     * String.valueOf stores a null field as the text "null".
     */
    public void addDatainPool(DailyVerseBean dailyVerseBean) {

        String day_time = Utils.getCurrentDate();
        String pool_verse_text = dailyVerseBean.verse_text;
        if (dailyVerseBean.verse_text.contains("'")) {
            pool_verse_text = dailyVerseBean.verse_text.replace("'","");
        }
        String insertQuery = "INSERT INTO " + Table_Name_pool + " (" +
                POOL_Tbl_FIELD_BOOK_NAME + "," +
                POOL_Tbl_FIELD_BOOK_ID + "," +
                POOL_Tbl_FIELD_BOOK_ORDER + "," +
                POOL_Tbl_FIELD_CHAPTER_ID + "," +
                POOL_Tbl_FIELD_CHAPTER_TITLE + "," +
                POOL_Tbl_FIELD_VERSE_ID + "," +
                POOL_Tbl_FIELD_VERSE_TITLE + "," +
                POOL_Tbl_FIELD_CURRENT_DAY + "" +
                ") " + "VALUES(?,?,?,?,?,?,?,?);";
        mdb.execSQL(insertQuery, new Object[]{
                String.valueOf(dailyVerseBean.book_name),
                String.valueOf(dailyVerseBean.book_id),
                String.valueOf(dailyVerseBean.book_order),
                String.valueOf(dailyVerseBean.chapter_id),
                String.valueOf(dailyVerseBean.chapter_title),
                String.valueOf(dailyVerseBean.verse_id),
                pool_verse_text,
                day_time});
    }

    //pool data get
    public ArrayList<VersePoolBean> getPoolData() {
        ArrayList<VersePoolBean> versePoolBeans = new ArrayList<VersePoolBean>();
        String selectQuery = "select * from " + Table_Name_pool ;

        // Reads every row and maps columns 0 to 8 by position in the CREATE TABLE order: id first,
        // then the verse fields, then current_dy.
        Cursor cursor = mdb.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            for (int i = 0; i < cursor.getCount(); i++) {

                VersePoolBean bean = new VersePoolBean();
                bean.id = cursor.getString(0);
                bean.book_name = cursor.getString(1);
                bean.book_id = cursor.getString(2);
                bean.book_order = cursor.getString(3);
                bean.chapter_id = cursor.getString(4);
                bean.chapter_title = cursor.getString(5);
                bean.verse_id = cursor.getString(6);
                bean.verse_text = cursor.getString(7);
                bean.current_date = cursor.getString(8);
                versePoolBeans.add(bean);

                cursor.moveToNext();
            }
        }
        cursor.close();

        return versePoolBeans;

    }

    /**
     * Deletes every row whose id is at most lastid, so "12" removes ids 12 and below. lastid is
     * concatenated unquoted, so it has to be a number.
     */
    public void deletePoolverse(String lastid) {
        String deleteQuery = "delete from " + Table_Name_pool + " where " +
                POOL_Tbl_FIELD_ID + "<=" + lastid;
        mdb.execSQL(deleteQuery);
    }

    //opening database
    public SQLDatabase open() throws SQLException {
        mDbHelper = new DataBaseHelper(mCtx);
        // The first call creates the table through onCreate, and a version change runs onUpgrade,
        // which empties the pool.
        mdb = mDbHelper.getWritableDatabase();
        System.out.println("db open");

        return this;
    }

    public void close() {
        // Closing the helper also closes mdb, but the field keeps the closed handle, so open()
        // must be called again before further use.
        mDbHelper.close();
    }

}
