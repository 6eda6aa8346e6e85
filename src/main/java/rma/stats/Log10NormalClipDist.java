package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
  *  A lognormal distribution, clipped appropriately.
 */
public class Log10NormalClipDist extends Log10NormalDist implements ClipDist {

    //add optional clipping data
    private ClipData clipData;

    static final int ZERO = 0;

    /**
      * Lognormal probability distribution.
      */
    public Log10NormalClipDist() {
        super();

        // The anonymous ClipData supplies the no-argument setZero by passing ZERO to its int
        // overload. Both constructors build the same object, so clipData is set after either one.
        clipData = newClipData();
    }

    /**
      * Lognormal probability distribution.
     *
     * @param mLog Mean of the log values.
     * @param sLog Standard deviation of the log values.
     */
    public Log10NormalClipDist(double mLog, double sLog) {
        super(mLog, sLog);
        clipData = newClipData();
    }

    /** @return clip data that takes its unclipped CDF from this instance */
    private ClipData newClipData() {
        return new ClipData() {
                    public double getCDF(double x) { return Log10NormalClipDist.super.getCDF(x); }
                    public void setZero() {
                        setZero(Log10NormalClipDist.ZERO);
                    }
                };
    }

    public ClipData getClipData() {
        return clipData;
    }

    /**
      * Standard getParameterNames() method. If we are not clipping then
     * return a String[] that is EMPTY (ie String[] ret = new String[0];)
     *
     * @return clipping parameter names.
     */
    public String[] getClipParamNames() {
        if (getClipData() == null) {
            return new String[0];
        } else {
            return (getClipData().getClipParamNames());
        }
    }

    /**
      * Standard get clipping parameter values method. If we are not clipping, or
     * this distribution was not implemented with ability to clip, it should return
     * a double[] that is EMPTY (ie double[] val = double[0];
     *
     * @return clipping parameter values.
     */
    public double[] getClipParamVals() {
        if (getClipData() == null) {
            return new double[0];
        } else {
            return (getClipData().getClipParamVals());
        }
    }

    /**
      * Standard method to obtain the summary of a clipped value. Returns and empty String
     * if there is no clipping.
     *
     * @return summary of the clipped value.
     */
    public String getSummaryClip(String str) {
        if (getClipData() == null) {
            return "";
        } else {
            return (getClipData().getSummary(str));
        }
    }

    public Object clone() {
        Log10NormalClipDist newC = (Log10NormalClipDist) super.clone();
        // The copy gets its own ClipData, bound to the copy, so clip settings of one instance
        // do not leak into the other.
        newC.clipData = newC.newClipData();
        newC.clipData.copyFrom(clipData);
        return newC;
    }

    /**
     * Reads key:value lines up to Log10NormalClipDistEnd. Blank lines and unknown keys are
     * skipped. A ClipDataBegin line passes the reader to clipData, which reads its own block. An
     * IOException is printed and rethrown, and a malformed number throws NumberFormatException.
     */
    public void read(BufferedReader rdr) {
        try {
            String inLine = rdr.readLine();
            String type;
            String param;

            while (inLine != null) {
                if (inLine.length() == 0) {
                    inLine = rdr.readLine();
                    continue;
                }

                type = RMAIO.getType(inLine, ":");
                param = RMAIO.getParam(inLine, ":");

                if (type.equals("Log10NormalClipDistEnd")) {
                    return;
                } else if (type.equals("MeanOfLog")) {
                    setMeanOfLog(Double.parseDouble(param));
                } else if (type.equals("StdvOfLog")) {
                    setStdvOfLog(Double.parseDouble(param));
                } else if (type.equals("Parametrization")) {
                    setParametrizationName(param);
                } else if (type.equals("ClipDataBegin")) {
                    clipData.read(rdr);
                }

                inLine = rdr.readLine();
            }
        } catch (IOException e) {
            System.out.println("Failed to read Log10NormalClipDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keys are written in the form read() parses, and the end marker must match the one read()
     * stops on.
     */
    public void write(BufferedWriter output) {
        RMAIO.fout(output, "Log10NormalClipDistBegin");
        RMAIO.fout(output, "MeanOfLog:" + Double.toString(getMeanOfLog()));
        RMAIO.fout(output, "StdvOfLog:" + Double.toString(getStdvOfLog()));
        RMAIO.fout(output, "Parametrization:" + getParametrizationName());
        clipData.write(output);
        RMAIO.fout(output, "Log10NormalClipDistEnd");
    }

    public double getPDF(double x) {
        // Outside an active clip bound the density is zero.
        if ((getClipData().hasMinClip() && (x < getClipData().getMinVal())) || (getClipData().hasMaxClip() && (x > getClipData().getMaxVal()))) {
            return 0.0;
        } else {
            double min1 = 0.0;
            double max1 = 1.0;

            if (getClipData().hasMinClip()) {
                min1 = getClipData().getMinProb();
            }

            if (getClipData().hasMaxClip()) {
                max1 = getClipData().getMaxProb();
            }

            // Dividing by the probability kept between the clip probabilities makes the clipped
            // density integrate to one.
            return super.getPDF(x) / (max1 - min1);
        }
    }

    /**
     * Returns the value of the cumulative density function.
     *
     * @param x value.
     * @return value of the cumulative density function.
     */
    public double getCDF(double x) {
        // At exactly the max value the CDF is already 1, while getPDF still returns a nonzero
        // density there.
        if ((getClipData().hasMinClip() && (x < getClipData().getMinVal()))) {
            return 0.0;
        } else if ((getClipData().hasMaxClip() && (x >= getClipData().getMaxVal())))
 {
            return 1.0;
        } else {
            double min1 = 0.0;
            double max1 = 1.0;

            if (getClipData().hasMinClip()) {
                min1 = getClipData().getMinProb();
            }

            if (getClipData().hasMaxClip()) {
                max1 = getClipData().getMaxProb();
            }

            // Rescales the unclipped CDF onto [0, 1]. For example, minProb 0.2, maxProb 0.8 and an
            // unclipped CDF of 0.5 give (0.5 - 0.2) / 0.6 = 0.5.
            return (super.getCDF(x) - min1) / (max1 - min1);
        }
    }

    /**
     * Return the inverse of the cumulative density function.
     *
     * @param p value.
     * @return the inverse of the cumulative density function.
     */
    public double invCDF(double p) {
        // Maps p linearly into [minProb, maxProb] and inverts an unclipped Log10NormalDist with
        // the same log parameters. For example, minProb 0.1, maxProb 0.9 and p 0.25 give 0.3.
        return (new Log10NormalDist(getMeanOfLog(), getStdvOfLog())).invCDF(
            ((getClipData().hasMinClip()) ? (getClipData().getMinProb()) : 0.0) +
            (p * (((getClipData().hasMaxClip()) ? (getClipData().getMaxProb()) : 1.0) -
            ((getClipData().hasMinClip()) ? (getClipData().getMinProb()) : 0.0))));
    }
}
