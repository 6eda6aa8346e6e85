package hec.model;

import hec.lang.NamedType;

/**
 * A simulation of the watershed: a named set of model runs.
 */
public class Simulation extends NamedType
{
	public Simulation()
	{
		super();
	}

	public Simulation(String name)
	{
		super(name);
	}
}
