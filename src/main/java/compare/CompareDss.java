/*
 * Compares two HEC-DSS records, either time series or paired data, value by value at a chosen
 * number of digits, and reports every difference through MessageProcessor. From the command line,
 * main reads the input and output names through scanArgs into static fields, then processInputFile
 * reads batches of keyword/value pairs and runs one comparison each time it meets an End keyword.
 * From code, a Builder fixes one comparison, and isEquivalent runs it and returns the result. Both
 * comparison methods write the shared isEquivalent flag, so it holds the outcome of whichever
 * comparison ran last.
 */
package compare;

import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rma.util.RMAConst;

/**
 * Operates the compareDss program, which will compare two data containers in HEC-DSS for data. Input file should list
 * each comparison set sequentially, and the output file will also be the same order.
 *
 */
public class CompareDss {
	/**
	 * Set by scanArgs from -f and read by main; stays null when no -f is given.
	 */
	private static String inputFileName;
	private static String outputFileName;
	
	private String		label;
	private String		dssFileName1;
	private String		dssFileName2;
	private String		dssPath1;
	private String		dssPath2;
	private HecTime     startTime;
	private HecTime     endTime;
	private int			precision;
	
	/**
	 * Outcome of the latest compareTimeSeries or comparePairedData call; it starts false and each
	 * call overwrites it.
	 */
	private AtomicBoolean isEquivalent = new AtomicBoolean(false);
	/**
	 * Once build succeeds, exactly one of this flag and isPairedData is true.
	 */
	private AtomicBoolean isTimeSeries = new AtomicBoolean(false);
	private AtomicBoolean isPairedData = new AtomicBoolean(false);
	
	static {
		// The heclib classes call into this native library, so it is loaded when the class
		// initialises, before any DSS read; if it cannot be found, System.loadLibrary throws
		// UnsatisfiedLinkError.
		System.loadLibrary("javaHeclib");
	}
	
	/**
	 * Used by main. It leaves both type flags false, so isEquivalent() on such an instance runs no
	 * comparison and returns false.
	 */
	CompareDss() {
		
	}
	
	/**
	 * Constructor to set data reference of this instance.
	 * 
	 * @param myBuilder
	 */
	private CompareDss(Builder myBuilder) {
		label = myBuilder.label;
		dssFileName1 = myBuilder.dssFilePath1;
		dssFileName2 = myBuilder.dssFilePath2;
		dssPath1 = myBuilder.dssPath1;
		dssPath2 = myBuilder.dssPath2;
		startTime = myBuilder.startTime;
		endTime = myBuilder.endTime;
		precision = myBuilder.precision;
		// The flag values are copied into this instance's own AtomicBoolean objects, so later
		// calls on the builder do not change a built instance.
		isTimeSeries.set(myBuilder.isTimeSeries.get());
		isPairedData.set(myBuilder.isPairedData.get());
	}
	
	/**
	 * Constructor method to use fluent interface to set values before instantiating this class.
	 * 
	 */
	public static class Builder {
		private String		label;
		private String		dssFilePath1;
		private String		dssFilePath2;
		private String		dssPath1;
		private String		dssPath2;
		private HecTime     startTime;
		private HecTime     endTime;
		private int			precision;
		/**
		 * Set by dssPath1/dssPath2, while isPairedData is set by pdPath1/pdPath2; build rejects
		 * the builder when both or neither are set.
		 */
		private AtomicBoolean isTimeSeries = new AtomicBoolean(false);
		private AtomicBoolean isPairedData = new AtomicBoolean(false);
		

		public Builder label(String label) {
			this.label = label;
			return this;
		}
		
		public Builder dssFilePath1(String dssFilePath1) {
			this.dssFilePath1 = dssFilePath1;
			return this;
		}
		
		public Builder dssFilePath2(String dssFilePath2) {
			this.dssFilePath2 = dssFilePath2;
			return this;
		}
		
		/**
		 * dssPath1 and pdPath1 write the same field, so the last call wins, but each call's flag
		 * stays set; for example dssPath1 followed by pdPath1 makes build throw.
		 */
		public Builder dssPath1(String dssPath1) {
			this.dssPath1 = dssPath1;
			isTimeSeries.set(true);
			return this;
		}

