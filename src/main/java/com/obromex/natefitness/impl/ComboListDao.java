/*
 * Reads and writes three SQLite tables through one DBController helper: combos (name, number,
 * type), sets (name, number, type) and custom_sets, which links a set name to combo names and
 * numbers. Every method gets its own database handle from the helper and runs a single query,
 * insert, update or delete. It then closes the cursor and handle before returning, so neither
 * outlives the call. Rows map to and from ComboBean, whose combo name and number fields also carry
 * set names and numbers. Name lookups supply the sr_no used by the serial-keyed updates and
 * deletes.
 */
package com.obromex.natefitness.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obromex.natefitness.bean.Combo;
import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.dao.IComboDao;
import com.obromex.natefitness.provider.DBController;

import java.util.ArrayList;
import java.util.List;

public class ComboListDao implements IComboDao {
    Context mContext;
    /**
     * Shared by every method; each call asks it for a readable or writable database and closes
     * that handle afterwards.
     */
    DBController mydbController;

    public ComboListDao(Context context){
        mContext=context;
        mydbController = new DBController(context);
    }


    /**
     * Loads every combos row in cursor order into Combo objects, putting combos_number into the
     * command field and clearing the selected flag, so each item starts unselected. An empty table
     * gives an empty list because moveToFirst returns false.
     */
    @Override
    public List<Combo> getListOfCombos() {
        List<Combo> combos = new ArrayList<Combo>();

        SQLiteDatabase sqLiteDatabase = mydbController.getReadableDatabase();
        String sqlString ="SELECT * FROM combos";

        Cursor cursor = sqLiteDatabase.rawQuery(sqlString, null);
        Combo combo = null;
        if (cursor.moveToFirst()){do  {
            combo = new Combo();
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent
            // instead of returning -1.
            combo.setCommand(cursor.getString(cursor.getColumnIndexOrThrow(
                    "combos_number")));
            combo.setName(cursor.getString(cursor.getColumnIndexOrThrow(
                    "combos_name")));
            combo.setType(cursor.getString(cursor.getColumnIndexOrThrow(
                    "combos_type")));
            combo.setSelected(false);
            combos.add(combo);
        }while (cursor.moveToNext());}
        cursor.close();
        sqLiteDatabase.close();

        return combos;
    }
    /**
     * Returns name and number for each custom_sets row of the given set, in cursor order, and logs
     * each pair at error level. A null set name becomes the text "null" through String.valueOf, so
     * it matches only rows stored with that text.
     */
    public List<ComboBean> getComboNamesOfSet(String setName) {

        List<ComboBean> list = new ArrayList();
        SQLiteDatabase db = mydbController.getReadableDatabase();
        String sql = "SELECT * FROM custom_sets WHERE set_name = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(setName)});
        final int count = c.getCount();
        if (count > 0) {
            if (c.moveToFirst()) {
                do {
                    ComboBean bean = new ComboBean();
                    // getColumnIndex gives -1 for an unknown column, and getString then throws.
                    int index = c.getColumnIndex("combos_name");
                    String s1 = c.getString(index);
                    bean.setComboName(s1);
                    bean.setComboNumber(c.getString(c.getColumnIndex("combos_number")));
                    list.add(bean);
                    Log.e("comboname","cn-"+s1+"-cnum"+c.getString(c.getColumnIndex("combos_number")));
                } while (c.moveToNext());
            }
        }

        c.close();
        db.close();
        return list;
    }
    /**
     * Inserts one combos row from the bean's type, name and number; the row id returned by insert
     * is discarded.
     */
    @Override
    public void insertCombosTable(ComboBean combosDetails)   {

        SQLiteDatabase db = mydbController.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("combos_type", combosDetails.getComboType());
        values.put("combos_name", combosDetails.getComboName());
        values.put("combos_number", combosDetails.getComboNumber());
        db.insert("combos", null, values);

        db.close();
    }
    @Override
    public void insertSetsTable(ComboBean combosDetails)   {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The bean's combo fields carry the set's type, name and number here, the same mapping
        // getListSets reads back.
        values.put("set_type", combosDetails.getComboType());
        values.put("set_name", combosDetails.getComboName());
        values.put("set_number", combosDetails.getComboNumber());
        db.insert("sets", null, values);


        Log.v("combo list dao ","insertes values TABLE_SETS"+values);
        db.close();
    }
    @Override
    public void insertCustomSetsTable(ComboBean combosDetails)   {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only set name, combo name and combo number are written; the bean's type field is not
        // used for custom_sets.
        values.put("set_name", combosDetails.getSetname());
        values.put("combos_name", combosDetails.getComboName());
        values.put("combos_number", combosDetails.getComboNumber());
        db.insert("custom_sets", null, values);

        db.close();

    }
  @Override
    public List<ComboBean> getListCombos() {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        List<ComboBean> combosDetails = new ArrayList<ComboBean>();
        // DISTINCT applies to all columns, so only rows equal in every column merge. Rows come
        // back in ascending sr_no order with name and number filled and type left null.
        String query = "SELECT DISTINCT * FROM combos"
                + " ORDER BY sr_no ASC ";
        Cursor c = db.rawQuery(query,null);
        c.getCount();
        if (c.moveToFirst()){
            do{
                ComboBean cBean = new ComboBean();
                int index = c.getColumnIndex("combos_name");
                String comboName = c.getString(index);
                cBean.setComboName(comboName);
                index = c.getColumnIndex("combos_number");
                String comboNumber = c.getString(index);
                cBean.setComboNumber(comboNumber);
                combosDetails.add(cBean);
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return combosDetails;
    }
  @Override
    public List<ComboBean> getListSets() {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        List<ComboBean> setDetails = new ArrayList<ComboBean>();
        // Same shape as getListCombos for sets: set_name goes into the bean's combo name and
        // set_number into its combo number, so callers read set data through the combo getters.
        String query = "SELECT  * FROM sets"
                + " ORDER BY sr_no ASC ";
        Cursor c = db.rawQuery(query,null);
        c.getCount();
        if (c.moveToFirst()){
            do{
                ComboBean cBean = new ComboBean();
                int index = c.getColumnIndex("set_name");
                String comboName = c.getString(index);
                cBean.setComboName(comboName);
                index = c.getColumnIndex("set_number");
                String comboNumber = c.getString(index);
                cBean.setComboNumber(comboNumber);
                setDetails.add(cBean);
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return setDetails;
    }
    /**
     * Not part of IComboDao; returns every custom_sets row with set name, combo name and combo
     * number filled, in cursor order.
     */
    public List<ComboBean> getListOfCustomSets() {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        List<ComboBean> listOfCustomSets = new ArrayList<ComboBean>();
        String query = "SELECT  * FROM custom_sets";
        Cursor c = db.rawQuery(query,null);
        if (c.moveToFirst()){
            do{
                ComboBean cBean = new ComboBean();
                int index = c.getColumnIndex("combos_name");
                String comboName = c.getString(index);
                cBean.setComboName(comboName);
                index = c.getColumnIndex("combos_number");
                String comboNumber = c.getString(index);
                cBean.setComboNumber(comboNumber);
                index = c.getColumnIndex("set_name");
                String setName = c.getString(index);
                cBean.setSetname(setName);
                listOfCustomSets.add(cBean);
            }while(c.moveToNext());
        }
        c.close();
        db.close();
        return listOfCustomSets;

    }
   /**
    * Returns true when combos has no rows and false otherwise, counting rows by running a full
    * select.
    */
   @Override
    public boolean combotableStatus()  {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String query = "select * from  combos ";
        Cursor c = db.rawQuery(query,null);
        final int   cursor_count = c.getCount();
        c.close();

        db.close();
        return (cursor_count == 0);

    }
    /**
     * Same emptiness check for the sets table: true means no sets are stored.
     */
    @Override
    public boolean setstableStatus() {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String query = "select * from  sets ";
        Cursor c = db.rawQuery(query,null);
        final int   cursor_count = c.getCount();
        c.close();
        db.close();
        return (cursor_count == 0);
    }
    /**
     * Looks up the type of the combo with this name and returns null when none matches. If several
     * rows share the name, the loop keeps overwriting, so the last matching row's type is
     * returned.
     */
    @Override
    public String getCombosType(String itemClicked) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String ComboType = null;
        String query = "select combos_type from combos" +
                       " where combos_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(itemClicked)});
        final int   count = c.getCount();
        if (count > 0) {

            if (c.moveToFirst()) {
                do {

                    final int index = c.getColumnIndex("combos_type");

                    ComboType = c.getString(index);

                } while (c.moveToNext());

            }
        }
        c.close();
        db.close();
        return ComboType;
    }
    /**
     * Rewrites name and number of the combos row with this sr_no; the type column keeps its old
     * value, and a serial that matches nothing changes no row.
     */
    @Override
    public void updateCombos(ComboBean combosDetails,String no) {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("combos_name", combosDetails.getComboName());
        values.put("combos_number", combosDetails.getComboNumber());
        String whereClause = "sr_no = ?";
        db.update("combos", values, whereClause,new String[]{String.valueOf(no)});

        db.close();
    }
    /**
     * Resolves a combo name to its sr_no as a string, for updateCombos and deleteCombos. Returns
     * null when absent, or the last match in cursor order when the name repeats.
     */
    @Override
    public String getSerialNumber(String itemClicked) {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        String sr_no = null;
        String query = "select sr_no from combos" +
                " where combos_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(itemClicked)});


        final int   count = c.getCount();
        if (count > 0) {

            if (c.moveToFirst()) {
                do {

                    final int index = c.getColumnIndex("sr_no");

                     sr_no = c.getString(index);

                } while (c.moveToNext());

            }
        }
        c.close();
        db.close();
        return sr_no;

    }
   /**
    * Deletes by serial number, so when a name is repeated only the row whose sr_no was passed is
    * removed.
    */
   @Override
    public void deleteCombos (String sr_no) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String whereClause = "sr_no = ?";
        db.delete("combos",whereClause,new String[]{String.valueOf(sr_no)});
        Log.v("combos  deleted  ","combos deleted ");
        db.close();
    }

    /**
     * Sets counterpart of getSerialNumber: null when no set has the name, otherwise the sr_no of
     * the last matching row.
     */
    @Override
    public String getSetSerialNumber(String itemClicked) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String sr_no = null;
        String query = "select sr_no from sets" +
                " where set_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(itemClicked)});


        final int   count = c.getCount();
        if (count > 0) {

            if (c.moveToFirst()) {
                do {

                    final int index = c.getColumnIndex("sr_no");

                    sr_no = c.getString(index);

                } while (c.moveToNext());

            }
        }
        c.close();
        db.close();
        return sr_no;
    }
    /**
     * Returns set_type for the named set, or null when absent; updateSetsTable writes the fixed
     * text "custom sets" into this column.
     */
    @Override
    public String getSetsType (String SetName) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String setType = null;
        String query = "select set_type from sets" +
                " where set_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(SetName)});


        final int   count = c.getCount();
        if (count > 0) {

            if (c.moveToFirst()) {
                do {

                    final int index = c.getColumnIndex("set_type");

                    setType = c.getString(index);

                } while (c.moveToNext());

            }
        }
        c.close();
        db.close();
        return setType;
    }
   /**
    * Counts the set's custom_sets rows and returns the count as decimal text, for example "3" for
    * three links and "0" for none. DISTINCT * compares whole rows, so only rows identical in every
    * column count once.
    */
   @Override
    public String  getListofCustomSetTable(String setname)   {


        SQLiteDatabase db = mydbController.getWritableDatabase();

        String query = "select  distinct  * from custom_sets where set_name = ?";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(setname)});
        String count = ""+c.getCount();
        c.close();
        db.close();
        return count;

    }

    /**
     * Lists the combo names linked to a set, each name once even when linked several times; the
     * list is empty when the set has no links.
     */
    @Override
    public List<String> getcombosOfCusomSets(String setName) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        List<String> setsComboName = new ArrayList<String>();
        String query = "SELECT DISTINCT combos_name from custom_sets" +
                " where set_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(setName)});

        if (c.moveToFirst()){
            do {

                final int index = c.getColumnIndex("combos_name");
                 String  comboName = c.getString(index);
                 setsComboName.add(comboName);
            }while (c.moveToNext());

        }
        c.close();
        db.close();

        return setsComboName;
    }
    /**
     * Overwrites set name, combo name and combo number of the custom_sets row with this sr_no.
     */
    @Override
    public void updateSetsCombos(ComboBean combosDetails,String sr_no) {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("set_name", combosDetails.getSetname());
        values.put("combos_name", combosDetails.getComboName());
        values.put("combos_number", combosDetails.getComboNumber());
         String whereClause = "sr_no = ?";
        db.update("custom_sets", values, whereClause,new String[]{String.valueOf(sr_no)});

        db.close();
    }
    /**
     * Renames a sets row and replaces its number, and sets its type to "custom sets" whatever it
     * was before.
     */
    @Override
    public void updateSetsTable(String sr_no,String setname, String setnum ) {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("set_type","custom sets");
        values.put("set_name", setname);
        values.put("set_number", setnum);

        String whereClause = "sr_no = ?";
        db.update("sets", values, whereClause,new String[]{String.valueOf(sr_no)});

        db.close();
    }

    /**
     * Removes links where both the combo name and the set name match; duplicate links are removed
     * together.
     */
    @Override
    public void deleteCustomSetsEntry (String ComboName, String SetName) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String whereClause = "combos_name = ? AND set_name = ?";
        db.delete("custom_sets",whereClause,new String[]{String.valueOf(ComboName), String.valueOf(SetName)});
        db.close();
    }

    /**
     * Returns true when at least one custom_sets row links this combo name to this set name, so it
     * can serve as a duplicate check before insertCustomSetsTable.
     */
    @Override
    public boolean checkExistanceCombos (String ComboName, String SetName) {

        SQLiteDatabase db = mydbController.getWritableDatabase();
        String query = "select * from  custom_sets where "+
                "combos_name = ? AND "+
                "set_name = ? ";
        Cursor c = db.rawQuery(query,new String[]{String.valueOf(ComboName), String.valueOf(SetName)});
        final int   cursor_count = c.getCount();
        c.close();

        db.close();
        boolean flagExist= false;
        if (cursor_count > 0)
        {flagExist =true;}

    return flagExist;
    }
    /**
     * Deletes every sets row with this name; its custom_sets links remain until deleteCustomSets
     * removes them.
     */
    @Override
    public void deleteSets (String SetName) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String whereClause = "set_name = ?";
        db.delete("sets",whereClause,new String[]{String.valueOf(SetName)});
        db.close();

    }
    /**
     * Deletes all combo links of the named set from custom_sets, leaving the sets row and the
     * combos rows unchanged.
     */
    @Override
    public void deleteCustomSets (String SetName) {
        SQLiteDatabase db = mydbController.getWritableDatabase();
        String whereClause = "set_name = ?";
        db.delete("custom_sets",whereClause,new String[]{String.valueOf(SetName)});
        db.close();

    }

    /**
     * Returns only the combo names in cursor order, duplicates included; an empty table gives an
     * empty list.
     */
    @Override
    public List<String> getListComboName() {
        List<String> combos = new ArrayList<String>();

        SQLiteDatabase sqLiteDatabase = mydbController.getReadableDatabase();
        String sqlString ="SELECT combos_name FROM combos";

        Cursor cursor = sqLiteDatabase.rawQuery(sqlString, null);

        if (cursor.moveToFirst()){
            do  {
                String newString = cursor.getString(cursor.getColumnIndexOrThrow(
                        "combos_name"));

            combos.add(newString);
        }while (cursor.moveToNext());}
        cursor.close();
        sqLiteDatabase.close();

        return combos;
    }
}
