/*
 * Combines a list of continuous distributions into one whose CDF is the product of the component
 * CDFs. The density follows from the product rule, and the inverse CDF searches between bounds
 * taken from the component quantiles. Fitting, reading and writing do nothing, and the parameter
 * list is empty. Private helpers form weighted sums of quantiles taken at plotting positions, with
 * weights built from incomplete beta values, and main compares the composite against one of four
 * equal normal components.
 */
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

public class CompositeDistribution extends AbstractContDist {
    
    public static final String COMPOSITE_DISTRIBUTION = "composite_distribution";
    
    /**
     * Components are kept in their list order; with an empty list the CDF is 1 everywhere and the
     * PDF is 0.
     */
    List<AbstractContDist> distributions = new ArrayList<AbstractContDist>();
    
    public void setDistributionList(List<AbstractContDist> distributions) {
        // Clearing first makes repeated calls replace the contents rather than append; the
        // component objects themselves stay shared with the caller.
        this.distributions.clear();
        this.distributions.addAll(distributions);
    }
    
    @Override
    public double getPDF(double x) throws IllegalArgumentException {
        // The derivative of the CDF prod(F_i): sum of pdf_i times the other CDFs, built with the
        // product rule. With an empty list this gives 0.
        double pdf = 0.0;
        // Holds the product of the CDFs seen so far, so pdf must be updated before cdf to use the
        // previous product. With two components, after the first pdf is f1 and cdf is F1, and
        // after the second pdf is f1*F2 + f2*F1.
        double cdf = 1.0;
        for (AbstractContDist dist : distributions) {
            pdf = pdf*dist.getCDF(x) + dist.getPDF(x)*cdf;
            cdf = cdf*dist.getCDF(x);
        }
        return pdf;
    }
    
    @Override
    public double getCDF(double x) throws IllegalArgumentException {
        // Example: four components that each have CDF 0.5 at x give 0.0625.
        double cdf = 1.0;
        for (AbstractContDist dist : distributions) {
            cdf = cdf*dist.getCDF(x);
        }
        return cdf;
    }
    
    @Override
    public double invCDF(double p) throws IllegalArgumentException {
        // The answer lies between the smallest component quantile at p, where the product is at
        // most p, and the largest at p^(1/n), where every component CDF is at least p^(1/n). The
        // bounds start inverted so the first component sets both.
        double lowerGuess = Double.MAX_VALUE;
        double upperGuess = -Double.MAX_VALUE;
        for (AbstractContDist dist : distributions) {
            double invCDF = dist.invCDF(p);
            if (invCDF < lowerGuess) {
                lowerGuess = invCDF;
            }
            // Example: with four components and p = 0.0625 the upper bound comes from each
            // component's quantile at 0.5.
            invCDF = dist.invCDF(Math.pow(p, 1.0/distributions.size()));
            if (invCDF > upperGuess) {
                upperGuess = invCDF;
            }
        }
        double partial = 1.0e-5;
        // Newton's method within those bounds, bisecting where a step would leave them
        return invCDFNewtonBiSearch(p, lowerGuess, upperGuess, partial, 1000);
    }
    
    @Override
    public boolean fitSampleData(ProductMoments moments) {
        // fitting is not supported for a composite distribution
        return false;
    }
    
    @Override
    public boolean fitSampleData(LinearMoments moments) {
        // fitting is not supported for a composite distribution
        return false;
    }
    
    @Override
    public void read(BufferedReader input) {
        // not supported
    }
    
    @Override
    public void write(BufferedWriter output) {
        // not supported
    }
    
    @Override
    public String getType() {
        // The type name is the public constant, so callers can compare against
        // COMPOSITE_DISTRIBUTION.
        return COMPOSITE_DISTRIBUTION;
    }
    
    @Override
    public String[] getParamNames() {
        // With no parameters, setParamVals accepts only an empty array and changes nothing.
        return new String[] {};
    }
    
    @Override
    public double[] getParamVals() {
        return new double[] {};
    }
    
    @Override
    public void setParamVals(double[] vals) throws
            IllegalArgumentException {
        // Any non-empty array throws here, since the expected length is 0.
        if (vals.length != getParamVals().length) {
            throw new IllegalArgumentException("Improper number of parameters for " +
                    this.getClass().getName() + ". " + vals.length + " were provided but " +
                    getParamVals().length + " were expected");
        }
    }
    
