/*
 * Creates and versions the SQLite file that stores game results. The file holds one table, with an
 * autoincrement id, the player's name, the points and the game type, and its column names are
 * public constants that other classes use to build queries. Android calls onCreate when the file
 * does not exist yet and onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package com.dravanor.cardwar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  public static final String TABLE_RESULTS = "gameresults";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_PLAYER = "player";
  public static final String COLUMN_POINTS = "points";
  public static final String COLUMN_TYPE = "game_type";

  
  private static final String DATABASE_NAME = "gameresults.db";
  /**
   * Raising this number makes Android call onUpgrade, which drops the results table, so every
   * saved score is lost.
   */
  private static final int DATABASE_VERSION = 1;

  // Database creation sql statement
  private static final String DATABASE_CREATE = "create table "
      + TABLE_RESULTS + "(" + COLUMN_ID
      + " integer primary key autoincrement, " + "" + COLUMN_PLAYER
        + " text not null, " + COLUMN_POINTS
        + " integer not null," +COLUMN_TYPE
        + " text not null);";


  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);

  }
  


  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // IF EXISTS lets the drop succeed even when the table is missing; onCreate then rebuilds it
    // empty.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
    onCreate(db);
  }

}
