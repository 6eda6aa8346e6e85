/*
 * Holds a table of cumulative probabilities paired by index with values, both arrays kept sorted
 * ascending by their setters, and evaluates density, CDF, inverse CDF, mean and standard deviation
 * from it. interpType chooses between linear interpolation between table points and a step rule
 * (SMOOTH). Tables come from a sample via plotting positions, from explicit arrays, from
 * add/remove one entry at a time, or from the line format read and written by read/write. Most
 * readers size results by _values, so both arrays must have the same length, and lookups
 * binary-search fresh copies from getValues() or getCumProbs().
 */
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
 * Implements an Empirical Distribution. Actually, it
 * is more like a summary table of cumulative probs and 
 * it's corresponding values. 
 */

public class EmpiricalDist extends AbstractContDist{
    
    /**
     * Chooses the branch taken by getPDF, getCDF, invCDF, computeMean and computeStDv; a constant
     * other than LINEAR or SMOOTH falls to their default paths, which give 0.0.
     */
    private InterpType interpType = InterpType.LINEAR;
    /**
     * Sorted ascending; entry i pairs with cumProbs[i], and its length is what size(), isEmpty()
     * and the array getters use.
     */
    protected double[] _values = new double[0];
    /*
     *  THE CUMULATIVE PROBABILITIES
     */
    private double[] cumProbs = new double[0];
    
    
    public EmpiricalDist(){
        super();
    }
    
    public EmpiricalDist( InterpType interpType ){
        super();
        setInterpType( interpType );
    }
    
    /**
     * Each setter copies and sorts its array on its own, so values are paired with probabilities
     * by rank, not by their position in the arguments.
     */
    public EmpiricalDist( double [] _cumProbs, double [] _values ){
        super();
        setCumProbs(_cumProbs);
        setValues(_values);
    }
    
    public EmpiricalDist( InterpType interpType, double [] _cumProbs, double [] _values ){
        super();
        setInterpType( interpType );
        setCumProbs(_cumProbs);
        setValues(_values);
    }      

    public EmpiricalDist( InterpType interpType, double [] _values ){      
        super();
        setInterpType( interpType );
        this.fitSampleData( _values );
    }
    
    public EmpiricalDist( double [] _values){
        super();
        this.fitSampleData( _values );
    }  
    
    @Override
    public boolean fitSampleData( double [] _values, FittingMethod fitType ) {
        // Plotting positions pair the k-th smallest value with (k+0.5)/n; for example, a sample of
        // 4 gets 0.125, 0.375, 0.625, 0.875.
        setCumProbs( uniformCumProbs( _values.length ) );
        this.setValues(_values);
        return true;
    }
    
    @Override
    public boolean fitSampleData( ProductMoments pm ){
        // An empirical distribution cannot be fit to summary statistics
        this.setCumProbs( new double[0] );
        this.setValues( new double[0] );
        // The table is left empty, so getValue and invCDF give 0.0 afterwards, and false tells the
        // caller the fit did not happen.
        return false;        
    }
    
    @Override
    public boolean fitSampleData( LinearMoments lm ) {
        // An empirical distribution cannot be fit to summary statistics
        this.setCumProbs( new double[0] );
        this.setValues( new double[0] );
        return false;
    }   
    
    /**
     * Returns the plotting positions (i+0.5)/n for a sample of size n.
     *<PRE>
     * @param n the sample size
     * @return the cumulative probabilities
     *</PRE>
     */
    private static double [] uniformCumProbs(int n) {
        // Probabilities stay strictly inside 0 and 1; n = 0 gives an empty array.
        double [] _probs = new double[  n ];
        for (int i = 0; i < n; i++) {
            _probs[i] = ((double) i + 0.5) / (double) n;
        }
        return _probs;
    }  
    
    public void setInterpType( InterpType interpType ){
        this.interpType = interpType;
    }
    
    public InterpType getInterpType( ){
        return this.interpType;
    }

    /**
     * Returns the sample size upon which the empirical distribution is built.
     *<pre>
     * @return the number sample datum used for the emprical distribution.
     * </pre>
     */
    public int size() {
        // Counts values only; a cumProbs array of another length is not detected here.
        return _values.length;
    }
    
