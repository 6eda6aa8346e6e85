/*
 * Lets the user build a Font from a family list, a size slider and size field, and bold and italic
 * check boxes, and draws it in a FontSampleBox. One field, _currentFont, holds the chosen font.
 * Each handler that changes it builds a new Font from it and the changed control, then calls
 * updateControls to push the result back into every control and the sample. updateControls must
 * not set off the handlers it feeds, so it detaches the check box listeners and raises
 * _syncingSlider while setting them. Sizes typed in the field are clamped to 5..150, while the
 * slider's own range starts at 5..40.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import rma.swing.list.RmaListModel;
import rma.util.RMAUtil;

/**
 * Select fonts from the local listing of fonts.
 */
public class FontChooserPanel extends JPanel implements ActionListener, ItemListener, ChangeListener {
    /**
     * Filled by getToolkit, which getFontMetrics calls first while this is still null.
     */
    Toolkit tkt;
    private JSlider sizeSB;
    private RmaJIntegerField sizeTxt;
    private RmaJTextField sampleTxt;
    private JLabel fontLabel;
    private JPanel sizePanel;
    private JPanel samplePanel;
    private RmaJCheckBox boldCB;
    private RmaJCheckBox italicCB;
    /**
     * Lists the system's font families; a user selection drives itemStateChanged, and
     * updateControls selects the current font's family here.
     */
    private RmaJComboBox<String> fontList;
    private FontSampleBox fontSampleBox;

    /**
     * Create a new <code>FontChooserPanel</code> object.
     */
    public FontChooserPanel(Font font) {
        super(new GridBagLayout());
        // _currentFont is only assigned at the end of buildControls, so updateControls cannot run
        // before this returns.
        buildControls(font);
 
    }
    
