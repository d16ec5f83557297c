/*
 * Shows the help screen: six text blocks from string resources, sized to the screen, and a Next
 * button that closes the activity. The text size comes from screen metrics that
 * CardWarMainActivity stores statically, so that activity must have filled them in before this one
 * opens.
 */
package com.dravanor.cardwar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpActivity extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Divides the screen height into twenty lines and converts pixels to scaled units for
		// setTextSize. For example, 1920 px at scaledDensity 3.0 gives 96/3 = 32.
		int textSize=(int)(CardWarMainActivity.heightPixels/20/CardWarMainActivity.scaledDensity);
		TextView txtView = (TextView)findViewById(R.id.HelpView1);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila1));
		txtView = (TextView)findViewById(R.id.HelpView2);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila2));
		txtView = (TextView)findViewById(R.id.HelpView3);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila3));
		txtView = (TextView)findViewById(R.id.HelpView4);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila4));
		txtView = (TextView)findViewById(R.id.HelpView5);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila5));
		txtView = (TextView)findViewById(R.id.HelpView6);
		txtView.setTextSize(textSize);
		txtView.setText(getString(R.string.navodila6));
		
		setbuttonsizes();
		
	
	}
	/**
	 * Makes the Next button a quarter of the current screen width; at 1080 px wide that is 270 px.
	 */
	public void setbuttonsizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Button buttonlayout;
		int width = metrics.widthPixels;		
			
		buttonlayout = (Button)findViewById(R.id.button_next);	
		buttonlayout.setWidth(width/4);
			
	}
	

	/**
	 * Closes the help screen and returns RESULT_CANCELED with an empty Intent to the caller.
	 */
	public void nextAction(View view) {	
		setResult(RESULT_CANCELED,new Intent());
		finish();
	}
	
	
		
}