    /**
     * Removes all data thereby setting the size to 0.
     */
    public void clear(){
        _values = new double[0];
        cumProbs = new double[0];
    }
    
    
    public boolean isEmpty() {
        return _values.length == 0;
    }
    
    
    public double getCumProb( int index ){
        // No empty or range guard, unlike getValue, so an index past the array throws.
        return cumProbs[index];
    }
    
    /**
     * Get the exceedence probability associated with an empirical 
     * lower tail cumulative probability.
     */
    public double getExceed(int index){
        return 1.0 - getCumProb(index);
    }
    
    
    public double getValue(int index){
        // Any index on an empty table returns 0.0, which is what lets invCDF answer 0.0 instead of
        // throwing when nothing is loaded.
        if( _values.length == 0){
            return 0.0;
        } 
        return _values[index];
    }    
    
    /**
     * Sets the cumulative probabilities from a sorted copy of the given array.
     * @param _cumProbs
     */
    public void setCumProbs( double [] _cumProbs ) {
        // The caller's array is copied before sorting, so it is never reordered and later changes
        // to it do not reach this table.
        double [] newCumProbs = new double[ _cumProbs.length ];
        System.arraycopy(_cumProbs,0,newCumProbs,0, _cumProbs.length);
        Arrays.sort(newCumProbs);
        this.cumProbs = newCumProbs;
    }
    
    
    /**
     * Sets the excedences probabilities and changes the data.
     *<PRE>
     * @param _exceedProbs the new list of exceedence probabilities
     *</PRE>
     */
    public void setExceedProbs( double [] _exceedProbs ) {
        // Uses the current number of values, not the argument's length, so values must be set
        // first and the argument needs at least size() entries; descending exceedances become
        // ascending after the sort.
        int size = this.size();
        double [] _cumProbs = new double[ size ]; 
        for (int i = 0; i < size; i++) {
            _cumProbs[i] = 1.0 - _exceedProbs[i];
        }
        setCumProbs( _cumProbs );
    }
    
    /**
     * Sets the values associated with the emprical distribution table.
     *<PRE>
     * @param _values the new list of values
     *</PRE>
     */
    public void setValues( double [] _values ) {
        // Sorted independently of cumProbs; values given out of order are re-paired by rank.
        double [] newValues = new double[ _values.length ];
        System.arraycopy(_values,0,newValues,0, _values.length);
        Arrays.sort(newValues);
        this._values = newValues;
    }
    
    /**
     * Gets the list of cumulative probabilities
     */
    public double[] getCumProbs(){
        // Sized by size(), so a cumProbs array shorter than _values throws here.
        double[] cumProbs = new double[ size() ];
        for(int i=0;i<cumProbs.length; i++){
            cumProbs[i] = getCumProb( i );
        }        
        return cumProbs;
    }  


    /**
     * Gets the list of exceedence probabilities
     */
    public double[] getExceedProbs(){
        double[] exceedProbs = new double[ size() ];
        for(int i=0;i<exceedProbs.length; i++){
            exceedProbs[i] = getExceed( i );
        }        
        return exceedProbs;
    } 
    
    /**
     * Gets the list of values associated with the cumulative probabilities
     */ 
    public double[] getValues(){
        double[] values = new double[ size() ];
        for(int i=0;i<values.length; i++){
            values[i] = getValue( i );
        }
        return values;
    }
    
    /**
     * Removes the entry at the given index.
     */
    public void remove( int i ) {
        // i must be in 0..size()-1; on an empty table newSize is -1 and the array allocation
        // throws.
        int newSize = this.size() -1;
        double[] _cumProbs = new double[ newSize ];
        double[] _values = new double[ newSize ];
        for (int j=0; j < i; j++) {
            _cumProbs[j] = this.getCumProb(j);
            _values[j] = this.getValue(j);
        }

        for (int j=i+1; j < this.size(); j++) {
            _cumProbs[j-1] = this.getCumProb(j);
            _values[j-1] = this.getValue(j);
        }
                
        this.setCumProbs(_cumProbs);
        this.setValues(_values);
    }
    
