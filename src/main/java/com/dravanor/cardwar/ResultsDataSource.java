/*
 * Reads and writes game results through MySQLiteHelper. open() must be called before any query or
 * insert, because database stays null until then; close() closes the helper. All read methods
 * filter rows by game type and order them by points from highest to lowest. cursorToResult turns
 * each row into a Result by column position.
 */
package com.dravanor.cardwar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ResultsDataSource {
	private static final String TAG = "ResultsDataSource";
// Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * The order here is id, player, type, points. cursorToResult reads indexes 0 to 3 in exactly
   * this order, so the two must be changed together.
   */
  private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
      MySQLiteHelper.COLUMN_PLAYER,MySQLiteHelper.COLUMN_TYPE, MySQLiteHelper.COLUMN_POINTS};

  public ResultsDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Inserts a row, then reads it back by the id that insert returned. The Result it returns
   * therefore carries the generated id as well as the stored values.
   */
  public Result createResult(String player, String type, int points) {
    ContentValues values = new ContentValues();
    values.put(MySQLiteHelper.COLUMN_PLAYER, player);
    values.put(MySQLiteHelper.COLUMN_TYPE, type);
    values.put(MySQLiteHelper.COLUMN_POINTS, points);
    long insertId = database.insert(MySQLiteHelper.TABLE_RESULTS, null,  values);
    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
        allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,null, null, null);
    cursor.moveToFirst();
    Result newRes = cursorToResult(cursor);
    cursor.close();
    return newRes;
  }

  public void deleteResult(Result result) {
    long id = result.getId();
    System.out.println("Result deleted with id: " + id);
    database.delete(MySQLiteHelper.TABLE_RESULTS, MySQLiteHelper.COLUMN_ID
        + " = " + id, null);
  }
  /**
   * Rows arrive from highest to lowest points, so the last row read is the lowest score. i ends
   * one below the row count, and the lowest row is returned only when there are at least 9 rows.
   * With 5 rows i ends at 4 and the method returns null; with 12 rows it returns the twelfth.
   */
  public Result getlowResult(String game_type) {
	    Result lowResult=null; 
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
	        allColumns, MySQLiteHelper.COLUMN_TYPE + "=?", new String[] { String.valueOf(game_type) }, null, null, MySQLiteHelper.COLUMN_POINTS+" DESC");

	    cursor.moveToFirst();
	    int i=-1;
	    while (!cursor.isAfterLast()) {
	    	lowResult = cursorToResult(cursor);
	    	i++;
	    	cursor.moveToNext();
	    }
	    
	    cursor.close();
	    if(i>=8) {
	    	return (lowResult);
	    } else {
	    	return(null);
	    }
	 
	  }
  /**
   * Works the same way as getlowResult but returns the lowest points value when there are at least
   * 9 rows. With fewer rows, or none at all (i then stays -1), it returns 999.
   */
  public int getlowScore(String game_type) {
	    int low_score=999; 
	    
	    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
	        allColumns, MySQLiteHelper.COLUMN_TYPE + "=?", new String[] { String.valueOf(game_type) }, null, null, MySQLiteHelper.COLUMN_POINTS+" DESC");

	    cursor.moveToFirst();
	    int i=-1;
	    while (!cursor.isAfterLast()) {
	    	Result result = cursorToResult(cursor);
	    	i++;
	    	low_score = result.points;
	    	cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	 
	    if(i>=8) {
	    	return (low_score);
	    } else {
	    	return(999);
	    }
	 
	  }
  /**
   * Returns a flat list that starts with the two header strings and then alternates name and
   * points for each row, highest score first. For example, two rows scoring 120 and 80 give the
   * list header, header, name, "120", name, "80".
   */
  public List<String> getAllResults(String game_type) {
    List<String> answers = new ArrayList<String>();

    Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
        allColumns, MySQLiteHelper.COLUMN_TYPE + "=?", new String[] { String.valueOf(game_type) }, null, null, MySQLiteHelper.COLUMN_POINTS+" DESC");

    cursor.moveToFirst();
    answers.add(CardWarApp.getAppContext().getString(R.string.player_message));
    answers.add(CardWarApp.getAppContext().getString(R.string.points_message));
   
    while (!cursor.isAfterLast()) {
    	Result result = cursorToResult(cursor);
    	answers.add(result.player);
    	answers.add(String.valueOf(result.points));
    	    	
    	cursor.moveToNext();
    }
    // Make sure to close the cursor
    cursor.close();
    return answers;
  }

  /**
   * Reads columns by position, in the allColumns order.
   */
  private Result cursorToResult(Cursor cursor) {
	  Result result = new Result();   
	    result.setId(cursor.getLong(0));
	    result.setResult(cursor.getString(1),cursor.getString(2),cursor.getInt(3));
	    return result;
  }
}
