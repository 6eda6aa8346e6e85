package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAIO;

/**
 * Piecewise-linear distribution given by paired x and CDF points. Between points the CDF is
 * interpolated linearly, and outside the table it is 0 below and 1 above.
 */
public class TableDist extends AbstractContDist
{
   //x and cdf values that list the points that define the table 
   //cdf is assumed to be strictly increasing
   private double[] xValues=new double[0]; 
   private double[] cdfValues=new double[0]; 
   
   //constructors
   public TableDist() { 
   	 //default constr creates an empty distribution
   }
   
   public TableDist(double[] x, double[] cdf) {
   	//creates a dist with given x and cdf
     this.setTable(x,cdf);
   }

   public TableDist(double[] x) {
     //fits the distrbution with midrank empirical CDF.
     //In other words, we assign each point in X to 
     //n equally spaced probabilities, (.5/n, 1.5/n, ...)
     this.fitSampleData(x);
   }

   public TableDist(double[] x, FittingMethod method) {
     this.fitSampleData(x, method);
   }

   @Override
   public boolean fitSampleData(double[] x, FittingMethod method)
   {
      // Every sample gets a midrank probability. For four samples the grid is .125, .375, .625,
      // .875.
      this.setTable(x,midpointGrid(x.length));
      return true;
   }
	
   @Override
   public boolean fitSampleData(ProductMoments moments)
   {
     //create an empty dist since dist has not been fit
     this.setTable(new double[0],new double[0]);
     return false;
   }
	
   @Override
   public boolean fitSampleData(LinearMoments moments)
   {
 	 //create an empty dist since dist has not been fit
     this.setTable(new double[0],new double[0]);
     return false;
   }
	
	
   //method that returns a sequence of the midpoints of equal probabilities
   // (.5/n, 1.5/n, ... (n-.5)/n)
   static private double[] midpointGrid(int n)
   {
	  double[] prob=new double[n];
	  // Midrank probabilities never reach 0 or 1, so they always pass the [0,1] check in setTable.
	  // An n of 0 gives an empty array.
	  for (int i=0; i<n; i++) { prob[i]=((double)(i)+.5)/(double)(n); }
	  return prob;
   }
   
   //setTable method for initializing values
   public void setTable(double[] x, double[] cdf)
   {
	  //if we have arrays of different sizes, just return (and the distribution
	  //will remain what it was)
	  if (x==null || cdf==null || x.length != cdf.length) return;
	  
	  //make our own copies of the data, and sort them
	  double[] xCopy=x.clone();
	  double[] cdfCopy=cdf.clone();
	  // Each array is sorted on its own, so the i-th smallest x is paired with the i-th smallest
	  // CDF value. The binary searches below rely on both arrays being ascending.
	  Arrays.sort(xCopy); Arrays.sort(cdfCopy);
	  
	  //if we have a CDF array with values outside
	  //[0,1], return and keep the distribution as is
	  if (xCopy.length>0) {
		//after sorting, the first and last CDF values bound all the others
		if (cdfCopy[0]<0 || cdfCopy[xCopy.length-1]>1) return;
	  }
	  
	  // Both fields are replaced together, and only after every check passes, so a rejected input
	  // leaves the previous table whole.
	  xValues=xCopy; cdfValues=cdfCopy;
   }
   
   //method returning the number of values that makeup the table
   public int size() 
   {
	  if (xValues==null) return 0;
	  return xValues.length;
   }
 
   //method to return the array of x values for this distribution
   public double[] getXArray()
   {
	  // This returns the internal array, not a copy, as getCDFArray does too. Writing into it
	  // changes this table without the checks in setTable.
	  return xValues;
   }

   //method to return the array of CDF values for this distribution
   public double[] getCDFArray()
   {
	  return cdfValues;
   }
  
   
   //functions required to implement base abstract class
   @Override
   public String getType()
   {
	   return "Table";
   }
 
   //returns list of parameter names(empty string array if none)
   @Override
   public String[] getParamNames()
   {
		String[] blank=new String[0];
		return blank;
   }
	
   //returns list of parameter numeric values(empty array if none)
   @Override
   public double[] getParamVals()
   {
		return new double[0];
   }
	  
   //set parameter to a new list of numeric values
   @Override
   public void setParamVals(double[] newVals)
   {
	  if (newVals.length!=this.getParamVals().length) 
	  {
		throw new IllegalArgumentException("Improper number of parameters "
				+ "for " + this.getClass().getName() + ". " + newVals.length
				+ " were provided but " + this.getParamVals().length
				+ " were expected");
	  }
   }  	  
   
