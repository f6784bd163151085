/*
 * Serves a prepackaged verse database shipped in the app's assets, which also holds a score table.
 * openDataBase has to run first: it copies the asset only when no file exists, and if the helper's
 * getReadableDatabase, which every query method uses, runs earlier, that call creates an empty
 * file and the copy is skipped. The verse readers map cursor columns 0 to 6 by position into
 * DailyVerseBean. updateScore writes one score row per verse key, and getQuizScore reads scores
 * back per game type. The isfav and current_dy columns of tb_verses hold the favourite and per-day
 * state.
 */
package memory.verses.com.asvbiblekymv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.ScoreBean;

public class BibleDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper call onUpgrade on an existing file, which is where the
     * score table gains its book name and game type columns.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "BibleDatbase.db";
    private static final String Table_Name_score = "tb_score";
    private static final String Tbl_Name_Verse = "tb_verses";
    private String Tbl_FIELD_BOOK_ORDER = "book_order";
    private String Tbl_FIELD_CHAPTER_ID = "chapter_id";
    private String Tbl_FIELD_VERSE_ID = "verse_id";
    private String Tbl_FIELD_VERSE_TITLE = "verse_text";
    /**
     * tb_verses stores the per-day date in current_dy, while the beans call it current_date.
     * addDateinVerses writes this column and getTodateDateVerses filters on it.
     */
    private String Tbl_FIELD_CURRENT_DATE = "current_dy";

    //path of bible databse
    private static final String DB_PATH_SUFFIX = "/databases/";


    private static String Score_Tbl_FIELD_DATE = "score_date";
    private static String Score_Tbl_FIELD_SCORE = "score";
    private static String Score_Tbl_FIELD_BOOK_ORDER = "book_order";
    private static String Score_Tbl_FIELD_CHAPTER_ID = "chapter_id";
    private static String Score_Tbl_FIELD_VERSE_ID = "verse_id";
    /**
     * score_book_name and game_type are the two columns onUpgrade adds to tb_score when game_type
     * is absent. updateScore writes both, and getQuizScore filters on game_type.
     */
    private static String Score_Tbl_FIELD_SCORE_BOOK_NAME = "score_book_name";
    private static String Score_Tbl_FIELD_GAMETYPE = "game_type";


    /**
     * Static, so all instances share one context and each constructor call replaces it. The static
     * getDatabasePath reads it from here.
     */
    static Context ctx;

    public BibleDatabase(Context ct) {
        super(ct, DATABASE_NAME, null, DATABASE_VERSION);

        ctx = ct;
    }

    /**
     * Left empty because the tables come from the asset copy. A file the helper creates from
     * scratch has neither tb_verses nor tb_score, and every query method would fail on it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    /**
     * Overwrites whatever is at the target path with the asset bytes. mkdir creates only the last
     * directory level, which is enough because the app's data directory itself already exists.
     */
    public void CopyDataBaseFromAsset() throws IOException {

        InputStream myInput = ctx.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = getDatabasePath();

        // if the path doesn't exist first, create it
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which stops the loop. Only the first length
        // bytes of the buffer are written, so the last partial chunk carries no leftover bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Builds the path from dataDir plus the databases suffix, whereas openDataBase checks
     * existence with Context.getDatabasePath. The copy and the existence check both rely on these
     * two naming the same file.
     */
    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DATABASE_NAME;
    }

    /**
     * Copies only when no file exists, so an existing database, with its scores and favourites, is
     * never replaced by the asset. Copy failures are rethrown unchecked. The returned handle is
     * separate from the helper's own connection, and the caller owns it and closes it.
     * NO_LOCALIZED_COLLATORS lets the file open without the locale metadata table.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only game_type is probed, and its absence is taken to mean both columns are missing.
        // They are then added book name first. Running the upgrade again after game_type exists
        // changes nothing.
        if (newVersion > oldVersion) {
            // add the score book name and game type columns if they are missing
            if (!isFieldExist(db, Table_Name_score, Score_Tbl_FIELD_GAMETYPE)) {
                String queryAddFeed1 = "ALTER TABLE " + Table_Name_score + " ADD COLUMN " + Score_Tbl_FIELD_SCORE_BOOK_NAME + " TEXT";
                String queryAddCol = "ALTER TABLE " + Table_Name_score + " ADD COLUMN " + Score_Tbl_FIELD_GAMETYPE + " TEXT";
                System.out.println("=== queryAddCol : " + queryAddFeed1);
                System.out.println("=== queryAddCol : " + queryAddCol);
                db.execSQL(queryAddFeed1);
                db.execSQL(queryAddCol);
            }
        }


    }

    /**
     * Selects at most one row just to learn the result's column names, so the check also works on
     * an empty table. Any exception, such as a missing table, is swallowed and reported as false.
     * tableName is concatenated into the SQL, so only fixed table names belong here.
     */
    public boolean isFieldExist(SQLiteDatabase theDatabase, String tableName, String fieldName) {
        boolean isExist = false;
        Cursor res = null;
        try {
            res = theDatabase.rawQuery("Select * from " + tableName + " limit 1", null);
            int theCursorIndex = res.getColumnIndex(fieldName);
            if (theCursorIndex != -1) {
                isExist = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != res) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
        }
        System.out.println("=== isExist : " + isExist);
        return isExist;
    }



    /**
     * Returns a list of zero or one verse picked with SQLite's random(), and the list is empty
     * when tb_verses has no rows. current_dy is selected as column 7 but is not copied into the
     * bean.
     */
    public ArrayList<DailyVerseBean> getRandomVerse() {
        ArrayList<DailyVerseBean> dailyversebean = new ArrayList<DailyVerseBean>();

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT book_name,book_id,book_order,chapter_id,chapter_title,verse_id,verse_text,current_dy FROM tb_verses ORDER BY random() LIMIT 1", null);

        if (cursor != null)
            cursor.moveToFirst();

        // The loop is bounded by getCount rather than by moveToNext. With zero rows, moveToFirst
        // fails but the body never runs, so no row is read.
        for (int i = 0; i < cursor.getCount(); i++) {

            DailyVerseBean bean = new DailyVerseBean();

            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            dailyversebean.add(bean);
            cursor.moveToNext();
        }
        cursor.close();

        return dailyversebean;
    }

    /**
     * Upserts one score row keyed by book order, chapter and verse: if any row matches, all
     * matches are updated, otherwise a row is inserted. The keys are concatenated unquoted, so
     * they are expected as numbers; for example "1", "3", "16" gives book_order=1 and chapter_id=3
     * and verse_id=16. game_type is not part of the key, so a verse keeps one row holding
     * whichever game's score was written last. The date is reset to Utils.getCurrentDate on every
     * call.
     */
    public void updateScore(String book_order, String chapter_id,String verse_id,String score_book_name , String gameType, String score) {

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this.getReadableDatabase();
        String currentDate = Utils.getCurrentDate();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from tb_score where book_order="+book_order+" and chapter_id="+chapter_id+" and verse_id="+verse_id , null);
        if (cursor != null)
            cursor.moveToFirst();

        ContentValues contentValues = new ContentValues();
        contentValues.put(Score_Tbl_FIELD_BOOK_ORDER, book_order);
        contentValues.put(Score_Tbl_FIELD_CHAPTER_ID, chapter_id);
        contentValues.put(Score_Tbl_FIELD_VERSE_ID, verse_id);
        contentValues.put(Score_Tbl_FIELD_SCORE, score);
        contentValues.put(Score_Tbl_FIELD_DATE, currentDate);
        contentValues.put(Score_Tbl_FIELD_SCORE_BOOK_NAME, score_book_name);
        contentValues.put(Score_Tbl_FIELD_GAMETYPE, gameType);
        // The update's where clause repeats the same three keys as the lookup query above, so the
        // two have to change together.
        if (cursor.getCount()>0){
            sqLiteDatabase.update(Table_Name_score, contentValues,
                    Score_Tbl_FIELD_BOOK_ORDER + " = " + book_order + " and " + Score_Tbl_FIELD_CHAPTER_ID + " = " + chapter_id + " and "
                            + Score_Tbl_FIELD_VERSE_ID + " = " + verse_id, null);

        }else {
            sqLiteDatabase.insert(Table_Name_score, null, contentValues);

        }
        cursor.close();

    }

    /**
     * game_type is bound as an argument, so rows whose game_type is NULL are never returned.
     * Columns are read by position 0 to 5 from select *, so the sixth column of tb_score is what
     * ends up as the book name.
     */
    public ArrayList<ScoreBean> getQuizScore(String gameType) {
        ArrayList<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+Table_Name_score+" where " + Score_Tbl_FIELD_GAMETYPE+"=?", new String[]{gameType});
        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            ScoreBean bean = new ScoreBean();
            bean.setScore_date(cursor.getString(0));
            bean.setScore(cursor.getString(1));
            bean.setBook_order(cursor.getString(2));
            bean.setChapter_id(cursor.getString(3));
            bean.setVerse_id(cursor.getString(4));
            bean.setBook_name(cursor.getString(5));

            scoreBeans.add(bean);

            cursor.moveToNext();
        }
        cursor.close();
        return scoreBeans;
    }


    /**
     * Returns a window of up to seven verses ending at the given id. Below 8 the window starts at
     * 0, otherwise at id minus 6: id 10 reads ids 4 to 10, and id 5 reads 0 to 5. Both bounds are
     * written as quoted literals inside BETWEEN.
     */
    public ArrayList<DailyVerseBean> get7DailyVerseList(int id) {

        ArrayList<DailyVerseBean> dailyversebean = new ArrayList<DailyVerseBean>();
        String select = "select * from " + Tbl_Name_Verse + " WHERE id BETWEEN '0'" + "AND" + "'" + id + "'";
        String selects = "select * from " + Tbl_Name_Verse + " WHERE id BETWEEN " + "'" + (id - 6) + "'" + "AND" + "'" + id + "'";

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this.getReadableDatabase();
        Cursor cursor;
        if (id < 8) {
            cursor = sqLiteDatabase.rawQuery(select, null);
        } else {
            cursor = sqLiteDatabase.rawQuery(selects, null);
        }


        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            DailyVerseBean bean = new DailyVerseBean();
            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            dailyversebean.add(bean);

            cursor.moveToNext();

        }

        cursor.close();

        return dailyversebean;

    }

    /**
     * Rows with an empty verse_text are skipped. Rows where it is NULL are skipped too, since !=
     * against NULL is never true in SQL.
     */
    public ArrayList<DailyVerseBean> getAllVerseList() {
        ArrayList<DailyVerseBean> verseBeans = new ArrayList<DailyVerseBean>();
        String selectQuery = "select * from " + Tbl_Name_Verse + " where " + Tbl_FIELD_VERSE_TITLE + " != ''";
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            DailyVerseBean bean = new DailyVerseBean();
            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            verseBeans.add(bean);

            cursor.moveToNext();
        }
        cursor.close();
        return verseBeans;
    }

    //function for selectING data from database
    public ArrayList<DailyVerseBean> getRandomTodayVerses() {
        // Returns the same single random row as getRandomVerse, but through select *. It therefore
        // relies on the first seven columns of tb_verses being the ones mapped below.
        ArrayList<DailyVerseBean> verseBeans = new ArrayList<DailyVerseBean>();
        String selectQuery = "select * from " + Tbl_Name_Verse + " order by " + " RANDOM() limit 1";
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            DailyVerseBean bean = new DailyVerseBean();
            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            verseBeans.add(bean);

            cursor.moveToNext();
        }
        cursor.close();
        return verseBeans;
    }

    //function for selectING data from database
    public ArrayList<DailyVerseBean> getRandomOptionsVerses(String ChapterId) {
        ArrayList<DailyVerseBean> verseBeans = new ArrayList<DailyVerseBean>();
        // Picks up to two random verses from chapters other than the given one, and fewer come
        // back if fewer rows qualify. Only chapter_id is compared, so the same chapter number in
        // every other book is excluded too. ChapterId is concatenated unquoted, so it has to be a
        // plain number.
        String selectQuery = "SELECT * FROM 'tb_verses' where chapter_id != " + ChapterId + " order by " + " RANDOM() LIMIT 2";
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            DailyVerseBean bean = new DailyVerseBean();
            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            verseBeans.add(bean);

            cursor.moveToNext();
        }
        cursor.close();
        return verseBeans;
    }

    public ArrayList<DailyVerseBean> getDailyVerseFavList() {
        ArrayList<DailyVerseBean> dailyversebean = new ArrayList<DailyVerseBean>();

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();

        // Favourites are the rows whose isfav equals 1, a column that setDailyVerseFev writes.
        String Select_all_dailyvrs = "select * from " + Tbl_Name_Verse +
                " where isfav = " + 1;

        Cursor cursor = sqLiteDatabase.rawQuery(Select_all_dailyvrs, null);

        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {


            DailyVerseBean bean = new DailyVerseBean();

            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            dailyversebean.add(bean);
            cursor.moveToNext();
        }
        cursor.close();

        return dailyversebean;


    }

    /**
     * Sets isfav for the verse with this id, writing the value as a quoted literal. An id with no
     * matching row changes nothing.
     */
    public void setDailyVerseFev(int id, int isfav) {
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        // Mark daily verse id as Favorite,Afterr Adding As Daily Fev..
        sqLiteDatabase.execSQL("UPDATE " + Tbl_Name_Verse + " SET " + "isfav" + " = '"
                + isfav + "'" + " where " + "id" + " ='" + id + "'");

        String Select_fav = "select * from " + Tbl_Name_Verse + " where "
                + "id" + "='" + id + "'";
        Cursor cursor1 = sqLiteDatabase.rawQuery(Select_fav, null);
        if (cursor1 != null)
            cursor1.moveToFirst();
        for (int i = 0; i < cursor1.getCount(); i++) {
            cursor1.moveToNext();
        }
        cursor1.close();
    }

    /**
     * Returns 1 when no row has this id. Otherwise it returns the isfav value of the matching row.
     */
    public int CheckDailyVerseFev(int id) {
        int FevCheck = 1;
        String select_fav = "select * from " + Tbl_Name_Verse + " where id='" + id + "'";
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        Cursor cursor1 = sqLiteDatabase.rawQuery(select_fav, null);
        if (cursor1 != null)
            cursor1.moveToFirst();
        for (int i = 0; i < cursor1.getCount(); i++) {
            // Reads isfav by column name rather than by position. If several rows shared the id,
            // the last one's value would be returned.
            FevCheck = cursor1.getInt(cursor1.getColumnIndex("isfav"));
            cursor1.moveToNext();
        }
        cursor1.close();
        return FevCheck;

    }

    /**
     * Stamps today's date into current_dy of the verse matching the bean's book order, chapter and
     * verse, so getTodateDateVerses can find it under the same date string. The three keys are
     * concatenated unquoted, so they have to be numeric strings.
     */
    public void addDateinVerses(DailyVerseBean bean) {
        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(Tbl_FIELD_CURRENT_DATE, Utils.getCurrentDate());
        sqLiteDatabase.update(Tbl_Name_Verse, contentValues,
                Tbl_FIELD_BOOK_ORDER + " = " + bean.book_order + " and " + Tbl_FIELD_CHAPTER_ID + " = " + bean.chapter_id + " and "
                        + Tbl_FIELD_VERSE_ID + " = " + bean.verse_id, null);
    }


    /**
     * Finds the verses stamped by addDateinVerses. The match is exact text equality, so TodayDate
     * must be in the format Utils.getCurrentDate produces.
     */
    public ArrayList<DailyVerseBean> getTodateDateVerses(String TodayDate) {
        ArrayList<DailyVerseBean> dailyversebean = new ArrayList<DailyVerseBean>();

        SQLiteDatabase sqLiteDatabase = BibleDatabase.this
                .getReadableDatabase();

        String Select_all_dailyvrs = "select * from " + Tbl_Name_Verse +
                " where " + Tbl_FIELD_CURRENT_DATE + " = ?";

        Cursor cursor = sqLiteDatabase.rawQuery(Select_all_dailyvrs, new String[]{TodayDate});

        if (cursor != null)
            cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {


            DailyVerseBean bean = new DailyVerseBean();

            bean.book_name = cursor.getString(0);
            bean.book_id = cursor.getString(1);
            bean.book_order = cursor.getString(2);
            bean.chapter_id = cursor.getString(3);
            bean.chapter_title = cursor.getString(4);
            bean.verse_id = cursor.getString(5);
            bean.verse_text = cursor.getString(6);
            // Unlike the other readers here, this one also fills current_date, taken from column 7
            // of select *.
            bean.current_date = cursor.getString(7);
            dailyversebean.add(bean);
            cursor.moveToNext();
        }
        cursor.close();

        return dailyversebean;
    }


}