    void buildControls(Font font) {
        // This local array shadows the fontList field, which is why the combo box below is reached
        // through this.fontList.
        String[] fontList = getFontList();
        fontSampleBox = new FontSampleBox();

        GridBagConstraints gridBagConstraints;
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new Insets(0,0,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The sample box spans both columns over rows 0 and 1 and is the only child with weighty
        // 1, so it takes all extra height as the panel grows.
        add(fontSampleBox,gridBagConstraints);
        
        fontLabel = new JLabel("Font");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = RmaInsets.insets(5,5,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        add(fontLabel,gridBagConstraints);
        
        this.fontList = new RmaJComboBox<>(new RmaListModel(false,fontList));
        this.fontList.setModifiable(true);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = RmaInsets.insets(5,5,0,5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(this.fontList,gridBagConstraints);
        
        sizePanel = new JPanel();
        sizePanel.setBorder(new TitledBorder("Size"));
        sizePanel.setLayout(new GridBagLayout());

        sizeTxt = new RmaJIntegerField();
        // The field is read-only; updateControls fills it from the font, and its action events
        // reach actionPerformed, which clamps the size.
        sizeTxt.setEditable(false);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,0,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        sizePanel.add(sizeTxt,gridBagConstraints);
        
        // Range 5 to 40, starting at 10; setMinimumFontSize and setMaximumFontSize change only
        // this range, not the 5 to 150 limits of the size field.
        sizeSB = new javax.swing.JSlider(javax.swing.SwingConstants.HORIZONTAL,5,40,10);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,0,0,5);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        sizePanel.add(sizeSB,gridBagConstraints);
        

        // add notification to slider so its change can be detected by the
        // parent panel and it can be marked as modified
        sizeSB.addChangeListener(this::markParentModified);
        
        // Row 3 holds bold and italic stacked in column 0, the sample text panel beside them over
        // both rows, and the size panel across both columns below.
        JPanel subPanel = new JPanel(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,0,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(subPanel,gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,0,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        subPanel.add(sizePanel,gridBagConstraints);
        
        boldCB = new RmaJCheckBox("Bold");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,7,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        subPanel.add(boldCB,gridBagConstraints);
        
        italicCB = new RmaJCheckBox("Italic");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0,7,0,0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        subPanel.add(italicCB,gridBagConstraints);
        
        samplePanel = new JPanel(new BorderLayout());
        samplePanel.setBorder(new TitledBorder("Sample text"));

        gridBagConstraints = new GridBagConstraints();
        try {
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 0.0;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.gridheight = 2;
            gridBagConstraints.insets = new Insets(0,0,0,0);
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            subPanel.add(samplePanel,gridBagConstraints);
            
            sampleTxt = new RmaJTextField("AaBbCc 123");
            // Added with no constraint, so BorderLayout places the field in the center of its
            // titled panel.
            samplePanel.add(sampleTxt,0);
            
            // The slider now has two ChangeListeners, markParentModified and stateChanged, and
            // both ignore events raised while _syncingSlider is set.
            sizeSB.addChangeListener(this);
            boldCB.addActionListener(this);
            italicCB.addActionListener(this);
            
            this.fontList.addItemListener(this);
    
            sampleTxt.addActionListener(this);
            sizeTxt.addActionListener(this);
            
            // A null font falls back to the sample field's own font.
            if (font == null) {
                _currentFont = sampleTxt.getFont();
            } else {
                _currentFont = font;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
   }
   
    /**
     * Each handler replaces this with a new Font and then calls updateControls, so the controls
     * always mirror it.
     */
    private Font _currentFont;
    /**
     * True only while updateControls sets the slider, so stateChanged and markParentModified
     * ignore that echo.
     */
    private boolean _syncingSlider;
    public Font getSelectedFont() {
        return _currentFont;
    }
    
    /**
     * A null font takes the sample field's font; the result is then mirrored into all controls.
     */
    public void setSelectedFont(Font font) {
        try {
            if (font == null) {
                _currentFont = sampleTxt.getFont();
            } else {
                _currentFont = font;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
        updateControls();
   }
   
    void updateControls() {
        // The check box listeners are detached while their state is copied from the font and
        // reattached afterwards, so the copy runs without actionPerformed.
        boldCB.removeActionListener(this);
        italicCB.removeActionListener(this);
        
        boldCB.setSelected(_currentFont.isBold());
        italicCB.setSelected(_currentFont.isItalic());

        boldCB.addActionListener(this);
        italicCB.addActionListener(this);
        
        int size = _currentFont.getSize();
        sizeTxt.setValue(size);
        // Slider events raised while it mirrors the font are ignored, so a size outside the
        // slider's range is kept and the parent is not marked modified.
        _syncingSlider = true;
        // For a 72-point font the field shows 72, the slider stops at its maximum of 40, and
        // _currentFont keeps 72.
        sizeSB.setValue(size);
        _syncingSlider = false;
        
        String family = _currentFont.getFamily();
        // The cast requires the combo box model to be an RmaListModel; indexOf looks for the exact
        // family name.
        if (((RmaListModel)fontList.getModel()).indexOf(family) == -1) {
            // scan combo box for similar
            int itemCount = fontList.getItemCount();
            // With no exact match, the first entry equal to the family ignoring case is selected;
            // if none matches, the previous selection stays.
            for (int i = 0; i < itemCount; i++) {
                try {
                    if (family.equalsIgnoreCase(fontList.getItemAt(i))) {
                        fontList.setSelectedIndex(i);
                        break;
                    }
                } catch (NumberFormatException ex) {
                    throw ex;
                }
            }
        } else {
            // Selecting a different family can raise itemStateChanged, which rebuilds _currentFont
            // from the selected name and calls updateControls again.
            fontList.setSelectedItem(family);
        }
        
        // The sample is refreshed last, with the sample field's current text and the final font.
        fontSampleBox.setSampleText(sampleTxt.getText());
        fontSampleBox.setSampleFont(_currentFont);
        fontSampleBox.repaint();
    }
    
    /**
     * <code>actionPerformed</code> method comment.
     * @param ae 
     */
    @Override
	public void actionPerformed(java.awt.event.ActionEvent ae) {
        Object source = ae.getSource();
        // Unparsable text keeps the old size and logs a warning; the result is then clamped, so
        // 200 becomes 150 and 2 becomes 5, while name and style are kept.
        if (source == sizeTxt) {
            int size = _currentFont.getSize();
            try {
                size = Integer.parseInt(sizeTxt.getText());
            } catch (NumberFormatException ex) {
                Logger.getLogger(FontChooserPanel.class.getName()).log(Level.WARNING,"font chooser difficulties parsing font size", ex);
            }
            if(size > FONT_SIZE_MAX)        size = FONT_SIZE_MAX;
            else if ( size < FONT_SIZE_MIN) size = FONT_SIZE_MIN;
            
            _currentFont = new Font(_currentFont.getName(),_currentFont.getStyle(),size);
            updateControls();
        } else if (source == sampleTxt) {
            // Enter in the sample field only redraws the sample with its new text; the font stays
            // the same.
            updateControls();
        } else if ((source == boldCB) || (source == italicCB)) {
            // The style is rebuilt from both boxes rather than toggled: both checked give
            // Font.BOLD | Font.ITALIC, and neither gives Font.PLAIN.
            int fontStyle = 0;
            if (boldCB.isSelected()) {
                fontStyle |= Font.BOLD;
            }
            if (italicCB.isSelected()) {
                fontStyle |= Font.ITALIC;
            }
            _currentFont = new Font(_currentFont.getName(),fontStyle,_currentFont.getSize());
            updateControls();
        } 
    }
	
    @Override
	public void stateChanged(javax.swing.event.ChangeEvent ce) {
        // Must have come from slider
        if (_syncingSlider) return;
        // The size comes from the slider, so it lies within the slider's current range; name and
        // style are kept.
        int size = sizeSB.getValue();
        _currentFont = new Font(_currentFont.getName(),_currentFont.getStyle(),size);
        updateControls();
   }

    /**
     * <code>itemStateChanged</code> method comment.
     * @param itemEvent
     */
    @Override
	public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
        try {
            // A selection change raises DESELECTED for the old item and SELECTED for the new one;
            // only SELECTED is handled.
            if (itemEvent.getStateChange() == java.awt.event.ItemEvent.DESELECTED) return;
        } catch (NumberFormatException ex) {
            throw ex;
        }
        if (itemEvent.getSource() == fontList) {
            // The selected entry is read by index and becomes the new font's name, keeping style
            // and size.
            String selectedFontFamily = fontList.getItemAt(fontList.getSelectedIndex());
            _currentFont = new java.awt.Font(selectedFontFamily,_currentFont.getStyle(),_currentFont.getSize());
            updateControls();
        }
    }
    
    /**
     * Paint the sample component.
     * 
     * @param g <CODE>Graphics</CODE> object to display on
    */
    @Override
	public void paint(Graphics g) {
        try {
            if (g != null) {
                // After normal painting, each paint re-syncs every control and the sample from
                // _currentFont.
                super.paint(g);
                updateControls();
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }
    
    /**
     * Get a listing of the font families available on this system.
     * This <code>String[]</code> should correspond to the GUI list.
     *
     * @return <code>String[] array</code> of available font family names.
     */
    public String[] getFontList() {
        // let's look at the currently available font families.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }
    
    /**
     * Set the text color of inserted font samples.
     * 
     * @param c <code>Color</code> object that determines the color of inerted font samples.
     */
    public void setFontColor(Color c) {
          // Only the sample's drawing color changes; the current font is untouched.
          fontSampleBox.setSampleColor(c);
    }
    
    @Override
	public Toolkit getToolkit() {
          // Each call stores the default toolkit in tkt, which getFontMetrics then reuses.
          tkt = Toolkit.getDefaultToolkit();
        return tkt;
    }
    @Override
	public FontMetrics getFontMetrics(Font font ) {
        try {
            // Metrics come from the default toolkit rather than from this component's graphics.
            if (tkt == null) {
                getToolkit();
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
        return tkt.getFontMetrics( font );
    }
    
    public void setMinimumFontSize(int minimum) {
        // Only the slider's bounds change; the size field still clamps to FONT_SIZE_MIN and
        // FONT_SIZE_MAX.
        sizeSB.setMinimum(minimum);
    }
    
    public void setMaximumFontSize(int maximum) {
        sizeSB.setMaximum(maximum);
    }
    
    public void addFontSizePropertyChangeListener(java.beans.PropertyChangeListener lsnr) {
        sizeSB.addPropertyChangeListener(lsnr);
    }
    
    public void removeFontSizePropertyChangeListener(java.beans.PropertyChangeListener lsnr) {
        sizeSB.removePropertyChangeListener(lsnr);
    }
    
    public void setSamplePanelVisible(boolean b) {
    }
    
    @Override
    public void setEnabled(boolean b) {
        // Disabling a Swing container does not reach its children, so each control is set one by
        // one.
        super.setEnabled(b);
        sizeSB.setEnabled(b);
        sizeTxt.setEnabled(b);
        fontLabel.setEnabled(b);
        sampleTxt.setEnabled(b);
        sizePanel.setEnabled(b);
        samplePanel.setEnabled(b);
        boldCB.setEnabled(b);
        italicCB.setEnabled(b);
        fontList.setEnabled(b);
        fontSampleBox.setEnabled(b);
    }
    
    /**
     * Set the parent as modified when this state changes.
     * 
     * @param evt <code>ChangeEvent</code> when the state has changed. 
     */
    private void markParentModified(javax.swing.event.ChangeEvent evt) {
        // Skipped while updateControls mirrors the font, so only slider changes made outside
        // updateControls mark the parent modified.
        if (_syncingSlider) return;
        RMAUtil.setParentModified(sizeSB);
    }

    /**
     * Bounds for sizes entered through the size field only; the slider keeps its own range.
     */
    private static final int FONT_SIZE_MAX = 150;
    private static final int FONT_SIZE_MIN = 5;
}
