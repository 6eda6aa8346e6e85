package hec.io.dbf;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Field4boolean;
import codebase.Field4byteArray;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;

import java.io.File;
import java.io.IOException;

/**
 * Rewrites a dBase IV table and its memo file in a new column layout. The table has been moved to
 * oldDbf while its memo file still stands under the new name; the new table gets the layout's
 * columns, each kept column with its values (in its new width), each added one blank, the removed
 * ones dropped. The production index (.mdx) under the new name is left to be rebuilt.
 */
public class DBaseIVMemoUpdate
{
	private final File _newDbf;
	private final File _oldDbf;
	private final boolean[] _mapAdd;
	private final DBFFieldDescriptor[] _layout;

	/**
	 * @param fdRemove the old columns that the layout drops, in the old file's order
	 * @param mapAdd the layout's columns that the old file lacks
	 * @param fdResize the old columns whose width changes
	 */
	public DBaseIVMemoUpdate(File newDbf, File oldDbf, boolean[] fdRemove, boolean[] mapAdd, boolean[] fdResize,
			DBFFieldDescriptor[] layout)
	{
		_newDbf = newDbf;
		_oldDbf = oldDbf;
		_mapAdd = mapAdd;
		_layout = layout;
	}

	private static File memo(File dbf)
	{
		String path = dbf.getPath();
		return new File(path.substring(0, path.length() - 4) + ".dbt");
	}

	public void runUpdate() throws IOException
	{
		File memo = memo(_newDbf);
		if (memo.exists() && !memo(_oldDbf).exists() && !memo.renameTo(memo(_oldDbf)))
		{
			throw new IOException("can't move " + memo + " to " + memo(_oldDbf));
		}
		try
		{
			Code4jni code = new Code4jni();
			Data4jni oldData = new Data4jni(code, _oldDbf.getPath());
			Field4info info = new Field4info();
			for (DBFFieldDescriptor fd : _layout)
			{
				info.add(fd.fieldName, fd.fieldType, fd.fieldSize, fd.numDecimal, true);
			}
			Data4jni newData = new Data4jni(code);
			newData.create(_newDbf.getPath(), info);
			for (int rc = oldData.top(); rc == 0; rc = oldData.skip(1))
			{
				for (int i = 0; i < _layout.length; i++)
				{
					if (!_mapAdd[i])
					{
						copy(oldData, newData, _layout[i]);
					}
				}
				newData.append();
			}
			newData.close();
			oldData.close();
		}
		catch (Error4 e)
		{
			throw new IOException("can't rebuild " + _newDbf + ": " + e.getMessage(), e);
		}
	}

	/** sets the column of the new table's record buffer from the old table's current record */
	private static void copy(Data4jni from, Data4jni to, DBFFieldDescriptor fd) throws Error4
	{
		String name = fd.fieldName;
		switch (fd.fieldType)
		{
		case 'N': case 'F':
			new Field4double(to, name).set(new Field4double(from, name).get());
			break;
		case 'D':
			new Field4date(to, name).set(new Field4date(from, name).get());
			break;
		case 'L':
			new Field4boolean(to, name).set(new Field4boolean(from, name).get());
			break;
		case 'C':
			new Field4stringBuffer(to, name).set(new Field4stringBuffer(from, name).get());
			break;
		default:
			new Field4byteArray(to, name).set(new Field4byteArray(from, name).get());
		}
	}
}
