/*
 * Holds the display settings of one chart item: visibility, label font, format and color, three
 * show toggles, and a list of thresholds. JAXB binds only the annotated fields. Each setter stores
 * its value and then sends a change event through fireUpdate to the owning ChartRenderControls,
 * whose property change support delivers it to listeners. Until setParentControls links an owner,
 * events are dropped and only the stored values change. copy and setThresholds refill the final
 * threshold list in place, so a reference taken from getThresholds stays tied to this object.
 */
package hec.gfx2d.swing.charts.data;

import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.PropertyFireable;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;
import rma.xml.adapters.XmlFontAdapter;

/**
 * Base class for chart-item render controls.
 * <p>
 * Subclasses should add properties and methods specific to the chart-item type.
 *
 */
@XmlRootElement(name = "ChartItemRenderControls")
@XmlAccessorType(XmlAccessType.NONE)
public abstract class ChartItemRenderControls implements PropertyFireable {
  /**
   * These names carry the rmaChartItemRenderControls prefix, and PROPERTY_UPDATE differs from the
   * owner's update name. Item events pass through the owner's change support, so the prefix keeps
   * them distinct from the owner's own events.
   */
  public static final String PROPERTY_VISIBLE = "rmaChartItemRenderControls.visible";
  public static final String PROPERTY_LABEL_FONT = "rmaChartItemRenderControls.labelFont";
  public static final String PROPERTY_LABEL_FORMAT = "rmaChartItemRenderControls.labelFormat";
  public static final String PROPERTY_LABEL_COLOR = "rmaChartItemRenderControls.labelColor";
  public static final String PROPERTY_SHOW_LABEL = "rmaChartItemRenderControls.showLabel";
  public static final String PROPERTY_SHOW_VALUE = "rmaChartItemRenderControls.showValue";
  public static final String PROPERTY_SHOW_THRESHOLDS = "rmaChartItemRenderControls.showThresholds";
  public static final String PROPERTY_THRESHOLDS = "rmaChartItemRenderControls.thresholds";
  public static final String PROPERTY_UPDATE = "rmaChartItemRenderControls.update";

  /**
   * This is the owner that receives forwarded events. It has no annotation, so JAXB leaves it out,
   * and it is null after unmarshalling until it is set again.
   */
  private transient ChartRenderControls _parentControls;

  @XmlElement(name = "visible")
  private boolean _visible;
  @XmlElement(name = "labelFont")
  @XmlJavaTypeAdapter(XmlFontAdapter.class)
  private Font _labelFont;
  @XmlElement(name = "labelFormat")
  private String _labelFormat;
  @XmlElement(name = "labelColor")
  @XmlJavaTypeAdapter(XmlColorAdapter.class)
  private Color _labelColor;
  @XmlElement(name = "showLabel")
  private boolean _showLabel;
  @XmlElement(name = "showValue")
  private boolean _showValue;
  @XmlElement(name = "showThresholds")
  private boolean _showThresholds;
  /**
   * The field is final, so the reference handed out by getThresholds never goes stale. The
   * contents change only by clearing and refilling.
   */
  @XmlElement(name = "thresholds")
  private final List<Threshold> _thresholds;

  /**
   * Defaults are a visible item with 14-point plain SansSerif black labels in the <%Name%> :
   * <%Fill%> template, label shown, value hidden, thresholds shown, and an empty threshold list.
   */
  public ChartItemRenderControls() {
    _thresholds = new ArrayList<>();

    _visible = true;
    _labelFont = new Font("SansSerif", Font.PLAIN, 14);
    _labelFormat = "<%Name%> : <%Fill%>";
    _labelColor = Color.BLACK;
    _showLabel = true;
    _showValue = false;
    _showThresholds = true;
  }