    /**
     * Adds a cumulative probability and value pair. Entries that would break
     * the ordering of the cumulative probabilities are ignored.
     */
    public void add( double cumProb, double value ) {
        
        // Out-of-range probabilities are clamped, so add(1.5, v) behaves like add(1.0, v).
        if( cumProb < 0.0) cumProb = 0.0;
        if( cumProb > 1.0) cumProb = 1.0;
        int size = this.size();
        
        // Searches a sorted copy; for values {1,3} and value 2 the result is -2, giving insertion
        // point 1 below.
        int i = Arrays.binarySearch( this.getValues(),value);
        if( i >= 0){
            /*
             *  Value already present: update its probability if the ordering holds
             */
            if( i > 0 ){
                // An existing value only takes a new probability lying between its neighbours'
                // probabilities; otherwise the call does nothing.
                if( this.getCumProb(i-1) > cumProb) return;
            } 
            if( i < size-1 ){
                if( this.getCumProb(i+1) < cumProb) return;
            }
            // Written in place without re-sorting, which keeps the order because the neighbour
            // checks above passed.
            this.cumProbs[i] = cumProb;
            return;
        }else{
            /*
             *  Reverse the order from a negative index to the "insert at" location
             */
            i = -( i+1);
            /*
             *  Reject entries that would break the ordering of the probabilities
             */
            if( i > 0 ){
                // With values {1,3} and probs {0.2,0.8}, add(0.5, 2) passes both checks and is
                // inserted, while add(0.9, 2) is dropped since 0.8 < 0.9.
                if( this.getCumProb(i-1) > cumProb) return;
            }
            if( i < size ){
                if( this.getCumProb(i) < cumProb) return;
            }            
        }
        
        /*
         *  OK, lets grow the array!!
         */
        double[] _cumProbs = new double[ size+1 ];
        double[] _values = new double[ size+1 ];
        // Entries below the insertion point keep their index, the new pair goes at i, and the rest
        // shift up by one.
        for (int j = 0; j < i; j++) {
            _cumProbs[j] = this.getCumProb(j);
            _values[j] = this.getValue(j);
        }
        _cumProbs[i] = cumProb;
        _values[i] = value; 
        for (int j = i+1; j <= size; j++) {
            _cumProbs[j] = this.getCumProb(j-1);
            _values[j] = this.getValue(j-1);
        }
        // Both arrays are already ordered here, so the sort inside the setters leaves the pairing
        // unchanged.
        this.setCumProbs(_cumProbs);
        this.setValues(_values);
    }
    
    public void addAll( double[] cumProbs, double [] values ){
        // Null or mismatched arrays are ignored silently; otherwise each pair goes through add, so
        // pairs that break the ordering are dropped one by one.
        if( cumProbs == null ) return;
        if( values == null ) return;
        if( cumProbs.length != values.length) return;
        
        for( int i=0;i<cumProbs.length; i++){
            add( cumProbs[i], values[i] );
        }
    }
    
    
    /**
     * Returns the type of distribution
     */
    @Override
    public String getType() {
        return "Empirical";
    }

    
    /**
     * Returns the parameter names
     */
    @Override
    public String [] getParamNames() {
        // The table has no fixed parameters, so the name and value lists are empty.
        String [] paramNames = {};
        return paramNames;
    }
    
    
    
    /**
     * Returns the parameter values
     */
    @Override
    public double [] getParamVals() {
        double [] paramVals = {};
        return paramVals;
    }
    
    
    
    @Override
    public void setParamVals(double[] paramVals) {
        // Only an empty array passes, and nothing is stored; table entries are changed through
        // add, remove and the setters.
        if ( paramVals.length != this.getParamVals().length ) {
            throw new IllegalArgumentException("Improper number of parameters for "
                        +this.getClass().getName()+". "
                        + paramVals.length+" were provided but "
                        + this.getParamVals().length+" were expected");
        }
    }
    
    public double [] getParamVals( int i ){
        // Returns one table row as {cumulative probability, value}.
        double [] paramVals = new double[2];
        paramVals[0] = cumProbs[i];
        paramVals[1] = _values[i];
        return paramVals;
    }


