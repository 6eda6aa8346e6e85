/*
 * Models a triangular distribution given by a left bound, a peak and a right bound, which it holds
 * in three plain fields. It fits those fields from sample data in three ways: closed-form matches
 * to product moments or to L-moments, or an iterative maximum-likelihood search. That search
 * alternates peak refinement, per-bound root finding and diagonal Newton steps, all driven by the
 * log-likelihood gradient and Hessian defined at the end of the file. It also gives the density,
 * the CDF and its inverse, and bounds for each parameter. It serializes as key:value lines framed
 * by begin and end markers.
 */
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import rma.util.RMAIO;

/**
 * Triangular distribution defined by a left bound, a peak and a right bound.
 */
public class TriangDist extends AbstractContDist {

    private double left;
    private double peak;
    private double right;

    public TriangDist() {
        this(-1.0, 0, 1.0);
    }

    /**
     * Bounds are pulled onto the peak rather than rejected, so (2, 1, 3) becomes left 1, peak 1,
     * right 3. Right may still be below left if the caller passes such a triple.
     */
    public TriangDist(double left, double peak, double right) {
        if (left > peak) {
            left = peak;
        }
        if (peak > right) {
            right = peak;
        }

        this.left = left;
        this.peak = peak;
        this.right = right;

    }

    public TriangDist(double[] data) {
        super();
        fitSampleData(data);
    }

    public TriangDist(double[] data, FittingMethod m) {
        super();
        fitSampleData(data, m);
    }

    @Override
    public boolean fitSampleData(ProductMoments pm) {
        // A zero or negative spread cannot define a triangle, so all three parameters are set to
        // NaN and false reports the failed fit.
        if (pm.getStDv() <= 0) {
            setLeft(Double.NaN);
            setPeak(Double.NaN);
            setRight(Double.NaN);
            return false;
        }

        double sqrt2 = Math.sqrt(2);
        double sqrt3 = Math.sqrt(3);
        // Solves the cubic linking skewness to the peak's position by its trigonometric form. When
        // 8 - a² is negative, a is clamped to ±2√2 with b = 0 so that atan2 stays defined. For
        // skew 0: a = 0 and C = π/2, so cos(C/3) = 0.866 and sin(C/3) = 0.5. That yields left =
        // mean - 2.449·sd, peak = mean and right = mean + 2.449·sd.
        double a = -5 * pm.getSkew();
        double b;
        if (2 * 4 - a * a < 0) {
            a = 2 * sqrt2 * Math.signum(a);
            b = 0;
        } else {
            b = Math.sqrt(8 - (a * a));
        }
        double C = Math.atan2(b, a);
        double cCUB = Math.cos(C / 3);
        double sCUB = Math.sin(C / 3);
        setLeft(pm.getMean() - 2 * sqrt2 * pm.getStDv() * cCUB);

        setPeak(pm.getMean() + sqrt2 * pm.getStDv() * (cCUB - sqrt3 * sCUB));
        setRight(pm.getMean() + sqrt2 * pm.getStDv() * (cCUB + sqrt3 * sCUB));

        return true;

    }

    @Override
    public boolean fitSampleData(LinearMoments lm) {
        if (lm.getL2() <= 0) {
            setLeft(Double.NaN);
            setPeak(Double.NaN);
            setRight(Double.NaN);
            return false;
        }

        double sqrt3 = Math.sqrt(3);
        // The scaled L-skewness is clamped to [-1, 1] before it feeds the square root and atan2
        // below. For t3 = 0, C = π/2, so sigma = 0.5 and beta = 15·L2/1.75. That gives left = L1 -
        // 0.5·beta, peak = L1 and right = L1 + 0.5·beta, a symmetric triangle.
        double tau3 = -7 * lm.getT3();
        tau3 = Math.max(tau3, -1.0);
        tau3 = Math.min(tau3, 1.0);

        double x = tau3 * tau3;
        double C = Math.atan2(Math.sqrt(970299 - 968598 * x - 1701 * (x * x)), tau3 * (x + 999));
        double cCUB = Math.cos(C / 3);
        double sCUB = Math.sin(C / 3);
        double sigma = (9 - tau3 + Math.sqrt(x + 99) * (cCUB - sqrt3 * sCUB)) / 18.0;

        double beta = 15 * lm.getL2() / (sigma * sigma - sigma + 2);

        setLeft(lm.getL1() - beta * (1 + sigma) / 3);
        setPeak(lm.getL1() - beta * (1 - 2 * sigma) / 3);
        setRight(lm.getL1() + beta * (2 - sigma) / 3);
        return true;
    }

