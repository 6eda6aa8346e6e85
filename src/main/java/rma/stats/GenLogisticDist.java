/*
 * Models a three-parameter generalized logistic distribution with location, scale and shape, and
 * fits it by product moments, L-moments or maximum likelihood. Every fit ends in the three
 * setters, and the setter keeps scale at or above TOLERANCE. The PDF, CDF and inverse CDF share
 * one support bound, loctn + scale/shape, which is the upper end for a positive shape and the
 * lower end for a negative one. The log-likelihood, its gradient and its Hessian give a numeric
 * optimizer what it needs. read and write store the parameters as key:value lines between begin
 * and end markers.
 */
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import rma.util.RMAIO;

/**
 *  This class represents a generalized logistic-type distribution.
 */

public class GenLogisticDist extends AbstractContDist
{
   private double loctn;
   private double scale;
   private double shape;

   /**
    * Floor for the scale, and the width under which the L-moment fit treats the shape as zero.
    */
   private final static double TOLERANCE = 1e-5;

   public GenLogisticDist ()
   {
      // Shape 0 with scale 1 at location 0 is the standard symmetric logistic.
      this (0.0, 1.0, 0.0);
   }

   public GenLogisticDist (double loctn, double scale, double shape)
   {
      setLoctn (loctn);
      setScale (scale);
      setShape (shape);
   }

   public GenLogisticDist (double[] data)
   {
      fitSampleData (data);
   }

   public GenLogisticDist (double[] data, FittingMethod fitMeth)
   {
      fitSampleData (data, fitMeth);
   }

   /**
    * Uses the method of product moments
    * to fit the distribution to the sample data.
    */
   public boolean fitSampleData (ProductMoments momnts)
   {
      // The product-moment fit needs a finite skew; otherwise all three
      // parameters become NaN and false is returned. A NaN scale is kept, because NaN <= TOLERANCE
      // is false.
      if (Double.isNaN (momnts.getSkew()) || Double.isInfinite (momnts.getSkew()))
      {
         setLoctn (Double.NaN);
         setScale (Double.NaN);
         setShape (Double.NaN);
         return (false);
      }
      else
      {
         // The solver calls getFofX with trial shapes and seeks the one where the model skew
         // equals the sample skew, which it receives as targetVal.
         EquationSolverBiSearch root = new EquationSolverBiSearch (this)
         {
            public double getFofX (double shape)
            {
               double g1 = getSkewUsingShape (shape);
               return (targetVal - g1);
            }

            /**
             * Computes the skew for given kappa parameter of the generalized logistic
             * distribution.
             */
            private double getSkewUsingShape (double k)
            {
               // gr = Gamma(1+rk) Gamma(1-rk) is the r-th moment of 1 - k(x-loctn)/scale; shape 0
               // is the symmetric logistic.
               if (k == 0.0)
                  return (0.0);
               double g1 = SpecialFunctions.gamma (1+k)*SpecialFunctions.gamma (1-k);
               double g2 = SpecialFunctions.gamma (1+2*k)*SpecialFunctions.gamma (1-2*k);
               double g3 = SpecialFunctions.gamma (1+3*k)*SpecialFunctions.gamma (1-3*k);
               return (-Math.signum (k) * (g3 - 3*g1*g2 + 2*g1*g1*g1) / Math.pow (g2 - g1*g1, 1.5));
            }
         };
         // Bisection looks for the shape in (-0.33333, 0.33333) to within 1e-10, the range where
         // the third moment exists.
         setShape (root.biSearch (momnts.getSkew(), -0.33333, 0.33333, 1.e-10));
         if (getShape() == 0.0)
         {
            // With shape 0 the variance is scale² π²/3, so a sample standard deviation of π/√3 ≈
            // 1.8138 gives scale 1. The mean is the location because the curve is symmetric.
            setScale (Math.sqrt (3) * momnts.getStDv() / Math.PI);
            setLoctn (momnts.getMean());
            return (true);
         }
         // These terms solve the variance for the scale. For shape 0.1, pik1 = 1.01664 and k2 =
         // 1.06896, so the root term is sqrt(0.03540) = 0.1882 and the standard deviation is 1.882
         // times the scale.
         double pik  = Math.PI * getShape();
         double pik1 = pik / Math.sin (pik);
         double k2   = 2 * pik / Math.sin (2 * pik);

         setScale (momnts.getStDv() * Math.abs (getShape()) / Math.sqrt (k2 - pik1 * pik1));
         // The mean is loctn + (scale/shape)(1 − pik1), so this line solves it for the location.
         // This needs the scale already set.
         setLoctn (momnts.getMean() - (getScale()/getShape()) * (1 - pik1));
         return (!(Double.isNaN (getShape())));
      }
   }


