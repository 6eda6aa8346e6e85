package hec.model;

import hec.lang.NamedType;

import java.util.List;
import java.util.Vector;

/**
 * A run of a simulation, with the trial runs made from it.
 */
public class SimulationRun extends NamedType
{
	private final List<SimulationRun> _trialRuns = new Vector<>();

	public SimulationRun()
	{
		super();
	}

	public SimulationRun(String name)
	{
		super(name);
	}

	public List<SimulationRun> getTrialRuns()
	{
		return _trialRuns;
	}
}
