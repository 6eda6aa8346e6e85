/*
 * Draws bar charts from a list of BarGroupData on top of G2dPanel. Each buildComponents overload
 * ends in the four-argument one. That method falls back to the default empty plot on null or empty
 * data. It skips the rebuild when the data and properties equal the stored data and padded
 * properties. Otherwise it pads the properties so every data entry has one, hands both to the
 * panel, and then labels the category axis from the bars. The main method shows a two-group sample
 * in a frame.
 */
package hec.gfx2d.swing.charts.bar;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;

import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JFrame;

import rma.swing.ColorProducer;

public class G2dBarPlot extends G2dPanel
{
	/**
	 * The data list given to the last four-argument build, held by reference, so the next equality
	 * check compares against that list's current contents.
	 */
	private List<BarGroupData> _barGroupData;
	/**
	 * Padded copy of the properties last passed to the panel, with at least one entry per data
	 * entry.
	 */
	private List _barProperties;

	public G2dBarPlot()
	{
		super();
		setLayout(new GridBagLayout());
		buildDefaultComponents();
	}

	@Override
	public void buildComponents(List data)
	{
		buildComponents(data, true, true);
	}

	@Override
	public void buildComponents(List data, boolean updateRanges, boolean createNewPlots)
	{
		if (data == null || data.size() < 1)
		{
			buildDefaultComponents();
			return;
		}
		// No properties were given, so each data entry gets a generated color; two groups get two
		// colors.
		buildComponents(data, fillLineProperties(new ArrayList(), data.size()), updateRanges, createNewPlots);
	}

	@Override
	public void buildComponents(List data, List props)
	{
		buildComponents(data, props, true, true);
	}

	@Override
	public void buildDefaultComponents()
	{
		// An empty list marks the default state, so repeated calls do not rebuild the default
		// panel.
		if (_barGroupData != null && _barGroupData.isEmpty())
			return;
		if (_barGroupData == null)
			_barGroupData = new ArrayList<>();
		_barGroupData = new ArrayList<>();
		super.buildDefaultComponents();
	}

	@Override
	public void buildComponents(List data, List props, boolean updateRanges, boolean createNewPlots)
	{
		if (data == null || data.size() < 1)
		{
			buildDefaultComponents();
			return;
		}

		// Lists compare element by element, so a new list with equal entries also skips the
		// rebuild.
		if (Objects.equals(_barGroupData, data) && Objects.equals(_barProperties, props))
			return;

		_barGroupData = data;
		// Stores a copy, so later changes to the caller's props list do not reach the stored one.
		_barProperties = fillLineProperties(props, data.size());
		super.buildComponents(data, _barProperties, updateRanges, createNewPlots);
		// Runs after the panel is built, since it reads the axis from the panel's first viewport.
		updateCategoryNames(data);
	}

	private List fillLineProperties(List props, int dataSize)
	{
		// copies G2dLineProperties entries, then pads with generated colors up to dataSize
		List localProps = new ArrayList();
		for (Object lineProp : props)
		{
			if (lineProp instanceof G2dLineProperties)
			{
				lineProp = ((G2dLineProperties) lineProp).clone();
			}
			localProps.add(lineProp);
		}
		// Example: one given entry and three data entries yield the cloned entry plus two
		// generated colors, with the producer restarted from the count 1.
		if (localProps.size() < dataSize)
		{
			ColorProducer colorProducer = new ColorProducer();
			colorProducer.restart(localProps.size());
			for (int i = dataSize - localProps.size(); i > 0; --i)
			{
				localProps.add(colorProducer.next());
			}
		}
		return localProps;
	}

	private void updateCategoryNames(List data)
	{
		// Map the streamOrder of each BarData (key) to its location (value)
		Map map = new HashMap<>();
		for (Object datum : data)
		{
			if (datum instanceof BarGroupData)
			{
				BarGroupData barGroupData = (BarGroupData) datum;
				for (BarData barData : barGroupData.getBars())
				{
					// A streamOrder seen twice keeps the location of its last bar, as in main,
					// where both groups hold the same bars.
					map.put(barData.getStreamOrder(), barData.getLocation());
				}
			}
		}
		// The x1 axis must be a CategoryAxis; any other axis type makes the cast throw
		// ClassCastException.
		CategoryAxis categoryAxis = (CategoryAxis) getViewports()[0].getAxis("x1");
		categoryAxis.setCategoryNames(map);
	}
	
