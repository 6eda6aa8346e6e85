package hec.heclib.grid;

/**
* RadarData
* Used to convert between lat/long and HRAP grid coordinates
*/
public class RadarData
{
	private static boolean  _debug = false;

public RadarData()
{
}
/**
* Used to translate from Latutude and Longitude to HRAP
* @param latitude <center>float</center>
* @param longitude <center>float</center>
* @return hec.heclib.grid.HRAP
*/
public static HRAP latLongToHrap(float latitude, float longitude)
{
	double pi_over_180 = 0.017453292;
	float er = 6371.2f;
	float xmesh = 4.7625f;
	float slat  =  60.0f;
	float elon = 105.0f;

	HRAP hrap = new HRAP();
	
	// With these constants, an = (1 + sin 60°) * 6371.2 / 4.7625 ≈ 1.866 * 1337.8 ≈ 2496.4.
	double an = (1.0 + Math.sin(slat*pi_over_180)) *	er/xmesh;
	double alat = latitude * pi_over_180;
	
	double alat_180adj, along,xmesh1,ylat;
	alat_180adj = (double)longitude + 180.0;
	// The longitude is shifted by 180 and then measured from elon. For example, longitude 105
	// gives along = 180°, so x = 401 and y = 1601 - xmesh1.
	along = (alat_180adj-(double)elon)*pi_over_180;
	xmesh1 = an *Math.cos(alat) / (1.0+Math.sin(alat));
	ylat = xmesh1 * Math.sin(along);
	along = xmesh1 * Math.cos (along);
	hrap.x = (float) (ylat + 401.0);
	hrap.y = (float) (along + 1601.0);

	return hrap;
}
}
