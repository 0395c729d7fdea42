package com.master.cooking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.master.core.Dish;
import com.master.core.DrawableObject;
import com.master.core.Food;
import com.master.core.Pan;
import com.master.core.Plate;
import com.master.core.Tab;
import com.master.core.Trash;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A player at the restaurant's board, common to the casual and the arcade game. */
public abstract class Kitchen {

	public final Activity activity;

	protected Kitchen(Activity activity) {
		this.activity = activity;
	}

	public abstract List<Plate> plates();

	public abstract List<Food> shelf();

	public abstract Tab[] tabs();

	public abstract Dish[] dishes();

	public abstract List<Pan> pans();

	public abstract Trash trash();

	/** The foods on their way to or in pans, dishes and customers. */
	public abstract List<Food> moving();

	public void tap(DrawableObject thing) {
		Play.tap(activity, (thing.getLeft() + thing.getRight()) / 2, (thing.getTop() + thing.getBottom()) / 2);
	}

	public boolean waitFor(long millis, BooleanSupplier done) {
		return Play.waitFor(millis, done);
	}

	/** The first customer waiting at its place with an order. */
	public Plate customer() {
		assertTrue("no customer came", waitFor(60_000, () -> waiting() != null));
		return waiting();
	}

	private Plate waiting() {
		for (Plate plate : new ArrayList<Plate>(plates())) {
			if (plate.getStatus() == Plate.STAYING && !plate.getFoodList().isEmpty()) {
				return plate;
			}
		}
		return null;
	}

	public Food onShelf(int number) {
		for (Food food : shelf()) {
			if (food.getTile().getNumber() == number) {
				return food;
			}
		}
		throw new AssertionError("no food " + number + " on the shelf");
	}

	/** Picks a food from its tab of the shelf, once no food flies over it: a flying food takes the tap. */
	public Food pick(int number) {
		assertTrue("foods still flying", waitFor(3000, () -> moving().stream().noneMatch(Food::isMoving)));
		Food food = onShelf(number);
		tap(tabs()[food.getBelongTab()]);
		tap(food);
		return food;
	}

	public Food inPan(Pan pan) {
		for (Food food : moving()) {
			if (food.getPosition().getKindIndex() == 2 && food.getPosition().getArrayIndex() == pan.getPosition().getArrayIndex()) {
				return food;
			}
		}
		return null;
	}

	/** Puts a food into a free pan and waits until it is cooked. */
	public Pan cook(int number) {
		pick(number);
		Pan pan = null;
		for (Pan free : pans()) {
			if (!free.isFull()) {
				pan = free;
				break;
			}
		}
		tap(pan);
		final Pan cooking = pan;
		assertTrue("food " + number + " not cooked in " + pans().indexOf(pan) + ", moving " + moving().size() + " full " + pan.isFull(), waitFor(15_000, () -> inPan(cooking) != null && inPan(cooking).v_status == 3));
		return pan;
	}

	/** Prepares every food of the customer's order on one dish, then serves it. */
	public void serve(Plate customer, Dish dish) {
		for (int number : new ArrayList<Integer>(customer.getFoodList())) {
			if (onShelf(number).isNeedCook()) {
				tap(cook(number));
			} else {
				pick(number);
			}
			tap(dish);
			Play.idle(600);
		}
		tap(dish);
		tap(customer);
	}
}