	  //special descriptive passback, used to view in summary box
   @Override
   public String getSummaryDef(String formatting)
   {
	 return "User-defined";
   }
   
   //--[ clone() ]---------------------------------------------------------
   @Override
   public Object clone()
   {
      // super.clone copies only the array references. Both arrays are cloned below so the copy and
      // the original never share table data.
      TableDist result = (TableDist)super.clone();
	  
	  //deep copy of the x and cdf data lists
	  result.xValues=xValues.clone();
	  result.cdfValues=cdfValues.clone();
	  return result;
   }   
	   
   // IO Methods
   @Override
   //format is "Entry:"+x+","+cdf for each entry in the table
   public void read(BufferedReader input)
   {
	 String data;
	 String type;
	 String param;
	 // These raw lists hold boxed Doubles, which the casts further down unbox.
	 List xValues=new ArrayList();
	 List cdfValues=new ArrayList();
	 
     //Import dist data
	 try
     {
        data=input.readLine();
	    while (data!=null)
	    {
	         // Blank lines are skipped. Lines with keys other than Entry, including
	         // TableDistBegin, are read past and ignored.
	         if (data.length()==0) 
			    data=input.readLine();	
			 else {			  
	          type = RMAIO.getType(data,":");
	          param = RMAIO.getParam(data,":");
	          if (type.equals("TableDistEnd")) break;
	          if (type.equals("Entry")) 
	          {
		         String xEntry=RMAIO.getType(param,",");
		         String cdfEntry=RMAIO.getParam(param,",");
				 // A malformed number throws NumberFormatException, which is not caught here, so
				 // the table stays unchanged.
				 xValues.add(Double.parseDouble(xEntry));
			     cdfValues.add(Double.parseDouble(cdfEntry));
	          }
		     data=input.readLine();
			 }
	     }
		 //input ended without an end marker, leave the table unchanged
		 if (data==null) return;
		 //make into double arrays
		 double[] xArr=new double[xValues.size()];
		 double[] cdfArr=new double[xValues.size()];
		 for (int i=0; i<xValues.size(); i++) {
			xArr[i]=((Double) xValues.get(i)).doubleValue();
			cdfArr[i]=((Double) cdfValues.get(i)).doubleValue();
		 }
		 // setTable can still reject mismatched or out-of-range values, in which case the old
		 // table is kept.
		 setTable(xArr,cdfArr);
     }
     catch(IOException e)
     {
        System.out.println("Failed to read TableDist Data.   " + e);
		e.printStackTrace();
		throw new UncheckedIOException("Failed to read TableDist Data.", e);
     }
   }
	   
   @Override
   public void write(BufferedWriter output)
   {
      RMAIO.fout(output,"TableDistBegin");
	  //write each of the entries
      for (int i=0; i<xValues.length; i++) {
		  // Double.toString gives text that Double.parseDouble in read turns back into the same
		  // value.
		  RMAIO.fout(output,"Entry:" + Double.toString(xValues[i]) + ","
	  	    +  Double.toString(cdfValues[i]));
	  }
      RMAIO.fout(output,"TableDistEnd");
   }

   //Cumulative Distrbution function
   @Override
   public double getCDF(double x)
   {
	 //special case if table is empty or has only 1 entry
	 if (this.xValues.length == 0) return Double.NaN;
	 // A single point has no interval to interpolate over, so it is handled like an empty table.
	 if (this.xValues.length == 1) return Double.NaN;
	 
	 //get location by binary search
	 int loc=Arrays.binarySearch(xValues,x);
	 //-1 means its smaller than all values
	 if (loc==-1) return 0.0;
	 //-(num+1) means its bigger than all values, returns 1.0
	 if (loc == -(xValues.length+1)) return 1.0;
	 //if bigger or equal, we got exactly the right number, (else
	 //we interpolate between values  
     if (loc>=0) return cdfValues[loc];
	 //convert to 0 index for insertion point reference and interpolate
	 loc=-loc-1;
	 // This interpolates linearly between the bracketing points. With x at 0 and 10, CDF .2 and
	 // .6, x=5 gives (.6*5 - .2*(-5))/10 = .4.
	 return ((cdfValues[loc] * (x-xValues[loc-1]) 
	                   - cdfValues[loc-1]*(x-xValues[loc])) 
	                   / (xValues[loc]-xValues[loc-1]));
   }	   
   
