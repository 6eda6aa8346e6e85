package hec.io;

import java.io.Serializable;

/**
* Data used for read an write (@link DSSArray) objects.
*/
public class DSSArrayContainer
extends DSSIdentifier
implements Serializable
{

    /**
    * input data array
    */
    public double[] dataArray = null;

    /**
    * input/out time array
    */
    public int[] timeArray = null;
    /** output used to display the number read
    * in the case of a read, otherwise same as numberValues
    * for a write.
    */
    public int numberRead;
    public int numberValues;
    public int granularity;

   public DSSArrayContainer()
   {
      super();
   }

   /**
    * Copies file name, DSS path and type from id. The data arrays stay null.
    */
   public DSSArrayContainer(DSSIdentifier id)
   {
      this();
      setFileName(id.getFileName());
      setDSSPath(id.getDSSPath());
      setType(id.getType());
   }

   /**
    * Returns whatever the caller stored in granularity.
    */
   public int getTimeGranularity()
   {
       return granularity;
   }
    
}
