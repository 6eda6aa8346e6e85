/*
 * Keeps a display unit system and per-parameter scale factors and pushes them to registered
 * UnitsComponents and to every UnitsComponent found by walking registered Containers. Scale
 * factors live in a static list, so all instances share them, while the unit system and
 * registrations belong to each instance. Setters store the value first, then notify entries in
 * registration order.
 */
package rma.services.units.impl;

import hec.data.Units;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import rma.services.units.UnitsComponent;
import rma.services.units.UnitsDisplayService;

/**
 * Implementation class for UnitsDisplayService. Keeps the registered
 * components and containers updated with the display unit system and
 * the display scale factors.
 */
public class UnitsDisplayServiceImpl implements UnitsDisplayService
{
  private List<UnitsEntry> unitsEntries = new ArrayList<UnitsEntry>();
  /**
   * Holds at most one ParamScale per parameter, because setDisplayScaleFactor removes the old one
   * before appending.
   */
  private static List<ParamScale> paramScales = new ArrayList<ParamScale>();

  /**
   * Zero until a valid system is set; updateUnitSystem treats zero as unset and skips the walk.
   */
  private int unitSystem;


  public void addUnitsComponent(UnitsComponent cmp)
  {
    if (cmp == null)
    {
      return;
    }
    // Unlike a container, a component gets no current values on registration, only on later setter
    // calls.
    unitsEntries.add(new UnitsEntry(this, UnitsComponent.class, cmp));
  }

  public void removeUnitsComponent(UnitsComponent cmp)
  {
    removeEntry(cmp);
  }

  private void removeEntry(final Object target)
  {
    int size = unitsEntries.size();
    for (int i = 0; i < size; ++i)
    {
      UnitsEntry ent = (UnitsEntry) unitsEntries.get(i);
      // Identity match; only the first entry for a target is removed.
      if (ent.target == target)
      {
        unitsEntries.remove(i);
        return;
      }
    }
  }

  public void addContainer(Container cont)
  {
    if (cont == null)
    {
      return;
    }
    unitsEntries.add(new UnitsEntry(this,Container.class, cont));
    // On the event dispatch thread the work is deferred with invokeLater; elsewhere the scale
    // factors and then the unit system are applied immediately.
    if (SwingUtilities.isEventDispatchThread())
    {
      EventQueue.invokeLater(new NotifyContainerRunner(this, cont));
    }
    else
    {
      updateDisplayScale(cont);
      updateUnitSystem(cont);
    }
  }

  public void removeContainer(Container cont)
  {
    removeEntry(cont);
  }

  public int getDisplayUnitsSystem()
  {
    return unitSystem;
  }

  public void setDisplayUnitSystem( int sys )
  {
    // An invalid system is reported on standard output and the previous system is kept without
    // notifying anyone.
    if ( !Units.isValidUnitsSystem(sys))
    {
      System.out.println("ERROR UnitsDisplayService.setDisplayUnitSystem: I invalid unit system - "+sys);
      System.out.println("ERROR RMAJDialog.setClientUnitSystem: Valid Unit Systems (2) " +
                  "SI (1) English" );
      return;
    }


    unitSystem = sys;
    int size = unitsEntries.size();
    for (int i = 0; i < size; ++i)
    {
      UnitsEntry ent = (UnitsEntry) unitsEntries.get(i);
      if (ent.type.equals(UnitsComponent.class))
      {
        ((UnitsComponent) ent.target).setDisplayUnitsSystem(unitSystem);
      }
      else if (ent.type.equals(Container.class))
      {
        updateUnitSystem((Container) ent.target);
      }
    }
  }

  public double getDisplayScaleFactor(int parameter)
  {

    ParamScale ps = null;
    for(int i = 0; i < paramScales.size(); i++)
    {
      // No break, so the last match would win; with one entry per parameter it is the only match.
      if ( ((ParamScale) paramScales.get(i)).param == parameter )
        ps = paramScales.get(i);
    }
    // Example: after setDisplayScaleFactor(5, 3.0), parameter 5 returns 3.0 and an unset parameter
    // 7 returns negative infinity.
    if ( ps == null )
      return Double.NEGATIVE_INFINITY;
    else
      return ps.scale;
  }

  public void setDisplayScaleFactor(int parameter, double scaleFactor )
  {
    // Removes any earlier factor for this parameter; setting 5 to 2.0 and then 3.0 leaves a single
    // entry, 3.0.
    Iterator<ParamScale> iter = paramScales.iterator();
    while( iter.hasNext() )
    {
       ParamScale ps = iter.next();
       if ( ps.param  == parameter )
         iter.remove();
    }
    paramScales.add(new ParamScale(this,parameter, scaleFactor));

    int size = unitsEntries.size();
    for (int i = 0; i < size; ++i)
    {
      UnitsEntry ent = (UnitsEntry) unitsEntries.get(i);
      if (ent.type.equals(UnitsComponent.class))
      {
        ((UnitsComponent) ent.target).setDisplayScaleFactor(parameter, scaleFactor );
      }
      else if (ent.type.equals(Container.class))
      {
        // Components receive only the changed parameter, but containers get every stored factor
        // reapplied.
        updateDisplayScale((Container) ent.target);
      }
    }
  }

  public void updateDisplayScale(Container cont)
  {
    Component c;
    if (cont == null)
    {
      return;
    }

    Component[] cmps;
    cmps = cont.getComponents();
    for (int k = 0; k < cmps.length; k++)
    {
      if (cmps[k] instanceof UnitsComponent)
      {
          // Applies all stored factors in insertion order; with an empty list nothing is set.
          for(int i = 0; i < paramScales.size(); i++)
          {
            ParamScale ps = paramScales.get(i);
             ((UnitsComponent) cmps[k]).setDisplayScaleFactor(ps.param, ps.scale );
          }
      }
      else if (cmps[k] instanceof Container)
      {
        updateDisplayScale((Container) cmps[k]);
      }
    }
  }

  public void updateUnitSystem(Container cont)
  {
    if (unitSystem == 0)
    {
      return;
    }

    Component c;
    if (cont == null)
    {
      return;
    }

    Component[] cmps;
    cmps = cont.getComponents();
    for (int k = 0; k < cmps.length; k++)
    {
      // As in the scale walk, a UnitsComponent that is also a Container is not descended into.
      if (cmps[k] instanceof UnitsComponent)
      {
        ((UnitsComponent) cmps[k]).setDisplayUnitsSystem( unitSystem);
      }
      else if (cmps[k] instanceof Container)
      {
        updateUnitSystem((Container) cmps[k]);
      }
    }
  }
}