		public Builder dssPath2(String dssPath2) {
			this.dssPath2 = dssPath2;
			isTimeSeries.set(true);
			return this;
		}

		public Builder pdPath1(String pdPath1) {
			this.dssPath1 = pdPath1;
			isPairedData.set(true);
			return this;
		}
		
		public Builder pdPath2(String pdPath2) {
			this.dssPath2 = pdPath2;
			isPairedData.set(true);
			return this;
		}
		
		public Builder startTime(String startTime) {
			this.startTime = new HecTime(startTime);
			return this;
		}

		public Builder endTime(String endTime) {
			this.endTime = new HecTime(endTime);
			return this;
		}

		/**
		 * If never called, precision stays at the int default of 0.
		 */
		public Builder precision(int precision) {
			this.precision = precision;
			return this;
		}

		public CompareDss build() {
			// Both checks throw the same exception, so a caller cannot tell a mixed builder from
			// an empty one by the message.
			if (isPairedData.get() && isTimeSeries.get()) {
				//	cannot be both time-series and paired data
				throw new IllegalStateException("Data must be time-series data or paired data");
			} else if (!isPairedData.get() && !isTimeSeries.get()) {
				//	must be one or the other
				throw new IllegalStateException("Data must be time-series data or paired data");
			} else {
				return new CompareDss(this);
			}
		}
	}
	
	/**
	 * Instantiate a CompareDss instance using fluent interface.
	 * 
	 * @return CompareDss Builder object for fluent calling.
	 */
	public static CompareDss.Builder builder() {
		return new CompareDss.Builder();
	}
	
	/**
	 * Execute comparisons listed in the input file given on the command line.
	 * 
	 */
	public static void main(String[] args) {
		// scanArgs returns true when any argument was not recognised, and it has already printed
		// the usage by then.
		boolean argError = CompareDss.scanArgs(args);
		
		if (argError) {
			System.exit(-1);
		}
		
		MessageProcessor.setProgramName("CompareDss");
		MessageProcessor.setOutputFile(outputFileName());
		
		String inFileName = inputFileName();
		// A missing or blank input name prints the error and the usage, but execution still falls
		// through to close the output file.
		if(inFileName == null || (inFileName.trim().length() == 0) ) {
			MessageProcessor.printError("Input file name is not set");
			CompareDss.printHelp();
		} else {
			MessageProcessor.printStartMessage();
			CompareDss cp = new CompareDss();
			cp.processInputFile(inputFileName());
			MessageProcessor.printEndMessage();
		}
		
		//-------------------//
		// Clean up and exit //
		//-------------------//
		MessageProcessor.closeOutputFile();
	}
	
