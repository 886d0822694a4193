/*
 * Builds the moves the generator may take from its current point, as one list each for a plain
 * cell, a white pearl and a black pearl. Each move is spelled as char codes: u, d, l and r step
 * one cell, with up lowering y, and w or b give the point reached so far a pearl type and set the
 * option's type. Constraints are separate point lists walked from the same start point with the
 * same direction codes, and one or more are chained onto an option through addConstraint. Each
 * factory reads generator.getCurrentPoint() once and builds all its options from that point.
 */
package com.evvobex.android.necklace;

import java.util.ArrayList;
import java.util.List;

/**
 * Necklace
 *
 */
public class OptionsBuilder {
	/**
	 * These four options keep type POINT_EMPTY and carry no constraints.
	 */
	public static List<Option> createEmptyOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		// one cell in each of the four directions, with no pearl
		options.add(getOptionByCodes(startPoint, 'u'));
		options.add(getOptionByCodes(startPoint, 'd'));
		options.add(getOptionByCodes(startPoint, 'l'));
		options.add(getOptionByCodes(startPoint, 'r'));
		return options;
	}

	/**
	 * Eight options: the start is marked white, then one step and a turn, for four directions
	 * times two turn sides. From (5,5), 'w','u','l' gives (5,5) white, (5,4), (4,4), with
	 * constraint [(5,6)], the neighbour opposite the first step.
	 */
	public static List<Option> createWhiteOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		options.add(getOptionByCodes(startPoint, 'w', 'u', 'l')
				.addConstraint(getConstraintByCodes(startPoint, 'd')));
		options.add(getOptionByCodes(startPoint, 'w', 'd', 'r')
				.addConstraint(getConstraintByCodes(startPoint, 'u')));
		options.add(getOptionByCodes(startPoint, 'w', 'l', 'd')
				.addConstraint(getConstraintByCodes(startPoint, 'r')));
		options.add(getOptionByCodes(startPoint, 'w', 'r', 'u')
				.addConstraint(getConstraintByCodes(startPoint, 'l')));

		// Same four first steps as above, turning to the other side.
		options.add(getOptionByCodes(startPoint, 'w', 'u', 'r')
				.addConstraint(getConstraintByCodes(startPoint, 'd')));
		options.add(getOptionByCodes(startPoint, 'w', 'd', 'l')
				.addConstraint(getConstraintByCodes(startPoint, 'u')));
		options.add(getOptionByCodes(startPoint, 'w', 'l', 'u')
				.addConstraint(getConstraintByCodes(startPoint, 'r')));
		options.add(getOptionByCodes(startPoint, 'w', 'r', 'd')
				.addConstraint(getConstraintByCodes(startPoint, 'l')));
		return options;
	}

	/**
	 * The first eight options take one step, mark that point black, then go two cells at a right
	 * angle. From (5,5), 'u','b','l','l' gives (5,5), (5,4) black, (4,4), (3,4), with constraint
	 * [(5,6)].
	 */
	public static List<Option> createBlackOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		options.add(getOptionByCodes(startPoint, 'u', 'b', 'l', 'l')
				.addConstraint(getConstraintByCodes(startPoint, 'd')));
		options.add(getOptionByCodes(startPoint, 'u', 'b', 'r', 'r')
				.addConstraint(getConstraintByCodes(startPoint, 'd')));
		options.add(getOptionByCodes(startPoint, 'd', 'b', 'l', 'l')
				.addConstraint(getConstraintByCodes(startPoint, 'u')));
		options.add(getOptionByCodes(startPoint, 'd', 'b', 'r', 'r')
				.addConstraint(getConstraintByCodes(startPoint, 'u')));

		options.add(getOptionByCodes(startPoint, 'l', 'b', 'u', 'u')
				.addConstraint(getConstraintByCodes(startPoint, 'r')));
		options.add(getOptionByCodes(startPoint, 'l', 'b', 'd', 'd')
				.addConstraint(getConstraintByCodes(startPoint, 'r')));
		options.add(getOptionByCodes(startPoint, 'r', 'b', 'u', 'u')
				.addConstraint(getConstraintByCodes(startPoint, 'l')));
		options.add(getOptionByCodes(startPoint, 'r', 'b', 'd', 'd')
				.addConstraint(getConstraintByCodes(startPoint, 'l')));
		// The last four options mark the start black and go two cells straight. Each gets two
		// constraints, two-cell lines on both perpendicular sides: from (5,5), 'l','l' gives
		// [(4,5),(3,5)] and 'r','r' gives [(6,5),(7,5)].
		options.add(getOptionByCodes(startPoint, 'b', 'u', 'u')
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'l', 'l'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'r', 'r')));
		options.add(getOptionByCodes(startPoint, 'b', 'd', 'd')
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'l', 'l'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'r', 'r')));
		options.add(getOptionByCodes(startPoint, 'b', 'l', 'l')
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'u', 'u'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'd', 'd')));
		options.add(getOptionByCodes(startPoint, 'b', 'r', 'r')
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'u', 'u'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'd', 'd')));
		return options;
	}

    /**
     * 'b' - black; 'w' - white; 'l' - left; 'u' - up; 'r' - right; 'd' - down;
     */
	public static Option getOptionByCodes(ScenePoint startPoint, char... steps) {
        return getOptionByCodes(startPoint.x, startPoint.y, steps);
	}

    /**
     * The start point is added first, so a leading 'w' or 'b' marks the start itself, and
     * getLastPoint is never null here. Any code other than w or b adds a point; a char that is not
     * a direction adds one at the last coordinates.
     */
    public static Option getOptionByCodes(int startX, int startY, char... steps) {
        Option option = new Option();
        option.addPoint(startX, startY);
        int lastPointX = startX;
        int lastPointY = startY;
        for (char code : steps) {
            if (code == 'w') {
                option.getLastPoint().setType(NecklaceConstants.POINT_WHITE);
                option.setType(NecklaceConstants.POINT_WHITE);
            } else if (code == 'b') {
                option.getLastPoint().setType(NecklaceConstants.POINT_BLACK);
                option.setType(NecklaceConstants.POINT_BLACK);
            } else {
                // y grows downward: 'u' decrements it and 'd' increments it.
                if (code == 'u') lastPointY--;
                if (code == 'd') lastPointY++;
                if (code == 'l') lastPointX--;
                if (code == 'r') lastPointX++;
                option.addPoint(lastPointX, lastPointY);
            }
        }
        return option;
    }

	public static List<ScenePoint> getConstraintByCodes(ScenePoint startPoint,
			char... codes) {
        return getConstraintByCodes(startPoint.x, startPoint.y, codes);
	}

    /**
     * Unlike an option, the list leaves out the start point and holds one point per code, so no
     * codes give an empty list.
     */
    public static List<ScenePoint> getConstraintByCodes(int startX, int startY,
                                                        char... codes) {
        List<ScenePoint> constraintPoints = new ArrayList<ScenePoint>();
        int lastPointX = startX;
        int lastPointY = startY;
        for (char code : codes) {
            if (code == 'u') lastPointY--;
            if (code == 'd') lastPointY++;
            if (code == 'l') lastPointX--;
            if (code == 'r') lastPointX++;
            constraintPoints.add(new ScenePoint(lastPointX, lastPointY));
        }
        return constraintPoints;
    }
}
