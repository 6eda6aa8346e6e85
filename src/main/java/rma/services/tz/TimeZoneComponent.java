package rma.services.tz;

import java.util.TimeZone;

/**
 * A component that shows times in the display time zone.
 */
public interface TimeZoneComponent
{
  public void setTimeZone(TimeZone tz);
}
