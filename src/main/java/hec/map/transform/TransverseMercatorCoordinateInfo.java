/*
 * Holds the seven parameters of a transverse Mercator projection (two axes, scale factor, central
 * meridian longitude, origin latitude, false easting and false northing) on top of the name and
 * description kept by CoordinateInfo. The values travel two ways: as key=value text lines written
 * by writeObject2 and read back by readObject2, and as attributes on a JDOM element through
 * saveData and loadData. Both XML paths call the superclass first so the shared fields land on the
 * same element. Reflective field access tries this object first and hands over to CoordinateInfo
 * when access is refused.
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

public class TransverseMercatorCoordinateInfo extends CoordinateInfo
		implements Serializable, AsciiSerializable {
	static final long serialVersionUID = 9193277812628055693L;
	/**
	 * _fe and _fn hold the false easting and northing, as the setters and the serialized keys
	 * show; no units or ranges are checked anywhere in this class.
	 */
	protected double _sMajorAxis, _sMinorAxis, _factor, _longCentMer;
	protected double _originLat, _fe, _fn;

	public TransverseMercatorCoordinateInfo() {
		super();
	}

	public TransverseMercatorCoordinateInfo(String name, String description) {
		super(name, description);
	}

	/**
	 * Chains to the name-only constructor, then stores all seven parameters exactly as given, with
	 * no validation.
	 */
	public TransverseMercatorCoordinateInfo(String name, String description,
			double sMajorAxis, double sMinorAxis, double factor,
			double longCentMer, double originLat, double fe, double fn) {
		this(name, description);
		_sMajorAxis = sMajorAxis;
		_sMinorAxis = sMinorAxis;
		_factor = factor;
		_longCentMer = longCentMer;
		_originLat = originLat;
		_fe = fe;
		_fn = fn;
	}

	@Override
	public String getType() {
		// Fixed label for this projection kind; the UTM class returns its own label.
		return "Transverse Mercator";
	}

	public void setMajorAxis(double majorAxis) {
		_sMajorAxis = majorAxis;
	}

	public void setMinorAxis(double minorAxis) {
		_sMinorAxis = minorAxis;
	}

	public void setFactor(double factor) {
		_factor = factor;
	}

	public void setLongCentMer(double longCentMer) {
		_longCentMer = longCentMer;
	}

	public void setOriginLat(double originLat) {
		_originLat = originLat;
	}

	public void setFalseNorthing(double falseNorthing) {
		_fn = falseNorthing;
	}

	public void setFalseEasting(double falseEasting) {
		_fe = falseEasting;
	}

	public double getMajorAxis() {
		return _sMajorAxis;
	}

	public double getMinorAxis() {
		return _sMinorAxis;
	}

	public double getFactor() {
		return _factor;
	}

	public double getLongCentMer() {
		return _longCentMer;
	}

	public double getOriginLat() {
		return _originLat;
	}

	public double getFalseNorthing() {
		return _fn;
	}

	public double getFalseEasting() {
		return _fe;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false before the superclass is
		// consulted.
		if (!(other instanceof TransverseMercatorCoordinateInfo))
			return false;
		if (super.equals(other)) {
			TransverseMercatorCoordinateInfo obj = (TransverseMercatorCoordinateInfo) other;
			// Fields are compared with ==, so a NaN parameter never equals itself and makes
			// otherwise identical objects unequal, while 0.0 and -0.0 count as equal.
			if (_sMajorAxis != obj._sMajorAxis)
				return false;
			if (_sMinorAxis != obj._sMinorAxis)
				return false;
			if (_factor != obj._factor)
				return false;
			if (_longCentMer != obj._longCentMer)
				return false;
			if (_originLat != obj._originLat)
				return false;
			if (_fe != obj._fe)
				return false;
			if (_fn != obj._fn)
				return false;
			else
				return true;
		}
		return false;
	}

	@Override
	protected void writeObject2(BufferedWriter br) throws IOException {
		// A null writer writes nothing instead of throwing.
		if (br == null)
			return;
		// Each value goes out as one key=value line whose key must match what readObject2 tests
		// for; doubles use Java's default text form, so a false easting of 500000 is written as
		// falseEasting=500000.0.
		RMAIO.fout(br, "majorAxis=" + _sMajorAxis);
		RMAIO.fout(br, "minorAxis=" + _sMinorAxis);
		RMAIO.fout(br, "factor=" + _factor);
		RMAIO.fout(br, "longCentMer=" + _longCentMer);
		RMAIO.fout(br, "originLat=" + _originLat);
		RMAIO.fout(br, "falseEasting=" + _fe);
		RMAIO.fout(br, "falseNorthing=" + _fn);
	}

	@Override
	protected void readObject2(BufferedReader br) throws IOException {
		if (br == null)
			return;
		// Consumes lines until end of stream or a line containing CoordinateInfoEnd; the marker
		// line is consumed and not parsed.
		String line;
		while (true) {
			if ((line = br.readLine()) == null)
				return;
			else if (line.indexOf("CoordinateInfoEnd") > -1)
				return;
			else {
				// Each line is split on '=' into key and value; unrecognised keys are skipped, so
				// any field without a matching line keeps its current value.
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.equals("minorAxis")) {
					_sMinorAxis = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("minorAxis")) {
					_sMajorAxis = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("majorAxis")) {
					_sMajorAxis = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("factor")) {
					_factor = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("longCentMer")) {
					_longCentMer = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("originLat")) {
					_originLat = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("falseEasting")) {
					_fe = RMAIO.parseDouble(param, 0.0);
				} else if (type.equals("falseNorthing")) {
					_fn = RMAIO.parseDouble(param, 0.0);
				}
			}
		}
	}

	@Override
	public boolean saveData(Element parent) {

		// The superclass writes its attributes to the same element first; these attribute names
		// must match the ones loadData reads.
		super.saveData(parent);
		parent.setAttribute("minorAxis", String.valueOf(_sMinorAxis));
		parent.setAttribute("majorAxis", String.valueOf(_sMajorAxis));
		parent.setAttribute("factor", String.valueOf(_factor));
		parent.setAttribute("longCentMer", String.valueOf(_longCentMer));
		parent.setAttribute("originLat", String.valueOf(_originLat));
		parent.setAttribute("falseEasting", String.valueOf(_fe));
		parent.setAttribute("falseNorthing", String.valueOf(_fn));

		// Always reports success.
		return true;

	}

	/**
	 * Loads the projection parameters from the attributes of the given
	 * element.
	 * 
	 * @param parent
	 *            the XML element holding the attributes.
	 */
	@Override
	public boolean loadData(Element parent) {
		// Reads the same attribute names saveData writes, after the superclass has loaded its own;
		// each field comes from an independent attribute, so their order here does not matter.
		super.loadData(parent);

		_sMinorAxis = RMAIO.parseDouble(parent.getAttributeValue("minorAxis"));
		_sMajorAxis = RMAIO.parseDouble(parent.getAttributeValue("majorAxis"));
		_factor = RMAIO.parseDouble(parent.getAttributeValue("factor"));
		_originLat = RMAIO.parseDouble(parent.getAttributeValue("originLat"));
		_longCentMer = RMAIO.parseDouble(parent
				.getAttributeValue("longCentMer"));
		_fe = RMAIO.parseDouble(parent.getAttributeValue("falseEasting"));
		_fn = RMAIO.parseDouble(parent.getAttributeValue("falseNorthing"));

		return true;
	}

	// reflective field access, falling back to the superclass
	@Override
	public Object getFieldObject(Field field) {
		// Only IllegalAccessException triggers the superclass fallback; any other failure from
		// field.get propagates to the caller.
		try {
			return field.get(this);
		} catch (IllegalAccessException ise) {
			return super.getFieldObject(field);
		}
	}

	@Override
	public boolean setFieldObject(Field field, Object value) {
		// Unlike getFieldObject, a value of the wrong type (IllegalArgumentException) also falls
		// back to the superclass; true means the direct set worked, otherwise the superclass
		// result is returned.
		try {
			field.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return super.setFieldObject(field, value);
		} catch (IllegalArgumentException iae2) {
			return super.setFieldObject(field, value);
		}
	}
}
