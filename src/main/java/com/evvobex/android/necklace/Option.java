/*
 * Holds one candidate move on the grid: an ordered list of points, the pearl type it uses,
 * constraint point lists, and distance, maxDistance and pathLength values that callers set.
 * OptionsBuilder fills the points, type and constraints.
 */
package com.evvobex.android.necklace;

import java.util.ArrayList;
import java.util.List;

/**
 * Necklace
 *
 */
public class Option {
    private int pathLength;
	List<List<ScenePoint>> constraints = new ArrayList<List<ScenePoint>>();
	/**
	 * distance and maxDistance stay -1 until a caller sets them.
	 */
	int distance = -1;
	int maxDistance = -1;
	/**
	 * Stays POINT_EMPTY unless a 'w' or 'b' code in OptionsBuilder marks the option.
	 */
	private int type = NecklaceConstants.POINT_EMPTY;
	List<ScenePoint> points = new ArrayList<ScenePoint>();

	public void addPoint(int x, int y, int type) {
		points.add(new ScenePoint(x, y, type));
	}

	public void addPoint(int x, int y) {
		points.add(new ScenePoint(x, y));
	}

	public ScenePoint getLastPoint() {
		// Returns null when there are no points. Options built by OptionsBuilder always hold their
		// start point, so the result is non-null there.
		return points == null || points.isEmpty() ? null : points.get(points.size() - 1);
	}

	public List<ScenePoint> getPoints() { return points; }

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public void setMaxDistance(int distance) {
		this.maxDistance = distance;
	}

	public int getMaxDistance() {
		return maxDistance;
	}

	public Option addConstraint(List<ScenePoint> constraintPoints) {
		constraints.add(constraintPoints);
		return this;
	}

	public List<List<ScenePoint>> getConstraints() {
		return constraints;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (ScenePoint point : points) {
			result.append(point);
			// Puts "---" between points but not after the last, e.g. three points print as
			// A---B---C.
			if (points.indexOf(point) != points.size() - 1) {
				result.append("---");
			}
		}
		return result.toString();
	}

    public int getPathLength() {
        return pathLength;
    }

    public void setPathLength(int pathLength) {
        this.pathLength = pathLength;
    }
}
