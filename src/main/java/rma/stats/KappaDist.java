package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/*
* Class for 4 parameter Kappa distribution
*/
public class KappaDist extends AbstractContDist {  
	
	// Fields
	private double loctn;
	private double scale;
	private double shape1;
	private double shape2;
  
	// Static Fields
	private static final double MIN_SCALE = 1.0e-5;
	
	// Constructors
  public KappaDist() { this(0.0, 1.0, 0.0, 0.0); }
	/**
	 * Goes through the setters, so a scale at or below 1.0e-5 is raised to that value.
	 */
	public KappaDist(double l, double s, double m1, double m2) {
		setLoctn(l);
		setScale(s);
		setShape1(m1);
		setShape2(m2);
	}
	public KappaDist(double[] data) {
		fitSampleData(data);
	}
	public KappaDist(double[] data, FittingMethod fitMethod) {
		fitSampleData(data, fitMethod);
	}
	
 /** Fits the distribution to the data with a fixed, user supplied value for the shape parameter k.
  * @return true if fit was successful, false otherwise
  * @param x Vector of distribution data values
  * @param method Method to use in fitting
  * @param shape The fixed value of shape parameter k
  * */
 public boolean fitSampleDataGivenShape2(double[] x, FittingMethod method, double shape) {
	 // Any method other than LinearMoments fits by product moments.
	 switch(method) {
	  case LinearMoments :
		  return fitSampleDataGivenShape2(new LinearMoments(x), shape);
	  default :
		  return fitSampleDataGivenShape2(new ProductMoments(x), shape);
	 }
 }

	/** Fits the distribution to the data using the method of product moments.
	 * @return true if fit was successful, false otherwise
	 * @param pmts Product moments of the data
	 */
	@Override
	public boolean fitSampleData(ProductMoments pmts) {
		// Both shapes start as NaN, so a fit that leaves either one unset is reported as failure.
		setShape1(Double.NaN);
		setShape2(Double.NaN);
		if(!fitProductMoments(pmts))  return false;
		if(Double.isNaN(getShape2())) return false;
		if(Double.isNaN(getShape1())) return false;
		return true;
	}
	
