/*
 * Holds chart-wide display settings: legend, title, subtitle and footer text styles, threshold
 * flags and list, rounding setup, and the item-level controls of type T. It is also the single
 * event source for all of them. Setters store a value and fire through a
 * SwingPropertyChangeSupport, and listeners register with addListener. Item controls linked back
 * with setParentControls send their events through the same support. JAXB binds only annotated
 * fields, and the no-argument constructor supplies the change support and defaults that
 * unmarshalling does not. Rounding keeps one style selector plus a separate precision for each
 * style, and the precision accessors pick the field that belongs to the current style.
 */
package hec.gfx2d.swing.charts.data;

import hec.gfx2d.swing.charts.thresholds.Threshold;
import hec.gfx2d.swing.charts.util.LegendSide;
import hec.gfx2d.swing.charts.util.PropertyFireable;
import hec.gfx2d.swing.charts.util.RoundingTool.RoundingType;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;
import rma.xml.adapters.XmlFontAdapter;

/**
 * Base class for chart render controls.
 * <p> 
 * Subclasses should add items specific to the chart type, such as 
 * colors or opacities.
 * 
 * @param <T> control type to use for all chart items, providing individualized control over item rendering
 */
@XmlRootElement(name = "ChartRenderControls")
@XmlAccessorType(XmlAccessType.NONE)
public abstract class ChartRenderControls<T extends ChartItemRenderControls> implements PropertyFireable {

  /**
   * The subtitle and footer setters reuse the title font, format and color names, so each of those
   * three names covers all three text blocks.
   */
  public static final String PROPERTY_SHOW_LEGEND = "rmaChartRenderControls.showLegend";
  public static final String PROPERTY_LEGEND_SIDE = "rmaChartRenderControls.legendSide";
  public static final String PROPERTY_TITLE_FONT = "rmaChartRenderControls.titleFont";
  public static final String PROPERTY_TITLE_FORMAT = "rmaChartRenderControls.titleFormat";
  public static final String PROPERTY_TITLE_COLOR = "rmaChartRenderControls.titleColor";
  public static final String PROPERTY_SHOW_THRESHOLDS = "rmaChartRenderControls.showThresholds";
  public static final String PROPERTY_SHOW_THRESHOLD_VALUES = "rmaChartRenderControls.showThresholdText";
  public static final String PROPERTY_ROUNDING_STYLE = "rmaChartRenderControls.roundingStyle";
  public static final String PROPERTY_ROUNDING_PRECISION = "rmaChartRenderControls.roundingPrecision";
  public static final String PROPERTY_ITEM_CONTROLS = "rmaChartRenderControls.itemControls";
  public static final String PROPERTY_UPDATE = "rmaChartRenderControls.update";

  /**
   * It is created in the constructor and has no annotation, so JAXB neither writes nor restores
   * it. Each instance starts with a fresh support that has no listeners.
   */
  private transient SwingPropertyChangeSupport _propChangeFirer;

  /**
   * Neither copy nor any setter assigns this field, so it stays as set at construction or
   * unmarshalling.
   */
  @XmlElement(name = "id")
  private RmaDataId _id;
  @XmlElement(name = "showLegend")
  private boolean _showLegend;
  @XmlElement(name = "legendSide")
  private LegendSide _legendSide;
  @XmlElement(name = "titleFont")
  @XmlJavaTypeAdapter(XmlFontAdapter.class)
  private Font _titleFont;
  @XmlElement(name = "titleFormat")
  private String _titleFormat;
  @XmlElement(name = "titleVisible")
  private boolean _titleVisible;
  @XmlElement(name = "titleColor")
  @XmlJavaTypeAdapter(XmlColorAdapter.class)
  private Color _titleColor;
  @XmlElement(name = "subtitleFont")
  @XmlJavaTypeAdapter(XmlFontAdapter.class)
  private Font _subtitleFont;
  @XmlElement(name = "subtitleFormat")
  private String _subtitleFormat;
  @XmlElement(name = "subtitleVisible")
  private boolean _subtitleVisible;
  @XmlElement(name = "subtitleColor")
  @XmlJavaTypeAdapter(XmlColorAdapter.class)
  private Color _subtitleColor;
  @XmlElement(name = "footerFont")
  @XmlJavaTypeAdapter(XmlFontAdapter.class)
  private Font _footerFont;
  @XmlElement(name = "footerFormat")
  private String _footerFormat;
  @XmlElement(name = "footerVisible")
  private boolean _footerVisible;
  @XmlElement(name = "footerColor")
  @XmlJavaTypeAdapter(XmlColorAdapter.class)
  private Color _footerColor;
  @XmlElement(name = "showThresholds")
  private boolean _showThresholds;
  @XmlElement(name = "showThresholdText")
  private boolean _showThresholdText;
  @XmlElementWrapper(name = "thresholds")
  @XmlElement(name = "threshold")
  private final List<Threshold> _thresholds;
  @XmlElement(name = "roundingStyle")
  private RoundingType _roundingStyle;
  /**
   * Each rounding style has its own precision. Switching style keeps every value, so switching
   * back restores the earlier precision.
   */
  @XmlElement(name = "roundingDecimals")
  private int _roundingDecimals;
  @XmlElement(name = "roundingDigits")
  private int _roundingDigits;
  @XmlElement(name = "roundingSigFigs")
  private int _roundingSigFigs;
  /**
   * This field is protected, so subclasses can write it directly, but a direct write skips the
   * event that setItemControls fires.
   */
  @XmlElement(name = "itemControls")
  protected T _itemControls;

