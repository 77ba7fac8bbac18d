package evsazo.temporal.rules;

import java.util.Vector;

/**
 * The trend of a series: the slope of its least-squares line over the index.
 */
public class RegTest {

	/**
	 * Fits x = index against y = series value, each point with weight 1. The series 1, 3, 5 gives
	 * slope 2.
	 */
	public static float getSlope(Vector<Float> p_vecSeries) {
		Regression reg = new Regression(2, 1);
		for (int i = 0; i < p_vecSeries.size(); i++)
			reg.aggregate(new double[] {i, p_vecSeries.get(i)}, 1);
		reg.evaluate();
		return (float) reg.getCoeffs()[0];
	}
}
