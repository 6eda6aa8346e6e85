package hec.gui;

import hec.dssgui.ListSelection;

import java.awt.Dialog;
import java.awt.Frame;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.RmaJDialog;
import rma.util.ConfigurationManager;

/**
 * Dialog base class that builds a JavaHelp help set and adds a help menu
 * to the dialog's menu bar.
 */
public class HelpDialog extends RmaJDialog
{
	private JMenuBar _menuBar = null;
	private JMenu helpMenu = new JMenu("Help");
	private JMenuItem _helpMenuItem = new JMenuItem();
    /**
     * Both fields are static, so every HelpDialog shares one help set name and label. Setting
     * either on one dialog changes it for all.
     */
    static String HELPSET_NAME =null;
    static String HELPSET_LABEL=null;
    private HelpSet _mainHS = null;
    protected HelpBroker _mainHB;
    
    
	/**
	 * Creates the help dialog for a given frame.
	 */
	public HelpDialog(Frame owner, String title)
	{
		super(owner, title);
	}

	/**
	 * Creates the help dialog for a given frame.
	 */
	public HelpDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * Creates the help dialog for a given frame.
	 */
	public HelpDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	/**
	 * Creates the help dialog for a given dialog.
	 */
	public HelpDialog(Dialog owner, String title)
	{
		super(owner, title);
	}

	/**
	 * Creates the help dialog for a given dialog.
	 */
	public HelpDialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * Creates the help dialog for a given dialog.
	 */
	public HelpDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}
    
	/**
	 * Empty Constructor
	 */
	public HelpDialog(){
		super();
	}
	
	public HelpDialog(Frame frame) {
		super(frame);
	}

	public HelpDialog(Dialog dialog) {
		super(dialog);
	}
    
	
	protected void buildHelpSet(String helpId, String confManagerName){
		//set up application specific help topics here.
		String helpName;
		
	    // Nothing is built until a help set name has been set. The menu bar is left untouched
	    // otherwise.
	    if (getHelpSetName()!=null){
	    	helpName= getHelpSetName();
	        try{
	            URL url;
	            ClassLoader cl;
	        
	            // The help set is resolved through ListSelection's class loader, so it must be
	            // reachable from that loader's classpath.
	            cl = ListSelection.class.getClassLoader();
	            url = HelpSet.findHelpSet(cl, helpName);
			
	            _mainHS = new HelpSet(cl, url);
	        }catch(Exception e) { return; }
	        catch(ExceptionInInitializerError e){}
			
		
	        _mainHB = _mainHS.createHelpBroker("main window");
			
	        // Without an "overview_htm" entry, this returns after the broker is created but before
	        // any help key, menu item or menu bar change.
	        String overview = ConfigurationManager.getString(confManagerName,"overview_htm");
	        if (overview==null) return;
	        _mainHB.enableHelpKey(this.getRootPane(), overview, _mainHS, "javax.help.MainWindow", null);
			
	        //get overview help.
	        if (helpMenu!=null){
	        	// The menu item's text, mnemonic, icon and accelerator come from helpId in the
	        	// default bundle.
	        	DSSI18n helpI18n = DSSI18n.getI18n(helpId);
	        	JMenuItem helpMenuItem = helpI18n.createMenuItem();
	        	helpMenuItem.addActionListener(new CSH.DisplayHelpFromSource(_mainHB));
	        	helpMenu.add(helpMenuItem);
	        }
			
	        //add the help menu to this window.
	        if (this.getJMenuBar()==null){
	        	_menuBar = new JMenuBar();
	        	_menuBar.add(helpMenu);
	        }else{
	        	_menuBar= this.getJMenuBar();
	        	//don't add another help menu if there is already one there.
	        	boolean hasHelpMenu = false;
	        	for (int i=0; i<_menuBar.getMenuCount();i++){
	        		// An existing menu counts as the help menu only when its title is "help" in
	        		// any letter case.
	        		if (_menuBar.getMenu(i).getText().equalsIgnoreCase("help")){
	        			hasHelpMenu = true;
	        			break;
	        		}
	        	}
	        	if (!hasHelpMenu){
	        		_menuBar.add(helpMenu);
	        	}
	        }
		
	        // This is also set when the dialog's existing bar was reused, which reinstalls the
	        // same bar.
	        setJMenuBar(_menuBar);
		
	    }
	}
	
	/**
	 * Sets the help set label.
	 * @param label
	 */
	protected void setHelpSetLabel(String label){
		HELPSET_LABEL= label;
	}
	/**
	 * Sets the name of the help set to be looked up.
	 * @param name
	 */
	protected void setHelpSetName(String name){
		HELPSET_NAME= name;
	}
	/**
	 * Gets the help set label.
	 * @return the help set label
	 */
	protected String getHelpSetLabel(){
		return 	HELPSET_LABEL;
	}
	/**
	 * @return The help set name for the main application help sets.
	 */
	protected String getHelpSetName(){
		return HELPSET_NAME;
	}
	
	/**
	 * Returns a handle to the main help broker.
	 * @return the main help broker
	 */
	public HelpBroker getMainHelp(){
		return _mainHB;
	}
	
	/**
	 * @return The help set name for the calling class's application help sets.
	 */
	protected String getApplicationHelpSetName(){
		return null;
	}
	
	/**
	 * @return An JMenuItem for the help menu
	 */
	protected JMenuItem getAppOverviewHelpMenu(){
		return null;
	}
	
	/**
	 * @return The help filename for overview help
	 */
	protected String getAppOverviewHelpFilename(){
		return null;
	}
    
	/**
	 * Returns a JMenu for the help menu.
	 * @return the help menu
	 */	
	public JMenu getHelpMenu(){
		return helpMenu;
	}
	
	/**
	 * Adds a menuItem to the help menu.
	 * @param jmit
	 */
	public void addHelpMenu(JMenuItem jmit){
		if (jmit==null) return;

		// The menu is read through getHelpMenu, so a subclass that overrides it supplies the menu
		// that receives the item.
		helpMenu= getHelpMenu();
		if (helpMenu != null){
			// The mnemonic is set on every call, and a null menu silently drops the item.
			helpMenu.setMnemonic('H');
			helpMenu.add(jmit);
		}
	}
}