  /**
   * Assigns fields directly, so no change events fire. The parent link is left as it was, and
   * the thresholds list is refilled in place. Font and Color references are shared with toCopy.
   */
  public void copy(ChartItemRenderControls toCopy) {
    _visible = toCopy.isVisible();
    _labelFont = toCopy.getLabelFont();
    _labelFormat = toCopy.getLabelFormat();
    _labelColor = toCopy.getLabelColor();
    _showLabel = toCopy.isShowLabel();
    _showValue = toCopy.isShowValue();
    _showThresholds = toCopy.isShowThresholds();
    // The snapshot is taken before clearing. If toCopy is this object, clearing first would empty
    // the source and leave the list empty.
    List<Threshold> newThresholds = new ArrayList<>(toCopy.getThresholds());
    _thresholds.clear();
    _thresholds.addAll(newThresholds);
  }

  public ChartRenderControls getParentControls() {
    return _parentControls;
  }

  public void setParentControls(ChartRenderControls p) {
    _parentControls = p;
  }

  public boolean isVisible() {
    return _visible;
  }

  /**
   * The event fires even when the value is unchanged. The change support drops events whose old
   * and new values are equal and non-null, so setVisible(true) on an item that is already visible
   * notifies no one.
   */
  public void setVisible(boolean visible) {
    boolean old = _visible;
    _visible = visible;
    fireUpdate(PROPERTY_VISIBLE, old, visible);
  }

  public Font getLabelFont() {
    return _labelFont;
  }

  public void setLabelFont(Font font) {
    Font old = _labelFont;
    _labelFont = font;
    fireUpdate(PROPERTY_LABEL_FONT, old, font);
  }

  public String getLabelFormat() {
    return _labelFormat;
  }
  
  public void setLabelFormat(String format) {
    String old = _labelFormat;
    _labelFormat = format;
    fireUpdate(PROPERTY_LABEL_FORMAT, old, format);
  } 

  public Color getLabelColor() {
    return _labelColor;
  }

  public void setLabelColor(Color color) {
    Color old = _labelColor;
    _labelColor = color;
    fireUpdate(PROPERTY_LABEL_COLOR, old, color);
  }

  public boolean isShowLabel() {
    return _showLabel;
  }

  public void setShowLabel(boolean showLabel) {
    boolean old = _showLabel;
    _showLabel = showLabel;
    fireUpdate(PROPERTY_SHOW_LABEL, old, showLabel);
  }

  public boolean isShowValue() {
    return _showValue;
  }

  public void setShowValue(boolean showValue) {
    boolean old = _showValue;
    _showValue = showValue;
    fireUpdate(PROPERTY_SHOW_VALUE, old, showValue);
  }

  public boolean isShowThresholds() {
    return _showThresholds;
  }

  public void setShowThresholds(boolean showThresholds) {
    boolean old = _showThresholds;
    _showThresholds = showThresholds;
    fireUpdate(PROPERTY_SHOW_THRESHOLDS, old, showThresholds);
  }

  /**
   * This is the live list. Adding or removing through it fires no event; call setThresholds or
   * fireUpdate to notify listeners.
   */
  public List<Threshold> getThresholds() {
    return _thresholds;
  }

  /**
   * Refills the list in place. Passing the list returned by getThresholds keeps its contents. A
   * null argument throws NullPointerException.
   */
  public void setThresholds(List<Threshold> thresholds) {
    List<Threshold> newThresholds = new ArrayList<>(thresholds);
    _thresholds.clear();
    _thresholds.addAll(newThresholds);
    
    fireUpdate();
  }
 
  
  // <editor-fold defaultstate="collapsed" desc="implement PropertyFireable">
  @Override
  public void fireUpdate(String propertyName, Object oldValue,
      Object newValue) {
    // With no owner, the event is discarded without any error.
    if (_parentControls != null) {
      _parentControls.fireUpdate(propertyName, oldValue, newValue);
    }
  }

  @Override
  public void fireUpdate() {
    // The old and new values differ, so this generic refresh is never suppressed as a no-change
    // event.
    fireUpdate(PROPERTY_UPDATE, false, true);
  }
  // </editor-fold>
}