  public ChartRenderControls() {
    // Delegating means the no-argument path, which JAXB needs to create instances, also builds the
    // change support and the defaults.
    this(null);
  }

  public ChartRenderControls(RmaDataId id) {
    _id = id;

    _propChangeFirer = new SwingPropertyChangeSupport(this);

    _showLegend = true;
    _legendSide = LegendSide.RIGHT;
    // Titles default to 16-point bold SansSerif, and subtitle and footer to 14-point bold, all
    // black and visible. The format strings are stored as text; nothing in this class replaces
    // their <%...%> tokens.
    _titleFont = new Font("SansSerif", Font.BOLD, 16);
    _titleFormat = "<%Name%> : <%Location%>";
    _titleColor = Color.BLACK;
    _titleVisible = true;
    _subtitleFont = new Font("SansSerif", Font.BOLD, 14);
    _subtitleFormat = "<%Date%>";
    _subtitleColor = Color.BLACK;
    _subtitleVisible = true;
    _footerFont = new Font("SansSerif", Font.BOLD, 14);
    _footerFormat = "<%Name%> Usage : <%RelativeValue%> / <%RelativeMax%> <%Units%>";
    _footerColor = Color.BLACK;
    _footerVisible = true;
    _showThresholds = true;
    _showThresholdText = true;

    _thresholds = new ArrayList<>();
    // Seeds four PORTION thresholds at 0.25, 0.50, 0.75 and 1.00, which setThresholds or copy
    // later replace.
    addDefaultThresholds();

    // DECIMALS is the active style, and the defaults are 1 decimal, 2 digits and 3 significant
    // figures, so getRoundingPrecision starts at 1.
    _roundingStyle = RoundingType.DECIMALS;
    _roundingDecimals = 1;
    _roundingDigits = 2;
    _roundingSigFigs = 3;
  }
  
  public ChartRenderControls(RmaDataId id, T itemControls) {
    this(id);
    // The event fired here reaches no one, because no listener can be registered before the
    // constructor returns. The item's parent link is not set here; call setParentControls on the
    // item so its events reach this object's listeners.
    setItemControls(itemControls);
  }

  /**
   * Fields are assigned directly, so the only event fired is the single generic update from
   * setThresholds. The id is not copied. Item controls are copied into the existing item only when
   * both sides have one, so a missing item on this side stays missing.
   */
  public void copy(ChartRenderControls<T> toCopy) {
    _showLegend = toCopy.isShowLegend();
    _legendSide = toCopy.getLegendSide();
    _titleFont = toCopy.getTitleFont();
    _titleFormat = toCopy.getTitleFormat();
    _titleColor = toCopy.getTitleColor();
    _titleVisible = toCopy.isTitleVisible();
    _subtitleFont = toCopy.getSubtitleFont();
    _subtitleFormat = toCopy.getSubtitleFormat();
    _subtitleColor = toCopy.getSubtitleColor();
    _subtitleVisible = toCopy.isSubtitleVisible();
    _footerFont = toCopy.getFooterFont();
    _footerFormat = toCopy.getFooterFormat();
    _footerColor = toCopy.getFooterColor();
    _footerVisible = toCopy.isFooterVisible();
    _showThresholds = toCopy.isShowThresholds();
    _showThresholdText = toCopy.isShowThresholdText();
    // If toCopy is this object, its own list is refilled with its current contents.
    setThresholds(toCopy.getThresholds());
    _roundingStyle = toCopy.getRoundingStyle();
    _roundingDecimals = toCopy.getRoundingDecimals();
    _roundingDigits = toCopy.getRoundingDigits();
    _roundingSigFigs = toCopy.getRoundingSigFigs();

    if (_itemControls != null && toCopy.getItemControls() != null) {
      _itemControls.copy(toCopy.getItemControls());
    }
  }