	/**
	 * Sample that builds sixteen bars with alternating names, puts the same bars in two groups,
	 * and shows the chart in a 300 by 300 frame that exits the application on close.
	 */
	public static void main(String[] args)
	{
		List data = new ArrayList();
		List<BarData> t1BarData = new ArrayList();
		
		BarData t1 = new BarData(0, "ACTT2");
		BarData t2 = new BarData(1, "LEWT2");
		BarData t3 = new BarData(2, "ACTT2");
		BarData t4 = new BarData(3, "LEWT2");
		BarData t5 = new BarData(4, "ACTT2");
		BarData t6 = new BarData(5, "LEWT2");
		BarData t7 = new BarData(6, "ACTT2");
		BarData t8 = new BarData(7, "LEWT2");
		BarData t9 = new BarData(8, "ACTT2");
		BarData t10 = new BarData(9, "LEWT2");
		BarData t11 = new BarData(10, "ACTT2");
		BarData t12 = new BarData(11, "LEWT2");
		BarData t13 = new BarData(12, "ACTT2");
		BarData t14 = new BarData(13, "LEWT2");
		BarData t15 = new BarData(14, "ACTT2");
		BarData t16 = new BarData(15, "LEWT2");
		
		t1.setValue(10d);
		t2.setValue(20d);
		t3.setValue(15d);
		t4.setValue(160d);
		t5.setValue(1d);
		t6.setValue(10d);
		t7.setValue(95d);
		t8.setValue(50d);
		t9.setValue(75d);
		t10.setValue(30d);
		t11.setValue(88d);
		t12.setValue(44d);
		t13.setValue(16d);
		t14.setValue(126d);
		t15.setValue(140d);
		t16.setValue(101d);
		
		t1BarData.add(t1);
		t1BarData.add(t2);
		t1BarData.add(t3);
		t1BarData.add(t4);
		t1BarData.add(t5);
		t1BarData.add(t6);
		t1BarData.add(t7);
		t1BarData.add(t8);
		t1BarData.add(t9);
		t1BarData.add(t10);
		t1BarData.add(t11);
		t1BarData.add(t12);
		t1BarData.add(t13);
		t1BarData.add(t14);
		t1BarData.add(t15);
		t1BarData.add(t16);
		
		List<BarData> t2BarData = new ArrayList();
		t2BarData.add(t1);
		t2BarData.add(t2);
		t2BarData.add(t3);
		t2BarData.add(t4);
		t2BarData.add(t5);
		t2BarData.add(t6);
		t2BarData.add(t7);
		t2BarData.add(t8);
		t2BarData.add(t9);
		t2BarData.add(t10);
		t2BarData.add(t11);
		t2BarData.add(t12);
		t2BarData.add(t13);
		t2BarData.add(t14);
		t2BarData.add(t15);
		t2BarData.add(t16);
		
		BarGroupData t1s = new BarGroupData(t1BarData, 2, 0, "totals");
		BarGroupData t2s = new BarGroupData(t2BarData, 2, 1, "used");
		// Each group prints the name of every property change it reports.
		t1s.addPropertyChangeListener(G2dBarPlot::printEvent0);
		t2s.addPropertyChangeListener(G2dBarPlot::printEvent1);
		
		data.add(t1s);
		data.add(t2s);
		
		G2dBarPlot plot = new G2dBarPlot();
		plot.buildComponents(data);
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		frame.add(plot);
		frame.setSize(300,300);
		frame.setVisible(true);
	}
	
	private static void printEvent1(PropertyChangeEvent evt)
	{
		System.out.println("Received event1: " + evt.getPropertyName());
	}
	
	private static void printEvent0(PropertyChangeEvent evt)
	{
		System.out.println("Received event0: " + evt.getPropertyName());
	}
}
