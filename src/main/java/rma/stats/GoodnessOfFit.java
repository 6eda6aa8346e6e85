package rma.stats;

import java.util.Arrays;
import java.util.Random;

////////////////////////////////////////////////////////////////////////////////////////////////////
/**
* A class that generates GoodnessOfFit test statistics. 
* <P>
*/
public class GoodnessOfFit {



	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns a Kolmogorov Smirnov test statistic that measures a data's goodness of fit to a probability distribution. <BR>
	* 
	* @param data      -- a sorted array of sampled observations
	* @param dist       -- contDist probability distribution
	* @return a Kolmogorov Smirnov test statistic
	*/
	public static double KolmogorovSmirnov(double[] data, ContDist dist){
		// A null or empty sample and a null distribution both give NaN rather than an exception.
		int n = (data==null) ? 0 :  data.length;
		if (dist==null || n<1) return Double.NaN;
		double d=0;
		int i=0;
		for (double v : data){
			// The empirical CDF steps from i/n to (i+1)/n at each sorted observation, so the gap
			// is measured on both sides of the step. For example, with n=4, i=2 and a CDF of 0.6,
			// the gaps are -0.1 and 0.15, so 0.15 counts. This only holds if data is in ascending
			// order.
			double da=(double)(i  )/(double)n - dist.getCDF(v);
			double db=(double)(i+1)/(double)n - dist.getCDF(v);
			d=Math.max(d,Math.max(Math.abs(da),Math.abs(db)));
			i++;
		}
		return d;
	}//end KolmogorovSmirnov()


	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns a Chi^2 test statistic that measures a data's goodness of fit to a probability distribution.<BR>
	* This method automatically bins the data into sets of equal probability 
	* assuming 5 observations per bin.<BR>
	* Returns NaN if there is less than one degree of freedom or a parameter of the distribution is NaN.<BR>
	* 
	* @param data      -- a sorted array of sampled observations
	* @param dist       -- contDist probability distribution
	* @return a Chi^2 test statistic
	*/
	public static double ChiSquared(double[] data, ContDist dist){
		if (dist==null || dist.getParamNames()==null||
				hasNaNParams( dist)
		) return Double.NaN;
		
		// The bin count is the sample size divided by 5, using integer division. For example, 46
		// observations give 9 bins.
		int n = ((data==null) ? 0 :  data.length)/5;
		
		// Degrees of freedom are the bin count minus the parameter count minus 1. A two-parameter
		// distribution therefore needs at least 4 bins, which is 20 observations.
		if (n-(dist.getParamNames().length +1) <1) return Double.NaN;
		double p = 1./n;
		double[] bins = new double[n+1];
		bins[0] = Double.NEGATIVE_INFINITY;
		// Interior boundaries sit at equal-probability quantiles, and the outer boundaries are
		// infinite. With 9 bins, they fall at invCDF(1/9) through invCDF(8/9).
		for (int i = 1; i < n; i++ ){ bins[i] = dist.invCDF(p*(double) i); }
		bins[n] = Double.POSITIVE_INFINITY;

		return ChiSquared(data, bins, dist);
	}