    @Override
    public boolean fitSampleData(MaximumLikelihood m) {
        // The sample is copied before sorting, so the caller's array keeps its order. With 4
        // points spanning 1 to 5, gran is 0.25, which starts left at 0.75, peak at 3 and right at
        // 5.25.
        double[] x = Arrays.copyOf(m.getSample(), m.getSample().length);
        java.util.Arrays.sort(x);
        
        double gran = 1.0 / (double) x.length;
        setLeft(x[0] - gran);
        setPeak((x[0] + x[x.length - 1]) / 2);
        setRight(x[x.length - 1] + gran);

        double[] jacobian;
        double[] hessian;

        double nextLL = getLogLikelihood(x);
        double lastLL = nextLL;

        // refinePeak only counts points on each side of the peak, so the unsorted original sample
        // serves as well as the sorted copy.
        this.refinePeak(m.getSample(), gran);

        do {
            jacobian = this.getLogLikelihoodJacobian(x);

            //If left is increasing, finds the root of the equation for left
            if (jacobian[0] < 0) {
                double start = getLeft();
                double bound = 0;
                while (jacobian[0] < 0) {
                    bound = start - (getPeak() - getLeft());
                    setLeft(bound);
                    jacobian = getLogLikelihoodJacobian(x);
                }
                new EquationSolverBiSearch() {
                    final double[] sample = x;
                    private final TriangDist owner = TriangDist.this;

                    @Override
                    public double f(double x) {
                        owner.setLeft(x);
                        double[] jac = owner.getLogLikelihoodJacobian(sample);
                        return jac[0];
                    }
                }.biSearch(0, bound, start, 0.00000001);
            }

            jacobian = getLogLikelihoodJacobian(x);
            //If-right is increasing, finds the root of the equation for right
            if (jacobian[2] > 0) {
                double start = getRight();
                double bound = 0;
                while (jacobian[2] > 0) {
                    bound = start + (getRight() - getPeak());
                    setRight(bound);
                    jacobian = getLogLikelihoodJacobian(x);
                }

                new EquationSolverBiSearch() {
                    final double[] sample = x;
                    private final TriangDist owner = TriangDist.this;

                    @Override
                    public double f(double x) {
                        owner.setRight(x);
                        double[] jac = owner.getLogLikelihoodJacobian(sample);
                        return jac[2];
                    }
                }.biSearch(0, start, bound, 0.00000001);
            }
            this.refinePeak(m.getSample(), gran);
            jacobian = this.getLogLikelihoodJacobian(x);
            // The loop stops once the three gradient components sum to less than gran in
            // magnitude, that is, less than 1/n.
            double jSost = 0;
            for (int i = 0; i < jacobian.length; i++) {
                jSost += jacobian[i];
            }
            if (Math.abs(jSost) < gran) {
                break;
            }

            hessian = this.getLogLikelihoodHessian(x);

            //If next move would be out of bounds, move to generosity bound.
            if (getLeft() + jacobian[0] / hessian[0] < x[0] - 0.00001) {
                setLeft(getLeft() + jacobian[0] / hessian[0]);
            } else {
                setLeft(x[0] - 0.00001);
            }
            if (getRight() + jacobian[2] / hessian[8] > x[x.length - 1] + 0.00001) {
                setRight(getRight() + jacobian[2] / hessian[8]);
            } else {
                setRight(x[x.length - 1] + 0.00001);
            }
            // Keeps the peak strictly between the bounds, 0.001 inside, since the density and the
            // gradient divide by peak-left and right-peak.
            if (getRight() <= getPeak()) {
                setPeak(getRight() - 0.001);
            } else if (getPeak() <= getLeft()) {
                setPeak(getLeft() + 0.001);
            }

            double newLL = getLogLikelihood(x);

            // Stops when the new log-likelihood differs by less than 1/n from either of the last
            // two values. Comparing against both also ends a loop that flips between two states.
            if (Math.abs(nextLL - newLL) < 1.0 / m.getSample().length) {
                break;
            }

            if (Math.abs(lastLL - newLL) < 1.0 / m.getSample().length) {
                break;
            }

            lastLL = nextLL;
            nextLL = newLL;
        } while (true);
        return true;
    }

