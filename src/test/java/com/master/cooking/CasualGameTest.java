/*
 * Exercises the casual game through GameActivity on a Robolectric landscape screen. reset clears
 * the static tutorial, difficulty and sound state and seeds preferences so the first-game help
 * stays off; start loads the activity and wires a Kitchen to the game board and controller.
 * Preferences carry the resume level, the angry count, the last level and five best scores between
 * games, and several tests seed them before start to begin mid-game or to check the ranking. The
 * last test checks score and timing rules on Plate and GameLevel directly, with no activity.
 */
package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.master.core.Arrow;
import com.master.core.Dish;
import com.master.core.Food;
import com.master.core.GameBoard;
import com.master.core.GameLevel;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.SadCount;
import com.master.core.Tab;
import com.master.core.Trash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { Screen.OnSurfaceView.class, Speaker.class }, instrumentedPackages = "com.master")
public class CasualGameTest {

	private GameActivity game;
	private GameView view;
	private Kitchen kitchen;

	@Before
	public void reset() {
		SurfaceUtil.ISCRAZY = 1;
		RestaurantActivity.isplaysound = true;
		GameView.showArrowHelp = false;
		// The arrow tutorial goes back to its first step, switched off.
		Arrow.curr_state = Arrow.CLICK_ON_MEAT;
		GameLevel.first_index = 0;
		Speaker.plays = 0;
		Speaker.unloads = 0;
		RokonMusic.releasePlayer();
		// game_first false keeps the help screen away; only the first-game test turns it on.
		Play.prefs().edit().clear().putBoolean("game_first", false).commit();
	}

	private void start() {
		game = Play.load(GameActivity.class);
		view = (GameView) Play.view(game);
		// Every lookup reads the live game board or controller; only the pans come from the static
		// GameBoard getter.
		kitchen = new Kitchen(game) {
			public List<Plate> plates() {
				return view.getGameBoard().getPlates();
			}

			public List<Food> shelf() {
				return view.getGameBoard().getFoods();
			}

			public Tab[] tabs() {
				return view.getGameBoard().getTabs();
			}

			public Dish[] dishes() {
				return view.getGameBoard().getDish();
			}

			public List<Pan> pans() {
				return GameBoard.getPans();
			}

			public Trash trash() {
				return view.getGameBoard().getTrash();
			}

			public List<Food> moving() {
				return view.getGameController().getMovingFood();
			}
		};
	}

	private int score() {
		return view.getGameController().getScore();
	}

	@Test
	public void startsAtTheChosenDifficultyAndLevelAndCustomersOrder() {
		// The setting that the comment below calls normal difficulty.
		SurfaceUtil.ISCRAZY = 2;
		// The game resumes from these: level 3, two angry customers, and a starting score of 1400.
		Play.prefs().edit().putInt("prev_level", 3).putInt("sad_count", 2).commit();
		start();
		assertEquals(GameView.GAME_RUNNING, view.getGameStatus());
		assertEquals(3, view.getGameController().getGameLevel());
		assertEquals(1400, score());
		assertEquals(2, SadCount.getSadCount());
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());

