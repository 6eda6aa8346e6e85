package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.swing.charts.data.ThresholdLineStyle;
import hec.gfx2d.swing.charts.util.PropertyFireable;
import hec.gfx2d.swing.charts.util.Roundable;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import rma.xml.adapters.XmlColorAdapter;
import rma.xml.adapters.XmlFontAdapter;

/**
 * Bean class for storing properties of a Threshold.
 * Property change fires are built into the setters of this class
 */
@XmlRootElement(name = "Threshold")
@XmlAccessorType(XmlAccessType.FIELD)
public class Threshold implements Serializable, PropertyFireable {
	
	/**
	 * Kept out of serialization; JAXB uses the no-arg constructor, which creates it.
	 */
	private transient SwingPropertyChangeSupport propChangeFirer;
	public static final String PROPERTY_LABEL_FONT = "rmaThresholdProperties.labelFont";
	public static final String PROPERTY_LABEL_FORMAT = "rmaThresholdProperties.labelFormat";
	public static final String PROPERTY_LABEL_COLOR = "rmaThresholdProperties.labelColor";
	public static final String PROPERTY_LINE_STYLE = "rmaThresholdProperties.lineStyle";
	public static final String PROPERTY_VALUE = "rmaThresholdProperties.value";
	public static final String PROPERTY_VISIBLE = "rmaThresholdProperties.visible";
	public static final String PROPERTY_TYPE = "rmaThresholdProperties.type";
	/**
	 * Generic event for changes not tied to one property.
	 */
	public static final String PROPERTY_UPDATE = "rmaThresholdProperties.update";

	@XmlElement(name = "labelFont")
	@XmlJavaTypeAdapter(XmlFontAdapter.class)
	private Font _labelFont;
	
	@XmlElement(name = "labelFormat")
	private String _labelFormat;
	
	@XmlElement(name = "labelColor")
	@XmlJavaTypeAdapter(XmlColorAdapter.class)
	private Color _labelColor;
	
	@XmlElement(name = "lineProperties")
	ThresholdLineStyle _lineProperties;
	
	@XmlElement(name = "value")
	private double _value;
	
	@XmlElement(name = "visible")
	private boolean _visible;
	
	@XmlElement(name = "type")
	private ThresholdType _type;
	
	private static final String PORTION_FORMAT = "<%Portion%>";
	private static final String VALUE_FORMAT = "<%Value%>";
	
		
	/**
	 * Default constructor for serialization and/or subclassing.
	 */
	public Threshold() {
		
		// Defaults give a dashed line whose label shows the percentage of a PORTION threshold.
		propChangeFirer = new SwingPropertyChangeSupport(this);
		_labelFont = new Font("SansSerif", Font.PLAIN, 14);
		_labelFormat = PORTION_FORMAT;
		_labelColor = Color.BLACK;
		_lineProperties = new ThresholdLineStyle();
		_lineProperties.setLineStyle(G2dLineProperties.DASH_STYLE_PATTERN);
		_visible = true;
		_value = 0;
		_type = ThresholdType.PORTION;
	}
	
	/**
	 * Constructs an Threshold with the specified data value
	 * @param value Value to use on Y axis or in label
	 * @param type Type of value (Unit or Portion)
	 */
	public Threshold(double value, ThresholdType type) {
		this();
		_value = value;
		_type = type;
		// The default label matches the type: a percentage for PORTION, the raw value for UNIT.
		_labelFormat = type == ThresholdType.PORTION ? PORTION_FORMAT : VALUE_FORMAT;
		_visible = true;
	}

	/**
	 * Copy constructor.
	 * @param properties Threshold from which to construct this Threshold
	 */
	public Threshold(Threshold properties) {
		// The type-based label format set by this call is then overwritten with the source's own
		// format.
		this(properties._value, properties._type);
		_labelFormat = properties._labelFormat;
		_visible = properties._visible;
		// Font, color and line style are newly built objects rather than references to the
		// source's fields.
		_labelFont = new Font(properties._labelFont.getFontName(), properties._labelFont.getStyle(), properties._labelFont.getSize());
		_labelColor = new Color(properties._labelColor.getRGB(), true);
		_lineProperties = new ThresholdLineStyle(properties._lineProperties);
	}

	@Override
	public void fireUpdate(String propertyName, Object oldValue, Object newValue) {
		propChangeFirer.firePropertyChange(propertyName, oldValue, newValue);
	}
	

	@Override
	public void fireUpdate() {
		// Old and new values differ so the event is never suppressed as "no change".
		fireUpdate(PROPERTY_UPDATE, false, true);
	}
	
	/**
	 * @return Label font
	 */
	public Font getLabelFont() {
		return _labelFont;
	}
	
	/**
	 * @param labelFont Label font to set
	 */
	public void setLabelFont(Font labelFont) {
		// Setters fire even when the value is unchanged; PropertyChangeSupport drops the event
		// only if old and new are equal and non-null.
		Font oldName = _labelFont;
		_labelFont = labelFont;
		fireUpdate(PROPERTY_LABEL_FONT, oldName, labelFont);
	}
	
	/**
	 * @return Label format
	 */
	public String getLabelFormat() { //Format to bind fields from property
		return _labelFormat;
	}
	
