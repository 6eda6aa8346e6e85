package hec.dataTable;

import hec.io.TextContainer;

/**
 * A window that can store the records its child editors change, such as the text of a
 * TextDialog.
 */
public interface SavableDataFrame
{
	/** stores the record under its own name; false when it was not stored */
	boolean save(TextContainer container);

	/** asks for a new name and stores the record under it; false when it was not stored */
	boolean saveAs(TextContainer container);
}