    /**
     * Gets the number of rows in the parameter table for redraw
     */
    public int getNumRows() {
        return this._values.length;
    }
    
    @Override
    public String getSummaryDef( String decs ){
        String summary = "User-defined";
        return summary;
    }
    
    @Override
    public Object clone(){
        // Fresh arrays are installed after super.clone(), so the copy and this object do not share
        // the table arrays.
        EmpiricalDist empiricalDistribution = (EmpiricalDist)super.clone();
        empiricalDistribution.setCumProbs( cumProbs.clone() );
        empiricalDistribution.setValues( _values.clone() );
        return empiricalDistribution;
    }
    
    @Override
    public void read( BufferedReader fin ){        
        try {
            // The table is emptied first; if the stream ends without an EmpiricalDistEnd line, the
            // collected entries are never applied and the table stays empty.
            clear();
            List cumProbs = new ArrayList();
            List values = new ArrayList();
            String readString = fin.readLine();
            while( true ){
                if( readString == null )break;
                if( readString.length() == 0){
                    /**
                     *  Skip empty lines
                     */
                    readString = fin.readLine();
                    continue;
                }    
                // Each line is split at ':' into a command and its argument; commands not handled
                // below, including EmpiricalDistBegin, are skipped.
                String command = RMAIO.getType( readString, ":");
                String desc = RMAIO.getParam( readString, ":");
    
    
                if( command.equals("EmpiricalDistEnd") ){
                    double[] _cumProbs = new double[ cumProbs.size() ];
                    double[] _values = new double[ values.size() ];
                    for(int i=0; i < values.size(); i++){
                        _cumProbs[i] = ((Double)cumProbs.get(i)).doubleValue();
                        _values[i] = ((Double)values.get(i)).doubleValue();
                    }                    
                    // Entries go through add, so any entry whose probability would break the
                    // ordering against earlier entries is dropped.
                    this.addAll( _cumProbs, _values);
                    return;
                }
                else if( command.equals("InterpType")){
                    // InterpType.valueOf throws IllegalArgumentException for a name that is not a
                    // constant.
                    this.setInterpType( InterpType.valueOf(desc) );
                }
                else if( command.equals("Entry")){
                    String cumProbStr = RMAIO.getType( desc,",");
                    String valueStr = RMAIO.getParam( desc,",");
                    // The argument is split at ',' into probability then value; a malformed number
                    // throws NumberFormatException, which is not caught here.
                    cumProbs.add( Double.parseDouble(cumProbStr) );
                    values.add( Double.parseDouble(valueStr) );
                }
                
                readString = fin.readLine();
            }
        }
        catch( IOException ex  ){
            System.out.println("Failed to read EmpiricalDist Data.   "+ex );
            ex.printStackTrace();
            // The failure is printed and then rethrown unchecked, so callers still see it.
            throw new UncheckedIOException(ex);
        }       
    }

    @Override
    public void write( BufferedWriter fout){
        // Writes the same line format read() parses: a Begin line, the InterpType, one
        // "Entry:prob,value" line per row, then the End line.
        RMAIO.fout(fout,"EmpiricalDistBegin");
        RMAIO.fout(fout,"InterpType:"+this.getInterpType().toString() );
        for(int i=0; i < this.size(); i++){
            RMAIO.fout(fout,"Entry:"+Double.toString(this.getCumProb(i)) + "," + Double.toString(this.getValue(i))         );
        }        
        RMAIO.fout(fout,"EmpiricalDistEnd");
    }
    