   /** Uses the method of L-moments to fit the distribution to the sample data. */
   public boolean fitSampleData (LinearMoments lmom)
   {
      // The shape is the negated L-skewness, so t3 = −0.1 gives shape 0.1.
      setShape (-lmom.getT3());
      // As the shape goes to 0, sin(πk)/(πk) tends to 1 and (scale − l2)/shape tends to 0. The
      // limit values are used here and avoid dividing by a near-zero shape.
      if (Math.abs(getShape()) < TOLERANCE)
      {
         setScale (lmom.getL2());
         setLoctn (lmom.getL1());
         return (true);
      }
      double pik = Math.PI * getShape();
      // For shape 0.1, sin(0.31416)/0.31416 = 0.98363, so the scale is 0.98363 times l2.
      setScale (lmom.getL2() * Math.sin (pik) / pik);
      // This equals l1 − scale·(1/k − π/sin πk), since scale·π/sin(πk) reduces to l2/k.
      setLoctn (lmom.getL1() - (getScale() - lmom.getL2()) / getShape());
      return (!(Double.isNaN (getShape())));
   }

   public void setLoctn (double loctn)
   {
      this.loctn = loctn;
   }

   public double getLoctn()
   {
      return (loctn);
   }

   public void setScale (double scale)
   {
      // A NaN scale passes through unchanged, because the comparison is false for NaN.
      if (scale <= TOLERANCE) scale = TOLERANCE;
      this.scale = scale;
   }

   public double getScale()
   {
      return (scale);
   }

   public void setShape (double shape)
   {
      this.shape = shape;
   }

   public double getShape()
   {
      return (shape);
   }

   public String getType()
   {
      return ("GenLogistic");
   }

   public String[] getParamNames ()
   {
      return (new String[] {"Loctn", "Scale", "Shape"});
   }

   public double[] getParamVals ()
   {
      return (new double[] {getLoctn(), getScale(), getShape()});
   }

   public void setParamVals (double[] param)
   {
      // Values are taken in the order loctn, scale, shape, the same order as getParamVals and
      // getParamNames. Any length other than 3 is rejected.
      if (param.length != getParamVals().length)
         throw new IllegalArgumentException ("Improper number of parameters for " +
                                             this.getClass().getName() + ". " + param.length +
                                             " were provided but " + getParamVals().length +
                                             " were expected" );
      setLoctn (param[0]);
      setScale (param[1]);
      setShape (param[2]);
   }

   public Object clone ()
   {
      return ( (GenLogisticDist) super.clone());
   }

   public void read (BufferedReader br)
   {
      try
      {
         // Reads until the end marker or the end of the stream and skips blank lines. Keys it does
         // not know are ignored, the begin marker among them. A bad number throws
         // NumberFormatException from parseDouble.
         String line = br.readLine();
         while (line != null)
         {
            if (line.length() == 0)
            {
               line = br.readLine();
               continue;
            }
            String c = RMAIO.getType (line, ":");
            String p = RMAIO.getParam (line, ":");
            if (c.equals ("GenLogisticDistEnd"))
               return;
            if (c.equals ("Loctn"))
               setLoctn (Double.parseDouble (p));
            else if (c.equals ("Scale"))
               setScale (Double.parseDouble (p));
            else if (c.equals ("Shape"))
               setShape (Double.parseDouble (p));
            line = br.readLine();
         }
      }
      catch (IOException e)
      {
         System.out.println ("Failed to read GenLogisticDist Data.   " + e);
         e.printStackTrace();
         throw new UncheckedIOException(e);
      }
   }

