package hec.io;

/**
 * The intervals at which a log file rolls over: hour, day, week, month, year.
 */
public interface LogTimeIntervals
{
	String[] TIME_INTERVALS = {"hr", "dy", "wk", "mo", "yr"};
}
