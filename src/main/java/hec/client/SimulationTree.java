package hec.client;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of a simulation's runs and trial runs.
 */
public class SimulationTree extends JTree
{
	public SimulationTree(SimulationTreeNode root)
	{
		super(new DefaultTreeModel(root));
		setCellRenderer(new DefaultTreeCellRenderer());
	}
}