	/** Fits the distribution to the data with a fixed, user supplied value for the shape parameter k,
	 * solving for the shape parameter h from the skew.
	 * @return true if fit was successful, false otherwise
	 * @param pmts Product moments of the data
	 * @param k The fixed value of shape parameter k
	 */
	public boolean fitSampleDataGivenShape2(ProductMoments pmts, double k) {
		setShape2(k);
		// for k near 0 the shape is set by the GEV fit in fitProductMoments
		if(!(Math.abs(k) < 1.0e-8)) {
			if(k < 0.0) { // special cases kappa<0
				// The bracket keeps every beta argument positive. 1 + 3h > 0 needs h > -1/3, and
				// -3h - 1/k > 0 needs h < -1/(3k). For k = -0.5 this gives h in (-1/3, 2/3).
				setShape1(new EquationSolverBiSearch() {
					@Override
					public double f(double h) {
						// Location and scale cancel out of this skew, so it depends on h and k
						// only.
						double m1 = Math.pow(-k,-(1.0+h))*SpecialFunctions.beta(1.0+h,-h-1.0/k);
						double m2 = Math.pow(-k,-(1.0+2*h))*SpecialFunctions.beta(1.0+2*h,-2*h-1.0/k);
						double m3 = Math.pow(-k,-(1.0+3*h))*SpecialFunctions.beta(1.0+3*h,-3*h-1.0/k);
						return -Math.signum(h)*(m3-3.0*m2*m1+2.0*m1*m1*m1)/Math.pow(m2-m1*m1,1.5);
					}
				}.biSearch(pmts.getSkew(),-0.33333333,-0.33333333/k,1.0e-8));
			} else if(pmts.getSkew() < -2.0*(1.0-k)*Math.sqrt(1.0+2.0*k)/(1.0+3.0*k)) {
				setShape1(new EquationSolverNewton() { 
					@Override
					public double f(double h) {
						double m1 = Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,1.0/k);
						double m2 = Math.pow(k,-(1.0+2*h))*SpecialFunctions.beta(1.0+2*h,1.0/k);
						double m3 = Math.pow(k,-(1.0+3*h))*SpecialFunctions.beta(1.0+3*h,1.0/k);
						// Matched on the log scale against log(-skew), so this branch needs a
						// negative sample skew.
						return Math.log(Math.signum(h)*(m3-3.0*m2*m1+2.0*m1*m1*m1)/Math.pow(m2-m1*m1,1.5));
					}
				}.newton(Math.log(-pmts.getSkew()),1.0,1.0e-8,100));
			} else {
					setShape1(new EquationSolverBiSearch() {
						@Override
						public double f(double h) {
							// Near h = 0 the moments cancel. The limit there is the skew of -log of
							// the variate whose powers give m1..m3: -(psi2(1)-psi2(1+1/k)) /
							// (psi1(1)-psi1(1+1/k))^1.5, psi2 by a central difference of trigamma.
							if(Math.abs(h) < 1.0e-4) {
								double d = 1.0e-4;
								double c2 = SpecialFunctions.trigamma(1.0)-SpecialFunctions.trigamma(1.0+1.0/k);
								double c3 = (SpecialFunctions.trigamma(1.0+d)-SpecialFunctions.trigamma(1.0-d)
									-SpecialFunctions.trigamma(1.0+1.0/k+d)+SpecialFunctions.trigamma(1.0+1.0/k-d))/(2.0*d);
								return -c3/Math.pow(c2,1.5);
							}
							double m1 = Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,1.0/k);
							double m2 = Math.pow(k,-(1.0+2*h))*SpecialFunctions.beta(1.0+2*h,1.0/k);
							double m3 = Math.pow(k,-(1.0+3*h))*SpecialFunctions.beta(1.0+3*h,1.0/k);
							return -Math.signum(h)*(m3-3.0*m2*m1+2.0*m1*m1*m1)/Math.pow(m2-m1*m1,1.5);
						}
					}.biSearch(pmts.getSkew(),-0.33333333,1.0,1.0e-8));
			}
		}
		// Runs after shape1 is solved. When k is near 0 it also overwrites shape1 with the GEV
		// shape.
		if(!fitProductMoments(pmts)) return false;
		if(Double.isNaN(getShape1())) return false;
		return true;
	}
	
	/** Fits the distribution to the data with a fixed, user supplied value for the shape paramter h.
	 * @return true if fit was successful, false otherwise
	 * @param pmts Product moments of the data
	 * @param h The fixed value of shape parameter h
	 */
	public boolean fitSampleDataGivenShape1(ProductMoments pmts, double h) {
		setShape1(h);
		setShape2(Double.NaN);
		if(!fitProductMoments(pmts)) return false;
		if(Double.isNaN(getShape2())) return false;
		return true;
	}
	
	// Fit KappaDistribution using the Method of Product Moments
  private boolean fitProductMoments(ProductMoments pmts) {
  	double mean = pmts.getMean();
  	double s = pmts.getStDv();
  	double h = getShape1();
  	double k = getShape2();
  	double eps = 1.0e-8;
  	
        // k=0, fit as GEV
		if(Math.abs(k) < eps) {
			GevDist gev = new GevDist();
			gev.fitSampleData(pmts);
			setShape1(gev.getShape());
			setScale(gev.getScale());
			setLoctn(gev.getLoctn());
		// h=0, k=given
		} else if(Math.abs(h) < eps) {
			double eps2 = 1.0e-4;
			double hlo = h-eps2;
			double hup = h+eps2;
			double blo;
			double bh;
			double bup;
			if(k < 0.0) {
				blo = Math.pow(-k,-(1.0+hlo))*SpecialFunctions.beta(1.0+hlo,-hlo-1.0/k);
				bh  = Math.pow(-k,-(1.0+h))*SpecialFunctions.beta(1.0+h,-h-1.0/k);
				bup = Math.pow(-k,-(1.0+hup))*SpecialFunctions.beta(1.0+hup,-hup-1.0/k);
			} else {
				blo = Math.pow(k,-(1.0+hlo))*SpecialFunctions.beta(1.0+hlo,1.0/k);
				bh  = Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,1.0/k);
				bup = Math.pow(k,-(1.0+hup))*SpecialFunctions.beta(1.0+hup,1.0/k);
			}
			// central differences in h around h=0
			double dvardh = (bup-blo)/(2.0*eps2);
			// Limit of the general branch as h goes to 0. With b(h) = k^-(1+h)*beta(1+h, 1/k),
			// b(0) = 1, and b(2h) - b(h)^2 tends to h^2*(b'' - b'^2). The |h| then cancels, and
			// both derivatives come from central differences with step eps2.
			setScale(s/Math.sqrt((bup-2.0*bh+blo)/(eps2*eps2)-dvardh*dvardh));
			// Same limit for the location: (1 - b(h))/h tends to -b'(0), so mean - scale*(1 -
			// b1h)/h becomes mean + scale*dvardh.
			setLoctn(mean + scale*dvardh);
		// h and k given
  	} else {
 			double mom2, b1h, b2h;
			if(k < 0.0) {
				b1h  = Math.pow(-k,-(1.0+h))*SpecialFunctions.beta(1.0+h,-h-1.0/k);
				b2h  = Math.pow(-k,-(1.0+2*h))*SpecialFunctions.beta(1.0+2*h,-2*h-1.0/k);
				mom2 = b2h - b1h*b1h;
			} else {
				b1h  = Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,1.0/k);
				b2h  = Math.pow(k,-(1.0+2*h))*SpecialFunctions.beta(1.0+2*h,1.0/k);
				mom2 = b2h - b1h*b1h;
			}
			// |h| keeps the scale positive when h < 0. mom2 must be positive, or the square root
			// gives NaN and the fit returns false.
			setScale(s*Math.abs(h)/Math.sqrt(mom2));
			setLoctn(mean-scale*(1.0-b1h)/h);
   }
  	if(Double.isNaN(getScale())) return false;
	return true;
 }
  
 // Fit KappaDistribution using the Method of Linear Moments
 @Override
 public boolean fitSampleData(LinearMoments lmts) {
	setShape1(Double.NaN);
	setShape2(Double.NaN);
	if(!fitLinearMoments(lmts)) return false;
	if(Double.isNaN(getShape2())) return false;
	if(Double.isNaN(getShape1())) return false;
	return true;
 }
  
 // Fit KappaDistribution using the Method of Linear Moments with a fixed shape parameter k
 public boolean fitSampleDataGivenShape2(LinearMoments lmts, double k) {
        setShape2(k);
        // for k near 0 the shape is set by the GEV fit in fitLinearMoments
      	if(!(Math.abs(k) < 1.0e-8)) {
      		if(k < 0.0) {
      			// Ef is T at inner h = 1 - 1/k, where the beta argument s - 1/k reaches zero. The
      			// bracket [Ef, 1] therefore keeps shape1 below -1/k. For k = -0.5, Ef = exp(-3),
      			// about 0.0498, and shape1 must stay below 2.
      			final double Ef = Math.exp(-(1.0-1.0/k));
      			// The search runs on T = exp(-(1 + shape1)), so the inner h is 1 + shape1. The
      			// target (3 + t3)/2 maps t3 in [-1, 1] onto the end values 1 and 2; for example,
      			// t3 = 0 gives 1.5.
      			setShape1(-(1.0+Math.log(new EquationSolverBiSearch() {
      				@Override
      				public double f(double T) { 
      					// At both bracket ends the formula has a beta argument of zero, so fixed
      					// values 1 and 2 give the search defined endpoints.
      					if(T==Ef) return 1.0;  
      					if(T==1.0) return 2.0;
      					double h = -Math.log(T);
      					double s = 1-h;
      					double x1 = 1.0*Math.pow(-k,-h)*SpecialFunctions.beta(h,s-1.0/k);
      					double x2 = 2.0*Math.pow(-k,-h)*SpecialFunctions.beta(h,s-2.0/k);
      					double x3 = 3.0*Math.pow(-k,-h)*SpecialFunctions.beta(h,s-3.0/k);
      					return (x3-x1)/(x2-x1);
      				}
      			}.biSearch((3.0*1.0+lmts.getT3())/2.0,Ef,1.0,1.0e-8))));
      		} else {
      			setShape1(-(1.0+Math.log(new EquationSolverBiSearch() {
      				@Override
      				public double f(double T) { 
      					// T = 0 would make log(T) infinite, and T = 1 makes beta's first argument
      					// zero, so fixed values 1 and 2 are returned at these ends.
      					if(T==0.0) return 1.0;  
      					if(T==1.0) return 2.0;
      					double h = -Math.log(T);
      					double x1 = 1.0*Math.pow(k,-h)*SpecialFunctions.beta(h,1.0/k);
      					double x2 = 2.0*Math.pow(k,-h)*SpecialFunctions.beta(h,2.0/k);
      					double x3 = 3.0*Math.pow(k,-h)*SpecialFunctions.beta(h,3.0/k);
      					return (x3-x1)/(x2-x1);
      				}
      			}.biSearch((3.0*1.0+lmts.getT3())/2.0,0.0,1.0,1.0e-8))));
      		}
      	}
      	if(!fitLinearMoments(lmts)) return false;
      	if(Double.isNaN(getShape1())) return false;
      	return true;
 }
 
	/** Fits the distribution to the data with a fixed, user supplied value for the shape paramter h.
	 * @return true if fit was successful, false otherwise
	 * @param lmts Linear moments of the data
	 * @param h The fixed value of shape parameter h
	 */
	public boolean fitSampleDataGivenShape1(LinearMoments lmts, double h) {
		setShape1(h);
		setShape2(Double.NaN);
		if(!fitLinearMoments(lmts)) return false;
		if(Double.isNaN(getShape2())) return false;
		return true;
	}
	
 // Fit KappaDistribution using the Method of Linear Moments
  private boolean fitLinearMoments(LinearMoments lmts) {
  	double l1    = lmts.getL1();
  	double l2    = lmts.getL2();
  	double h     = getShape1();
  	double k     = getShape2();
  	
    // k=0, fit as GEV
  	if(Math.abs(k) < 1.0e-8) {
		GevDist gev = new GevDist();
		gev.fitSampleData(lmts);
		setShape1(gev.getShape());
		setScale(gev.getScale());
		setLoctn(gev.getLoctn());
  	// h=0, k=given
  	} else if(Math.abs(h) < 1.0e-8) {
  		double b1, b2, lnk;
  		if(k < 0.0) {
  			b1 = SpecialFunctions.digamma(-1.0/k);
  			b2 = SpecialFunctions.digamma(-2.0/k);
  			lnk = Math.log(-k);
  		} else {
  			b1 = SpecialFunctions.digamma(1.0+1.0/k);
  			b2 = SpecialFunctions.digamma(1.0+2.0/k);
  			lnk = Math.log(k);
  		}
  		// 0.5772156649015329 is Euler's constant.
  		double l1mMu = -0.5772156649015329-lnk-b1;
  		// A non-positive result is raised to MIN_SCALE by setScale.
  		setScale(l2/(b2-b1));
  		setLoctn(l1+scale*l1mMu);
  	// h and k given
  	} else {
  		double b1, b2;
  		if(k < 0.0) {
  			b1 = Math.pow(-k,-(1.0+h))*SpecialFunctions.beta(1.0+h,-h-1.0/k);
  			b2 = 2.0*Math.pow(-k,-(1.0+h))*SpecialFunctions.beta(1.0+h,-h-2.0/k);
  		} else {
  			b1 = Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,1.0/k);
  			b2 = 2.0*Math.pow(k,-(1.0+h))*SpecialFunctions.beta(1.0+h,2.0/k);
  		}
  		// getShape1() here is h. When h and b1 - b2 differ in sign the result is negative, and
  		// setScale raises it to MIN_SCALE.
  		setScale(l2*getShape1()/(b1-b2));
  		setLoctn(l1-scale*(1.0-b1)/getShape1());
    }
  	return Double.isNaN(getScale())? false: true;
  }
  
  public void setLoctn(double l) { loctn = l; }
  public double getLoctn() {return loctn; }
  
  /**
   * Any scale at or below MIN_SCALE, including zero and negatives, is stored as 1.0e-5. NaN fails
   * the comparison and is kept, and the fit methods rely on that to report failure.
   */
  public void setScale(double s) { scale = s<=MIN_SCALE? MIN_SCALE: s;}
  public double getScale() {return scale; }
  
  public void setShape1(double m1) { shape1 = m1; }
  public double getShape1() {return shape1; }
  
  public void setShape2(double m2) { shape2 = m2; }
  public double getShape2() {return shape2; }
  
  @Override
  public String getType() {return "Kappa"; }
  @Override
  public String[] getParamNames() { return new String[] { "Loctn", "Scale", "Shape1", "Shape2"}; }
  @Override
  public double[] getParamVals()  {return new double[] { getLoctn(), getScale(), getShape1(), getShape2()}; }
  @Override
  public Object clone() { return (KappaDist) super.clone(); }

  @Override
  public void read(BufferedReader br) {
    try {
      String line = br.readLine();
      while(line != null) {
      	if(line.length() == 0) {
      		line = br.readLine();
      		continue;
      	}
		  String key = RMAIO.getType(line,":");
		  String val = RMAIO.getParam(line,":");
		  // Both "Loctn" and "Locatn" are accepted, and write emits "Locatn". A malformed number
		  // throws NumberFormatException, which is not caught here. Scale goes through setScale,
		  // so the clamp applies on read.
		  if(key.equals("KappaDistEnd")) return;
          else if(key.equals("Loctn") || key.equals("Locatn")) setLoctn(Double.parseDouble(val));
          else if(key.equals("Scale"))     setScale(Double.parseDouble(val));
          else if(key.equals("Shape1"))    setShape1(Double.parseDouble(val));
          else if(key.equals("Shape2"))    setShape2(Double.parseDouble(val));
          line = br.readLine();
		}
    } catch (IOException e) {
		System.out.println("Failed to read KAPPADist Data.   "+ e);
		e.printStackTrace();
		throw new UncheckedIOException(e);
	} 
  }

  @Override
  public void write(BufferedWriter bw) {
    RMAIO.fout(bw, "KappaDistBegin");
    // Written as "Locatn", which read accepts alongside "Loctn".
    RMAIO.fout(bw, "Locatn:"  +Double.toString(getLoctn()));
    RMAIO.fout(bw, "Scale:" +Double.toString(getScale()));
    RMAIO.fout(bw, "Shape1:"  +Double.toString(getShape1()));
    RMAIO.fout(bw, "Shape2:"  +Double.toString(getShape2()));
    RMAIO.fout(bw, "KappaDistEnd");
  }
	
	@Override
	public double getPDF(double x) {
		// These support bounds must match those in getCDF and the F <= 0 and F >= 1 cases of
		// invCDF. For loctn 0, scale 1, shape1 0.5, the upper end is 2.
		if(shape1 < 0.0 && shape2 <= 0.0) {
			if(x <= loctn+scale/shape1) return 0.0;
		}
		if(shape1 > 0.0) {
			if(x >= loctn+scale/shape1) return 0.0;
		}
		if(shape2 > 0.0) {
			if(x <= SpecialFunctions.tInv(loctn,scale,shape1,1.0/shape2)) return 0.0;
		}
		double T   = SpecialFunctions.t(loctn,scale,shape1,x);
		double pdf = Math.pow(T,1.0-shape1)*Math.pow(SpecialFunctions.t(0.0,1.0,shape2,T),1.0-shape2)/scale;
		return pdf;
	}
	
	@Override
	public double getCDF(double x) {
		if(shape1 < 0.0 && shape2 <= 0.0) {
			if(x <= loctn+scale/shape1) return 0.0;
		}
		if(shape1 > 0.0) {
			if(x >= loctn+scale/shape1) return 1.0;
		}
		if(shape2 > 0.0) {
			if(x <= SpecialFunctions.tInv(loctn,scale,shape1,1.0/shape2)) return 0.0;
		}
		double T   = SpecialFunctions.t(loctn,scale,shape1,x);
		double cdf = SpecialFunctions.t(0.0,1.0,shape2,T);
		return cdf;
	}
	
	@Override
	public double invCDF(double F) {
		// Probabilities at or beyond 0 and 1 return the support ends used by getPDF and getCDF.
		if(F <= 0.0) {
			if(shape2 > 0.0) return SpecialFunctions.tInv(loctn,scale,shape1,1.0/shape2);
			else             return shape1<0.0? loctn+scale/shape1: Double.NEGATIVE_INFINITY;
		}
		if(F >= 1.0) {
			if(shape1 > 0.0) return loctn+scale/shape1;
			else             return Double.POSITIVE_INFINITY;
		}
		double T = SpecialFunctions.tInv(0.0,1.0,shape2,F);
		return SpecialFunctions.tInv(loctn,scale,shape1,T);
	}
	
    public static void main(String[] args) {
    	double[] data  = new double[107];
    	data[0]  = 24200; data[1]   = 59700; data[2]   = 156000; data[3]   = 10300; data[4]   = 119000;
    	data[5]  = 81300; data[6]   = 94950; data[7]   = 5814;   data[8]   = 10771; data[9]   = 74100;
    	data[10] = 39900; data[11]  = 40700; data[12]  = 42300; data[13]  = 14928; data[14]  = 67500;
    	data[15] = 15100; data[16]  = 39200; data[17]  = 31600; data[18]  = 39000; data[19]  = 14000;
    	data[20] = 99500; data[21]  = 27400; data[22]  = 67700; data[23]  = 163000;data[24]  = 19667;
    	data[25] = 24400; data[26]  = 9900;  data[27]  = 21100; data[28]  = 6437;  data[29]  = 22600;
    	data[30] = 52900; data[31]  = 58300; data[32]  = 33000; data[33]  = 114000;data[34]  = 10900;
    	data[35] = 89200; data[36]  = 38800; data[37]  = 83200; data[38]  = 152000;data[39]  = 20100;
    	data[40] = 94400; data[41]  = 42200; data[42]  = 27900; data[43]  = 21000; data[44]  = 37500;
    	data[45] = 34400; data[46]  = 180000;data[47]  = 37200; data[48]  = 48400; data[49]  = 42600;
    	data[50] = 10800; data[51]  = 219000; data[52]  = 42000; data[53]  = 54000; data[54]  = 20000;
    	data[55] = 75000; data[56]  = 8000;  data[57]  = 40000; data[58]  = 240000;data[59]  = 24000;
    	data[60] = 260000;data[61]  = 6500;  data[62]  = 46000; data[63]  = 30000; data[64]  = 120000;
    	data[65] = 122000;data[66]  = 48000; data[67]  = 12000; data[68]  = 69000; data[69]  = 55000;
    	data[70] = 46000; data[71]  = 15000; data[72]  = 2500;  data[73]  = 40000; data[74]  = 33000;
    	data[75] = 175000;data[76]  = 20000; data[77]  = 152000;data[78]  = 93000; data[79]  = 88000;
    	data[80] = 17000; data[81]  = 255000; data[82]  = 15455; data[83]  = 7083; data[84]  = 45935;
    	data[85] = 8497; data[86]   = 36849; data[87]  = 17587; data[88]  = 46342; data[89]  = 6226;
    	data[90] = 93771; data[91]  = 73960; data[92]  = 300000; data[93]  = 56016;data[94]  = 69852;
    	data[95] = 67061; data[96]  = 6244; data[97]  = 21015; data[98]  = 21282; data[99]  = 20972;
    	data[100] = 50226; data[101] = 190111; data[102] = 33522; data[103] = 10710; data[104] = 40419;
    	data[105] = 12502; data[106] = 62669;
    	
    	// Prints the sample L-moments, then the fit from the data constructor, then the fit from
    	// fitSampleData on the same L-moments.
    	LinearMoments lmts = new LinearMoments(data);
        System.out.println("L1="+lmts.getL1()+" L2="+lmts.getL2()+" T3="+lmts.getT3());
    
    	KappaDist kappa0 = new KappaDist(data);
    	System.out.println("Loc="+kappa0.getLoctn()+" Scl="+kappa0.getScale()+" Shp1="+kappa0.getShape1()+" Shp2="+kappa0.getShape2());
    	
    	kappa0.fitSampleData(lmts);
    	System.out.println("Loc="+kappa0.getLoctn()+" Scl="+kappa0.getScale()+" Shp1="+kappa0.getShape1()+" Shp2="+kappa0.getShape2());

    }

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#setParamVals(double[])
	 */
	@Override
	public void setParamVals(double[] params) {
		// The order must match getParamNames: location, scale, shape1, shape2.
		if (params.length != getParamVals().length)
			throw new IllegalArgumentException("Improper number of parameters for " + this.getClass().getName() + ". " + params.length + " were provided but " + this.getParamVals().length + " were expected");
		setLoctn(params[0]);
		setScale(params[1]);
		setShape1(params[2]);
		setShape2(params[3]);
	}

	/* (non-Javadoc)
	 * @see rma.stats.AbstractContDist#getLogLikelihood(double[])
	 */
	@Override
	public double getLogLikelihood(double[] data) {
		int nData = data.length;
		double loctn = getLoctn();
		double scale = getScale();
		double shape1 = getShape1();
		double shape2 = getShape2();
		
		double c = -nData*Math.log(getScale());
		double sumi = 0.0, sumt = 0.0;
		for (int j = 0; j < data.length; j++){
			// A point with 1 - shape1*(x - loctn)/scale <= 0 takes the log of zero or a negative
			// number, so the result becomes -Infinity or NaN.
			sumi += Math.log(1 - shape1 * (data[j] - loctn) / scale);
			sumt += Math.log(1 - shape2 * Math.pow(1 - shape1 * (data[j] - loctn) / scale, (1 / shape1)));
		}
		return (c + sumi * ((1 / shape1) - 1) + sumt * ((1 / shape2) - 1));
	} // end of getLogLikelihood()

}
