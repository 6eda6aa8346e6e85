package compare;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CompareDss input file in batches. Each line holds "key = value"; a line without "=" is a
 * key with an empty value, such as "End". Blank lines and lines starting with "#" are skipped.
 */
public class CompareInputLoader {
	private final String fileName;
	private BufferedReader reader;
	private boolean finished;

	public CompareInputLoader(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Reads the entries up to and including the next "End" entry, or to the end of the file.
	 * 
	 * @return the next batch, empty when the file is used up or cannot be read
	 */
	public List<ParameterSet> readParameters() {
		List<ParameterSet> list = new ArrayList<ParameterSet>();
		if (finished) {
			return list;
		}
		try {
			if (reader == null) {
				reader = new BufferedReader(new FileReader(fileName));
			}
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				int index = line.indexOf('=');
				ParameterSet pset = (index < 0) ? new ParameterSet(line, "")
						: new ParameterSet(line.substring(0, index).trim(), line.substring(index + 1).trim());
				list.add(pset);
				if (pset.left.equalsIgnoreCase("End")) {
					return list;
				}
			}
			close();
		} catch (IOException e) {
			MessageProcessor.printError("Unable to read input file " + fileName + ": " + e.getMessage());
			close();
		}
		return list;
	}

	private void close() {
		finished = true;
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			MessageProcessor.printError("Unable to close input file " + fileName + ": " + e.getMessage());
		}
	}
}
