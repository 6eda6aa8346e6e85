/*
 * Holds one group of bars for a grouped bar chart and presents it as a single-curve G2dData
 * series. The constructor or setBars fills a sorted private list and records the category count,
 * and getYValues and getBounds read from that list. Group index and group count are stored so the
 * glyph can place this group inside each category slot. Line-property edits are not kept here;
 * setLineProperties passes them to registered listeners as LINE_PROPERTIES_CHANGED events.
 */
package hec.gfx2d.swing.charts.bar;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dLineProperties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rma.util.RMAConst;

public class BarGroupData extends G2dData
{
  /**
   * Property name carried by the events fired from setLineProperties.
   */
  public static final String LINE_PROPERTIES_CHANGED = "linePropsChanged";
  private String _groupName;
  /**
   * Set to the bar count by the constructor and setBars; getYValues reads exactly this many bars.
   */
  private int _numCategories;
  private int _numGroups;
  private int _groupIndex;
  private final List<BarData> _bars = new ArrayList<>();
  private static final String X_AXIS_NAME = "Location";
  private static final int X_AXIS_TYPE = 5;
  private static final String Y_AXIS_NAME = "Value";
  private static final int Y_AXIS_TYPE = 0;
  private final PropertyChangeSupport _pcs = new PropertyChangeSupport(this);

  public BarGroupData(){}
  /**
   * Copies the given bars and sorts them with streamComparator(false); getBounds then takes the
   * first bar as the lowest stream order and the last as the highest.
   */
  public BarGroupData(List<BarData> bars, int numGroups, int groupIndex, String groupName) {
    _groupName = groupName;
    _numCategories = bars.size();
    _numGroups = numGroups;
    _groupIndex = groupIndex;
    _bars.addAll(bars);
    _bars.sort(BarData.streamComparator(false));
  }
  /**
   * Returns a new list on each call, so adding, removing or reordering entries in it leaves this
   * group's order unchanged.
   */
  public List<BarData> getBars()
  {
    List bars = new ArrayList<>();
    bars.addAll(_bars);
    return bars;
  }

  public int getGroupIndex()
  {
    return _groupIndex;
  }
  
  public void setGroupIndex(int index)
  {
    _groupIndex = index;
  }

  public int getNumGroups()
  {
    return _numGroups;
  }

  public void setNumGroups(int numGroups)
  {
    _numGroups = numGroups;
  }
  
  /**
   * Get the name for the data in the group
   * @return BarGroup name
   */
  @Override
  public String getName()
  {
    return _groupName;
  }
  public String getGroupName() {
    return _groupName;
  }
  public void setGroupName(String groupName) {
    _groupName = groupName;
  }
  /**
   * Replaces the bars, re-sorts them and resets the category count so getYValues stays in step
   * with the list.
   */
  public void setBars(List<BarData> bars) {
    _bars.clear();
    _bars.addAll(bars);
    _bars.sort(BarData.streamComparator(false));
    _numCategories = _bars.size();
  }

  /**
   * All bars form one curve, so the curve argument of getYValues is ignored.
   */
  @Override
  public int getCurveCount()
  {
    return 1;
  }
  /**
   * Get the values of the bars in the group
   * @param curve curve id, unused
   * @return value for each bar
   */
  @Override
  public double[] getYValues(int curve)
  {
    double[] vals = new double[_numCategories];
    for(int i = 0; i < _numCategories; i++) {
      vals[i] = _bars.get(i).getValue();
    }
    return vals;
  }

  @Override
  public String getXAxisName()
  {
    return X_AXIS_NAME;
  }

  @Override
  public String getYAxisName()
  {
    return Y_AXIS_NAME;
  }

  @Override
  public int getXAxisType()
  {
    return X_AXIS_TYPE;
  }

  @Override
  public int getYAxisType()
  {
    return Y_AXIS_TYPE;
  }

  @Override
  public void load()
  {
  }

  @Override
  public void unload()
  {
  }

  @Override
  public WorldRect getBounds()
  {
    // A real extent is computed only when there is at least one bar and every stream order and
    // value passes RMAConst.isValidValue; otherwise the bounds collapse to a zero rectangle.
    if(!_bars.isEmpty() && areValuesValid(_bars)) {
      double xMin = _bars.get(0).getStreamOrder();
      // Adds one so the last bar's whole slot fits, because the glyph draws each bar between
      // streamOrder and streamOrder+1; stream orders 2 to 5 give an x range of 2 to 6.
      double xMax = _bars.get(_bars.size()-1).getStreamOrder()+1;

      // Sorts a copy by value to find the smallest and largest values without disturbing the
      // stream-order sort of _bars.
      List<BarData> sortBars = new ArrayList<>();
      sortBars.addAll(_bars);
      sortBars.sort(BarData.valueComparator(false));
      double yMin = sortBars.get(0).getValue();
      double yMax = sortBars.get(sortBars.size()-1).getValue();
      bounds = new WorldRect(xMin, yMax, xMax, yMin);
    } else {
      bounds = new WorldRect(0,0,0,0);
    }
    return bounds;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same five fields that equals compares, so equal groups get equal hashes.
    int hash = 7;
    hash = 79 * hash + Objects.hashCode(this._groupName);
    hash = 79 * hash + this._numCategories;
    hash = 79 * hash + this._numGroups;
    hash = 79 * hash + this._groupIndex;
    hash = 79 * hash + Objects.hashCode(this._bars);
    return hash;
  }

  @Override
  public boolean equals(Object obj)
  {
    if(this == obj) {
      return true;
    }
    if(obj == null) {
      return false;
    }
    if(getClass() != obj.getClass()) {
      return false;
    }
    final BarGroupData other = (BarGroupData) obj;
    if(this._numCategories != other._numCategories) {
      return false;
    }
    if(this._numGroups != other._numGroups) {
      return false;
    }
    if(this._groupIndex != other._groupIndex) {
      return false;
    }
    if(!Objects.equals(this._groupName, other._groupName)) {
      return false;
    }
    if(!Objects.equals(this._bars, other._bars)) {
      return false;
    }
    return true;
  }

  /**
   * Stops at the first bar with an invalid stream order or value.
   */
  private boolean areValuesValid(List<BarData> bars) {
    boolean ok = true;
    for(BarData bd : bars) {
      if(!RMAConst.isValidValue(bd.getStreamOrder()) || !RMAConst.isValidValue(bd.getValue())) {
        ok = false;
        break;
      }
    }
    return ok;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _pcs.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _pcs.removePropertyChangeListener(listener);
  }
  
  /**
   * Stores nothing; it only notifies listeners, and PropertyChangeSupport sends no event when old
   * and new are equal and non-null.
   */
  public void setLineProperties(G2dLineProperties oldProps, G2dLineProperties newProps) {
    _pcs.firePropertyChange(LINE_PROPERTIES_CHANGED, oldProps, newProps);
  }
}
