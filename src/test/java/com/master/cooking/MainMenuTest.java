/*
 * Robolectric tests that walk the main menu's screens the way a player would: the sound toggle,
 * the choice of new game modes and their locks, the arcade level grid, high scores, rating, more
 * games and back navigation. Each test starts from a fresh launch. Clicks go through click(),
 * which lets the main looper run 300 ms so that transitions the menu posts have happened before
 * the assertions. Shared preferences carry what survives from one launch to the next. Leaving from
 * the main menu ends the process, so exit() traps that exit to keep the test JVM alive.
 */
package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { Screen.OnSurfaceView.class })
public class MainMenuTest {

	// The menu's own preferences file, read to check what the menu stored and written to set the
	// player's level before a launch.
	private SharedPreferences prefs;

	@Before
	public void reset() {
		// Static fields of the game keep their values from one test to the next, so each test
		// resets them here.
		RestaurantActivity.cleanBitmap = true;
		RestaurantActivity.arcade_unlock_level = 1;
		SurfaceUtil.ISCRAZY = 0;
		// Drops any music player left by an earlier test, so the null and isPlaying checks see
		// only this test's music.
		RokonMusic.releasePlayer();
		prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(RestaurantActivity.PREFS_NAME, Context.MODE_PRIVATE);
	}

