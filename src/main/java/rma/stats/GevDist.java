package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class GevDist extends AbstractContDist
{
 private static final double epsilon=1e-5;       //  approximation about zero
 private double loctn;		//  The GEV Location parameter
 private double scale;		//  The GEV Scale parameter
 private double shape;		//  The GEV Shape parameter

   //	Since the GEV includes the Gumbel as a special case it is convenient to
   //	include a Gumbel Object in the GEV and share some getters and setters
   //	between the two distributions
  GumbelDist gumbel=new GumbelDist();
 
 /**
  * Shape zero makes this a Gumbel with location 0 and scale 1.
  */
 public GevDist()
  {this(0.0,1.0,0.0);               //  a 0, 1 Gumbel is default
  }
  
 public GevDist(double loctn,double scale,double shape)
  {setLoctn(loctn);
   setScale(scale);
   setShape(shape);
  }
  
 public GevDist(double[] data)
  {fitSampleData(data);
  }
  
 public GevDist(double[] data,FittingMethod fitmth)
  {fitSampleData(data,fitmth);
  }
  
 @Override
 public boolean fitSampleData(ProductMoments prdmnt)
  {try
    {if(prdmnt.getSkew()<-2.0)      //  Newton's Method (K solution)
      setShape
       (new EquationSolverNewton()
         {@Override
          public double f(double shape)
           {double g1=SpecialFunctions.gamma(1.0+shape);
            double g2=SpecialFunctions.gamma(1.0+2.0*shape);
            double g3=SpecialFunctions.gamma(1.0+3.0*shape);
            double c3=(g3-3.0*g2*g1+2.0*g1*g1*g1)/Math.pow(g2-g1*g1,1.5);
            return Math.log(Math.signum(shape)*c3);
          } 
         }.newton(Math.log(-prdmnt.getSkew()),1.0e0,1.0e-8,100));
     else                            //  Use General Bisection Search
      setShape                       //  (K Solution);
       (new EquationSolverBiSearch()
         {@Override
          public double f(double shape)
           {if(Math.abs(shape)<epsilon)
             return 1.13954709940465;		//  this is the limit as Shape->0.0
            double g1=SpecialFunctions.gamma(1.0+shape);
            double g2=SpecialFunctions.gamma(1.0+2.0*shape);
            double g3=SpecialFunctions.gamma(1.0+3.0*shape);
            double c3=(g3-3.0*g2*g1+2.0*g1*g1*g1)/Math.pow(g2-g1*g1,1.5);
            return -Math.signum(shape)*c3;
          } 
         }.biSearch(prdmnt.getSkew(),-0.33333333,1.0,1.0e-8));
    if(Math.abs(getShape())<epsilon)        //  Small Shape handled separately
     {setScale(Math.sqrt(6.0)*prdmnt.getStDv()/Math.PI);
      setLoctn(prdmnt.getMean()-0.5772156649015329e0*getScale());
     }
    else//  General Case
     {double g1=SpecialFunctions.gamma(1.0+getShape());
      double g2=SpecialFunctions.gamma(1.0+2.0*getShape());
      setScale(prdmnt.getStDv()*Math.abs(getShape())/Math.sqrt(g2-g1*g1));
      setLoctn(prdmnt.getMean()-getScale()*(1.0-g1)/getShape());
     }
    return !Double.isNaN(getShape());       //  False only if the root-finder failed
   } 
  catch(IllegalArgumentException iae)    {throw iae;} 
 }
  
 @Override
 public boolean fitSampleData(LinearMoments lmoms)
  {try
    {double shape=new EquationSolverBiSearch()
               {@Override
                public double f(double gamma)
                 {if(gamma==0.0e0)
                   return 1.0;
                  double lgg=1.0+Math.log(gamma);
                  return (1.0-Math.pow(3.0,lgg))/(1.0-Math.pow(2.0,lgg));
                 } 
               }.biSearch(0.5*(3.0+lmoms.getT3()),0.0,1.0,1.0e-8);
     setShape(-(1.0+Math.log(shape)));
     // Only an exact zero takes this branch. A shape that is merely tiny uses the general
     // formulas.
     if(getShape()==0.0)		  //  special handling for the Gumbel case
      {setScale(lmoms.getL2()/Math.log(2.0));
       setLoctn(lmoms.getL1()-0.5772156649015329*getScale());
      }
     else
      {double g1=SpecialFunctions.gamma(1.0+getShape());
       setScale(lmoms.getL2()*getShape()/((1.0-Math.pow(2.0,-getShape()))*g1));
       setLoctn(lmoms.getL1()-getScale()*(1.0-g1)/getShape());
      }
     return !Double.isNaN(getShape());       //  False only if the root-finder failed
    } 
  catch(IllegalArgumentException iae)    {throw iae;} 
 }

 public void setLoctn(double loctn)
  {this.loctn=loctn;
  }
  
 public double getLoctn()
  {return loctn;
  }

 /**
  * Every fit and every read passes through here, so a stored scale is never below epsilon;
  * setScale(0.0) or setScale(-3.0) both store 1e-5.
  */
 public void setScale(double scale)  //  Scale is kept at or
  {                                   //  above epsilon
   if(scale<=epsilon)
    scale=epsilon;
   this.scale=scale; 
  }
  
 public double getScale()
  {return scale;
  }
  
 public void setShape(double shape)
  {this.shape=shape;
  }
  
 public double getShape()
  {return shape;
  }
  
 @Override
 public String getType()
  {String type="GEV";
   return type;
  }
  
 @Override
 public String[] getParamNames()
  {return new String[]{"Loctn","Scale","Shape"};
  }
  
 @Override
 public double[] getParamVals()
  {double[] s={getLoctn(),getScale(),getShape()};
   return s;
  }
  
 @Override
 public void setParamVals(double[] params)
  {try
    {if(params.length!=getParamVals().length)
      throw new IllegalArgumentException
       ("Improper number of parameters for "+getClass().getName()
       +". "+params.length+" were provided but "+getParamVals().length+" were expected");
     setLoctn(params[0]);
     setScale(params[1]);
     setShape(params[2]);
    }
   catch(IllegalArgumentException iae)  {throw iae;}
  }

 @Override
 public Object clone()
  {return (GevDist)super.clone();
  }
  
 @Override
 public void read(BufferedReader stream)
  {try
    {String inpt=stream.readLine();
     // Blank lines and unknown keys are skipped. Reading stops at GEVDistEnd or end of stream. A
     // bad number throws NumberFormatException, which is not caught here.
     while(inpt!=null)
      {if(inpt.length()==0)
        {inpt=stream.readLine();
         continue;
        }
       String type=RMAIO.getType(inpt,":");
       String param=RMAIO.getParam(inpt,":");
       if(type.equals("GEVDistEnd"))
        {break;
        }
       else                      //  See what Type it is
        {if(type.equals("Loctn")||type.equals("Locatn"))   //  write() uses "Locatn"
          setLoctn(Double.parseDouble(param));
          else if(type.equals("Scale"))
          setScale(Double.parseDouble(param));
          else if(type.equals("Shape"))
          setShape(Double.parseDouble(param));
         }
       inpt=stream.readLine();
       }
     }
   catch(IOException exc)		
    {System.out.println("Failed to read GEVDist Data."+"   "+exc);
     exc.printStackTrace();
     throw new UncheckedIOException("Failed to read GEVDist Data.",exc);
    }
  }
  
 @Override
 public void write(BufferedWriter stream)
  {RMAIO.fout(stream,"GEVDistBegin");
   RMAIO.fout(stream,"Locatn:"+Double.toString(getLoctn()));
   RMAIO.fout(stream,"Scale:"+Double.toString(getScale()));
   RMAIO.fout(stream,"Shape:"+Double.toString(getShape()));
   RMAIO.fout(stream,"GEVDistEnd");
  }
  
 @Override
 public double getPDF(double x)
  {try
    {if(shape<0&&x<=loctn+scale/shape)
      return 0.0;
     else if(shape>0&&x>=loctn+scale/shape)
      return 0.0;
     else
      {double u=SpecialFunctions.t(loctn,scale,shape,x);
       return Math.pow(u,1.0-shape)*Math.exp(-u)/scale;
      }
    }
   catch(IllegalArgumentException iae) {throw iae;} 
  }

 @Override
 public double getCDF(double x)
  {try
    {if(shape<0&&x<=loctn+scale/shape)
      return 0.0;
     else if(shape>0&&x>=loctn+scale/shape)
      return 1.0;
     else
      {double u=SpecialFunctions.t(loctn,scale,shape,x);
       // u is the reduced variate, so the PDF above is u^(1-shape)*exp(-u)/scale.
       return Math.exp(-u);
      }
    }
   catch(IllegalArgumentException iae) {throw iae;} 
  }
  
 @Override
 public double invCDF(double x)
  {try
    {if(x<=0.0)
      {if(shape<0.0)
        return loctn+scale/shape;
       else
        return Double.NEGATIVE_INFINITY;
      }
     else if(x>=1.0)
      {if(shape>0.0)
        return loctn+scale/shape;
       else
        return Double.POSITIVE_INFINITY;
      }
       else				//  then do the inversion
      {return SpecialFunctions.tInv(loctn,scale,shape,-Math.log(x));
      }
    }
   catch(IllegalArgumentException iae) {throw iae;} 
  }
  
 public static void main(String[] args)
  {double[] data={24200.0, 59700.0, 156000.0, 10300.0,119000.0, 81300.0, 94950.0, 5814.0, 10771.0, 74100.0, 
                  39900.0,40700.0,42300.0,14928.0,67500.0,15100.0,39200.0,31600.0,39000.0,14000.0,
                  99500.0,27400.0,67700.0,163000.0,19667.0,24400.0,9900.0,21100.0,6437.0,22600.0,
                  52900.0,58300.0,33000.0,114000.0,10900.0,89200.0,38800.0,83200.0,152000.0,20100.0,
                  94400.0,42200.0,27900.0,21000.0,37500.0,34400.0,180000.0,37200.0,48400.0,42600.0,
                  10800.0,219000.0,42000.0,54000.0,20000.0,75000.0,8000.0,40000.0,240000.0,24000.0,
                  260000.0,6500.0,46000.0,30000.0,120000.0,122000.0,48000.0,12000.0,69000.0,55000.0,
                  46000.0,15000.0,2500.0,40000.0,33000.0,175000.0,20000.0,152000.0,93000.0,88000.0,
                  17000.0,255000.0,15455.0,7083.0,45935.0,8497.0,36849.0,17587.0,46342.0,6226.0,
                  93771.0,73960.0,300000.0,56016.0,69852.0,67061.0,6244.0,21015.0,21282.0,20972.0,
                  50226.0,190111.0,33522.0,10710.0,40419.0,12502.0,62669.0};
   
   ProductMoments moms=new ProductMoments(data);
   System.out.println("Mean="+moms.getMean()+" Stdv="+moms.getStDv()+" Skew="+moms.getSkew());
  
   GevDist test=new GevDist(data);
   System.out.println("Loc="+test.getLoctn()+" Scl="+test.getScale()+" Shp="+test.getShape());
  
  test.fitSampleData(moms);
  System.out.println("Loc="+test.getLoctn()+" Scl="+test.getScale()+" Shp="+test.getShape());
  }
  
  
  //                      Special handling of the Log-Likelihood routines for GEV
  
  //  There are 2 issues with the GEV.  First is that the shape parameter might
  //  be zero, or it might just be very close to zero.  When k (shape)=0.0 the GEV
  //  and Gumbel Dists are the same, and the Log-Likelihood is taken from the
  //  Gumbel in that case.
  //  Second, even if the MLE returns something just slightly greater than 0.0 it 
  //  might not be an adequate estimate.  One must be sure that it is the maximal 
  //  shape value in combination with the rest of the parameters.  This is done
  //  by repeated searching and refining the values.  This procedure does not
  //  always converge; the exit condition is set to a tolerance of 10^-8 and a
  //  max number of iterations of 100.
  

  @Override
  public double getLogLikelihood(double[] data)
   {try
     {if(getShape()==0.0)
       {gumbel.setLoctn(getLoctn());
        gumbel.setScale(getScale());
        return gumbel.getLogLikelihood(data);
       }
      else
       {double logLikelihood=0.0;
        int n=data.length;
        double reducedVariate;
        for(int i=0;i<n;i++)
         {reducedVariate=1.0-getShape()/getScale()*(data[i]-getLoctn());
          logLikelihood+=(1.0/getShape()-1.0)*Math.log(reducedVariate)-
                              Math.pow(reducedVariate,1.0/getShape());
         }
        logLikelihood-=n*Math.log(getScale());
        return logLikelihood;
       }
     }
    catch(IllegalArgumentException iae) {throw iae;} 
   }
    
  @Override                             //  returns Jacobian of the DlnL wrt to 
  public double[] getLogLikelihoodJacobian(double[] data)	       //  Loctn, Scale, Shape
   {double[] gradient=new double[3];
    double tmp1,tmp2,A,B;
    int n=data.length;
    double Lgrdnt=0.0;
    double Sgrdnt=0.0;
    double Kgrdnt=0.0;
    for(int i=0;i<n;i++)
     {tmp1=(data[i]-getLoctn())/getScale();
      tmp2=1.0-getShape()*tmp1;
      A=Math.pow(tmp2,1.0/getShape());
      B=(1.0-getShape()-A)/tmp2;
      Lgrdnt+=B;
      Sgrdnt+=B*tmp1;
      Kgrdnt+=-A*(Math.log(tmp2)+getShape()*tmp1/tmp2)+
                  Math.log(tmp2)+
                  getShape()*(data[i]-getLoctn())*(1.0-getShape())/(getScale()*tmp2);
     }
    gradient[0]=1.0/getScale()*Lgrdnt;
    gradient[1]=-(double)n/getScale()+1.0/getScale()*Sgrdnt;
    // The shape gradient is scaled by 1/shape^2, so it is undefined at shape zero.
    gradient[2]=-1.0/(getShape()*getShape())*Kgrdnt;
    return gradient;
   }
  
  @Override                             //  returns Hessian of the DlnL wrt to 
  public double[] getLogLikelihoodHessian(double[] data)  //  Loctn, Scale, Shape
   {double[] hessian=new double[9];
    double Lhessian=0.0;
    double Shessian=0.0;
    double Khessian=0.0;
    double LShessian=0.0;
    double LKhessian=0.0;
    double SKhessian=0.0;
    double SLhessian=0.0;
    double KLhessian=0.0;
    double KShessian=0.0;
    double x,dev,tmp1,ratio,tmp1sq,tmp2,tmp3,tmp4;
    double mu=getLoctn();
    double psi=getScale();
    double K=getShape();
    double psi2=psi*psi;
    double K2=K*K;
    int n=data.length;
    for(int i=0;i<n;i++)
     {x=data[i];
      dev=mu-x;
      tmp1=K*dev+psi;
      ratio=tmp1/psi;
      tmp2=Math.pow(ratio,1.0/K);
      tmp3=Math.log(ratio);
      tmp1sq=tmp1*tmp1;
      tmp4=psi+dev;
      Lhessian+=(tmp2+K)/tmp1sq;
      LShessian+=(tmp4*tmp2+(K-1.0)*getScale())/tmp1sq;
      LKhessian+=(tmp1*tmp2*tmp3+(getLoctn()-data[i])*(K-1.0)*K*tmp2-K2*tmp4)/tmp1sq;
      SLhessian+=(tmp4*tmp2+(K-1.0)*psi)/tmp1sq;
      Shessian+=dev*((2.0*tmp2+2.0*K-2.0)*psi+((K+1.0)*mu-x*K-x)*tmp2+(K2-K)*mu-x*K2+x*K)/tmp1sq;
      SKhessian+=dev*(tmp2*tmp1*tmp3+dev*(K-1.0)*K*tmp2-tmp4*K2)/tmp1sq;
      KLhessian+=-(tmp3+K)*tmp2/tmp1+K*tmp2*tmp4/tmp1sq+K/tmp1+(K-1.0)*K*psi/tmp1sq;
      KShessian+=dev*((tmp3+K)*tmp2/(psi*tmp1)-K*tmp2*tmp4/(psi*tmp1sq)-K/(psi*tmp1)-(K-1.0)*K/tmp1sq);
      Khessian+=tmp2*(tmp1*tmp3*tmp3+(2.0*dev*K2+(2.0*psi-mu+x)*K)*tmp3-dev*K2)/(K2*tmp1)
              -dev*tmp2*(tmp1*tmp3+2.0*dev*K2+(psi-mu+x)*K)/(K*tmp1sq)
              -2.0*tmp3/K+dev/(psi*ratio)-dev*(dev*K2-2.0*dev*K-psi)/tmp1sq;
     }
    Lhessian*=-(K-1.0);
    LShessian*=-1.0/psi;
    LKhessian*=-1.0/K2;
    Shessian*=1.0/psi2;
    SKhessian*=1.0/(psi*K2);
    Khessian*=1.0/K2;
    
    hessian[0]=Lhessian;
    hessian[1]=LShessian;
    hessian[2]=LKhessian;
    hessian[3]=LShessian;
    // The -n/scale^2 term comes from the -n*log(scale) part of the log-likelihood.
    hessian[4]=-(double)n/psi2+Shessian;
    hessian[5]=SKhessian;
    hessian[6]=LKhessian;
    hessian[7]=SKhessian;
    hessian[8]=Khessian;
    return hessian;
   }
 
 @Override
 public boolean fitSampleData(MaximumLikelihood fittingObject)
  {try
    {double[] data=fittingObject.getSample();                  //  The Data
     // The L-moment fit gives the starting shape, location and scale that the first
     // translateToGumbel pass uses.
     fitSampleData(new LinearMoments(data));                        //  L-Moms for starting point
     double dataMax=-Double.MAX_VALUE;                          //  Data Range 
     double dataMin=Double.MAX_VALUE;
     for(int i=0;i<data.length;i++)
      {if(data[i]<dataMin)
        dataMin=data[i];
       if(data[i]>dataMax)
        dataMax=data[i];
      }
     // A copy, because translateToGumbel rewrites its argument in place and data must stay
     // untouched for the likelihood checks.
     double[] revData=Arrays.copyOf(data,data.length);          // Gumbel complement data 
     GumbelDist gumbelDist=new GumbelDist();                    // surrogate Gumbel Dist
     
     int itrLimit=100;                                          // Max number of fitting iterations
     EquationSolverBiSearch solver=new EquationSolverBiSearch()  //  to find the root of the
       {@Override                                               //  Shape derivative
        public double f(double k)
         {setShape(k);
          double[] jcb=getLogLikelihoodJacobian(data);
          return jcb[2];
         } 
       };
       
     Double LgLoldL=null;                                       // Reference Log-Likelihood (null on 1st pass)
     
     for(int i=0;i<itrLimit;i++)
      {translateToGumbel(revData);                          // GEV data vector to 
                                                            // surrogate Gumbel vector

       //  Do the MLE using a surrogate Gumbel Dist and the transformed data
       MaximumLikelihood fitObj=new MaximumLikelihood(revData,MaximumLikelihood.MinimizationMethod.NEWTON);
       gumbelDist.fitSampleData(fitObj);                   //  solve for gumbel
       setLoctn(gumbelDist.getLoctn());                    //  set gumbel to this dist
       setScale(gumbelDist.getScale());
       
       //  Now adjust for Shape sign
       double shapeMin,shapeMax;
       boolean bounded=true;       //  false when the bounds leave no interval to search
       
       if(getShape()>0.0)          //  a positive Shape? - then try this --
        {shapeMax=adjustBound(getScale()/(dataMax-getLoctn()),false,data);   //  test for non-integrability
         shapeMin=adjustBound(getScale()/(dataMin-getLoctn()),true,data);    //  test for non-zero grads
         // Inverted bounds mean no interval to search, so the shape is parked at the upper bound
         // and the bisection is skipped.
         if(shapeMin>shapeMax)
          {setShape(shapeMax);
           bounded=false;
          }
        }
       else                        //  a negative (or zero) Shape?
        {shapeMin=adjustBound(getScale()/(dataMin-getLoctn()),true,data);  //  test for non-integrability
         shapeMax=adjustBound(getScale()/(dataMax-getLoctn()),false,data);   //  test for non-zero grads
         if(shapeMin>shapeMax)
          {shapeMax=shapeMin;
           bounded=false;
          }
        }  

       if(bounded&&shapeMin<shapeMax) //  If we have a bounded interval
        {
         setShape(shapeMin);
         double logMin=getLogLikelihoodJacobian(data)[2];  // result at shapeMin
         setShape(shapeMax);
         double logMax=getLogLikelihoodJacobian(data)[2];  // result at shapeMax
         // With no sign change there is no root inside. A gradient that is nowhere positive means
         // the likelihood falls as shape rises, so the lower end is kept.
         if(Math.signum(logMin)==Math.signum(logMax))
          {if(Math.signum(logMin)<=0.0)
            setShape(shapeMin);
           else
            setShape(shapeMax);
          }
         else
          {
           double newKshape=solver.biSearch(0.0,shapeMin,shapeMax,1.e-8);
           if(Double.isNaN(newKshape))              //  search failed, use an endpoint
            {if(getLogLikelihoodJacobian(data)[2]>0.0) // check endpoint
              setShape(shapeMax);
             else
              setShape(shapeMin);                       //  check endpoint
            }
           else
            setShape(newKshape);
          }
        }

       //  reset revData to the original data for the next pass
       for(int j=0;j<revData.length;j++)
        revData[j]=data[j];
        
       double LgLnewL=getLogLikelihood(data); // Optimized Log-Likelihood (based on data[])
       if(!RMAConst.isValidValue(LgLnewL))
        return false;
       // Stops once the log-likelihood moves less than 1e-8 between passes. After itrLimit passes
       // it still returns true without converging.
       if((LgLoldL!=null)&&Math.abs(LgLoldL-LgLnewL)<1.0e-8)
        break;
       else                                                      // Then check whether to continue iteration
        LgLoldL=LgLnewL;
      }
    }
   catch(IllegalArgumentException iae) {throw iae;}
   return true;
  }
  
 /**
  * Moves K inward by |K|*1e-16, then 1e-15, and so on, until the log-likelihood and shape gradient
  * are both valid. It returns K unchanged if K is already invalid. It leaves this.shape at the
  * last try, which callers can see.
  */
 public double adjustBound(double K,boolean bnd,double[] data)
  {int iterations=16;      //  Exponent to apply to the shape offset
   
      //  Select a Shape value just outside bounds based on specified sign
      //  Evaluate LogLikelihood and its gradient at this location
      //  Adjust this bound if either value is invalid and try another bound
      //  Iterate until a valid LogLikelihood and gradient are found
      //  or the Shape value itself becomes invalid
   double shapeTry=K;
   boolean exitflag=false;
   while(!exitflag&&RMAConst.isValidValue(shapeTry))
    {if(bnd)
      shapeTry=K+Math.abs(K)*Math.pow(10.0,-iterations);
     else
      shapeTry=K-Math.abs(K)*Math.pow(10.0,-iterations);
     iterations--;
     setShape(shapeTry);
     double Lgl_d=getLogLikelihood(data);                //  Is the -LogLikelihood valid
     if(!RMAConst.isValidValue(Lgl_d))                   //  if not this will get us out quickly
      exitflag=false;
     else                                               //  if it is, then is the 
      {double grad=getLogLikelihoodJacobian(data)[2];  //  gradient invertible
       if(!RMAConst.isValidValue(grad))
        exitflag=false;
       else
        exitflag=true;
      }
    }
   return shapeTry;
  }
 
 public void translateToGumbel(double[] dataVector)
  {double value;
   for(int i=0;i<dataVector.length;i++)
    {value=1.0-(getShape()/getScale()*(dataVector[i]-getLoctn()));
     // A point past the support would give log of zero or a negative value, so it is moved to a
     // tiny positive value instead.
     if(value<=0.0)             //  outside the support ==> 1.e-8
      value=1.0e-8;
     // This keeps the CDF value: Gumbel exp(-exp(-(y-loc)/scale)) equals GEV
     // exp(-value^(1/shape)). With loc=0, scale=1, shape=0.5 and x=1, value=0.5 and
     // y=-2*ln(0.5)=1.386. A zero shape divides by zero here.
     dataVector[i]=getLoctn()-getScale()/getShape()*Math.log(value);   //  immediate inverse
    }
  }

}