		Plate first = kitchen.customer();
		for (int food : first.getFoodList()) {
			assertTrue(food >= 1 && food <= 16);
		}
		// normal difficulty at level 3 brings the next customer 5 seconds later
		assertTrue(kitchen.waitFor(9000, () -> kitchen.plates().size() == 2));
	}

	@Test
	public void foodsAreCookedOrServedRawAndCustomersPay() {
		start();
		// beef cooks through its stages in a pan, then goes to a dish
		Pan pan = kitchen.cook(1);
		Food beef = kitchen.inPan(pan);
		assertEquals(100, beef.getFactor());
		kitchen.tap(pan);
		Dish dish = kitchen.dishes()[0];
		kitchen.tap(dish);
		assertFalse(pan.isFull());
		// Exactly one food on the dish, and it is beef (1).
		assertEquals(1, dish.getFoodList().size());
		assertEquals(1, dish.getFoodList().get(0).intValue());

		// lettuce needs no cooking and goes straight to another dish
		kitchen.pick(8);
		kitchen.tap(kitchen.dishes()[1]);
		assertEquals(8, kitchen.dishes()[1].getFoodList().get(0).intValue());

		// a customer is served what the order asks for, and pays what the plate scores
		for (int served = 0; served < 2; served++) {
			Plate customer = kitchen.customer();
			int before = score();
			// Dish 2, because dishes 0 and 1 still hold beef and lettuce.
			kitchen.serve(customer, kitchen.dishes()[2]);
			assertTrue(kitchen.waitFor(1000, () -> customer.getStatus() == Plate.LEAVING));
			assertTrue(customer.getScore() >= 160);
			// The controller's score grows by exactly what the plate scores.
			assertEquals(before + customer.getScore(), score());
		}
	}

	@Test
	public void theTrashEmptiesAPanOrADish() {
		start();
		// Chicken (2) into pan 0; after 1200 ms it has landed and the pan counts as full.
		kitchen.pick(2);
		Pan pan = kitchen.pans().get(0);
		kitchen.tap(pan);
		Play.idle(1200);
		assertTrue(pan.isFull());
		assertNotNull(kitchen.inPan(pan));
		// Tapping the full pan and then the trash throws its food away and frees the pan.
		kitchen.tap(pan);
		kitchen.tap(kitchen.trash());
		assertFalse(pan.isFull());
		assertNull(kitchen.inPan(pan));

		Dish dish = kitchen.dishes()[1];
		// Pancake (12) needs no pan and goes straight to dish 1.
		kitchen.pick(12);
		kitchen.tap(dish);
		// The same 600 ms pause Kitchen.serve makes before the filled dish is tapped again.
		Play.idle(600);
		kitchen.tap(dish);
		kitchen.tap(kitchen.trash());
		assertTrue(dish.getFoodList().isEmpty());
		assertTrue(kitchen.moving().isEmpty());
	}

	@Test
	public void aRawFoodSentToAPanIsRefused() {
		start();
		kitchen.pick(8);
		// Lettuce is refused by pan 1 and is not left flying either.
		Pan pan = kitchen.pans().get(1);
		kitchen.tap(pan);
		assertEquals("Lettuce can be served directly without cooking.", ShadowToast.getTextOfLatestToast());
		assertFalse(pan.isFull());
		assertTrue(kitchen.moving().isEmpty());
	}

	@Test
	public void reachingTheLevelsHighScoreRaisesTheLevel() {
		// Setting 3, where at level 4 every order has two foods, as the loop asserts.
		SurfaceUtil.ISCRAZY = 3;
		Play.prefs().edit().putInt("prev_level", 4).commit();
		start();
		assertEquals(4, view.getGameController().getGameLevel());
		// Serves until the score reaches level 4's high score, which moves the game to level 5.
		while (score() < GameLevel.getGameHighScore(4)) {
			Plate customer = kitchen.customer();
			assertEquals(2, customer.getFoodList().size());
			kitchen.serve(customer, kitchen.dishes()[0]);
			assertTrue(kitchen.waitFor(1000, () -> customer.getStatus() == Plate.LEAVING));
		}
		assertEquals(5, view.getGameController().getGameLevel());
		// Reaching level 5 here shows the unlock toast and sets the controller's level-up.
		assertEquals("STORY MODE unlocked", ShadowToast.getTextOfLatestToast());
		assertNotNull(view.getGameController().getLevelup());
	}

	@Test
	public void theThirdAngryCustomerEndsTheGameAndScoresAreSaved() {
		SurfaceUtil.ISCRAZY = 3;
		// Resumes level 10 with two angry customers already, so one more ends the game; level 10
		// is also the last level saved.
		SharedPreferences.Editor editor = Play.prefs().edit().putInt("prev_level", 10).putInt("sad_count", 2).putInt("level", 10);
		int[] best = { 20000, 15000, 11000, 5000, 1000 };
		for (int i = 0; i < 5; i++) {
			editor.putInt("gamebest" + (i + 1), best[i]);
		}
		editor.commit();
		start();
		// Nobody is served, so up to 90 seconds of simulated time pass for a third customer to
		// leave angry.
		assertTrue(kitchen.waitFor(90_000, () -> view.getGameStatus() == GameView.GAME_OVER));
		assertEquals(3, SadCount.getSadCount());
		assertEquals(View.VISIBLE, GameActivity.FeatureViewDefault.getVisibility());

		// the game over screen's Again ranks the score and starts over from level 1
		Play.tap(game, 450, 350);
		Play.idle(300);
		SharedPreferences prefs = Play.prefs();
		// The game's score of 10000 enters fourth and pushes 1000 out.
		int[] ranked = { 20000, 15000, 11000, 10000, 5000 };
		for (int i = 0; i < 5; i++) {
			assertEquals(ranked[i], prefs.getInt("gamebest" + (i + 1), 0));
		}
		// prev_level and sad_count restart at 1 and 0 while level keeps 10.
		assertEquals(1, prefs.getInt("prev_level", 0));
		assertEquals(0, prefs.getInt("sad_count", -1));
		assertEquals(10, prefs.getInt("level", 0));
		assertEquals(GameView.GAME_RUNNING, view.getGameStatus());
		assertEquals(0, score());
		assertEquals(0, SadCount.getSadCount());
	}

	@Test
	public void bestScoresAreRankedAndTheResumeLevelKept() {
		start();
		// gamebest4 and gamebest5 are left unset and read as 0 below.
		Play.prefs().edit().putInt("gamebest1", 500).putInt("gamebest2", 300).putInt("gamebest3", 300).putInt("level", 6).commit();
		SadCount.setSadCount(1);
		// a score below all five changes nothing; a tie ranks below the equal score
		game.saveBestScore(0, 2);
		// 300 ties gamebest2 and gamebest3, so it enters fourth: 500, 300, 300, 300, 0.
		game.saveBestScore(300, 4);
		SharedPreferences prefs = Play.prefs();
		int[] ranked = { 500, 300, 300, 300, 0 };
		for (int i = 0; i < 5; i++) {
			assertEquals(ranked[i], prefs.getInt("gamebest" + (i + 1), -1));
		}
		// The second argument becomes prev_level; sad_count is read from SadCount.
		assertEquals(4, prefs.getInt("prev_level", 0));
		assertEquals(1, prefs.getInt("sad_count", 0));
		// Saving 4 leaves level at 6, while saving 7 below raises it to 7.
		assertEquals(6, prefs.getInt("level", 0));
		assertEquals(500, game.getBestScore());

		// leaving the game stores where it stopped, in the place of its earlier score
		game.saveBestScore(900, 7);
		// The earlier 300 of this game is replaced, not added to: the list becomes 900, 500, 300,
		// 300, 0.
		assertEquals(900, prefs.getInt("gamebest1", 0));
		assertEquals(0, prefs.getInt("gamebest5", -1));
		assertEquals(7, prefs.getInt("level", 0));
		assertEquals(7, prefs.getInt("prev_level", 0));
	}

	@Test
	public void leavingTheSameGameTwiceKeepsOneEntry() {
		Play.prefs().edit().putInt("prev_level", 3).putInt("gamebest1", 2000).commit();
		start();
		for (int i = 0; i < 2; i++) {
			// Each leave saves the running score of 1400 from level 3, but the second leave
			// replaces the first entry.
			Play.leaveAndComeBack(game);
		}
		assertEquals(1400, Play.prefs().getInt("gamebest2", 0));
		// Only 2000 and 1400 are stored; gamebest3 stays unset.
		assertEquals(0, Play.prefs().getInt("gamebest3", -1));
	}

	@Test
	public void pauseResumeSoundHelpAgainAndMenu() {
		start();
		// the resume button or anything right of the panel resumes
		Play.pauseScreen(game, view::getGameStatus, view::getShowHelp, GameActivity.FeatureViewPause, 500, 240);

		// Again starts a new game
		kitchen.pick(3);
		// Fish (3) into pan 2 before Again, so the checks below show Again empties pans and flying
		// foods.
		kitchen.tap(kitchen.pans().get(2));
		Play.tap(game, 770, 30);
		// 770,30 opens the pause menu and 131,167 is Again.
		Play.tap(game, 131, 167);
		Play.idle(300);
		assertEquals(GameView.GAME_RUNNING, view.getGameStatus());
		assertTrue(kitchen.moving().isEmpty());
		assertFalse(kitchen.pans().get(2).isFull());

		// Menu asks first, then returns the level to the main menu and lets the sounds go
		Speaker pool = Shadow.extract(RokonAudio.singleton.getSoundPool());
		Play.tap(game, 770, 30);
		// 131,292 is Menu, which asks first with an AlertDialog.
		Play.tap(game, 131, 292);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(100);
		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		// The result sent back carries level 1.
		assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("level", 0));
		// One unload for each sound in AudioController.soundID.
		assertEquals(AudioController.soundID.length, Speaker.unloads);
		assertTrue(pool.released);
	}

	@Test
	public void theFirstGameShowsHelpThenTheArrowTutorial() {
		// game_first true opens the game paused on its help, with the arrow tutorial on and no
		// music player yet.
		Play.prefs().edit().putBoolean("game_first", true).commit();
		start();
		assertEquals(GameView.GAME_PAUSE, view.getGameStatus());
		assertTrue(view.getShowHelp());
		assertTrue(GameView.showArrowHelp);
		assertNull(RokonMusic.getMediaPlayer());
		// A tap in the middle of the screen closes the help and starts the game.
		Play.tap(game, 400, 240);
		assertEquals(GameView.GAME_RUNNING, view.getGameStatus());

		// the first customer asks for beef: pick it, cook it, dish it, serve it
		Plate first = kitchen.customer();
		assertEquals(1, first.getFoodList().get(0).intValue());
		assertTrue(GameView.arrowHelpVisible);
		kitchen.serve(first, kitchen.dishes()[0]);
		assertTrue(kitchen.waitFor(1000, () -> first.getStatus() == Plate.LEAVING));

		// the second asks for lettuce, found on the second tab the arrow points at
		Plate second = kitchen.customer();
		assertEquals(8, second.getFoodList().get(0).intValue());
		assertTrue(kitchen.waitFor(500, () -> Arrow.curr_state == Arrow.CLICK_ON_TAB));
		kitchen.serve(second, kitchen.dishes()[0]);
		assertTrue(kitchen.waitFor(1000, () -> second.getStatus() == Plate.LEAVING));
		// After the second customer is served, the arrow tutorial is switched off.
		assertFalse(GameView.showArrowHelp);
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		start();
		int before = Speaker.plays;
		// Tapping the trash plays one sound, and picking food 4 into pan 0 plays one more within
		// 1200 ms.
		kitchen.tap(kitchen.trash());
		assertEquals(before + 1, Speaker.plays);
		kitchen.pick(4);
		kitchen.tap(kitchen.pans().get(0));
		Play.idle(1200);
		assertEquals(before + 2, Speaker.plays);

		Play.tap(game, 770, 30);
		// 72,412 on the pause menu switches sound off; 500,240 then resumes.
		Play.tap(game, 72, 412);
		assertFalse(RestaurantActivity.isplaysound);
		int plays = Speaker.plays;
		Play.tap(game, 500, 240);
		// Passes when there is no music player, or one that is not playing.
		assertNull(RokonMusic.getMediaPlayer() == null ? null : RokonMusic.getMediaPlayer().isPlaying() ? "playing" : null);
		kitchen.tap(kitchen.trash());
		kitchen.pick(5);
		kitchen.tap(kitchen.pans().get(1));
		Play.idle(1200);
		// With sound off, the same actions count no sounds.
		assertEquals(plays, Speaker.plays);
	}

	@Test
	public void musicKeepsTheMuteAndVolumeSetForTheNextTrack() {
		start();
		// A volume set before playMusic reaches the new player, whose left volume is 0.5.
		AudioController.setMusicVolume(0.5f);
		AudioController.playMusic("sound/main_bg_music.ogg", true);
		assertEquals(0.5f, shadowOf(RokonMusic.getMediaPlayer()).getLeftVolume(), 0);
		AudioController.setMuteMusic(true);
		// While muted, playMusic leaves no player at all.
		AudioController.playMusic("sound/game_view_music.ogg", true);
		assertNull(RokonMusic.getMediaPlayer());
		// Unmuted again so later tests get their music.
		AudioController.setMuteMusic(false);
	}

	@Test
	public void rulesOfScoresAndTimings() {
		// what a customer pays: one or two foods, cooked to a factor or served raw
		assertEquals(160, plate(false, 1).getScore());
		// A true flag with factor 0.75 scores 150, below the 160 of a false flag at factor 1.
		assertEquals(150, plate(true, 0.75f).getScore());
		assertEquals(375, plate(false, 1, false, 1).getScore());
		// Two foods score more than the sum of single ones: false,1 twice gives 375, and a false
		// first with a true second gives 400.
		assertEquals(340, plate(true, 0.5f, true, 1).getScore());
		assertEquals(300, plate(true, 0.5f, false, 1).getScore());
		assertEquals(400, plate(false, 1, true, 1).getScore());
		assertEquals(0, new Plate().getScore());

		// levels span base to high score; past 10 each level adds 2000
		assertEquals(600, GameLevel.getGameHighScore(1));
		// Each level's high score is the next level's base.
		assertEquals(GameLevel.getGameHighScore(4), GameLevel.getGameBaseScore(5));
		assertEquals(14000, GameLevel.getGameHighScore(11));

		// harder difficulties bring customers sooner and make them leave earlier
		SurfaceUtil.ISCRAZY = 1;
		// GameLevel reads ISCRAZY on each call, so the setting is changed before each check: at
		// level 1 a customer comes every 30000 ms on setting 1 and every 7000 ms on setting 2.
		assertEquals(30000, GameLevel.getAddTime(1));
		assertEquals(2f, GameLevel.getOverTime(1), 0);
		SurfaceUtil.ISCRAZY = 2;
		assertEquals(7000, GameLevel.getAddTime(1));
		SurfaceUtil.ISCRAZY = 3;
		assertEquals(4750, GameLevel.getAddTime(5));
		assertEquals(0.9f, GameLevel.getOverTime(10), 0.0001f);
		// Even at level 200 on setting 3 the interval stays at 500 ms.
		assertEquals(500, GameLevel.getAddTime(200));
	}

	// Arguments come in pairs, a Boolean then a number, each pair one addFactor call; plate(true,
	// 0.5f, false, 1) adds two foods.
	private static Plate plate(Object... served) {
		Plate plate = new Plate();
		for (int i = 0; i < served.length; i += 2) {
			plate.addFactor((Boolean) served[i], ((Number) served[i + 1]).floatValue());
		}
		return plate;
	}
}
