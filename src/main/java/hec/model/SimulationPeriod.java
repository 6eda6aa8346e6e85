package hec.model;

import java.util.List;
import java.util.Vector;

/**
 * A simulation over a period of time, with the runs made for it.
 */
public class SimulationPeriod extends Simulation
{
	private final List<SimulationRun> _runs = new Vector<>();

	public SimulationPeriod()
	{
		super();
	}

	public SimulationPeriod(String name)
	{
		super(name);
	}

	public List<SimulationRun> getSimulationRuns()
	{
		return _runs;
	}
}