    /**
     * Fixed-point update that moves the peak using the counts of points below and at-or-above it.
     * With left 0, right 10, peak 5, three points below and one above, the next peak is 10 - 30/4
     * = 2.5. It stops after at most 10000 passes, when the move or the gap to the previous peak is
     * under gran.
     */
    private void refinePeak(double[] data, double gran) {
        double dLeft = 0, dRight = 0;
        double lastpeak = Double.MAX_VALUE;
        double peakVal;
        int j = data.length;
        for (int k = 0; k < 10000; k++) {
            dLeft = 0;
            dRight = 0;
            for (int i = 0; i < j; i++) {
                if (data[i] < getPeak()) {
                    dLeft++;
                } else {
                    dRight++;
                }
            }
            // With every point on one side, the update has no balance to use, so the peak is
            // placed gran inside the bound on the empty side.
            if (dRight == 0 || dLeft == 0) {
                if (dRight == 0) {
                    setPeak(getRight() - gran);
                    return;
                } else {
                    setPeak(getLeft() + gran);
                    return;
                }

            }

            peakVal = 2 * getPeak() - (dLeft * getRight() + dRight * getLeft()) / (dRight + dLeft);
            if (Math.abs(peakVal - getPeak()) < gran) {
                this.setPeak(peakVal);
                return;
            }

            if (Math.abs(lastpeak - peakVal) < gran) {
                this.setPeak(peakVal);
                return;
            }
            lastpeak = getPeak();
            setPeak(peakVal);
        }
    }

    public void setLeft(double a) {
        left = a;
    }

    public double getLeft() {
        return left;
    }

    public void setPeak(double c) {
        peak = c;
    }

    public double getPeak() {
        return peak;
    }

    public void setRight(double b) {
        right = b;
    }

    public double getRight() {
        return right;
    }

    @Override
    public String getType() {
        return "Triangular";
    }

    @Override
    public String[] getParamNames() {
        String[] out = {"Left", "Peak", "Right"};
        return out;

    }

    @Override
    public double[] getParamVals() {
        double[] out = {getLeft(), getPeak(), getRight()};
        return out;

    }

    @Override
    public void setParamVals(double[] in) {
        // Values must come as a three-element array ordered Left, Peak, Right, the same order as
        // getParamNames.
        if (in.length != this.getParamVals().length) {
            throw new IllegalArgumentException("Improper number of parameters for " + this.getClass().getName() + ". " + in.length + " were provided but " + getParamVals().length + " were expected");
        }
        setLeft(in[0]);
        setPeak(in[1]);
        setRight(in[2]);

    }

    @Override
    public Object clone() {
        TriangDist out = (TriangDist) super.clone();
        return out;
    }

