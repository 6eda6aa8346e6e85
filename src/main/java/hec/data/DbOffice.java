package hec.data;

import org.jdom.Element;

/**
 * The office that owns data in the database, written in XML as the text of a "db_office_id"
 * element.
 */
public class DbOffice
{
	private final String _officeId;

	/** @param officeId the office id, or null for none */
	public DbOffice(String officeId)
	{
		_officeId = officeId;
	}

	/** @return the office of a db_office_id element (no id when the text is empty), or null for a null element */
	public static DbOffice parse(Element element)
	{
		if (element == null)
		{
			return null;
		}
		String text = element.getTextTrim();
		return new DbOffice(text.isEmpty() ? null : text);
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	/** writes the office id as the element's text, an empty text for none */
	public void buildElement(Element element)
	{
		element.setText(_officeId == null ? "" : _officeId);
	}
}
