/*
 * Identifies a chart data set by three strings that XML binding reads and writes; equality,
 * hashing and ordering all use the same three fields.
 */
package hec.gfx2d.swing.charts.data;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Names a data set of a chart: its name, location and description. Ids are equal when all three
 * are, and are ordered by name, then location, then description.
 */
@XmlRootElement(name = "RmaDataId")
@XmlAccessorType(XmlAccessType.NONE)
public class RmaDataId implements Comparable<RmaDataId>, Serializable
{
	/**
	 * Null sorts before any text, so an id with a null name comes ahead of all named ones.
	 */
	private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.naturalOrder());

	/**
	 * With access type NONE, only these annotated fields are bound.
	 */
	@XmlElement(name = "name")
	private String _name;
	@XmlElement(name = "location")
	private String _location;
	@XmlElement(name = "description")
	private String _description;

	/** used by XML binding */
	public RmaDataId()
	{
	}

	public RmaDataId(String name, String location, String description)
	{
		_name = name;
		_location = location;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	public String getLocation()
	{
		return _location;
	}

	public String getDescription()
	{
		return _description;
	}

	@Override
	public int compareTo(RmaDataId other)
	{
		// For example ("Flow","A",x) comes before ("Flow","B",y) whatever the descriptions, since
		// the location decides first.
		int c = TEXT.compare(_name, other._name);
		if (c == 0)
			c = TEXT.compare(_location, other._location);
		if (c == 0)
			c = TEXT.compare(_description, other._description);
		return c;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof RmaDataId))
			return false;
		RmaDataId other = (RmaDataId) obj;
		return Objects.equals(_name, other._name) && Objects.equals(_location, other._location)
				&& Objects.equals(_description, other._description);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_name, _location, _description);
	}

	@Override
	public String toString()
	{
		// Only the name, so ids that differ in location or description print alike.
		return _name;
	}
}
