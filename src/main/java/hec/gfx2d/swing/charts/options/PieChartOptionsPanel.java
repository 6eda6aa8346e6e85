/*
 * Hosts the four pie-chart option editors as tabs and passes load and save calls on to each of
 * them. load does nothing when given null. save builds a fresh PieChartRenderControls for the
 * given id and has each tab fill in its share, so any setting no tab writes keeps the value the
 * constructor gives it. Threshold visibility and the threshold list are moved between the controls
 * and the threshold panel here, not inside that panel.
 */
package hec.gfx2d.swing.charts.options;

import hec.gfx2d.swing.charts.data.RmaDataId;
import hec.gfx2d.swing.charts.pie.PieChartRenderControls;
import hec.gfx2d.swing.charts.thresholds.ThresholdOptionsPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PieChartOptionsPanel extends JPanel
{
	private PieChartOptionsGeneralPanel _generalOptionsPanel;
	private PieChartOptionsTitlePanel _titleOptionsPanel;
	private ThresholdOptionsPanel _thresholdOptionsPanel;
	private EditPieSlicePanel _sliceOptionsPanel;

	private static final String GENERAL_TAB = "General";
	private static final String TITLE_TAB = "Titles";
	private static final String THRESHOLD_TAB = "Thresholds";
	private static final String SLICE_TAB = "Slices";

	public PieChartOptionsPanel()
	{
		buildTabs();
		addListeners();
	}

	public void load(PieChartRenderControls pieRcs)
	{
		// A null controls object leaves every tab showing its current values.
		if(pieRcs != null)
		{
			_generalOptionsPanel.load(pieRcs);
			_titleOptionsPanel.load(pieRcs);
			_thresholdOptionsPanel.setShowThresholds(pieRcs.isShowThresholds());
			_thresholdOptionsPanel.load(pieRcs.getThresholds());
			_sliceOptionsPanel.load(pieRcs.getItemControls());
		}
	}

	public PieChartRenderControls save(RmaDataId id)
	{
		// A new instance is built on each call, so the object passed to load is never modified by
		// save.
		PieChartRenderControls pieRcs = new PieChartRenderControls(id);

		_generalOptionsPanel.save(pieRcs);
		_titleOptionsPanel.save(pieRcs);
		pieRcs.setShowThresholds(_thresholdOptionsPanel.isShowThresholds());
		pieRcs.setThresholds(_thresholdOptionsPanel.save());
		pieRcs.setItemControls(_sliceOptionsPanel.save());

		return pieRcs;
	}

	private void buildTabs()
	{
		JTabbedPane tabPane = new JTabbedPane();

		_generalOptionsPanel = new PieChartOptionsGeneralPanel();
		_titleOptionsPanel = new PieChartOptionsTitlePanel();
		_thresholdOptionsPanel = new ThresholdOptionsPanel();
		_sliceOptionsPanel = new EditPieSlicePanel();

		tabPane.addTab(GENERAL_TAB, _generalOptionsPanel);
		tabPane.addTab(TITLE_TAB, _titleOptionsPanel);
		tabPane.addTab(THRESHOLD_TAB, _thresholdOptionsPanel);
		tabPane.addTab(SLICE_TAB, _sliceOptionsPanel);

		// A JPanel uses FlowLayout by default, so the tabbed pane is shown at its preferred size.
		add(tabPane);
	}

	private void addListeners(){

	}
}
