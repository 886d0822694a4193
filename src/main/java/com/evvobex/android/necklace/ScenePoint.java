package com.evvobex.android.necklace;

/**
 * A cell of the board with the pearl it holds (NecklaceConstants.POINT_*). Two points are equal
 * when they stand on the same cell, whatever their types.
 */
public class ScenePoint {
	public int x;
	public int y;
	private int type = NecklaceConstants.POINT_EMPTY;

	public ScenePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public ScenePoint(int x, int y, int type) {
		this(x, y);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScenePoint)) {
			return false;
		}
		ScenePoint point = (ScenePoint) o;
		return point.x == x && point.y == y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
