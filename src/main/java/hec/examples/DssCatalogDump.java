/*
 * Prints the catalog of the DSS file named by the first argument, filtered to hourly records. For
 * each pathname whose E part is 1HOUR, it reads the whole series and then a fixed time window of
 * the same record. It prints each read's start time, first time and value count so the two reads
 * can be compared.
 */
package hec.examples;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

public class DssCatalogDump {
	static public void main(String args[]) throws HecMathException{
		// With no file argument it prints usage and exits with status 1.
		if(args.length == 0) {
			System.out.println("main:USAGE: "+DssCatalogDump.class.getName()+" dssfile");
			System.exit(1);
		}
		DSSFile dss = DSS.open(args[0]);
		Vector catalog = dss.getCatalogedPathnames();
		DSSPathname dssp = new DSSPathname();
		HecTime t = new HecTime();
		// The pathname parser and the time object are reused on every pass, and each pass
		// overwrites their contents.
		for(int i=0; i<catalog.size();++i) {
			dssp.setPathname((String)catalog.get(i));
			// The literal is the receiver, so a null E part simply fails to match.
			if("1HOUR".equalsIgnoreCase(dssp.getEPart())) {
				System.out.println("pathname="+catalog.get(i));
				try {
					TimeSeriesMath tsm = (TimeSeriesMath)dss.read((String)catalog.get(i));
					// The second read of the same pathname is limited to a fixed window, so its
					// start time and count can differ from the full read.
					TimeSeriesMath tsm2 = (TimeSeriesMath)dss.read((String)catalog.get(i),
							"20Apr2008 0000", "30Apr2008 0000");
					
					TimeSeriesContainer tc = (TimeSeriesContainer)tsm.getContainer();
					t.set(tc.startTime);
					System.out.println("main:start time 1="+t);
					t.set(tc.times[0]);
					System.out.println("main:first time 1="+t);
					System.out.println("main:numbervalues 1="+tc.numberValues);
					tc = (TimeSeriesContainer)tsm2.getContainer();
					t.set(tc.startTime);
					System.out.println("main:start time 2="+t);
					// A windowed read can come back with no times, so the first time is printed
					// only when one exists.
					if(tc.times != null && tc.times.length > 0) {
						t.set(tc.times[0]);
						System.out.println("main:first time 2="+t);
					}
					System.out.println("main:numbervalues 2="+tc.numberValues);
				} catch (HecMathException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