	/**
	 * Execute comparisons according to CompareInput filename passed and all distinct cases encountered.
	 * 
	 * @param fileName CompareInput filename containing multiple cases of distinct parameter inputs for data comparisons.
	 */
	private void processInputFile(String fileName) {
		// These locals live across every batch and every End, so a later case only lists the keys
		// that change; for example, a Precision given in the first case still applies to the
		// third.
		String label = "";
		String dssFileName1 = "";
		String dssFileName2 = "";
		String pathname1 = "";
		String pathname2 = "";
		boolean isTimeSeries = true;
		boolean isPairedData = false;
		// Default digits when no Precision key has appeared, and time series is the default data
		// type.
		int precision = 4;
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		
		CompareInputLoader loader = new CompareInputLoader(fileName);
		List<ParameterSet> parameterList = loader.readParameters();
		
		// readParameters is called until it returns an empty list, and each non-empty list is
		// scanned in order, so keys must come before the End that should use them.
		while(parameterList.size()>0) {
			for (ParameterSet pset : parameterList) {
				if(pset.left.equalsIgnoreCase("Label")) {
					label = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("Precision")) {
					// A value that is not an integer makes parseInt throw NumberFormatException,
					// which ends processing of the rest of the file.
					precision = Integer.parseInt(pset.right);
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("DSSFile1")) {
					dssFileName1 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("DSSFile2")) {
					dssFileName2 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("TSPathname1")) {
					// The last pathname key read decides the data type for both records; for
					// example, TSPathname1 followed by PDPathname2 compares as paired data using
					// both paths.
					isTimeSeries = true;
					isPairedData = false;
					pathname1 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("TSPathname2")) {
					isTimeSeries = true;
					isPairedData = false;
					pathname2 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("PDPathname1")) {
					isTimeSeries = false;
					isPairedData = true;
					pathname1 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("PDPathname2")) {
					isTimeSeries = false;
					isPairedData = true;
					pathname2 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("Pathname1")) {
					isTimeSeries = true;
					isPairedData = false;
					pathname1 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("Pathname2")) {
					isTimeSeries = true;
					isPairedData = false;
					pathname2 = pset.right;
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("StartTime")) {
					// The same HecTime objects are changed in place and handed to every later
					// time-series read.
					startTime.set(pset.right);
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("EndTime")) {
					endTime.set(pset.right);
					pset.used = true;
				} else if (pset.left.equalsIgnoreCase("End")) {
					// End runs a comparison with whatever values are current; it does not reset
					// them.
					pset.used = true;					
					
					if (isTimeSeries) {
						HecTimeSeries ts1 = new HecTimeSeries();
						HecTimeSeries ts2 = new HecTimeSeries();
						
						ts1.setDSSFileName(dssFileName1);
						ts2.setDSSFileName(dssFileName2);
						
						ts1.setPathname(pathname1);
						ts2.setPathname(pathname2);
						
						ts1.setStartTime(startTime);
						ts2.setStartTime(startTime);
						ts1.setEndTime(endTime);
						ts2.setEndTime(endTime);
					
						compareTimeSeries(ts1, ts2, precision, label);
					} else if (isPairedData) {
						HecPairedData pd1 = new HecPairedData();
						HecPairedData pd2 = new HecPairedData();
						
						pd1.setDSSFileName(dssFileName1);
						pd2.setDSSFileName(dssFileName2);
						
						pd1.setPathname(pathname1);
						pd2.setPathname(pathname2);
						
						comparePairedData(pd1, pd2, precision, label);
					}
					
				}
			}
			
			parameterList = loader.readParameters();
		}
	}
	
	/**
	 * Whether the two data sets were equivalent within the configured precision.
	 * 
	 * @return true if data is deemed equivalent to the configured precision level
	 */
	public boolean isEquivalent() {
		// build never lets both flags be true, so at most one of these branches runs, and its
		// comparison decides the returned flag.
		if (isTimeSeries.get()) {
			HecTimeSeries ts1 = new HecTimeSeries();
			HecTimeSeries ts2 = new HecTimeSeries();
			
			ts1.setDSSFileName(dssFileName1);
			ts2.setDSSFileName(dssFileName2);
			
			ts1.setPathname(dssPath1);
			ts2.setPathname(dssPath2);
			
			ts1.setStartTime(startTime);
			ts2.setStartTime(startTime);
			ts1.setEndTime(endTime);
			ts2.setEndTime(endTime);
		
			compareTimeSeries(ts1, ts2, precision, label);
		}
		if (isPairedData.get()) {
			HecPairedData pd1 = new HecPairedData();
			HecPairedData pd2 = new HecPairedData();
			
			pd1.setDSSFileName(dssFileName1);
			pd2.setDSSFileName(dssFileName2);
			
			pd1.setPathname(dssPath1);
			pd2.setPathname(dssPath2);
			
			comparePairedData(pd1, pd2, precision, label);
		}

		return isEquivalent.get();
	}
	
