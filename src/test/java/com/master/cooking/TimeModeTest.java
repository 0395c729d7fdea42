/*
 * Robolectric tests that play time mode with native graphics. The surface is shadowed by Screen,
 * so drawn texts can be read, and SoundPool by Speaker, so sound plays can be counted. start()
 * loads the game and keeps its view. A customer is a staying plate with a two-food order, and
 * give() taps a food and then that plate. Play.waitFor advances the looper clock, which carries
 * the two-minute clock, scoring and the ranking into "timebest1" to "timebest5".
 */
package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.master.core.Food;
import com.master.core.Plate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { Screen.OnSurfaceView.class, Speaker.class }, instrumentedPackages = "com.master")
public class TimeModeTest {

	private TimeModeActivity game;
	private TimeModeView view;

	@Before
	public void reset() {
		RestaurantActivity.isplaysound = true;
		Speaker.plays = 0;
		RokonMusic.releasePlayer();
		AudioController.stopDownCountingSound();
		// Clears the preferences but marks time mode as visited, so the first-visit help does not
		// pause the game; the first test removes the mark to see it.
		Play.prefs().edit().clear().putBoolean("time_first", false).commit();
	}

	private void start() {
		game = Play.load(TimeModeActivity.class);
		view = (TimeModeView) Play.view(game);
	}

	private int score() {
		return view.getGameController().getScore();
	}

	private Plate customer() {
		// Polls up to 30 s of game clock in 50 ms steps.
		assertTrue("no customer came", Play.waitFor(30_000, () -> waiting() != null));
		return waiting();
	}

	private Plate waiting() {
		// Walks a copy of the list, so the game changing its plates meanwhile cannot break the
		// loop.
		for (Plate plate : new ArrayList<Plate>(view.getGameBoard().getPlates())) {
			// A served food shortens the order, so a partly served plate no longer counts as
			// waiting.
			if (plate.getStatus() == Plate.STAYING && plate.getFoodList().size() == 2) {
				return plate;
			}
		}
		return null;
	}

	private Food onBoard(int number) {
		for (Food food : view.getGameBoard().getFoods()) {
			// The tile number identifies the kind of food; the first match is returned, or null if
			// that kind is not on the board.
			if (food.getTile().getNumber() == number) {
				return food;
			}
		}
		return null;
	}

	private void give(Food food, Plate customer) {
		// Taps the centre of the food's source rectangle, then the centre of the plate.
		Play.tap(game, (food.getSrcLeft() + food.getSrcRight()) / 2, (food.getSrcTop() + food.getSrcBottom()) / 2);
		Play.tap(game, (customer.getLeft() + customer.getRight()) / 2, (customer.getTop() + customer.getBottom()) / 2);
	}

	// On the first visit, help pauses the game, the visit is stored and music waits for a tap.
	// After the tap, the board holds 11 foods and the order names two different foods that are
	// both on it.
	@Test
	public void theFirstVisitShowsHelpThenCustomersOrderFoodsOnTheBoard() {
		Play.prefs().edit().remove("time_first").commit();
		start();
		assertEquals(TimeModeView.GAME_PAUSE, view.getGameStatus());
		assertTrue(view.getShowHelp());
		assertFalse(Play.prefs().getBoolean("time_first", true));
		assertNull(RokonMusic.getMediaPlayer());
		Play.tap(game, 400, 240);
		assertEquals(TimeModeView.GAME_RUNNING, view.getGameStatus());
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());

