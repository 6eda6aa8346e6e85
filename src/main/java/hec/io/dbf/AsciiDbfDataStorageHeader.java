package hec.io.dbf;

/**
 * The layout of an AsciiDBFDataStorage file: the id (F_ID), name (F_NAME), description (F_DESC) and
 * the ASCII-serialized object (F_OBJ, a memo); tag TAG_ID on the id, unique, and TAG_NAME on the
 * upper-cased name.
 */
public class AsciiDbfDataStorageHeader
{
	private final Field4infoContainer _fields = new Field4infoContainer();
	private final Tag4infoContainer _tags = new Tag4infoContainer();

	public AsciiDbfDataStorageHeader()
	{
		_fields.add("F_ID", 'N', 15, 0);
		_fields.add("F_NAME", 'C', 64, 0);
		_fields.add("F_DESC", 'C', 254, 0);
		_fields.add("F_OBJ", 'M', 10, 0);
		_tags.add("TAG_ID", "F_ID", "", (byte) 20, false);
		_tags.add("TAG_NAME", "UPPER(F_NAME)", "", (byte) 0, false);
	}

	public Field4infoContainer getField4infoContainer()
	{
		return _fields;
	}

	public Tag4infoContainer getTag4infoContainer()
	{
		return _tags;
	}
}