	/**
	 * Reads both records, counts read failures and all-missing records, and compares values only
	 * when there are none; the result is stored in isEquivalent rather than returned.
	 */
	public void compareTimeSeries(HecTimeSeries ts1, HecTimeSeries ts2, int precision, String label) {
		int numberErrors = 0;
		
		TimeSeriesContainer tsc1 = new TimeSeriesContainer();
		TimeSeriesContainer tsc2 = new TimeSeriesContainer();
		
		String message = "\nResults for Test: " + label;
		MessageProcessor.printMessage(message);
		
		// Missing values keep their slots, so index i refers to the same position in both arrays
		// and in the times array.
		boolean removeMissing = false;
		
		//---------------------------//
		// Check and load ts record1 //
		//---------------------------//
		int stat = ts1.read(tsc1, removeMissing);
		// A negative status from read is treated as a failed read; zero or positive continues.
		if (stat < 0) {
			message = "     ---> Error reading DSS record: stat = " + Integer.toString(stat);
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts1.DSSFileName();
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts1.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		} else if (tsc1.values == null) {
			message = "     ---> Error reading DSS record: values == null ";
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts1.DSSFileName();
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts1.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		} else {
			int numberMissing = countMissingValues(tsc1.values);
			// This fails only when every value is missing; for example, 10 values with 3 missing
			// pass this check and are compared.
			if (tsc1.numberValues == numberMissing) {
				message = "     ---> " + Integer.toString(numberMissing) + " missing values in time-series from DSS file 1";
				MessageProcessor.printMessage(message);
				message = "     ---> " + ts1.DSSFileName();
				MessageProcessor.printMessage(message);
				message = "     ---> " + ts1.pathname();
				MessageProcessor.printMessage(message);
				
				numberErrors++;
			}
		}
		
		//---------------------------//
		// Check and load ts record2 //
		//---------------------------//
		stat = ts2.read(tsc2, removeMissing);
		if (stat < 0) {
			message = "     ---> Error reading DSS record: stat = " + Integer.toString(stat);
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts2.DSSFileName();
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts2.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		} else if (tsc2.values == null) {
			message = "     ---> Error reading DSS record: values == null ";
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts2.DSSFileName();
			MessageProcessor.printMessage(message);
			message = "     ---> " + ts2.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		} else {
			int numberMissing = countMissingValues(tsc2.values);
			if (tsc2.numberValues == numberMissing) {
				message = "     ---> " + Integer.toString(numberMissing) + " missing values in time-series from DSS file 2";
				MessageProcessor.printMessage(message);
				message = "     ---> " + ts2.DSSFileName();
				MessageProcessor.printMessage(message);
				message = "     ---> " + ts2.pathname();
				MessageProcessor.printMessage(message);
				
				numberErrors++;
			}
		}
		
		//	If errors encountered, return without comparing values.
		if (numberErrors > 0) {
			// Any read error gives a false result even if the other record is fine.
			isEquivalent.set(false);
			return;
		}
		
		//-----------------------------------//
		// Check the values and count errors //
		//-----------------------------------//
		
		if (!tsc1.units.equalsIgnoreCase(tsc2.units)) {
			message = "     Observed units: " + tsc1.units;
			MessageProcessor.printMessage(message);
			message = "     Computed units: " + tsc2.units;
			MessageProcessor.printMessage(message);
		}
		
		
		HecDouble value1 = new HecDouble();
		HecDouble value2 = new HecDouble();
		value1.setPrecision(precision);
		value2.setPrecision(precision);
		
		HecTime time = new HecTime();
		
		HecDouble diff = new HecDouble();
		diff.setPrecision(precision);
		
		int numberDifferent = 0;
		
		// When the value counts differ, the result is false and no message explains why.
		if (tsc1.numberValues == tsc2.numberValues) {
			int count = tsc1.numberValues;
			for (int i = 0; i < count; i++) {
				// Precision is set again after each set, just before the values are compared by
				// HecDouble.equals, so each comparison uses the configured number of digits.
				value1.set(tsc1.values[i]);
				value1.setPrecision(precision);
				value2.set(tsc2.values[i]);
				value2.setPrecision(precision);
				
				if (!value1.equals(value2)) {
					numberDifferent++;
					// The reported time comes from the first record.
					time.set(tsc1.times[i]);
					diff.set(value1);
					// The difference is first minus second, so a positive Diff means the first
					// value is larger.
					diff.subtract(value2);
					diff.setPrecision(precision);
					
					message = "     Time = " + time.toString(7) +
					         "   Observed 1 = " + value1 + "   Computed 2 = " + value2 + "   Diff = " + diff;
					MessageProcessor.printMessage(message);
				}
			}
			
			// The result is true only when the counts match and no pair of values differs.
			if (numberDifferent == 0) {
				message = "     Observed and computed array values match within precision";
				MessageProcessor.printMessage(message);
				
				isEquivalent.set(true);
				
			} else {
				isEquivalent.set(false);
			}
		} else {
			isEquivalent.set(false);
		}
	}
	
