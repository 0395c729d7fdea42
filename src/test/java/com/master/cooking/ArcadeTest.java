/*
 * Drives the arcade mode end to end under Robolectric. reset clears static game and sound state,
 * start loads ArcadeActivity at a chosen level through Play, and a Kitchen wired to the arcade
 * board and controller then taps, picks and serves. Waits run on simulated time through
 * Kitchen.waitFor and Play.idle, and elapsed time is measured with SystemClock.uptimeMillis. The
 * rush helper plays a greedy player that the target test repeats until the level ends.
 */
package com.master.cooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import com.master.core.ArcadeLevel;
import com.master.core.Dish;
import com.master.core.Food;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Landscape 800 by 480 at mdpi, so the tap coordinates below are screen pixels; the Speaker shadow
 * counts sounds in Speaker.plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { Screen.OnSurfaceView.class, Speaker.class }, instrumentedPackages = "com.master")
public class ArcadeTest {

	private ArcadeActivity game;
	private ArcadeView view;
	private Kitchen kitchen;

	@Before
	public void reset() {
		SurfaceUtil.ISCRAZY = 1;
		RestaurantActivity.isplaysound = true;
		RestaurantActivity.arcade_unlock_level = 1;
		ArcadeActivity.playingLevel = 1;
		Speaker.plays = 0;
		RokonMusic.releasePlayer();
		AudioController.stopDownCountingSound();
		Play.prefs().edit().clear().commit();
	}

	private void start(int level) {
		// Set before loading so the new activity runs this level, as the level check in the first
		// test confirms.
		ArcadeActivity.playingLevel = level;
		game = Play.load(ArcadeActivity.class);
		view = (ArcadeView) Play.view(game);
		// Every lookup reads the live arcade board or controller at call time; only the pans come
		// from a static ArcadeBoard getter.
		kitchen = new Kitchen(game) {
			public List<Plate> plates() {
				return view.getArcadeBoard().getPlates();
			}

			public List<Food> shelf() {
				return view.getArcadeBoard().getFoods();
			}

			public Tab[] tabs() {
				return view.getArcadeBoard().getTabs();
			}

			public Dish[] dishes() {
				return view.getArcadeBoard().getDish();
			}

			public List<Pan> pans() {
				return ArcadeBoard.getPans();
			}

			public Trash trash() {
				return view.getArcadeBoard().getTrash();
			}

			public List<Food> moving() {
				return view.getArcadeController().getMovingFood();
			}
		};
	}

	private int score() {
		return view.getArcadeController().getScore();
	}

	private boolean over(long millis) {
		// True once the view reports GAME_OVER within millis of simulated time.
		return kitchen.waitFor(millis, () -> view.getArcadeStatus() == ArcadeView.GAME_OVER);
	}

	@Test
	public void aChosenLevelStartsCountsDownAMinuteAndBringsCustomers() {
		RestaurantActivity.arcade_unlock_level = 3;
		start(3);
		// Taken after loading, so the span measures only the running level.
		long begin = SystemClock.uptimeMillis();
		assertEquals(3, view.getArcadeController().getGameLevel());
		assertEquals(ArcadeView.GAME_RUNNING, view.getArcadeStatus());
		assertTrue(RokonMusic.getMediaPlayer().isPlaying());
		// Order numbers stay within 1 to 16, the food numbers Tile names.
		for (int food : kitchen.customer().getFoodList()) {
			assertTrue(food >= 1 && food <= 16);
		}
		// the next customer comes 4.5 seconds after the one before
		assertTrue(kitchen.waitFor(6000, () -> kitchen.plates().size() >= 2));

		// Sound count before the end, so the check below sees only sounds from the closing
		// seconds.
		int plays = Speaker.plays;
		assertTrue(over(70_000));
		long played = SystemClock.uptimeMillis() - begin;
		// A 59 to 63 second window gives slack around the one-minute countdown.
		assertTrue("ended after " + played + " ms", played > 59_000 && played < 63_000);
		// the countdown in the last five seconds, then the end of the level's sound
		assertTrue(Speaker.plays > plays);
	}

