/*
 * Puts a histogram chart in a dialog under a row of controls: bin count, one check box per
 * distribution type, fitting method and plot type. Every control change calls replot, which reads
 * all the choices again and pushes them to the chart; updateData swaps the data sets and
 * reinitializes the chart first. The constructor ends by showing the dialog, which blocks there
 * when modal.
 */
package hec.chart;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.DistributionTypes;

/**
 * A window of its own for a histogram of data sets: the number of bins, the fitted distributions,
 * the fitting method and how the fits are plotted are chosen beside the chart. It shows itself
 * when it is made.
 */
public class HistogramPlotDialog extends JDialog
{
	private final HistogramChart _chart = new HistogramChart();
	private final JSpinner _binsSpinner = new JSpinner(new SpinnerNumberModel(HistogramChart.nBinsDefault, 1, 500, 1));
	private final JComboBox<DistributionPlotTypes> _plotTypeBox = new JComboBox<>(DistributionPlotTypes.values());
	private final JComboBox<FittingMethod> _methodBox = new JComboBox<>(FittingMethod.values());
	private final List<JCheckBox> _distributionBoxes = new ArrayList<>();
	private List _containers;

	public HistogramPlotDialog(List containers, DistributionPlotTypes plotType, boolean modal)
	{
		setTitle("Histogram");
		setModal(modal);
		_chart.setDisplayHistogramDialog(false);
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("Bins:"));
		controls.add(_binsSpinner);
		// Boxes are added in DistributionTypes.values() order, and replot maps box i back to
		// values()[i], so the two must stay in step.
		for (DistributionTypes type : DistributionTypes.values())
		{
			JCheckBox box = new JCheckBox(type.toString());
			box.addActionListener(e -> replot());
			_distributionBoxes.add(box);
			controls.add(box);
		}
		controls.add(new JLabel("Fit:"));
		controls.add(_methodBox);
		controls.add(new JLabel("Plot:"));
		controls.add(_plotTypeBox);
		// Selected before its listener is added, so this doesn't replot; updateData below draws
		// the first time.
		_plotTypeBox.setSelectedItem(plotType == null ? DistributionPlotTypes.PDF : plotType);
		_binsSpinner.addChangeListener(e -> replot());
		_methodBox.addActionListener(e -> replot());
		_plotTypeBox.addActionListener(e -> replot());
		getContentPane().add(controls, BorderLayout.NORTH);
		getContentPane().add(_chart, BorderLayout.CENTER);
		updateData(containers);
		setSize(900, 600);
		// Last, after the data are in, since for a modal dialog this call blocks until it is
		// closed.
		setVisible(true);
	}

	public void setDistributionPlotType(DistributionPlotTypes plotType)
	{
		// Null keeps the current choice; otherwise the box's action listener replots.
		if (plotType != null)
			_plotTypeBox.setSelectedItem(plotType);
	}

	/** shows a histogram of other data sets */
	public void updateData(List containers)
	{
		_containers = containers;
		_chart.init(_containers, HistogramChart.FREQUENCIES, HistogramChart.NUMBER_OF_BINS);
		replot();
	}

	/** draws the chart again with the choices made */
	private void replot()
	{
		// Nothing to draw until data sets are given.
		if (_containers == null || _containers.isEmpty())
			return;
		ArrayList<DistributionTypes> selected = new ArrayList<>();
		for (int i = 0; i < _distributionBoxes.size(); i++)
			if (_distributionBoxes.get(i).isSelected())
				selected.add(DistributionTypes.values()[i]);
		_chart.addDistributions(selected);
		_chart.setFittingMethod((FittingMethod) _methodBox.getSelectedItem());
		DistributionPlotTypes plotType = (DistributionPlotTypes) _plotTypeBox.getSelectedItem();
		// With no box ticked the fit is removed and plain bins are drawn; otherwise all ticked
		// types went to addDistributions, but only the first, e.g. values()[1] when boxes 1 and 2
		// are ticked, is passed to plotMultiple.
		if (selected.isEmpty())
		{
			_chart.removeDistributionFitting();
			_chart.setNumBins((Integer) _binsSpinner.getValue());
		}
		else
		{
			_chart.setNumBinsMultiple((Integer) _binsSpinner.getValue());
			_chart.plotMultiple(selected.get(0), plotType, (FittingMethod) _methodBox.getSelectedItem(),
					plotType.toString(), false);
		}
	}
}
