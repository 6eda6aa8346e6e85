/*
 * One target registered with a UnitsDisplayServiceImpl, kept together with the class it was
 * registered under.
 */
package rma.services.units.impl;

class UnitsEntry
{
  /**
   * UnitsComponent.class or Container.class.
   */
  Class type;
  Object target;
  final UnitsDisplayServiceImpl owner;

  public UnitsEntry( UnitsDisplayServiceImpl owner, Class t, Object tar )
  {
    this.owner = owner;
    type = t;
    target = tar;
  }
}
