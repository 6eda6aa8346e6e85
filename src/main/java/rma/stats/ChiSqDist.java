package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Chi-squared distribution with one parameter, the degrees of freedom. The dof value is never
 * below 1, except when a failed fit stores NaN.
 */
public class ChiSqDist extends AbstractContDist {
    
    private double dof;
    
    public ChiSqDist() {
        this(1.0);
    }
    
    public ChiSqDist(double degFreedom) {
        setDof(degFreedom);
    }
    
    public ChiSqDist(double[] data) {
        fitSampleData(data);
    }
    
    public ChiSqDist(double[] data,
                     FittingMethod method) {
        fitSampleData(data, method);
    }
    
    @Override
    public boolean fitSampleData(ProductMoments moments) {
        // A chi-squared mean equals its degrees of freedom, so the sample mean is used directly as
        // dof. Means under 1 are rejected.
        if (moments.getMean() < 1.0) {
            // NaN gets past the clamp in setDof because NaN <= 1.0 is false, so a failed fit
            // leaves dof as NaN.
            setDof(Double.NaN);
            return false;
        }
        setDof(moments.getMean());
        return true;
    }
    
    @Override
    public boolean fitSampleData(LinearMoments moments) {
        // L1 is the sample mean as well, so the same rule applies.
        if (moments.getL1() < 1.0) {
            setDof(Double.NaN);
            return false;
        }
        setDof(moments.getL1());
        return true;
    }
    
    /**
     * sets the degrees of freedom to be used in the dist calcs. set to 1
     * if specified value is less than 1
     * @param degFreedom degrees of freedom
     */
    public void setDof(double degFreedom) {
        // Values at or below 1 become 1, e.g. 0.4 gives 1.0.
        if (degFreedom <= 1.0) {
            degFreedom = 1.0;
        }
        dof = degFreedom;
    }
    
    public double getDof() {
        return dof;
    }
    
    public String getType() {
        return "Chi-Squared";
    }
    
    public String[] getParamNames() {
        String[] names = {"DegFreedom"};
        return names;
    }
    
    public double[] getParamVals() {
        double[] vals = {getDof()};
        return vals;
    }
    
    /**
     * vals array is interpreted in the following way:
     * vals[0] = degrees of freedom
     */
    public void setParamVals(double[] vals) throws
            IllegalArgumentException {
        // Exactly one value, the degrees of freedom, is expected.
        if (vals.length != getParamVals().length) {
            throw new IllegalArgumentException("Improper number of parameters for " +
                    this.getClass().getName() + ". " + vals.length + " were provided but " +
                    getParamVals().length + " were expected");
        }
        setDof(vals[0]);
    }
    
    public Object clone() {
        return (ChiSqDist) super.clone();
    }
    
    public void read(BufferedReader input) {
        String currentLine;
        try {
            currentLine = input.readLine();
            // Blank lines and unknown keys, including ChiSqDistBegin, are skipped. Reading stops
            // at ChiSqDistEnd or at end of input.
            while ( currentLine != null ) {
                if (currentLine.length() == 0) {
                    currentLine = input.readLine();
                    continue;
                }
                String type = RMAIO.getType(currentLine, ":");
                String param = RMAIO.getParam(currentLine, ":");
                if (type.equals("ChiSqDistEnd")) {
                    break;
                }
                if (type.equals("Dof")) {
                    // A malformed number throws NumberFormatException out of this method. An
                    // IOException is printed and rethrown as UncheckedIOException.
                    setDof(Double.parseDouble(param));
                }
                currentLine = input.readLine();
            }
        } catch (IOException e) {
            System.out.println("Failed to read ChiSqDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }
    
    public void write(BufferedWriter output) {
        RMAIO.fout(output, "ChiSqDistBegin");
        // These keys must match the ones read() looks for.
        RMAIO.fout(output, "Dof:" + Double.toString(getDof()));
        RMAIO.fout(output, "ChiSqDistEnd");
    }
    
    public double getPDF(double x) throws IllegalArgumentException {
        if (x <= 0) {
            return 0.0;
        }
        // computed in log space
        double u1 = -0.5*x;
        double u2 = (0.5*dof - 1.0)*Math.log(x);
        double d1 = -0.5*dof*Math.log(2.0);
        double d2 = SpecialFunctions.logGamma(0.5*dof);
        // The log density is -x/2 + (dof/2 - 1)ln x - (dof/2)ln 2 - lnGamma(dof/2). For example,
        // dof 2 and x 2 give exp(-1 - ln 2), about 0.184.
        return Math.exp(u1 + u2 + d1 - d2);
    }
    
    public double getCDF(double x) throws IllegalArgumentException {
        if (x <= 0) {
            return 0.0;
        }
        // This is the regularized lower incomplete gamma P(dof/2, x/2). For example, dof 2 and x 2
        // give 1 - e^-1, about 0.632.
        return SpecialFunctions.regIncompleteGamma(0.5*dof, 0.5*x);
    }
    
    /**
     * finds the inverse of the cdf by doubling an upper bound until the cdf
     * exceeds p and then searching between zero and that bound for an
     * x value that results in the cdf equaling p.
     * @param p probability to solve for
     * @return x-value where cdf(x-value) = p; 0 for p &lt;= 0, infinity for p &gt;= 1
     */
    public double invCDF(double p) throws IllegalArgumentException {
        if (p <= 0.0) {
            return 0.0;
        }
        if (p >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        double min = 0.0;
        double max = 1.0;
        // The bound doubles through 1, 2, 4, ... up to 2^99. If the CDF never exceeds p, NaN is
        // returned; this also happens when dof is NaN.
        for (int i = 0; i < 100; i++) {
            if (getCDF(max) > p) {
                return invCDFNewtonBiSearch(p, min, max, 1.0e-12, 100);
            }
            max *= 2;
        }
        return Double.NaN;
    }
}
