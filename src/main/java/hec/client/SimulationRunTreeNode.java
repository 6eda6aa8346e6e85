package hec.client;

import hec.model.SimulationRun;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A run in a simulation tree, with a SimTrialRunTreeNode for each of its trial runs.
 */
public class SimulationRunTreeNode extends DefaultMutableTreeNode
{
	public SimulationRunTreeNode(SimulationRun run)
	{
		super(run);
		for (SimulationRun trialRun : run.getTrialRuns())
			add(new SimTrialRunTreeNode(trialRun));
	}

	public SimulationRun getSimulationRun()
	{
		return (SimulationRun) getUserObject();
	}
}
