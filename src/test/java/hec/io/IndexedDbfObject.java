package hec.io;

import hec.io.dbf.annotation.Column;
import hec.io.dbf.annotation.Index;

/** A stored object with an index tag of its own, beside the columns of SimpleParentDbfObject. */
public class IndexedDbfObject extends SimpleParentDbfObject
{
	@Column(name = "CODE", fieldSize = 8)
	@Index(name = "TAG_CODE", expression = "CODE", unique = 20)
	String code = "";
}