  private void addDefaultThresholds() {
    Threshold t25 = new Threshold(0.25, Threshold.ThresholdType.PORTION);
    Threshold t50 = new Threshold(0.50, Threshold.ThresholdType.PORTION);
    Threshold t75 = new Threshold(0.75, Threshold.ThresholdType.PORTION);
    Threshold t100 = new Threshold(1.00, Threshold.ThresholdType.PORTION);

    _thresholds.add(t25);
    _thresholds.add(t50);
    _thresholds.add(t75);
    _thresholds.add(t100);
  }

  public void addListener(PropertyChangeListener pcl) {
    // Listeners are called on the thread that fires the change, because this support was built
    // without the event-dispatch-thread option.
    _propChangeFirer.addPropertyChangeListener(pcl);
  }

  /**
   * Replacing the item controls with the same instance fires nothing, because equal non-null old
   * and new values are suppressed.
   */
  public void setItemControls(T itemControls) {
    T old = _itemControls;
    _itemControls = itemControls;
    fireUpdate(PROPERTY_ITEM_CONTROLS, old, itemControls);
  }

  public RmaDataId getId() {
    return _id;
  }

  public boolean isShowLegend() {
    return _showLegend;
  }

  public void setShowLegend(boolean showLegend) {
    boolean old = _showLegend;
    _showLegend = showLegend;
    fireUpdate(PROPERTY_SHOW_LEGEND, old, showLegend);
  }

  public LegendSide getLegendSide() {
    return _legendSide;
  }

  public void setLegendSide(LegendSide legendSide) {
    LegendSide old = _legendSide;
    _legendSide = legendSide;
    fireUpdate(PROPERTY_LEGEND_SIDE, old, legendSide);
  }

  public Font getTitleFont() {
    return _titleFont;
  }

  public void setTitleFont(Font font) {
    Font old = _titleFont;
    _titleFont = font;
    fireUpdate(PROPERTY_TITLE_FONT, old, font);
  }

  public String getTitleFormat() {
    return _titleFormat;
  }
  
  public void setTitleFormat(String format) {
    String old = _titleFormat;
    _titleFormat = format;
    fireUpdate(PROPERTY_TITLE_FORMAT, old, format);
  }  

  public Color getTitleColor() {
    return _titleColor;
  }

  public void setTitleColor(Color color) {
    Color old = _titleColor;
    _titleColor = color;
    fireUpdate(PROPERTY_TITLE_COLOR, old, color);
  }

  public Font getSubtitleFont() {
    return _subtitleFont;
  }

  public void setSubtitleFont(Font font) {
    Font old = _subtitleFont;
    _subtitleFont = font;
    // This setter fires under the title font name, so a listener cannot tell a subtitle font
    // change from a title font change by name alone.
    fireUpdate(PROPERTY_TITLE_FONT, old, font);
  }

  public String getSubtitleFormat() {
    return _subtitleFormat;
  }
  
  public void setSubtitleFormat(String format) {
    String old = _subtitleFormat;
    _subtitleFormat = format;
    fireUpdate(PROPERTY_TITLE_FORMAT, old, format);
  }  

  public Color getSubtitleColor() {
    return _subtitleColor;
  }

  public void setSubtitleColor(Color color) {
    Color old = _subtitleColor;
    _subtitleColor = color;
    fireUpdate(PROPERTY_TITLE_COLOR, old, color);
  }

  public Font getFooterFont() {
    return _footerFont;
  }

  public void setFooterFont(Font font) {
    Font old = _footerFont;
    _footerFont = font;
    fireUpdate(PROPERTY_TITLE_FONT, old, font);
  }

  public String getFooterFormat() {
    return _footerFormat;
  }
  
  public void setFooterFormat(String format) {
    String old = _footerFormat;
    _footerFormat = format;
    fireUpdate(PROPERTY_TITLE_FORMAT, old, format);
  }  

  public Color getFooterColor() {
    return _footerColor;
  }

  public void setFooterColor(Color color) {
    Color old = _footerColor;
    _footerColor = color;
    fireUpdate(PROPERTY_TITLE_COLOR, old, color);
  }

  public boolean isShowThresholds() {
    return _showThresholds;
  }

  public void setShowThresholds(boolean showThresholds) {
    boolean old = _showThresholds;
    _showThresholds = showThresholds;
    fireUpdate(PROPERTY_SHOW_THRESHOLDS, old, showThresholds);
  }

  public boolean isShowThresholdText() {
    return _showThresholdText;
  }

  public void setShowThresholdText(boolean showThresholdText) {
    boolean old = _showThresholdText;
    _showThresholdText = showThresholdText;
    fireUpdate(PROPERTY_SHOW_THRESHOLD_VALUES, old, showThresholdText);
  }

  /**
   * This is the live list; edits through it fire no event, unlike setThresholds.
   */
  public List<Threshold> getThresholds() {
    return _thresholds;
  }

