package rma.stats;

import java.util.Arrays;
import java.util.Random;

/**
 * Nelder-Mead simplex minimizer. The initial simplex vertices are drawn
 * at random within the supplied bounds and trial points are kept within
 * those bounds.
 */
public abstract class EquationSolverNelderMead implements FunctionMinimizer {
    
    int numVertices;
    int dimension;
    int iter;
    
    int max_iterations = 1000;
    
    double tol = 0.000000001;
    double[][] simplex;
    
    /**
     * Coefficients for project, which places points at c + λ(c - x). 1 reflects the vertex through
     * the centroid, 2 goes twice as far, and -0.5 lands halfway between the centroid and the
     * vertex.
     */
    double rho    =  1;
    double chi    =  2;
    double psi    = -0.5;
    double sigma  = -0.5;
    
    private double[][] bounds;
    
    /**
     * Minimize the supplied function to within tolerance 'tol' and within 'maxIterations'
     * starting from a random simplex within 'bounds'.    
     * @return minimizing parameter values
     */
    @Override
    public double[] minimize(double[][] bounds, double tol, int maxIterations) {
        this.tol            = tol;
        this.max_iterations = maxIterations;
        
        initialize(bounds);
        
        while ( iter < max_iterations ) {
            iterate();
            Arrays.sort(evaluateVertices());
            double simplexSpread = simplexSpread();
            if ( simplexSpread < tol ) {
                break;
            }
            ++iter;
        }

        // get best return value
        double[] pReturn = simplex[indexOfMin(evaluateVertices())];
        return pReturn;
    }
    
    /** @return spread of simplex (sum of the relative coordinate ranges of the vertices) */
    private double simplexSpread() {
        double[] max = Arrays.copyOf(simplex[0], dimension);
        double[] min = Arrays.copyOf(simplex[0], dimension);
        for ( int i = 1; i < numVertices; ++i ) {
            for ( int j = 0; j < dimension; ++j ) {
                if ( max[j] < simplex[i][j] ) max[j] = simplex[i][j];
                else if ( min[j] > simplex[i][j] ) min[j] = simplex[i][j];
            }
        }
        double discrepancy = 0.0;
        // Example: dimension 2, x spanning 1.00 to 1.02 and y fixed gives 0.02/(1.02·2) ≈ 0.0098.
        for ( int i = 0; i < dimension; i++ ) {
            // differences between extremum for each dimension divided by
            // max coordinate and the dimension
            discrepancy += Math.abs((max[i] - min[i])/(max[i] * dimension));
        }
        return discrepancy;
    }    
    
    /** executes a single step of the NM algorithm */
    private void iterate() {
        // initialize locals
        double[] qp = evaluateVertices();
        // The sorted copy gives the best value at [0] and the worst at [numVertices - 1], while qp
        // keeps vertex order for the indices.
        double[] qSorted = Arrays.copyOf(qp, qp.length);
        Arrays.sort(qSorted);
        // reflection step
        int wIndex = indexOfMax(qp);
        double[] xCentroid = centroid(wIndex);
        double[] xReflect = project(wIndex,xCentroid, rho);
        double qReflect = evaluate(xReflect);

        if ( qSorted[0] <= qReflect && qReflect < qSorted[numVertices - 1] ) {
            // reflected point is neither best nor worst, keep it
            simplex[wIndex] = xReflect;
            return;
        }

        if ( qReflect < qSorted[0] ) { // better than best point
            double[] xExpand = project(wIndex,xCentroid, chi);
            double qExpand = evaluate(xExpand);
            // The expanded point is kept only if it beats the reflected point; otherwise the
            // reflected point is kept.
            if ( qExpand < qReflect ) {
                simplex[wIndex] = xExpand;
                return; 
            }
            simplex[wIndex] = xReflect;
            return;
        }
        // try contracting
        double[] xContract = project(wIndex,xCentroid, psi);
        double qContract = evaluate(xContract);

        if ( qContract < qSorted[numVertices - 1] ) {
            simplex[wIndex] = xContract;
            return; 
        }
        // shrink all vertices but the best one
        int bIndex = indexOfMin(qp);
        for ( int i = 0; i < numVertices; ++i ) {
            if ( i != bIndex ) {
                // Each non-best vertex moves halfway toward the best vertex.
                xContract = project(i,simplex[bIndex], sigma);
                simplex[i] = xContract;
            }
        }
    }
    
