package rma.lang;

/**
 * Small numeric helpers: linear interpolation and dense matrix operations on row-major arrays.
 */
public final class RmaMath
{
	private RmaMath()
	{
	}

	/**
	 * @return y on the line through (x1, y1) and (x2, y2) at x; y1 when x1 equals x2
	 */
	public static double linearInterpolate(double x1, double y1, double x2, double y2, double x)
	{
		if (x1 == x2)
		{
			return y1;
		}
		return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
	}

	/**
	 * Inverts the n x n matrix a (row-major, n*n entries) in place by Gauss-Jordan elimination
	 * with partial pivoting.
	 * @return false, with a left unusable, when a is singular or holds a non-finite value
	 */
	public static boolean invertMatrix(double[] a)
	{
		int n = (int) Math.round(Math.sqrt(a.length));
		if (n * n != a.length)
		{
			throw new IllegalArgumentException("not a square matrix: " + a.length + " entries");
		}
		int[] colOf = new int[n];
		for (int col = 0; col < n; col++)
		{
			int pivot = col;
			for (int r = col + 1; r < n; r++)
			{
				if (Math.abs(a[r * n + col]) > Math.abs(a[pivot * n + col]))
				{
					pivot = r;
				}
			}
			double pv = a[pivot * n + col];
			if (pv == 0.0 || Double.isNaN(pv) || Double.isInfinite(pv))
			{
				return false;
			}
			if (pivot != col)
			{
				for (int j = 0; j < n; j++)
				{
					double t = a[col * n + j];
					a[col * n + j] = a[pivot * n + j];
					a[pivot * n + j] = t;
				}
			}
			colOf[col] = pivot;
			// Gauss-Jordan in place: the pivot column is replaced by the inverse's column
			a[col * n + col] = 1.0;
			for (int j = 0; j < n; j++)
			{
				a[col * n + j] /= pv;
			}
			for (int r = 0; r < n; r++)
			{
				if (r != col)
				{
					double f = a[r * n + col];
					a[r * n + col] = 0.0;
					for (int j = 0; j < n; j++)
					{
						a[r * n + j] -= f * a[col * n + j];
					}
				}
			}
		}
		// undo the row swaps as column swaps, in reverse order
		for (int col = n - 1; col >= 0; col--)
		{
			int p = colOf[col];
			if (p != col)
			{
				for (int r = 0; r < n; r++)
				{
					double t = a[r * n + col];
					a[r * n + col] = a[r * n + p];
					a[r * n + p] = t;
				}
			}
		}
		for (double v : a)
		{
			if (Double.isNaN(v) || Double.isInfinite(v))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * C = A B for row-major A (rowsA x colsA) and B (colsA x colsB); C is rowsA x colsB.
	 */
	public static void matMultAB(double[] a, double[] b, double[] c, int rowsA, int colsA, int colsB)
	{
		for (int i = 0; i < rowsA; i++)
		{
			for (int j = 0; j < colsB; j++)
			{
				double sum = 0.0;
				for (int k = 0; k < colsA; k++)
				{
					sum += a[i * colsA + k] * b[k * colsB + j];
				}
				c[i * colsB + j] = sum;
			}
		}
	}
}
