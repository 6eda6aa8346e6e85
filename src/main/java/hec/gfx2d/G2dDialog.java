package hec.gfx2d;

import hec.dataTable.HecDataTableFrame;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A window of a plot: a G2dPanel of the data sets, with File (Close) and View (Tabulate, Configure
 * Plot Layout) menus.
 */
public class G2dDialog extends JDialog implements ActionListener
{
	protected G2dPanel _gfxPanel = new G2dPanel();
	protected JMenuItem jConfigurePlotLayout = new JMenuItem("Configure Plot Layout", 'L');

	/**
	 * @param plotObjs the G2dData to plot
	 * @param colors the line properties or colours of their curves, in order (may be null)
	 */
	public G2dDialog(Frame parent, String title, boolean modal, Vector plotObjs, Vector colors)
	{
		super(parent, title, modal);
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		fileMenu.add(menuItem("Close", 'C'));
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');
		viewMenu.add(menuItem("Tabulate", 'T'));
		jConfigurePlotLayout.addActionListener(this);
		viewMenu.add(jConfigurePlotLayout);
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		setJMenuBar(menuBar);
		_gfxPanel.buildComponents(plotObjs, colors == null ? new Vector() : colors);
		getContentPane().add(_gfxPanel, BorderLayout.CENTER);
		setSize(700, 550);
	}

	private JMenuItem menuItem(String text, char mnemonic)
	{
		JMenuItem item = new JMenuItem(text, mnemonic);
		item.addActionListener(this);
		return item;
	}

	/**
	 * Close hides the window, Tabulate shows the data in a table, Configure Plot Layout edits the
	 * plot's title.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		if (!(ae.getSource() instanceof JMenuItem))
			return;
		String text = ((JMenuItem) ae.getSource()).getText();
		if (text.equals("Close"))
			setVisible(false);
		else if (text.equals("Tabulate"))
			tabulate();
		else if (ae.getSource() == jConfigurePlotLayout)
			getPlotTitle().editProperties();
	}

	/** shows the plotted data in a table */
	private void tabulate()
	{
		Vector objs = new Vector();
		Vector plotObjs = _gfxPanel.getPlotObjects();
		for (Object obj : plotObjs)
		{
			Object tabulateObject = getTabulateObject(obj, plotObjs.get(0).getClass());
			if (tabulateObject != null)
				objs.add(tabulateObject);
		}
		HecDataTableFrame frame = new HecDataTableFrame(this);
		if (frame.setData(objs) == 0)
			frame.setVisible(true);
	}

	/** @return the object that stands for a plotted one in the table: the data itself */
	public Object getTabulateObject(Object objToTabulate, Class dominantClass)
	{
		return objToTabulate instanceof G2dData ? objToTabulate : null;
	}

	/** @return the title of the plot */
	public G2dTitle getPlotTitle()
	{
		return _gfxPanel._title;
	}

	public Viewport[] getViewports()
	{
		return _gfxPanel.getViewports();
	}
}