    @Override
    public void read(BufferedReader br) {
        // Reads key:value lines until a TriangDistEnd line or end of stream. Blank lines and
        // unknown keys, including the begin marker, are skipped. An IOException is printed and
        // then rethrown unchecked.
        try {
            String in;
            in = br.readLine();
            while (in != null) {
                if (in.length() == 0) {
                    in = br.readLine();
                    continue;
                }

                String type = RMAIO.getType(in, ":");
                String param = RMAIO.getParam(in, ":");
                if (type.equals("TriangDistEnd")) {
                    break;
                } else if (type.equals("Left")) {
                    setLeft(Double.parseDouble(param));
                } else if (type.equals("Peak")) {
                    setPeak(Double.parseDouble(param));
                } else if (type.equals("Right")) {
                    setRight(Double.parseDouble(param));
                }
                in = br.readLine();
            }

        } catch (IOException e) {
            System.out.println("Failed to read TriangDist Data.   " + e);
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(BufferedWriter w) {
        // The line order and key names match what read parses.
        RMAIO.fout(w, "TriangDistBegin");
        RMAIO.fout(w, "Left:" + Double.toString(getLeft()));
        RMAIO.fout(w, "Peak:" + Double.toString(getPeak()));
        RMAIO.fout(w, "Right:" + Double.toString(getRight()));

        RMAIO.fout(w, "TriangDistEnd");
    }

    @Override
    public double getPDF(double x) {
        // For left -1, peak 0, right 1, x = 0.5 lands on the falling side: 2·0.5/1/2 = 0.5.
        if (x <= left) {
            return 0;
        }
        if (x >= right) {
            return 0;
        }
        if (x < peak) {
            return 2 * (x - left) / (peak - left) / (right - left);
        }

        return 2 * (right - x) / (right - peak) / (right - left);

    }

    @Override
    public double getCDF(double x) {
        if (x <= left) {
            return 0;
        }
        if (x >= right) {
            return 1;
        }
        // For the same triangle, x = -0.5 gives 0.25/1/2 = 0.125.
        if (x < peak) {
            return ((x - left) * (x - left) / (peak - left) / (right - left));
        }
        return 1 - ((right - x) * (right - x) / (right - peak) / (right - left));

    }

    @Override
    public double invCDF(double p) {
        if (p <= 0) {
            return left;
        }
        if (p >= 1) {
            return right;
        }
        // p is compared to the CDF at the peak, (peak-left)/(right-left), to pick the rising or
        // falling side. For the triangle above, p = 0.125 is below 0.5, giving -1 + √(0.125·2·1) =
        // -0.5.
        if (p < (peak - left) / (right - left)) {
            return left + Math.sqrt(p * (right - left) * (peak - left));
        }
        return right - Math.sqrt((1 - p) * (right - left) * (right - peak));

    }

    @Override
    public double[][] getParamBounds(double[] x) {
        // Sorts the caller's array in place. For data from 4 to 10: left may range over [3, 4],
        // peak over [4, 10] and right over [10, 12.5].
        java.util.Arrays.sort(x);
        double[][] out = new double[2][3];
        out[0][0] = x[0] - 0.25 * Math.abs(x[0]);
        out[1][0] = x[0];
        out[0][2] = x[x.length - 1];
        out[1][2] = x[x.length - 1] + 0.25 * Math.abs(x[x.length - 1]);
        out[0][1] = x[0];
        out[1][1] = x[x.length - 1];
        return out;

    }

    @Override
    public double getLogLikelihood(double[] x) {
        double dLeft = 0, dRight = 0, sumDLeft = 0, sumDRight = 0;

        // Each point adds the log of its side's distance term, x-left below the peak and right-x
        // otherwise. Each point also adds ln 2 and subtracts ln(right-left), plus the log of its
        // side's width. Both sums are added to the total, so the result does not depend on which
        // of the two sums a term lands in.
        int np = x.length;
        for (int i = 0; i < np; i++) {
            if (x[i] < getPeak()) {
                dLeft++;
                sumDLeft += Math.log(x[i] - getLeft());
            } else {
                dRight++;
                sumDLeft += Math.log(getRight() - x[i]);
            }
        }

        double lnLike = 0;
        lnLike = x.length * Math.log(2);
        lnLike += sumDLeft;
        lnLike -= dLeft * Math.log(getPeak() - getLeft());
        lnLike += sumDRight;
        lnLike -= dRight * Math.log(getRight() - getPeak());
        lnLike -= x.length * Math.log(getRight() - getLeft());

        return lnLike;

    }

    @Override
    public double[] getLogLikelihoodJacobian(double[] x) {
        /*
         *	Returns a double array with the following format
         * 
         *	double[] out = new double[3];
         *	out[0] = left gradient
         *	out[1] = peak gradient
         *	out[2] = right gradient
         * 
         */
        double dLeft = 0, dRight = 0, sumDLeft = 0, sumDRight = 0;

        // Points at or above the peak count toward the right side, the same split getPDF and
        // getLogLikelihood use.
        int np = x.length;
        for (int i = 0; i < np; i++) {
            if (x[i] < getPeak()) {
                dLeft++;
                sumDLeft += 1.0 / (x[i] - getLeft());
            } else {
                dRight++;
                sumDRight += 1.0 / (getRight() - x[i]);
            }
        }
        double[] out = new double[3];
        out[0] = dLeft / (getPeak() - getLeft()) - sumDLeft + x.length / (getRight() - getLeft());
        out[1] = dRight / (getRight() - getPeak()) - dLeft / (getPeak() - getLeft());
        out[2] = sumDRight - dRight / (getRight() - getPeak()) - x.length / (getRight() - getLeft());
        return out;

    }

    @Override
    public double[] getLogLikelihoodHessian(double[] x) {
        /*
         *	Returns a double array 9 elements long as a 3x3 matrix
         *	[i*3+j]
         */
        double dLeft = 0, dRight = 0, sumDLeft = 0, sumDRight = 0;

        // The entries are mirrored across the diagonal, so the matrix is symmetric. The search
        // above reads only hess[0] and hess[8].
        int np = x.length;
        for (int i = 0; i < np; i++) {
            if (x[i] < getPeak()) {
                dLeft++;
                sumDLeft += 1.0 / ((x[i] - getLeft()) * (x[i] - getLeft()));
            } else {
                dRight++;
                sumDRight += 1.0 / ((getRight() - x[i]) * (getRight() - x[i]));
            }
        }
        double terml1 = 1.0 / ((getPeak() - getLeft()) * (getPeak() - getLeft()));
        double termr1 = 1.0 / ((getRight() - getPeak()) * (getRight() - getPeak()));
        double termr2 = 1.0 / ((getRight() - getLeft()) * (getRight() - getLeft()));
        double[] hess = new double[9];
        hess[0] = sumDLeft - dLeft * terml1 - x.length * termr2;
        hess[1] = dLeft * terml1;
        hess[2] = x.length * termr2;
        hess[3] = hess[1];
        hess[4] = -dRight * (termr1) - dLeft * terml1;
        hess[5] = dRight * (termr1);
        hess[6] = hess[2];
        hess[7] = hess[5];
        hess[8] = sumDRight - dRight * termr1 - x.length * termr2;
        return hess;

    }
}
