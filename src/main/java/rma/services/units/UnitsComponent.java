package rma.services.units;

/**
 * A component that shows values in the display unit system and scale factors.
 */
public interface UnitsComponent
{
  public void setDisplayUnitsSystem(int unitSystem);

  public void setDisplayScaleFactor(int parameter, double scaleFactor);
}
