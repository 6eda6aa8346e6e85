package rma.stats;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

///////////////////////////////////////////////////////////////////////////////////////
/**
 * The Enum GoodnessOfFittingTestsStatistic. This is the Enum used for calculating and displaying
 * goodness of fitting test number
 * @see GoodnessOfFit
 */
public enum GoodnessOfFittingTestsStatistic {
    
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
	

	/**
	 * The three test statistics carry a "(Test Statistic)" suffix, which distinguishes them from
	 * the GoodnessOfFittingTests titles. The two criteria have identical titles in both enums.
	 */
	public String toString() {
		String title = "";
		switch(this){
		case KOLMOGOROVSMIRNOV:
			title = "Kolmogorov-Smirnov (Test Statistic)";
			break;
		case CHISQUARED:
			title = "Chi-Square (Test Statistic)";
			break;
		case ANDERSONDARLING:
			title = "Anderson-Darling (Test Statistic)";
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
	 * Calculate GoodnessOfFitting test statistic 
	 * @param data - array of double data to be tested
	 * @param selectedDistribution - selected probability distribution to check goodness of fit
	 * @return test statistic
	 */
	public double calculateGoodnessOfFittingTest(double[] data, ContDist selectedDistribution){
		// Cloning keeps the caller's array unsorted, and a null array throws NullPointerException.
		// The stored result lives on the enum constant, so all callers of that constant share it.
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

	public static GoodnessOfFittingTestsStatistic[] getNonBlackListedValues(){
		// This uses the same property key as GoodnessOfFittingTests, so one blacklist removes a
		// test from both enums. Entries are comma-separated constant names, trimmed and compared
		// in lower case.
		String blacklist = System.getProperty("GoodnessOfFittingTest.Blacklist");
		if (blacklist == null)
			blacklist = "";
		String[] listVals = blacklist.split(",");
		List<String> blackList = Arrays.asList(listVals).stream().
				map(GoodnessOfFittingTestsStatistic::normalizeName).
				collect(Collectors.toList());

		// Declaration order is preserved in the returned array.
		return Arrays.stream(GoodnessOfFittingTestsStatistic.values()).filter(v -> isNotBlackListed(blackList, v)).
				toArray(GoodnessOfFittingTestsStatistic::createArray);
	}
	
	private static GoodnessOfFittingTestsStatistic[] createArray(int size){
		return new GoodnessOfFittingTestsStatistic[size];
	}
	
	private static boolean isNotBlackListed(List<String> blackList, GoodnessOfFittingTestsStatistic goodnessOfFittingTests) {
		return !blackList.contains(goodnessOfFittingTests.name().toLowerCase());
	}
		
	private static String normalizeName(String name){
		return name.trim().toLowerCase();
	}
}//end GoodnessOfFittingTestsStatistic
