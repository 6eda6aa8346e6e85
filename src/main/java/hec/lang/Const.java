package hec.lang;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Const
	implements Serializable
{
	//System wide constants
	public static final float UNDEFINED_FLOAT = -3.4028235E38f;
	/**
	 * This is the float sentinel widened to double. A float marked undefined therefore stays
	 * undefined when converted.
	 */
	public static final double UNDEFINED_DOUBLE = -3.4028234663852886E38d;
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	public static final long UNDEFINED_TIME = Long.MIN_VALUE;
	
	/**
	 * Any value below this counts as practically undefined, and so do both undefined sentinels.
	 */
	private static final float PRACTICAL_UNDEFINED_MIN_VALUE = -1.7014117E38f;
	
	/* delete anything from first value to last value and insert computed value */
	public static final int DELETE_INSERT = 100 ;
	
	/* replace the value at first date */
	public static final int REPLACE_ALL = 101;
	
	/* don't switch the value */
	public static final int DO_NOT_REPLACE = 102;
	
	/* switch if original value is null */
	public static final int REPLACE_MISSING_VALUES_ONLY = 103;
	
	/* switch if new value is not null */
	public static final int REPLACE_WITH_NON_MISSING =  104;

	public static final String Delete_Insert = "Delete Insert";
	public static final String Replace_All = "Replace All";
	public static final String Do_Not_Replace = "Do Not Replace";
	public static final String Replace_Missing_Values_Only = "Replace Missing Values Only";
	public static final String Replace_With_Non_Missing = "Replace With Non Missing";
	
	public static final String Override_Protection = "Override Protection";
	
	private static final String IRREGULAR_INTERVAL_SYSTEM_PROPERTY = "irregular-interval";
	private static final String REGULAR_INTERVAL_SYSTEM_PROPERTY = "regular-interval";
	private static final String OVERRIDE_PROTECTION_SYSTEM_PROPERTY = "override-protection";
	private static final String STORE_RULE_SYSTEM_PROPERTY = "store-rule";
	
	/**
	 * RULES and RULE_NUMBERS are parallel arrays, so entries at the same index must match.
	 * Reordering one alone breaks both lookups.
	 */
	public static final String[] RULES = new String[] {Const.Delete_Insert, Const.Replace_All, 
		Const.Do_Not_Replace, Const.Replace_Missing_Values_Only, Const.Replace_With_Non_Missing};
	
	public static final int[] RULE_NUMBERS = new int[] {Const.DELETE_INSERT, Const.REPLACE_ALL, 
		Const.DO_NOT_REPLACE, Const.REPLACE_MISSING_VALUES_ONLY, Const.REPLACE_WITH_NON_MISSING};
	
	/**
	 * Matching ignores case and accepts the rule name anywhere in the text, so "replace all,
	 * override protection" gives REPLACE_ALL. The first match in array order wins. Returns
	 * Integer.MIN_VALUE, the same as UNDEFINED_INT, when nothing matches.
	 */
	public static int getRuleNumber(String rule) {
		rule = rule.toUpperCase();
		for (int i = 0; i < RULES.length; i++) {
			if (rule.indexOf(RULES[i].toUpperCase()) != -1) {
				return RULE_NUMBERS[i];
			}
		}
		return Integer.MIN_VALUE;
	}
	
	/**
	 * Case-insensitive substring test, like getRuleNumber, so one text can carry both a rule and
	 * this flag.
	 */
	public static boolean getOverrideProtection(String text) {
		text = text.toUpperCase();
		return text.indexOf(Override_Protection.toUpperCase()) != -1;
	}
	
	/**
	 * Returns null for a number not in RULE_NUMBERS.
	 */
	public static String getRule(int ruleNumber) {
	    for (int i = 0; i < RULE_NUMBERS.length; i++) {
	        if (RULE_NUMBERS[i] == ruleNumber) {
	            return RULES[i];
	        }
	    }
	    return null;
	}
	
	public static boolean isDefined(float val)
	{
		return val != -3.4028235E38f;
	}
	
	public static boolean isUndefined(float val)
	{
		return val == -3.4028235E38f;
	}
	
	public static boolean isValid(float val)
	{
		return val != -3.4028235E38f;
	}
	
	public static boolean isNotValid(float val)
	{
		return val == -3.4028235E38f;
	}
	
	public static boolean isDefined(double val)
	{
		// The float literal widens to UNDEFINED_DOUBLE. For doubles, negative infinity also counts
		// as undefined, which the float overloads do not do.
		return val != -3.4028234663852886E38f && val != Double.NEGATIVE_INFINITY;
	}
	
	public static boolean isUndefined(double val)
	{
		return val == -3.4028234663852886E38f || val == Double.NEGATIVE_INFINITY;
	}
	
	public static boolean isValid(double val)
	{
		return val != -3.4028234663852886E38f && val != Double.NEGATIVE_INFINITY;
	}
	
	public static boolean isNotValid(double val)
	{
		return val == -3.4028234663852886E38f || val == Double.NEGATIVE_INFINITY;
	}
	
	public static boolean isDefined(int val)
	{
		return val != Integer.MIN_VALUE;
	}
	
	public static boolean isUndefined(int val)
	{
		return val == Integer.MIN_VALUE;	
	}
	
	public static boolean isValid(int val)
	{
		return val != Integer.MIN_VALUE;
	}
	
	public static boolean isNotValid(int val)
	{
		return val == Integer.MIN_VALUE;
	}
	
	public static boolean isDefined(long val)
	{
		return val != Long.MIN_VALUE;	
	}
	
	public static boolean isUndefined(long val)
	{
		return val == Long.MIN_VALUE;	
	}
	
	public static boolean isValid(long val)
	{
		return val != Long.MIN_VALUE;	
	}
	
	public static boolean isNotValid(long val)
	{
		return val == Long.MIN_VALUE;	
	}


	
	public static boolean isPracticallyUndefined(float val)
	{
		return val < PRACTICAL_UNDEFINED_MIN_VALUE;
	}
	
	public static boolean isPracticallyUndefined(double val)
	{
		// Compares against the float threshold widened to double.
		return val < PRACTICAL_UNDEFINED_MIN_VALUE;
	}
	
	/**
	 * Snaps anything below the threshold to the exact sentinel, so -2E38f becomes UNDEFINED_FLOAT.
	 */
	public static float getUndefinedFromPracticallyUndefined(float val)
	{
		if (Const.isPracticallyUndefined(val))
			return Const.UNDEFINED_FLOAT;
		return val;
	}
	
	public static double getUndefinedFromPracticallyUndefined(double val)
	{
		if (Const.isPracticallyUndefined(val))
			return Const.UNDEFINED_DOUBLE;
		return val;
	}

	/**
	 * Returns if for the given time series property, the regular interval
	 * override protection should be used, as defined by the system properties.
	 * 
	 * @param key Time Series Property
	 * @return Regular Interval override protection value or false.
	 */
	public static boolean getSystemRegularOverrideProtection(String key)
	{
		return getSystemRegularOverrideProtection(key, false);
	}

	/**
	 * Returns if for the given time series property, the irregular interval
	 * override protection should be used, as defined by the system properties.
	 * 
	 * @param key Time Series Property
	 * @return Irregular Interval override protection value or false.
	 */
	public static boolean getSystemIrregularOverrideProtection(String key)
	{
		return getSystemIrregularOverrideProtection(key, false);
	}
	
	/**
	 * Returns if for the given time series property, the regular interval
	 * override protection should be used, as defined by the system properties.
	 * 
	 * The defaultValue provided param will only be used if the property is not defined.
	 * 
	 * @param key Time Series Property
	 * @param defaultValue Default override protection value
	 * @return Regular Interval override protection value or defaultValue.
	 */
	public static boolean getSystemRegularOverrideProtection(String key, boolean defaultValue)
	{
		// For key "x" this reads the system property "x.override-protection.regular-interval".
		return readSystemOverrideProtection(key, REGULAR_INTERVAL_SYSTEM_PROPERTY, defaultValue);
	}
	
	/**
	 * Returns if for the given time series property, the irregular interval
	 * override protection should be used, as defined by the system properties.
	 * 
	 * The defaultValue provided param will only be used if the property is not defined.
	 * 
	 * @param key Time Series Property
	 * @param defaultValue Default override protection value
	 * @return Irregular Interval override protection value or defaultValue.
	 */
	public static boolean getSystemIrregularOverrideProtection(String key, boolean defaultValue)
	{
		return readSystemOverrideProtection(key, IRREGULAR_INTERVAL_SYSTEM_PROPERTY, defaultValue);
	}
	
	public static String getSystemIrregularStoreRule(String key)
	{
		// Defaults to Replace All when the property is absent.
		return getSystemIrregularStoreRule(key,  Const.Replace_All);
	}
	
	public static String getSystemRegularStoreRule(String key)
	{
		return getSystemRegularStoreRule(key,  Const.Replace_All);
	}
	
	public static String getSystemIrregularStoreRule(String key, String defaultValue)
	{
		// Underscores become spaces, so a property value "Replace_All" becomes "Replace All",
		// which getRuleNumber recognises. The default value goes through the same replacement.
		return readSystemStoreRule(key, IRREGULAR_INTERVAL_SYSTEM_PROPERTY, defaultValue).replace("_", " ");
	}
	
	public static String getSystemRegularStoreRule(String key, String defaultValue)
	{
		return readSystemStoreRule(key, REGULAR_INTERVAL_SYSTEM_PROPERTY, defaultValue).replace("_", " ");
	}
	
	private static boolean readSystemOverrideProtection(String key, String overrideType, boolean defaultValue)
	{
		// Read the system property.
		String propertyName = buildPropertyKey(key, OVERRIDE_PROTECTION_SYSTEM_PROPERTY, overrideType);
		// Boolean.valueOf yields true only for "true" in any case, so any other text gives false,
		// not the default.
		String value = System.getProperty(propertyName);
		
		// If the property is not defined, we default.
		if (value == null){
			value = Boolean.toString(defaultValue);
			Logger logger = Logger.getLogger(Const.class.getName());
			// The fallback is logged only at CONFIG level.
			if (logger.isLoggable(Level.CONFIG)){
				logger.config(String.format("Property %s is undefined.", propertyName));
				logger.config(Const.Override_Protection + " defaulted to: " + value + ".");
			}
		}	
		// Return the value.
		return Boolean.valueOf(value);
	}
	
	private static String readSystemStoreRule(String key, String propertyType, String defaultValue)
	{
		// Read the system property.
		String propertyName = buildPropertyKey(key, STORE_RULE_SYSTEM_PROPERTY, propertyType);
		String value = System.getProperty(propertyName);
		
		// If the property is not defined, we default.
		if (value == null) {
			value = defaultValue;
			Logger logger = Logger.getLogger(Const.class.getName());
			if (logger.isLoggable(Level.CONFIG))
			{
				logger.config(String.format("Property %s is undefined.", propertyName));
				logger.config(String.format("Store Rule defaulted to: %s.",value));
			}
		}
		
		// Return the value.
		return value;
	}
	
	/**
	 * Joins the three pieces with dots, e.g. "x", "store-rule", "irregular-interval" gives
	 * "x.store-rule.irregular-interval".
	 */
	private static String buildPropertyKey(String key, String additionalKey, String lastKey){
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(".");
		
		sb.append(additionalKey);
		sb.append(".");
		
		sb.append(lastKey);
		return sb.toString();
	}
}
