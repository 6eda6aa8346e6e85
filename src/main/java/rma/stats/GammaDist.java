package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Implementation of a gamma distribution.
 */
public class GammaDist extends AbstractContDist
{
	protected static final double MIN_SHAPE = 1.0e-5;
	protected static final double MIN_SCALE = 1.0e-5;

	/** Shape parameter of distribution (alpha) */
	private double shape;

	/** Scale parameter of distribution (beta) */
	private double scale;

	/**
	 * Empty Constructor
	 */
	public GammaDist()
	{
		this(2.0, 1.0);
	}

	/**
	 * Constructor
	 * @param shape Shape parameter of new distribution (alpha)
	 * @param scale Scale parameter of new distribution (beta)
	 */
	public GammaDist(double shape, double scale)
	{
		setShape(shape);
		setScale(scale);
	}

	/**
	 * Constructor for Gamma dist.  Creates a new Gamma distribution from the
	 * provided samples
	 * @param samples Samples to use
	 */
	public GammaDist(double[] samples)
	{
		this.fitSampleData(samples);
	}

	/**
	 * Creates a Gamma distribution using the provided method
	 * @param samples Sample values
	 * @param method Method to use
	 */
	public GammaDist(double[] samples, FittingMethod method)
	{
		this.fitSampleData(samples, method);
	}
	/**
	 * Modifies this dist so that it fits the given samples
	 * @param stats Statistics to base the fit on
	 * @return Whether the fit was successful or not
	 */
	public boolean fitSampleData(ProductMoments stats)
	{
		// Method of moments: shape = mean^2/variance and scale = variance/mean. Mean 4 and
		// standard deviation 2 give shape 4 and scale 1.
		double newAlpha = (stats.getMean() * stats.getMean())/(stats.getStDv() * stats.getStDv());
		double newBeta = (stats.getStDv() * stats.getStDv())/stats.getMean();

		if((newAlpha < MIN_SHAPE) || (newBeta < MIN_SCALE))
		{
			setShape(Double.NaN);
			setScale(Double.NaN);

			return false;
		}
		else
		{
			setShape(newAlpha);
			setScale(newBeta);

			// A NaN ratio fails both comparisons above and lands here, so the return value is what
			// reports it.
			return Double.isNaN(newAlpha) == false;
		}
	}

	/**
	 * Attempts to fit this dist to the samples based on l-moments
	 * @param l1 L-moments to use
	 * @return Whether the fit was successful or not
	 */
	public boolean fitSampleData(LinearMoments l1)
	{
		double evalX = Double.NaN;

		// l2/l1 of a gamma distribution stays below 1, so ratios at or above the cutoff cannot be
		// solved for a shape.
		if(
			(l1.getL1() <= MIN_SHAPE) ||
			(l1.getL2() <= MIN_SCALE) ||
		   ((l1.getL2()/l1.getL1()) > 0.99999) // Data won't fit gamma dist
		  )
		{
			setShape(Double.NaN);
			setScale(Double.NaN);

			return false;
		}

		// Solve the l2/l1 ratio numerically for r
		EquationSolverNewton s = new EquationSolverNewton()
		{
			private static final double LOG_FOUR = 1.3862943611198906;

			public double f(double x)
			{
				if(x == 0.0)
				{
					return 0.0;
				}
				else
				{
					// f(x) is the L-moment ratio l2/l1 of a gamma distribution with shape 1/x. x =
					// 1 gives Gamma(3)/(4*Gamma(2)^2) = 0.5. x = 0 returns 0, the limit as shape
					// grows.
					return Math.exp(
						SpecialFunctions.logGamma( (2.0/x) + 1.0) -
						(1.0/x)*LOG_FOUR -
						2.0*SpecialFunctions.logGamma( (1.0/x) + 1)
						);
				}
			}
		};

		double evalTarget =  l1.getL2()/ l1.getL1();

		evalX = s.newton(evalTarget, 0.0, 1.0e-10, 100); // r param

		// evalX solves for 1/shape. Since l1 is the mean and the mean is shape*scale, scale
		// follows as l1/shape.
		setShape(1.0/evalX);
		setScale(l1.getL1()/getShape());

		// Don't check that the parameters are legal - setShape and setScale take care of this for us

		return Double.isNaN(evalX) == false;
	}

	/**
	 * Sets the shape parameter
	 * @param value Value of shape param
	 */
	public void setShape(double value)
	{
		// Values at or below the minimum are raised to it. NaN fails the comparison and is stored
		// as is, which the fitting methods use to mark a failed fit.
		if(value <= MIN_SHAPE)
		{
			value = MIN_SHAPE;
		}

		this.shape = value;
	}

	/**
	 * Gets the shape parameter
	 * @return Shape parameter
	 */
	public double getShape()
	{
		return shape;
	}

