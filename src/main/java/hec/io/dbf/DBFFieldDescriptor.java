package hec.io.dbf;

import java.io.Serializable;

/**
 * A DBF column: name, title, type (C N F D L M B G), width and decimals. Memo, date and logical
 * columns have the width their type has in the file (10, 8 and 1).
 */
public class DBFFieldDescriptor implements Serializable
{
	public String fieldName;
	public String fieldTitle;
	public char fieldType;
	public int fieldSize;
	public int numDecimal;
	/** 1 when a unique index is on the column */
	public int indexFld;

	public DBFFieldDescriptor()
	{
	}

	public DBFFieldDescriptor(String name, String title, char type, int size, int numDecimal)
	{
		fieldName = name;
		fieldTitle = title;
		fieldType = type;
		fieldSize = type == 'M' || type == 'B' || type == 'G' ? 10 : type == 'D' ? 8 : type == 'L' ? 1 : size;
		this.numDecimal = numDecimal;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public char getFieldType()
	{
		return fieldType;
	}

	public int getFieldSize()
	{
		return fieldSize;
	}

	public int getNumDecimal()
	{
		return numDecimal;
	}

	/** equal when name, type, width and decimals are */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DBFFieldDescriptor))
		{
			return false;
		}
		DBFFieldDescriptor fd = (DBFFieldDescriptor) obj;
		return fieldName != null && fieldName.equals(fd.fieldName) && fieldType == fd.fieldType
				&& fieldSize == fd.fieldSize && numDecimal == fd.numDecimal;
	}

	@Override
	public int hashCode()
	{
		return (fieldName == null ? 0 : fieldName.hashCode()) * 31 + fieldType;
	}

	@Override
	public String toString()
	{
		return fieldName + " " + fieldType + "(" + fieldSize + "," + numDecimal + ")";
	}
}
