/*
 * Draws a marker line at one data value across a plotting rectangle, with an optional label and an
 * optional fill on one side, and offers a popup menu to edit or delete it. When drawOnAxis is 1
 * the value is mapped through _scale.n2y to a horizontal line; any other value maps it through e2x
 * to a vertical line. The Viewport set through setViewport supplies the axes, the device
 * resolution, the parent window and the removal of the line. The edit dialog replaces _properties
 * when OK is pressed and marks the parent modified. contains uses the same value-to-pixel mapping
 * for hit testing.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.geometry.ScreenPoint;
import hec.geometry.TSAxis;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;
import rma.util.FillPatternFactory;

/**
 * G2dMarkerLine UI component class.
 */
public class G2dMarkerLine implements ActionListener {
	/** Properties for this
	 * 
	 */
	G2dMarkerProperties _properties = new G2dMarkerProperties();
	/** Scale for marker line
	 * 
	 */
	Scale _scale = null;
	/** Popup menu for editing marker props
	 * 
	 */
	JPopupMenu _pm = null;
	/** Viewport the marker line is drawn in
	 * 
	 */
	Viewport _vp = null; 
	/* Size for picking markers off the screen - small since you click in the
	 * middle of it.
	 */
	private static final int _selectionSize = 2;
	/** Construct a G2dMarkerLine with the specified properties and scale 
	 * 
	 */
	public G2dMarkerLine(G2dMarkerProperties properties, Scale scale)
	{
		// Both arguments are required, and the popup menu is built once, here.
		if(scale == null || properties == null) 
			throw new IllegalArgumentException("NULL Constructor Parameters");
		
		_properties = properties;
		_scale = scale;
		buildPopupMenu();
	}
	
	
	/** Construct a G2dMarkerLine with specified scale and default properties
	 * 
	 */
	public G2dMarkerLine(Scale scale)
	{
		// Properties keep the default instance created by the field initializer.
		if(scale == null) 
			throw new IllegalArgumentException("NULL Constructor Parameters");
		
		_scale = scale;
		buildPopupMenu();
	}
	
	/**
	 * Set the scale of the G2dMarkerLine
	 */
	public void setScale(Scale scale)
	{
		// A null is ignored, so _scale can never become null once a constructor has accepted it.
		if(scale == null) return;
		_scale = scale;
	}
	
	/** Returns the value represented by this marker line object.
	 * 
	 * @return value of the marker line.
	 */
	public double getMarkerValue() {
		return _properties.markerValue;
	}
	
	/** Returns the scale of the G2dMarkerLine
	 * 
	 */
	public Scale getScale() {
		return _scale;
	}
	
