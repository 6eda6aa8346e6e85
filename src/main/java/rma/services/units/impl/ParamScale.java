/*
 * One parameter code paired with its display scale factor, for its owning UnitsDisplayServiceImpl.
 */
package rma.services.units.impl;

class ParamScale
{
  int param;
  double scale;
  final UnitsDisplayServiceImpl owner;

  public ParamScale( UnitsDisplayServiceImpl owner, int param, double scale )
  {
    this.owner = owner;
    this.param = param;
    this.scale = scale;
  }
}