   public void write (BufferedWriter bw)
   {
      // The output has the same layout that read parses, so a written block can be read back. The
      // scale written is the clamped value.
      RMAIO.fout (bw, "GenLogisticDistBegin");
      RMAIO.fout (bw, "Loctn:" + Double.toString (getLoctn()));
      RMAIO.fout (bw, "Scale:" + Double.toString (getScale()));
      RMAIO.fout (bw, "Shape:" + Double.toString (getShape()));
      RMAIO.fout (bw, "GenLogisticDistEnd");
   }

   public double getPDF (double x)
   {
      // Outside the support the density is 0. For loctn 2, scale 1.5 and shape 0.55, no mass lies
      // at or above 2 + 1.5/0.55 ≈ 4.727.
      if ( (shape < 0) && (x <= (loctn+scale/shape))) return (0.0D);
      if ( (shape > 0) && (x >= (loctn+scale/shape))) return (0.0D);
      double f = SpecialFunctions.t (loctn, scale, shape, x);
      return ((Math.pow(f, 1-shape)/ (scale*(1+f)*(1+f))));
   }

   public double getCDF (double x)
   {
      // Below the lower bound of a negative shape the CDF is 0. At or above the upper bound of a
      // positive shape it is 1.
      if ( (shape < 0) && (x <= (loctn+scale/shape))) return (0.0D);
      if ( (shape > 0) && (x >= (loctn+scale/shape))) return (1.0D);
      return (1 / (1 + SpecialFunctions.t (loctn, scale, shape, x)));
   }

   public double invCDF (double p)
   {
      // At p 0 or 1 this returns the finite support bound when that side has one, and an infinity
      // otherwise.
      if (p <= 0.0)
      {
         if (shape < 0)
            return (loctn + scale / shape);
         else
            return (Double.NEGATIVE_INFINITY);
      }
      if (p >= 1.0)
      {
         if (shape > 0)
            return (loctn + scale / shape);
         else
            return (Double.POSITIVE_INFINITY);
      }
      // The CDF is 1/(1 + t), so probability p matches t = 1/p − 1. For example, p = 0.5 gives t =
      // 1, the median.
      return (SpecialFunctions.tInv (loctn, scale, shape, (1 / p - 1)));
   }

   /**
    * Computes the log-likelihood for the data given the current parameters.
    */
   public double getLogLikelihood (double[] data)
   {
      // Shape 0 is sent to the plain logistic likelihood, because the general formula below
      // divides by the shape.
      if (getShape() == 0.0D)
         return (LogisticDist.getLogisticDistributionLikelihood (data, getLoctn(), getScale()));
      double oneOnKappaMinus1 = 1 / getShape() - 1;
      int n = data.length;
      double y = 0.0;
      double z = 0.0;
      for (int i = 0; i < n; i++)
      {
         // A point outside the support makes bracket negative, so Math.log returns NaN and the
         // whole sum becomes NaN.
         double bracket = 1 - (shape * (data[i] - loctn)/scale);
         y += Math.log(bracket);
         z += Math.log (1 + Math.pow (bracket, 1/shape));
      }
      // The sum is (1/k − 1)Σlog(bracket) − n·log(scale) − 2Σlog(1 + bracket^(1/k)).
      return ((oneOnKappaMinus1) * y - n * Math.log(getScale()) - 2 * z);
   }

