package hec.gfx2d;

import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;

/**
 * A paired data record of a DSS file as plot data; the record is read on load, or when its data
 * is first asked for.
 */
public class SimpleDSSPairedData extends PairedDataSet
{
	private boolean _loaded = false;

	public SimpleDSSPairedData( String dssFileName, String pathname )
	{
		super( new PairedDataContainer() );
		_pdc.fileName = dssFileName;
		_pdc.setFullName( pathname );
	}

	@Override
	public void load()
	{
		HecPairedData reader = new HecPairedData();
		int status = reader.read( _pdc );
		reader.done();
		_loaded = status == 0;
	}

	@Override
	public void unload()
	{
		_pdc.xOrdinates = null;
		_pdc.yOrdinates = null;
		_loaded = false;
	}

	public PairedDataContainer getPairedDataContainer()
	{
		if( !_loaded )
			load();
		return _pdc;
	}

	@Override
	public PairedDataContainer getData()
	{
		return getPairedDataContainer();
	}
}
