package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * The LogNormalClipDist is a lognormal distribution with clip bounds
 */
public class LogNormalClipDist extends LogNormalDist implements ClipDist {
    /**
     * The default value is the median of the clipped distribution, because invCDF accounts for the
     * clip probabilities.
     */
    private ClipData clipData = newClipData();

    /**
     * Creates clip data bound to this instance
     * @return clip data bound to this instance
     */
    private ClipData newClipData() {
        return new ClipData(){
        public double getCDF(double x) { return LogNormalClipDist.super.getCDF(x); }
        /**
         * Returns a default value for the distribution
         * @return a default value for the distribution
         */
        @Override
        public double getInitialDefaultVal() {
            return LogNormalClipDist.this.invCDF(0.5);
        }
    };
    }

    static final int defaultValue = 0;

    /**
     * Creates a standard LogNormalClipDist
     */
    public LogNormalClipDist() {
        super();
    }

    /**
     * Creates a LogNormalClipDist with the given parameters
     * @param meanOfLn the mean of the natural log of the LogNormalClipDist
     * @param stdvOfLn the standard deviation of the natural log of the LogNormalClipDist
     */
    public LogNormalClipDist(double meanOfLn, double stdvOfLn) {
        super(meanOfLn, stdvOfLn);
    }

    /**
     * Gets the clip data for the distribution
     * @return the clip data for the distribution
     */
    @Override
    public ClipData getClipData() {
        return clipData;
    }

    /**
     * Gets the clip parameter names for the distribution
     * @return the clip parameter names for the distribution
     */
    @Override
    public String[] getClipParamNames() {
        if (getClipData() == null) {
            return new String[0];
        }
        return getClipData().getClipParamNames();
    }

    /**
     * Gets the clip parameter values for the distribution
     * @return the clip parameter values for the distribution
     */
    @Override
    public double[] getClipParamVals() {
        if (getClipData() == null) {
            return new double[0];
        }
        return getClipData().getClipParamVals();
    }

    /**
     * Gets a summary of the clip values for the distribution
     * @param significantDigits the number of significant digits to show
     * @return a summary of the clip values for the distribution
     */
    @Override
    public String getSummaryClip(String significantDigits) {
        if (getClipData() == null) {
            return "";
        }
        return getClipData().getSummary(significantDigits);
    }

    /**
     * Clones the distribution
     * @return the clone 
     */
    @Override
    public Object clone() {
        LogNormalClipDist lnrd = (LogNormalClipDist) super.clone();
        // Gives the clone its own clip data, bound to the clone, with the same clip bounds as this instance.
        lnrd.clipData = lnrd.newClipData();
        lnrd.clipData.copyFrom(clipData);
        return lnrd;
    }

    /**
     * Reads the distribution
     * @param in the reader to read from
     */
    @Override
    public void read(BufferedReader in) {
        try {
            String line = in.readLine();

            String type;
            String value;
            while (line != null) {
                if (line.length() == 0) {
                    line = in.readLine();
                    continue;
                }
                type = RMAIO.getType(line, ":");
                value = RMAIO.getParam(line, ":");

                if (type.equals("LogNormalClipDistEnd")) {
                    return;
                }
                if (type.equals("MeanOfLn")) {
                    setMeanOfLn(Double.parseDouble(value));
                } else if (type.equals("StdvOfLn")) {
                    setStdvOfLn(Double.parseDouble(value));
                } else if (type.equals("Parametrization")) {
                    setParametrizationName(value);
                } else if (type.equals("ClipDataBegin")) {
                    // Hands the clip block to clipData, which consumes its own lines up to its end
                    // marker before this loop continues.
                    clipData.read(in);
                }

                line = in.readLine();
            }

        } catch (IOException e) {
            System.out.println("Failed to read LogNormalClipDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }

    }

    /**
     * Writes the distribution
     * @param out the writer to write to
     */
    @Override
    public void write(BufferedWriter out) {
        RMAIO.fout(out, "LogNormalClipDistBegin");
        RMAIO.fout(out, "MeanOfLn:" + Double.toString(getMeanOfLn()));
        RMAIO.fout(out, "StdvOfLn:" + Double.toString(getStdvOfLn()));
        RMAIO.fout(out, "Parametrization:" + getParametrizationName());
        // The clip block sits before the end marker so that read() reaches its ClipDataBegin line
        // before stopping.
        clipData.write(out);
        RMAIO.fout(out, "LogNormalClipDistEnd");
    }

    /**
     * Gets the probability density at the given x value
     * @param x the x value
     * @return the probability density at the given x value
     */
    @Override
    public double getPDF(double x) {
        // Outside the clip bounds the density is zero. Inside, it is scaled by the kept
        // probability mass. For example, min prob 0.1 and max prob 0.9 multiply the density by
        // 1/0.8. Equal min and max probabilities make the divisor zero.
        if (getClipData().hasMinClip() && x < getClipData().getMinVal()) {
            return 0;
        }
        if (getClipData().hasMaxClip() && x > getClipData().getMaxVal()) {
            return 0;
        }
        double minCdf = getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
        double maxCdf = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
        return super.getPDF(x) / (maxCdf - minCdf);
    }

    /**
     * Gets the commulative probability at the given x value
     * @param x the x value
     * @return the commulative probability at the given x value
     */
    @Override
    public double getCDF(double x) {
        if (getClipData().hasMinClip() && x < getClipData().getMinVal()) {
            return 0;
        }
        // At or above the upper bound all probability mass is reached, whereas getPDF only zeroes
        // values strictly above it.
        if (getClipData().hasMaxClip() && x >= getClipData().getMaxVal()) {
            return 1;
        }
        double minCdf = getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
        double maxCdf = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
        // Rescales the unclipped CDF onto [0, 1]. For example, an unclipped CDF of 0.5 with bounds
        // 0.1 and 0.9 gives (0.5 - 0.1) / 0.8 = 0.5.
        return (super.getCDF(x) - minCdf) / (maxCdf - minCdf);
    }

    /**
     * Gets the iCDF at the given commulative probability
     * @param cdf the commulative probability
     * @return the iCDF at the given commulative probability
     */
    @Override
    public double invCDF(double cdf) {
        // Uses an unclipped distribution with the same natural-log parameters, so its invCDF
        // ignores the clip bounds.
        LogNormalDist lnd = new LogNormalDist(getMeanOfLn(), getStdvOfLn());
        double minCdf = getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
        double maxCdf = getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
        // Maps cdf into [minCdf, maxCdf]. cdf 0 lands on the lower clip probability and cdf 1 on
        // the upper one. For example, 0.25 with bounds 0.1 and 0.9 becomes 0.3.
        return lnd.invCDF(minCdf + cdf * (maxCdf - minCdf));
    }
}
