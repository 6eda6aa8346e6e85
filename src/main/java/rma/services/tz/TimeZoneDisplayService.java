package rma.services.tz;

import java.awt.Container;
import java.util.TimeZone;

/**
 * Pushes the display time zone to the components, containers and listeners that registered.
 */
public interface TimeZoneDisplayService
{
  public void addTimeZoneListener(TimeZoneComponent component);

  public void addTimeZoneComponentListener(TimeZoneComponent component);

  public void removeTimeZoneComponentListener(TimeZoneComponent component);

  public void addContainer(Container cont);

  public void removeContainer(Container cont);

  public void setTimeZone(TimeZone tz);

  public TimeZone getTimeZone();

  public void updateTimeZone(Container cp);

  public void updateTimeZone(Container cp, TimeZone tz);
}
