package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * creating and manipulating Shifted Gamma Distributions.
 */
public class ShiftedGammaDist extends GammaDist {

	// shift parameter.
	private double shift;

	// a simple Gamma Distribution to be used throughout.
	private GammaDist gammaDist;

	public ShiftedGammaDist() {
		this(0);
	}

	/**
	 * constructor that sets the shift.
	 *
	 * @param shift Shift parameter
	 */
	public ShiftedGammaDist(double shift) {
		gammaDist = new GammaDist();
		setShift(shift);
	}

	/**
	 * constructor that sets the shape, scale and shift parameters.
	 *
	 * @param shape Shape parameter
	 * @param scale Scale parameter
	 * @param shift Shift parameter
	 */
	public ShiftedGammaDist(double shape, double scale, double shift) {
		super(shape, scale);
		gammaDist = new GammaDist();
		setShift(shift);
	}

	/**
	 * constructor that fits the distribution to a data sample
	 *
	 * @param sample Sample data
	 */
	public ShiftedGammaDist(double sample[]) {
		gammaDist = new GammaDist();
		fitSampleData(sample);
	}

	/**
	 * constructor that fits the distribution to a data sample using the indicated fitting method.
	 *
	 * @param sample Sample data
	 * @param method Fitting method
	 */
	public ShiftedGammaDist(double sample[], AbstractContDist.FittingMethod method) {
		gammaDist = new GammaDist();
		fitSampleData(sample, method);
	}

