/*
 * Wraps a trial SimulationRun as a leaf node of a simulation tree.
 */
package hec.client;

import hec.model.SimulationRun;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A trial run in a simulation tree.
 */
public class SimTrialRunTreeNode extends DefaultMutableTreeNode
{
	public SimTrialRunTreeNode(SimulationRun trialRun)
	{
		// The false allowsChildren flag makes add throw, so a trial run stays a leaf.
		super(trialRun, false);
	}

	public SimulationRun getTrialSimulationRun()
	{
		return (SimulationRun) getUserObject();
	}
}
