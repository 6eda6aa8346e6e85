/*
 * Records one registered target with the class that decides how setTimeZone notifies it.
 */
package rma.services.tz.impl;

class TzEntry
{
  Class type;
  Object target;
  final TimeZoneDisplayServiceImpl owner;

  public TzEntry( TimeZoneDisplayServiceImpl owner, Class t, Object tar )
  {
    this.owner = owner;
    type = t;
    target = tar;
  }
}