	@Test
	public void foodsAreCookedOrServedRawTrashedAndCustomersPay() {
		start(1);
		Pan pan = kitchen.cook(1);
		// Kitchen.cook returns once the food reaches v_status 3, and by then its factor is 100.
		assertEquals(100, kitchen.inPan(pan).getFactor());
		kitchen.tap(pan);
		Dish dish = kitchen.dishes()[0];
		kitchen.tap(dish);
		assertFalse(pan.isFull());
		assertEquals(1, dish.getFoodList().get(0).intValue());

		// the trash empties the dish, then a pan
		Play.idle(600);
		kitchen.tap(dish);
		kitchen.tap(kitchen.trash());
		assertTrue(dish.getFoodList().isEmpty());
		// Food 2 goes into the pan, the second tap lifts it out again and the trash takes it,
		// leaving the pan empty and nothing in flight.
		kitchen.pick(2);
		kitchen.tap(pan);
		kitchen.tap(pan);
		kitchen.tap(kitchen.trash());
		assertFalse(pan.isFull());
		assertTrue(kitchen.moving().isEmpty());

		// a raw food sent to a pan is refused with its name
		kitchen.pick(8);
		// Lettuce (8) needs no cooking, so the pan refuses it and the toast names it.
		kitchen.tap(pan);
		assertEquals("Lettuce can be served directly without cooking.", ShadowToast.getTextOfLatestToast());
		assertFalse(pan.isFull());

		for (int served = 0; served < 2; served++) {
			Plate customer = kitchen.customer();
			int before = score();
			// Dish 1 is used for each order; Kitchen.serve prepares every ordered food on it and
			// then serves it.
			kitchen.serve(customer, kitchen.dishes()[1]);
			assertTrue(kitchen.waitFor(1000, () -> customer.getStatus() == Plate.LEAVING));
			assertTrue(customer.getScore() >= 160);
			// The controller's score grows by exactly what the plate scores.
			assertEquals(before + customer.getScore(), score());
		}
	}

	@Test
	public void reachingTheTargetUnlocksTheNextLevelAndNextStartsIt() {
		start(1);
		// Each rush advances 100 ms of simulated time, so the loop cannot spin without time
		// moving.
		while (view.getArcadeStatus() == ArcadeView.GAME_RUNNING) {
			rush();
		}
		assertTrue(score() >= ArcadeLevel.getTargetScore(1));
		assertEquals(2, RestaurantActivity.arcade_unlock_level);
		// The unlock is also written to preferences under ArcadeUnlockLevel.
		assertEquals(2, Play.prefs().getInt("ArcadeUnlockLevel", 0));
		// Gives the end screen time to enable its Next button.
		Play.idle(1200);
		assertTrue(view.getEnableNext());

		// 507,352 hits Next; level 2 then starts with the score back at 0.
		Play.tap(game, 507, 352);
		Play.idle(300);
		assertEquals(2, view.getArcadeController().getGameLevel());
		assertEquals(ArcadeView.GAME_RUNNING, view.getArcadeStatus());
		assertEquals(0, score());
	}

	@Test
	public void missingTheTargetUnlocksNothingAndAgainReplays() {
		start(1);
		// Only lettuce on dish 0 and nobody served, so the score cannot reach the target.
		kitchen.pick(8);
		kitchen.tap(kitchen.dishes()[0]);
		assertTrue(over(70_000));
		assertEquals(1, RestaurantActivity.arcade_unlock_level);
		// 0 is the default here, so nothing was written.
		assertEquals(0, Play.prefs().getInt("ArcadeUnlockLevel", 0));
		Play.idle(1200);
		assertFalse(view.getEnableNext());

		// 456,352 hits Again, which replays level 1 on a cleared board: dish 0 lost its lettuce.
		Play.tap(game, 456, 352);
		Play.idle(300);
		assertEquals(1, view.getArcadeController().getGameLevel());
		assertEquals(ArcadeView.GAME_RUNNING, view.getArcadeStatus());
		assertTrue(kitchen.dishes()[0].getFoodList().isEmpty());
	}

	@Test
	public void theThirdAngryCustomerEndsTheLevel() {
		// at level 60 customers wait 30 seconds before they leave angry
		RestaurantActivity.arcade_unlock_level = 60;
		// Nobody is served, so the level can end only through angry customers or the clock.
		start(60);
		long begin = SystemClock.uptimeMillis();
		assertTrue(over(58_000));
		// Ending well before the 60-second clock shows the third angry customer ended it.
		assertTrue(SystemClock.uptimeMillis() - begin < 55_000);
		assertEquals(3, SadCount.getSadCount());
		assertEquals(View.VISIBLE, ArcadeActivity.FeatureViewDefault.getVisibility());
		// A lost level leaves the unlock where it was.
		assertEquals(60, RestaurantActivity.arcade_unlock_level);
	}

	@Test
	public void pauseResumeSoundHelpAndMenu() {
		start(1);
		// The pause checks shared with the casual game; 500,240 is a point on the pause screen
		// that resumes.
		Play.pauseScreen(game, view::getArcadeStatus, view::getShowHelp, ArcadeActivity.FeatureViewPause, 500, 240);

		// 770,30 opens the pause menu and 131,292 is its Menu button.
		Play.tap(game, 770, 30);
		Play.tap(game, 131, 292);
		Play.idle(300);
		assertTrue(game.isFinishing());
	}

