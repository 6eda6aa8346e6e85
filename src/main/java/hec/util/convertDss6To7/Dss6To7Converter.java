/*
 * Converts a list of DSS version 6 files to version 7 in place, can check the result, and cleans
 * up afterwards. convert runs four phases in a fixed order, and each phase fills a field that the
 * next one reads. validateInputFiles filters inputFiles into validFiles. renameDss6Files moves
 * each version 6 file aside under a "_v6" name. convertFiles writes a version 7 file back at the
 * original path, and collectConvertedFiles keeps the successes in convertedFiles, which
 * dssCompare, deleteDSCFiles and deleteSuccessfullyConverted then read. Progress and outcomes go
 * to standard output and error, and also to a ".6to7" log beside each file when createLog is set.
 */
package hec.util.convertDss6To7;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.util.convertDss6To7.SixToSevenUtil$ProgressHandler;
import hec.util.convertDss6To7.SixToSevenUtil$Result;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rma.util.RMAIO;

public class Dss6To7Converter {

	/**
	 * The list passed to the constructor; validation reads it by index alongside its own copy.
	 */
	private List<File> inputFiles = Collections.emptyList();
	/**
	 * Input files that exist, are regular files and open with status 0; set by validateInputFiles.
	 */
	private List<File> validFiles = Collections.emptyList();
	/**
	 * Keyed by the original input file. A success holds the renamed "_v6" file; a failure holds
	 * STATUS_NOT_DSS6, STATUS_OPEN_FAILED or STATUS_RENAME_FAILED.
	 */
	private Map<File, SixToSevenUtil$Result<File>> versionResults = Collections.emptyMap();
	/**
	 * Keyed by the renamed "_v6" file. A success holds the original path, which now holds the
	 * version 7 file; a failure holds STATUS_OPEN_FAILED or STATUS_CONVERT_FAILED.
	 */
	private Map<File, SixToSevenUtil$Result<File>> conversionResults = Collections.emptyMap();
	/**
	 * Maps each successfully converted "_v6" file to its version 7 file at the original path.
	 */
	private Map<File, File> convertedFiles = Collections.emptyMap();
	/**
	 * Keyed by the version 7 file. A success holds the "_v6" file that deleteSuccessfullyConverted
	 * removes; a failure holds STATUS_OPEN_FAILED or STATUS_DIFFERENT.
	 */
	private Map<File, SixToSevenUtil$Result<File>> comparisonResults = Collections.emptyMap();
	/**
	 * Error codes carried by FailedResult and counted by the two report methods.
	 */
	private final static int STATUS_NONE = 0;
	private final static int STATUS_NOT_DSS6 = 1;
	private final static int STATUS_CONVERT_FAILED = 2;
	private final static int STATUS_OPEN_FAILED = 3;
	private final static int STATUS_RENAME_FAILED = 4;
	private final static int STATUS_DIFFERENT = 5;
	private final static String V6_SUFFIX = "_v6";
	private final static String DSC_EXTENSION = ".dsc";
	/**
	 * False by default, so until setCreateLog(true) only logError produces output, and only on
	 * standard error.
	 */
	private boolean createLog;


	public Dss6To7Converter(List<File> inputFiles) {
		this.inputFiles = inputFiles;
	}

	/**
	 * The log path is the file's directory plus its name without extension from RMAIO, with
	 * ".6to7" appended.
	 */
	private BufferedWriter openLogWriter(File f) throws IOException {
		String fileNameNoExtension = RMAIO.getFileNameNoExtension(f.getPath());
		String path = RMAIO.concatPath(f.getParent(), fileNameNoExtension);
		path += ".6to7";
		File logFile = new File(path);
		try{
			if(!logFile.exists())
				logFile.createNewFile();
		}
		catch(IOException ex){
			throw ex;
		}
		// Append mode, so each logging call adds lines to the existing log instead of overwriting
		// it.
		return new BufferedWriter(new FileWriter(logFile, true));
	}

