package rma.services.units;

import java.awt.Container;

/**
 * Pushes the display unit system and the per-parameter scale factors to the components and
 * containers that registered.
 */
public interface UnitsDisplayService
{
  public void addUnitsComponent(UnitsComponent cmp);

  public void removeUnitsComponent(UnitsComponent cmp);

  public void addContainer(Container cont);

  public void removeContainer(Container cont);

  public int getDisplayUnitsSystem();

  public void setDisplayUnitSystem(int sys);

  public double getDisplayScaleFactor(int parameter);

  public void setDisplayScaleFactor(int parameter, double scaleFactor);

  public void updateDisplayScale(Container cont);

  public void updateUnitSystem(Container cont);
}
