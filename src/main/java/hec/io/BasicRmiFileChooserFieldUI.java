/*
 * Swing UI delegate that draws an AbstractFileChooserField as a text field with a "..." button set
 * inside its right edge; pressing the button, or clicking the strip it covers, calls
 * displayFileChooserDialog. installUI rejects any other component type, then super.installUI runs
 * installDefaults, which creates, adds and lays out the button; configureEllipsesButton then wires
 * the listeners. The inner layout manager makes the button a square as tall as the inner height.
 * getVisibleEditorRect shrinks the text area by the button's width.
 */
package hec.io;

import hec.gui.AbstractFileChooserField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class BasicRmiFileChooserFieldUI extends BasicTextFieldUI {

	/**
	 * Null until installDefaults creates it, so the listeners and layout code below assume
	 * installation has run.
	 */
	JButton _ellipsesButton;
	AbstractFileChooserField _fileChooserField;
	MouseAdapter _mouseListener;
	ActionListener _actionListener;
	MouseMotionAdapter _mouseMotionListener;

	protected Dimension cachedMinimumSize = new Dimension(0,0);

	public static ComponentUI createUI(JComponent c) {
		return new BasicRmiFileChooserFieldUI();
	}

	public BasicRmiFileChooserFieldUI() {
		_mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A disabled field ignores clicks entirely, including those over the button.
				if(!_fileChooserField.isEnabled()) return;
				
				Point p = e.getPoint();
				// Example: field width 200 and button width 20 means any click with x above 180
				// runs doClick, which fires _actionListener and opens the dialog.
				if (p.x > _fileChooserField.getWidth() - _ellipsesButton.getWidth()) {
					_ellipsesButton.doClick();
				}
			}
		};
		
		_mouseMotionListener = new MouseMotionAdapter() {
		      public void mouseMoved( MouseEvent e ) {
		        int x = e.getPoint().x;
		        // Uses the same boundary as the click test: an arrow cursor over the button strip,
		        // a text I-beam elsewhere.
		        if (x > _fileChooserField.getWidth() - _ellipsesButton.getWidth()) {
		        	_fileChooserField.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
		        } else {
		        	_fileChooserField.setCursor(Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ));
		        }
		        }
		      };
		
		_actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_fileChooserField.displayFileChooserDialog();
			}
		};
	}

	protected String getPropertyPrefix() {
		return "TextField";
	}

	public void installUI(JComponent c) {
		if (c instanceof AbstractFileChooserField) {
			// Must be set before super.installUI, because that call runs installDefaults, which
			// adds the button to this field.
			_fileChooserField = (AbstractFileChooserField) c;
			super.installUI(c);

			if (_ellipsesButton != null) {
				configureEllipsesButton();
			}
		} else {
			// Makes the message name the class even when c is null.
			String classname = "null";
			if (c != null)
				classname = c.getClass().getName();
			throw new Error("FileChooserUI needs hec.gui.AbstractFileChooserField was:" + c + " class:" + classname);
		}
	}

	protected void installDefaults() {
		super.installDefaults();
		_ellipsesButton = createEllipsesButton();
		_fileChooserField.add(_ellipsesButton);

		_fileChooserField.setLayout(createLayoutManager());
	}

	/**
	 * Listeners come off before super.uninstallDefaults, so a later reinstall starts without
	 * duplicate listeners.
	 */
	protected void uninstallDefaults() {
		if (_ellipsesButton != null) {
			_ellipsesButton.removeActionListener(_actionListener);
			_fileChooserField.remove(_ellipsesButton);
		}
		_fileChooserField.removeMouseListener(_mouseListener);
		_fileChooserField.removeMouseMotionListener(_mouseMotionListener);
		super.uninstallDefaults();
	}

	protected Rectangle getVisibleEditorRect() {
		Rectangle alloc	= new Rectangle(_fileChooserField.getSize());

		Insets insets = _fileChooserField.getInsets();
		alloc.x += insets.left;
		alloc.y += insets.top;
		alloc.width -= insets.left + insets.right;
		// Without this subtraction, text would be painted underneath the button.
		alloc.width -= _ellipsesButton.getBounds().width;
		alloc.height -= insets.top + insets.bottom;
		return alloc;
	}

	protected void paintSafely(Graphics g) {
		super.paintSafely(g);
		if (_ellipsesButton != null) {
			Rectangle r = _ellipsesButton.getBounds();
			Rectangle alloc	= getVisibleEditorRect();
			// The button paints in its own coordinates, so the graphics origin is moved to the
			// button's position first.
			g.translate(r.x, r.y);
			_ellipsesButton.paint(g);
		}
	}

	protected JButton createEllipsesButton() {
		return new JButton("...");
	}

	public void configureEllipsesButton() {
		if (_ellipsesButton != null) {
			_ellipsesButton.setEnabled(_fileChooserField.isEnabled());
			_ellipsesButton.setRequestFocusEnabled(false);
			_ellipsesButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if (_mouseListener != null) {
				_ellipsesButton.addActionListener(_actionListener);
				_fileChooserField.addMouseListener(_mouseListener);
				_fileChooserField.addMouseMotionListener(_mouseMotionListener);
			}
		}
	}

	protected LayoutManager createLayoutManager() {
		return new FileChooserFieldLayoutManager();
	}

	protected Insets getInsets () {
		return _fileChooserField.getInsets();
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension size = getMinimumSize(c);
		// Preferred size is the minimum plus 4 pixels of width.
		size.width += 4;
		return size;
	}

	public Dimension getMinimumSize(JComponent c) {
		Insets insets = getInsets();
		FontMetrics fm = _fileChooserField.getFontMetrics(_fileChooserField.getFont());
        // Example: font height 16 and insets of 2 on every side gives height 20, buttonSize 16 and
        // width 100 + 4 + 16 = 120.
        Dimension size = new Dimension(100, fm.getHeight());
        size.height += (insets.top + insets.bottom);
        int buttonSize = size.height - (insets.top + insets.bottom);
        size.width += (insets.left + insets.right + buttonSize);
		cachedMinimumSize.setSize(size.width, size.height);
		return size;
	}

	public Dimension getMaximumSize( JComponent c ) {
		Dimension size = getPreferredSize(c);
		// Short.MAX_VALUE lets the field stretch horizontally while its height stays at the
		// preferred value.
		size.width = Short.MAX_VALUE;
		return size;
	}

	public class FileChooserFieldLayoutManager
	implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp) { 
		}

		public void removeLayoutComponent(Component comp) { 
		}

		public Dimension preferredLayoutSize(Container parent) {
			// The cast throws ClassCastException for any other parent; otherwise the size comes
			// straight from the parent.
			AbstractFileChooserField cb = (AbstractFileChooserField)parent;
			return parent.getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container parent) {
			AbstractFileChooserField cb = (AbstractFileChooserField)parent;
			return parent.getMinimumSize();
		}

		public void layoutContainer(Container parent) {
			AbstractFileChooserField df = (AbstractFileChooserField)parent;
			int width      = df.getWidth();
	        int height     = df.getHeight();

			Insets insets = getInsets();
			// Example: height 24 with top and bottom insets of 2 gives a 20 by 20 button placed at
			// x = width - (right + 20).
			int buttonSize = height - (insets.top + insets.bottom);
			if ( _ellipsesButton != null ) {
					_ellipsesButton.setBounds(width - (insets.right + buttonSize), insets.top, buttonSize, buttonSize);
			}
		}
	}

}
