/*
 * Maps one package-private string field, initially empty, to the LABEL column; copyInto does
 * nothing.
 */
package hec.io;

import hec.io.dbf.annotation.Column;
import hec.model.AbstractDBFObject;
import hec.model.DataStruct;

public class SimpleParentDbfObject extends AbstractDBFObject {

    @Column(name = "LABEL")
    String testLabel = "";
    
    
    @Override
    public void copyInto(DataStruct dataStruct) {
    }
}
