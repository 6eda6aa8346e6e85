package hec.model;

/**
 * The ModelConst class holds the parameter ids, parameter names, unit names and
 * labels used by the model related classes.
 */

public class ModelConst
{
  // Parameter Ids

  /** The Flow parameter Id. */
  static public int paramFlowId = 0;
  /** The Elevation parameter Id. */
  static public int paramElevId = 1;
  /** The Area parameter Id. */
  static public int paramAreaId = 2;
  /** The Stage parameter Id. */
  static public int paramStageId = 3;
  /** The Storage parameter Id. */
  static public int paramStorageId = 4;
  /** The Precipitation parameter Id. */
  static public int paramPrecipId = 5;
  /** The Evaporation parameter Id. */
  static public int paramEvapId = 6;
  /** The maximum parameter Id. */
  static public int maxParamId = 6;

  /** The undefined string. */
  static public String undefinedString = "Undefined";

  /** The short flow name. */
  static public String shortFlowName = "Flow";
  /** The short Elevation name. */
  static public String shortElevName = "Elev";
  /** The short Area name. */
  static public String shortAreaName = "Area";
  /** The short Stage name. */
  static public String shortStageName = "Stage";
  /** The short Storage name. */
  static public String shortStorageName = "Stor";
  /** The short Precipitation name. */
  static public String shortPrecipName = "Precip";
  /** The short Evaporation name. */
  static public String shortEvapName = "Evap";

  /** The long flow name. */
  static public String longFlowName = "Flow";
  /** The long Elevation name. */
  static public String longElevName = "Elevation";
  /** The long Area name. */
  static public String longAreaName = "Area";
  /** The long Stage name. */
  static public String longStageName = "Stage";
  /** The long Storage name. */
  static public String longStorageName = "Storage";
  /** The long Precipitation name. */
  static public String longPrecipName = "Precipitation";
  /** The long Evaporation name. */
  static public String longEvapName = "Evaporation";

  /** The English unit system Id. */
  static public int unitSystemEnglish = 0;
  /** The SI unit system Id. */
  static public int unitSystemSi = 1;

  /** The English flow units. */
  static public String englishFlowUnits = "cfs";
  /** The English Elevation units. */
  static public String englishElevUnits = "ft";
  /** The English Area units. */
  static public String englishAreaUnits = "acre";
  /** The English Stage units. */
  static public String englishStageUnits = "ft";
  /** The English Storage units. */
  static public String englishStorageUnits = "acre-ft";
  /** The English Precipitation units. */
  static public String englishPrecipUnits = "in";
  /** The English Evaporation units. */
  static public String englishEvapUnits = englishFlowUnits;

  /** The SI flow units. */
  static public String siFlowUnits = "cms";
  /** The SI elevation units. */
  static public String siElevUnits = "m";
  /** The SI area units. */
  static public String siAreaUnits = "sq.km";
  /** The SI stage units. */
  static public String siStageUnits = "m";
  /** The SI storage units. */
  static public String siStorageUnits = "m3";
  /** The SI precipitation units. */
  static public String siPrecipUnits = "mm";
  /** The SI evaporation units. */
  static public String siEvapUnits = siFlowUnits;
  
  /**
   * These labels have no parameter id, and none of the lookups below use them.
   */
  static public String holdLabel = "Hold";
  static public String regLabel = "Reg";
  static public String unregLabel = "Unreg";

  static public String evapLabel = "Evap";
  static public String leakLabel = "Leak";
  static public String overTopLabel = "Over Top";
  static public String seepLabel = "Seep";
  static public String spillLabel = "Spill";


  /** The short paramId names. */
  static String[] shortParamNames = { shortFlowName, shortElevName,
    shortAreaName, shortStageName, shortStorageName, shortPrecipName,
    shortEvapName };
  /** The long paramId names. */
  static String[] longParamNames = { longFlowName, longElevName, longAreaName,
    longStageName, longStorageName, longPrecipName, longEvapName };
  /** The English unit names. */
  static String[] englishUnitsNames = { englishFlowUnits, englishElevUnits,
    englishAreaUnits, englishStageUnits, englishStorageUnits,
    englishPrecipUnits, englishEvapUnits };
  /** The SI unit names. */
  static String[] siUnitsNames = { siFlowUnits, siElevUnits, siAreaUnits,
    siStageUnits, siStorageUnits, siPrecipUnits, siEvapUnits };

  /**
   * Returns the short name of the specified parameter
   * 
   * @param paramId
   *          The parameter id.
   * @return The short name of the specified parameter
   */
  public static String getParamString(int paramId)
  {
    // Ids index the name arrays directly, so array order must match the id values. A new parameter
    // needs its id, maxParamId and an entry in all four arrays. The arrays take the name values
    // when the class loads, so later reassigning a name field such as shortFlowName does not
    // change what this returns.
    if (paramId >= 0 && paramId <= maxParamId)
    {
      return shortParamNames[paramId];
    }
    else
    {
      // Negative or too-large ids give "Undefined" instead of throwing.
      return undefinedString;
    }
  }

  /**
   * Returns the long name of the specified parameter
   * 
   * @param paramId
   *          The parameter id.
   * @return The long name of the specified parameter
   */
  public static String getParamStringLong(int paramId)
  {
    // The same 0 to maxParamId range applies here. For example, 6 gives "Evaporation" and 7 gives
    // "Undefined".
    if (paramId >= 0 && paramId <= maxParamId)
    {
      return longParamNames[paramId];
    }
    else
    {
      return undefinedString;
    }
  }

  /**
   * Returns the units name of the specified parameter
   * 
   * @param paramId
   *          The parameter id.
   * @param unitSystem
   *          The unit system id.
   * @return The units name of the specified parameter
   */
  public static String getUnitsString(int paramId, int unitSystem)
  {
    if (paramId >= 0 && paramId <= maxParamId)
    {
      // Only the two unit system ids are recognised. Any other value, such as 2, gives "Undefined"
      // even for a valid parameter.
      if (unitSystem == unitSystemEnglish)
      {
        return englishUnitsNames[paramId];
      }
      else if (unitSystem == unitSystemSi)
      {
        return siUnitsNames[paramId];
      }
      else
      {
        return undefinedString;
      }
    }
    else
    {
      return undefinedString;
    }
  }

}
