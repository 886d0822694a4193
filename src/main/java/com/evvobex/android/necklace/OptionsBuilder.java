package com.evvobex.android.necklace;

import java.util.ArrayList;
import java.util.List;

/**
 * Necklace
 *
 */
public class OptionsBuilder {
	public static List<Option> createEmptyOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		// изначально заполняем все 4 опции пустышками,
		// что бы сохранить структуру начальных опций.
		options.add(getOptionByCodes(startPoint));
		options.add(getOptionByCodes(startPoint));
		options.add(getOptionByCodes(startPoint));
		options.add(getOptionByCodes(startPoint));
		return options;
	}

	public static List<Option> createWhiteOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));

		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		return options;
	}

	public static List<Option> createBlackOptions(SceneGenerator generator) {
		ScenePoint startPoint = generator.getCurrentPoint();
		List<Option> options = new ArrayList<Option>();
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));

		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint)));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'l', 'l'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'r', 'r')));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'l', 'l'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'r', 'r')));
		options.add(getOptionByCodes(startPoint)
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'u', 'u'))
				.addConstraint(getConstraintByCodes(startPoint,
                                                    'd', 'd')));
		options.add(getOptionByCodes(startPoint)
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

    public static Option getOptionByCodes(int startX, int startY, char... steps) {
        Option option = new Option();
        option.addPoint(startX, startY);
        int lastPointX = startX;
        int lastPointY = startY;
        for (char code : steps) {
            if (code == 'w') {
                option.getLastPoint().setType(1);
                option.setType(1);
            } else if (code == 'b') {
                option.getLastPoint().setType(2);
                option.setType(2);
            } else {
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
