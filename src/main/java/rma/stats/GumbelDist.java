package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * <b>GumbelDist.java</b><BR>
 * A distribution that reports the probabilities for a set of random variables. <BR>
 */
////////////////////////////////////////////////////////////////////////////////////////////////////
public class GumbelDist  extends AbstractContDist {


	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Static Variables
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final double MIN_SCALE = 0.00001;							//Prevent Function Singularities


	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Instance Variables
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private double loctn;														//Loctn location parameter of distribution
	private double scale;														//Scale scale parameter of distribution


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a GumberDist instance
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public GumbelDist(){ this(0., 1.); }

	public GumbelDist(double location, double scale) {
		super();
		// The scale passes through setScale, so values at or below MIN_SCALE are raised to it.
		setLoctn(location);
		setScale(scale);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a GumberDist instance and fits to sample
	 * @param sample 	Double[] array of samples
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public GumbelDist(double[] sample){
		super();
		fitSampleData(sample);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a GumberDist instance and fits to sample
	 * @param sample 	Double[] array of samples
	 * @param method FittingMethod Sampling method used to build PDF
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public GumbelDist(double[] sample, AbstractContDist.FittingMethod method) {
		super();
		fitSampleData(sample, method);
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	* Generates parameters from the aggregate properties of a sample, specifically mean and
	* standard deviation are calc'd and used to generate the object parameters
	* @param productMoments Distribution summary statistic object
	* @return true
	*/
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean fitSampleData(ProductMoments productMoments){
		// This is a method-of-moments fit. The standard deviation equals scale·π/√6, and the mean
		// equals location + 0.5772156649015329·scale. For example, a standard deviation of 10
		// gives a scale of about 7.797 and a location equal to the mean minus about 4.50.
		setScale( Math.sqrt( 6.) * productMoments.getStDv()/Math.PI );
		setLoctn( productMoments.getMean() - getScale() * 0.5772156649015329 );
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	* Generates parameters of the probability distribution using Linear Moments
	* from the sample.
	 * @param linearMoments LinearMoments instance containing moments to be fit
	* @return true
	*/
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean fitSampleData(LinearMoments linearMoments){
		// The second L-moment equals scale·ln 2, and the first equals location +
		// 0.5772156649015329·scale. For example, L2 = 0.6931 gives a scale of 1.
		setScale( linearMoments.getL2()/Math.log(2.) ) ;
		setLoctn( linearMoments.getL1() - getScale() * 0.5772156649015329);
		return true;
		}




	public void setLoctn(double loctn) { this.loctn = loctn; }

	public double getLoctn() { return loctn; }

	public void setScale(double scale) {
		// Zero and negative scales also become MIN_SCALE. NaN fails the comparison and is stored
		// unchanged, which the maximum-likelihood fit relies on to mark failure.
		if (scale <=  MIN_SCALE) scale = MIN_SCALE;//Prevent singularities in pdf
		this.scale = scale;
	}

	public double getScale() { return scale; }

	@Override
	public String getType() {
		return "Gumbel";
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return Returns parameter names.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public String[] getParamNames(){
		return new String[]{"Loctn","Scale"};
	}//end getParamNames()


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return Returns parameter values.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public double[] getParamVals(){
		return new double[]{getLoctn(),getScale()};
	}//end getParamVals()



	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets parameter values.
	 * @param vals New param values.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setParamVals(double[] vals){
		// Exactly two values are expected, in the order location then scale.
		if(vals.length!=getParamVals().length)
		throw new IllegalArgumentException("Improper number of parameters for "+getClass().
						getName()+". "+vals.length+" were provided but "+getParamVals().length+" were expected");
		setLoctn(vals[0]);
		setScale(vals[1]);
	}//end setParamVals()


	public Object clone(){
		// Only primitive fields are held, so the superclass copy needs no further work.
		GumbelDist  dist = (GumbelDist )super.clone();
		return dist;
	}//end clone()


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Reads instance object parameters from a stream.
	 * @param in Input stream
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void read(BufferedReader in){
		try {
			String string = in.readLine();
			// Blank lines are skipped and unrecognised keys are ignored. Reading stops at
			// "GumbelDistEnd" or at the end of the stream. A malformed number throws
			// NumberFormatException, which is not caught here.
			while(true){
				if(string==null) return;
				if (string.length() == 0){
					try {
						string = in.readLine();
						continue;
					} catch(IOException e) {throw e;}
				}

				String type = RMAIO.getType(string,":");
				String param = RMAIO.getParam(string,":");

				if(type.equals("GumbelDistEnd")) return;
				else if(type.equals("Loctn")) setLoctn(Double.parseDouble(param));
				else if(type.equals("Scale")) setScale(Double.parseDouble(param));

				try {
					string = in.readLine();
				} catch(IOException e) {throw e;}
			}
		} catch(IOException e) {
			// Any I/O failure is reported and rethrown, and parameters read before it keep their new
			// values.
			System.out.println("Failed to read GumbelDist Data.   "+e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}//end read()


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Writes instance object parameters to a stream.
	 * @param out Output object place
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void write(BufferedWriter out){
		// The keys written here are the ones read() recognises, and the end marker stops read().
		RMAIO.fout(out,"GumbelDistBegin");
		RMAIO.fout(out,"Loctn:"+Double.toString(getLoctn()));
		RMAIO.fout(out,"Scale:"+Double.toString(getScale()));
		RMAIO.fout(out,"GumbelDistEnd");
		}




	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param value Double value for which probability density is to be calculated 
	 * @see rma.stats.ContDist#getPDF(double) 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public double getPDF(double value) {
		double z = (value-loctn)/scale;
		// At z = 0, the density is e⁻¹/scale ≈ 0.3679/scale.
		return Math.exp(-z-Math.exp(-z))/scale;
		}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param value Double value for which the cumulative density is to be calculated 
	 * @see rma.stats.ContDist#getCDF(double) 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public double getCDF(double value) {
		// At value = location, the CDF is e⁻¹ ≈ 0.3679.
		return Math.exp(-Math.exp(-(value-loctn)/scale));
		}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @param value Double value that is the CumulativeProbability-equivalent input value 
	 * @return the value whose cumulative probability is the input
	 * @see rma.stats.ContDist#invCDF(double) 
	 */
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public double invCDF(double value) {
		try{
			if (value <= 0) {
	            return Double.NEGATIVE_INFINITY;
	        }
	        if (value >= 1) {
	            return Double.POSITIVE_INFINITY;
	        }
	        // For example, p = 0.5 gives location + 0.3665·scale.
	        return loctn - scale*Math.log(-Math.log(value));
	   } catch(IllegalArgumentException e) {  throw e;}
	}	

	@Override
	public double getLogLikelihood(double[] sample) {
			double s = 0;
			for(int i = 0; i < sample.length; i++){
				s+= -(sample[i]-getLoctn())/getScale() - Math.exp(-(sample[i]-getLoctn())/getScale()) ;
				}
			// The log-likelihood is Σ(-z - e^(-z)) - n·ln(scale).
			return s-sample.length*Math.log(getScale());
		
	}
	@Override
	public boolean fitSampleData(MaximumLikelihood maximumLikelihood) {

			int n = maximumLikelihood.getSample().length;
			double[] s2=new double[] {0};
			double[]  xi = new double[] {0};
			// xi[0] is the sample mean. Single-element arrays let the anonymous solver below write
			// values that are read after it returns.
			for(int i = 0; i < n; i++) xi[0] += maximumLikelihood.getSample()[i]/n; 
			
			// The L-moment fit supplies the scale that is handed to the solver.
			this.fitSampleData(new LinearMoments(maximumLikelihood.getSample()));
			double beta = new EquationSolverNewton() {
				@Override
				public double f(double beta) {
					double s1  = 0;
					// s2[0] is reset on every evaluation, so after solving it holds the sum from
					// the solver's last call to f.
					s2[0] = 0;
					for(int i = 0; i < n; i++){
						double expTerm=Math.exp(-maximumLikelihood.getSample()[i]/beta);
						s1+=maximumLikelihood.getSample()[i]* expTerm;
						s2[0]+= expTerm;
					}
					// This is the maximum-likelihood condition for scale β: mean = β + Σx·e^(-x/β)
					// / Σe^(-x/β).
					return  xi[0] - (beta  + s1/s2[0]);
				}
			}.newton(0, getScale(), 0.0000001,25);
			// On failure both parameters become NaN, because setScale stores NaN unchanged.
			if(Double.isNaN(beta) || Double.compare(0, beta) == 0 )  {
				setLoctn(Double.NaN);setScale(Double.NaN);
				return false;//solution did not converge
			} else  {
				this.setScale(beta);
				// Location = β·ln(n / Σe^(-x/β)), using the sum from the last evaluation.
				this.setLoctn(beta*Math.log(n/s2[0]));
				return true;//Solution Converged
			}

	}//end fitSampleData()

}//end GumbelDist