   public double[] getLogLikelihoodJacobian (double[] x)
   {
      // Gradient entries follow the parameter order: location, scale, shape. Each reciprocal of
      // the shape means a nonzero shape is required.
      double[] jacob = new double[3];

      double a1 = 0.0; // aux. var. for acl related to loctn
      double a2 = 0.0; // aux. var. for gc related to loctn
      double c1 = 0.0; // aux. var. for acl related to scale
      double c2 = 0.0; // aux. var. for gc related to scale
      double b1 = 0.0; // aux. var. for acl related to shape
      double b2 = 0.0; // aux. var. for gc related to shape
      double pow1;
      double pow2;
      double temp;
      double bracket;

      for (int i = 0; i < x.length; i++)
      {
        // bracket and its powers 1/k and 1/k − 1 are computed once per point and shared by all six
        // running sums.
        bracket = 1.0D - getShape() * (x[i] - getLoctn())/ getScale();
        pow1 = Math.pow (bracket, 1.0D/getShape());
        pow2 = Math.pow (bracket, 1.0D/getShape() - 1);
        a1 += 1.0D / bracket;
        a2 += pow2 / (1 + pow1);
        c1 += (x[i] - getLoctn()) / bracket;
        c2 += (x[i] - getLoctn()) * pow2 / (1 + pow1);
        b1 += pow1 / (1 + pow1) * (-Math.log(bracket)/ (getShape()*getShape()) - (x[i]- getLoctn()) /
                                       (getScale()*getShape()*bracket));
        b2 += (-Math.log(bracket)/ (getShape()*getShape()) - (x[i]- getLoctn())*(1/getShape() - 1)
                    / (getScale()*bracket));
      }

      temp = 1.0D / getShape() - 1;

      // The location derivative of bracket is shape/scale. This gives the (1/k − 1)(k/σ) factor on
      // Σ1/bracket and the −2/σ factor on the power ratio sum.
      jacob[0] = (temp * ( getShape() /getScale())) * a1 -
                     2 * a2 / getScale();

      // The −n/σ term comes from differentiating −n·log(scale).
      jacob[1] = (temp*(getShape()/(getScale()*getScale()))
                  * c1) - ( (double) x.length/getScale())
          - 2 * c2 / (getScale() * getScale());

      jacob[2] = b2 - 2*b1;

      return jacob;

   }
   /**
    * Returns the second partial derivatives of the log-likelihood
    * function as a flattened 3x3 array.
    */
   public double[] getLogLikelihoodHessian (double[] x)
   {
      // The symmetric 3×3 matrix is built and then flattened in row-major order, so entry (i, j)
      // sits at index 3i + j with parameters ordered loctn, scale, shape.
      double[][] hess = new double[3][3];
      double a1 = 0.0; // aux. var. for ell11
      double a2 = 0.0; // aux. var. for ell12
      double a3 = 0.0; // aux. var. for ell13
      double b1 = 0.0; // aux. var. for ell22
      double b2 = 0.0; // aux. var. for ell23
      double c3 = 0.0; // aux. var. for ell33
      double h = 0.0;  // aux. var. for ell11 and ell12

      double kappaSq = getShape() * getShape();
      double sigmaSq = getScale() * getScale();

      for (int t = 0; t < x.length; t++)
      {

         double fraction = x[t] - getLoctn();
         double bracket = 1.0D - getShape() * fraction / getScale();
         double pow = Math.pow (bracket, 1.0D/ getShape());
         double pow1 = Math.pow (bracket, 1.0D/ getShape() - 1);
         double pow2 = (pow + 1)*(pow + 1);
         // kfraction = shape·(x − loctn) − scale equals −scale·bracket. So log(−kfraction/scale)
         // below is log(bracket), and kfractionSq is scale²·bracket².
         double kfraction = getShape() * fraction - getScale();
         double kfractionSq = kfraction*kfraction;

         double intermedRatio = pow / (pow + 1);
         double temp = pow*(-kfraction * Math.log(-kfraction/getScale()) - fraction*getShape() *
                         (getShape()*(pow+1) - 1)) / (getShape() * getShape() *
                                                          kfractionSq * pow2);
         // h collects Σ1/kfraction², which is shared by the location-location and location-scale
         // terms.
         h += 1.0D / kfractionSq;
         a1 += ((getShape()*pow + getShape() - 1)*pow)/(pow2 * kfractionSq);
         a2 += (pow*(getScale()*(pow + 1) - fraction)) /
             (pow2 * getScale() * kfractionSq);
         a3 += -(fraction - getScale()) / kfractionSq -2 * temp;
         b1 += (getShape() - 1) /(getScale()*getScale()) * fraction *
                     (getShape()*fraction - 2*getScale())/kfractionSq
                 + 2/(getScale() * getScale()) * fraction * pow *
                 (pow*(getShape()*fraction - 2*getScale()) -
                      2*getScale() + (getShape() + 1)*
                      fraction) / (kfractionSq * pow2);
         b2 += -2*fraction*pow*
             (-kfraction*Math.log(-kfraction/getScale()) -
                  fraction*getShape()*(getShape()*(pow + 1) - 1))/
             (getScale() * getShape() * getShape() * kfractionSq * pow2) -
                 (fraction*(fraction - getScale())) /
             (getScale() * kfractionSq);
         double b3 = -pow * (kfraction*Math.log(bracket) -
                            fraction * getShape())/
             (kappaSq * kfraction * pow2);
         double c1 = fraction/
             (kappaSq*kfraction) - 2*Math.log(bracket)/(kappaSq*getShape());
         double c2 = fraction*(2*fraction*getShape() -
                                        getScale())/
             (kappaSq*(fraction*getShape() - getScale())
                  *(fraction*getShape() - getScale()));
         c3 += 2.0D * (b3*Math.log(bracket)/kappaSq + intermedRatio * c1) +
             2.0D * (b3*fraction/
                         (getShape() * getScale() * bracket) +
                         intermedRatio * c2) - c1 +
             -fraction*(kappaSq *
                                       -fraction
                                       +2*fraction*getShape() -
                                       getScale())/ (kappaSq * kfractionSq);
      }

      hess[0][0] = -h*(getShape() - 1)*getShape() - 2*a1;
      hess[0][1] = a2*-2 + -h*(getShape() - 1);
      hess[0][2] = a3;
      // Only the upper triangle is computed. The lower entries are copies, which keeps the matrix
      // symmetric.
      hess[1][0] = hess[0][1];
      // The −n/σ² term is the second derivative of −n·log(scale).
      hess[1][1] = b1 + -x.length/sigmaSq;
      hess[1][2] = b2;
      hess[2][0] = hess[0][2];
      hess[2][1] = hess[1][2];
      hess[2][2] = -c3;

      return new double[] {hess[0][0], hess[0][1], hess[0][2],
                           hess[1][0], hess[1][1], hess[1][2],
                           hess[2][0], hess[2][1], hess[2][2]};
   }


