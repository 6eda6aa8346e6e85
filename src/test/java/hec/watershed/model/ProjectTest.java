/*
 * Exercises Project through Dam, a minimal subclass. It checks that copyInto takes the other
 * project's name, description, flags, stream, year, reference point and label position. It also
 * checks how setReferencePt treats null and how setLabelPosition treats out-of-range values.
 */
package hec.watershed.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.MapLabelItem;
import hec.map.WorldPt;

import org.junit.jupiter.api.Test;

class ProjectTest
{
	static class Dam extends Project
	{
		@Override
		public String getUserDisplayedType()
		{
			return "Dam";
		}

		@Override
		public String getLabelName()
		{
			return getName();
		}
	}

	@Test
	void copyIntoTakesTheOtherProjectsSettings()
	{
		Dam source = new Dam();
		source.setName("Folsom");
		source.setDescription("American River");
		source.setIsExisting(true);
		source.setIsCorpsProject(true);
		source.setStreamId(7);
		source.setYearInService((short) 1956);
		source.setReferencePt(new WorldPt(120.5, 38.7));
		source.setStreamAlignment(() -> "Sacramento basin");

		Dam copy = new Dam();
		// The copy's point is captured before copyInto so that a later assert can show copyInto
		// sets that object's coordinates instead of swapping in the source's point.
		WorldPt point = copy.getReferencePt();
		copy.copyInto(source);
		assertEquals("Folsom", copy.getName());
		assertEquals("American River", copy.getDescription());
		assertTrue(copy.isExisting());
		assertTrue(copy.isCorpsProject());
		assertEquals(7, copy.getStreamId());
		assertEquals(1956, copy.getYearInService());
		assertSame(point, copy.getReferencePt(), "the point is re-initialised, not replaced");
		assertEquals(120.5, point.e);
		assertEquals(38.7, point.n);
		assertEquals("Sacramento basin", source.getStreamAlignmentName());
		// getType is expected to give the runtime class's binary name, with $ for the nested
		// class.
		assertEquals("hec.watershed.model.ProjectTest$Dam", copy.getType());
		assertTrue(copy.loadId());
	}

	@Test
	void copyIntoAlsoTakesTheStreamAndTheLabelPosition()
	{
		Dam source = new Dam();
		source.setStreamName("American");
		source.setStreamAlignment(() -> "Sacramento basin");
		// Position 0 is set so the copy's value differs from the default of 2, which is what the
		// third test finds before any valid set.
		source.setLabelPosition(0);
		Dam copy = new Dam();
		copy.copyInto(source);
		assertEquals("American", copy.getStreamName());
		assertEquals("Sacramento basin", copy.getStreamAlignmentName());
		assertEquals(0, copy.getLabelPosition());
	}

	@Test
	void nullReferencePointAndLabelPositionBounds()
	{
		Dam dam = new Dam();
		dam.setReferencePt(null);
		// A null point is not kept as null; the getter still returns a point, with both
		// coordinates at negative infinity.
		assertEquals(Double.NEGATIVE_INFINITY, dam.getReferencePt().e);
		assertEquals(Double.NEGATIVE_INFINITY, dam.getReferencePt().n);

		// Clearing the flag first lets the calls below show whether a rejected position counts as
		// a change.
		dam.setModified(false);
		// Valid positions run from 0 to POSITION_STRINGS.length - 1. Both length and -1 lie
		// outside that range, so the position stays at 2.
		dam.setLabelPosition(MapLabelItem.POSITION_STRINGS.length);
		dam.setLabelPosition(-1);
		assertEquals(2, dam.getLabelPosition());
		assertFalse(dam.isModified(), "an out-of-range position is ignored");
		// The last valid index is accepted and marks the project modified.
		dam.setLabelPosition(MapLabelItem.POSITION_STRINGS.length - 1);
		assertEquals(MapLabelItem.POSITION_STRINGS.length - 1, dam.getLabelPosition());
		assertTrue(dam.isModified());
	}
}