   //probability density function
   @Override
   public double getPDF(double x)
   {
	 //special case if table is empty or only 1 entry
	 if (this.xValues.length == 0) return 0.0;
	 if (this.xValues.length == 1) return 0.0;
	 //get location by binary search
	 int loc=Arrays.binarySearch(xValues,x);
	 //-1 or -(n+1) means its off the table, return 0 pdf
	 if (loc==-1) return 0.0;
	 if (loc == -(xValues.length+1)) return 0.0;
	 
	 double fDiff,fValDiff;
	 int fLo,fHi;
	 
	 //On an exact match use the neighbouring entries,
	 //otherwise convert to zero index for insertion point reference.
     if (loc>=0) {
        // On an exact match the slope is taken across the neighbours on both sides, clamped at the
        // ends. For x at 0, 1, 3 with CDF 0, .5, 1, the density at 1 is (1-0)/(3-0) = 1/3.
        fHi = Math.min(loc+1,xValues.length-1);
        fLo = Math.max(loc-1,0);
     } else {
        fHi = -loc-1;
        fLo = fHi-1;
     }
     //calculate pdf
     fDiff   = cdfValues[fHi] - cdfValues[fLo];
     fValDiff= xValues[fHi]   - xValues[fLo];
	 // Repeated x values give a zero width, which is reported as NaN rather than an infinite
	 // slope.
	 if (fValDiff == 0) return Double.NaN;
	 return fDiff/fValDiff;
   }	
   
   //inverse cumulative distribution function
   @Override
   public double invCDF(double p)
   {
	 //special cases if default constr or only 1 value, return NaN
	 if (this.cdfValues.length == 0) return Double.NaN;
	 if (this.cdfValues.length == 1) return Double.NaN;
	 //get location by binary search
	 int loc=Arrays.binarySearch(cdfValues,p);
	 //-1 means out of range so use first value
	 if (loc==-1) return xValues[0];
	 //-(num+1) means its bigger than all values, return max value
	 if (loc == -(cdfValues.length+1)) return xValues[cdfValues.length-1];
	 //if bigger or equal, we got exactly the right number, (else
	 //we interpolate between the bracketing values, as getCDF does)
     if (loc>=0) return xValues[loc];
	 //convert to 0 index for insertion point reference and return interp
	 loc=-loc-1;
	 return xValues[loc-1] + (p-cdfValues[loc-1])*(xValues[loc]-xValues[loc-1])
	                   / (cdfValues[loc]-cdfValues[loc-1]);
   }
   
   //class convenience functions
   
   //these functions calculate Mean and Stdv of the table
   //assuming linear in between each value (mean = average of average(cdf))
   public double mean() { return mean(xValues,cdfValues); }
   public double stdv() { return stdv(xValues,cdfValues); }
   
   public static double mean(TableDist table)
   {
	  return mean(table.xValues,table.cdfValues);
   } 
   
   public static double stdv(TableDist table)
   {
	  return stdv(table.xValues,table.cdfValues);
   }
   
   public static double mean(double[] x, double[] cdf)
   {
	  double mean=0;
	  for (int i=1; i<x.length; i++) {
		 // Each interval contributes its midpoint weighted by its probability mass. For x 0 and 2
		 // with CDF 0 and 1 the mean is 1.
		 mean+=(x[i]+x[i-1])/2 * (cdf[i]-cdf[i-1]); 
	  }
	  // Dividing by the total CDF span rescales tables that do not run from 0 to 1. At least one
	  // entry is needed, and a single entry gives 0/0, which is NaN.
	  mean/=(cdf[x.length-1]-cdf[0]);
	  return mean;
    }

   public static double stdv(double[] x, double[] cdf)
   {
	  //calculate the mean
	  double theMean=mean(x,cdf);
	  //now calculate the variance and stdv
	  double var=0;
	  for (int i=1; i<x.length; i++) {
		 // This is the variance of the interval midpoints around the mean, weighted by each
		 // interval's mass. Spread inside an interval is not counted.
		 var+=((x[i]+x[i-1])/2 - theMean) * ((x[i]+x[i-1])/2 - theMean) 
		                     * (cdf[i]-cdf[i-1]); 
	  }
	  var/=(cdf[x.length-1]-cdf[0]);
	  return Math.sqrt(var);
    }
   
   
   //functions based on x values only, returning the mean and stdv using the midpoint probability grid 
   public static double mean(double[] x)
   {
	 // This path does not sort, unlike setTable, so x must be ascending to match mean() of a
	 // TableDist built from the same samples.
	 return mean(x, midpointGrid(x.length));
   }
   
   public static double stdv(double[] x)
   {
	 return stdv(x, midpointGrid(x.length));
   }
    
}