	// Advances the main looper's clock by millis and runs every task that falls due in that time.
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(300);
	}

	// The resource id the view's drawable was created from, so icons can be compared with
	// R.drawable ids.
	private static int image(ImageView view) {
		return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	// Takes the next started intent off Robolectric's list, so each call sees a new one; null when
	// nothing was started.
	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	// Sound starts on. Turning it off swaps the icon and drops the player. Exiting stores the off
	// state, the next launch restores it, and turning sound on again restarts the music.
	@Test
	public void soundTogglesIconAndMusicAndIsStoredOnExit() {
		Activity menu = Launcher.launch();
		ImageView sound = menu.findViewById(R.id.main_sound);
		assertEquals(R.drawable.main_sound, image(sound));
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());

		click(menu, R.id.main_sound);
		assertEquals(R.drawable.main_sound1, image(sound));
		assertNull(RokonMusic.getMediaPlayer());

		exit(menu);
		assertFalse(prefs.getBoolean(RestaurantActivity.PLAY_SOUND, true));

		menu = Launcher.launch();
		assertEquals(R.drawable.main_sound1, image((ImageView) menu.findViewById(R.id.main_sound)));
		assertNull(RokonMusic.getMediaPlayer());
		click(menu, R.id.main_sound);
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.main_sound, image((ImageView) menu.findViewById(R.id.main_sound)));
	}

	// Round i picks the i-th difficulty button, which sets ISCRAZY to i + 1 (easy 1, normal 2,
	// hard 3) and starts the game for a result with request code 0.
	@Test
	public void casualOpensTheDifficultyDialogAndEachLevelStartsTheGame() {
		Activity menu = Launcher.launch();
		int[] buttons = { R.id.id_easy, R.id.id_noraml, R.id.id_hard };
		click(menu, R.id.main_new_game);
		for (int i = 0; i < 3; i++) {
			// Restores the flag that reset() sets, so every round starts from the same state.
			RestaurantActivity.cleanBitmap = true;
			click(menu, R.id.choose_casual_mode);
			// Each round opens a new dialog, so the latest one is taken again.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(i + 1, SurfaceUtil.ISCRAZY);
			ShadowActivity.IntentForResult game = shadowOf(menu).getNextStartedActivityForResult();
			assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
			assertEquals(0, game.requestCode);
		}
	}

	// At the starting level both modes show lock icons and only toast. Time mode needs level 10
	// and arcade needs level 5. Once a casual game reports level 10, both modes open.
	@Test
	public void lockedModesToastAndOpenAtTheirLevels() {
		Activity menu = Launcher.launch();
		click(menu, R.id.main_new_game);
		assertEquals(R.drawable.time_lock, image((ImageView) menu.findViewById(R.id.choose_time_mode)));
		assertEquals(R.drawable.arcade_lock, image((ImageView) menu.findViewById(R.id.choose_arcade_mode)));

		click(menu, R.id.choose_time_mode);
		assertEquals("You need at least level 10 to unlock this model", ShadowToast.getTextOfLatestToast());
		click(menu, R.id.choose_arcade_mode);
		assertEquals("You need at least level 5 to unlock this model", ShadowToast.getTextOfLatestToast());
		assertNull(started(menu));
		assertTrue(menu.findViewById(R.id.choose_casual_mode) != null);

		// a casual game comes back having reached level 10: both modes unlock on the open screen
		click(menu, R.id.choose_casual_mode);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.id_easy).performClick();
		Intent game = shadowOf(menu).getNextStartedActivity();
		// Level 10 is both stored and sent in the result's "level" extra before the icons are
		// checked.
		prefs.edit().putInt(RestaurantActivity.LEVEL, 10).commit();
		shadowOf(menu).receiveResult(game, Activity.RESULT_OK, new Intent().putExtra("level", 10));
		RestaurantActivity.cleanBitmap = true;
		assertEquals(R.drawable.time_mode, image((ImageView) menu.findViewById(R.id.choose_time_mode)));
		assertEquals(R.drawable.arcade_mode, image((ImageView) menu.findViewById(R.id.choose_arcade_mode)));

		click(menu, R.id.choose_time_mode);
		assertEquals(TimeModeActivity.class.getName(), started(menu).getComponent().getClassName());
		click(menu, R.id.choose_arcade_mode);
		// Arcade opens its grid inside the menu itself rather than starting another activity.
		assertTrue(menu.findViewById(R.id.xuan_bg) != null);
	}

	/** The level squares of the grid in order, and the numbers written on it. */
	private static List<ImageView> squares(Activity menu, Set<String> numbers, int[] checks) {
		ViewGroup grid = menu.findViewById(R.id.xuan_bg);
		List<ImageView> squares = new ArrayList<ImageView>();
		// Children with an id (arrows, difficulty label) are skipped. TextViews give the level
		// numbers written on the squares. Images showing arcade_square_win are counted in
		// checks[0] and kept out of the list. Both the set and the counter add up across calls
		// that share them.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (child instanceof TextView) {
				numbers.add(((TextView) child).getText().toString());
			} else if (child instanceof ImageView && child.getId() == View.NO_ID) {
				int res = image((ImageView) child);
				if (res == R.drawable.arcade_square_win) {
					checks[0]++;
				} else {
					squares.add((ImageView) child);
				}
			}
		}
		return squares;
	}

	// With level 5 and unlock level 3, the easy page shows 28 squares. Index 2 (level 3) is open
	// and index 3 is locked, numbers 1 to 3 are written, and two win marks show.
	@Test
	public void arcadeGridShowsLevelsPagesAndStartsAnUnlockedOne() {
		prefs.edit().putInt(RestaurantActivity.LEVEL, 5).putInt(RestaurantActivity.UNLOCK_LEVEL, 3).commit();
		Activity menu = Launcher.launch();
		click(menu, R.id.main_new_game);
		click(menu, R.id.choose_arcade_mode);

		Set<String> numbers = new HashSet<String>();
		int[] checks = new int[1];
		List<ImageView> squares = squares(menu, numbers, checks);
		assertEquals(28, squares.size());
		assertEquals(R.drawable.arcade_square, image(squares.get(2)));
		assertEquals(R.drawable.arcade_square_suo, image(squares.get(3)));
		assertEquals(new HashSet<String>(java.util.Arrays.asList("1", "2", "3")), numbers);
		assertEquals(2, checks[0]);
		assertEquals(R.drawable.arcade_easy, image((ImageView) menu.findViewById(R.id.arcade_diff)));

		// Next cycles easy → normal → hard → easy, and prev from easy goes back to hard.
		int[] pages = { R.drawable.arcade_normal, R.drawable.arcade_hard, R.drawable.arcade_easy };
		for (int page : pages) {
			click(menu, R.id.arcade_next);
			assertEquals(page, image((ImageView) menu.findViewById(R.id.arcade_diff)));
		}
		click(menu, R.id.arcade_prev);
		assertEquals(R.drawable.arcade_hard, image((ImageView) menu.findViewById(R.id.arcade_diff)));
		squares = squares(menu, numbers, checks);
		assertEquals(28, squares.size());
		assertEquals(R.drawable.arcade_square_suo, image(squares.get(0)));
		// Back to the easy page, where square index i is level i + 1.
		click(menu, R.id.arcade_next);

		// a locked square does nothing, an unlocked one starts that level
		squares = squares(menu, numbers, checks);
		squares.get(3).performClick();
		assertNull(started(menu));
		// Index 1 is open, so level 2 starts.
		squares.get(1).performClick();
		assertEquals(ArcadeActivity.class.getName(), started(menu).getComponent().getClassName());
		assertEquals(2, ArcadeActivity.playingLevel);
	}

	// Native graphics mode makes the surface drawing real, so the shadowed screen records every
	// text each frame draws.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void highScoresDrawTheStoredScores() {
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 1; i <= 5; i++) {
			// Five entries each for "gamebest" and "timebest", with values that differ so each one
			// can be found among the drawn texts.
			editor.putInt("gamebest" + i, 1000 - i);
			editor.putInt("timebest" + i, 2000 - i);
		}
		editor.commit();
		Activity menu = Launcher.launch();
		click(menu, R.id.main_high_score);
		// Gives the high score surface time to be created and to draw a frame.
		idle(2000);
		// The @Config shadow gives the surface view with id 101 its own Screen, whose texts list
		// holds the last frame's drawText calls.
		Screen screen = ((Screen.OnSurfaceView) Shadow.extract(menu.findViewById(101))).screen;
		List<String> drawn = screen.texts;
		for (int i = 1; i <= 5; i++) {
			assertTrue(drawn.contains(String.valueOf(1000 - i)));
			assertTrue(drawn.contains(String.valueOf(2000 - i)));
		}

		// back returns to the main menu
		menu.onBackPressed();
		assertTrue(menu.findViewById(R.id.main_new_game) != null);
	}

	@Test
	public void rateOpensTheStoreOrToastsWithoutOne() {
		Activity menu = Launcher.launch();
		click(menu, R.id.main_rate);
		Intent rate = started(menu);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.master.cooking", rate.getDataString());

		// From here Robolectric refuses to start an activity that no installed app handles, so the
		// store intent fails and the menu toasts instead.
		shadowOf(menu.getApplication()).checkActivities(true);
		click(menu, R.id.main_rate);
		assertEquals("Google Play Store Not Work.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGamesOpensTheCatalogue() {
		Activity menu = Launcher.launch();
		click(menu, R.id.main_more);
		assertEquals(MoreGamesActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	// Level 5 unlocks arcade, so the grid opens. Back goes grid → mode choice → main menu, and one
	// more back exits. Sound was never turned off, so the stored value is true.
	@Test
	public void backWalksToTheMainMenuThenExits() {
		prefs.edit().putInt(RestaurantActivity.LEVEL, 5).commit();
		Activity menu = Launcher.launch();
		click(menu, R.id.main_new_game);
		click(menu, R.id.choose_arcade_mode);
		menu.onBackPressed();
		assertTrue(menu.findViewById(R.id.choose_casual_mode) != null);
		menu.onBackPressed();
		assertTrue(menu.findViewById(R.id.main_new_game) != null);
		exit(menu);
		assertTrue(menu.isFinishing());
		assertTrue(prefs.getBoolean(RestaurantActivity.PLAY_SOUND, false));
	}

	// A type of its own, so that only the trapped exit is caught. It is a SecurityException
	// because that is what checkExit throws to refuse an exit.
	private static class Exit extends SecurityException {
	}

	/** Presses back on the main menu, which ends the process: the exit is trapped here. */
	private static void exit(Activity menu) {
		// Kept so it can be put back in finally and later tests run under the usual manager.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission, so only the exit is stopped and restoring the old
			// manager is not refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			menu.onBackPressed();
			// Reached only if back returned without asking to exit; fail's AssertionError is not
			// caught by the Exit catch.
			fail("the process did not end");
		} catch (Exit expected) {
		} finally {
			System.setSecurityManager(before);
		}
	}
}