	/**
	 * Reads both paired-data records and checks units, ordinate count and curve count before
	 * comparing y values curve by curve; like compareTimeSeries, it reports through the
	 * isEquivalent flag.
	 */
	private void comparePairedData(HecPairedData pd1, HecPairedData pd2, int precision, String label) {
		PairedDataContainer pdc1 = new PairedDataContainer();
		PairedDataContainer pdc2 = new PairedDataContainer();
		
		String message = "\nResults for Test: " + label;
		MessageProcessor.printMessage(message);
		
		int numberErrors = 0;
		
		//---------------------------//
		// Check and load pd record1 //
		//---------------------------//
		int status = pd1.read(pdc1);
		// A negative status counts as a read failure for record 1.
		if (status < 0) {
			message = "     ---> Could not read observed paired-data from DSS file 1";
			MessageProcessor.printMessage(message);
			message = "     ---> " + pd1.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}
		
		//---------------------------//
		// Check and load pd record2 //
		//---------------------------//
		status = pd2.read(pdc2);
		if (status < 0) {
			message = "     ---> Could not read computed paired-data from DSS file 2";
			MessageProcessor.printMessage(message);
			message = "     ---> " + pd2.pathname();
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}

		//	If errors encountered, return without comparing values.
		if (numberErrors > 0) {
			isEquivalent.set(false);
			return;
		}
		
		//-----------------------------------//
		// Check unit names and count errors //
		//-----------------------------------//
		
		if (!pdc1.xunits.equalsIgnoreCase(pdc2.xunits)) {
			message = "     Observed x-units: " + pdc1.xunits;
			MessageProcessor.printMessage(message);
			message = "     Computed x-units: " + pdc2.xunits;
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}
		
		if (!pdc1.yunits.equalsIgnoreCase(pdc2.yunits)) {
			message = "     Observed y-units: " + pdc1.yunits;
			MessageProcessor.printMessage(message);
			message = "     Computed y-units: " + pdc2.yunits;
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}
		
		//---------------------------------------------------------//
		// Check numbers of ordinates and curves and count errors //
		//---------------------------------------------------------//
		
		if (pdc1.numberOrdinates != pdc2.numberOrdinates) {
			message = "     Observed number of ordinates: " + pdc1.numberOrdinates;
			MessageProcessor.printMessage(message);
			message = "     Computed number of ordinates: " + pdc2.numberOrdinates;
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}
		
		
		if (pdc1.numberCurves != pdc2.numberCurves) {
			message = "     Observed number of curves: " + pdc1.numberCurves;
			MessageProcessor.printMessage(message);
			message = "     Computed number of curves: " + pdc2.numberCurves;
			MessageProcessor.printMessage(message);
			
			numberErrors++;
		}
		
		// All header mismatches are printed before this return, so one run shows every one of
		// them.
		if (numberErrors > 0) {
			isEquivalent.set(false);
			return;
		}
		
		int numberCurves = pdc1.numberCurves;
		for (int curve = 0; curve < numberCurves; curve++) {
			//-----------------------------------//
			// Check the values and count errors //
			//-----------------------------------//
			if (numberCurves > 1) {
				message = "    Curve: " + Integer.toString(curve+1) + " of " + 
						Integer.toString(numberCurves);
			
			   MessageProcessor.printMessage(message);
			}
			
			HecDouble yValue1 = new HecDouble();
			HecDouble yValue2 = new HecDouble();
			
			HecDouble xValue = new HecDouble();
			
			yValue1.setPrecision(precision);
			yValue2.setPrecision(precision);
			
			HecDouble diff = new HecDouble();
			diff.setPrecision(precision);
			
			int numberDifferent = 0;
			
			int count = pdc1.numberOrdinates;
			for (int i = 0; i < count; i++) {
				yValue1.set(pdc1.yOrdinates[curve][i]);
				yValue1.setPrecision(precision);
				yValue2.set(pdc2.yOrdinates[curve][i]);
				yValue2.setPrecision(precision);
				
				if (!yValue1.equals(yValue2)) {
					numberDifferent++;
					// The x value shown comes from the first record; the two x arrays are never
					// compared.
					xValue.set(pdc1.xOrdinates[i]);
					diff.set(yValue1);
					diff.subtract(yValue2);
					diff.setPrecision(precision);
					
					message = "     X = " + xValue + 
							"   Observed Y = " + yValue1 + "   Computed Y = " + yValue2 + "   Diff = " + diff;
					MessageProcessor.printMessage(message);
					
					// A difference on any curve sets the result to false straight away.
					isEquivalent.set(false);
				}
			}
			
			// Trace with two curves: curve 0 has a difference, so the flag becomes false; curve 1
			// matches but is not curve 0, so the flag stays false.
			if (numberDifferent == 0) {
				message = "     Observed and computed array values match within precision";
				MessageProcessor.printMessage(message);
				
				//	a matching later curve must not hide differences found in earlier curves
				if (curve == 0) {
					isEquivalent.set(true);
				}
			}
		}
	}
	
