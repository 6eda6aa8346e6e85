/*
 * Runnable that, when run, walks the given container and applies the service's current time zone
 * to its components.
 */
package rma.services.tz.impl;

import java.awt.Container;

class NotifyContainerRunner implements Runnable
{
  private Container container;
  final TimeZoneDisplayServiceImpl service;

  public NotifyContainerRunner( TimeZoneDisplayServiceImpl service, Container cont )
  {
    this.service = service;
    container = cont;
  }

  public void run()
  {
    service.updateTimeZone(container);
  }
}
