/*
 * Keeps one current time zone and pushes it to registered receivers. Strong registrations in
 * tzEntries are either TimeZoneComponents, which are set directly, or Containers, whose component
 * trees are walked by updateTimeZone. Weak listeners live in weakEntries and are dropped once
 * collected. setTimeZone stores the zone, then notifies the strong entries and afterwards a
 * snapshot of the live weak listeners.
 */
package rma.services.tz.impl;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

import rma.services.tz.TimeZoneComponent;
import rma.services.tz.TimeZoneDisplayService;
import rma.swing.RmaJDialog;

/**
 * Implementation class for the TimeZoneDisplayService interface. This class serves as the
 * glue between components issued time zone change messages and those that use
 * it to display to request the time zone.
 */
public  class  TimeZoneDisplayServiceImpl  implements  TimeZoneDisplayService
{

  /**
   * Stays null until setTimeZone gets a non-null zone; updateTimeZone(Container) does nothing
   * while it is null.
   */
  private TimeZone timeZone;

  private List<TzEntry> tzEntries = new ArrayList<TzEntry>();

  /**
   * Created lazily by the first addTimeZoneListener and guarded by this object's monitor.
   */
  private LinkedList<WeakEntry> weakEntries;
  /**
   * Receives each WeakEntry once its listener is collected, so expungeStaleEntries can drop it.
   */
  private transient ReferenceQueue queue = new ReferenceQueue();

  public synchronized void addTimeZoneListener(TimeZoneComponent component)
  {
    if (weakEntries == null)
    {
      weakEntries = new LinkedList<WeakEntry>();
    }
    else
    {
      // Stale entries are purged only on later registrations, not during notification.
      expungeStaleEntries();
    }
    weakEntries.add(WeakEntry.createListenerEntry(component, queue));
  }

  public void addTimeZoneComponentListener(TimeZoneComponent ent)
  {
    if (ent == null)
    {
      return;
    }
    tzEntries.add(new TzEntry(this,TimeZoneComponent.class, ent));
    // Pushes the current zone at once, which is null if setTimeZone has not yet run.
    ent.setTimeZone(timeZone);
  }

  public void removeTimeZoneComponentListener(TimeZoneComponent cmp)
  {
    removeEntry(cmp);
  }

  public void addContainer(Container cont)
  {
    if (cont == null)
    {
      return;
    }
    tzEntries.add(new TzEntry(this,Container.class, cont));
    // On the event dispatch thread the walk is posted with invokeLater to run after pending
    // events; on any other thread it runs immediately on the caller.
    if (SwingUtilities.isEventDispatchThread())
    {
      EventQueue.invokeLater(new NotifyContainerRunner(this,cont));
    }
    else
    {
      updateTimeZone(cont);
    }
  }

  private void removeEntry(final Object target)
  {
    int size = tzEntries.size();
    for (int i = 0; i < size; ++i)
    {
      TzEntry ent = (TzEntry) tzEntries.get(i);
      // Matches by identity and removes only the first entry, so a target added twice needs two
      // removals.
      if (ent.target == target)
      {
        tzEntries.remove(i);
        return;
      }
    }
  }

  private void expungeStaleEntries()
  {
    WeakEntry entry;
    while ((entry = (WeakEntry) queue.poll()) != null)
    {
      // LinkedList.remove uses WeakEntry.equals, whose identity check lets a cleared entry still
      // match itself.
      weakEntries.remove(entry);
    }
  }

  public void removeContainer(Container cont)
  {
    removeEntry(cont);
  }

  public void setTimeZone(TimeZone tz)
  {
    if (tz == null)
    {
      return;
    }
    timeZone = tz;
    int size = tzEntries.size();
    for (int i = 0; i < size; ++i)
    {
      TzEntry ent = (TzEntry) tzEntries.get(i);
      if (ent.type.equals(TimeZoneComponent.class))
      {
        ((TimeZoneComponent) ent.target).setTimeZone(timeZone);
      }
      else if (ent.type.equals(Container.class))
      {
        updateTimeZone((Container) ent.target);
      }
    }

    LinkedList toBeNotified = null;
    synchronized (this)
    {
      if (weakEntries != null)
      {
        // Copied under the lock so listeners are called without holding it; collected referents
        // yield null and are skipped.
        toBeNotified = (LinkedList) weakEntries.clone();
      }
    }
    if (toBeNotified != null)
    {
      int len = toBeNotified.size();
      for (int i = 0; i < len; ++i)
      {
        WeakEntry entry = (WeakEntry) toBeNotified.get(i);
        if (entry != null)
        {
          TimeZoneComponent component = (TimeZoneComponent) entry.get();
          if (component != null)
            component.setTimeZone(tz);
        }
      }
    }
  }

  public TimeZone getTimeZone()
  {
    return timeZone;
  }


  public void updateTimeZone(Container cp)
  {
    if (timeZone == null)
    {
      return;
    }
    Component c;
    if (cp == null)
    {
      return;
    }

    Component[] cmps;
    cmps = cp.getComponents();
    for (int k = 0; k < cmps.length; k++)
    {

      // A TimeZoneComponent that is also a Container gets the zone, but its children are not
      // visited.
      if (cmps[k] instanceof TimeZoneComponent)
      {
        ((TimeZoneComponent) cmps[k]).setTimeZone(timeZone);
      }
      else if (cmps[k] instanceof Container)
      {
        updateTimeZone((Container) cmps[k]);
      }
    }
  }

  /**
   * Same walk using the given zone; the stored timeZone is neither read nor changed.
   */
  @Override
  public void updateTimeZone(Container cp, TimeZone ntz)
  {
    Component c;
    if (cp == null)
    {
      return;
    }

    Component[] cmps;
    cmps = cp.getComponents();
    for (int k = 0; k < cmps.length; k++)
    {

      if (cmps[k] instanceof TimeZoneComponent)
      {
        ((TimeZoneComponent) cmps[k]).setTimeZone(ntz);
      }
      else if (cmps[k] instanceof Container)
      {
        updateTimeZone((Container) cmps[k], ntz);
      }
    }
  }
}