	/**
	 * Sets the scale parameter
	 * @param value Value to set scale parameter to
	 */
	public void setScale(double value)
	{
		if(value <= MIN_SCALE)
		{
			value = MIN_SCALE;
		}

		this.scale = value;
	}

	/**
	 * Gets the scale parameter
	 * @return Scale param
	 */
	public double getScale()
	{
		return scale;
	}

	/**
	 * Gets the type of this dist
	 * @return Type of this distribution
	 */
	public String getType()
	{
		return "Gamma";
	}

	/**
	 * Gets the names of the different parameters of this dist
	 * @return Sequential array of the param names
	 */
	public String[] getParamNames()
	{
		return new String[]
		{
			"Shape", "Scale"
		};
	}

	/**
	 * Gets the values of the different parameters of this dist.
	 * Array order of the params is shape, scale
	 * @return Sequential array of the param values
	 */
	public double[] getParamVals()
	{
		return new double[]
		{
			getShape(), getScale()
		};
	}

	/**
	 * Sets the value of the parameters for this distribution
	 * Array order of the params is shape, scale
	 * @param vals Values to set the parameters to
	 * @throws IllegalArgumentException if wrong number of parameters passed
	 */
	public void setParamVals(double[] vals)
	{
		// Exactly two values, shape then scale, are accepted.
		if(vals.length != getParamVals().length)
		{
			throw new IllegalArgumentException(
				"Improper number of parameters for " + getClass().getName() + ". " +
			vals.length + " were provided but " + getParamVals().length + " were expected");
		}

		setShape(vals[0]);
		setScale(vals[1]);

		return;
	}

	/**
	 * Clone function
	 * @return Cloned object
	 */
	public Object clone()
	{
		return (GammaDist) super.clone();
	}