	private static boolean hasNaNParams(ContDist dist){
		double[] param = dist.getParamVals();
		for (double p: param) if (Double.isNaN(p))
			return true;
		
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns a Chi^2 test statistic that measures a data's goodness of fit to a probability distribution.<BR>
	* <PRE>
	* @param data      -- a sorted array of sampled observations
	* @param bins      -- an array of bin boundaries
	* @param dist       -- contDist probability distribution
	* 
	* @return a Chi^2 test statistic
	* </PRE>
	*/
	public static double ChiSquared(double[] data, double[] bins, ContDist dist){
		if (dist==null || dist.getParamNames()==null||	bins==null	) return Double.NaN;
		int n = bins.length-1;
		int df=n-(dist.getParamNames().length +1);
		int N = (data==null) ? 0 :  data.length;
		if (df<1 || N<1) return Double.NaN;

		int f, last = 0;
		// Each bin's expected count is N times the distribution's probability between its
		// boundaries.
		double Ei;
		double x2=0;
		for (int i = 0; i < n; i++) {
			f=0;
			double b = bins[i+1];
			Ei = (double)N*(dist.getCDF(b) - dist.getCDF(bins[i]));
			// last carries over from bin to bin, so each observation is counted at most once,
			// which relies on ascending order. Values at or above the final boundary fall in no
			// bin.
			while (last < N && data[last]<b){ f++;last++; }
			x2+=((double)f - Ei)*((double)f - Ei)/Ei;
		}

		return x2;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns Anderson Darling test statistic, which measures how well data fit a given CDF
	* @param data      -- a sorted array of sampled observations
	* @param dist       -- contDist probability distribution
	* @return an Anderson Darling test statistic
	*/
	public static double AndersonDarling(double[] data, ContDist dist){
		int n = (data==null) ? 0 :  data.length;
		if (dist==null || n<1) return Double.NaN;
		double A2=0;
		double l=0;
		int i=0;
		double v;
		for (double x : data){//Data in Ascending Order
			v = dist.getCDF(x);
			// A CDF of exactly 0 or 1 is skipped because its logarithm would be infinite.
			if ( !(v <= 0) && !(v >= 1)){
				// i is zero-based, so the weights are 2i+1 and 2(n-i)-1. For example, with n=3 and
				// i=0, the weights are 1 and 5.
				l = (2*i + 1.0)*Math.log(v) + (2*(n-i) - 1.)*Math.log(1-v);
				A2+=l;
			}
			i++;
		}
		// A² = -n - (weighted log sum)/n.
		A2 = -n - A2/n;
		return A2;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns Bayesian information criterion, which is a criterion for model selection between a family of models. BIC attempts to resolve the model over fitting with an increasing number of parameters.<BR>
	* @param data      -- a sorted array of sampled observations
	* @param dist       -- contDist probability distribution
	* @return Bayesian information criterion value
	*/
	public static double BayesianIC(double[] data, ContDist dist){
		int n = (data==null) ? 0 :  data.length;
		// At least two observations are required.
		if ( dist==null || n<2) return Double.NaN;
		String[] nms = dist.getParamNames();
		int p = (nms==null) ? 0 : nms.length;
		double LH=0;
		double dllh;
		for( double y: data) {
			dllh = dist.getPDF(y);
			// Zero, negative and infinite densities are left out of the log-likelihood instead of
			// producing an infinite result.
			if (dllh <= 0 || dllh >= Double.POSITIVE_INFINITY)
				continue;
			LH += Math.log(dllh);
		}
		
		// The penalty is p·ln(n). For example, p=2 and n=100 give about 9.21.
		return p*Math.log(n) - 2*LH;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	* Returns Akaike information criterion is a measure of the relative goodness of fit of a statistical model. AIC attempts to resolve the model over fitting with increasing number of parameters.<BR>
	* There is a correction computed when the data count is small.<BR>
	* @param data      -- a sorted array of sampled observations
	* @param dist       -- contDist probability distribution
	* @return Akaike Information Criterion value
	*/
	public static double AkaikeIC(double[] data, ContDist dist){
		int n = (data==null) ? 0 :  data.length;
		String[] nms = (dist==null) ? null : dist.getParamNames();
		int p = (nms==null) ? 0 : nms.length;
		//The correction term requires a positive number of degrees of freedom
		if ( dist==null || n-p-1 <=0) return Double.NaN;

		double LH=0;
		double dllh;
		for( double y: data){
			dllh = dist.getPDF(y);
			// Only non-positive densities are skipped here. Unlike BayesianIC, infinite densities
			// are kept.
			if (dllh <= 0)
				continue;
			LH += Math.log(dllh);
		}
		//Correction to Akaike Information Critera for smaller sample sizes.
		return 2*(double)(n*p)/(double)( n-p-1 ) - 2*LH;
	}
	
	public static void main(String[]g){
		Random r = new Random();
		NormalDist a = new NormalDist(300, 50);
		double[] d = new double[46];
		for (int i = 0; i < d.length; i++ )
			d[i] = a.invCDF(r.nextDouble());
		// ChiSquared counts bins on the assumption that the sample is sorted.
		Arrays.sort(d);
		double x = ChiSquared( d, a);

		System.out.println("X2 = "+x);
		
	}
		

}//end GoodnessOfFit
