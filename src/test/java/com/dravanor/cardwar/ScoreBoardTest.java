/*
 * Robolectric tests of the scoreboard screen and its SQLite storage. Results are written through a
 * ResultsDataSource opened in setUp, then read back from the board's grid adapter or straight from
 * the data source. The launcher is set up first so its static screen metrics are in place, and
 * last_score is zeroed so a board opens with no pending score unless a test sets one.
 */
package com.dravanor.cardwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.util.StringBuilderPrinter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
	ResultsDataSource datasource;
	ActivityController<ScoreBoardActivity> shown;

	@Before
	public void setUp() {
		Robolectric.setupActivity(CardWarMainActivity.class);
		CardWarMainActivity.last_score = 0;
		datasource = new ResultsDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
	}

	ScoreBoardActivity open(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class);
		intent.putExtra("PLAY_MESSAGE", level);
		// setup() runs create, start and resume; the controller is kept so a test can later pause,
		// stop and destroy the board.
		shown = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup();
		return shown.get();
	}

	// connections open on the app's database, as the framework's own dump lists them
	static int openDatabases() {
		StringBuilder dump = new StringBuilder();
		SQLiteDebug.dump(new StringBuilderPrinter(dump), new String[0]);
		String pool = "Connection pool for " + RuntimeEnvironment.getApplication().getDatabasePath("gameresults.db");
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the pool
		// headings even when one ends the dump.
		return dump.toString().split(Pattern.quote(pool), -1).length - 1;
	}

	static List<String> grid(ScoreBoardActivity board) {
		ListAdapter adapter = ((GridView) board.findViewById(R.id.gridview)).getAdapter();
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			cells.add((String) adapter.getItem(i));
		return cells;
	}

	@Test
	public void boardShowsItsLevelHighestFirstAndLeaves() {
		datasource.createResult("Ann", "H", 300);
		datasource.createResult("Bob", "H", 700);
		datasource.createResult("Cy", "E", 999);
		ScoreBoardActivity board = open("H");
		assertEquals(board.getString(R.string.hard_title), ((TextView) board.findViewById(R.id.titleResult)).getText().toString());
		assertEquals(2, ((GridView) board.findViewById(R.id.gridview)).getNumColumns());
		// Only level H results show, highest first, under a Player, Points header; Cy's E score is
		// left out.
		assertEquals(Arrays.asList("Player", "Points", "Bob", "700", "Ann", "300"), grid(board));

		shadowOf(board).clickMenuItem(android.R.id.home);
		assertEquals(CardWarMainActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
		assertTrue(board.isFinishing());
		// After destroy only one pool may remain, so the board must close the connection it
		// opened.
		shown.pause().stop().destroy();
		assertEquals(1, openDatabases()); // only the test's own datasource
		board = open("E");
		board.findViewById(R.id.button_exit).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void enteredNameIsStoredWithTheScore() {
		CardWarMainActivity.last_score = 458;
		ScoreBoardActivity board = open("M");
		board.findViewById(R.id.button_enter).performClick();
		assertEquals(458, CardWarMainActivity.last_score);
		// An empty name stores nothing and keeps the pending score, leaving only the header's two
		// cells.
		assertEquals(2, grid(board).size());

		((EditText) board.findViewById(R.id.edit_message)).setText("Ann");
		board.findViewById(R.id.button_enter).performClick();
		// Once the name is stored, last_score returns to 0 and the row appears in the grid.
		assertEquals(0, CardWarMainActivity.last_score);
		assertEquals(Arrays.asList("Player", "Points", "Ann", "458"), grid(board));
	}

	@Test
	public void resultsAreStoredListedAndDeletedPerLevel() {
		Result first = datasource.createResult("Ann", "E", 10);
		assertTrue(first.getId() > 0);
		assertEquals("Ann", first.toString());
		assertEquals(10, first.points);
		datasource.createResult("Bob", "M", 5);
		// getAllResults flattens rows into name and points strings after the header, and a
		// Result's toString is its name.
		assertEquals(Arrays.asList("Player", "Points", "Ann", "10"), datasource.getAllResults("E"));
		datasource.deleteResult(first);
		// Deleting leaves only the header's two cells for E, while M keeps its one row.
		assertEquals(2, datasource.getAllResults("E").size());
		assertEquals(4, datasource.getAllResults("M").size());
	}

	@Test
	public void lowestResultCountsOnlyFromNineRows() {
		for (int i = 1; i <= 8; i++)
			datasource.createResult("P" + i, "E", 100 * i);
		// With eight rows there is no lowest result and getlowScore returns 999; the ninth row,
		// 50, becomes both.
		assertNull(datasource.getlowResult("E"));
		assertEquals(999, datasource.getlowScore("E"));
		Result low = datasource.createResult("Low", "E", 50);
		assertEquals(low.getId(), datasource.getlowResult("E").getId());
		assertEquals(50, datasource.getlowScore("E"));
	}

	@Test
	public void upgradeDropsAndRecreatesTheTable() {
		datasource.createResult("Ann", "E", 10);
		MySQLiteHelper helper = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		// Upgrading from version 1 to 2 empties the table, leaving only the header, and inserts
		// still work afterwards.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals(2, datasource.getAllResults("E").size());
		datasource.createResult("Bob", "E", 20);
		assertEquals(4, datasource.getAllResults("E").size());
	}
}
