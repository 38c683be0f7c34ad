package com.mivirel.mobilenumber.compassmap.display;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Circular mean of angles in degrees, averaging unit vectors instead of raw values so wrap-around
 * is handled.
 */
public class MeanAngle {

	/**
	 * Demo inputs for runSample; 370 checks wrap-around and the 90..360 set sums to a zero vector.
	 */
	private static final List<List<Double>> samples = new ArrayList<List<Double>>();
	static {
		samples.add(Arrays.asList(350.0, 10.0));
		samples.add(Arrays.asList(90.0, 180.0, 270.0, 360.0));
		samples.add(Arrays.asList(10.0, 20.0, 30.0));
		samples.add(Arrays.asList(370.0));
		samples.add(Arrays.asList(180.0));
	}

	public static void main(final String[] args) {
		runSample(args);
	}

	public static void runSample(final String[] args) {

		final MeanAngle ma = new MeanAngle();
		for (final List<Double> sample : samples) {
			final double meanAngle = ma.getMeanAngle(sample);
			System.out.printf("The mean angle of %s is:%n%12.6f%n%n", sample,
					meanAngle);
		}
	}

	/**
	 * Get the mean angle from the list of double angle value, in degree. We
	 * have a sequence of circle degree value, they can be i.e. 10, 20, 30, 10
	 * or 350, 0, 10. Be careful with second sequence, 350+0+10 / 3.0 = 120,
	 * which is not we want. It should be 0 (., 360. = 0)
	 * 
	 * @param angles
	 *            stored in list.
	 * @return the mean value (e.g.: 0)
	 */
	public double getMeanAngle(final List<Double> angles) {

		// Sums of unit-vector components; for 350 and 10 the y parts cancel, giving atan2(0,
		// ~0.985) = 0.
		double x_component = 0, y_component = 0;
		for (final Double angle : angles) {

			x_component += cos(toRadians(angle));
			y_component += sin(toRadians(angle));
		}
		// Result lies in -180..180, so 350 alone returns -10. An empty list divides 0 by 0 and
		// gives NaN. For 90, 180, 270, 360 the sums are zero up to rounding, so the angle is
		// meaningless.
		return toDegrees(atan2(y_component / angles.size(), x_component
				/ angles.size()));
	}
}
