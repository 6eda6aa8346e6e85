package rma.services.tz.impl;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakEntry  extends WeakReference
{

  /**
   * Captured at construction so the hash stays stable after the referent is cleared.
   */
  private int hash;

  private WeakEntry(Object obj)
  {
    super(obj);
    hash = obj.hashCode();
  }

  private static WeakEntry createEntry(Object obj)
  {
    if (obj == null)
    {
      return null;
    }
    return new WeakEntry(obj);
  }

  private WeakEntry(Object obj, ReferenceQueue refQueue)
  {
    // Entries built with a queue are enqueued once cleared, which expungeStaleEntries relies on.
    super(obj, refQueue);
    hash = obj.hashCode();
  }

  private static WeakEntry createQueuedEntry(Object obj, ReferenceQueue refQueue)
  {
    if (obj == null)
    {
      return null;
    }
    return new WeakEntry(obj, refQueue);
  }

  /**
   * To be a equals to another WeakEntry
   * they must both point to an object which is not null
   * and they both point to objects which are equal.
   */
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof WeakEntry))
    {
      return false;
    }
    Object tmp = get();
    Object otherTmp = ((WeakEntry) other).get();
    // A cleared entry equals only itself, so cleared entries never match one another in a list
    // search.
    if (tmp == null || otherTmp == null)
    {
      return false;
    }
    else
    {
      if (tmp == otherTmp)
      {
        return true;
      }
      return tmp.equals(otherTmp);
    }
  }

  public int hashCode()
  {
    return hash;
  }

  static WeakEntry createListenerEntry(Object target, ReferenceQueue refQueue)
  {
    return createQueuedEntry(target, refQueue);
  }
}
