/*
 * Robolectric tests of the launcher screen: the metrics it records on start, the intents its
 * buttons send, and the help screen it opens. setUp clears GameActivity.play_type so the
 * scoreboard button falls back to level E whatever ran before.
 */
package com.dravanor.cardwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	CardWarMainActivity main;

	@Before
	public void setUp() {
		GameActivity.play_type = null;
		main = Robolectric.setupActivity(CardWarMainActivity.class);
	}

	Intent click(int button) {
		main.findViewById(button).performClick();
		// Each click queues one intent, taken here so the next click's intent is read fresh.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void startRecordsTheScreenAndEachButtonOpensItsScreen() {
		// Robolectric's default screen is 320 by 470 pixels at density 1, the values these checks
		// expect.
		assertEquals(320, CardWarMainActivity.outMetrics.widthPixels);
		assertEquals(470, CardWarMainActivity.heightPixels);
		assertEquals(1.0f, CardWarMainActivity.scaledDensity, 0);
		assertTrue(CardWarMainActivity.heapsize > 0);
		int[] buttons = {R.id.button_easy, R.id.button_medium, R.id.button_hard};
		String[] levels = {"E", "M", "H"};
		for (int i = 0; i < 3; i++) {
			Intent game = click(buttons[i]);
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(levels[i], game.getStringExtra("PLAY_MESSAGE"));
			assertEquals(levels[i], game.getStringExtra("LEVEL_MESSAGE"));
		}
		Intent scores = click(R.id.button_scores);
		assertEquals(ScoreBoardActivity.class.getName(), scores.getComponent().getClassName());
		assertEquals("E", scores.getStringExtra("PLAY_MESSAGE"));
		assertEquals(HelpActivity.class.getName(), click(R.id.button_help).getComponent().getClassName());
	}

	@Test
	public void scoresOpensTheLevelLastPlayed() {
		// Only creating the game, with no surface, already sets play_type to H.
		Robolectric.buildActivity(GameActivity.class, click(R.id.button_hard)).create();
		assertEquals("H", click(R.id.button_scores).getStringExtra("PLAY_MESSAGE"));
	}

	@Test
	public void helpShowsSixParagraphsAndNextClosesIt() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, click(R.id.button_help)).setup().get();
		int[] views = {R.id.HelpView1, R.id.HelpView2, R.id.HelpView3, R.id.HelpView4, R.id.HelpView5, R.id.HelpView6};
		int[] texts = {R.string.navodila1, R.string.navodila2, R.string.navodila3, R.string.navodila4, R.string.navodila5, R.string.navodila6};
		for (int i = 0; i < 6; i++) {
			TextView paragraph = help.findViewById(views[i]);
			assertEquals(help.getString(texts[i]), paragraph.getText().toString());
			// Text size is the screen height over 20 in whole numbers, 470 / 20 = 23, and the next
			// button is a quarter of the width, 80.
			assertEquals(470 / 20, paragraph.getTextSize(), 0);
		}
		TextView next = help.findViewById(R.id.button_next);
		assertEquals(320 / 4, next.getWidth());
		next.performClick();
		assertTrue(help.isFinishing());
	}
}
