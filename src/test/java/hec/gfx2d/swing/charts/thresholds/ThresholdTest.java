package hec.gfx2d.swing.charts.thresholds;

import static org.junit.jupiter.api.Assertions.*;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle.ThresholdFillStyle;
import hec.gfx2d.swing.charts.util.Roundable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJDecimalField;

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

	static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	@Test
	void theEditDialogChangesTheThresholdOnlyOnSave()
	{
		Threshold threshold = new Threshold(0.25, Threshold.ThresholdType.PORTION);
		EditThresholdPanel panel = new EditThresholdPanel();
		panel.load(threshold);
		all(panel, RmaJColorComboBox.class).get(0).setSelectedColor(Color.RED);
		all(panel, AbstractButton.class).stream().filter(b -> "Above".equals(b.getText())).findFirst().orElseThrow().doClick();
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
		all(panel, RmaJDecimalField.class).get(0).setValue(0.3);
		Threshold saved = panel.save();
		assertEquals(0.3, saved.getValue());
		assertFalse(saved.isVisible());
	}
}