	/**
	 * fits the distribution to product moment statistics
	 *
	 * @param m Structure containing the product moments
	 * @return true if the fit was effective, false if it failed
	 */
	@Override
	public boolean fitSampleData(ProductMoments m) {
		try {
			// Method of moments: shape = 4/skew^2, scale = stdv*skew/2, shift = mean -
			// 2*stdv/skew. For example, mean 10, stdv 2 and skew 1 give shape 4, scale 1 and shift
			// 6, and shift + shape*scale = 10.
			double shape = 4. / (m.getSkew() * m.getSkew());
			double scale = 0.5 * m.getStDv() * m.getSkew();
			// Zero or negative skew drives scale below the threshold, so only positively skewed
			// moments fit. On failure all three parameters become NaN.
			if (shape < 1e-05 || scale < 1e-05) {
				setShape(Double.NaN);
				setScale(Double.NaN);
				setShift(Double.NaN);
				return (false);
			}
			setShape(shape);
			setScale(scale);
			setShift(m.getMean() - 2 * m.getStDv() / m.getSkew());
			return (!Double.isNaN(shape));
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * fits the distribution to linear moment statistics
	 *
	 * @param l Structure containing the linear moments
	 * @return true if the fit was effective, false if it failed
	 */
	@Override
	public boolean fitSampleData(LinearMoments l) {
		try {
			// Only positive L-scale and L-skewness are fitted. Otherwise all three parameters
			// become NaN.
			if (l.getL2() <= 1e-05 || l.getT3() <= 0.0001) {
				setShape(Double.NaN);
				setScale(Double.NaN);
				setShift(Double.NaN);
				return (false);
			}
			EquationSolverNewton nr = new EquationSolverNewton() {
				@Override
				public double f(double x) {
					// Returns the limit 1 at 0 instead of calling regIncompleteBeta with zero
					// parameters.
					if (x == 0.) {
						return 1.;
					}
					return 6. * SpecialFunctions.regIncompleteBeta(x, 2 * x, 0.3333333333333333) - 3.;
				}
			};
			// Newton iteration on f gives the shape whose L-skewness matches the sample t3.
			setShape(nr.newton(l.getT3(), 0., 1.e-10, 100));

			// 1.772453850905516 is the square root of pi
			setScale(l.getL2() * 1.772453850905516 * Math.exp(SpecialFunctions.logGamma(getShape()) - SpecialFunctions.logGamma(getShape() + .5)));
			// The mean of a shifted gamma is shift + shape*scale, and L1 is the sample mean.
			setShift(l.getL1() - getShape() * getScale());
			return (!Double.isNaN(getShape()));
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * sets the value of the shift parameter
	 *
	 * @param shift The new shift parameter
	 */
	public void setShift(double shift) {
		this.shift = shift;
	}

	/**
	 * returns the value of the shift parameter
	 */
	public double getShift() {
		return (shift);
	}

	/**
	 * method that returns the distribution type
	 *
	 * @return returns the type string "ShiftedGamma"
	 */
	@Override
	public String getType() {
		return ("ShiftedGamma");
	}

	/**
	 * method that returns the parameter names.
	 *
	 * @return the parameter names, a string array containing {"Shape", "Scale", "Shift"}.
	 */
	@Override
	public String[] getParamNames() {
		return (new String[]{"Shape", "Scale", "Shift"});
	}

	/**
	 * method that returns the parameter values.
	 *
	 * @return the parameter values, a double array containing the {shape, scale, shift}.
	 */
	@Override
	public double[] getParamVals() {
		return (new double[]{getShape(), getScale(), getShift()});
	}

	/**
	 * method that sets the parameter values.
	 *
	 * @param val the parameter values, an array containing the {shape, scale, shift}.
	 */
	@Override
	public void setParamVals(double[] val) {
		if (val.length != getParamVals().length) {
			throw new IllegalArgumentException("Improper number of parameters for "
					+ getClass().getName() + ". " + val.length + " were provided but "
					+ getParamVals().length + " were expected");
		}
		setShape(val[0]);
		setScale(val[1]);
		setShift(val[2]);
	}

	/**
	 * method that overrides clone
	 */
	@Override
	public Object clone() {
		GammaDist t = (GammaDist) super.clone();
		return (t);
	}

	/**
	 * reads the contents of a Shifted Gamma distribution from a file
	 *
	 * @param fin file input stream
	 */
	@Override
	public void read(BufferedReader fin) {
		try {
			String line = fin.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = fin.readLine();
					continue;
				}

				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");

				if (type.equals("ShiftedGammaDistEnd")) {
					break;
				} else if (type.equals("Shape")) {
					setShape(Double.parseDouble(param));
				} else if (type.equals("Scale")) {
					setScale(Double.parseDouble(param));
				} else if (type.equals("Shift")) {
					setShift(Double.parseDouble(param));
				}
				line = fin.readLine();
			}
		} catch (IOException e) {
			System.out.println("Failed to read ShiftedGammaDist Data.   " + e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * writes the contents of a Shifted Gamma distribution to a file
	 *
	 * @param fout file output stream
	 */
	@Override
	public void write(BufferedWriter fout) {
		RMAIO.fout(fout, "ShiftedGammaDistBegin");
		RMAIO.fout(fout, "Shape:" + Double.toString(getShape()));
		RMAIO.fout(fout, "Scale:" + Double.toString(getScale()));
		RMAIO.fout(fout, "Shift:" + Double.toString(getShift()));
		RMAIO.fout(fout, "ShiftedGammaDistEnd");
	}

	/**
	 * computes the probability density function
	 *
	 * @param x input value of x
	 * @return the PDF at x
	 */
	@Override
	public double getPDF(double x) {
		return (super.getPDF(x - shift));
	}

	/**
	 * computes the cumulative density function
	 *
	 * @param x input value of x
	 * @return the CDF at x
	 */
	@Override
	public double getCDF(double x) {
		return (super.getCDF(x - shift));
	}

	/**
	 * computes the inverse of the CDF
	 *
	 * @param q input percentile
	 * @return the value of x at percentile q
	 */
	@Override
	public double invCDF(double q) {
		// Setting this object's shape or scale leaves gammaDist unchanged, so it is reloaded
		// before every call.
		gammaDist.setShape(getShape());
		gammaDist.setScale(getScale());
		return (gammaDist.invCDF(q) + shift);
	}

	//overrides method in superclass for computing log-likelihood
	@Override
	public double getLogLikelihood(double[] sample) {
		// Every sample must exceed shift, because a value at or below it makes the log -infinity
		// or NaN. An empty sample gives 0.
		double ll = 0;
		double sllog = 0, slni = 0;
		int n = sample.length;

		for (int i = 0; i < n; ++i) {
			sllog += Math.log(sample[i] - getShift());            //sum of logs
			slni += sample[i] - getShift();                         //shifted sum of all the data
		}
		ll = (getShape() - 1) * sllog - n * SpecialFunctions.logGamma(getShape())
				- n * getShape() * Math.log(getScale()) - (1 / getScale()) * slni;
		return ll;
	}

	//overrides method in superclass for computing Jacobian
	@Override
	public double[] getLogLikelihoodJacobian(double[] sample) {
		double sllog = 0, slni = 0, sliii = 0;
		int n = sample.length;

		for (int i = 0; i < n; ++i) {
			sllog += Math.log(sample[i] - getShift());               //sum of logs
			slni += sample[i] - getShift();                            //shifted sum of all the data
			sliii += 1 / (sample[i] - getShift());                  //sum of inverses
		}
		double jac[] = new double[3];
		// Partial derivatives with respect to shape, scale and shift, in getParamVals order.
		// jac[2] is the same score that shiftScore computes.
		jac[0] = sllog - n * SpecialFunctions.digamma(getShape()) - n * Math.log(getScale());
		jac[1] = -n * getShape() / getScale() + slni / (getScale() * getScale());
		jac[2] = -((getShape() - 1) * sliii) + n / getScale();

		return jac;
	}

	//overrides method in superclass for computing Hessian
	@Override
	public double[] getLogLikelihoodHessian(double[] sample) {

		double slni = 0, sliii = 0, slipipi = 0;
		int n = sample.length;

		for (int i = 0; i < n; ++i) {
			slni += (sample[i] - getShift());
			sliii += 1 / (sample[i] - getShift());
			slipipi += 1 / ((sample[i] - getShift()) * (sample[i] - getShift()));
		}
		double hess[] = new double[9];
		// A row-major 3x3 matrix in (shape, scale, shift) order that holds the negated second
		// derivatives. Symmetric entries are set in pairs.
		hess[0] = n * SpecialFunctions.trigamma(getShape());
		hess[4] = -n * getShape() / (getScale() * getScale()) + 2 / (getScale() * getScale() * getScale()) * slni;
		hess[1] = hess[3] = n / getScale();
		hess[2] = hess[6] = sliii;
		hess[7] = hess[5] = n / (getScale() * getScale());
		hess[8] = (getShape() - 1) * slipipi;

		return hess;
	}

	//overrides method in superclass for computing maximum likelihood
	@Override
	public boolean fitSampleData(MaximumLikelihood ml) {
		// Works on a copy because fitWithShift shifts the array in place. An empty sample throws
		// on samp[0].
		double samp[] = Arrays.copyOf(ml.getSample(), ml.getSample().length);

		//start with a shift just below the sample's minimum value
		double min = samp[0];
		for (int i = 1; i < samp.length; ++i) {
			if (samp[i] < min) {
				min = samp[i];
			}
		}
		if (!RMAConst.isValidValue(min)) {
			return false;
		}
		if (min == 0) {
			min = 1e-16;
		}

		double shiftGuess = min - 1e-16 * Math.abs(min);

		int power = 16;

		//move the shift further below the minimum until a fit with a distinct shift succeeds
		while (true) {
			// A guess that rounds back to min would leave a sample at zero after shifting, so it
			// is rejected. Each later pass widens the relative offset tenfold (1e-16, 1e-15, ...).
			if (Double.isNaN(shiftGuess) || Double.isInfinite(shiftGuess)) {
				return false;
			}
			if (Math.abs(min - shiftGuess) != 0 && fitWithShift(samp, shiftGuess)) {
				break;
			}

			shiftGuess = min - Math.abs(min) * Math.pow(10, -power);
			--power;
		}

		// save the parameter values of the fit found above
		double origParam[] = getParamVals();
		double origLL = getLogLikelihood(ml.getSample());

		double score = shiftScore(shiftGuess, samp);
		ProductMoments pm = new ProductMoments(samp);
		// This guess lies further below the mean than the moment shift mean - 2*stdv/skew. For
		// example, mean 10, stdv 2 and skew 1 give 4.
		double upperGuess = pm.getMean() - 3 * pm.getStDv() / pm.getSkew();
		if (upperGuess >= shiftGuess) {
			upperGuess = shiftGuess - 2 * pm.getStDv() / pm.getSkew();
		}

		fitWithShift(samp, upperGuess);
		double upper = shiftScore(upperGuess, samp);

		//step the guess until the score is no longer negative
		while (upper < 0) {
			// With positive skew each step moves the guess down by stdv/skew, until the lower end
			// of the bracket has a score of at least 0.
			upperGuess += -pm.getStDv() / pm.getSkew();
			fitWithShift(samp, upperGuess);
			upper = shiftScore(upperGuess, samp);
		}

		//bisection to find the zero
		double root = bisectShift(samp, upperGuess, upper, shiftGuess, score, 1.e-10);

		//refit at the root and restore the previous parameter values if the likelihood got worse
		try {
			fitWithShift(samp, root);
			double newLL = getLogLikelihood(ml.getSample());
			// The root's fit is kept only if its log-likelihood is not below that of the first
			// successful fit near min.
			if (newLL < origLL) {
				setParamVals(origParam);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}

		// Returns true whenever the search loop exits, whichever fit was kept.
		return true;
	}

	/**
	 * Derivative of the log-likelihood with respect to shift. Its zero is the maximum-likelihood
	 * shift.
	 */
	private double shiftScore(double shift, double[] samp) {
		double sliii = 0;
		int n = samp.length;
		for (int i = 0; i < n; ++i) {
			sliii += 1 / (samp[i] - shift);
		}
		double score = n / getScale() - (getShape() - 1) * sliii;
		return score;
	}

	/**
	 * shift1 is the lower end, with score at least 0, and shift2 is the upper end. Each step keeps
	 * the half where the score changes sign. The recursion stops once the interval or either half
	 * is narrower than dim, or the midpoint score is invalid, and then picks among mid and the two
	 * ends by their scores.
	 */
	private double bisectShift(double[] samp, double shift1, double score1, double shift2, double score2, double dim) {
		double mid = .5 * (shift1 + shift2);
		fitWithShift(samp, mid);
		double midScore = shiftScore(mid, samp);

		//if there is no change in shift, bisection is not returning any meaningful values
		if (shift2 - shift1 < dim || shift2 - mid < dim || mid - shift1 < dim || !RMAConst.isValidValue(midScore)) {
			if (RMAConst.isValidValue(midScore)) {
				if (Math.abs(midScore) < score1 && Math.abs(midScore) < Math.abs(score2)) {
					return mid;
				}
			}

			if (Math.abs(score2) < score1) {
				return shift2;
			} else {
				return shift1;
			}
		}

		if (midScore > 0) {
			return bisectShift(samp, mid, midScore, shift2, score2, dim);
		} else {
			return bisectShift(samp, shift1, score1, mid, midScore, dim);
		}
	}

	/**
	 * Subtracts shift in place, fits a plain gamma, then adds shift back, so the array is restored
	 * only up to floating-point rounding. Shape, scale and shift are set even when the fit fails.
	 */
	private boolean fitWithShift(double[] samp, double shift) {
		for (int i = 0; i < samp.length; ++i) {
			samp[i] = samp[i] - shift;
		}

		GammaDist cand = new GammaDist();
		boolean fitted = cand.fitSampleData(new MaximumLikelihood(samp, MaximumLikelihood.MinimizationMethod.NEWTON));
		setScale(cand.getScale());
		setShape(cand.getShape());
		setShift(shift);

		for (int i = 0; i < samp.length; ++i) {
			samp[i] = samp[i] + shift;
		}

		return fitted;
	}
}
