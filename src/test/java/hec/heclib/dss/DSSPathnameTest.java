/*
 * Checks splitting a DSS pathname into its six slash-delimited parts and replacing one part. It
 * also covers turning an E part into an interval, spotting a collection path, and separating a
 * file name from a pathname.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DSSPathnameTest {
	@Test
	void splitsAndJoinsTheSixParts() {
		DSSPathname p = new DSSPathname("/BASIN/GAGE/FLOW/01JAN2000/1HOUR/OBS/");
		assertEquals("GAGE", p.bPart());
		assertEquals("1HOUR", p.ePart());
		p.setDPart("01FEB2000");
		assertEquals("/BASIN/GAGE/FLOW/01FEB2000/1HOUR/OBS/", p.pathname());
		// An E part of 1HOUR gives an interval of 60.
		assertEquals(60, HecTimeSeriesBase.getIntervalFromEPart(p.ePart()));
		assertTrue(DSSPathname.isaCollectionPath("/A/B/C//1DAY/C:000003|RUN/"));
		assertFalse(DSSPathname.isaCollectionPath(p.pathname()));
		// The split keeps the drive colon in "C:" inside the file name and cuts only before the
		// pathname's leading slash.
		DSSPathAndFilename pf = new DSSPathAndFilename("C:/data/x.dss:/A/B/C/D/E/F/");
		assertEquals("C:/data/x.dss", pf.filename());
		assertEquals("/A/B/C/D/E/F/", pf.getPathname());
	}
}