		assertEquals(11, view.getGameBoard().getFoods().size());
		List<Integer> order = customer().getFoodList();
		assertNotEquals(order.get(0), order.get(1));
		for (int number : order) {
			assertTrue("ordered " + number + ", not on the board", onBoard(number) != null);
		}
	}

	@Test
	public void aServedCustomerGives200AndAgainRanksTheScore() {
		SharedPreferences.Editor editor = Play.prefs().edit();
		int[] best = { 1000, 500, 200, 100, 50 };
		for (int i = 0; i < 5; i++) {
			editor.putInt("timebest" + (i + 1), best[i]);
		}
		editor.commit();
		start();
		Plate customer = customer();
		List<Integer> order = new ArrayList<Integer>(customer.getFoodList());

		// a food the customer did not order changes nothing
		for (Food food : view.getGameBoard().getFoods()) {
			if (!order.contains(food.getTile().getNumber())) {
				give(food, customer);
				break;
			}
		}
		assertEquals(order, customer.getFoodList());

		// The first correct food leaves one item and no score. The second sends the customer away
		// for 200.
		give(onBoard(order.get(0)), customer);
		assertEquals(1, customer.getFoodList().size());
		assertEquals(0, score());
		give(onBoard(order.get(1)), customer);
		assertTrue(Play.waitFor(500, () -> customer.getStatus() == Plate.LEAVING));
		assertEquals(200, score());

		// leaving and coming back twice keeps one entry for the game
		for (int i = 0; i < 2; i++) {
			Play.leaveAndComeBack(game);
		}
		// The point this class also passes to pauseScreen as its resume tap, so the clock runs on.
		Play.tap(game, 267, 242);

		// the game over screen's Again ranks the score below an equal one and starts over
		assertTrue(Play.waitFor(125_000, () -> view.getGameStatus() == TimeModeView.GAME_OVER));
		assertEquals(View.VISIBLE, TimeModeActivity.FeatureViewDefault.getVisibility());
		Play.tap(game, 456, 352);
		Play.idle(300);
		// The 200 goes in after the existing 200, 100 moves to fifth place and 50 drops out, so
		// exactly one entry was added despite the two returns.
		int[] ranked = { 1000, 500, 200, 200, 100 };
		for (int i = 0; i < 5; i++) {
			assertEquals(ranked[i], Play.prefs().getInt("timebest" + (i + 1), 0));
		}
		assertEquals(TimeModeView.GAME_RUNNING, view.getGameStatus());
		assertEquals(0, score());
	}

	@Test
	public void openedAgainWhileTheLastScreenStillLoadsItLoadsToo() {
		// the first screen gets its surface with the second's and is left at once, its loader still at work
		TimeModeActivity first = Robolectric.buildActivity(TimeModeActivity.class).create().start().resume().get();
		// The destroy is posted after the first screen's surface callbacks were queued, so it runs
		// once that surface exists.
		new Handler(Looper.getMainLooper()).post(() -> Play.screen(first).destroy());
		start();
		assertEquals(TimeModeView.GAME_RUNNING, view.getGameStatus());
	}

	@Test
	public void theClockEndsTheGameAtTwoMinutesWithTheCountdownSound() {
		start();
		long begin = SystemClock.uptimeMillis();
		// At 112 s the game still runs, before the last five seconds begin at 115 s.
		Play.waitFor(112_000, () -> view.getGameStatus() != TimeModeView.GAME_RUNNING);
		assertEquals(TimeModeView.GAME_RUNNING, view.getGameStatus());
		int plays = Speaker.plays;
		assertTrue(Play.waitFor(15_000, () -> view.getGameStatus() == TimeModeView.GAME_OVER));
		long played = SystemClock.uptimeMillis() - begin;
		// The two-minute clock must end the game between 120 and 123 s of looper time.
		assertTrue("ended after " + played + " ms", played > 120_000 && played < 123_000);
		// the countdown in the last five seconds, then the game over sound
		Play.idle(100);
		assertEquals(plays + 2, Speaker.plays);
		assertFalse(RokonMusic.getMediaPlayer() != null && RokonMusic.getMediaPlayer().isPlaying());

		// Menu on the game over screen goes back to the main menu
		Play.tap(game, 344, 352);
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseResumeSoundHelpAgainAndMenu() {
		start();
		Play.pauseScreen(game, view::getGameStatus, view::getShowHelp, TimeModeActivity.FeatureViewPause, 267, 242);

		// Again deals a new board
		List<Food> before = view.getGameBoard().getFoods();
		Play.tap(game, 770, 30);
		// The pause panel's Again replaces the board with another 11 foods and keeps the game
		// running.
		Play.tap(game, 131, 167);
		Play.idle(300);
		assertEquals(TimeModeView.GAME_RUNNING, view.getGameStatus());
		assertNotEquals(before, view.getGameBoard().getFoods());
		assertEquals(11, view.getGameBoard().getFoods().size());

		Play.tap(game, 770, 30);
		// The pause panel's Menu finishes the game's activity.
		Play.tap(game, 131, 292);
		assertTrue(game.isFinishing());
	}
}