	@Test
	public void rulesOfTheLevels() {
		// The three setters fill ArcadeLevel's tables and must run before any getter below.
		ArcadeLevel.setTargetScore();
		ArcadeLevel.setTargetSecond();
		ArcadeLevel.setAddPlateTime();
		// 84 levels, each a minute, whose targets rise from 1500 to 4100
		assertEquals(84, ArcadeLevel.getComputeMaxIndex());
		assertEquals(1500, ArcadeLevel.getTargetScore(1));
		assertEquals(4100, ArcadeLevel.getTargetScore(84));
		// Level 85, one past the 84 computed, gives level 1's target back.
		assertEquals(1500, ArcadeLevel.getTargetScore(85));
		assertEquals(60, ArcadeLevel.getTargetSecond(84));
		// The customer interval shrinks from 4.5 seconds at level 1 to 3 seconds at level 84.
		assertEquals(4500f, ArcadeLevel.getAddTime(1), 0);
		assertEquals(3000f, ArcadeLevel.getAddTime(84), 0);

		// the first level orders one food; from the second on some customers order two
		for (int level : new int[] { 1, 40 }) {
			int doubles = 0;
			// 200 random orders per level: at level 1 none may have two foods, at level 40 some
			// must, and both foods of a double always differ.
			for (int i = 0; i < 200; i++) {
				Plate plate = new Plate();
				ArcadeLevel.plateAddFood(level, plate);
				List<Integer> foods = plate.getFoodList();
				for (int food : foods) {
					assertTrue(food >= 1 && food <= 16);
				}
				if (foods.size() == 2) {
					assertFalse(foods.get(0).equals(foods.get(1)));
					doubles++;
				}
			}
			assertEquals(level == 1, doubles == 0);
		}
	}

	/** One look over the kitchen by a quick player: serve what is ready, start what is ordered. */
	private void rush() {
		// First serves: a ready dish holding one food goes to the first waiting customer whose
		// order contains it.
		for (Dish dish : kitchen.dishes()) {
			if (dish.isReady() && dish.getFoodList().size() == 1) {
				for (Plate customer : waiting()) {
					if (customer.getFoodList().contains(dish.getFoodList().get(0))) {
						kitchen.tap(dish);
						kitchen.tap(customer);
						break;
					}
				}
			}
		}
		// Starts as every ordered number, duplicates kept; removeAll then drops every occurrence
		// of a number already on a dish, while the pan loop below drops one occurrence per pan.
		List<Integer> wanted = new ArrayList<Integer>();
		for (Plate customer : waiting()) {
			wanted.addAll(customer.getFoodList());
		}
		for (Dish dish : kitchen.dishes()) {
			wanted.removeAll(dish.getFoodList());
		}
		for (Pan pan : kitchen.pans()) {
			Food food = kitchen.inPan(pan);
			if (food == null) {
				continue;
			}
			// Integer.valueOf makes this remove(Object) rather than remove by index.
			wanted.remove(Integer.valueOf(food.getTile().getNumber()));
			// v_status 3 is the state Kitchen.cook waits for, so the food moves to a free dish;
			// food in state 4 goes to the trash.
			if (food.v_status == 3 && freeDish() != null) {
				kitchen.tap(pan);
				kitchen.tap(freeDish());
			} else if (food.v_status == 4) {
				kitchen.tap(pan);
				kitchen.tap(kitchen.trash());
			}
		}
		// Raw foods go to a free dish and others to a free pan; a number with no free place waits
		// for a later pass.
		for (int number : wanted) {
			if (!kitchen.onShelf(number).isNeedCook() && freeDish() != null) {
				kitchen.pick(number);
				kitchen.tap(freeDish());
			} else if (kitchen.onShelf(number).isNeedCook() && freePan() != null) {
				kitchen.pick(number);
				kitchen.tap(freePan());
			}
		}
		// Moves simulated time on so the caller's loop progresses.
		Play.idle(100);
	}

	private List<Plate> waiting() {
		List<Plate> waiting = new ArrayList<Plate>();
		for (Plate plate : kitchen.plates()) {
			// Same test as Kitchen's private waiting: at its place with foods still ordered.
			if (plate.getStatus() == Plate.STAYING && !plate.getFoodList().isEmpty()) {
				waiting.add(plate);
			}
		}
		return waiting;
	}

	private Dish freeDish() {
		// First dish with no food, or null when every dish holds something.
		for (Dish dish : kitchen.dishes()) {
			if (dish.getFoodList().isEmpty()) {
				return dish;
			}
		}
		return null;
	}

	private Pan freePan() {
		// First pan that is not full, or null.
		for (Pan pan : kitchen.pans()) {
			if (!pan.isFull()) {
				return pan;
			}
		}
		return null;
	}
}
