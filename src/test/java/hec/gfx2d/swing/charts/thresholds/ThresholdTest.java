package hec.gfx2d.swing.charts.thresholds;

import static org.junit.jupiter.api.Assertions.*;

import hec.gfx2d.swing.charts.util.Roundable;

import org.junit.jupiter.api.Test;

class ThresholdTest
{
	static final Roundable ONE_DECIMAL = v -> Math.round(v * 10) / 10.0;

	@Test
	void labelsFillPortionAndValueByTheThresholdsType()
	{
		Threshold portion = new Threshold(0.25, Threshold.ThresholdType.PORTION);
		portion.setLabelFormat("<%Portion%> = <%Value%> af");
		assertEquals("25.0% = 100.0 af", portion.getLabelFormat(400, ONE_DECIMAL));

		Threshold unit = new Threshold(150, Threshold.ThresholdType.UNIT);
		unit.setLabelFormat("<%Value%> af (<%Portion%>)");
		assertEquals("150.0 af (37.5%)", unit.getLabelFormat(400, ONE_DECIMAL));
		unit.setLabelFormat("<%Portion%> full, <%Other%>");
		assertEquals("37.5% full, <%Other%>", unit.getLabelFormat(400, ONE_DECIMAL));
	}

	@Test
	void everyTokenIsReplacedWhenAReplacementIsShorter()
	{
		Threshold unit = new Threshold(90, Threshold.ThresholdType.UNIT);
		unit.setLabelFormat("Spill <%Value%> (<%Portion%>)");
		assertEquals("Spill 90.0 (90.0%)", unit.getLabelFormat(100, ONE_DECIMAL));
	}
}
