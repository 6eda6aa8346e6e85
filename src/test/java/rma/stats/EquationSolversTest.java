/*
 * Tests the equation solvers, each subclassed anonymously with the function to minimize or solve,
 * and the printed output of two solver mains captured through DistributionJobsTest.printed. Each
 * result is compared with a known closed-form answer.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The solver programs (main) and the solvers the fits rest on.
 */
class EquationSolversTest
{
	@Test
	void multiVariateNewtonMainAndAQuadraticBowl()
	{
		String out = DistributionJobsTest.printed(() -> EquationSolverMultiVariateNewton.main(new String[0]));
		assertEquals("x:1.0,y:-1.0", out.trim());
		// With a = v0 - 1 and b = v1 + 2 the bowl is a² + ab + 3b². Its discriminant 1 - 12 is
		// negative, so the only minimum is 0 at a = b = 0, the point (1, -2).
		double[] x = new EquationSolverMultiVariateNewton()
		{
			@Override
			public double f(double[] v)
			{
				return (v[0] - 1) * (v[0] - 1) + 3 * (v[1] + 2) * (v[1] + 2) + (v[0] - 1) * (v[1] + 2);
			}
		}.minimize(new double[][] { { -5, -5 }, { 4, 5 } }, 1e-12, 50);
		assertEquals(1.0, x[0], 1e-4);
		assertEquals(-2.0, x[1], 1e-4);
	}

	@Test
	void nelderMeadFindsTheRosenbrockMinimum()
	{
		// The Rosenbrock valley is long and curved. Its single minimum, 0, is at (1, 1), and the
		// search is given up to 5000 iterations to reach it.
		double[] x = new EquationSolverNelderMead()
		{
			@Override
			public double f(double[] v)
			{
				return 100 * Math.pow(v[1] - v[0] * v[0], 2) + Math.pow(1 - v[0], 2);
			}
		}.minimize(new double[][] { { -3, -3 }, { 3, 3 } }, 1e-12, 5000);
		assertEquals(1.0, x[0], 1e-3);
		assertEquals(1.0, x[1], 1e-3);
	}

	@Test
	void newtonBiSearchMainAndASquareRoot()
	{
		String out = DistributionJobsTest.printed(() -> EquationSolverNewtonBiSearch.main(new String[0]));
		assertTrue(out.startsWith("X = "), out);
		// The root sought is where x² equals 2 inside [0, 2], which is √2.
		double root = new EquationSolverNewtonBiSearch()
		{
			@Override
			public double f(double x)
			{
				return x * x;
			}
		}.newtonBiSearch(2.0, 0.0, 2.0, 1e-12, 100);
		assertEquals(Math.sqrt(2), root, 1e-10);
	}

	@Test
	void biSearchInBothForms()
	{
		// the form with f(x) = target
		EquationSolverBiSearch byValue = new EquationSolverBiSearch()
		{
			@Override
			public double f(double x)
			{
				return x * x * x;
			}
		};
		// x³ = 5 gives the cube root of 5, which lies in [0, 3].
		assertEquals(Math.cbrt(5), byValue.biSearch(5.0, 0.0, 3.0, 1e-12), 1e-11);
		// x³ reaches only 27 on [0, 3], so 50 is never met and the search returns NaN instead of
		// an endpoint.
		assertTrue(Double.isNaN(byValue.biSearch(50.0, 0.0, 3.0, 1e-12)), "no sign change");
		// the form with the residual targetVal - f(x)
		EquationSolverBiSearch byResidual = new EquationSolverBiSearch(this)
		{
			@Override
			public double getFofX(double x)
			{
				return targetVal - Math.exp(x);
			}
		};
		assertEquals(Math.log(3), byResidual.biSearch(3.0, -1.0, 2.0, 1e-12), 1e-11);
	}

	@Test
	void newtonGivesNaNWhereTheSlopeVanishesShortOfTheTarget()
	{
		// exp(-x²) never exceeds 1, and its slope -2x·exp(-x²) goes to zero away from the origin.
		// Newton's method is expected to give NaN here rather than a point that drifts away.
		double x = new EquationSolverNewton()
		{
			@Override
			public double f(double v)
			{
				return Math.exp(-v * v);
			}
		}.newton(2.0, 50.0, 1e-10, 100);
		assertTrue(Double.isNaN(x), "exp(-x^2) never reaches 2, got " + x);
	}
}
