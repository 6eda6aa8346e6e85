package rma.stats;

/**
 * A distribution whose parameters can be given in more than one form (parametrization 1 and 2),
 * one of which is active.
 */
public interface MultiParametrizadDist
{
	void setParametrizationName(String name);

	String getParametrizationName();

	void setParametrizationNumber(int number);

	int getParametrizationNumber();

	double[] getActiveParams();

	String[] getActiveParamNames();

	void setParams1(double[] params);

	double[] getParams1();

	String[] getParamNames1();

	void setParams2(double[] params);

	double[] getParams2();

	String[] getParamNames2();
}