    public static void main(String[] args) {
        // Four NormalDist components built with the same arguments, so each component CDF is equal
        // and the composite CDF is that value to the fourth power.
        NormalDist one = new NormalDist(10.0, 3.0);
        NormalDist two = new NormalDist(10.0, 3.0);
        NormalDist three = new NormalDist(10.0, 3.0);
        NormalDist four = new NormalDist(10.0, 3.0);
        List<AbstractContDist> dists = new ArrayList<AbstractContDist>();
        dists.add(one);
        dists.add(two);
        dists.add(three);
        dists.add(four);
        CompositeDistribution compDist = new CompositeDistribution();
        compDist.setDistributionList(dists);
        double x = 10.0;
        double compResult;
        double oneResult;
        compResult = compDist.getPDF(x);
        oneResult = compDist.getCDF(x);
        // Entries are percentages: 1 - prob/100 turns 5.0 into 0.95 and 0.2 into 0.998.
        double[] probabilities = {0.2, 0.5, 5.0, 10.0, 25.0, 50.0, 75.0, 90.0, 95.0, 99.0};
        double[] oneInvCDF = new double[probabilities.length];
        double[] compInvCDF = new double[probabilities.length];
        double[] oneProbCalc = new double[probabilities.length];
        double[] compProbCalc = new double[probabilities.length];
        double[][] matrix = new double[probabilities.length][2];
        for (int i = 0; i < probabilities.length; i++) {
            oneInvCDF[i] = one.invCDF(1.0 - probabilities[i]/100.0);
            compInvCDF[i] =  compDist.invCDF(1.0 - probabilities[i]/100.0);
            oneProbCalc[i] = one.getCDF(oneInvCDF[i]);
            // Evaluates the composite CDF at a single component's quantile; for p = 0.95 this is
            // 0.95^4, about 0.8145.
            compProbCalc[i] = compDist.getCDF(oneInvCDF[i]);
        }
        compResult = compDist.getCDF(x);
    }
    
    
    private double expectation(int sampleSize, double probNoRain) {
        double expect = 0.0;
        // Averages the quantiles of adjacent ranks and weights each pair by orderWeight; a
        // sampleSize below 2 runs no iterations and returns 0.
        for (int rank = 2; rank <= sampleSize; rank++) {
            expect += 0.5*(orderQuantile(rank - 1, sampleSize) + orderQuantile(rank, sampleSize))*
                    orderWeight(rank, sampleSize, probNoRain);
        }
        return expect;
    }
    
    private double varianceSum(double expectation, int sampleSize, double probNoRain) {
        double variance = 0.0;
        for (int rank = 2; rank <= sampleSize; rank++) {
            // Same pairing as expectation, using squared distances from the expectation passed in,
            // which the caller must supply.
            variance += 0.5*(Math.pow(orderQuantile(rank - 1, sampleSize) - expectation, 2) +
                    Math.pow(orderQuantile(rank, sampleSize) - expectation, 2))*
                    orderWeight(rank, sampleSize, probNoRain);
        }
        return variance;
    }
    
    private double orderWeight(int rank, int sampleSize, double probNoRain) {
        // The numerator differs between neighbouring ranks, and the denominator is the same for
        // every rank of a given sampleSize and probNoRain.
        return (SpecialFunctions.incompleteBeta(rank, sampleSize - rank + 1.0, probNoRain) -
                SpecialFunctions.incompleteBeta(rank - 1.0, sampleSize - rank, probNoRain))/
                (SpecialFunctions.incompleteBeta(sampleSize, 1.0, probNoRain) -
                SpecialFunctions.incompleteBeta(1.0, sampleSize, probNoRain));
    }
    
    private double orderQuantile(int rank, int sampleSize) {
        double plotPos = plottingPosition(rank, sampleSize);
        // Uses this composite's invCDF, so each quantile runs the full bounded search.
        return invCDF(plotPos);
    }
    
    private double plottingPosition(int rank, int sampleSize) {
        // The double cast forces floating-point division; ranks 1 to n always give positions
        // strictly between 0 and 1, e.g. rank 3 of 9 gives 0.3.
        return (double) rank/(sampleSize + 1.0);
    }
}