    @Override
    public double getPDF(double value) {
       
        // Locate the value in the table
        int M = Arrays.binarySearch( this.getValues(),value);
         
        // A found value gives its index M; otherwise M is -(insertion point)-1, so Mo below is the
        // index of the first value greater than the argument.
        switch( this.getInterpType() ){
            case LINEAR:
                int d_pts = size();
                // Outside the table the density is 0; for values {1,3} with probs {0.2,0.8}, 0.5
                // and 4 both give 0.0.
                if(M < 0){
                    // Between table points
                    int Mo = (int) Math.abs(M) - 1;
                    if( Mo == 0){
                        // For below range
                        return 0.0;
                    }else if( Mo  < d_pts){
                        // For within inflection point ranges
                        return (getCumProb(Mo) - getCumProb(Mo-1) ) / (getValue(Mo)-getValue(Mo-1));
                    }else{
                        // for past range
                        return 0.0;
                    }
                }
                // On a table point: average the slopes on either side
                double dPrior = 0.0;
                double dNext = 0.0;
                // On a table point the slopes on both sides are averaged, counting a missing side
                // as 0; value 1 gives 0.5*(0 + 0.3) = 0.15.
                if( M > 0 ){
                    dPrior  = (getCumProb(M) - getCumProb(M-1))/(getValue(M) - getValue(M-1));
                }
                if( M < d_pts-1 ){
                    dNext  = (getCumProb(M+1) - getCumProb(M))/(getValue(M+1) - getValue(M));
                }
                return 0.5*( dPrior + dNext );
            // Treats the table as point masses: only exact table values have a nonzero result,
            // equal to their probability step; value 3 gives 0.8-0.2 = 0.6 and value 1 gives 0.2.
            case SMOOTH:
                if(M < 0){
                    return 0.0;
                }else if(M == 0){
                    return getCumProb(0);
                }else{
                    // For within discrete intervals
                    return getCumProb(M) - getCumProb(M-1);
                } 
        }
        return 0.0;
    }
    
    
    @Override
    public double getCDF(double x) {
        
        // Locate the value in the table
        int M = Arrays.binarySearch( getValues(),x);
        
        switch( this.getInterpType() ){
            case LINEAR:
            
                // Below the first value the CDF is 0 and above the last it is 1; in between it
                // interpolates linearly, so value 2 gives t = 0.5 and 0.5*0.2 + 0.5*0.8 = 0.5.
                if(M < 0){
                    int Mo = (int) Math.abs(M) - 1;
                    int Sx = this.size();
                    if( Mo == 0){
                        return 0.0;
                    }else if( Mo < Sx){
                        double t = (x-getValue(Mo-1))/(getValue(Mo)-getValue(Mo-1));
                        return (1.0-t)*getCumProb(Mo-1) + t*getCumProb(Mo);
                    }else{
                        return 1.0;
                    }                  
                }else{
                    return getCumProb(M);
                }
            case SMOOTH:
                // Step rule: between table points the CDF holds the probability of the next lower
                // value, so value 2 gives 0.2; exact matches return their own probability.
                if(M < 0 ){
                    int Mo = (int) Math.abs(M) -1;
                    int Sx = this.size();
                    if( Mo == 0){
                        return 0.0;
                    }else if(Mo < Sx )
                        return getCumProb(Mo-1);  
                    else
                        return 1.0;
                }else{
                    return getCumProb(M);
                }                
             default:
                return 0.0;

        }
        
    }
    
    
    @Override
    public double invCDF(double cumProb) {
        // Locate the probability in the table
        int M = Arrays.binarySearch( getCumProbs(),cumProb);
        
        // The search now runs over the probabilities, so Mo below is the index of the first
        // probability greater than the argument.
        switch( this.getInterpType() ){
            case LINEAR:
            
                if(M < 0){
                    int Mo = (int) Math.abs(M) - 1;
                    int Sx = this.size();
                    if( Mo == 0){
                        // Probabilities below the first or above the last table entry are clamped
                        // to the first or last value; an empty table returns 0.0 through
                        // getValue's guard.
                        return getValue(0);
                    }else if( Mo < Sx){
                        // For probs {0.2,0.8} and values {1,3}, probability 0.5 gives t = 0.5 and
                        // value 2.
                        double t = (cumProb-getCumProb(Mo-1))/(getCumProb(Mo)-getCumProb(Mo-1));
                        return (1.0-t)*getValue(Mo-1) + t*getValue(Mo);
                    }else{
                        return getValue(Sx-1);
                    }             
                }else{
                    return getValue(M);
                }
            case SMOOTH:
            
                if(M < 0){
                    int Mo = (int) Math.abs(M) -1;
                    int Sx = this.size();
                    // Returns the smallest value whose probability is at least the argument, so
                    // 0.5 gives 3 and 0.1 gives 1; above the last probability it returns the last
                    // value.
                    if( Mo < Sx)
                        return getValue(Mo);
                    else
                        return getValue(Sx-1);
                }else{
                    return getValue(M);
                }                
            default:
                return 0.0;

        }   
    }
    
    
    
    
    public double computeMean(){
        int n = size();
        // An empty table has mean 0 and a single entry is treated as all mass at that value,
        // whatever its probability.
        if(n == 0) return 0.0;
        if(n == 1) return getValue(0);

        double mean = 0.0;
        switch( this.getInterpType() ){
            case LINEAR:
                int i = 0;
                double lastVal = getValue(0);
                double lastProb = getCumProb(0);
                // Probability below the first entry is placed as a point mass on the first value.
                mean = mean + lastVal*(lastProb - 0.0);
                for(i=1;i < n; i++){
                    double nextVal = getValue(i);
                    double nextProb = getCumProb(i);
                    // Between consecutive rows the mass is spread uniformly, so it contributes at
                    // the interval midpoint.
                    mean = mean +(nextProb-lastProb)*((lastVal+nextVal)/2.0);
                    lastProb = nextProb;
                    lastVal = nextVal;
                }
                double nextVal = getValue( n-1)  ;
                double nextProb = 1.0;
                // The remaining 1 minus the last probability sits on the last value; for values
                // {1,3} with probs {0.2,0.8} the mean is 0.2*1 + 0.6*2 + 0.2*3 = 2.0.
                mean = mean +(nextProb-lastProb)*nextVal;
                lastProb = nextProb;
                lastVal = nextVal;
                break;
            case SMOOTH:
                double dProb = 0.0;
                // Each value but the last carries its probability step; the last takes everything
                // above the second-to-last probability, so its own probability is not used. The
                // table above gives 0.2*1 + 0.8*3 = 2.6.
                for(i=0;i < n-1; i++){
                    nextProb = getCumProb(i);
                    mean = mean +(nextProb - dProb )*getValue(i);
                    dProb = nextProb;
                }
                nextProb = 1.0;
                mean = mean + (nextProb-dProb)*getValue(n-1);
                break;
            default: 
        }
        return mean;
    }