	/**
	 * Scan passed arguments to set references for cli app.
	 * 
	 */
	private static boolean scanArgs(String[] args) {
		boolean error = false;

		for (int i = 0; i < args.length; i++) {
			String arg = args[i];

			boolean argUsed = false;

			// A lone "-" or an argument without a leading dash is not recognised.
			if (arg.startsWith("-") && (arg.length() > 1)) {
				//-----------------//
				// Input file name //
				//-----------------//
				if (arg.charAt(1) == 'f') {
					// Accepts both "-finput.txt" and "-f input.txt"; if -f is the last argument,
					// no name is set but the option still counts as recognised.
					if (arg.length() > 2) {
						String fname = arg.substring(2).trim();
						//	this is input filename
						setInputFileName(fname); 
					} else {
						i++;
						if (i < args.length) {
							setInputFileName(args[i]);
						}
					}
					
					argUsed = true;
				

				//------------------//
				// Output file name //
				//------------------//
				}	else if (arg.charAt(1) == 'o') {
					// Same two forms as -f; the trim applies only to the attached form.
					if (arg.length() > 2) {
						String fname = arg.substring(2).trim();
						setOutputFileName(fname); 
					} else {
						i++;
						if (i < args.length) {
							setOutputFileName(args[i]);
						}
					}
				
					argUsed = true;
				}
			}
					
			// The loop keeps going after a bad argument, so every invalid argument is reported
			// before the usage is printed once.
			if (!argUsed) {
				//
				//	Report the invalid arg
				//
				CompareDss.printInvalidArg(args[i]);
				error = true;
			}
		}
		
		if (error) {
			printHelp();
		}
		
		return error;
	}
	
	private static String inputFileName() {
		return inputFileName;
	}

	private static void setInputFileName(String inputFileName) {
		CompareDss.inputFileName = inputFileName;
	}

	private static String outputFileName() {
		return outputFileName;
	}

	private static void setOutputFileName(String outputFileName) {
		CompareDss.outputFileName = outputFileName;
	}

	/**
	 * Display usage.
	 * 
	 */
	private static void printHelp() {
		// Only the -f and -o options appear in this text, and they are the only ones scanArgs
		// accepts.
		System.out.println("Usage: compareTS -f infile -o outfile");
	}
	
	/**
	 * Display invalid argument.
	 * 
	 */
	private static void printInvalidArg(String arg) {
		System.err.println("Invalid argument: " + arg);
	}
	
	/**
	 * Count missing values in array.
	 * 
	 * @param values Array for which to count missing values
	 * @return Number of undefined values in passed array
	 */
	private int countMissingValues(double[] values) {
		int numberMissing = 0;
		
		// Counts over the whole array; the caller compares this count with numberValues to find a
		// record where every value is missing.
		for (int i = 0; i < values.length; i++) {
			if (RMAConst.isUndefinedValue(values[i])) {
				numberMissing++;
			}
		}
		
		return numberMissing;
	}
}