	/**
	 * Opens, writes and closes the log once per message. An I/O error is printed and swallowed, so
	 * logging never interrupts a phase.
	 */
	private void logInfo(File f, String content){
		if(createLog) {
			try (BufferedWriter writer = openLogWriter(f)) {
				writer.write("Info: ");
				writer.write(f.getName());
				writer.write(":");
				writer.write(content);
				writer.newLine();
			} catch (IOException e) {
				System.err.println("Error when logging for file " + f.getAbsolutePath());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike logInfo, the standard error line is printed whether or not createLog is set, and it
	 * is prefixed by the file name.
	 */
	private void logError(File f, String content){
		if(createLog) {
			try (BufferedWriter writer = openLogWriter(f)) {
				writer.write("Error: ");
				writer.write(":");
				writer.write(content);
				writer.newLine();
			}
			catch (IOException ex) {
				System.err.println("Error when logging for file " + f.getAbsolutePath());
			}
		}
		System.err.println(f.getName() + " " + content);
	}

	/**
	 * Compares each "_v6" file in convertedFiles with its version 7 counterpart, stores the
	 * outcome per file in comparisonResults, then prints a summary. It depends on convert having
	 * run; with no converted files it reports zero successful comparisons.
	 */
	public void dssCompare(SixToSevenUtil$ProgressHandler progressHandler){
		Map<File, SixToSevenUtil$Result<File>> map = new HashMap<>();
		List<File> keys = new ArrayList<>(this.convertedFiles.keySet());
		int fileCount = keys.size();
		for (int i = 0; i < fileCount; i++) {
			// Fresh handles for each pair, so each file is opened and released independently of
			// the previous iteration.
			HecDSSUtilities dss6 = new HecDSSUtilities();
			HecDSSUtilities dss7 = new HecDSSUtilities();
			if(progressHandler != null) {
				// Progress is reported before the work, so for 4 files it reads 0, 25, 50, 75 and
				// never reaches 100 inside this loop.
				progressHandler.updateProgress((int)((float) i / fileCount * 100.0));
			}
			File validFile = keys.get(i);
			File convertedFile = this.convertedFiles.get(validFile);
			logInfo(convertedFile, "Comparing file: " + convertedFile.getAbsolutePath());
			// Pre-set to STATUS_DIFFERENT, so any path that doesn't overwrite it counts as a
			// difference; only an identical result replaces it with success.
			map.put(convertedFile, FailedResult.of(STATUS_DIFFERENT));
			int firstStatus = dss6.setDSSFileName(validFile.getAbsolutePath());
			if(firstStatus != 0){
				logError(convertedFile, "Error: Opening file " + validFile.getAbsolutePath() + " failed.");
				map.put(convertedFile, FailedResult.of(STATUS_OPEN_FAILED));
				continue;
			}
			firstStatus = dss7.setDSSFileName(convertedFile.getAbsolutePath());
			if(firstStatus != 0){
				logError(convertedFile, "Error: Opening file " + validFile.getAbsolutePath() + " failed.");
				map.put(convertedFile, FailedResult.of(STATUS_OPEN_FAILED));
				// The version 6 handle is already open, so it is released before skipping to the
				// next pair.
				dss6.done();
				dss6.close();
				continue;
			}

			boolean areSame = compareFiles(validFile, convertedFile, dss6, dss7);
			if(areSame){
				logInfo(convertedFile, "Files appear to be identical!");
				map.put(convertedFile, SuccessfulResult.of(validFile));
			}
			else {
				logError(convertedFile, "Files are not identical!");
			}

			dss6.done();
			dss6.close();
			dss7.done();
			dss7.close();
		}

		this.comparisonResults = map;
		reportComparison();
	}

	/**
	 * Returns false at the first mismatch. A different catalog size skips the record loop
	 * entirely; otherwise records are paired by catalog position, and the loop stops as soon as a
	 * pair differs or a container cannot be read.
	 */
	private boolean compareFiles(File oldFile, File newFile, HecDSSUtilities oldDss, HecDSSUtilities newDss) {
		boolean areSame = true;
		String[] records = oldDss.getCatalog(true, "");
		String[] newRecords = newDss.getCatalog(true, "");

		// Checking the lengths first also keeps newRecords[i] in bounds, because the loop below
		// only runs while areSame is still true.
		if(records.length != newRecords.length) {
			logError(newFile, "Catalog length for " + oldFile.getAbsolutePath() + " does not match " + newFile.getAbsolutePath());
			areSame = false;
		}

		DataContainer oldDc = null;
		DataContainer newDc = null;
		int count = records.length;
		for (int i = 0; (i < count) && areSame; ++i) {
			String oldRecord6 = records[i];
			String oldRecord7 = newRecords[i];
			oldDc = null;
			newDc = null;
			// Both branches read the version 6 pathname from both files. A name mismatch is only
			// logged, and the pair is still judged by content under that pathname.
			if(oldRecord6.equalsIgnoreCase(oldRecord7)) {
				// oldDc comes from the version 7 file and newDc from the version 6 file, matching
				// the parameter order of compareContainers.
				oldDc = readDataContainer(newDss, oldRecord6);
				newDc = readDataContainer(oldDss, oldRecord6);
			}
			else {
				logError(newFile, "Catalog entry in DSS 6 and 7 file doesn't match!  record6: " + oldRecord6 + " record7: " + oldRecord7);
				logInfo(newFile, "Trying to read DSS6 path from DSS7 Container");
				oldDc = readDataContainer(newDss, oldRecord6);
				newDc = readDataContainer(oldDss, oldRecord6);
			}
			// readDataContainer returns null for record types it doesn't handle, which ends the
			// comparison as not identical.
			if(newDc == null) {
				logError(newFile, "Unable to load Datacontainer for path " + oldRecord6 + " from DSS6 file.");
				areSame = false;
				break;
			}
			logInfo(newFile, "Successfully loaded Datacontainer for path " + oldRecord6 + " from DSS6 file.");
			if(oldDc == null) {
				logError(newFile, "Unable to load Datacontainer for path " + oldRecord6 + " from DSS6 file.");
				areSame = false;
				break;
			}
			logInfo(newFile, "Successfully loaded Datacontainer for path " + oldRecord6 + " from DSS7 file.");
			// Each pair's result replaces areSame, so the loop condition stops at the first
			// differing record.
			areSame = compareContainers(newFile, newDc, oldDc);
		}
		return areSame;
	}

	/**
	 * @param file The new file containing data to be compared.
	 * @param newDc The DataContainer read from the DSS 6 file
	 * @param oldDc The DataContainer read from the DSS 7 file
	 * @return true if both containers are identical
	 */
	private boolean compareContainers(File file, DataContainer newDc, DataContainer oldDc) {
		boolean areSame = true;
		String oldName = newDc.getClass().getName();
		String newName = oldDc.getClass().getName();

		// Class names must match exactly; for example, a TimeSeriesContainer against a
		// PairedDataContainer returns false before any data is compared.
		if(!Objects.equals(oldName, newName)){
			logError(file, "DSS 6 and 7 do NOT have the same Datacontainer type for " + newDc.fullName);
			return false;
		}
		else
			logInfo(file, "DSS 6 and 7 have same Datacontainer type for " + newDc.fullName);

		// The first test is on newDc and the second on oldDc. This is equivalent here, since both
		// were just shown to have the same class.
		if(newDc instanceof PairedDataContainer) {
			if(!comparePairedData(file, (PairedDataContainer) newDc, (PairedDataContainer) oldDc))
				areSame = false;
		}
		else if(oldDc instanceof TimeSeriesContainer) {
			if(!compareTimeSeries(file, (TimeSeriesContainer) newDc, (TimeSeriesContainer) oldDc))
				areSame = false;
		}
		else{
			// Other container types are only logged and still count as identical.
			logError(file, "No Comparison for datacontainer type " + oldName + " pathname " + newDc.fullName);
		}
		return areSame;
	}

	/**
	 * Compares the ordinate and curve counts, then the X ordinates, then each Y curve with exact
	 * double equality. The first difference stops further checks, and the final verdict is logged
	 * either way.
	 */
	private boolean comparePairedData(File file, PairedDataContainer newDc, PairedDataContainer oldDc) {
		boolean areSame = true;
		if(newDc.numberOrdinates != oldDc.numberOrdinates){
			logError(file, "PDC has different number ordinates! " + newDc.fullName);
			areSame = false;
		}
		if(newDc.numberCurves != oldDc.numberCurves){
			logError(file, "PDC has different number curves! " + newDc.fullName);
			areSame = false;
		}

		// X ordinates are only walked when both counts match, so both arrays are indexed up to the
		// same count.
		if(areSame) {
			int count = newDc.numberOrdinates;
			for (int i = 0; i < count; i++) {
				if (newDc.xOrdinates[i] != oldDc.xOrdinates[i]) {
					logError(file, "PDC " + newDc.fullName + " has different X ordinate at " + i);
					areSame = false;
					break;
				}
			}
		}

		// The curve loop also runs after a count mismatch but exits at once, because the check at
		// its top sees that areSame is already false.
		int ccount = newDc.numberCurves;
		for (int i = 0; i < ccount; i++) {
			if (!areSame)
				break;
			double[] newCurve = newDc.yOrdinates[i];
			double[] oldCurve = oldDc.yOrdinates[i];

			if(newCurve.length != oldCurve.length) {
				logError(file, "PDC " + newDc.fullName + " has different curve length at curve " + i);
				areSame = false;
				break;
			}

			int count2 = newCurve.length;
			// The inner break only leaves the value loop; the outer loop then stops at its areSame
			// check on the next pass.
			for (int j = 0; j < count2; j++) {
				if (newCurve[j] != oldCurve[j]) {
					logError(file, "PDC " + newDc.fullName + " has a different value in curve " + i + " at index " + j);
					areSame = false;
					break;
				}
			}
		}

		if(areSame){
			logInfo(file, "Records appear to be identical: " + newDc.fullName + " " + oldDc.fullName);
		}
		else{
			logError(file, "Records are not identical: " + newDc.fullName + " " + oldDc.fullName);
		}

		return areSame;
	}

	/**
	 * Start time, end time and value count are all checked, and each mismatch is logged, before
	 * any values are read. Values and times are then compared index by index, stopping at the
	 * first difference.
	 */
	private boolean compareTimeSeries(File file, TimeSeriesContainer newTsc, TimeSeriesContainer oldTsc){
		boolean areSame = true;
		if(newTsc.endTime != oldTsc.endTime){
			logError(file, "End times are not the same: " + newTsc.fullName);
			areSame = false;
		}
		if (newTsc.startTime != oldTsc.startTime) {
			logError(file, "Start times are not the same: " + newTsc.fullName);
			areSame = false;
		}

		if(newTsc.numberValues != oldTsc.numberValues){
			logError(file, "Number values are not the same: " + newTsc.fullName);
			areSame = false;
		}

		if(areSame) {
			// Only reached when the counts match, so both arrays are indexed up to the same
			// numberValues.
			for (int i = 0; i < newTsc.numberValues; i++) {
				if (newTsc.values[i] != oldTsc.values[i]) {
					logError(file, "Values are not the same at ordinate " + i + " in record " + newTsc.fullName);
					areSame = false;
					break;
				}
				if (newTsc.times[i] != oldTsc.times[i]) {
					logError(file, "Times are not the same at ordinate " + i + " in record " + newTsc.fullName);
					areSame = false;
					break;
				}
			}
		}

		if(areSame){
			logInfo(file, "Records appear to be identical: " + newTsc.fullName + " " + oldTsc.fullName);
		}
		else{
			logError(file, "Records are not identical: " + newTsc.fullName + " " + oldTsc.fullName);
		}

		return areSame;
	}

	/**
	 * Tallies comparisonResults by status. The success count goes to standard output; failure
	 * counts and the path of every failed file go to standard error.
	 */
	private void reportComparison(){
		int successful = 0;
		int errorCountDifferent = 0;
		int errorCountOpen = 0;
		int errorCountUnknown = 0;
		StringBuilder errorList = new StringBuilder();
		List<File> keys = new ArrayList<>(this.comparisonResults.keySet());

		for (int i = 0; i < keys.size(); i++) {
			File convertedFile = keys.get(i);
			SixToSevenUtil$Result<File> result = this.comparisonResults.get(convertedFile);
			if(result.wasSuccessful()){
				successful++;
			}
			else {
				errorList.append(convertedFile.getAbsolutePath());
				errorList.append("\n");
				// Any code other than the two that dssCompare records counts as unknown.
				switch (result.getError()){
					case STATUS_OPEN_FAILED:{
						errorCountOpen++;
						break;
					}
					case STATUS_DIFFERENT:{
						errorCountDifferent++;
						break;
					}
					default:{
						errorCountUnknown++;
						break;
					}
				}
			}
		}

		System.out.println("Comparison Complete");
		StringBuilder message = new StringBuilder();
		StringBuilder errorMessage = new StringBuilder();

		message.append("Status: \n");
		message.append(successful);
		message.append(" successful comparisons\n");

		if(errorCountOpen > 0) {
			errorMessage.append(errorCountOpen);
			errorMessage.append(" files that were unable to be opened.\n");
		}
		if(errorCountUnknown > 0){
			errorMessage.append(errorCountUnknown);
			errorMessage.append(" unknown errors.\n");
		}
		if(errorCountDifferent > 0){
			errorMessage.append(errorCountDifferent);
			errorMessage.append(" files that were different.\n");
		}

		System.out.println(message.toString());
		if(errorMessage.length() > 0) {
			System.err.println(errorMessage.toString());
			System.err.println("Files that were different: ");
			System.err.println(errorList.toString());
		}
	}

	/**
	 * Chooses a reader by the record type that the handle reports for the pathname, and returns a
	 * filled container or null for unhandled types. The fresh reader receives only the container,
	 * so the file name and pathname set on it are what select the record.
	 */
	public DataContainer readDataContainer(HecDataManager dss, String pathname) {
		DataContainer dc;
		int dt = dss.recordType(pathname);
		switch (dt) {
			// time series record types
			case 100:
			case 101:
			case 105:
			case 110:
			case 111:
			case 115: {
				HecTimeSeries dss2 = new HecTimeSeries();
				dc = new TimeSeriesContainer();
				dc.setFullName(pathname);
				dc.fileName = dss.DSSFileName();
				dss2.read((TimeSeriesContainer) dc, false);
				dss2.done();
				break;
			}
			// paired data record type
			case 200: {
				HecPairedData dss2 = new HecPairedData();
				dc = new PairedDataContainer();
				dc.setFullName(pathname);
				dc.fileName = dss.DSSFileName();
				dss2.read((PairedDataContainer) dc);
				dss2.done();
				break;
			}
			default: {
				String msg = "readDataContainer:"
						+ "unknown record type " + dt + " for " + pathname;
				// The unhandled type is logged as info against the file the handle has open; the
				// null return is what callers treat as a failure.
				logInfo(new File(dss.DSSFileName()), msg);
				dc = null;
				break;
			}
		}
		return dc;
	}

	/**
	 * Removes the ".dsc" file beside each converted "_v6" file, which is the one renameDss6Files
	 * moved along with it. A missing .dsc is skipped.
	 */
	public void deleteDSCFiles( SixToSevenUtil$ProgressHandler progressHandler) {
		List<File> keys = new ArrayList<>(this.convertedFiles.keySet());
		for (int i = 0; i < keys.size(); i++) {
			File file = keys.get(i);
			File dscFile = dscFileFor(file);
			if(dscFile.exists()){
				dscFile.delete();
			}
		}
	}

	public void setCreateLog(boolean b) {
		this.createLog = b;
	}

	/**
	 * Runs the four conversion phases in order, each depending on the field the previous one set,
	 * then prints a summary. progressHandler is used here without a null check, so it must not be
	 * null, even though the phases themselves accept null. Returns true when any conversion failed
	 * to open or convert.
	 */
	public boolean convert(SixToSevenUtil$ProgressHandler progressHandler) {
		validateInputFiles(progressHandler);
		// The subtask counter is bumped between phases so the handler can tell them apart; by the
		// end it has advanced by three.
		progressHandler.setSubtask(progressHandler.getSubtask() + 1);
		renameDss6Files(progressHandler);
		progressHandler.setSubtask(progressHandler.getSubtask() + 1);
		convertFiles(progressHandler);
		progressHandler.setSubtask(progressHandler.getSubtask() + 1);
		boolean hasUnknownFailure = collectConvertedFiles();

		reportConversion();

		return hasUnknownFailure;
	}

	/**
	 * Files dropped in validation count as open failures. Version check and rename failures come
	 * from versionResults, while conversions and their failures come from conversionResults. Files
	 * that are simply not DSS 6 are reported on standard output rather than as errors.
	 */
	private void reportConversion() {
		int countSuccess = 0;
		int countNotDss6 = 0;
		int countConvertFailed = 0;
		int countOpenFailed = 0;
		int countUnknownFailed = 0;
		int countRenameFailed = 0;

		for (int i = 0; i < inputFiles.size(); i++) {
			File f = inputFiles.get(i);
			if(!validFiles.contains(f)){
				countOpenFailed++;
			}
		}

		// This local list shadows the convertedFiles field; here it holds the versionResults keys,
		// which are the original input files.
		List<File> convertedFiles = new ArrayList<>(this.versionResults.keySet());
		for(int i = 0; i < convertedFiles.size(); i++){
			File f = convertedFiles.get(i);
			SixToSevenUtil$Result<File> result = this.versionResults.get(f);
			if(!result.wasSuccessful()){
				switch (result.getError()){
					case STATUS_NOT_DSS6:{
						countNotDss6++;
						break;
					}
					case STATUS_OPEN_FAILED:{
						countOpenFailed++;
						break;
					}
					case STATUS_RENAME_FAILED:{
						countRenameFailed++;
						break;
					}
					default:{
						countUnknownFailed++;
						break;
					}
				}
			}
		}

		// Reused for the "_v6" files that key conversionResults. Only this loop counts successes,
		// so the success count equals the number of files converted.
		convertedFiles = new ArrayList<>(conversionResults.keySet());
		for (int i = 0; i < convertedFiles.size(); i++) {
			File convertedFile = convertedFiles.get(i);
			SixToSevenUtil$Result<File> result = this.conversionResults.get(convertedFile);
			if(!result.wasSuccessful()){
				switch (result.getError()){
					case STATUS_NOT_DSS6:{
						countNotDss6++;
						break;
					}
					case STATUS_OPEN_FAILED:{
						countOpenFailed++;
						break;
					}
					case STATUS_RENAME_FAILED:{
						countRenameFailed++;
						break;
					}
					case STATUS_CONVERT_FAILED:{
						countConvertFailed++;
						break;
					}
					default:{
						countUnknownFailed++;
						break;
					}
				}
			}
			else{
				// A conversion that returned the special status handled in convertFiles keeps its
				// success entry, so it is counted here.
				countSuccess++;
			}
		}

		System.out.println("Operation Complete");
		StringBuilder message = new StringBuilder();
		StringBuilder errorMessage = new StringBuilder();

		message.append("Status: \n");
		message.append(countSuccess);
		message.append(" successful conversions\n");

		if(countNotDss6 > 0){
			message.append(countNotDss6);
			message.append(" files that were not DSS 6\n");
		}
		if(countOpenFailed > 0) {
			errorMessage.append(countOpenFailed);
			errorMessage.append(" files that were unable to be opened.\n");
		}
		if(countRenameFailed > 0) {
			errorMessage.append(countRenameFailed);
			errorMessage.append(" files that were unable to be renamed.\n");
		}
		if(countConvertFailed > 0) {
			errorMessage.append(countConvertFailed);
			errorMessage.append(" files that were unable to be converted.\n");
		}
		if(countUnknownFailed > 0){
			errorMessage.append(countUnknownFailed);
			errorMessage.append(" unknown errors.\n");
		}

		System.out.println(message.toString());
		if(errorMessage.length() > 0) {
			System.err.println(errorMessage.toString());
		}
	}

	/**
	 * Combs through the 'results' from the conversion to collect the successfully converted files.
	 * @return true if there is an unknown failure. A failure that isn't because the file was not DSS version 6
	 */
	private boolean collectConvertedFiles() {
		boolean hasUnknownFailure = false;
		Map<File, File> successList = new HashMap<>();
		List<File> keys = new ArrayList<>(this.conversionResults.keySet());
		for (int i = 0; i < keys.size(); i++) {
			File validFile = keys.get(i);
			SixToSevenUtil$Result<File> v6Result = this.conversionResults.get(validFile);
			if(v6Result.wasSuccessful()){
				successList.put(validFile, v6Result.getResult());
			}
			else if(v6Result.getError() != STATUS_NOT_DSS6){
				hasUnknownFailure = true;
			}
		}

		// Replaces the field wholesale, so a later convert run drops earlier results.
		this.convertedFiles = successList;
		return hasUnknownFailure;
	}

	/**
	 * Deletes converted version 6 files. If dssCompare has not run, every "_v6" file in
	 * convertedFiles is deleted; otherwise only files whose comparison succeeded are deleted, so
	 * files that differ or failed to open are kept.
	 */
	public void deleteSuccessfullyConverted(SixToSevenUtil$ProgressHandler progressHandler) {
		if(comparisonResults.isEmpty()){
			List<File> fileList = new ArrayList<>(this.convertedFiles.keySet());
			int count = fileList.size();
			for (int i = 0; i < fileList.size(); i++) {
				if(progressHandler != null) {
					// Progress is reported before each deletion as (i + 1) / count; for example, 4
					// files give 25, 50, 75 and 100.
					progressHandler.updateProgress((int)((float)(i + 1)/(float)count * 100.0));
				}
				File f = fileList.get(i);
				// Logged against the version 7 path, so the line lands in the original file's log.
				logInfo(convertedFiles.get(f), "Deleting " + f.getAbsolutePath());
				f.delete();
			}
		}
		else{
			List<File> fileList = new ArrayList<>(comparisonResults.keySet());
			int count = fileList.size();
			for (int i = 0; i < fileList.size(); i++) {
				if(progressHandler != null) {
					progressHandler.updateProgress((int)((float)(i + 1)/(float)count * 100.0));
				}
				File f = fileList.get(i);
				SixToSevenUtil$Result<File> rFile = comparisonResults.get(f);
				if(rFile.wasSuccessful()){
					logInfo(f, "Deleting DSS 6 file after successful comparison.");
					// The successful result holds the "_v6" file, not the compared version 7 file
					// that keys the map.
					rFile.getResult().delete();
				}
			}
		}

	}

	/**
	 * For each successful rename, opens the "_v6" file and writes a version 7 copy to the original
	 * path. The success entry is replaced with a failure code when the open or the conversion
	 * fails.
	 */
	private void convertFiles(SixToSevenUtil$ProgressHandler progressHandler) {
		//Map with key of new file and value of old file
		Map<File, SixToSevenUtil$Result<File>> conversionResults = new HashMap<>();
		for(Map.Entry<File, SixToSevenUtil$Result<File>> entry : this.versionResults.entrySet()) {
			if(entry.getValue().wasSuccessful()){
				// Inverts the mapping: the renamed file becomes the key and the original path
				// becomes the payload.
				conversionResults.put(entry.getValue().getResult(), SuccessfulResult.of(entry.getKey()));
			}
		}
		List<File> fileList = new ArrayList<>( conversionResults.keySet());
		HecDSSUtilities dss = new HecDSSUtilities();
		int count = fileList.size();
		for (int i = count -1; i >= 0; i--) {
			if(progressHandler != null) {
				progressHandler.updateProgress((int)((float)(count - i) / (float)count * 100.0));
			}
			// Names are reversed here. newFile is the renamed version 6 file being read and
			// oldFile is the original path that receives the version 7 output; oldFileString and
			// newFileString follow the same reversal.
			File newFile = fileList.get(i);
			File oldFile = conversionResults.get(newFile).getResult();
			String oldFileString = newFile.getAbsolutePath();
			String newFileString = oldFile.getAbsolutePath();
			int status = dss.setDSSFileName(oldFileString);
			if(status == 0){
				int convertStatus = dss.convertVersion(newFileString);
				// This one status is only logged, and the file keeps its success entry, so it is
				// treated and counted as converted.
				if(convertStatus == -858993460){
					logError(oldFile, "DSS returned -858993460, possible empty file? Continuing");
				}
				else if (convertStatus != 0){
					conversionResults.put(newFile, FailedResult.of(STATUS_CONVERT_FAILED));
					String message = "Converting " + oldFileString + " to " + newFileString + " failed with status " + convertStatus;
					logError(oldFile, message);
				}
				String message = "Successfully converted " + newFile.getAbsolutePath() + " to version 7: " + oldFile.getAbsolutePath();
				logInfo(oldFile, message);
			}
			else{
				conversionResults.put(newFile, FailedResult.of(STATUS_OPEN_FAILED));
				String message = "Opening " + oldFileString + " failed with status " + status;
				logError(oldFile, message);
			}
			// Closed after each file so the single handle can open the next one; done is called
			// once after the loop.
			dss.close();
		}

		dss.done();
		dss.close();
		this.conversionResults = conversionResults;
	}

	/**
	 * The .dsc companion path is the directory plus the name without extension, followed by
	 * ".dsc".
	 */
	private static File dscFileFor(File f) {
		String basePath = basePathOf(f);
		String dscPath = basePath + DSC_EXTENSION;

		return new File(dscPath);
	}

	private static String basePathOf(File f) {
		String fileNameNoExtension = RMAIO.getFileNameNoExtension(f.getAbsolutePath());
		return RMAIO.concatPath(f.getParent(), fileNameNoExtension);
	}

	/**
	 * Checks the version of each valid file. A version 6 file is renamed with V6_SUFFIX inserted
	 * before the extension, and any .dsc companion is moved with it, which frees the original path
	 * for convertFiles to write the version 7 file. Other versions are left in place and marked
	 * STATUS_NOT_DSS6.
	 */
	private void renameDss6Files(SixToSevenUtil$ProgressHandler progressHandler) {
		Map<File, SixToSevenUtil$Result<File>> versionResultMap = new HashMap<>();

		// Every key is pre-seeded with null, but the loop below visits each index and overwrites
		// each entry.
		this.validFiles.stream().forEach(f -> versionResultMap.put(f, null));
		int count = this.validFiles.size();
		HecDSSUtilities dss = new HecDSSUtilities();
		for (int j = count - 1; j >= 0; --j) {
			if(progressHandler != null) {
				progressHandler.updateProgress((int)((float)(count - j) / (float)count * 100.0));
			}
			File f = this.validFiles.get(j);

			String fullPath = f.getAbsolutePath();
			String extension = RMAIO.getFileExtension(fullPath);
			String fileNameNoExtension = RMAIO.getFileNameNoExtension(fullPath);
			String parent = f.getParent();
			// Rebuilds the full path without extension so the new name stays in the same
			// directory; when there is no parent, the bare name is used.
			fileNameNoExtension = (parent != null) ? RMAIO.concatPath(parent, fileNameNoExtension) : fileNameNoExtension;
			int status = dss.setDSSFileName(fullPath);
			if(status == 0){
				if(dss.getDssFileVersion() == 6){
					File newFile = new File(fileNameNoExtension + V6_SUFFIX + extension);
					try {
						// renameTo reports failure by returning false, so that case is turned into
						// an exception to share the STATUS_RENAME_FAILED handling below.
						if(!f.renameTo(newFile))
							throw new IOException("Rename failed");
						// The .dsc paths are derived from the file names before and after the
						// rename.
						File dscFile = dscFileFor(f);
						File newdscFile = dscFileFor(newFile);
						try {
							// The .dsc rename result isn't checked, so only a failed rename of the
							// DSS file itself marks the file as failed.
							if(dscFile.exists())
								dscFile.renameTo(newdscFile);
						}
						catch (Exception e) {
							throw e;
						}

						versionResultMap.put(f, SuccessfulResult.of(newFile));
						String logMessage = "Successfully renamed " + f.getAbsolutePath() + " to " + newFile.getAbsolutePath();
						logInfo(f, logMessage);
					}
					catch(Exception ex){
						versionResultMap.put(f, FailedResult.of(STATUS_RENAME_FAILED));
						String logMessage = "Error: Failed to rename " + f.getAbsolutePath() + " to " + newFile.getAbsolutePath();
						logError(f, logMessage);
					}
				}
				else{
					String logString = "Ignoring DSS file " + fullPath + " because it is not DSS 6";
					logInfo(f, logString);
					versionResultMap.put(f, FailedResult.of(STATUS_NOT_DSS6));
				}
			}
			else{
				String logMessage = "Error opening file for version check " + fullPath + " failed with status " + status;
				logError(f, logMessage);
				versionResultMap.put(f, FailedResult.of(STATUS_OPEN_FAILED));
			}
			dss.close();
		}
		dss.close();
		this.versionResults = versionResultMap;
	}

	/**
	 * Keeps input files that exist, are regular files and open with status 0, and stores them in
	 * validFiles. It walks backwards so that v.remove(i) never shifts an index still to be
	 * visited; since v starts as a copy, inputFiles.get(i) is the same file as v's entry at i. For
	 * 4 files, progress reads 25, 50, 75, 100.
	 */
	private void validateInputFiles(SixToSevenUtil$ProgressHandler progressHandler){
		List<File> v = new ArrayList<>(inputFiles);
		HecDSSUtilities dss = new HecDSSUtilities();
		int count = v.size();
		for (int i = count -1; i >= 0; --i) {
			if(progressHandler != null) {
				progressHandler.updateProgress((int) ((float) (count - i) / (float) count * 100.0));
			}
			File f = this.inputFiles.get(i);
			String fullPath = f.getAbsolutePath();
			if(f.exists() && f.isFile()) {
				int status = dss.setDSSFileName(fullPath);
				if(status != 0){
					logError(f, "DSS Opening " + fullPath + " failed with status: " + status);
					// i is an int, so this removes by index, not by object.
					v.remove(i);
				}
				dss.close();
				logInfo(f, "Successfully opened file " + fullPath);
			} else {
				logError(f, fullPath + " is not a file or does not exist.");
				v.remove(i);
			}
		}
		this.validFiles = v;

	}

}
