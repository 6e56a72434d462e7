/*
 * Owns the app's SQLite database file: on first open it creates five tables and seeds three
 * built-in sets with their combos, and afterwards it stores mp3 file names in two separate lists.
 * Android's SQLiteOpenHelper calls onCreate only when the file does not yet exist, and onCreate
 * must run createTables before insertDefaultSets because the seed rows target sets and
 * custom_sets. The get, insert and delete methods for the motivational and technique tables have
 * the same shape and differ only in table name. Each of them obtains its database handle from the
 * helper on every call. The insert and delete methods close that handle before returning.
 */
package com.obromex.natefitness.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBController extends SQLiteOpenHelper {
    /**
     * Stored as the file's user version; when an existing file carries a lower number, the helper
     * calls onUpgrade instead of onCreate, so the schema and seed rows below are written only into
     * newly created files.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "bowerboxing.db";
    /**
     * Public and static, so every instance writes the same field: it holds the path resolved by
     * the most recently constructed controller and stays empty until one is built.
     */
    public static String databasePath = "";
    /**
     * Prefix for the System.out lines that the list, insert and delete methods print.
     */
    private String TAG = "DBController";

    /**
     * Construction does not open the file; it is opened, and created if missing, on the first
     * getReadableDatabase or getWritableDatabase call. getDatabasePath only resolves where the
     * file lives, so the path is set even before the file exists.
     */
    public DBController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        databasePath = context.getDatabasePath(DATABASE_NAME).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The helper runs onCreate inside a transaction, so a CREATE statement that throws rolls
        // back every table. Seeding must come second because it inserts into sets and custom_sets.
        createTables(database);
        insertDefaultSets(database);
    }

    /**
     * Runs no statements, so an existing file opened with an older version keeps its tables and
     * rows unchanged while its stored version is raised to DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Seeds custom_sets with one row per combo of each built-in set, then sets with one summary
     * row per set. No row supplies sr_no, so SQLite numbers the fresh table in insertion order:
     * Amateur rows get 1 to 7, Pro rows 8 to 15 and Champion rows 16 to 29. The same combo can
     * appear under several set names because custom_sets has no unique constraint.
     */
    private void insertDefaultSets(SQLiteDatabase database) {

        // Amateur rows are inserted from amateurValues7 down to amateurValues1, so Main Event
        // receives sr_no 1 and Attack, inserted last, receives 7.
        ContentValues amateurValues7 = new ContentValues();

        amateurValues7.put(Columns.COLUMN_SET_NAME, "Amateur");
        amateurValues7.put(Columns.COLUMN_COMBOS_NAME, "Main Event");
        amateurValues7.put(Columns.COLUMN_COMBOS_NUMBER, "2-SL-1-2");
        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues7);

        ContentValues amateurValues6 = new ContentValues();

        amateurValues6.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues6.put(Columns.COLUMN_COMBOS_NAME, "Platte");

        amateurValues6.put(Columns.COLUMN_COMBOS_NUMBER, "1-7-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues6);

        ContentValues amateurValues5 = new ContentValues();

        amateurValues5.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues5.put(Columns.COLUMN_COMBOS_NAME, "Blind Side");

        amateurValues5.put(Columns.COLUMN_COMBOS_NUMBER, "1-8-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues5);

        ContentValues amateurValues4 = new ContentValues();

        amateurValues4.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues4.put(Columns.COLUMN_COMBOS_NAME, "Fast Eddie");

        amateurValues4.put(Columns.COLUMN_COMBOS_NUMBER, "1-1-1-2-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues4);

        ContentValues amateurValues3 = new ContentValues();

        amateurValues3.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues3.put(Columns.COLUMN_COMBOS_NAME, "The Usual");

        amateurValues3.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-DL-3");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues3);

        ContentValues amateurValues2 = new ContentValues();

        amateurValues2.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues2.put(Columns.COLUMN_COMBOS_NAME, "Intention");

        amateurValues2.put(Columns.COLUMN_COMBOS_NUMBER, "2-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues2);

        ContentValues amateurValues1 = new ContentValues();

        amateurValues1.put(Columns.COLUMN_SET_NAME, "Amateur");

        amateurValues1.put(Columns.COLUMN_COMBOS_NAME, "Attack");

        amateurValues1.put(Columns.COLUMN_COMBOS_NUMBER, "1-1-2-1-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, amateurValues1);

        // Pro rows go in pro1 to pro8 order. Left Overs, Fast Forward and Slick are repeated under
        // Champion later with identical combo strings.
        ContentValues pro1 = new ContentValues();

        pro1.put(Columns.COLUMN_SET_NAME, "Pro");

        pro1.put(Columns.COLUMN_COMBOS_NAME, "Craffy");

        pro1.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-6-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro1);

        ContentValues pro2 = new ContentValues();

        pro2.put(Columns.COLUMN_SET_NAME, "Pro");

        pro2.put(Columns.COLUMN_COMBOS_NAME, "Banger");

        pro2.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-SR-6-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro2);

        ContentValues pro3 = new ContentValues();

        pro3.put(Columns.COLUMN_SET_NAME, "Pro");

        pro3.put(Columns.COLUMN_COMBOS_NAME, "Chin Up");

        pro3.put(Columns.COLUMN_COMBOS_NUMBER, "2-DL-5-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro3);

        ContentValues pro4 = new ContentValues();

        pro4.put(Columns.COLUMN_SET_NAME, "Pro");

        pro4.put(Columns.COLUMN_COMBOS_NAME, "Left Overs");

        pro4.put(Columns.COLUMN_COMBOS_NUMBER, "2-DL-5-3");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro4);

        ContentValues pro5 = new ContentValues();

        pro5.put(Columns.COLUMN_SET_NAME, "Pro");

        pro5.put(Columns.COLUMN_COMBOS_NAME, "Fast Forward");

        pro5.put(Columns.COLUMN_COMBOS_NUMBER, "2-3-2-1-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro5);

        ContentValues pro6 = new ContentValues();

        pro6.put(Columns.COLUMN_SET_NAME, "Pro");

        pro6.put(Columns.COLUMN_COMBOS_NAME, "Maestro");

        pro6.put(Columns.COLUMN_COMBOS_NUMBER, "2-1-DL-5-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro6);

        ContentValues pro7 = new ContentValues();

        pro7.put(Columns.COLUMN_SET_NAME, "Pro");

        pro7.put(Columns.COLUMN_COMBOS_NAME, "Slick");

        pro7.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-3-4-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro7);

        ContentValues pro8 = new ContentValues();

        pro8.put(Columns.COLUMN_SET_NAME, "Pro");

        pro8.put(Columns.COLUMN_COMBOS_NAME, "Hip Hop");

        pro8.put(Columns.COLUMN_COMBOS_NUMBER, "1-3-DR-6");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, pro8);

        // Fourteen Champion rows follow. Saved by the bell reuses the combo string 2-DL-5-3 of
        // Left Overs, so a lookup by combos_number alone matches more than one name.
        ContentValues championValues1 = new ContentValues();

        championValues1.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues1.put(Columns.COLUMN_COMBOS_NAME, "Points");

        championValues1.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-SR-2-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues1);

        ContentValues championValues2 = new ContentValues();

        championValues2.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues2.put(Columns.COLUMN_COMBOS_NAME, "Super Banger");

        championValues2.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-5-6-5-6-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues2);

        ContentValues championValues3 = new ContentValues();

        championValues3.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues3.put(Columns.COLUMN_COMBOS_NAME, "Concussion");

        championValues3.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-DR-3-2-5");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues3);

        ContentValues championValues4 = new ContentValues();

        championValues4.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues4.put(Columns.COLUMN_COMBOS_NAME, "Punisher");

        championValues4.put(Columns.COLUMN_COMBOS_NUMBER, "1-SL-5-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues4);

        ContentValues championValues5 = new ContentValues();

        championValues5.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues5.put(Columns.COLUMN_COMBOS_NAME, "Left Overs");

        championValues5.put(Columns.COLUMN_COMBOS_NUMBER, "2-DL-5-3");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues5);

        ContentValues championValues6 = new ContentValues();

        championValues6.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues6.put(Columns.COLUMN_COMBOS_NAME, "Nitro");

        championValues6.put(Columns.COLUMN_COMBOS_NUMBER, "1-DL-7-8-5-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues6);

        ContentValues championValues7 = new ContentValues();

        championValues7.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues7.put(Columns.COLUMN_COMBOS_NAME, "Fast Forward");

        championValues7.put(Columns.COLUMN_COMBOS_NUMBER, "2-3-2-1-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues7);

        ContentValues championValues8 = new ContentValues();

        championValues8.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues8.put(Columns.COLUMN_COMBOS_NAME, "Saved by the bell");

        championValues8.put(Columns.COLUMN_COMBOS_NUMBER, "2-DL-5-3");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues8);

        ContentValues championValues9 = new ContentValues();

        championValues9.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues9.put(Columns.COLUMN_COMBOS_NAME, "Slick");

        championValues9.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-3-4-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues9);

        ContentValues championValues10 = new ContentValues();

        championValues10.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues10.put(Columns.COLUMN_COMBOS_NAME, "Movement");

        championValues10.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-SR-SL-1-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues10);

        ContentValues championValues11 = new ContentValues();

        championValues11.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues11.put(Columns.COLUMN_COMBOS_NAME, "Head Gear");

        championValues11.put(Columns.COLUMN_COMBOS_NUMBER, "1-DL-3-2-DR-2-3");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues11);

        ContentValues championValues12 = new ContentValues();

        championValues12.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues12.put(Columns.COLUMN_COMBOS_NAME, "Free Fall");

        championValues12.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-1-1-3-4");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues12);

        ContentValues championValues13 = new ContentValues();

        championValues13.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues13.put(Columns.COLUMN_COMBOS_NAME, "Classy");

        championValues13.put(Columns.COLUMN_COMBOS_NUMBER, "1-2-3-SL-5-DR-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues13);

        ContentValues championValues14 = new ContentValues();

        championValues14.put(Columns.COLUMN_SET_NAME, "Champion");

        championValues14.put(Columns.COLUMN_COMBOS_NAME, "Champion");

        championValues14.put(Columns.COLUMN_COMBOS_NUMBER, "2-1-4-SL-DR-2-3-2");

        database.insert(Tables.TABLE_CUSTOM_SETS, null, championValues14);

        // Each set_number equals the count of custom_sets rows just inserted under that set name:
        // 7 for Amateur, 8 for Pro, 14 for Champion. Adding or removing a seeded combo without
        // changing this value leaves the two tables disagreeing.
        ContentValues setContentValues1 = new ContentValues();

        setContentValues1.put(Columns.COLUMN_SET_NAME, "Amateur");
        setContentValues1.put(Columns.COLUMN_SET_NUMBER, "7");
        setContentValues1.put(Columns.COLUMN_SET_TYPE, "inbuilt");
        database.insert(Tables.TABLE_SETS, null, setContentValues1);

        ContentValues setContentValues2 = new ContentValues();

        setContentValues2.put(Columns.COLUMN_SET_NAME, "Pro");
        setContentValues2.put(Columns.COLUMN_SET_NUMBER, "8");
        setContentValues2.put(Columns.COLUMN_SET_TYPE, "inbuilt");
        database.insert(Tables.TABLE_SETS, null, setContentValues2);

        ContentValues setContentValues3 = new ContentValues();

        setContentValues3.put(Columns.COLUMN_SET_NAME, "Champion");
        // The number is stored as text in a VARCHAR column, so ordering or comparing set_number
        // works on strings and places "14" before "7".
        setContentValues3.put(Columns.COLUMN_SET_NUMBER, "14");
        setContentValues3.put(Columns.COLUMN_SET_TYPE, "inbuilt");
        database.insert(Tables.TABLE_SETS, null, setContentValues3);
    }

    /**
     * Collects column 0 of every row of motivational into a new list. An empty table leaves
     * moveToFirst false and yields an empty list. Any exception is printed and the rows gathered
     * so far are returned, so the result is never null.
     */
    public ArrayList<String> getMotivationalFileDB() {
        String countQuery;
        ArrayList<String> list = new ArrayList<>();
        try {
            countQuery = "SELECT  * FROM " + Tables.TABLE_MOTIVATIONAL;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // Index 0 is mp3_file only because createTables gives motivational that single
                    // column; adding a column ahead of it would change what this reads.
                    String string = cursor.getString(0);
                    list.add(string);

                } while (cursor.moveToNext());
            }
            cursor.close();
            System.out.println(TAG + " :: Motivational List :: " + String.valueOf(list.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Same steps as getMotivationalFileDB against technique: one string per row from its only
     * column, and an empty list when the table is empty or the query throws before any row is
     * read.
     */
    public ArrayList<String> getTechniqueFileDB() {
        String countQuery;
        ArrayList<String> list = new ArrayList<>();
        try {
            countQuery = "SELECT  * FROM " + Tables.TABLE_TECHNIQUE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    String string = cursor.getString(0);
                    list.add(string);

                } while (cursor.moveToNext());
            }
            cursor.close();
            System.out.println(TAG + " :: Technique List :: " + String.valueOf(list.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Adds a row even when the name is already present, since motivational has no key or unique
     * constraint. A name inserted twice is then listed twice by getMotivationalFileDB and removed
     * in one call by deleteMotivationalFileDB.
     */
    public void insertMotivationalFileDB(String fileName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.COLUMN_MP3FILE, fileName);
        db.insert(Tables.TABLE_MOTIVATIONAL, null, contentValues);
        // Closing releases the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();
        System.out.println(TAG + " :: inserted motivational file :: " + fileName);
    }

    /**
     * Mirror of insertMotivationalFileDB for technique: duplicates are kept and the connection is
     * closed after the single insert.
     */
    public void insertTechniqueFileDB(String fileName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.COLUMN_MP3FILE, fileName);
        db.insert(Tables.TABLE_TECHNIQUE, null, contentValues);
        db.close();
        System.out.println(TAG + " :: inserted technique file :: " + fileName);
    }

    /**
     * Removes every motivational row whose mp3_file equals filename exactly. The name is passed as
     * a bound argument, so quotes inside it need no escaping, and a name with no match deletes
     * nothing without raising an error.
     */
    public void deleteMotivationalFileDB(String filename) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Tables.TABLE_MOTIVATIONAL, "mp3_file = ?", new String[]{filename});
        db.close();
        System.out.println(TAG + " :: deleted motivational file :: " + filename);
    }

    /**
     * Same as deleteMotivationalFileDB for technique. The where clause spells the column name
     * mp3_file directly, so it must stay equal to Columns.COLUMN_MP3FILE.
     */
    public void deleteTechniqueFileDB(String filename) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Tables.TABLE_TECHNIQUE, "mp3_file = ?", new String[]{filename});
        db.close();
        System.out.println(TAG + " :: deleted technique file :: " + filename);
    }

    /**
     * Builds five CREATE TABLE statements and then executes them. Without IF NOT EXISTS, each
     * statement throws when its table already exists, so this must only run on a file that lacks
     * these tables, as it does from onCreate. No table references another, so the execution order
     * has no effect.
     */
    private void createTables(SQLiteDatabase database) {
        // sr_no declared INTEGER PRIMARY KEY aliases SQLite's rowid, so rows inserted without it
        // are numbered automatically. The VARCHAR columns get text affinity.
        String COMBOS_CREATE = "CREATE TABLE " + Tables.TABLE_COMBOS + "("
                + Columns.COLUMN_ID + " INTEGER PRIMARY KEY  , "
                + Columns.COLUMN_COMBOS_TYPE + " VARCHAR , "
                + Columns.COLUMN_COMBOS_NAME + " VARCHAR , "
                + Columns.COLUMN_COMBOS_NUMBER + " VARCHAR"
                + " )";

        // Holds one summary row per set; insertDefaultSets marks its seeded rows with set_type
        // "inbuilt".
        String SETS_CREATE = "CREATE TABLE " + Tables.TABLE_SETS + "("
                + Columns.COLUMN_ID + " INTEGER PRIMARY KEY  , "
                + Columns.COLUMN_SET_TYPE + " VARCHAR , "
                + Columns.COLUMN_SET_NAME + " VARCHAR , "
                + Columns.COLUMN_SET_NUMBER + " VARCHAR"
                + " )";

        // Column order here is sr_no, combos_number, set_name, combos_name, which differs from
        // combos. Code that reads this table by cursor index must follow this order.
        String CUSTOMS_SETS_CREATE = "CREATE TABLE " + Tables.TABLE_CUSTOM_SETS + "("
                + Columns.COLUMN_ID + " INTEGER PRIMARY KEY  , "
                + Columns.COLUMN_COMBOS_NUMBER + " VARCHAR , "
                + Columns.COLUMN_SET_NAME + " VARCHAR , "
                + Columns.COLUMN_COMBOS_NAME + " VARCHAR"
                + " )";
        Log.e("Table created ", Tables.TABLE_CUSTOM_SETS);

        // motivational and technique each have one column and no key, so a row can be identified
        // only by its mp3_file text.
        String CUSTOM_MOTIVATIONAL_FILE = "CREATE TABLE " + Tables.TABLE_MOTIVATIONAL + "("
                + Columns.COLUMN_MP3FILE + " VARCHAR"
                + ")";
        Log.e("Table created ", Tables.TABLE_MOTIVATIONAL);

        String CUSTOM_TECHNIQUE_FILE = "CREATE TABLE " + Tables.TABLE_TECHNIQUE + "("
                + Columns.COLUMN_MP3FILE + " VARCHAR"
                + ")";
        Log.e("Table created ", Tables.TABLE_TECHNIQUE);

        // Create tables
        database.execSQL(COMBOS_CREATE);
        database.execSQL(SETS_CREATE);
        database.execSQL(CUSTOMS_SETS_CREATE);
        database.execSQL(CUSTOM_MOTIVATIONAL_FILE);
        database.execSQL(CUSTOM_TECHNIQUE_FILE);
    }


}