   /**
    * Computes the range for each of the distribution's parameters
    * rather arbitrarily. We take the parameters produced by fitting the
    * distribution to sample data and use estimates above and below the
    * L-moment based estimate.
    */
   public double[][] getParamBounds (double[] x)
   {
      // This refits the distribution by L-moments and so replaces the current parameters as a side
      // effect.
      fitSampleData (x, FittingMethod.LinearMoments);

      double[] initialParams = getParamVals();
      double[][] bounds = new double[2][getParamVals().length];
      for (int z = 0; z < initialParams.length; z++)
      {
         // Each bound is 20 % of the parameter's absolute value away from it. Shape 0.1 gives
         // [0.08, 0.12], and a parameter of exactly 0 gets a zero-width range.
         bounds[0][z] = initialParams[z] - Math.abs(initialParams[z])*0.2;
         bounds[1][z] = initialParams[z] + Math.abs(initialParams[z])*0.2;
      }
      return (bounds);
   }


   public static void main (String[] arg)
   {
      // Inverse-transform sampling: uniform draws pushed through invCDF give 100000 values from
      // the distribution with loctn 2, scale 1.5 and shape 0.55. These values are then refit by
      // Newton-based maximum likelihood.
      GenLogisticDist glgis = new GenLogisticDist (2, 1.5, .55);
      double[] vals = new double[100000];
      Random rand = new Random();
      for (int i = 0; i < vals.length; i++)
      {
         double v = rand.nextDouble();
         vals[i] = glgis.invCDF (v);
      }
      MaximumLikelihood root = new MaximumLikelihood (vals,
          MaximumLikelihood.MinimizationMethod.NEWTON);
      glgis.fitSampleData (root);
      glgis.getParamVals();
   }
}
