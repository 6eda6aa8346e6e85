package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root of a simulation tree: the simulation, with a node for each of its runs.
 */
public class SimulationTreeNode extends DefaultMutableTreeNode
{
	protected JTree _tree;

	public SimulationTreeNode()
	{
		super();
	}

	public void setTree(JTree tree)
	{
		_tree = tree;
	}

	/** rebuilds the children: a SimulationRunTreeNode for each run of the simulation */
	public void setSimulation(SimulationPeriod simulation)
	{
		setUserObject(simulation);
		removeAllChildren();
		for (SimulationRun run : simulation.getSimulationRuns())
			add(new SimulationRunTreeNode(run));
	}
}