  /**
   * Refills in place so the final list reference stays valid. Passing the list returned by
   * getThresholds keeps its contents.
   */
  public void setThresholds(List<Threshold> thresholds) {
    List<Threshold> newThresholds = new ArrayList<>(thresholds);
    // The copy is made before clearing, so the argument may be this same list; clearing first
    // would leave it empty.
    _thresholds.clear();
    _thresholds.addAll(newThresholds);    
    fireUpdate();
  }

  public RoundingType getRoundingStyle() {
    return _roundingStyle;
  }

  public void setRoundingStyle(RoundingType roundingStyle) {
    RoundingType old = _roundingStyle;
    _roundingStyle = roundingStyle;
    fireUpdate(PROPERTY_ROUNDING_STYLE, old, roundingStyle);
  }

  /**
   * Returns the field that matches the current style; for example, DECIMALS gives
   * _roundingDecimals (1 by default) and SIG_FIGS gives _roundingSigFigs (3 by default). A null
   * style throws NullPointerException at the switch, and any unmatched style returns 0.
   */
  public int getRoundingPrecision() {
    switch (_roundingStyle) {
      case DIGITS:
        return getRoundingDigits();
      case DECIMALS:
        return getRoundingDecimals();
      case SIG_FIGS:
        return getRoundingSigFigs();
      default:
        return 0;
    }
  }

  /**
   * Writes only the field for the current style. With DIGITS active, setRoundingPrecision(4) sets
   * _roundingDigits to 4 and leaves decimals and significant figures unchanged. An unmatched style
   * stores nothing and reports 0 as the old value, and a null style throws NullPointerException.
   */
  public void setRoundingPrecision(int roundingPrecision) {
    int oldPrecision;
    switch (_roundingStyle) {
      case DIGITS:
        oldPrecision = _roundingDigits;
        _roundingDigits = roundingPrecision;
        break;
      case DECIMALS:
        oldPrecision = _roundingDecimals;
        _roundingDecimals = roundingPrecision;
        break;
      case SIG_FIGS:
        oldPrecision = _roundingSigFigs;
        _roundingSigFigs = roundingPrecision;
        break;
      default:
        oldPrecision = 0;
        break;
    }

    fireUpdate(PROPERTY_ROUNDING_PRECISION, oldPrecision, roundingPrecision);
  }

  public int getRoundingDigits() {
    return _roundingDigits;
  }

  /**
   * Each of the three per-style setters fires the shared precision name whatever style is active,
   * so a change to an inactive style's precision is still reported.
   */
  public void setRoundingDigits(int roundingDigits) {
    int old = _roundingDigits;
    _roundingDigits = roundingDigits;
    fireUpdate(PROPERTY_ROUNDING_PRECISION, old, roundingDigits);
  }

  public int getRoundingDecimals() {
    return _roundingDecimals;
  }

  public void setRoundingDecimals(int roundingDecimals) {
    int old = _roundingDecimals;
    _roundingDecimals = roundingDecimals;
    fireUpdate(PROPERTY_ROUNDING_PRECISION, old, roundingDecimals);
  }

  public int getRoundingSigFigs() {
    return _roundingSigFigs;
  }

  public void setRoundingSigFigs(int roundingSigFigs) {
    int old = _roundingSigFigs;
    _roundingSigFigs = roundingSigFigs;
    fireUpdate(PROPERTY_ROUNDING_PRECISION, old, roundingSigFigs);
  }

  public T getItemControls() {
    return _itemControls;
  }

  public abstract String toXml();

  public abstract ChartRenderControls<T> fromXml(String xml);

  // <editor-fold defaultstate="collapsed" desc="implement PropertyFireable">
  @Override
  public void fireUpdate(String propertyName, Object oldValue,
      Object newValue) {
    // Both this object's setters and any linked item controls end up here, so one listener sees
    // chart-level and item-level changes.
    _propChangeFirer.firePropertyChange(propertyName, oldValue, newValue);
  }

  @Override
  public void fireUpdate() {
    // The old and new values differ, so this generic update is never dropped as a no-change event.
    fireUpdate(PROPERTY_UPDATE, false, true);
  }
  // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="titleVisible">  
  public boolean isTitleVisible() {
    return _titleVisible;
  }

  /**
   * This setter stores the flag without firing an event, and so do the subtitle and footer
   * visibility setters.
   */
  public void setTitleVisible(boolean titleVisible) {
    this._titleVisible = titleVisible;
  }
  
  // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="subtitleVisible">  
  public boolean isSubtitleVisible() {
    return _subtitleVisible;
  }

  public void setSubtitleVisible(boolean subtitleVisible) {
    this._subtitleVisible = subtitleVisible;
  }
  
  // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="footerVisible">  
  public boolean isFooterVisible() {
    return _footerVisible;
  }

  public void setFooterVisible(boolean footerVisible) {
    this._footerVisible = footerVisible;
  }
  
  // </editor-fold>
}
