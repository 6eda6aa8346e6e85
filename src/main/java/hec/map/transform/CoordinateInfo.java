package hec.map.transform;

import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Objects;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * The coordinate system of a map: a named projection with its parameters. Subclasses write and
 * read their parameters as name=value lines (writeObject2/readObject2) and as attributes of an
 * XML element (saveData/loadData).
 */
public abstract class CoordinateInfo extends NamedType
{
	static final long serialVersionUID = 1L;

	public CoordinateInfo()
	{
		super();
	}

	public CoordinateInfo(String name, String description)
	{
		super(name, description);
	}

	/** @return the name of the projection */
	public abstract String getType();

	/** writes the projection's own parameters, one name=value line each */
	protected abstract void writeObject2(BufferedWriter writer) throws IOException;

	/** reads the projection's own parameters up to the CoordinateInfoEnd line */
	protected abstract void readObject2(BufferedReader reader) throws IOException;

	/**
	 * Writes the name, the description, the parameters and a closing CoordinateInfoEnd line.
	 */
	public void writeObject(BufferedWriter writer) throws IOException
	{
		RMAIO.fout(writer, "Name=" + getName());
		RMAIO.fout(writer, "Description=" + getDescription());
		writeObject2(writer);
		RMAIO.fout(writer, "CoordinateInfoEnd");
	}

	/**
	 * Reads what writeObject wrote: the name and description lines, then the parameters.
	 */
	public void readObject(BufferedReader reader) throws IOException
	{
		for (int i = 0; i < 2; i++)
		{
			String line = reader.readLine();
			if (line == null)
				return;
			String type = RMAIO.getType(line, "=");
			if ("Name".equals(type))
				setName(RMAIO.getParam(line, "="));
			else if ("Description".equals(type))
				setDescription(RMAIO.getParam(line, "="));
		}
		readObject2(reader);
	}

	/** puts the name and description on the element as attributes */
	public boolean saveData(Element element)
	{
		element.setAttribute("name", String.valueOf(getName()));
		element.setAttribute("description", String.valueOf(getDescription()));
		return true;
	}

	/** takes the name and description from the element's attributes */
	public boolean loadData(Element element)
	{
		setName(element.getAttributeValue("name"));
		setDescription(element.getAttributeValue("description"));
		return true;
	}

	/** infos are equal when they are of one class and have the same name and description */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || obj.getClass() != getClass())
			return false;
		CoordinateInfo other = (CoordinateInfo) obj;
		return Objects.equals(getName(), other.getName())
				&& Objects.equals(getDescription(), other.getDescription());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getClass(), getName());
	}
}
