package rma.stats;

/**
 * Finds x in [lo, hi] with f(x) = target by bisection. A subclass overrides either f(x), the
 * value of its function, or getFofX(x), the residual targetVal - f(x) (targetVal holds the
 * target of the current search); each defaults to the other.
 */
public abstract class EquationSolverBiSearch
{
	/** the object whose equation is solved; may be null */
	protected final Object owner;

	/** the target value of the search in progress */
	protected double targetVal;

	public EquationSolverBiSearch()
	{
		this(null);
	}

	public EquationSolverBiSearch(Object owner)
	{
		this.owner = owner;
	}

	/**
	 * @return the value of the function at x
	 */
	public double f(double x)
	{
		return targetVal - getFofX(x);
	}

	/**
	 * @return the residual targetVal - f(x)
	 */
	public double getFofX(double x)
	{
		return targetVal - f(x);
	}

	/**
	 * Bisects [lo, hi] until it is narrower than tol.
	 * @return x with f(x) = target, or NaN when f(x) - target has no sign change on [lo, hi]
	 */
	public double biSearch(double target, double lo, double hi, double tol)
	{
		targetVal = target;
		double rLo = getFofX(lo);
		double rHi = getFofX(hi);
		if (rLo == 0.0)
		{
			return lo;
		}
		if (rHi == 0.0)
		{
			return hi;
		}
		if (!(rLo * rHi < 0.0))
		{
			return Double.NaN;
		}
		for (int i = 0; i < 2000 && Math.abs(hi - lo) > tol; i++)
		{
			double mid = 0.5 * (lo + hi);
			double rMid = getFofX(mid);
			if (rMid == 0.0)
			{
				return mid;
			}
			if (Double.isNaN(rMid))
			{
				return Double.NaN;
			}
			if ((rMid < 0.0) == (rLo < 0.0))
			{
				lo = mid;
				rLo = rMid;
			}
			else
			{
				hi = mid;
			}
		}
		return 0.5 * (lo + hi);
	}
}
