/*
 * Axis whose tics come from a map of integer stream keys to category names, read by
 * CategoryAxisTics to place and label each category. Reversal is switched off: setReversed ignores
 * its argument and isReversed always returns false.
 */
package hec.gfx2d.swing.charts.bar;

import hec.geometry.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CategoryAxis extends Axis
{
  private final Map<Integer, String> _names = new HashMap<>();

  public CategoryAxis(String name)
  {
    super(name);
  }

  public void setCategoryNames(Map<Integer, String> names) {
    _names.clear();
    _names.putAll(names);
  }
  
  public int getNumCategories() {
    return _names.size();
  }
  
  public Set<Integer> getCategoryStreams() {
    // Returns the map's live key set, so it reflects later calls to setCategoryNames.
    return _names.keySet();
  }
  
  public String getCategoryName(int i) {
    return _names.get(i);
  }

  @Override
  public void setReversed(boolean isReversed)
  {

  }

  @Override
  public boolean isReversed()
  {
    return false;
  }
}