	/**
	 * Reads in this distribution from the file
	 * @param input File to read data from
	 */
	public void read(BufferedReader input)
	{
		try
		{
			String buf = input.readLine();

			String type, param;

			while(buf != null)
			{
				if (buf.length() != 0)
				{
					type = RMAIO.getType(buf, ":");
					param = RMAIO.getParam(buf, ":");

					if (type.equals("GammaDistEnd"))
					{
						break;
					}

					else if(type.equals("Shape"))
					{
						setShape(Double.parseDouble(param));
					}

					else if(type.equals("Scale"))
					{
						setScale(Double.parseDouble(param));
					}
				}

				buf = input.readLine();
			}
		}

		catch (IOException ex)
		{
			System.out.println("Failed to read GammaDist Data.   " + ex);
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes this distribution to a file
	 * @param output File to write data to
	 */
	public void write(BufferedWriter output)
	{
		RMAIO.fout(output, "GammaDistBegin");
		RMAIO.fout(output, "Shape:" + Double.toString(getShape()));
		RMAIO.fout(output, "Scale:" + Double.toString(getScale()));
		RMAIO.fout(output, "GammaDistEnd");
	}

	/**
	 * Gets the value of the PDF at x
	 * @param x Value to get PDF for
	 * @return Value of the PDF at x
	 */
	public double getPDF(double x)
	{
		if(x <= 0.0)
		{
			return 0.0;
		}
		else
		{
			// Computed in log form so x^(shape-1), scale^shape and Gamma(shape) do not overflow
			// for large arguments.
			return Math.exp(
				-x/scale + (shape - 1.0)*Math.log(x) - shape*Math.log(scale) -
				SpecialFunctions.logGamma(shape));
		}
	}

	/**
	 * Gets the value of the CDF at x
	 * @param x Value to get CDF for
	 * @return Value of CDF at x
	 */
	public double getCDF(double x)
	{
		if(x <= 0.0)
		{
			return 0.0;
		}
		else if(x >= Double.POSITIVE_INFINITY)
		{
			return 1.0;
		}
		else
		{
			// Regularized lower incomplete gamma P(shape, x/scale).
			return SpecialFunctions.regIncompleteGamma(shape, x/scale);
		}
	}

	/**
	 * Gets the inverse CDF value for the given probability
	 * @param probability Probability to get value for
	 * @return Inverse CDF of probability
	 */
	public double invCDF(double probability)
	{
		// Probabilities at or beyond the ends return the support limits 0 and +Infinity without
		// searching.
		if(probability <= 0.0)
		{
			return 0.0;
		}
		else if(probability >= 1.0)
		{
			return Double.POSITIVE_INFINITY;
		}

		// This is actually pretty easy - the inverse CDF will never
		// be negative, so we start at 0 search up incrementing as powers
		// of 2 until we have an interval from which we know the inverse CDF
		// value lies.  Then we do a Newton/bisection search using the CDF

		double minSearch, maxSearch, val;

		minSearch = 0.0;
		maxSearch = 1.0;

		// Search up the inverse CDF to the point where we know the value
		// will be located inside the search interval
		for(int iter = 0; iter < 100; ++iter)
		{
			val = getCDF(maxSearch);

			// The bracket is [0, maxSearch], with the upper end doubling up to 2^99. With shape 1,
			// scale 2 and probability 0.5, CDF(1) = 0.39 and CDF(2) = 0.63, so the search runs on
			// [0, 2] toward 2 ln 2 = 1.386.
			if(val > probability)
			{
				return invCDFNewtonBiSearch(probability, minSearch, maxSearch, 1.0e-12, 100);
			}
			else
			{
				maxSearch *= 2.0;
			}
		}

		// Search failed
		return Double.NaN;
	}

	/**
	 * Calculates the log likelihood of the given samples against this dist
	 *
	 * @param samples Samples to get the likelihood for
	 * @return Log likelihood
	 */
	public double getLogLikelihood(double[] samples)
	{
		double sumLog = 0.0, sum = 0.0;
		int len = samples.length;

		for(int i = 0; i < len; ++i)
		{
			sumLog += java.lang.Math.log(samples[i]);
			sum += samples[i];
		}

		// Gamma log-likelihood (shape-1)*sum(ln x) - n*ln Gamma(shape) - n*shape*ln scale -
		// sum(x)/scale. Samples must be positive for a finite result.
		return
			( ((getShape() - 1)*sumLog) - (len * SpecialFunctions.logGamma(getShape())) -
				 (len * getShape() * java.lang.Math.log(getScale())) - (sum / getScale())
			);
	}
	/**
	 * Fits the samples using the maximum likelihood technique
	 * @param ml Sample data to fit to
	 * @return Whether or not the fit was good
	 */
	public boolean fitSampleData(MaximumLikelihood ml)
	{
		double mean = mean(ml.getSample());
		double k = 1.0e-8, kPrime, constMainPart = java.lang.Math.log(mean),
			meanLogSample = meanLog(ml.getSample());

		//Start w/ rudimentary guess
		kPrime = 0.5 / (constMainPart - meanLogSample);

		// Iterate using itterative equation to find k
		int iter;
		for(iter = 0; iter < 100; ++iter)
		{
			// Written as !(diff > tol) so a NaN kPrime also ends the loop instead of feeding NaN
			// into the update.
			if(!(Math.abs(kPrime - k) > 1.0e-5))
			{
				break;
			}

			if(RMAConst.isValidValue(kPrime) == false)
			{
				break;
			}

			// A non-positive step is not taken as the next k, since the update uses ln k.
			if(kPrime > 0)
			{
				k = kPrime;
			}

			// Newton-type update of 1/k on ln(mean) - meanLog = ln k - digamma(k), the shape
			// equation of the gamma maximum likelihood fit.
			kPrime =
				1.0 /
				( (1.0/k) + (meanLogSample - constMainPart + (java.lang.Math.log(k)) - SpecialFunctions.digamma(k)) /
				  (k * k * ( (1.0/k) - (SpecialFunctions.trigamma(k)) ))
				);
		}

		// Must have converged
		if(RMAConst.isValidValue(kPrime) && (iter < 100))
		{
			setShape(kPrime);
			setScale(mean / getShape());
			return true;
		}
		// Fit failed
		else
		{
			setShape(Double.NaN);
			setScale(Double.NaN);
			return false;
		}
	}

	/**
	 * Mean function
	 * @param samps Samples to use
	 * @return Mean of dataset
	 */
	private double mean(double[] samps)
	{
		double sum = 0.0;

		for(int i = 0; i < samps.length; ++i)
		{
			sum += samps[i];
		}

		// An empty array gives 0/0 = NaN.
		return sum / samps.length;
	}

	/**
	 * Mean log function
	 * @param samps Samples to use
	 * @return Log mean of dataset
	 */
	private double meanLog(double[] samps)
	{
		double sum = 0.0;

		for(int i = 0; i < samps.length; ++i)
		{
			// Zero samples give -Infinity and negative ones NaN.
			sum += Math.log(samps[i]);
		}

		return sum / samps.length;
	}

	/**
	 * test Gamma
	 * Run using "java rma.stats.GammaDist"
	 * @param args String arguments
	 */
	public static void main(String[] args)
	{
		GammaDist dist = new GammaDist(9.0, 0.5);
		System.out.println(dist.invCDF(0.0)+","+dist.invCDF(0.5)+","+dist.invCDF(0.999)+","+ dist.invCDF(1.0));

		dist = new GammaDist(1.0, 2.0);
		System.out.println(dist.invCDF(0.0)+","+dist.invCDF(0.5)+","+dist.invCDF(0.999)+","+ dist.invCDF(1.0));
	}
}
