package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 *  A log-normal distribution, implemented in a manner consistent with Bulletin 17B. The default
 * parametrization is "Logarithmic". Functionality builds on <code>NormalB17BDist</code>. Base 10
 *   logarithms are used rather than natural logarithms.
 *
 *@see rma.stats.NormalB17BDist 
 *@see rma.stats.Log10NormalB17BClipDist
 */
public class Log10NormalB17BDist extends AbstractContDist implements MultiParametrizadDist {

    //log-normal distribution
    private double meanOfLog; //Mean of the log data
    private double stdvOfLog; //Standard deviation of the log data

    /**
     * The setters only ever assign "Logarithmic" or "Linear". The field stays null until one of
     * them runs.
     */
    private String parametrizationName;

    /*
    *  Lognormal probability distribution.
    */
    public Log10NormalB17BDist() {
        // The default is mean of log 0 and standard deviation of log 1, which gives a median of
        // 10^0 = 1.
        this(0.0, 1.0);
    }

    /*
          * Constructor of the Log Probability Distribution with mean and standard deviation
          * of the logarithm of distribution.
          *
      * @param meanOfLog   Mean of the log values
      * @param stdvOfLog   Standard deviation of the log values
          */
    public Log10NormalB17BDist(double meanOfLog, double stdvOfLog) {
        setParametrizationName("Logarithmic");
        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
      *   Constructor that fits the log normal distribution to the data.
     *
     * @param data    Set of data for which to fit the log normal distribution.
     * @see #fitSampleData(double[])
     */
    public Log10NormalB17BDist(double[] data) {
        fitSampleData(data);
    }

    /**
      *   Constructor that fits the log normal distribution to the data,
     * using specified method.
     *
     * @param data    Set of data for which to fit the log normal distribution.
     * @param method  Method to use for fitting the distribution.
     * @see #fitSampleData(double[])
     * @see #fitSampleData(double[], AbstractContDist.FittingMethod)
     */
    public Log10NormalB17BDist(double[] data, AbstractContDist.FittingMethod method) {
        fitSampleData(data, method);
    }

    /**
      *   Sets the parametrization name. Paremetrization names for the Log normal distribution are
     * "Logarithmic" and "Linear". If some other name is specified, it is not accepted.
     * 
    * @param parameterizationName The parameterizationName to set.
     */
    public void setParametrizationName(String parameterizationName) {
        // Any other name, including null, is ignored and the previous name is kept.
        if ("Logarithmic".equals(parameterizationName) || "Linear".equals(parameterizationName)) {
            parametrizationName = parameterizationName;
        }
    }

    /**
      *   Returns parametrization name.
     *
     * @return parametrization name.
     */
    public String getParametrizationName() {
        return parametrizationName;
    }

    /**
      *   Sets parametrization according to
     * the number provided ("Logarithmic" for one, "Linear" for two).
     * If number other than 1 or 2 is provided, the parametrization name string remains unchanged.
     *
     * 
    * @param parameterizationNumber The parameterizationNumber to set.
    */
    public void setParametrizationNumber(int parameterizationNumber) {
        if (parameterizationNumber == 1) {
            parametrizationName = "Logarithmic";
        } else if (parameterizationNumber == 2) {
            parametrizationName = "Linear";
        }
    }

    /**
      *   Returns parametrization number corresponding
     * to the parametrization name. "Logarithmic" is 1 and "Linear" is 2.
     *
     * @return parametrization number.
     */
    public int getParametrizationNumber() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return 1;
        } else if ("Linear".equals(getParametrizationName())) {
            return 2;
        } else {
            // Since the setters accept only the two names, 0 means the name has not been set yet
            // and is still null.
            return 0;
        }
    }

    /**
      *   Gets the values for the two currently active parameters that
     * are describing the distribution.
     *
     * @return two currently active parameters that describe distribution
     */
    public double[] getActiveParams() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return getParams1();
        } else if
 ("Linear".equals(getParametrizationName())) {
            return getParams2();
        } else {
            // Returns null, not an empty array, while no parametrization name is set.
            return null;
        }
    }

    /**
      *   Gets the  names of the two currently active parameters that
     * are describing the distribution.
     *
     * @return String array of two currently active parameters
     */
    public String[] getActiveParamNames() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return getParamNames1();
        } else if ("Linear".equals(getParametrizationName())) {
            return getParamNames2();
        } else {
            return null;
        }
    }

    /**
      *   Sets parameters for parametrization number 1,
     * which describe distribution in logarithmic space. The two parameters are
     * mean of the log and standard deviation of the log.
     *
     * @param parameters Array of two parameters for setting parameter values in
     * the first parametrization scheme.
     */
    public void setParams1(double[] parameters) {
        // A null array or one shorter than two leaves both parameters unchanged. Entries after the
        // second are ignored.
        if ((parameters == null) || (parameters.length < 2)) {
            return;
        }

        double meanOfLog = parameters[0];
        double stdvOfLog = parameters[1];

        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
      *   Returns parameters for parametrization number 1,
     * which describe distribution in logarithmic space. The two parameters are
     * mean of the log and standard deviation of the log.
     *
     * @return Array of two parameters for distribution describing parameters in
     * the first parametrization scheme.
     */
    public double[] getParams1() {
        return new double[] { getMeanOfLog(), getStdvOfLog() };
    }

    /**
      *   Obtains an array of identifiers for the parameters used to describe the
     * distribution in logarithmic space.
     *
     * @return Array containing the identifiers of the parameters.
     */
    public String[] getParamNames1() {
        String[] ret = new String[2];

        ret[0] = "MeanLog";
        ret[1] = "StDvLog";
        return ret;
    }

    /**
      *   Sets values for parameters of the second parametrization.
     * That parametrization describes mean and standard deviation
     * of the distribution in linear space.
     *
     * @param parameters Array of two parameters for setting parameter values in
     * the second parametrization scheme.

     */
    public void setParams2(double[] parameters) {
        // A null array or one shorter than two leaves both parameters unchanged. Entries after the
        // second are ignored.
        if ((parameters == null) || (parameters.length < 2)) {
            return;
        }

        double mean = parameters[0];
        double stdv = parameters[1];

        // Converts the linear mean m and standard deviation s to natural-log parameters, 2 ln m -
        // 0.5 ln(m^2 + s^2) and sqrt(ln(m^2 + s^2) - 2 ln m), then divides by ln 10 for base 10.
        // For example, m 100 and s 0 give meanOfLog 2 and stdvOfLog 0. The mean must be positive,
        // or Math.log yields NaN or -Infinity.
        double temp = Math.log(10.0);
        double meanOfLog = -0.5 * Math.log((mean * mean) + (stdv * stdv));

        meanOfLog += 2.0 * Math.log(mean);
        meanOfLog /= temp; //Converting to base 10 Log

        double stdvOfLog = Math.sqrt(Math.log((mean * mean) + (stdv * stdv)) - (2.0 * Math.log(mean)));

        stdvOfLog /= temp; // Converting to base 10 Log
        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
      *   Returns values for parameters of the second parametrization.
     * That parametrization describes mean and standard deviation
     * of the distribution in linear space.
     *
     * @return Array containing values of parameters for the second parametrization.
     */
    public double[] getParams2() {
        // This is the inverse of setParams2. 10^(ln10 * stdvOfLog^2 / 2) equals exp(sigma^2 / 2)
        // for the natural-log sigma. For example, meanOfLog 2 and stdvOfLog 0 give mean 100 and
        // stdv 0.
        double mean, meanOfLog = getMeanOfLog();
        double stdv, stdvOfLog = getStdvOfLog();
        double temp = Math.log(10.0);

        mean = Math.pow(10.0, meanOfLog + (temp * stdvOfLog * stdvOfLog * 0.5));
        stdv = mean * Math.sqrt(Math.pow(10.0, stdvOfLog * stdvOfLog * temp) - 1.0);
        return new double[] {
                   mean, stdv
               };
    }

    /**
      *   Returns the descriptions of parameters for the second possible parameterization scheme
     * (mean and standard deviation of the distribution in linear space).
     *
     * @return String array with names describing parameters in the second parametrization scheme.
     */
    public String[] getParamNames2() {
        String[] ret = new String[2];

        ret[0] = "Mean";
        ret[1] = "StDv";
        return ret;
    }

    /**
      *  Sets the parameters of distribution according to specified sample data.
     * The base 10 logarithms of the data are fitted with a <code>NormalB17BDist</code>
     * using the given method.
     *
     *
     * @param data  Sample data set to which to fit distribution
     * @param fitting_method  Fitting method.
     * @return result of fitting the normal distribution to the log data.
     */
    public boolean fitSampleData(double[] data, AbstractContDist.FittingMethod fitting_method) {
        setParametrizationName("Logarithmic");

        // Null data is fitted as an empty array.
        int lim = ((data != null) ? data.length : 0);
        double[] logData = new double[lim];

        for (int i = 0; i < lim; i++) {
            // Zero or negative values give -Infinity or NaN logs, and these are passed to the
            // normal fit unchanged.
            logData[i] = Math.log10(data[i]);
        }

        NormalB17BDist helpDistribution = new NormalB17BDist();
        boolean fail = helpDistribution.fitSampleData(logData, fitting_method);

        setMeanOfLog(helpDistribution.getMean());
        setStdvOfLog(helpDistribution.getStdv());
        // The flag from the normal fit is returned as is.
        return fail;
    }

    /**
      *  Fitting from product moments is not supported: the parametrization name is set
     * to Logarithmic and both parameters are set to NaN.
     *
     * @see #fitSampleData(LinearMoments)
     * @see #fitSampleData(double[])
     * @see #fitSampleData(double[], AbstractContDist.FittingMethod)
     *
     * @param statistics  Statistics which describe sample data set to which we try
     *                      to fit the Log10NormalDistribution based distribution.
     * @return always false.
     */
    public boolean fitSampleData(ProductMoments statistics) {
        setParametrizationName("Logarithmic");
        // NaN is stored as NaN, because the <= 0 test in setStdvOfLog is false for NaN.
        setMeanOfLog(Double.NaN);
        setStdvOfLog(Double.NaN);
        return false;
    }

    /**
      *  Fitting from linear moments is not supported: the parametrization name is set
     * to Logarithmic and both parameters are set to NaN.
     *
     * @see #fitSampleData(ProductMoments)
     * @see #fitSampleData(double[])
     * @see #fitSampleData(double[], AbstractContDist.FittingMethod)
     *
     * @param statistics  Statistics which describe sample data set to which we try
     *                      to fit the Log10NormalDistribution based distribution.
     * @return always false.
     */
    public boolean fitSampleData(LinearMoments statistics) {
        setParametrizationName("Logarithmic");
        setMeanOfLog(Double.NaN);
        setStdvOfLog(Double.NaN);
        return false;
    }

    // Lognormal distribution methods
    public void setMeanOfLog(double meanOfLog) {
        this.meanOfLog = meanOfLog;
    }

    public double getMeanOfLog() {
        return meanOfLog;
    }

    public void setStdvOfLog(double stdvOfLog) {
        // Zero or negative values become 0. NaN fails the test and is stored as NaN.
        if (stdvOfLog <= 0.0) {
            stdvOfLog = 0.0;
        }

        this.stdvOfLog = stdvOfLog;
    }

    public double getStdvOfLog() {
        return stdvOfLog;
    }

    public String getType() {
        return "Log10Normal";
    }

    /**
     * Standard getParameterNames() method.
     */
    public String[] getParamNames() {
        return new String[] { "MeanLog", "StDvLog" };
    }

    public double[] getParamVals() {
        return new double[] { getMeanOfLog(), getStdvOfLog() };
    }

    public void setParamVals(double[] paramVals) {
        // Exactly two values are required. A null array throws NullPointerException here.
        if (paramVals.length != getParamVals().length) {
            throw new IllegalArgumentException("Improper number of parameters for " + getClass().getName() + ". " +
                paramVals.length + " were provided but " + getParamVals().length + " were expected");
        }

        setMeanOfLog(paramVals[0]);
        setStdvOfLog(paramVals[1]);
    }

    public Object clone() {
        Log10NormalB17BDist d = (Log10NormalB17BDist) super.clone();
        d.setParametrizationName(getParametrizationName());
        return d;
    }

    /**
     * Reads key:value lines up to the Log10NormalDistEnd marker. Blank lines and unknown keys are
     * skipped. An IOException is printed and rethrown and keeps the values read so far, while a malformed
     * number throws NumberFormatException.
     */
    public void read(BufferedReader dataIn) {
        try {
            String inLine = dataIn.readLine();
            String type;
            String param;

            while (inLine != null) {
                if (inLine.length() == 0) {
                    inLine = dataIn.readLine();
                    continue;
                }

                type = RMAIO.getType(inLine, ":");
                param = RMAIO.getParam(inLine, ":");

                if (type.equals("Log10NormalDistEnd")) {
                    return;
                } else if (type.equals("MeanOfLog")) {
                    setMeanOfLog(Double.parseDouble(param));
                } else if (type.equals("StdvOfLog")) {
                    setStdvOfLog(Double.parseDouble(param));
                } else if (type.equals("Parametrization")) {
                    setParametrizationName(param);
                }

                inLine = dataIn.readLine();
            }
        } catch (IOException e) {
            System.out.println("Failed to read Log10NormalDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keys are written in the form read() parses, and the end marker must match the one read()
     * stops on.
     */
    public void write(BufferedWriter output) {
        RMAIO.fout(output, "Log10NormalDistBegin");
        RMAIO.fout(output, "MeanOfLog:" + Double.toString(getMeanOfLog()));
        RMAIO.fout(output, "StdvOfLog:" + Double.toString(getStdvOfLog()));
        RMAIO.fout(output, "Parametrization:" + getParametrizationName());
        RMAIO.fout(output, "Log10NormalDistEnd");
    }

    /**
     * Returns the value of the probability density function
     *
     * @param x value.
     * @return value of the probability density function.
     */
    public double getPDF(double x) {
        // log10 is undefined for x <= 0, and no density lies on values at or below zero.
        if (x <= 0.0) {
            return 0.0;
        }

        // This is a change of variables: the normal density of log10 x, divided by x ln 10, which
        // is the derivative of log10 x.
        return ((new NormalB17BDist(meanOfLog, stdvOfLog)).getPDF(Math.log10(x))) / x / Math.log(10.0);
    }

    /**
     * Returns the value of the cumulative density function. Zero for values equal to or
     * less than zero.
     *
     * @param x value.
     * @return value of the cumulative density function.
     */
    public double getCDF(double x) {
        // log10 is undefined for x <= 0, and all probability lies on positive values.
        if (x <= 0.0) {
            return 0.0;
        }

        return (new NormalB17BDist (meanOfLog, stdvOfLog)).getCDF(Math.log10(x));
    }

    /**
     * Return the inverse of the cumulative density function. Zero for probabilities equal to or
     * less than zero.
     *
     * @param p value.
     * @return the inverse of the cumulative density function.
     */
    public double invCDF(double p) {
        // The bounds of the support are returned directly: 0 at p <= 0 and +Infinity at p >= 1.
        if (p <= 0.0) {
            return 0.0;
        }

        if (p >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }

        // The quantile is found on the log scale and raised back with 10^.
        return Math.pow(10.0, (new NormalB17BDist (meanOfLog, stdvOfLog)).invCDF(p));
    }

    /**
     * Obtains confidence limit for invCDF(p) function. Method uses confLimit function of
     * normal distribution for the obtaining the limits on the logarithms of
     * floods, and then retransforms these limits back.
     *
     * @see #getConfidenceLimitCDF(double, double, int)
     *
     *@param p probabilty levels for which we are calculating the confidence limits.
     *@param alpha significance level of the confidence limits.
     *@param n number of samples that have been used for the determination of
     * our distribution parameters.
     *@return the confidence limit values for distribution points corresponding to
     * specified probabilty levels.
    */
    public double getConfidenceLimitInvCDF(double p, double alpha, int n) { //Getting the confidence limit values corresponding to specified probability levels.

        // These are the same support bounds as invCDF.
        if (p <= 0.0) {
            return 0.0;
        }

        if (p >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }

        // The confidence limit is computed on the log10 scale and taken back to flow units with
        // 10^.
        return Math.pow(10.0, (new NormalB17BDist (meanOfLog, stdvOfLog)).getConfidenceLimitInvCDF(p, alpha, n));
    }

    /**
     * Routine that is used for obtaining confidence limits in terms of probability levels for
     * specified flood values. This is inversion of the routine that is used in getConfidenceLimitInvCDF.
     * Method uses normal distribution function
     * for obtaining confidnce limit probabilities for log-data.
     *
     *@see #getConfidenceLimitInvCDF(double, double, int)
     *
     * @param x flood value.
     * @param alpha significance level of the confidence limits.
     * @param n number of samples that have been used for the
     * determination of our distribution parameters.
     * @return probability levels of the confidence limit corresponding to the specified
     * flood values.
     */
    public double getConfidenceLimitCDF(double x, double alpha, int n) {
        // No probability lies at or below zero.
        if (x <= 0.0) {
            return 0.0;
        }

        return (new NormalB17BDist(meanOfLog, stdvOfLog)).getConfidenceLimitCDF(Math.log10(x), alpha, n);
    }
}