	/**
	 * The italic label must stay at index 0 because showPopup rewrites it through getComponent(0).
	 * The edit item's name is what actionPerformed matches, while Delete has its own listener.
	 */
	private void buildPopupMenu() {
		_pm = new JPopupMenu("Marker Properties");
		RmaJMenuLabel markerLabel = new RmaJMenuLabel("Marker Line");
		Font f = markerLabel.getFont();
		markerLabel.setFont(new Font(f.getName(),Font.ITALIC, f.getSize()));
		_pm.add(markerLabel);
		_pm.addSeparator();
		JMenuItem menuItem 
			= new JMenuItem("Edit Properties");
		menuItem.setName("EDIT_PROPERTIES");
		menuItem.addActionListener(this);
		_pm.add(menuItem);
		menuItem = new JMenuItem("Delete");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_vp != null)
					_vp.removeMarkerLine(G2dMarkerLine.this);
			}
		});
		_pm.add(menuItem);
	}
	
	
	/** Get the markerlines display properties
	 * 
	 */
	public G2dMarkerProperties getProperties() {
		return _properties;
	}
	
	/** Set the markerlines display properties.
	 * 
	 */
	public void setProperties(G2dMarkerProperties properties) {
		// A null is ignored, so _properties is never set to null here.
		if(properties == null) return;
		_properties = properties;
	}
	
	/** Set the viewport the marker line is drawn in.
	 * 
	 */
	public void setViewport(Viewport vp)
	{
		_vp = vp;
	}
	/** Draw the markerline.
	 * 
	 */
	public void drawLine(Graphics g, Rectangle r) {
		// x and y hold the two endpoints of the line in screen pixels.
		int[] x = new int[2];
		int[] y = new int[2];
		FontMetrics fm = g.getFontMetrics();
		Graphics cg = g.create();
		cg.setClip(null);
		// Multiplier for label font sizes, using integer division of the device resolution by
		// PRINTER_SCALE. A device resolution of twice PRINTER_SCALE gives 2; without a viewport it
		// stays 1.
		int resolution = 1; 
		if(_vp != null ) 
			resolution = _vp._parent.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE;
		// X1 is used if present, otherwise X2. If neither exists, the method returns before
		// drawing anything and still disposes the copied Graphics.
		Axis horiz = _vp.getAxis("X1");
		if(horiz == null)
			horiz = _vp.getAxis("X2");
		if(horiz == null) {
			cg.dispose();
			return;
		}
		Axis vert = _vp.getAxis("Y1");
		if(vert == null)
			vert = _vp.getAxis("Y2");
		if(vert == null) {
			cg.dispose();
			return;
		}
		String strippedLabel = _properties.markerLabel.trim();
		int len = 0, ht2 = 0, dx = 0, dy = 0;
		Rectangle2D.Double wb;
		// The horizontal line spans the full width of r at the pixel row of the value. wb is the
		// fill area in world units: with vertical range 0..100 and value 30, fillType 2 gives y 0
		// and height 30, while any other type gives y 30 and height 70.
		if(_properties.drawOnAxis == 1)
		{
			x[1] = r.x + r.width;
			x[0] = r.x;
			y[0] = (int)_scale.n2y(_properties.markerValue);
			y[1] = (int)_scale.n2y(_properties.markerValue);
			double y1 = _properties.markerValue;
			double y2 = (_properties.fillType == 2)
						? (y1 - vert.getMin())
						: (vert.getMax() - y1);
			wb = new Rectangle2D.Double(
				horiz.getMin(), (_properties.fillType == 2) ? vert.getMin() : y1,
				horiz.getMax() - horiz.getMin(),
				y2); 
		}
		else {
			// The vertical line spans the full height of r at the pixel column of the value, and
			// wb is split along x the same way.
			y[1] = (r.y + r.height);
			y[0] = r.y;
			x[0] = (int)_scale.e2x(_properties.markerValue);
			x[1] = (int)_scale.e2x(_properties.markerValue);
			double x1 = _properties.markerValue;
			double x2 = (_properties.fillType == 2)
						? (x1 - horiz.getMin())
						: (horiz.getMax() - x1);
			wb = new Rectangle2D.Double((_properties.fillType == 2) ? horiz.getMin() : x1, vert.getMin(),
						x2, vert.getMax() - vert.getMin());
		}
		// Label metrics are computed only for a non-empty label that is to be drawn; otherwise
		// len, dx and dy stay 0.
		if(_properties.markerLabel != null && !_properties.markerLabel.equals("") && _properties.drawLabel) {
			Font f = cg.getFont();
			// The default size is 10 scaled by resolution, so resolution 2 gives 20. An explicit
			// labelFont keeps its name and style but has its size scaled.
			if(_properties.labelFont == null)
				f = new Font(f.getName(),f.getStyle(),10 * resolution);
			else {
				f = _properties.labelFont;
				f = new Font(f.getName(),f.getStyle(),f.getSize() * resolution);
			}
			cg.setFont(f);
			fm = cg.getFontMetrics(f);
			len = fm.stringWidth(_properties.markerLabel.trim());
			dx = 0;
			dy = 0;
			int descent = fm.getDescent();
			int as = fm.getAscent();
			ht2 = fm.getHeight();
			// In the horizontal case dy holds the label's starting x and dx its baseline y. With
			// r.x 0, width 200 and a label 40 wide, centring gives dy = 100 - 20 = 80.
			if(_properties.drawOnAxis == 1)
			{
				// label align: 0 left, 1 right, 2 center
				switch(_properties.labelAlign) {
					case 0: 
						dy = x[0] + 10;
						break;
					case 2: 
						dy = ((x[1] + x[0])/2) - len/2;
						break;
					case 1: 
						dy = x[1] - 10 - len;
						break;
				}
	
				// Label position defines the y coordinate of the labels baseline
				switch(_properties.labelPosition) {
					// Position 0 sets the baseline above the line by descent plus line width, so
					// the text sits above it. Position 1 puts the text below by ascent plus width,
					// and position 2 roughly centres it on the line.
					case 0:
						dx = y[0] - descent - (int)_properties.lineWidth;
						break;
					case 1:
						dx = y[0] + as + (int)_properties.lineWidth;
						break;
					case 2:
						dx = y[0] + (as)/2 - 1;
						break;
				}
			}
			else {
				// In the vertical case dx is the baseline start along y, and the rotated text
				// extends upward from there. Align 0 starts 10 pixels above the bottom, 2 centres
				// the text, and 1 ends it 10 pixels below the top.
				switch(_properties.labelAlign) {
					case 0: 
						dx = y[1] - 10;
						break;
					case 2: 
						dx = ((y[1] + y[0])/2) + len/2 - 1;
						break;
					case 1: 
						dx = y[0] + 10  + len;
						break;
				}
	
				// Label position defines the x coordinate of the labels baseline
				switch(_properties.labelPosition) {
					// After the -90 degree rotation the glyph ascent extends to the left of the
					// baseline. Position 0 therefore puts the text left of the line, and position
					// 1 puts it right of the line, clear of the ascent plus line width.
					case 0:
						dy = x[0] - descent - (int)_properties.lineWidth;
						break;
					case 1:
						dy = x[0] + as + (int)_properties.lineWidth;
						break;
					case 2:
						dy = x[0] + as/2 - 2;
						break;
				}
				
			}
			
		}
		// Draw the line
		if(_properties.drawLine && (_properties.lineWidth > 0)) {
			// Fill type 2 builds a five-point polygon: the two line endpoints, two corners on the
			// bottom edge of r (horizontal) or the left edge r.x (vertical), and the first point
			// again to close it.
			if(_properties.fillType == 2) {
				
				int xfill[] = new int[x.length + 3];
				int yfill[] = new int[y.length + 3];
				System.arraycopy(x, 0, xfill, 0, x.length);
				System.arraycopy(y, 0, yfill, 0, x.length);
				if(_properties.drawOnAxis == 1)
				{
					xfill[x.length] = xfill[x.length - 1];
					yfill[x.length] = r.y + r.height;
					xfill[x.length + 1] = xfill[0];
					yfill[x.length + 1] = r.y + r.height;
					xfill[x.length + 2] = xfill[0];
					yfill[x.length + 2] = yfill[0];
				}
				else {
					xfill[x.length] = r.x;
					yfill[y.length] = yfill[y.length - 1];
					xfill[x.length + 1] = r.x;
					yfill[x.length + 1] = r.y;
					xfill[x.length + 2] = xfill[0];
					yfill[x.length + 2] = yfill[0];
				}
				// fillPaint takes precedence over the pattern and colour pair. A G2dPaint is given
				// the world bounds and scale so that it can place itself in data coordinates.
				Paint p;
				if(_properties.fillPaint != null)
					p = _properties.fillPaint;
				else
					p = FillPatternFactory.createFillPattern(_properties.fillPattern, _properties.fillColor);
				if(p instanceof G2dPaint) {
					Map map = new HashMap();
					map.put("WORLD_BOUNDS",wb);
					map.put("SCALE",_scale);
					((G2dPaint)p).setPaintParameters(map);
				}
				Gfx2dDrawUtil.fillPolygonClipped(cg, r, xfill, yfill, xfill.length, p);
				
			} else { // below
				// Fill type 1 fills the other side, toward the right edge for a vertical line and
				// upward for a horizontal one. Any other fill type draws no fill.
				if(_properties.fillType == 1) {
					
					int xfill[] = new int[x.length + 3];
					int yfill[] = new int[y.length + 3];
					System.arraycopy(x, 0, xfill, 0, x.length);
					System.arraycopy(y, 0, yfill, 0, y.length);
					if(_properties.drawOnAxis == 1)
					{
						xfill[x.length] = xfill[x.length - 1];
						yfill[x.length] = r.y;
						xfill[x.length + 1] = xfill[0];
						yfill[x.length + 1] = 0;
						xfill[x.length + 2] = xfill[0];
						yfill[x.length + 2] = yfill[0];
					}
					else {
						xfill[x.length] = r.x + r.width;
						yfill[x.length] = yfill[y.length - 1];
						xfill[x.length + 1] = r.x + r.width;
						yfill[x.length + 1] = yfill[0];
						xfill[x.length + 2] = xfill[0];
						yfill[x.length + 2] = yfill[0];
					}
					Paint p;
					if(_properties.fillPaint != null)
						p = _properties.fillPaint;
					else
						p = FillPatternFactory.createFillPattern(_properties.fillPattern, _properties.fillColor);
					if(p instanceof G2dPaint) {
						Map map = new HashMap();
						map.put("WORLD_BOUNDS",wb);
						map.put("SCALE",_scale);
						((G2dPaint)p).setPaintParameters(map);
					}
					Gfx2dDrawUtil.fillPolygonClipped(cg, r, xfill, yfill, xfill.length, p);
				}
			}
			if(cg instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D)cg;
				Stroke oldStroke = g2.getStroke();
				// The stroke uses lineWidth with butt caps and the dash array from
				// lineStylePattern; the previous stroke is restored after the line is drawn.
				BasicStroke stroke 
					= new BasicStroke(_properties.lineWidth,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10,_properties.lineStylePattern, 0);
				g2.setStroke(stroke);
				cg.setColor(_properties.lineColor);
				// The line is split only for a label centred on it (position 2) with non-zero
				// width. Horizontally the gap runs from dy-5 to the end of the text.
				if((_properties.labelPosition != 2 || len == 0) && (_properties.drawOnAxis == 1 || _properties.drawOnAxis == 0))
					Gfx2dDrawUtil.plotPolyLineClipped(g2, r, x, y, x.length);
				else {
					// leave a gap in the line where the label is drawn
					int[] xx = null;
					int[] yy = null;
					xx = new int[2];
					yy = new int[2];
					if(_properties.drawOnAxis == 1) 
					{
						xx[0] = x[0];
						xx[1] = dy - 5;
						Gfx2dDrawUtil.plotPolyLineClipped(g2, r, xx, y, 2);
						xx[0] = dy + fm.stringWidth(_properties.markerLabel);
						xx[1] = x[1];
						Gfx2dDrawUtil.plotPolyLineClipped(g2, r, xx, y, 2);
					}
					else {
						// The vertical gap runs from dx-len to dx+2, matching the rotated text
						// that rises from dx. With dx 150 and len 40, the segments end at 110 and
						// resume at 152.
						yy[0] = y[0];
						yy[1] = dx - len;
						Gfx2dDrawUtil.plotPolyLineClipped(g2, r, x, yy, 2);
						yy[0] = dx + 2;
						yy[1] = y[1];
						Gfx2dDrawUtil.plotPolyLineClipped(g2, r, x, yy, 2);
					}
				}
				g2.setStroke(oldStroke);
			} else {
				cg.setColor(_properties.lineColor);
				Gfx2dDrawUtil.plotPolyLineClipped(cg, r, x, y, x.length);
			}
		}
		// For a vertical line on a Graphics2D, the context is moved to the label origin and
		// rotated so the text reads bottom to top, then rotated and translated back.
		if(_properties.drawLabel) {
			cg.setColor(_properties.labelColor);
			if(cg instanceof Graphics2D && _properties.drawOnAxis == 0) {
				cg.translate(dy, dx);
				((Graphics2D)cg).rotate(-Math.PI / 2);
				Gfx2dDrawUtil.drawString(_vp,cg,_properties.markerLabel,0,0);
				((Graphics2D)cg).rotate(Math.PI / 2);
				cg.translate(-dy, -dx);
			} else {
				Gfx2dDrawUtil.drawString(_vp,cg,_properties.markerLabel,dy,dx);
			}
		}
		cg.dispose();
	}

	/** Handles the popup menu's edit action
	 * 
	 */
	@Override
    public void actionPerformed(ActionEvent ea) {
		// Only the item named EDIT_PROPERTIES is handled here, because Delete has its own
		// listener.
		Object src = ea.getSource();
		if(src instanceof JMenuItem) {
			JMenuItem mi = (JMenuItem)src;
			if(mi.getName().equals("EDIT_PROPERTIES"))
				editMarkerLineProperties();
		}
	}
	/** Edits MarkerLine Properties Show the LineMarkerProperties Dialog
	 * 
	 */
	public void editMarkerLineProperties()
	{	
		// The dialog edits a copy obtained from its panel, and PropertiesOKListener installs that
		// copy on OK.
		G2dPropertiesDlg dlg = createPropertiesDialog();
		dlg.addOKListener(new PropertiesOKListener());
		dlg.setVisible(true);
	}
	
	
	/**
	 * Create and return a properties dialog.
	 */
	public G2dPropertiesDlg createPropertiesDialog()
	{
		// The default axis type is 1. TIME_AXIS is chosen only for a vertical line whose scale has
		// a TSAxis at index 0.
		int axisType = 1;
		if(_properties.drawOnAxis == 0)
		{
			if(_scale.getAxis(0) instanceof TSAxis)
				axisType = G2dMarkerValueLabelPropertiesPanel.TIME_AXIS;
		}
		
		G2dLineMarkerPropertiesPanel panel = new G2dLineMarkerPropertiesPanel();
		SimpleTimeZone timeZone = null;
		// Integer.MIN_VALUE means no offset; otherwise hours become milliseconds, so -5 gives
		// -18000000.
		if (_scale.getGmtOffset() != Integer.MIN_VALUE)
			timeZone = new SimpleTimeZone(_scale.getGmtOffset() * (3600 * 1000), "Marker Time Zone");
		panel.setAxisType(axisType);
		panel.setData(_properties, timeZone);
		Window parent = null;
		if(_vp != null)
			parent = SwingUtilities.windowForComponent(_vp);
		G2dPropertiesDlg dlg = null;
		// The owner window decides which dialog constructor is used.
		if(parent instanceof Frame)
			dlg = new G2dPropertiesDlg((Frame)parent,false,"Edit Marker Line Properties",new DefaultJPanel[] {panel});
		else
			dlg = new G2dPropertiesDlg((Dialog)parent,false,"Edit Marker Line Properties",new DefaultJPanel[] {panel});
		return dlg;
	}
	
	private class PropertiesOKListener implements ActionListener {
		@Override
        public void actionPerformed(ActionEvent ea) {
			G2dPropertiesDlg dlg = (G2dPropertiesDlg)ea.getSource();
			// The new properties are applied only while a viewport is set. fill_axis mirrors
			// drawOnAxis, and modified() tells the parent of the change.
			if(_vp != null) {
				_properties = (G2dMarkerProperties)dlg.getPanelObject();
				_properties.fill_axis = _properties.drawOnAxis;
				_vp._parent.modified();
			}
		}
	}
	
	/** Return true if Screen position is displaying part of this markerline.
	 * 
	 */
	public boolean contains(ScreenPoint temp)
	{
		// The test is inclusive within _selectionSize pixels of the line's coordinate, so a line
		// at y 100 accepts 98 to 102. The other coordinate is not checked.
		if(_properties.drawOnAxis == 1)
		{
			if(temp.y < _scale.n2y(_properties.markerValue) - _selectionSize)
				return false;
			if(temp.y > _scale.n2y(_properties.markerValue) + _selectionSize)
				return false;
			else
				return true;
		}
		else	
		{
			if(temp.x > _scale.e2x(_properties.markerValue) + _selectionSize)
				return false;
			if(temp.x < _scale.e2x(_properties.markerValue) - _selectionSize)
				return false;
			else
				return true;
		}
	}
	
	/** Show the popup menu
	 * 
	 */
	public void showPopup(Component src, int x, int y)
	{
		// The header text shows the label only when the label is drawn.
		Component c = _pm.getComponent(0);
		if(c instanceof RmaJMenuLabel) {
			RmaJMenuLabel label = (RmaJMenuLabel)c;
			String lab = _properties.markerLabel;
			if(lab != null && _properties.drawLabel)
				label.setText("Marker Line " + lab);
			else
				label.setText("Marker Line");
		}
		_pm.show(src,x,y);
	}

	/** User readable name of this MarkerLine.
	 * 
	 */
	@Override
    public String toString() {
		// drawOnAxis 0 is a vertical line placed at an x value, hence "X Axis Marker"; any other
		// value gives "Y Axis Marker".
		String ret = (_properties.drawOnAxis == 0) ? "X Axis Marker " : "Y Axis Marker ";
		if(_properties.drawLabel)
			ret += _properties.getLabel();
		return ret;
	} 
}