	/**
	 * Returns the label String for this threshold as filtered
	 * by currently set format and labels.<p>
	 * Format can include the following fields to include
	 * threshold properties in label String: <p>
	 * {<%Portion%> - Translates to "X%", the percentage stored
	 * 				  in this threshold alone}<br>
	 * {<%Value%> - Translates to value of this threshold}<br>
	 * @param max Maximum value of corresponding data series
	 * @param formatter Formatter to encapsulate rounding instructions
	 */
	public String getLabelFormat(double max, Roundable formatter) {
		return formatLabel(_labelFormat, max, formatter);
	}
	
	/**
	 * @param labelFormat Label format to set
	 */
	public void setLabelFormat(String labelFormat) {
		String oldFormat = _labelFormat;
		_labelFormat = labelFormat;
		fireUpdate(PROPERTY_LABEL_FORMAT, oldFormat, labelFormat);
	}
	
	/**
	 * @return Label color
	 */
	public Color getLabelColor() {
		return _labelColor;
	}
	
	/**
	 * @param labelColor Label color to set
	 */
	public void setLabelColor(Color labelColor) {
		Color oldColor = _labelColor;
		_labelColor = labelColor;
		fireUpdate(PROPERTY_LABEL_COLOR, oldColor, labelColor);
	}
	
	/**
	 * @return Line properties
	 */
	public ThresholdLineStyle getLineProperties() {
		return _lineProperties;
	}
	
	/**
	 * @param lineProperties Line properties to set
	 */
	public void setLineProperties(ThresholdLineStyle lineProperties) {
		ThresholdLineStyle oldProperties = _lineProperties;
		_lineProperties = lineProperties;
		fireUpdate(PROPERTY_LINE_STYLE, oldProperties, lineProperties);
	}
	
	/**
	 * @return Whether the threshold should be seen
	 */
	public boolean isVisible() {
		return _visible;
	}
	
	/**
	 * @param visible Visibility of the threshold
	 */
	public void setVisible(boolean visible) {
		boolean oldValue = _visible;
		_visible = visible;
		fireUpdate(PROPERTY_VISIBLE, oldValue, visible);
	}
	
	/**
	 * @return The data value to label on the chart
	 */
	public double getValue() {
		return _value;
	}
	
	/**
	 * @param value Data value of threshold
	 */
	public void setValue(double value) {
		double oldValue = _value;
		_value = value;
		fireUpdate(PROPERTY_VALUE, oldValue, value);
	}
	
	/**
	 * @return How the value is interpreted
	 */
	public ThresholdType getType() {
		return _type;
	}
	
	/**
	 * @param type How to interpret the value
	 */
	public void setType(ThresholdType type) {
		ThresholdType oldType = _type;
		_type = type;
		fireUpdate(PROPERTY_TYPE, oldType, type);
	}
	
	@Override
	public String toString() {
		return _labelFormat;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Threshold that = (Threshold) o;

		// Only value, label format and type take part; font, color, line style and visibility do
		// not. Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0. The label
		// format and type must be non-null here.
		return Double.compare(that.getValue(), getValue()) == 0 &&
				getLabelFormat().equals(that.getLabelFormat()) &&
				getType() == that.getType();

	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		// Hashes the same three fields as equals, so the two stay consistent.
		result = getLabelFormat().hashCode();
		temp = Double.doubleToLongBits(getValue());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + getType().hashCode();
		return result;
	}

	private String formatLabel(String labelString, double max, Roundable r) {
		
		String endString = labelString; 
		
		// Scans for "<%...%>" fields left to right. Each search resumes just past the start of the
		// previous match, as a replacement shortens the text, and unknown fields are left as
		// literal text.
		int index = endString.indexOf("<%");
		int end = endString.indexOf("%>", index);
		while (index != -1 && end != -1) {	
			String field = endString.substring(index, end + 2);
			switch (field) {
				case PORTION_FORMAT:
					endString = formatPortion(endString, max, r);
				case VALUE_FORMAT:
					endString = formatValue(endString, max, r);
					break;
				default:
					break;
			}
			index = endString.indexOf("<%", index + 1);
			end = endString.indexOf("%>", index);
		}
		
		return endString;
	}
	
	private String formatPortion(String str, double max, Roundable r) {
		String newString;
		if (_type == ThresholdType.PORTION) {
			// A PORTION value is a fraction, so 0.25 becomes "25%" after rounding by the
			// formatter.
			newString = str.replaceAll(PORTION_FORMAT, 
					String.valueOf(r.round(_value * 100)) + "%");
		} else {
			double portion = _value / max;
			newString = str.replaceAll(PORTION_FORMAT, 
					String.valueOf(r.round(portion * 100)) + "%");
		}
		
		return newString;
	}
	
	private String formatValue(String str, double max, Roundable r) {
		String newString;
		if (_type == ThresholdType.UNIT) {
			newString = str.replaceAll(VALUE_FORMAT, 
					String.valueOf(r.round(_value)));
		} else {
			// A PORTION value is scaled by the series maximum, e.g. 0.25 with max 400 gives 100.
			newString = str.replaceAll(VALUE_FORMAT, 
					String.valueOf(r.round(_value * max)));
		}
		
		return newString;
	}
	
	/**
	 * Indicates type of threshold value.
	 * Unit to use value as is. Portion to use value as fraction of maximum value.
	 * @see Threshold
	 */
	public enum ThresholdType {
		/**
		 * The display names are what the combo box shows. JAXB writes the constant name, so
		 * renaming a constant changes stored XML, while changing a display name does not.
		 */
		PORTION("Portion"),
		UNIT("Unit");
		
		private String _displayName;
		
		ThresholdType(String display) {
			_displayName = display;
		}
		
		@Override
		public String toString() {
			return _displayName;
		}
		
	}
	
}
