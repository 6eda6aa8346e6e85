/*
 * Minimizes a caller-supplied function f inside a box using damped Newton steps built from finite
 * differences. minimize starts at the box midpoint. Each outer iteration builds a
 * forward-difference Hessian from jacobian, which itself calls f, then inverts it and steps by the
 * inverse times the negated gradient. When a step fails to invert, leaves the box or gives an
 * invalid f value, the diagonal is enlarged and the step is retried. minimize sets bounds, and
 * outOfBounds and midpoint read it, so they rely on minimize having run first.
 */
package rma.stats;

import rma.lang.RmaMath;
import rma.util.RMAConst;

public abstract class EquationSolverMultiVariateNewton implements FunctionMinimizer {
    
    /**
     * Forward-difference step used by both jacobian and hessian; hessian nests the two, so its
     * second derivatives come from points up to two steps apart.
     */
    private static final double DIFF_STEP = 0.00001;
    
    private double[][] bounds;
    
    public EquationSolverMultiVariateNewton()
    {
    }

    public abstract double f(double[] X);
    
    /**
     * Fills ret with the negated forward-difference gradient, (f(X) - f(X + h e_i))/h, so that
     * minimize can use A*grad directly as the step; X is changed in place and stepped back after
     * each coordinate.
     */
    public void jacobian(double[] X,double[] ret)
    {
	for ( int i = 0; i < X.length; i++ ) {

	    X[i] += DIFF_STEP;
	    double f_plus_delta = f(X);
	    X[i] -= DIFF_STEP;
	    ret[i] = (f(X) - f_plus_delta)/DIFF_STEP;
	}
    }
    
    /**
     * Row i of the row-major result is (grad(X) - grad(X + h e_i))/h, and differencing two negated
     * gradients this way flips the sign back to the ordinary second derivative; ret needs at least
     * X.length squared entries.
     */
    public void hessian(double[] X,double[] ret)
    {
	double[] grad0     = new double[X.length];
	double[] gradPlus1 = new double[X.length];
	
	jacobian(X,grad0);
	
	for ( int i = 0; i < X.length; i++ ) {
	    
	    X[i] += DIFF_STEP;
	    
	    jacobian(X,gradPlus1);
	    
	    for ( int j = 0; j < X.length; j++ )
		ret[i*X.length+j] = (grad0[j] - gradPlus1[j])/DIFF_STEP;
	    
	    X[i] -= DIFF_STEP;
	}
	
    }
    
    /**
     * Solves eqn using the Newton-Raphson method.
     */
    @Override
    public final double[] minimize(double[][] bounds, double tol, int maxIterations)
    {	
	double[] X     = new double[bounds[0].length];
	this.bounds    = bounds;
	double[] next  = midpoint();
	double[] dX    = new double[X.length];	
	double[] Hess  = new double[X.length*X.length];
	double[] HessB = new double[X.length*X.length];
	double[] A     = new double[X.length*X.length];
	double[] grad  = new double[X.length];
	
	double  nextf         = f(next);
	double  dampFactor    = 1.0; // Levenberg-Marquardt damping
	
	// iter counts only accepted steps, so damping retries in the inner loop do not use up
	// maxIterations.
	for ( int iter = 0; iter < maxIterations; ) {
	    
	    for ( int j = 0; j < dX.length; j++ ) {
		X[j] = next[j];
		next[j] = Double.NaN;
	    }
	    
	    double currf = nextf;
	    double dd = Double.NaN;
	    
	    hessian(X,Hess);
	    
	    for ( int k = 0; k < HessB.length; k++ )
		A[k] = HessB[k] = Hess[k];

	    jacobian(X,grad);
	    
	    while ( true ) {
		// Inverts Matrix A, damps and retries if not invertible
		if ( !RmaMath.invertMatrix(A) ) {
		    // If the failed inversion leaves entries in A that fail RMAConst.isValidValue, damping
		    // cannot help, and the search gives up with an all-NaN point.
		    if ( !allValid(A) ) {
			for ( int i = 0; i < X.length; i++ )
			    X[i] = Double.NaN;
			return X;
		    }
		    dampDiagonal(X.length,dampFactor,HessB,A);
		    continue;
		}
		
		RmaMath.matMultAB(A,grad,dX,X.length,X.length,1);
		
		for ( int i = 0; i < dX.length; i++ )
		    next[i] = X[i] + dX[i];	   
		
		for ( int i = 0; i < next.length; i++ ) {
		    // A coordinate that fails the validity check is returned as the result rather than
		    // damped.
		    if ( !RMAConst.isValidValue(next[i]) )
			return next;
		}
		
		// Damps and retries if the new point is out of bounds or gives an invalid value
		if ( !outOfBounds(next) ) {
		    nextf = f(next);
		    if ( RMAConst.isValidValue(nextf) ) {
			if ( Math.abs(nextf - currf) <= tol ) {
			    // On convergence this returns X, the point before the step, once that step changed
			    // f by no more than tol.
			    return X;
			}
			iter++;
			break;
		    }
		}
		dampDiagonal(X.length,dampFactor,HessB,A);
	    }
	    
	}
	
	// Returns NaNs if it does not converge
	dX = new double[X.length];
	for ( int i = 0; i < dX.length; i++ )
	    dX[i] = Double.NaN;	
	
	return dX;
    }
    
    private boolean allValid(double[] A)
    {
	for ( int i = 0; i < A.length; i++ )
	    if ( !RMAConst.isValidValue(A[i]) )
		return false;
	return true;
    }
    
    /**
     * Adds dampFact times each diagonal entry to Hess in place and copies the result into A for
     * the next inversion; HessB keeps this across retries, so with dampFact 1.0 a diagonal entry
     * of 4 becomes 8, then 16.
     */
    private void dampDiagonal(int nDim,double dampFact,double[] Hess,double[] A)
    {
	for ( int i = 0; i < nDim; i++ )
	    Hess[i*nDim+i] += dampFact*Hess[i*nDim+i];
	for ( int i = 0; i < Hess.length; i++ )
	    A[i] = Hess[i];
    }
    
    /**
     * NaN coordinates count as out of bounds; bounds[0] holds the lower and bounds[1] the upper
     * limit of each variable.
     */
    private boolean outOfBounds(double[] x)
    {
	for ( int i = 0; i < x.length; i++ ) {
	    if ( Double.isNaN(x[i]) )
		return true;
	    if ( x[i] < bounds[0][i] )
		return true;
	    if ( x[i] > bounds[1][i] )
		return true;
	}
	return false;
    }
    
    /**
     * Starting point for minimize, halfway between the limits of each variable; lower 2 and upper
     * 6 give 4.
     */
    private double[] midpoint()
    {
	double[] retVal = new double[bounds[0].length];
	for ( int i = 0; i < retVal.length; i++ )
	    retVal[i] = bounds[0][i] + (bounds[1][i] - bounds[0][i])*0.5;
	return retVal;
    }
    
    public static void main(String[] args)
    {
	EquationSolverMultiVariateNewton solve = new EquationSolverMultiVariateNewton() {
	    @Override
	    public double f(double[] X) {
		return 2*(X[0]*X[0])*(X[1]*X[1]) + X[0]*X[0]*X[1] - 2*X[0] - X[1]*X[1];
	    }	    
	};
	
	double[] X = solve.minimize(new double[][]{new double[]{1,-1},new double[]{1,-1}},0.00000001,25);

	solve.f(X);
	
	System.out.println("x:" + X[0] + ",y:" + X[1]);

    }
    
    
}
