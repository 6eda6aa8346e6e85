package hec.io;

import java.util.Hashtable;

/** class used to return filenames for objects based on the class of the object.
* This can be used alternatively to a db store of some kind when implementing the {@link
* AbstractDataStorage} object.
*/
public class DBFFileNameFactory 
{

    public DBFFileNameFactory() 
    {
    }

    /**
      Return the filename of the class for the object,
      uses the entries in the fileNames table.

      @param classname class name key in the hastable
    */
    public static String getFileNameforClass(String classname)
    throws IllegalArgumentException
    {
        // A null name is rejected. A class with no entry yields null.
        if (classname == null)
        {
            throw new IllegalArgumentException(
                "Cannont have a NULL class type in DBFFileNameFactory.getFileNameForClass()");
        }
		return (String)fileNames.get(classname);
    }

	/**
      sets/adds filename for a particular class
      @param classname key to access filename.
      @param filename fully qualified file name.
    */
	public static void setFileNameForClass(String classname, String filename)
	throws IllegalArgumentException 
	{
		// A null class name or file name is ignored without error. An existing entry for the class
		// is replaced.
		if (classname == null || filename == null )
		{
			return;// just ignore request
		}
		fileNames.put(classname, filename);
	}

	/**
    "fileNames" for classes of type {@link hec.model.DataObject}, keyed by class name.
	*/
	static Hashtable fileNames = new Hashtable();
	/**
	 * Keys must be fully qualified class names matching what callers pass. Values are relative
	 * paths using forward slashes. Hashtable synchronizes each call, so concurrent set and get
	 * don't corrupt the table.
	 */
	static
	{
		fileNames.put("hec.model.ModifiedTime", "shared/modified.dbf");
		fileNames.put("hec.fda.model.Structure","fda/structure.dbf");
		fileNames.put("hec.fda.model.StructureGroup", "fda/sgrpdata.dbf");
		fileNames.put("hec.fda.model.Inventory", "fda/inventory.dbf");
		fileNames.put("hec.fda.model.LandUseMapping","fda/luxref.dbf");
		fileNames.put("hec.fda.model.CensusMapping","fda/cbxref.dbf");
		fileNames.put("hec.fda.model.OccupancyType", "fda/occtype.dbf");
		fileNames.put("hec.fda.model.ProbabilityFunction","fda/probdata.dbf");
		fileNames.put("hec.fda.model.Levee", "fda/levdata.dbf");
		fileNames.put("hec.fda.model.RatingCurve", "fda/ratdata.dbf");
		fileNames.put("hec.fda.model.StageDamage","fda/sdmgdata.dbf");
		fileNames.put("hec.fda.model.DamageCategory", "fda/category.dbf");
		fileNames.put("hec.fda.model.ExpectedAnnualDamage","fda/eaddata.dbf");
		fileNames.put("hec.fda.model.Crop", "fda/cropglob.dbf");
		fileNames.put("hec.fda.model.FdaStudy","fda/study.dbf");
		fileNames.put("hec.fda.model.FdaStream","fda/stream.dbf");
		fileNames.put("hec.fda.model.FdaConfig","fda/config.dbf"); 
		fileNames.put("hec.fda.model.FdaImpactArea","fda/imparea.dbf");
		fileNames.put("hec.fda.model.FdaComputationPoint","fda/comppoint.dbf");
		fileNames.put("hec.fda.model.FdaProjectType","fda/projtype.dbf");
		fileNames.put("hec.fda.model.FdaProject","fda/projects.dbf");
// boundary
		fileNames.put("hec.fda.model.boundary.Community","fda/communty.dbf");
		fileNames.put("hec.fda.model.boundary.CongressionalDistrict","fda/congdist.dbf");
		fileNames.put("hec.fda.model.boundary.CorpsDistrict","fda/corpdist.dbf");
		fileNames.put("hec.fda.model.boundary.CorpsDivision","fda/corpsdiv.dbf");
		fileNames.put("hec.fda.model.boundary.County","fda/county.dbf");
		fileNames.put("hec.fda.model.boundary.FloodControlDistrict","fda/floodist.dbf");
		fileNames.put("hec.fda.model.boundary.State","fda/state.dbf");
		fileNames.put("hec.fda.model.boundary.Subbasin","fda/subbasin.dbf");
		fileNames.put("hec.fda.model.boundary.Township","fda/township.dbf");
		fileNames.put("hec.fda.model.boundary.Watershed","fda/watershd.dbf");
		fileNames.put("hec.fda.model.structDamComp.StructDamage", "fda/strctdmg.dbf");
	}
}
