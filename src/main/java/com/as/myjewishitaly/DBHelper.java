/*
 * Keeps the cart of ordered menu items in a local SQLite table, one row per stored Menu together
 * with its quantity. open must run before any query or write, because every method uses the static
 * db handle it sets; being static, that handle is shared by all DBHelper instances. getAllData
 * reads rows back into Menu objects, addData adds them, updateData changes only their quantity,
 * and deleteData and deleteAllData remove one id or every row. Database errors in the query and
 * write methods are logged, not thrown, and leave an empty list, false or no change.
 */
package com.as.myjewishitaly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.as.myjewishitaly.model.Menu;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Column names. ID holds the menu id, not a generated row id, and carries no unique
     * constraint.
     */
    private final String TABLE_NAME="tbl_order";
    private final String ID="id";
    private final String SHOP_ID="shop_id";
    private final String MENU_NAME="Menu_name";
    private final String CAT_ID="cat_id";
    private final String IMAGE_URL="image_url";
    private final String SPECIAL="special";
    private final String GLUTEN_FREE="gluten_free";
    private final String PORK="pork";
    private final String COLD="cold";
    private final String MAX_DISH_IN_CART="max_dish_in_cart";
    private final String K_CAL="k_cal";
    private final String TIMESTAMP="time_stamp";
    private final String DESCRIPTION="description";
    private final String QUANTITY="Quantity";
    /**
     * Raising DB_VERSION would call onUpgrade, which changes nothing here.
     */
    private static final String DB_NAME="db_order";
    private static final int DB_VERSION=1;
    private static SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void close() {
        // Closes the shared handle, so every DBHelper needs open again before further use.
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when getWritableDatabase in open first creates the database file; IF NOT
        // EXISTS makes a repeat harmless.
        String createQuery="CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " ( "
                + ID + " INTEGER NOT NULL,"
                + MENU_NAME + " VARCHAR,"
                + QUANTITY + " INTEGER,"
                + SHOP_ID + " INTEGER,"
                + CAT_ID + " INTEGER,"
                + IMAGE_URL + " TEXT,"
                + SPECIAL + " INTEGER,"
                + GLUTEN_FREE + " INTEGER,"
                + PORK + " INTEGER,"
                + COLD + " INTEGER,"
                + MAX_DISH_IN_CART + " INTEGER,"
                + K_CAL + " TEXT,"
                + TIMESTAMP + " TEXT,"
                + DESCRIPTION + " TEXT"
                +");";
        db.execSQL(createQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void open() {
        // Reopens only when no handle exists or the handle was closed, so repeated calls reuse one
        // connection.
        if (db == null || !db.isOpen()) {
            db=getWritableDatabase();
        }
    }
    public ArrayList<Menu> getAllData(){
        ArrayList<Menu> m=new ArrayList<>();
        try {
            // The projection fixes the cursor order, so the indexes read below follow this array,
            // not the table's column order; Quantity, third in the table, is index 13 here.
            Cursor c = db.query(TABLE_NAME, new String[]{ID,SHOP_ID,MENU_NAME,CAT_ID,IMAGE_URL,SPECIAL,GLUTEN_FREE,PORK,COLD,MAX_DISH_IN_CART,K_CAL,TIMESTAMP,DESCRIPTION,QUANTITY}, null, null, null,null, null);
            c.moveToFirst();
            // An empty table leaves the cursor after the last row, so the loop is skipped and an
            // empty list is returned.
            if (!c.isAfterLast()) {
                do {
                    int id=c.getInt(0);
                    int shop_id=c.getInt(1);
                    String name=c.getString(2);
                    int cat_id=c.getInt(3);
                    String img=c.getString(4);
                    // Flags were stored from Booleans, which SQLite keeps as 1 or 0; any value
                    // other than 1 reads back as false.
                    boolean special=c.getShort(5)==1;
                    boolean glutenfree=c.getShort(6)==1;
                    boolean pork=c.getShort(7)==1;
                    boolean cold=c.getShort(8)==1;
                    int maxDishInCart=c.getInt(9);
                    String kcal=c.getString(10);
                    String timeStamp=c.getString(11);
                    String description=c.getString(12);
                    int quantity=c.getInt(13);
                    Menu menu=new Menu(id,shop_id,name,cat_id,img,special,glutenfree,pork,cold,maxDishInCart,kcal,timeStamp,description,quantity);
                    m.add(menu);
                } while (c.moveToNext());
            }
            c.close();
        }
        catch(SQLException s){
            Log.e("DB Error", s.toString());
            s.printStackTrace();
        }
        return m;
    }
    public boolean isDataExist(long menuId){
        boolean exist=false;
        try{
            // True when at least one row has this id; more than one is possible because addData
            // does not check for an existing row.
            Cursor result = db.query(TABLE_NAME,new String[] {ID},ID+"="+menuId, null, null, null, null);
            if (result.getCount()>0)
                exist=true;
            result.close();
        }
        catch(SQLException s){
            Log.e("DB Error", s.toString());
            s.printStackTrace();
        }
        return exist;
    }
    /**
     * Reports whether the cart holds any row at all.
     */
    public boolean isPreviousDataExist(){
        boolean exist=false;
        try{
            Cursor result = db.query(TABLE_NAME,new String[] {ID}, null, null,null, null, null);
            if (result.getCount()>0)
                exist=true;
            result.close();
        }
        catch(SQLException s){
            Log.e("DB Error", s.toString());
            s.printStackTrace();
        }
        return exist;
    }

    public void addData(Menu m) {
        ContentValues cv = new ContentValues();
        // addData always inserts, so adding a menu id that is already present gives a second row;
        // isDataExist tells the two cases apart.
        cv.put(ID, m.getMenuId());
        cv.put(SHOP_ID, m.getShopId());
        cv.put(MENU_NAME, m.getName());
        cv.put(CAT_ID, m.getCategory());
        cv.put(IMAGE_URL, m.getMenuImg());
        cv.put(SPECIAL, m.isSpecial());
        cv.put(GLUTEN_FREE, m.isGlutenfree());
        cv.put(PORK, m.isPork());
        cv.put(COLD, m.isCold());
        cv.put(MAX_DISH_IN_CART, m.getMaxDishInCart());
        cv.put(K_CAL, m.getkCal());
        cv.put(TIMESTAMP, m.getTimeStamp());
        cv.put(DESCRIPTION, m.getDescription());
        cv.put(QUANTITY, m.getQuantity());
        try {
            db.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            Log.e("DB ERROR", e.toString());
            e.printStackTrace();
        }
    }
    public void deleteData(long menuId){
        try {
            // Removes every row with this id.
            db.delete(TABLE_NAME,ID+"="+menuId,null);
        }
        catch (Exception e){
            Log.e("DB ERROR",e.toString());
            e.printStackTrace();
        }
    }
    public void deleteAllData(){
        try {
            db.delete(TABLE_NAME,null,null);
        }
        catch (Exception e){
            Log.e("DB ERROR",e.toString());
            e.printStackTrace();
        }
    }
    public void updateData(Menu m) {
        ContentValues cv = new ContentValues();
        // Only the quantity is rewritten; the other stored fields keep the values that addData
        // wrote.
        cv.put(QUANTITY, m.getQuantity());
        try {
            db.update(TABLE_NAME,cv,ID+"="+m.getMenuId(),null);
        } catch (Exception e) {
            Log.e("DB Error", e.toString());
            e.printStackTrace();
        }
    }
}