    public double computeStDv(){
        int n = size();
        if(n == 0) return 0.0;
        if(n == 1) return 0.0;
        
        // The mean is computed with the same interpolation rule so it matches the second moment
        // built below.
        double mean = computeMean();
        double msquareterm = 0.0;
        
        switch( this.getInterpType() ){
            case LINEAR:
                int i = 0;
                double lastVal = getValue(0);
                double lastProb = getCumProb(0);
                msquareterm = msquareterm + lastVal*lastVal*(lastProb - 0.0);
                for(i=1;i < n; i++){
                    double nextVal = getValue(i);
                    double nextProb = getCumProb(i);
                    // (a*a + a*b + b*b)/3 is the mean of x squared for x uniform on [a, b],
                    // weighted by the interval's probability.
                    msquareterm = msquareterm +
                        ( lastVal*lastVal + lastVal*nextVal + nextVal*nextVal)/3.0*(nextProb-lastProb);
                    lastProb = nextProb;
                    lastVal = nextVal;
                }
                double nextVal = getValue( n-1);
                double nextProb = 1.0;
                msquareterm = msquareterm + nextVal*nextVal*(nextProb-lastProb);
                break;
            case SMOOTH:
                double dProb = 0.0;
                for(i=0;i < n-1; i++){
                    nextProb = getCumProb(i);
                    msquareterm = msquareterm + getValue(i)*getValue(i)*(nextProb - dProb );
                    dProb = nextProb;
                }
                nextProb = 1.0;
                // Same masses as computeMean's step branch; the table above gives 0.2*1 + 0.8*9 =
                // 7.4 here.
                msquareterm = msquareterm + getValue(n-1)*getValue(n-1)*(nextProb-dProb);
                break;
            default: 
        }

        // The variance is the second moment minus the squared mean: linear gives sqrt(4.6 - 4.0) ≈
        // 0.775 and the step rule gives sqrt(7.4 - 6.76) = 0.8 for the table above.
        return Math.sqrt( msquareterm - mean*mean );
    }    
}
