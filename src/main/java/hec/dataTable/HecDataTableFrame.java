package hec.dataTable;

import hec.gfx2d.G2dData;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.util.RMAConst;

/**
 * A table of plotted data sets: for each curve a column of its x values (dates on a time axis)
 * and a column of its y values, named by the curve or else by the Y axis.
 */
public class HecDataTableFrame extends JFrame
{
	private final Window _owner;
	private boolean _editable = true;
	private final DefaultTableModel _model = new DefaultTableModel()
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return _editable;
		}
	};
	private final JTable _table = new JTable(_model);

	public HecDataTableFrame(Window owner)
	{
		super("Tabulate");
		_owner = owner;
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		setSize(600, 400);
	}

	/**
	 * Fills the table with the curves of the data sets.
	 * @return 0 when they were shown, -1 when there was nothing to show
	 */
	public int setData(Vector dataSets)
	{
		List<Object[]> columns = new ArrayList<>();
		List<String> names = new ArrayList<>();
		int rows = 0;
		for (Object obj : dataSets)
		{
			if (!(obj instanceof G2dData))
				continue;
			G2dData data = (G2dData) obj;
			data.load();
			boolean timeAxis = data.getXAxisType() == G2dData.TIME_AXIS;
			for (int c = 0; c < data.getCurveCount(); c++)
			{
				double[] x = data.getXValues(c);
				double[] y = data.getYValues(c);
				Object[] xCol = new Object[x.length];
				Object[] yCol = new Object[y.length];
				for (int i = 0; i < x.length; i++)
					xCol[i] = timeAxis ? new HecTime((int) x[i], 1).dateAndTime() : (Object) x[i];
				for (int i = 0; i < y.length; i++)
					yCol[i] = RMAConst.isValidValue(y[i]) ? (Object) y[i] : null;
				names.add(timeAxis ? "Date / Time" : data.getXAxisName());
				String name = data.getCurveName(c);
				names.add(name.isEmpty() ? data.getYAxisName().replace('\n', ' ') : name);
				columns.add(xCol);
				columns.add(yCol);
				rows = Math.max(rows, Math.max(x.length, y.length));
			}
		}
		if (columns.isEmpty())
			return -1;
		Object[][] cells = new Object[rows][columns.size()];
		for (int col = 0; col < columns.size(); col++)
			for (int row = 0; row < columns.get(col).length; row++)
				cells[row][col] = columns.get(col)[row];
		_model.setDataVector(cells, names.toArray());
		setLocationRelativeTo(_owner);
		return 0;
	}

	/** lets the cells be edited, or not */
	public void allowEditing(boolean allow)
	{
		_editable = allow;
	}
}
