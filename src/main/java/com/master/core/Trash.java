/*
 * Shows the trash with tile (6, 1) when selected and reverts to (6, 0) when deselected or once
 * more than 200 ms pass after selection.
 */
package com.master.core;

public class Trash extends DrawableObject {

	private boolean selected = false;
	private long selectTime = 0;

	public void setSelected(boolean _selected, long playtime) {
		if (_selected) {
			selectTime = playtime;
			// if already selected, keep extend effectiveTime
			this.setTile(6, 1);
		} else {
			this.setTile(6, 0);
		}
		selected = _selected;
	}

	public void updateTime(long playtime) {
		if (!selected || selectTime == 0)
			return;
		// already selected
		if (playtime - selectTime > 200) {
			selected = false;
			this.setTile(6, 0);
		}
	}

}