    private void initialize(double[][] bounds) {
        this.bounds  = bounds;
        this.dimension        = bounds[0].length;
        // At least three vertices, even when dimension is 1.
        this.numVertices      = dimension + 1 < 3 ? 3 : dimension + 1;
        this.simplex          = new double[numVertices][dimension];
        
        // Unseeded, so the starting simplex and the result vary between runs.
        Random rand = new Random();
        
        for ( int i = 0; i < numVertices; i++ ) {
            
            boolean searching = true;
            
            // Each vertex is redrawn until it lies within the bounds and f is finite there; if no
            // such point exists the loop never ends.
            while ( searching || isInvalid(simplex[i]) ) {            
                searching = false;

                for ( int j = 0; j < dimension; j++ ) {
                    simplex[i][j] = bounds[0][j] + (bounds[1][j] - bounds[0][j])*rand.nextDouble();                
                }
            }
        }
        
        iter = 0;
    }
    
    private double[] evaluateVertices() {
        double[] qp = new double[numVertices];
        for ( int i = 0; i < numVertices; i++ ) qp[i] = evaluate(simplex[i]);
        return qp;
    }    
    
    /** @return centroid of all vertices but the sIndex one */
    private double[] centroid(final int sIndex) {
        double[] centroid = new double[dimension];
        // add all vertices but the sIndex one
        for ( int i = 0; i < numVertices; ++i ) {
            if ( i != sIndex ) {
                for ( int j = 0; j < dimension; ++j ) {
                    // Dividing each term by numVertices - 1 averages the remaining vertices.
                    centroid[j] += simplex[i][j]/(numVertices - 1);
                }
            }
        }
        return centroid;
    }
    
    private double[] project(int sIndex,double[] xCentroid, double lambda) {
        double[] xProject = new double[dimension];
        boolean searching = true;
        int tries = 0;
        
        // An invalid point shrinks lambda by 0.8 per retry (1, 0.8, 0.64, ...). After 100 tries
        // the last point is returned even if it is still invalid.
        while ( searching || isInvalid(xProject) ) {
            if ( searching == true ) {
                searching = false;
            } else if ( tries < 100 ) {
                lambda = lambda * 0.8;
            } else {
                return xProject;
            }
            for ( int j = 0; j < xCentroid.length; ++j ) {
                xProject[j] = xCentroid[j] + lambda * (xCentroid[j] - simplex[sIndex][j]);
            }
            ++tries;
        }
        
        return xProject;
    }

    /**
     * True when any coordinate lies outside the bounds or f is NaN or infinite at the point.
     */
    private boolean isInvalid(double[] xReflect) {
        for ( int i = 0; i < xReflect.length; i++ ) {            
            if ( xReflect[i] < bounds[0][i] ) return true;
            if ( xReflect[i] > bounds[1][i] ) return true;
            double nxtval = evaluate(xReflect);
            if ( Double.isNaN(nxtval) || Double.isInfinite(nxtval) ) return true;
        }
        
        return false;
    }

    /** @return index of element with smallest value in a */
    private static int indexOfMin(double[] a) {
        double min = a[0];
        int index = 0;
        // Ties keep the first index.
        for ( int i = 0; i < a.length; ++i ) {
            if ( a[i] < min ) {
                min = a[i];
                index = i;
            }
        }
        return index;
    }

    /** @return index of element with largest value in a */
    private static int indexOfMax(double[] a) {
        double min = a[0];
        int index = 0;
        // Ties keep the first index.
        for ( int i = 0; i < a.length; ++i ) {
            if ( a[i] > min ) {
                min = a[i];
                index = i;
            }
        }
        return index;
    }
    
    public abstract double f(double[] X);
    
    public static void main(String[] args) {
        EquationSolverNelderMead nm = new EquationSolverNelderMead() {
            @Override
            public double f(double[] X) {
                return rosenbrockValue(X[0],X[1]);
            }            
        };
        
        double percentageSuccessful = 0.0;
        for ( int i = 0; i < 100000; i++ ) {
            double[] x = nm.minimize(new double[][]{
                new double[]{-3,-3},new double[]{3,3}
            },0.000001,1000);

            
            if ( Math.abs(x[0] - 1) < 0.001 && Math.abs(x[1] - 1) < 0.001 ) {
                // Each success adds 0.001 over 100000 runs, so the total reads as a percentage:
                // 100000 successes give 100.
                percentageSuccessful += 0.001;
            } else {
                System.out.println(nm.iter);
                System.out.println(nm.evaluateVertices()[0] + "," + nm.evaluateVertices()[1]);
                System.out.println(x[0] + " : " + x[1]);
            }
            
            System.out.println(i);
        }
        System.out.println("Success rate: " + percentageSuccessful + "%");
    }

    private double evaluate(double[] X) {
        return f(X);
    }

    private static final double rosenbrock(double x, double y) {
        return Math.pow(1 - x, 2) + 100 * Math.pow(y - Math.pow(x, 2), 2);
    }
    
    static double rosenbrockValue(double x,double y) {
        return rosenbrock(x, y);
    }
}
