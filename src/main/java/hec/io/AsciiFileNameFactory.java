package hec.io;

/**
 * The file, relative to the workspace, in which AsciiDataStorage keeps all
 * objects of a class.
 */
public class AsciiFileNameFactory
{
	/** @return e.g. "study/ModelVariable.dat" for hec.model.ModelVariable, or null for an unknown class */
	public static String getFileNameforClass(String objClass)
	{
		if (objClass.startsWith("hec.model.") || objClass.startsWith("hec.watershed.model."))
		{
			return "study/" + objClass.substring(objClass.lastIndexOf('.') + 1) + ".dat";
		}
		System.out.println("AsciiFileNameFactory: WARNING unknown class " + objClass);
		return null;
	}
}
