/*
 * Shows the leaderboard for one game type, which it reads from the PLAY_MESSAGE intent extra, and
 * lets the player add a name with the last score. onCreate opens a ResultsDataSource and fills the
 * grid with the name-and-points list from getAllResults. enterLeaderBoard inserts a row and then
 * calls showLeaderBoard, which fetches the list again and sets a new adapter. The data source is
 * closed in exitProgram and again in onDestroy.
 */
package com.dravanor.cardwar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardActivity extends Activity {
	private static final String TAG = "ScoreBoardActivity";
	/**
	 * Static, and replaced with a new adapter every time the grid is reloaded.
	 */
	static ArrayAdapter<String> adapter;
	
	GridView gridView;
    String linestring;
    String movesmessage;
    String play_type;
    EditText et;
    String timemessage;
    String[] leaderboard = new String[]{" ", " ", " ", " ", " "," "," "," "," "," ", " ", " ", " ", " "," "," "," "," "
    		," ", " ", " ", " ", " "," "," "," "," "};
    String nline="\n";
    private ResultsDataSource datasource;
    ArrayList<String> results = new ArrayList<String>();
    String datax="";
    int resultwrite = 1; 
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		movesmessage = intent.getStringExtra("MOVES_MESSAGE");
        play_type = intent.getStringExtra("PLAY_MESSAGE");
        
		setContentView(R.layout.scoreboardactivity);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		Log.i(TAG, ": width,height : "+width+height);
		
		Button buttonlayout;
		buttonlayout = (Button)findViewById(R.id.button_exit);	
		buttonlayout.setWidth(width/4);
		
		datasource = new ResultsDataSource(this);
	    // Stays open for the activity's lifetime and is closed in onDestroy, however the board is left.
	    datasource.open();
	    
	    // This local list hides the field of the same name, so the field is not filled here.
	    List<String> results = datasource.getAllResults(play_type);
		// Uses the same sizing rule as the help screen, height/20/scaledDensity, but with float
		// division.
		float textSize=CardWarMainActivity.outMetrics.heightPixels/20.0f/CardWarMainActivity.outMetrics.scaledDensity;
		TextView txtlabel2 = (TextView)findViewById(R.id.titleResult);
		txtlabel2.setTextSize(textSize);
		// Only "E", "M" and "H" set a title; any other type leaves the title empty. A missing
		// PLAY_MESSAGE extra makes these equals calls throw a NullPointerException.
		if (play_type.equals("E")) txtlabel2.setText(R.string.easy_title);
		if (play_type.equals("M")) txtlabel2.setText(R.string.medium_title);
		if (play_type.equals("H")) txtlabel2.setText(R.string.hard_title);
		
		txtlabel2 = (TextView)findViewById(R.id.textViewResult);
		txtlabel2.setTextSize(textSize);
		
	    View someView = findViewById(R.id.backgroundscore);	   
	    // The board background is set to the fixed colour #008000 at runtime, whatever the layout
	    // specifies.
	    someView.setBackgroundColor(Color.parseColor("#008000"));
	    
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, results);
		gridView.setAdapter(adapter);
		
	}
	public void buttonAction(View view) {	
		exitProgram();
		
	}
	public void exitProgram() {
		datasource.close();
		setResult(RESULT_CANCELED,new Intent());
		finish();
	}
	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
	/**
	 * Does nothing when the name field is empty. Otherwise it stores the name with last_score for
	 * this game type, clears last_score and reloads the grid.
	 */
	public void enterLeaderBoard(View view) {	
		et = (EditText) findViewById(R.id.edit_message);		
		String message = et.getText().toString();
		
		// matches("") is true only for a completely empty field, so a name made only of spaces is
		// still saved.
		if (message.matches("")==false) {
		datasource.createResult(message, play_type, CardWarMainActivity.last_score);
		// last_score is cleared after saving, so a second tap stores the same name again with 0
		// points.
		CardWarMainActivity.last_score=0;
		showLeaderBoard();
		}
	}
	 public void showLeaderBoard()
     {    	
		 List<String> results = datasource.getAllResults(play_type);
    	 	// Builds a new adapter from the freshly queried list instead of changing the old one,
    	 	// so the grid always shows the current table.
    	 	adapter = new ArrayAdapter<String>(this, R.layout.mk_list_item, results);			
    	 	gridView.setAdapter(adapter);
      }
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Navigates to the parent activity named for this activity in the manifest.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
