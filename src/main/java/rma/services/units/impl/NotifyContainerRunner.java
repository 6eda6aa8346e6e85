/*
 * Runnable that refreshes one container through its UnitsDisplayServiceImpl.
 */
package rma.services.units.impl;

import java.awt.Container;

class NotifyContainerRunner implements Runnable
{
  private Container container;
  final UnitsDisplayServiceImpl service;

  public NotifyContainerRunner( UnitsDisplayServiceImpl service, Container cont )
  {
    this.service = service;
    container = cont;
  }

  public void run()
  {
    // The display scale factors are applied first, then the unit system.
    service.updateDisplayScale(container);
    service.updateUnitSystem(container);
  }
}
