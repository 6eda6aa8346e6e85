/*
 * Checks threshold label formatting with a one-decimal rounding, and the edit panel's load and
 * save against an existing threshold. Tokens are filled from the threshold's value and a total.
 * The panel's edits leave the loaded threshold alone until save returns the edited one.
 */
package hec.gfx2d.swing.charts.thresholds;

import static hec.gfx2d.PlotScreens.find;
import static org.junit.jupiter.api.Assertions.*;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle.ThresholdFillStyle;
import hec.gfx2d.swing.charts.util.Roundable;

import java.awt.Color;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJDecimalField;

class ThresholdTest
{
	/**
	 * Rounds to one decimal place: for example, 37.54 becomes round(375.4) = 375, which divided by
	 * 10.0 gives 37.5.
	 */
	static final Roundable ONE_DECIMAL = v -> Math.round(v * 10) / 10.0;

	@Test
	void labelsFillPortionAndValueByTheThresholdsType()
	{
		Threshold portion = new Threshold(0.25, Threshold.ThresholdType.PORTION);
		portion.setLabelFormat("<%Portion%> = <%Value%> af");
		// A PORTION threshold of 0.25 over a total of 400 gives a value of 0.25 × 400 = 100 and a
		// portion of 25%.
		assertEquals("25.0% = 100.0 af", portion.getLabelFormat(400, ONE_DECIMAL));

		Threshold unit = new Threshold(150, Threshold.ThresholdType.UNIT);
		unit.setLabelFormat("<%Value%> af (<%Portion%>)");
		// A UNIT threshold of 150 over a total of 400 gives a portion of 150 / 400 = 37.5%.
		assertEquals("150.0 af (37.5%)", unit.getLabelFormat(400, ONE_DECIMAL));
		unit.setLabelFormat("<%Portion%> full, <%Other%>");
		// A token the formatter does not know, such as <%Other%>, is left as written.
		assertEquals("37.5% full, <%Other%>", unit.getLabelFormat(400, ONE_DECIMAL));
	}

	@Test
	void everyTokenIsReplacedWhenAReplacementIsShorter()
	{
		Threshold unit = new Threshold(90, Threshold.ThresholdType.UNIT);
		unit.setLabelFormat("Spill <%Value%> (<%Portion%>)");
		// Both tokens are replaced even though "90.0" is shorter than "<%Value%>"; 90 of a total
		// of 100 gives 90.0%.
		assertEquals("Spill 90.0 (90.0%)", unit.getLabelFormat(100, ONE_DECIMAL));
	}

	@Test
	void theEditDialogChangesTheThresholdOnlyOnSave()
	{
		Threshold threshold = new Threshold(0.25, Threshold.ThresholdType.PORTION);
		EditThresholdPanel panel = new EditThresholdPanel();
		panel.load(threshold);
		find(panel, RmaJColorComboBox.class).get(0).setSelectedColor(Color.RED);
		find(panel, AbstractButton.class).stream().filter(b -> "Above".equals(b.getText())).findFirst().orElseThrow().doClick();
		assertEquals(Color.GRAY, threshold.getLineProperties().getLineColor(), "Cancel keeps the line");
		assertEquals(ThresholdFillStyle.NONE, threshold.getLineProperties().getFillStyle());

		Threshold saved = panel.save();
		assertEquals(Color.RED, saved.getLineProperties().getLineColor());
		assertEquals(ThresholdFillStyle.ABOVE, saved.getLineProperties().getFillStyle());
	}

	@Test
	void editingAHiddenThresholdKeepsItHidden()
	{
		Threshold threshold = new Threshold(0.25, Threshold.ThresholdType.PORTION);
		threshold.setVisible(false);
		EditThresholdPanel panel = new EditThresholdPanel();
		panel.load(threshold);
		find(panel, RmaJDecimalField.class).get(0).setValue(0.3);
		Threshold saved = panel.save();
		// Only the value was edited; the hidden flag comes through save just as it was loaded.
		assertEquals(0.3, saved.getValue());
		assertFalse(saved.isVisible());
	}
}
