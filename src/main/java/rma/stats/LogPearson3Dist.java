package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Log-Pearson Type III distribution: the base-10 logarithm of the variable follows a Pearson
 * Type III distribution with mean meanOfLog, standard deviation stdvOfLog and skew. Fits take
 * the log10 of the sample and fit the Pearson III distribution to it.
 */
public class LogPearson3Dist extends AbstractContDist
{
	private static final double LN10 = Math.log(10.0);

	private double _meanOfLog;
	private double _stdvOfLog;
	private double _skew;

	public LogPearson3Dist()
	{
		this(0.0, 1.0, 0.0);
	}

	public LogPearson3Dist(double meanOfLog, double stdvOfLog, double skew)
	{
		setMeanOfLog(meanOfLog);
		setStdvOfLog(stdvOfLog);
		setSkew(skew);
	}

	public LogPearson3Dist(double[] sample)
	{
		fitSampleData(sample);
	}

	public LogPearson3Dist(double[] sample, FittingMethod method)
	{
		fitSampleData(sample, method);
	}

	public double getMeanOfLog()
	{
		return _meanOfLog;
	}

	public void setMeanOfLog(double meanOfLog)
	{
		_meanOfLog = meanOfLog;
	}

	public double getStdvOfLog()
	{
		return _stdvOfLog;
	}

	public void setStdvOfLog(double stdvOfLog)
	{
		_stdvOfLog = stdvOfLog;
	}

	public double getSkew()
	{
		return _skew;
	}

	public void setSkew(double skew)
	{
		_skew = skew;
	}

	/** @return the Pearson III distribution of the log10 values */
	private Pearson3Dist logDist()
	{
		return new Pearson3Dist(_meanOfLog, _stdvOfLog, _skew);
	}

	private void setFrom(Pearson3Dist p3)
	{
		setMeanOfLog(p3.getMean());
		setStdvOfLog(p3.getStdv());
		setSkew(p3.getSkew());
	}

	private static double[] log10(double[] sample)
	{
		double[] logs = new double[sample.length];
		for (int i = 0; i < logs.length; i++)
		{
			logs[i] = Math.log10(sample[i]);
		}
		return logs;
	}

	/**
	 * Fits the Pearson III distribution to the log10 of the sample with the given method.
	 */
	@Override
	public boolean fitSampleData(double[] sample, FittingMethod method)
	{
		Pearson3Dist p3 = new Pearson3Dist();
		boolean ok = p3.fitSampleData(log10(sample), method);
		setFrom(p3);
		return ok;
	}

	/**
	 * Fits by maximum likelihood on the log10 of the sample (the log transform does not depend
	 * on the parameters, so this is the maximum likelihood fit of the variable itself).
	 */
	@Override
	public boolean fitSampleData(MaximumLikelihood ml)
	{
		Pearson3Dist p3 = new Pearson3Dist();
		boolean ok = p3.fitSampleData(new MaximumLikelihood(log10(ml.getSample()), ml.getMinimizationMethod()));
		setFrom(p3);
		return ok;
	}

	/**
	 * Moments of the variable itself don't give those of its logs: not supported, the
	 * parameters become NaN.
	 */
	@Override
	public boolean fitSampleData(ProductMoments pm)
	{
		setMeanOfLog(Double.NaN);
		setStdvOfLog(Double.NaN);
		setSkew(Double.NaN);
		return false;
	}

	/**
	 * L-moments of the variable itself don't give those of its logs: not supported, the
	 * parameters become NaN.
	 */
	@Override
	public boolean fitSampleData(LinearMoments lm)
	{
		setMeanOfLog(Double.NaN);
		setStdvOfLog(Double.NaN);
		setSkew(Double.NaN);
		return false;
	}

	@Override
	public double getPDF(double x)
	{
		if (x <= 0.0)
		{
			return 0.0;
		}
		return logDist().getPDF(Math.log10(x)) / (x * LN10);
	}

	@Override
	public double getCDF(double x)
	{
		if (x <= 0.0)
		{
			return 0.0;
		}
		return logDist().getCDF(Math.log10(x));
	}

	@Override
	public double invCDF(double p)
	{
		return Math.pow(10.0, logDist().invCDF(p));
	}

	@Override
	public String getType()
	{
		return "LogPearson3";
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] { "MeanOfLog", "StdvOfLog", "Skew" };
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] { _meanOfLog, _stdvOfLog, _skew };
	}

	@Override
	public void setParamVals(double[] vals)
	{
		if (vals == null || vals.length != 3)
		{
			throw new IllegalArgumentException("LogPearson3Dist takes 3 parameters");
		}
		setMeanOfLog(vals[0]);
		setStdvOfLog(vals[1]);
		setSkew(vals[2]);
	}

	@Override
	public void read(BufferedReader in)
	{
		try
		{
			String line = in.readLine();
			while (line != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if (type.equals("LogPearson3DistEnd"))
				{
					break;
				}
				else if (type.equals("MeanOfLog"))
				{
					setMeanOfLog(Double.parseDouble(param));
				}
				else if (type.equals("StdvOfLog"))
				{
					setStdvOfLog(Double.parseDouble(param));
				}
				else if (type.equals("Skew"))
				{
					setSkew(Double.parseDouble(param));
				}
				line = in.readLine();
			}
		}
		catch (IOException e)
		{
			System.out.println("Failed to read LogPearson3Dist Data.   " + e);
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void write(BufferedWriter out)
	{
		RMAIO.fout(out, "LogPearson3DistBegin");
		RMAIO.fout(out, "MeanOfLog:" + _meanOfLog);
		RMAIO.fout(out, "StdvOfLog:" + _stdvOfLog);
		RMAIO.fout(out, "Skew:" + _skew);
		RMAIO.fout(out, "LogPearson3DistEnd");
	}
}
