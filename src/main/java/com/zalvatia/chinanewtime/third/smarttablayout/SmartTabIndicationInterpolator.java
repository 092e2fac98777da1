package com.zalvatia.chinanewtime.third.smarttablayout;

/**
 * How the tab indicator moves between two tabs: each method maps the page offset (0 to 1) to the
 * share of the way an edge has moved, and to the indicator's height scale.
 */
abstract class SmartTabIndicationInterpolator {

	/**
	 * @param mode 0 smart (the leading edge runs ahead, the indicator thins in between), 1 linear
	 */
	static SmartTabIndicationInterpolator ofMode(int mode) {
		return mode == 1 ? new Linear() : new Smart();
	}

	abstract float getLeftEdge(float offset);

	abstract float getRightEdge(float offset);

	float getHeightScale(float offset) {
		return 1f;
	}

	private static class Linear extends SmartTabIndicationInterpolator {
		@Override
		float getLeftEdge(float offset) {
			return offset;
		}

		@Override
		float getRightEdge(float offset) {
			return offset;
		}
	}

	private static class Smart extends SmartTabIndicationInterpolator {
		@Override
		float getLeftEdge(float offset) {
			// Slow start: the trailing edge waits, then catches up.
			return 1f - (float) Math.cos(offset * Math.PI / 2);
		}

		@Override
		float getRightEdge(float offset) {
			// Fast start: the leading edge runs ahead.
			return (float) Math.sin(offset * Math.PI / 2);
		}

		@Override
		float getHeightScale(float offset) {
			// The wider the indicator stretches (in tab widths), the thinner it gets.
			return 1f / (1f + getRightEdge(offset) - getLeftEdge(offset));
		}
	}
}
