package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * The Log10NormalDist is a lognormal distribution whose parameters are given
 * in the log10 domain
 */
public class Log10NormalDist extends AbstractContDist implements MultiParametrizadDist {
    /**
     * Both parameters are in the log10 domain. The setter clamps stdvOfLog to zero or more, but a
     * NaN still gets through.
     */
    private double meanOfLog;
    private double stdvOfLog;
    private String parametrizationName;

    /**
     * Creates a standard lognormal distribution
     */
    public Log10NormalDist() {
        this(0, 1);
    }

    /**
     * Creates a lognormalist distribution with the given parameters
     */
    public Log10NormalDist(double meanOfLog, double stdvOfLog) {
        // The name is set first because setParametrizationName ignores unknown names, so the field
        // would otherwise stay null.
        setParametrizationName("Logarithmic");
        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
     * Creates a distribution by fitting the samples
     */
    public Log10NormalDist(double[] samples) {
        fitSampleData(samples);
    }

    /**
     * Creates a distribution by fitting the samples using the given sample method
     */
    public Log10NormalDist(double[] samples, FittingMethod method) {
        fitSampleData(samples, method);
    }

    /**
     * Sets the parameterization name; valid options are:
     * "Logarithmic", "Linear"
     *
     * @param parametrizationName
     */
    @Override
    public void setParametrizationName(String parametrizationName) {
        // Any other name, including null, is ignored and the previous name is kept. Comparing
        // against the literal keeps null input from throwing.
        if (("Logarithmic".equals(parametrizationName)) ||
                ("Linear".equals(parametrizationName))) {
            this.parametrizationName = parametrizationName;
        }
    }

    /**
     * Gets the parameterization name; valid options are:
     * "Logarithmic", "Linear"
     *
     * @return the parameterization name
     */
    @Override
    public String getParametrizationName() {
        return parametrizationName;
    }

    /**
     * Sets the parameterization number; valid options are:
     * 1   "Logarithmic", 2   "Linear"
     *
     * @param parametrizationNumber
     */
    @Override
    public void setParametrizationNumber(int parametrizationNumber) {
        // Numbers other than 1 and 2 are ignored.
        if (parametrizationNumber == 1) {
            parametrizationName = "Logarithmic";
        }
        if (parametrizationNumber == 2) {
            parametrizationName = "Linear";
        }
    }

    /**
     * Gets the parameterization number; valid options are:
     * 1   "Logarithmic", 2   "Linear", 0 otherwise
     *
     * @return the parametrization number associated with the current parameterization name
     */
    @Override
    public int getParametrizationNumber() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return 1;
        }
        if ("Linear".equals(getParametrizationName())) {
            return 2;
        }
        return 0;
    }

    /**
     * Gets the current active parameters
     *
     * @return The active parameters
     */
    @Override
    public double[] getActiveParams() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return getParams1();
        }
        if ("Linear".equals(getParametrizationName())) {
            return getParams2();
        }
        // Returns null only when the name is neither known value, for example when it was never
        // set.
        return null;
    }

    /**
     * Gets the current active parameter names
     *
     * @return The active parameter names
     */
    @Override
    public String[] getActiveParamNames() {
        if ("Logarithmic".equals(getParametrizationName())) {
            return getParamNames1();
        }
        if ("Linear".equals(getParametrizationName())) {
            return getParamNames2();
        }
        return null;
    }

    /**
     * Sets the parameters for parameterization 1
     *
     * @param params The parameter values
     */
    @Override
    public void setParams1(double[] params) {
        // With null or fewer than two values this does nothing. Values beyond the second are
        // ignored.
        if (params == null || params.length < 2) {
            return;
        }
        double meanOfLog = params[0];
        double stdvOfLog = params[1];
        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
     * Gets the parameters for parameterization 1
     *
     * @return the parameters
     */
    @Override
    public double[] getParams1() {
        return new double[]{getMeanOfLog(), getStdvOfLog()};
    }

    /**
     * Gets the parameter names for parameterization 1
     *
     * @return The parameter names
     */
    @Override
    public String[] getParamNames1() {
        return new String[]{"MeanLog", "StDvLog"};
    }

    /**
     * Sets the parameters for parameterization 2
     *
     * @param params The parameter values
     */
    @Override
    public void setParams2(double[] params) {
        if (params == null || params.length < 2) {
            return;
        }
        double mean = params[0];
        double stdv = params[1];

        // Transform from the linear domain to the log10 domain
        double ln10 = Math.log(10);
        // Moment matching for a lognormal: sigmaLn^2 = ln(m^2+s^2) - 2 ln m and muLn = 2 ln m -
        // 0.5 ln(m^2+s^2). Dividing by ln 10 converts them to log10. For example, mean 10 and stdv
        // 0 give meanOfLog (2 - 1) = 1 and stdvOfLog 0. A mean of zero or less produces NaN.
        double meanOfLog = (2.0 * Math.log(mean) -
                0.5 * Math.log(mean * mean + stdv * stdv)) / ln10;
        double stdvOfLog = Math.sqrt(Math.log(mean * mean + stdv * stdv) -
                2.0 * Math.log(mean)) / ln10;
        setMeanOfLog(meanOfLog);
        setStdvOfLog(stdvOfLog);
    }

    /**
     * Gets the parameters for parameterization 2
     *
     * @return the parameters
     */
    @Override
    public double[] getParams2() {
        double meanOfLog10 = getMeanOfLog();
        double stdvOfLog10 = getStdvOfLog();
        double ln10 = Math.log(10);
        // This inverts setParams2. sigmaLn = ln10 * stdvOfLog10, so exp(muLn + sigmaLn^2/2)
        // becomes 10^(meanOfLog10 + ln10*stdvOfLog10^2/2). For example, meanOfLog 1 and stdvOfLog
        // 0 give mean 10 and stdv 0.
        double mean = Math.pow(10, meanOfLog10 + ln10 * stdvOfLog10 * stdvOfLog10 * 0.5);
        double stdv = mean * Math.sqrt(Math.pow(10, ln10 * stdvOfLog10 * stdvOfLog10) - 1);

        return new double[]{mean, stdv};
    }

    /**
     * Gets the parameter names for parameterization 2
     *
     * @return The parameter names
     */
    @Override
    public String[] getParamNames2() {
        return new String[]{"Mean", "StDv"};
    }

    /**
     * Uses the provided sample data to set the distribution's parameters
     *
     * @param samples The sample data
     * @param method  the method used to fit the data
     * @return True if the fit was successful, false otherwise
     */
    @Override
    public boolean fitSampleData(double[] samples, FittingMethod method) {
        setParametrizationName("Logarithmic");
        // A null sample array is fitted as an empty one. Samples of zero or less produce -Infinity
        // or NaN logs.
        double[] logData = new double[samples == null ? 0 : samples.length];
        for (int i = 0; i < logData.length; i++) {
            logData[i] = Math.log10(samples[i]);
        }
        NormalDist normalDist = new NormalDist();
        // The fitted normal parameters are copied back even when the fit reports failure, and its
        // result is returned.
        boolean returnVal = normalDist.fitSampleData(logData, method);
        setMeanOfLog(normalDist.getMean());
        setStdvOfLog(normalDist.getStdv());
        return returnVal;
    }

    /**
     * Uses the provided sample data to set the distribution's parameters
     *
     * @param productMoments the product moments from a sample data set
     * @return True if the fit was successful, false otherwise
     */
    @Override
    public boolean fitSampleData(ProductMoments productMoments) {
        setParametrizationName("Logarithmic");
        // Fitting from moments is not supported: the parameters become NaN and the method reports
        // failure.
        setMeanOfLog(Double.NaN);
        setStdvOfLog(Double.NaN);
        return false;
    }

    /**
     * Uses the provided sample data to set the distribution's parameters
     *
     * @param linearMoments the linear moments from a sample data set
     * @return True if the fit was successful, false otherwise
     */
    @Override
    public boolean fitSampleData(LinearMoments linearMoments) {
        setParametrizationName("Logarithmic");
        setMeanOfLog(Double.NaN);
        setStdvOfLog(Double.NaN);
        return false;
    }

    /**
     * Sets the mean of the lognormal distribution (log10 domain)
     *
     * @param meanOfLog the mean of the lognormal distribution (log10 domain)
     */
    public void setMeanOfLog(double meanOfLog) {
        this.meanOfLog = meanOfLog;
    }

    /**
     * Gets the mean of the lognormal distribution (log10 domain)
     *
     * @return the mean of the lognormal distribution (log10 domain)
     */
    public double getMeanOfLog() {
        return meanOfLog;
    }

    /**
     * Sets the standard deviation of the lognormal distribution (log10 domain)
     *
     * @param stdvOfLog the standard deviation of the lognormal distribution (log10 domain)
     */
    public void setStdvOfLog(double stdvOfLog) {
        // make sure not negative
        if (stdvOfLog <= 0) {
            stdvOfLog = 0;
        }
        this.stdvOfLog = stdvOfLog;
    }

    /**
     * Gets the standard deviation of the lognormal distribution (log10 domain)
     *
     * @return the standard deviation of the lognormal distribution (log10 domain)
     */
    public double getStdvOfLog() {
        return stdvOfLog;
    }

    /**
     * Gets a key that indicates the distribution
     *
     * @return the key that indicates the distribution
     */
    @Override
    public String getType() {
        return "Log10Normal";
    }

    @Override
    public String[] getParamNames() {
        return new String[]{"MeanLog", "StDvLog"};
    }

    @Override
    public double[] getParamVals() {
        return new double[]{getMeanOfLog(), getStdvOfLog()};
    }

    @Override
    public void setParamVals(double[] values) {
        // Exactly two values are required: mean then stdv of the log10 values. A null array throws
        // NullPointerException.
        if (values.length != getParamVals().length) {
            throw new IllegalArgumentException("Improper number of parameters for " + this.getClass().getName()
                    + ". " + values.length + " were provided but "
                    + getParamVals().length + " were expected");
        }
        setMeanOfLog(values[0]);
        setStdvOfLog(values[1]);
    }

    /**
     * Clones the object
     *
     * @return the clone
     */
    @Override
    public Object clone() {
        Log10NormalDist clire = (Log10NormalDist) super.clone();

        clire.setParametrizationName(getParametrizationName());

        return clire;
    }

    /**
     * Reads the distribution
     *
     * @param in The reader
     */
    @Override
    public void read(BufferedReader in) {
        try {
            String line = in.readLine();

            String type;
            String value;
            while (line != null) {
                // Blank lines are skipped and unknown keys, including the begin marker, are
                // ignored. Reading stops at the end marker or at end of stream.
                if (line.length() == 0) {
                    line = in.readLine();
                    continue;
                }
                type = RMAIO.getType(line, ":");
                value = RMAIO.getParam(line, ":");

                if (type.equals("Log10NormalDistEnd")) {
                    return;
                }
                if (type.equals("MeanOfLog")) {
                    // A malformed number throws NumberFormatException out of this method, since
                    // only IOException is caught.
                    setMeanOfLog(Double.parseDouble(value));
                } else if (type.equals("StdvOfLog")) {
                    setStdvOfLog(Double.parseDouble(value));
                } else if (type.equals("Parametrization")) {
                    setParametrizationName(value);
                }

                line = in.readLine();
            }

        } catch (IOException e) {
            System.out.println("Failed to read Log10NormalDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }


    }

    /**
     * Writes the distribution
     *
     * @param out the writer
     */
    @Override
    public void write(BufferedWriter out) {
        // These keys must match those read() looks for, and the end marker must come last so
        // read() stops there.
        RMAIO.fout(out, "Log10NormalDistBegin");
        RMAIO.fout(out, "MeanOfLog:" + Double.toString(getMeanOfLog()));
        RMAIO.fout(out, "StdvOfLog:" + Double.toString(getStdvOfLog()));
        RMAIO.fout(out, "Parametrization:" + getParametrizationName());
        RMAIO.fout(out, "Log10NormalDistEnd");
    }

    /**
     * Gets the probability density at the given x value
     *
     * @param x The x value
     */
    @Override
    public double getPDF(double x) {
        // The support is x > 0, so there is no density at or below zero.
        if (x <= 0) {
            return 0;
        }
        // Change of variables from y = log10 x: f(x) = phi(log10 x) / (x ln 10).
        return new NormalDist(meanOfLog, stdvOfLog).getPDF(Math.log10(x)) / x / Math.log(10);
    }

    /**
     * Gets the cumulative probability at the given x value
     *
     * @param x The x value
     */
    @Override
    public double getCDF(double x) {
        // The support is x > 0, so there is no probability at or below zero.
        if (x <= 0) {
            return 0;
        }
        return new NormalDist(meanOfLog, stdvOfLog).getCDF(Math.log10(x));
    }

    /**
     * Gets the iCDF at the given p value
     *
     * @param p the probability
     * @return the iCDF
     */
    @Override
    public double invCDF(double p) {
        // The bounds of the support are returned directly instead of asking the normal invCDF for
        // 0 or 1.
        if (p <= 0) {
            return 0;
        }
        if (p >= 1) {
            return Double.POSITIVE_INFINITY;
        }
        // For example, meanOfLog 1 gives a median (p = 0.5) of 10.
        return Math.pow(10, new NormalDist(meanOfLog, stdvOfLog).invCDF(p));
    }
}
