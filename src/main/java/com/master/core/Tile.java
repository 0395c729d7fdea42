package com.master.core;

/**
 * What a board object is: its kind (1 customer, 3 tab, 4 food, 6 trash, 7 HUD) and its number
 * within that kind. For a food, toString gives the name the player reads.
 */
public class Tile {

	private static final String[] FOOD_NAMES = { "", "Beef", "Chicken", "Fish", "Pork", "Liver",
			"Potatoes", "Onion", "Lettuce", "Carrot", "Mushroom", "Tomatoes", "Pancake",
			"Doughnuts", "Cookies", "Sushi", "Bread" };

	private int kind;
	private int number;

	public Tile(int kind, int number) {
		this.kind = kind;
		this.number = number;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	@Override
	public String toString() {
		if (kind == 4 && number > 0 && number < FOOD_NAMES.length) {
			return FOOD_NAMES[number];
		}
		return kind + ":" + number;
	}
}
