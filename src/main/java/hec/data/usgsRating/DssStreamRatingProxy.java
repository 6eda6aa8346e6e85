package hec.data.usgsRating;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;

/**
 * A stream rating kept in a DSS file. The base table is the paired-data record of the rating's
 * pathname (C part such as STAGE-FLOW), whose D part is the effective date. Beside it, with the
 * C part extended, are the table of offsets by stage (-OFFSET), each shift (-SHIFT1, -SHIFT2, ...)
 * and a text record (-INFO) of the activated time, datum, serial number, constant offset and the
 * shifts' times.
 */
public class DssStreamRatingProxy extends StreamRatingProxy
{
	protected final String _fileName;
	protected final DSSPathname _pathname;

	/**
	 * Reads the rating when the file holds it; a rating that is not there yet starts empty.
	 *
	 * @throws RatingException when the file cannot be opened
	 */
	public DssStreamRatingProxy(String fileName, String pathname) throws RatingException
	{
		super(pathname);
		_fileName = fileName;
		_pathname = new DSSPathname(pathname);
		HecTime effective = new HecTime(_pathname.dPart());
		if (effective.isDefined())
		{
			_effectiveTime = effective.getTimeInMillis();
		}
		HecDss dss = null;
		try
		{
			dss = HecDss.open(fileName);
			if (read(dss, "", this) && read(dss, "-OFFSET", _variableOffset))
			{
				readInfo(((TextContainer) dss.get(new DSSIdentifier(fileName, path("-INFO")))).text, dss);
			}
		}
		catch (RatingException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RatingException("Cannot read " + pathname + " from " + fileName + ": " + e.getMessage());
		}
		finally
		{
			if (dss != null)
			{
				dss.close();
			}
		}
	}

	/** the pathname with the C part extended by the suffix */
	protected String path(String suffix)
	{
		return "/" + _pathname.aPart() + "/" + _pathname.bPart() + "/" + _pathname.cPart() + suffix + "/"
			+ _pathname.dPart() + "/" + _pathname.ePart() + "/" + _pathname.fPart() + "/";
	}

	/** reads a table; false when the record is not there */
	protected boolean read(HecDss dss, String suffix, SimpleRatingProxy table)
	{
		PairedDataContainer pdc;
		try
		{
			pdc = (PairedDataContainer) dss.get(new DSSIdentifier(_fileName, path(suffix)));
		}
		catch (Exception e)
		{
			return false;
		}
		table.clearValues();
		for (int i = 0; i < pdc.numberOrdinates; i++)
		{
			table.addValues(pdc.xOrdinates[i], pdc.yOrdinates[0][i]);
		}
		return true;
	}

	protected void readInfo(String text, HecDss dss) throws RatingException
	{
		for (String line : text.split("\n"))
		{
			String[] keyValue = line.split("=", 2);
			if (keyValue.length < 2)
			{
				continue;
			}
			String value = keyValue[1].trim();
			switch (keyValue[0].trim())
			{
				case "activated":
					_activatedTime = Long.parseLong(value);
					break;
				case "datum":
					_datumElevation = Double.parseDouble(value);
					break;
				case "serial":
					_serialNumber = Integer.parseInt(value);
					break;
				case "offset":
					_constantOffset = Double.parseDouble(value);
					break;
				case "shift":
					String[] times = value.split(",");
					SimpleRatingProxy shift = new SimpleRatingProxy("Stage", "Shift", this);
					shift.setEffectiveTime(Long.parseLong(times[0].trim()));
					shift.setActivatedTime(Long.parseLong(times[1].trim()));
					if (!read(dss, "-SHIFT" + (_shifts.size() + 1), shift))
					{
						throw new RatingException("No table of shift " + (_shifts.size() + 1) + " of " + _name);
					}
					_shifts.add(shift);
					break;
				default:
					break;
			}
		}
	}

	protected void write(HecDss dss, String suffix, SimpleRatingProxy table) throws Exception
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = path(suffix);
		pdc.numberOrdinates = table.getValueCount();
		pdc.numberCurves = 1;
		pdc.xparameter = table.getMeasured1ParameterName();
		pdc.yparameter = table.getRatedParameterName();
		pdc.xOrdinates = new double[pdc.numberOrdinates];
		pdc.yOrdinates = new double[1][pdc.numberOrdinates];
		for (int i = 0; i < pdc.numberOrdinates; i++)
		{
			pdc.xOrdinates[i] = table.getMeasuredValue(i);
			pdc.yOrdinates[0][i] = table.getRatedValue(i);
		}
		dss.write(pdc);
	}

	/**
	 * Writes the base table, the offsets, each shift and the information record.
	 *
	 * @throws IllegalStateException when the file cannot be written
	 */
	@Override
	public void save()
	{
		HecDss dss = null;
		try
		{
			dss = HecDss.open(_fileName);
			write(dss, "", this);
			write(dss, "-OFFSET", _variableOffset);
			StringBuilder info = new StringBuilder();
			info.append("activated=").append(_activatedTime).append('\n');
			info.append("datum=").append(_datumElevation).append('\n');
			info.append("serial=").append(_serialNumber).append('\n');
			info.append("offset=").append(_constantOffset).append('\n');
			for (int i = 0; i < _shifts.size(); i++)
			{
				SimpleRatingProxy shift = _shifts.get(i);
				write(dss, "-SHIFT" + (i + 1), shift);
				info.append("shift=").append(shift.getEffectiveTimeLong()).append(',')
					.append(shift.getActivatedTimeLong()).append('\n');
			}
			TextContainer text = new TextContainer();
			text.fullName = path("-INFO");
			text.text = info.toString();
			dss.write(text);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot save " + _name + " to " + _fileName + ": " + e.getMessage(), e);
		}
		finally
		{
			if (dss != null)
			{
				dss.close();
			}
		}
	}
}
