/*
 * Robolectric tests of the war card game, driven either by taps on the real game screen or by
 * setting GameActivity's static fields and calling its methods directly. Most tests start a game
 * from a launcher level button, then swap in known decks through decks() so each move can be
 * traced card by card. Results are read back from GameActivity's static fields after each step.
 * The computer's take is made by view.thread's makemove, so the one test that lets the computer
 * take waits for it by polling. Tests that call game methods directly first destroy the surface
 * with surface(false).
 */
package com.dravanor.cardwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	CardWarMainActivity main;
	/**
	 * The intent the launcher fired, kept so the game's result can later be handed back to main
	 * with it.
	 */
	Intent started;
	GameActivity game;
	GameView view;

	@Before
	public void setUp() {
		// the host's part: Robolectric's MediaPlayer plays only sources it has media info for
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every source reports a 1000 ms duration and no preparation delay, so the sounds
				// checked below can reach the playing state.
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		// Each test starts from a fully set-up launcher so its buttons can be clicked.
		main = Robolectric.setupActivity(CardWarMainActivity.class);
	}

	@After
	public void tearDown() {
		// Only tests that started a game have a view; tests that already destroyed the surface
		// themselves get a second surfaceDestroyed here.
		if (view != null) surface(false);
	}

	/** Starts a game from a main screen button, then creates its surface as Android would. */
	void play(int button) {
		main.findViewById(button).performClick();
		// The click only queues the intent; it carries the level extras the game reads in its
		// setup.
		started = shadowOf(main).getNextStartedActivity();
		// setup() runs create, start and resume, but Robolectric never creates the surface, so
		// surface(true) below does it by hand.
		game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
		view = game.gameview;
		// Calling surfaceCreated on the callbacks is what leaves view.thread running, as the first
		// test checks.
		surface(true);
	}

	void surface(boolean created) {
		// The fake holder lists every callback the view registered, so each gets the same event.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created)
				callback.surfaceCreated(view.getHolder());
			else
				callback.surfaceDestroyed(view.getHolder());
		}
	}

	/** Gives each player the cards listed, top card first, over an empty table. */
	static void decks(int[] human, int[] computer) {
		// Setting the static decks directly replaces the deal; both table arrays are cleared so no
		// dealt card is left lying on the table.
		GameActivity.cards_human = deck(human);
		GameActivity.cards_computer = deck(computer);
		GameActivity.active_cards_human = GameSetup.deckclear(0);
		GameActivity.active_cards_computer = GameSetup.deckclear(0);
	}

	static int[] deck(int... cards) {
		int[] slots = GameSetup.deckclear(0);
		// The listed cards fill the front of a 52-slot array and the remaining slots keep
		// deckclear's -1, the empty value count_cards skips: deck(8, 9) gives 8, 9 and fifty -1.
		System.arraycopy(cards, 0, slots, 0, cards.length);
		return slots;
	}

	/** A touch at x, y of the game view, given in window coordinates as Android delivers it. */
	void tap(int x, int y) {
		// Activity-level touches arrive in window coordinates, so the view's offset from the top
		// of the screen, fullscreenH minus bgrH, is added to y.
		int top = GameActivity.fullscreenH - GameView.bgrH;
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y + top, 0));
	}

	void next() {
		// 5 pixels inside the right edge of the button column, halfway down to buttontop, lies the
		// next-move button.
		tap(GameActivity.buttonright - 5, GameActivity.buttontop / 2);
	}

	static void setPreference(int key, String value) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);
		// commit() writes synchronously, so the value is stored before the code under test reads
		// it.
		preferences.edit().putString(context.getString(key), value).commit();
	}

	/**
	 * Native graphics mode makes Robolectric render real pixels, which the drawing checks compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void playButtonDealsTheDeckAndDrawsTheBoard() {
		play(R.id.button_hard);
		// The hard button's "H" code becomes level 3.
		assertEquals(3, GameActivity.current_play_level);
		assertEquals(26, GameActivity.count_cards_human);
		assertEquals(26, GameActivity.count_cards_computer);
		// 52 distinct values across both halves prove the hard deal used the whole deck with no
		// repeats.
		Set<Integer> dealt = new HashSet<Integer>();
		for (int i = 0; i < 26; i++) {
			dealt.add(GameActivity.cards_human[i]);
			dealt.add(GameActivity.cards_computer[i]);
		}
		assertEquals(52, dealt.size());
		assertTrue(view.thread.isAlive());

		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// onDraw runs on the test thread into an off-screen bitmap the size of the view.
		view.onDraw(new Canvas(screen));
		assertShows(screen, view.toNextRect, R.drawable.next_card);
		assertShows(screen, view.toCancelRect, R.drawable.cancel_card);
		assertShows(screen, view.toHumanRect, R.drawable.human);
		assertShows(screen, view.toComputerRect, R.drawable.computer);
		assertShows(screen, view.toHumanDeckRect, R.drawable.back_blue);
	}

	void assertShows(Bitmap screen, Rect to, int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(game.getResources(), drawable);
		// One pixel, centred and a tenth of the way down, is compared between the decoded drawable
		// and the same relative point of its target rect, which matches when the image is drawn to
		// fill that rect.
		assertEquals(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 10), screen.getPixel(to.centerX(), to.top + to.height() / 10));
	}

	@Test
	public void higherCardTakesTheBattle() throws InterruptedException {
		play(R.id.button_easy);
		// The first move lays 12 against 8 for the human, the second 8 against 12 for the
		// computer.
		decks(new int[] {12, 8}, new int[] {8, 12});
		next();
		assertEquals(12, GameActivity.active_cards_human[0]);
		assertEquals(8, GameActivity.active_cards_computer[0]);
		assertFalse(GameActivity.computeronmove);
		next();
		assertEquals(1, GameActivity.humanbattleswon);
		// The human's remaining 8 plus the taken 12 and 8 make 3 cards.
		assertEquals(3, GameActivity.count_cards_human);

		next();
		// The computer's higher card gives it the turn, and notyourturn blocks the human until its
		// thread has taken.
		assertTrue(GameActivity.computeronmove);
		next();
		assertTrue(GameActivity.notyourturn);
		assertEquals(8, GameActivity.active_cards_human[0]);
		// The take comes from view.thread after its wait, so the test polls up to 100 times 100
		// ms; the computer's last card 12 plus the pair gives 2 cards and clears the table.
		for (int i = 0; i < 100 && GameActivity.computeronmove; i++)
			Thread.sleep(100);
		assertEquals(1, GameActivity.computerbattleswon);
		assertEquals(2, GameActivity.count_cards_computer);
		assertEquals(-1, GameActivity.active_cards_computer[0]);
		assertFalse(GameActivity.notyourturn);
	}

	@Test
	public void equalCardsDeclareWarAndTheNextColumnDecides() {
		play(R.id.button_easy);
		// 8 ties with 21, one 13-value group apart as in the deck layout checked in
		// deckAndBackgroundRules; the war then lays columns 1 to 4, where 12 wins against 34.
		decks(new int[] {8, 9, 10, 11, 12, 47}, new int[] {21, 22, 23, 24, 34, 48});
		next();
		assertTrue(GameActivity.wardeclared);
		next();
		assertEquals(12, GameActivity.active_cards_human[4]);
		assertEquals(34, GameActivity.active_cards_computer[4]);
		assertFalse(GameActivity.wardeclared);
		next();
		// A take after a war counts as a war, not a battle; the human ends with 47 plus the
		// table's 10 cards, the computer with only 48.
		assertEquals(1, GameActivity.humanwarswon);
		assertEquals(0, GameActivity.humanbattleswon);
		assertEquals(11, GameActivity.count_cards_human);
		assertEquals(1, GameActivity.count_cards_computer);
	}

	@Test
	public void middleButtonShufflesYourDeck() {
		play(R.id.button_hard);
		int[] before = Arrays.copyOf(GameActivity.cards_human, 26);
		// Between buttontop and buttonup lies the shuffle button.
		tap(GameActivity.buttonright - 5, (GameActivity.buttontop + GameActivity.buttonup) / 2);
		int[] after = Arrays.copyOf(GameActivity.cards_human, 26);
		assertEquals(1, GameActivity.shuffleanimhuman);
		assertEquals(R.raw.shufflingcards, shadowOf(GameSetup.mp).getSourceResId());
		// The order must change while the sorted copies match, so the shuffle is a permutation of
		// the same 26 cards.
		assertFalse(Arrays.equals(before, after));
		Arrays.sort(before);
		Arrays.sort(after);
		assertArrayEquals(before, after);
	}

	@Test
	public void playerWhoCannotLayACardIsOut() {
		play(R.id.button_easy);
		// The computer has no card to lay, so the first move ends the game with winner 0, the
		// human, and the applause sound playing.
		decks(new int[] {12}, new int[] {});
		next();
		assertTrue(GameActivity.gamefinished);
		assertEquals(0, GameActivity.winner);
		assertEquals(R.raw.applause, shadowOf(GameSetup.mp).getSourceResId());
		assertTrue(GameSetup.mp.isPlaying());
	}

	@Test
	public void exitScoresAFinishedGameAndOpensItsScoreboard() {
		play(R.id.button_medium);
		GameActivity.humanbattleswon = 6;
		GameActivity.humanwarswon = 1;
		GameActivity.computerbattleswon = 8;
		GameActivity.computerwarswon = 1;
		GameActivity.gamefinished = true;
		// The tap between buttonup and buttondown is the exit button; these win counts on medium
		// score 458.
		tap(GameActivity.buttonright - 5, (GameActivity.buttonup + GameActivity.buttondown) / 2);
		assertEquals(458, CardWarMainActivity.last_score);
		assertTrue(game.isFinishing());

		// Handing the game's result to main runs its onActivityResult, which sees last_score above
		// zero and opens the medium board.
		shadowOf(main).receiveResult(started, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(ScoreBoardActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("M", board.getStringExtra("PLAY_MESSAGE"));
	}

	@Test
	public void unfinishedGameScoresNothingAndOpensNoScoreboard() {
		play(R.id.button_easy);
		GameActivity.humanbattleswon = 6;
		// Without gamefinished, exitGame leaves last_score at 0, so main opens no board.
		game.exitGame();
		assertEquals(0, CardWarMainActivity.last_score);
		shadowOf(main).receiveResult(started, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void soundPlaysOnlyWhileThePreferenceIsOn() {
		// With no saved preference, sound counts as on.
		assertTrue(GameSetup.soundon());
		GameSetup.sound_off();
		assertNull(GameSetup.mp);
		setPreference(R.string.profile_soundon, "off");
		assertFalse(GameSetup.soundon());
		// With the preference off, none of the three sounds sets GameSetup.mp.
		GameSetup.sound_shuffle();
		GameSetup.sound_open();
		GameSetup.applause();
		assertNull(GameSetup.mp);

		setPreference(R.string.profile_soundon, "on");
		GameSetup.sound_open();
		assertEquals(R.raw.open, shadowOf(GameSetup.mp).getSourceResId());
		assertTrue(GameSetup.mp.isPlaying());
		GameSetup.sound_off();
		assertNull(GameSetup.mp);
	}

	@Test
	public void speedPreferenceSetsTheComputersWait() {
		setPreference(R.string.profile_animation_speed, "fast");
		play(R.id.button_easy);
		surface(false);
		assertEquals(500, GameActivity.wait_interval_default);
		// The speed is read when a GameThread runs: fast gives 500 ms, medium 1000, slow 2000, and
		// an unknown word falls back to 1000.
		String[] speeds = {"medium", "unknown", "slow"};
		int[] waits = {1000, 1000, 2000};
		for (int i = 0; i < speeds.length; i++) {
			setPreference(R.string.profile_animation_speed, speeds[i]);
			// run() is called on the test thread itself, so it has to return before the next speed
			// is tried.
			new GameThread(view.getHolder(), view).run();
			assertEquals(speeds[i], waits[i], GameActivity.wait_interval_default);
		}
	}

	@Test
	public void deckAndBackgroundRules() {
		int[] easy = GameSetup.cardsinit(1);
		int[] medium = GameSetup.cardsinit(2);
		int[] hard = GameSetup.cardsinit(3);
		for (int i = 0; i < 52; i++) {
			// Easy keeps 20 cards, five per 13-value group from offset 8 (easy[0]=8, easy[5]=21,
			// easy[19]=51); medium keeps 32, eight per group from 5 (medium[8]=18); hard keeps all
			// 52 in order; other slots are -1.
			assertEquals(i < 20 ? (i / 5) * 13 + 8 + i % 5 : -1, easy[i]);
			assertEquals(i < 32 ? (i / 8) * 13 + 5 + i % 8 : -1, medium[i]);
			assertEquals(i, hard[i]);
		}
		// Level 0 deals no cards, the same as a cleared deck.
		assertArrayEquals(GameSetup.deckclear(3), GameSetup.cardsinit(0));
		assertEquals(52, GameSetup.deckclear(1).length);
		assertEquals(-1, GameSetup.deckclear(1)[51]);
		// Pinned sample sizes: 480 by 320 gives 4, 800 by 480 gives 2, 1281 by 800 gives 1.
		assertEquals(4, GameView.calculateInSampleSize(480, 320));
		assertEquals(2, GameView.calculateInSampleSize(800, 480));
		assertEquals(1, GameView.calculateInSampleSize(1281, 800));
	}

	@Test
	public void everyCardCanBeShuffledIntoTheLastSlot() {
		play(R.id.button_easy);
		Set<Integer> last = new HashSet<Integer>();
		Set<Integer> bottom = new HashSet<Integer>();
		// Thirty shuffles must put more than one card in the last easy slot, index 19, and at the
		// bottom of a three-card hand, so neither end stays fixed.
		for (int i = 0; i < 30; i++) {
			GameActivity.cards = GameSetup.cardsinit(1);
			GameActivity.shuffle_cards();
			last.add(GameActivity.cards[19]);
			int[] own = deck(8, 9, 10);
			GameActivity.shuffleuserdeck(own);
			bottom.add(own[2]);
		}
		assertTrue(last.size() > 1);
		assertTrue(bottom.size() > 1);
	}

	@Test
	public void newGameAfterLeavingAWarStartsWithoutIt() {
		play(R.id.button_easy);
		decks(new int[] {8, 9}, new int[] {21, 22});
		// 8 and 21 tie, and the game is left while wardeclared is still set.
		next();
		assertTrue(GameActivity.wardeclared);
		game.exitGame();
		surface(false);

		play(R.id.button_easy);
		// The new game must clear the war and turn flags, so its first move lays only column 0 for
		// each player.
		assertFalse(GameActivity.wardeclared);
		assertFalse(GameActivity.notyourturn);
		next();
		assertTrue(GameActivity.active_cards_human[0] > -1);
		assertEquals(-1, GameActivity.active_cards_human[1]);
		assertEquals(-1, GameActivity.active_cards_computer[1]);
	}

	@Test
	public void takeIsAllowedForTheLastDifferingColumn() {
		play(R.id.button_easy);
		surface(false);
		decks(new int[] {}, new int[] {});
		// An empty table has nothing to take.
		assertFalse(game.taketrickallowed());
		GameActivity.active_cards_human = deck(12);
		GameActivity.active_cards_computer = deck(8);
		// 12 beats 8 in column 0: no wars, and computertake 0 leaves the take to the human.
		assertTrue(game.taketrickallowed());
		assertEquals(0, GameActivity.globalwars);
		assertEquals(0, GameActivity.computertake);
		// two wars: columns 0 and 4 tie, column 8 decides for the computer
		GameActivity.active_cards_human = deck(8, 1, 1, 1, 9, 1, 1, 1, 10);
		GameActivity.active_cards_computer = deck(21, 1, 1, 1, 22, 1, 1, 1, 11);
		assertTrue(game.taketrickallowed());
		// globalwars counts the two tied columns, and computertake 1 gives the take to the
		// computer.
		assertEquals(2, GameActivity.globalwars);
		assertEquals(1, GameActivity.computertake);
	}

	@Test
	public void warIsDeclaredOnlyForEqualCardsInTheLastColumn() {
		play(R.id.button_easy);
		surface(false);
		decks(new int[] {}, new int[] {});
		// Column 4 decides: 8 against 21 ties though column 0 differs, 22 does not tie, and an
		// empty computer slot opposite a card declares no war.
		GameActivity.active_cards_human = deck(12, 1, 1, 1, 8);
		GameActivity.active_cards_computer = deck(8, 1, 1, 1, 21);
		assertTrue(game.checkforwar());
		GameActivity.active_cards_computer[4] = 22;
		assertFalse(game.checkforwar());
		GameActivity.active_cards_computer[4] = -1;
		GameActivity.active_cards_human = deck(8, 1, 1, 1, 8);
		assertFalse(game.checkforwar());
	}

	@Test
	public void warLaysFourCardsEachAndFlagsAPlayerWhoRunsOut() {
		play(R.id.button_easy);
		surface(false);
		// The human has 5 cards to give four, the computer only 2, so the war fills columns 1 to 4
		// and 1 to 2, leaves 47 on top of the human's deck and flags only the computer out.
		decks(new int[] {9, 10, 11, 12, 47}, new int[] {22, 23});
		GameActivity.active_cards_human[0] = 8;
		GameActivity.active_cards_computer[0] = 21;
		GameActivity.humanoutofcards = false;
		GameActivity.computeroutofcards = false;
		// Any count before a war is reset to 0 by it.
		GameActivity.stepsfromwar = 5;
		game.putcardsontablewar();
		assertArrayEquals(new int[] {8, 9, 10, 11, 12, -1}, Arrays.copyOf(GameActivity.active_cards_human, 6));
		assertArrayEquals(new int[] {21, 22, 23, -1, -1, -1}, Arrays.copyOf(GameActivity.active_cards_computer, 6));
		assertEquals(47, GameActivity.cards_human[0]);
		assertFalse(GameActivity.humanoutofcards);
		assertTrue(GameActivity.computeroutofcards);
		assertEquals(0, GameActivity.stepsfromwar);
	}

	@Test
	public void takersMoveOnePairAndFourPerWarAndCountIt() {
		play(R.id.button_easy);
		surface(false);
		// Each taker is tried with no war and with two; columns 0 to 8 hold i against 13 + i.
		for (int taker = 0; taker < 2; taker++) {
			for (int wars = 0; wars < 3; wars += 2) {
				decks(new int[] {}, new int[] {});
				for (int i = 0; i < 9; i++) {
					GameActivity.active_cards_human[i] = i;
					GameActivity.active_cards_computer[i] = 13 + i;
				}
				GameActivity.humanbattleswon = GameActivity.humanwarswon = 0;
				GameActivity.computerbattleswon = GameActivity.computerwarswon = 0;
				GameActivity.globalwars = wars;
				if (taker == 0)
					game.humantaketrick(wars);
				else
					view.thread.makemove();
				int[] deck = taker == 0 ? GameActivity.cards_human : GameActivity.cards_computer;
				// A take moves one pair plus four per war: 1 pair or 9, so 2 or 18 cards land in
				// the taker's deck, column 0's pair first.
				int pairs = 1 + 4 * wars;
				assertEquals(2 * pairs, GameActivity.count_cards(deck));
				assertEquals(0, deck[0]);
				assertEquals(13, deck[1]);
				// After one pair the remaining cards move to the front, so card 1 from column 1
				// sits in column 0; after nine pairs the table is empty.
				assertEquals(pairs < 9 ? pairs : -1, GameActivity.active_cards_human[0]);
				int battles = taker == 0 ? GameActivity.humanbattleswon : GameActivity.computerbattleswon;
				int warswon = taker == 0 ? GameActivity.humanwarswon : GameActivity.computerwarswon;
				// A take with wars adds each war to the war count and no battle.
				assertEquals(wars == 0 ? 1 : 0, battles);
				assertEquals(wars, warswon);
			}
		}
	}

	@Test
	public void aPlayerOutOfCardsLosesTheGame() {
		play(R.id.button_easy);
		surface(false);
		// Whoever is out loses, and when both are out the winner is 1, the computer.
		boolean[][] out = {{false, true}, {true, false}, {true, true}};
		int[] winners = {0, 1, 1};
		for (int i = 0; i < out.length; i++) {
			GameActivity.humanoutofcards = out[i][0];
			GameActivity.computeroutofcards = out[i][1];
			assertTrue(game.GameFinished());
			assertEquals(winners[i], GameActivity.winner);
		}
		GameActivity.humanoutofcards = false;
		GameActivity.computeroutofcards = false;
		assertFalse(game.GameFinished());
	}

	@Test
	public void computerReshufflesAfterMoreThanTenMovesWithoutWar() {
		play(R.id.button_easy);
		surface(false);
		GameActivity.shuffleanimcomputer = 0;
		// 9 becomes 10 with no shuffle; the next move, past ten, shuffles the computer's deck and
		// resets the count to 0.
		GameActivity.stepsfromwar = 9;
		next();
		assertEquals(0, GameActivity.shuffleanimcomputer);
		assertEquals(10, GameActivity.stepsfromwar);
		next();
		assertEquals(1, GameActivity.shuffleanimcomputer);
		assertEquals(0, GameActivity.stepsfromwar);
	}

	@Test
	public void countCardsCountsEveryFilledSlot() {
		// Every one of the 52 slots is scanned and each value except -1 counts, card 0 and slot 51
		// included: 0, 5 and 51 give 3.
		assertEquals(0, GameActivity.count_cards(GameSetup.deckclear(1)));
		int[] slots = deck(0, -1, 5);
		slots[51] = 51;
		assertEquals(3, GameActivity.count_cards(slots));
	}
}
