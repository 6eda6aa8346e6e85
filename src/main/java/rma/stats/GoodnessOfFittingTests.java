/*
 * Each constant names one goodness-of-fit measure, gives it a display title and computes it by
 * sorting a copy of the data and passing it to the matching static method of GoodnessOfFit. The
 * computed value and the sorted copy are kept in fields on the constant itself, so every caller
 * using the same constant writes over the same state. getNonBlackListedValues filters the
 * constants against a comma-separated system property.
 */
package rma.stats;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The Class GoodnessOfFittingTests.
 * @see GoodnessOfFit
 */
public enum GoodnessOfFittingTests {
    
    /** Kolmogorov-Smirnov. */
    KOLMOGOROVSMIRNOV,
    	
	/** Chi-Squared. */
    CHISQUARED,
	
	/** Anderson-Darling. */
    ANDERSONDARLING,
	
	/** Bayesian Information Criterion. */
    BAYESIANIC,
	
	/** Akaike Information Criterion. */
    AKAIKEIC;

	/** The _test. */
	@SuppressWarnings("unused")
	private double _test;
	
	/** The _sorted data. */
	private double[] _sortedData;
	

	public String toString() {
		String title = "";
		switch(this){
		case KOLMOGOROVSMIRNOV:
			title = "Kolmogorov-Smirnov";
			break;
		case CHISQUARED:
			title = "Chi-Square";
			break;
		case ANDERSONDARLING:
			title = "Anderson-Darling";
			break;
		case BAYESIANIC:
			title = "Bayesian Information Criterion";
			break;
		case AKAIKEIC:
			title = "Akaike Information Criterion";
			break;
		}
		return title;
	}

	/**
	 * Calculate GoodnessOfFitting test value
	 * @param data - array of double data to be tested
	 * @param selectedDistribution - selected probability distribution to check goodness of fit
	 * @return test value
	 */
	public double calculateGoodnessOfFittingTest(double[] data, ContDist selectedDistribution){
		// Cloning a double[] copies it, so sorting never reorders the caller's array. A null data
		// array throws NullPointerException here, before any NaN checks in GoodnessOfFit are
		// reached.
		_sortedData = data.clone();
		java.util.Arrays.sort(_sortedData);
		switch(this){
		case KOLMOGOROVSMIRNOV:
			_test = GoodnessOfFit.KolmogorovSmirnov(_sortedData, selectedDistribution);
			break;
		case CHISQUARED:
			_test = GoodnessOfFit.ChiSquared(_sortedData, selectedDistribution);
			break;
		case ANDERSONDARLING:
			_test = GoodnessOfFit.AndersonDarling(_sortedData, selectedDistribution);
			break;
		case BAYESIANIC:
			_test = GoodnessOfFit.BayesianIC(_sortedData, selectedDistribution);
			break;
		case AKAIKEIC:
			_test = GoodnessOfFit.AkaikeIC(_sortedData, selectedDistribution);
			break;
		default:
			_test = Double.NaN;
		}

		return _test;
	}

	public static GoodnessOfFittingTests[] getNonBlackListedValues(){
		// The property holds constant names separated by commas. An unset property becomes "",
		// which splits into a single empty entry that matches no constant, so all five are
		// returned.
		String blacklist = System.getProperty("GoodnessOfFittingTest.Blacklist");
		if (blacklist == null)
			blacklist = "";
		String[] listVals = blacklist.split(",");
		List<String> blackList = Arrays.asList(listVals).stream().
				map(GoodnessOfFittingTests::normalizeName).
				collect(Collectors.toList());

		// Entries are trimmed and lower-cased before the lower-cased constant names are compared
		// with them. For example, " ChiSquared,AKAIKEIC" removes CHISQUARED and AKAIKEIC and keeps
		// the other three in declaration order.
		return Arrays.stream(GoodnessOfFittingTests.values()).filter(v -> isNotBlackListed(blackList, v)).
				toArray(GoodnessOfFittingTests::createArray);
	}
	
	private static GoodnessOfFittingTests[] createArray(int size){
		return new GoodnessOfFittingTests[size];
	}
	
	private static boolean isNotBlackListed(List<String> blackList, GoodnessOfFittingTests goodnessOfFittingTests) {
		return !blackList.contains(goodnessOfFittingTests.name().toLowerCase());
	}
		
	private static String normalizeName(String name){
		return name.trim().toLowerCase();
	}
}//end GoodnessOfFittingTests
