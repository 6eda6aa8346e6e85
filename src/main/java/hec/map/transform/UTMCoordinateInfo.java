/*
 * Keeps Universal Transverse Mercator zone settings, a whole-number zone plus latitude and
 * longitude zone values, next to the name and description held by CoordinateInfo. It follows the
 * same pattern as the transverse Mercator class: key=value text lines through writeObject2 and
 * readObject2, element attributes through saveData and loadData after the superclass, and
 * reflective access that defers to CoordinateInfo.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import org.jdom.Element;

import rma.util.RMAIO;

public class UTMCoordinateInfo extends CoordinateInfo implements Serializable,
		AsciiSerializable {
	static final long serialVersionUID = -8952428272664877500L;
	/**
	 * The zone is a long, so it is read back with parseLong, while the other two fields are
	 * doubles.
	 */
	protected long _utmZone;
	protected double _latZone, _longZone;

	public UTMCoordinateInfo() {
		super();
	}

	public UTMCoordinateInfo(String name, String description) {
		super(name, description);
	}

	/**
	 * Chains to the name-only constructor, then stores the three zone values as given, without
	 * range checks.
	 */
	public UTMCoordinateInfo(String name, String description, long utmZone,
			double latZone, double longZone) {
		this(name, description);

		_utmZone = utmZone;
		_latZone = latZone;
		_longZone = longZone;

	}

	@Override
	public String getType() {
		return "Universal Transverse Mercator";
	}

	public void setUTMZone(long utmZone) {
		_utmZone = utmZone;
	}

	public void setLatZone(double latZone) {
		_latZone = latZone;
	}

	public void setLongZone(double longZone) {
		_longZone = longZone;
	}

	public long getUTMZone() {
		return _utmZone;
	}

	public double getLatZone() {
		return _latZone;
	}

	public double getLongZone() {
		return _longZone;
	}

	@Override
	public boolean equals(Object other) {
		// A null or non-UTM argument returns false before the superclass comparison runs.
		if (!(other instanceof UTMCoordinateInfo))
			return false;
		if (super.equals(other)) {
			UTMCoordinateInfo obj = (UTMCoordinateInfo) other;
			// Exact == comparison; a NaN latitude or longitude zone makes two objects unequal.
			if (_utmZone != obj._utmZone)
				return false;
			if (_latZone != obj._latZone)
				return false;
			if (_longZone != obj._longZone)
				return false;
			else
				return true;
		}
		return false;
	}

	@Override
	protected void writeObject2(BufferedWriter br) throws IOException {
		if (br == null)
			return;
		// Keys are case sensitive and must match what readObject2 tests, such as UTMZone with
		// capital letters.
		RMAIO.fout(br, "UTMZone=" + _utmZone);
		RMAIO.fout(br, "latZone=" + _latZone);
		RMAIO.fout(br, "longZone=" + _longZone);
	}

	@Override
	protected void readObject2(BufferedReader br) throws IOException {
		if (br == null)
			return;
		// Reads until end of stream or a line containing CoordinateInfoEnd; lines with unknown
		// keys are skipped and leave the fields unchanged.
		String line;
		while (true) {
			if ((line = br.readLine()) == null)
				return;
			else if (line.indexOf("CoordinateInfoEnd") > -1)
				return;
			else {
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.equals("UTMZone")) {
					_utmZone = RMAIO.parseLong(param, 0L);
				} else if (type.equals("latZone")) {
					_latZone = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("longZone")) {
					_longZone = RMAIO.parseDouble(param, 0.0);
				}
			}
		}

	}

	@Override
	public boolean saveData(Element parent) {
		super.saveData(parent);
		// Superclass attributes are written first to the same element; these names must match
		// loadData.
		parent.setAttribute("UTMZone", String.valueOf(_utmZone));
		parent.setAttribute("latZone", String.valueOf(_latZone));
		parent.setAttribute("longZone", String.valueOf(_longZone));

		return true;
	}

	@Override
	public boolean loadData(Element parent) {
		super.loadData(parent);

		// The zone is parsed as a long with 0L passed alongside, while the two zone doubles use
		// the one-argument parseDouble.
		_utmZone = RMAIO.parseLong(parent.getAttributeValue("UTMZone"), 0L);
		_latZone = RMAIO.parseDouble(parent.getAttributeValue("latZone"));
		_longZone = RMAIO.parseDouble(parent.getAttributeValue("longZone"));

		// Always reports success.
		return true;
	}

	// reflective field access, falling back to the superclass
	@Override
	public Object getFieldObject(Field field) {
		try {
			// Falls back to the superclass only on IllegalAccessException; other reflection
			// failures propagate.
			return field.get(this);
		} catch (IllegalAccessException ise) {
			return super.getFieldObject(field);
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value) {
		try {
			// Both refused access and a mismatched value type fall back to the superclass, whose
			// result is returned in place of true.
			field.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return super.setFieldObject(field, value);
		} catch (IllegalArgumentException iae2) {
			return super.setFieldObject(field, value);
		}
	}
}
