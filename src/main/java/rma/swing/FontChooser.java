/*
 * Wraps a FontChooserPanel in a dialog with a command button panel beneath it, and reports the
 * chosen font once the dialog closes. The constructor builds the layout, wires the buttons, then
 * sizes and shows the dialog. The dialog starts out canceled. Within this class only a button
 * event with ID 8 clears that flag before closing, so getSelectedFont returns null after any other
 * way out, including the window's close box. Font listing and metrics are delegated to the panel.
 */
package rma.swing;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Select fonts from the local listing of fonts.
 */
public class FontChooser extends RmaJDialog implements WindowListener {
	/**
	 * Set true by initialize and cleared only by the ID 8 button handler; getSelectedFont reads
	 * it.
	 */
	private boolean _isCanceled;
    private ButtonCmdPanel cmdPanel;
	private FontChooserPanel _chooserPanel;
    private Frame parent;
	
	/**
	 * Creates new form FontChooser
	 */
    public FontChooser(Frame parent,String title,boolean isModal,Font font ) {
        super(parent,title,isModal);
        initialize(font);
    }

    public FontChooser(Dialog parent,String title,boolean isModal,Font font) {
        super(parent,title,isModal);
        initialize(font);
    }
	
	
	/** Creates new form FontChooser */
	private void initialize(Font font) {
		// Set before buildLayout, which shows the dialog; for a modal dialog the user acts inside
		// that call, and setting the flag afterwards would overwrite a confirmation.
		_isCanceled = true;
		buildLayout(font);
	}
	
	/** Creates new form FontChooser */
    void buildLayout(Font font) {
		
        getContentPane().setLayout(new GridBagLayout());
        _chooserPanel = new FontChooserPanel(font);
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
        getContentPane().add(_chooserPanel,gridBagConstraints);
        
        cmdPanel = new ButtonCmdPanel(12);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = RmaInsets.insets(0,0,5,0);
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        getContentPane().add(cmdPanel,gridBagConstraints);
         // Only windowClosing acts on its own window events, disposing the dialog without clearing
         // _isCanceled.
         this.addWindowListener(this);
         
        cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener() {
                @Override
				public void buttonCmdActionPerformed(java.awt.event.ActionEvent evt) {
                    // ID 4 closes and leaves the dialog canceled, ID 8 clears the canceled flag
                    // before closing, and any other ID does nothing.
                    switch (evt.getID()) {
                        case 4:
                            // close the dialog
                            setVisible(false);
                            dispose();
                            break;
                        
                        case 8:
                            // mark as not canceled and close the dialog
                            setCanceled(FontChooser.this, false);
                            setVisible(false);
                            dispose();
                            break;
                    }
                }
            }
        );
        
        setSize(250,300);
        // The starting size of 250 by 300 also becomes the smallest size the dialog may shrink to.
        setMinimumSize(this.getSize());
        setLocation();
        registerEnterKey(true);
        registerEscapeKey(true);
        // The dialog is shown from inside the constructor; when modal, setVisible returns only
        // after the dialog is hidden, so the constructor returns after the user is done.
        setVisible(true);
        
        _chooserPanel.updateControls();
	}
	
	/**
	 * Null unless confirmed by the ID 8 button, for example after the close box or while a
	 * non-modal dialog is still open.
	 */
	public Font getSelectedFont() {
		return ((_isCanceled)?null:_chooserPanel.getSelectedFont());
	}
	
	@Override
	public void windowActivated(WindowEvent e) { }
	
	@Override
	public void windowClosed(WindowEvent e) { }
	
	@Override
	public void windowClosing(WindowEvent e) {
		dispose();
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) { }
	
	@Override
	public void windowDeiconified(WindowEvent e) { }
	
	@Override
	public void windowIconified(WindowEvent e) { }
	
	@Override
	public void windowOpened(WindowEvent e) { }
	
	public String[] getFontList() {
		return _chooserPanel.getFontList();
	}
	
	@Override
	public FontMetrics getFontMetrics(Font font) {
		return _chooserPanel.getFontMetrics(font);
	}
	
    /**
     * @param args the command line arguments
     */
	public static void main(String args[]) {
		// Non-modal, so the dialog is shown and main returns at once.
		new FontChooser(new Frame(),
                        "Font Chooser Test",
                        false,
                        new Font("Dialog",Font.PLAIN,10));
		
	}
	
	/**
	 * Stores the flag on the given chooser and returns the same value.
	 */
	static boolean setCanceled(FontChooser chooser, boolean canceled) {
		chooser._isCanceled = canceled;
		return canceled;
	}
	

    
    
}
