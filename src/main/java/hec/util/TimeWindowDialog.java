/*
 * Presents a Swing dialog where the user picks one of four time-window modes: none, a specific
 * start and end date/time, offsets from the current time, or retrieval by water year. The build
 * step stacks one bordered panel per mode in a GridBag column, and init then loads saved state
 * from a Preferences node when one exists. A button group and a shared item listener sit on the
 * mode radios, and setSelectionType enables only the controls that belong to the chosen mode. OK
 * or Apply runs checkTimes, which validates the specific fields, writes the settings back to
 * preferences and sends observers a "timesUpdated" action event. Callers read the result through
 * getTimeWindow, getTimeWindowString or getTimeWindowMessage, and a static getTimeWindow rebuilds
 * a window from stored preferences without any dialog.
 */
package hec.util;

import hec.dssgui.ListSelection;
import hec.gui.DSSI18n;
import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observer;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.util.ConfigurationManager;

/**
    This dialog solicits from user a time window 

    @see hec.heclib.util.HecTime
*/
public class TimeWindowDialog extends JDialog {

    //Meant for a user to enter a date but a CalendarField use a 
    //JTextField and contains a button that allows user to select a date.
    protected CalendarField startDateField;
	/**
	 * Created with the field rather than in buildByWaterYear, so init, setSelectionType and
	 * getWaterYearStartDate can use it even when the dialog has no water-year panel.
	 */
	protected CalendarField startWY = new CalendarField(false);
    //Start time (2400, 0000, etc).    
    protected JTextField jTextFieldStartTime;
    //Meant for a user to enter a date but a CalendarField use a 
    //JTextField and contains a button that allows user to select a date.
    protected CalendarField endDateField;
    //End time (2400, 0000, etc).    
    protected JTextField jTextFieldEndTime;                   
    //Say do this for all data read in the session.
    protected JCheckBox jCheckBoxApplyAll;
    
    //y pos for panels
    protected int yPos = 10;

    // Help Menu stuff
    private JMenuBar _menuBar = null;
    /**
     * Attached to the dialog's menu bar by buildHelpSet; addHelpMenu appends further items to this
     * same menu.
     */
    private JMenu helpMenu = new JMenu("Help");
    private JMenuItem _helpMenuItem = new JMenuItem();
    /**
     * Static, so a name or label set by one dialog is seen by every instance; buildOkButtons sets
     * both before buildHelpSet reads the name.
     */
    static String HELPSET_NAME = null;  
    static String HELPSET_LABEL = null;
    private HelpSet _mainHS = null;
    protected HelpBroker _mainHB;
   
    /**
     * Unit names shown in both combos and used as the second word of stored relative strings such
     * as "3 days"; index i here matches index i in intervalMins.
     */
    protected static String [] intervals = {"hours", "days", "months", "years"};
    /**
     * Minutes per unit, parallel to intervals: 60 per hour, 1440 (24 x 60) per day, 43200 (30 x
     * 1440) per month and 525600 (365 x 1440) per year, so a month or a year is always that fixed
     * length.
     */
    protected static int [] intervalMins = {60, 1440, 43200, 525600};
    /**
     * These four radios join one ButtonGroup in buildOkButtons, so selecting one deselects the
     * others.
     */
    protected JRadioButton radioSpecificTW = new JRadioButton();
    protected JRadioButton radioRelativeTW = new JRadioButton();
    protected JRadioButton radioNoTW = new JRadioButton();
    protected JRadioButton radioWaterYearTW = new JRadioButton();
    /**
     * Saved under "RetainSetting"; when it is false, init opens the dialog in no-window mode even
     * if another mode was stored.
     */
    protected JCheckBox jCheckBoxRetainSetting = new JCheckBox();
    /**
     * Holds the count of units to go back; parseRelativeTime treats any text that is not an
     * integer as zero.
     */
    protected JTextField lookBackField = new JTextField();
    protected JTextField lookForwardField = new JTextField();
    /**
     * Both combos are set to DAYS at the end of buildSpecificTwPanel, before buildRelativeTwPanel
     * places them.
     */
    protected JComboBox lookBackCombo = new JComboBox<>(intervals);
    protected JComboBox lookForwardCombo = new JComboBox<>(intervals);
    //Clears the time fields.
    protected JButton jButtonClear = new JButton("Clear");
    //Sets the current time.
    protected JButton jButtonSetCurrentTime = new JButton("Set Current Time");
    
    //Text message for no time window
    public static String NO_TIME_WINDOW_MESSAGE = 
        "No time window set.";
    /**
     * Text message for water year mode
     */
    public static String WATER_YEAR_MESSAGE = "Retrieve Data by Water Year";
    //Used by other classes formatting for output.
    protected String _timeWindowMessage = NO_TIME_WINDOW_MESSAGE;
    
    /**
     * Used to center the dialog during build; the constructors and setVisible center on
     * getParent() instead.
     */
    protected Window _parent;
    
    //Start of time window.
    protected HecTime _startTime = new HecTime();
    //End of time window.
    protected HecTime _endTime = new HecTime();
    /**
     * When null, getCurrentTime takes the time from HecTime.setCurrent rather than from a Calendar
     * in this zone.
     */
    TimeZone _timeZone = null;

    //For relative time window...number of minutes to go back in time.
    protected int _relativeBackwardInterval = 0;    
    //For relative time window...number of minutes to go forward in time.
    protected int _relativeForwardInterval = 0;
    
    //For relative time window...number of periods to go back in time.
    protected int _relativeBackwardPeriods = 0;    
    //For relative time window...number of periods to go forward in time.
    protected int _relativeForwardPeriods = 0;

    /**
     * These codes are stored as ints under the "TimeSelection" preference, so changing their
     * values would misread settings saved earlier.
     */
    public static final int NO_TIME_WINDOW_SELECTION = 0;
    public static final int RELATIVE_SELECTION = 1;
    public static final int SPECIFIC_SELECTION = 2;
    /**
     * For water year
     */
    public static final int WATER_YEAR_SELECTION = 3;
    
    /**
     * Indexes into intervals and the two combos, not minute counts.
     */
    public static final int HOURS = 0;
    public static final int DAYS = 1;
    //Unset until init() selects a type
    protected int _selectionType = -1;
    
	/**
	 * Null only when the caller passed no node and isModal was false; then the retain row is
	 * hidden and nothing is read from or written to preferences.
	 */
	protected java.util.prefs.Preferences _preferences;

    /**
     * Created in build; checkTimes sends its update event through it, and addObserver,
     * removeObserver and done manage its observer list.
     */
    protected ObservableClass _observer;
    
    /**
     * Create a time window dialog that keeps its settings in the package preferences
     * @param parent
     * @param title
     */
    public TimeWindowDialog(Window parent, String title) {
        // Passes no node and isModal true, so settings go to the user preferences node for the
        // runtime class's package.
        this(parent, title, null, true);
    }
    
    /**
     * Main constructor
     * @param parent
     * @param title
     */
    public TimeWindowDialog(Window parent, String title,                            
                            java.util.prefs.Preferences pref, boolean isModal) {
        // isModal is not passed on here; it only decides below whether a missing node is replaced
        // by the package node.
        super(parent, title);
        _parent = parent;
		_preferences = pref;
		// getClass() gives a subclass a node for its own package, so its settings are kept apart
		// from those of this class.
		if (_preferences == null && isModal)
			_preferences = java.util.prefs.Preferences.userNodeForPackage(getClass());
        // build ends by calling init, so saved state is loaded before pack sizes the dialog and it
        // is centered on the parent.
        build(false);
        pack();
        setLocationRelativeTo(getParent());
    }
    
    /**
     * 
     * @param parent
     * @param title
     * @param pref
     * @param isModal
     * @param waterYear Create a water year panel
     */
    public TimeWindowDialog(Window parent, String title,                            
                            java.util.prefs.Preferences pref, boolean isModal, boolean waterYear) {
        // Same as the four-argument constructor except that waterYear decides whether
        // buildByWaterYear adds the water-year panel.
        super(parent, title);
        _parent = parent;
		_preferences = pref;
		if (_preferences == null && isModal)
			_preferences = java.util.prefs.Preferences.userNodeForPackage(getClass());
        build(waterYear);
        pack();
        setLocationRelativeTo(getParent());
    }
    
    protected void build(boolean createWaterYear) {
        // Created before any panel so observers can be added as soon as construction returns.
        _observer = new ObservableClass();
        
        // Each build step adds its panel with gridwidth REMAINDER, so the panels stack top to
        // bottom in the order the steps are called here.
        getContentPane().setLayout(new GridBagLayout());
        
        setLocationRelativeTo(_parent);
        //No elements to add
        buildNoTwPanel();
        //We know how to enter in a specific time window.
        //We know how to enter in a relative time window.
        buildSpecificTwPanel();
        buildRelativeTwPanel();
        // Without this panel, radioWaterYearTW still joins the button group in buildOkButtons but
        // has no place in the layout.
        if (createWaterYear)
        	buildByWaterYear();
        
        //Say whether settings are persistently retained
        buildRetainSettings();
        //User will click OK or Cancel in most instances.
        buildOkButtons();

        // The constructors call pack() after build, which replaces this size with the layout's
        // preferred size.
        this.setSize(410, yPos); 
        
        // Must follow every build step because it fills the fields, combos and checkboxes created
        // above.
        init();
    }

	/**
	 * Adds a bordered panel that holds only the no-window radio, since that mode has nothing to
	 * enter.
	 */
	protected void buildNoTwPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EtchedBorder());
		GridBagConstraints cc = new GridBagConstraints();
		cc.gridx = GridBagConstraints.RELATIVE;
		cc.gridy = GridBagConstraints.RELATIVE;
		cc.gridwidth = GridBagConstraints.REMAINDER;
		cc.weightx = 1.;
		cc.weighty = 0.0;
		cc.anchor = GridBagConstraints.NORTHWEST;
		cc.fill = GridBagConstraints.HORIZONTAL;
		cc.insets = RmaInsets.INSETS5505;
		getContentPane().add(panel, cc);

		radioNoTW.setText("No Time Window");
		cc.gridx = GridBagConstraints.RELATIVE;
		cc.gridy = GridBagConstraints.RELATIVE;
		cc.gridwidth = GridBagConstraints.REMAINDER;
		cc.weightx = .0001;
		cc.weighty = .0001;
		cc.anchor = GridBagConstraints.NORTHWEST;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = RmaInsets.INSETS5555;
		panel.add(radioNoTW, cc);
	}
    /**
     *  Initialize the panel for entering a specific time window.
     *
     */
    protected void buildSpecificTwPanel()
    {
    	JPanel panel;
    	GridBagConstraints cc;
    	
        // The outer panel spans the dialog width; inside it each label and field takes gridwidth 1
        // and the last item of a row takes REMAINDER, giving a Start Date/Start Time row and an
        // End Date/End Time row.
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        cc = new GridBagConstraints();
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        getContentPane().add(panel, cc);

        radioSpecificTW.setText("Specific Time Window");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;      
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(radioSpecificTW, cc);

        JLabel label = new JLabel("Start Date:");      
        label.setDisplayedMnemonic('r');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        // The left inset of 20 indents the first label of each row under the radio; the same
        // Insets object is reused for the End Date label.
        Insets ins = new Insets(5,20,0,5);
        cc.insets = ins;
        panel.add(label, cc);
    
        startDateField = new CalendarField();
        label.setLabelFor(startDateField);
        // Leaving the start date field reformats what was typed and hands the parsed date to the
        // end field as its default.
        startDateField.addFocusListener(
        	new FocusListener()
        	{
        		public void focusGained(FocusEvent evt){}
				public void focusLost(FocusEvent evt){startDateUpdated();}        		
        	}
        );
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 1.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(startDateField, cc);
        
        label = new JLabel("Start Time:");
        label.setDisplayedMnemonic('T');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(label, cc);

        jTextFieldStartTime = new JTextField(10);
        label.setLabelFor(jTextFieldStartTime);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(jTextFieldStartTime, cc);

        label = new JLabel("End Date:");
        label.setDisplayedMnemonic('D');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = ins;
        panel.add(label, cc);
    
        endDateField = new CalendarField();
        label.setLabelFor(endDateField);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 1.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(endDateField, cc);
        // Leaving the end date field reformats its text in the same way through endDateUpdated.
        endDateField.addFocusListener(
            new FocusListener()
            {
                public void focusGained(FocusEvent evt){}
                public void focusLost(FocusEvent evt){endDateUpdated();}                
            }
        );
        
        label = new JLabel("End Time:");
        label.setDisplayedMnemonic('E');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(label, cc);
    
        jTextFieldEndTime = new JTextField(10);
        label.setLabelFor(jTextFieldEndTime);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(jTextFieldEndTime, cc);
        
        //Set current and clear buttons
        JPanel p;
        // A nested panel puts Clear and Set Current Time side by side on their own row beneath the
        // date rows.
        p = new JPanel(new GridBagLayout());
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5555;
        panel.add(p, cc);
        
        jButtonClear.setMnemonic('C');
        jButtonClear.setActionCommand("Clear");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        p.add(jButtonClear, cc);

        jButtonSetCurrentTime.setMnemonic('S');
        jButtonSetCurrentTime.setActionCommand("Set Current Time");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        p.add(jButtonSetCurrentTime, cc);

        // Clear only blanks the displayed fields; _startTime and _endTime change only when
        // checkTimes commits.
        jButtonClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                clearTimes();
            }
        });
        // Fills both rows with the current time without committing it.
        jButtonSetCurrentTime.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                jButtonCurrent_actionPerformed();
            }
        });

        // These combos belong to the relative panel; setting them here means both already show
        // days when buildRelativeTwPanel adds them.
        lookBackCombo.setSelectedIndex(DAYS);
        lookForwardCombo.setSelectedIndex(DAYS);        
    }
    
    /**
     *  Initialize relative time window panel
     *
     */
    protected void buildRelativeTwPanel()
    {
    	JPanel panel;
    	GridBagConstraints cc;
        
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        cc = new GridBagConstraints();
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        getContentPane().add(panel, cc);

        radioRelativeTW.setText("Relative to Current Time");
        radioRelativeTW.setMnemonic('R');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;      
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(radioRelativeTW, cc);
        
        JLabel label = new JLabel("Go Back:");
        // Both label/field pairs use the indented Insets so the relative rows line up under their
        // radio like the specific rows.
        label.setLabelFor(lookBackField);
        label.setDisplayedMnemonic('L');
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        Insets ins = new Insets(5,20,0,5);
        cc.insets = ins;
        panel.add(label, cc);

        // Right alignment keeps the typed count next to its unit combo.
        lookBackField.setHorizontalAlignment(JTextField.RIGHT);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 1.0;      
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(lookBackField, cc);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(lookBackCombo, cc);
        
        label = new JLabel("Go Forward:");
        label.setLabelFor(lookForwardField);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = ins;
        panel.add(label, cc);
    
        lookForwardField.setHorizontalAlignment(JTextField.RIGHT);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 1.0;      
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5555;
        panel.add(lookForwardField, cc);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5555;
        panel.add(lookForwardCombo, cc);

        // Starts selected; getTimeWindow reports its state through the applyAll container and
        // setTimeWindow overwrites it.
        jCheckBoxApplyAll = new JCheckBox("Apply to All Data");
        jCheckBoxApplyAll.setMnemonic('A');
        jCheckBoxApplyAll.setActionCommand("Apply to All Data"); 
        jCheckBoxApplyAll.setSelected(true);
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5555;
    }
    
    /**
     *  Initialize the panel for retrieving data by water year.
     *
     */
    protected void buildByWaterYear() {
        JPanel panel;
    	GridBagConstraints cc;
    	
        panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EtchedBorder());
        cc = new GridBagConstraints();
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.;
        // The small vertical weight gives this panel a share of any extra height when the dialog
        // is taller than needed.
        cc.weighty = 0.001;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        getContentPane().add(panel, cc);
        
        radioWaterYearTW.setText("By Individual Water Year");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;      
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(radioWaterYearTW, cc);
        
        JLabel label = new JLabel("Start Date of Water Year:");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = 1;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.NONE;
        Insets ins = new Insets(5,20,0,5);
        cc.insets = ins;
        panel.add(label, cc);
        label.setLabelFor(startWY);
        
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.;      
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5555;        
        panel.add(startWY, cc);
        // Losing focus on the water-year field calls WYUpdated, which does nothing in this class.
        startWY.addFocusListener(
	        	new FocusListener()
	        	{
	        		public void focusGained(FocusEvent evt){}
					public void focusLost(FocusEvent evt){WYUpdated();}        		
	        	}
	        );
    }
    
    /**
     * Adds the "Retain Between Sessions" checkbox row and hides it when there is no preferences
     * node, since nothing could be retained.
     */
    protected void buildRetainSettings() {
        JPanel panel;
        GridBagConstraints cc;
	    
	    panel = new JPanel(new GridBagLayout());
        cc = new GridBagConstraints();
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.;
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5505;
        getContentPane().add(panel, cc);
        
        jCheckBoxRetainSetting.setText("Retain Between Sessions");
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 0.0;
        cc.weighty = 0.01;
        cc.anchor = GridBagConstraints.NORTHWEST;
        cc.fill = GridBagConstraints.NONE;
        cc.insets = RmaInsets.INSETS5505;
        panel.add(jCheckBoxRetainSetting, cc);
        
        if (_preferences == null)
        	panel.setVisible(false);
    }
    /**
     *  Create the buttons used to exit the dialog
     *
     */
    protected void buildOkButtons()
    {
        // Apply is kept enabled, so the user can commit and notify observers without closing the
        // dialog.
        ButtonCmdPanel cmdP = new ButtonCmdPanel(14);
        cmdP.setApplyAlwaysOn(true);
        GridBagConstraints cc = new GridBagConstraints();
        cc.gridx = GridBagConstraints.RELATIVE;
        cc.gridy = GridBagConstraints.RELATIVE;
        cc.gridwidth = GridBagConstraints.REMAINDER;
        cc.weightx = 1.0;      
        cc.weighty = 0.0;
        cc.anchor = GridBagConstraints.SOUTHWEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = RmaInsets.INSETS5555;
        getContentPane().add(cmdP,cc);
        cmdP.addCmdPanelListener(
            new ButtonCmdPanelListener()
            {
                public void buttonCmdActionPerformed(ActionEvent evt)
                {
                    // The event ID tells which button was pressed; any ID other than the three
                    // handled is ignored.
                    switch (evt.getID())
                    {
                        case 8: // OK
                            jButtonOk_actionPerformed();
                            break;
                        case 4: // Cancel
                            jButtonCancel_actionPerformed();
                            break;
                        case 2: // Apply
                            apply_action();
                            break;
                        default:
                            break;
                    }
                }                 
            }                    
        );   

        // The label and name go into static fields and must be set before buildHelpSet, which
        // reads the name through getHelpSetName.
        this.setHelpSetLabel("HEC-DSSVue - Help");
        this.setHelpSetName("HEC-DSSVue");
        buildHelpSet("ListSelection.HelpOverviewMenu", "timeWindowDialogHelp");
        
        // Grouping makes the four mode radios mutually exclusive.
        ButtonGroup timeWindowButtonGroup = new ButtonGroup();
        timeWindowButtonGroup.add(radioNoTW);
        timeWindowButtonGroup.add(radioRelativeTW);
        timeWindowButtonGroup.add(radioSpecificTW);
        timeWindowButtonGroup.add(radioWaterYearTW);
        
        // One listener instance is registered on all four radios.
        TimeWindowDialog$SymItem lSymItem = new TimeWindowDialog$SymItem(this);
        radioNoTW.addItemListener(lSymItem);
        radioRelativeTW.addItemListener(lSymItem);
        radioSpecificTW.addItemListener(lSymItem);
        radioWaterYearTW.addItemListener(lSymItem);
    }

    /**
     * Loads saved state from preferences: the water-year start date, the specific start and end,
     * the relative offsets and, when retention is on, the stored mode; without preferences it only
     * switches to no-window mode.
     */
    protected void init() {

    	if (_preferences != null) {
            HecTime d = new HecTime();
    		String startTime = _preferences.get("startTime", "");
    		String endTime = _preferences.get("endTime", "");
    		String lookBack = _preferences.get("backTime", "");
    		String lookForward = _preferences.get("forwardTime", "");
            // Falls back to the 01OCT2000 default when the stored text does not give a defined
            // date, so startWY always receives a defined default.
            d.setDate(_preferences.get("startWaterYear", "01OCT2000"));
            if (!d.isDateDefined())
                d.setDate("01OCT2000");
            startWY.setDefaultDate(d, true);
            d.setUndefined();
    		HecTime startHt = new HecTime();
    		HecTime endHt = new HecTime();
	        // Stored strings of two characters or fewer, including the empty default, leave these
	        // HecTimes as freshly created.
	        if (startTime.length() > 2)
	            startHt.set(startTime);
	        if (endTime.length() > 2)
	        	endHt.set(endTime);
	        // When both loaded times are defined this switches to specific mode, and
	        // setRelativeTime may then assign relative mode; the lines below decide the final mode
	        // either way.
	        setTimeWindow(startHt, endHt, true);
	        setRelativeTime(lookBack, lookForward);
            
	        int timeSelection = _preferences.getInt("TimeSelection", NO_TIME_WINDOW_SELECTION);
            boolean retain = _preferences.getBoolean("RetainSetting", false);
            jCheckBoxRetainSetting.setSelected(retain);
            // Clearing the type first gets past the early return in setSelectionType, so the
            // widget enabling and radio selection always run, even when the target equals a type
            // assigned above.
            _selectionType = -1;
            if (retain) {
                setSelectionType(timeSelection, true);
            }
            else {
                setSelectionType(NO_TIME_WINDOW_SELECTION, true);
            }
    	}
    	else {
    	     // Reset for the same reason, so no-window mode is applied to the widgets even on a
    	     // second init after Cancel.
    	     _selectionType = -1;
    	     setSelectionType(NO_TIME_WINDOW_SELECTION, true);
    	}
   }
    /**
     * Recenters on the parent every time the dialog is shown, not only at construction.
     */
    @Override
	public void setVisible( boolean show )
	{
	    if ( show )
	    {
	        setLocationRelativeTo(getParent());
	    }
	    
		super.setVisible( show );
	}

    /**
     * Observers added here receive the ActionEvent that checkTimes sends after each successful
     * commit.
     */
    public void addObserver(Observer anObserver) {
        if (_observer != null)
            _observer.addObserver(anObserver);
    }
    
    public void removeObserver(Observer anObserver) {
        if (_observer != null)
            _observer.deleteObserver(anObserver);
    }
    
    /**
     * Removes every observer at once, dropping the dialog's references to them.
     */
    public void done() {
        if (_observer != null)
            _observer.deleteObservers();
    }

    /**
     * When the user leaves the start date field, this will try to parse
     * the entered date and reformat it if this is possible.
     *
     */
    protected void startDateUpdated()
    {
        // Trimmed so surrounding spaces do not count toward the length check or reach the parser.
        String text = startDateField.getText().trim();
        // Text of four characters or fewer is left as typed.
        if (text.length() > 4) {
            HecTime t = new HecTime(text);
            if (t.isDateDefined()) {
                // Rewrites the text in HecTime date format 7 and makes the parsed date
                // endDateField's default, so picking an end date starts from the chosen start.
                startDateField.setText(t.date(7));
                endDateField.setDefaultDate(t);
            }            
        }        
    }

    /**
     * Affects every getCurrentTime call: Set Current Time, relative windows and the year used by
     * getWaterYearStartDate; the static getTimeWindow does not see it.
     */
    public void setTimeZone(TimeZone tz) {
        _timeZone = tz;
    }

    /**
     * Like startDateUpdated, but the reformatted date only becomes the end field's own default.
     */
    protected void endDateUpdated() {
        String text = endDateField.getText().trim();
        if (text.length() > 4) {
            HecTime t = new HecTime(text);
            if (t.isDateDefined()) {
                endDateField.setText(t.date(7));
                endDateField.setDefaultDate(t);
            }            
        }                
    }
    
    /**
     * Empty here; runs whenever startWY loses focus and, being protected, can be overridden.
     */
    protected void WYUpdated() {
    }

    /**
     * The dialog closes only when checkTimes returns 0; on -1 it stays open behind the warning
     * already shown.
     */
    protected void jButtonOk_actionPerformed()
	{
		if (checkTimes() == 0)
			this.setVisible(false);
	}

    /**
     * Commits and notifies observers like OK but keeps the dialog open; the -1 result is ignored
     * because checkTimes has already warned.
     */
    protected void apply_action()
    {
        checkTimes();
    }
    protected void jButtonCancel_actionPerformed()
    {
        // Reloading from preferences discards edits not yet committed; without preferences this
        // only resets the mode to no window.
        init();
        setVisible(false);
        // Runs after init so the fields show the committed window again.
        this.displayTimes(_startTime, _endTime);      
    }
    
    /**
     * If there is a time zone set, use it.
     */
    private HecTime getCurrentTime() {
        // A Calendar in the set zone carries that zone's wall-clock time into the HecTime.
        if (_timeZone != null) {
            Calendar c = Calendar.getInstance(_timeZone);
            return new HecTime(c);
        }
        else {
            HecTime current = new HecTime();
            current.setCurrent();
            return current;
        }
    }
    
    protected void jButtonCurrent_actionPerformed()
	{
        // Both rows receive the same instant; nothing is committed until OK or Apply runs
        // checkTimes.
        HecTime current = getCurrentTime();
		displayTimes(current, current);
	}

    /**
     * @param start receives the start of the time window
     * @param end receives the end of the time window
     * @param applyAll will be set to the value of apply all checkbox
     */
    public boolean getTimeWindow(HecTime start, HecTime end, 
                                 booleanContainer applyAll) {
        // The apply-all flag is copied in every mode.
        applyAll.value = jCheckBoxApplyAll.isSelected();
        // No-window mode returns undefined ends, so the method returns false.
        if (_selectionType == NO_TIME_WINDOW_SELECTION) {
            start.setUndefined();
            end.setUndefined();
        }
        else if (_selectionType == SPECIFIC_SELECTION) {
            // Copies the committed window from the last successful checkTimes or setTimeWindow,
            // not the text now in the fields.
            start.set(_startTime);
            end.set(_endTime);
        }
        else {
            // Any other type, including water year and the unset -1, is computed from the current
            // time and the relative fields; e.g. back "2" with 1440 minutes per unit moves start
            // two days back and an empty forward field leaves end at the current time. The counts
            // also refresh the values getTimeWindowMessage reports.
            start.set(getCurrentTime());
            _relativeBackwardPeriods = parseRelativeTime(
                                    lookBackField.getText(),
                                    _relativeBackwardInterval,
                                    start, false);
            
            end.set(getCurrentTime());
            _relativeForwardPeriods = parseRelativeTime(
                                    lookForwardField.getText(),
                                    _relativeForwardInterval,
                                    end, true);            
        }
        
        // True only when both ends are defined.
        boolean retval = true;
        if (!start.isDefined())
            retval = false;
        if (!end.isDefined())
            retval = false;
        return retval;
    }
    /**
     * 
     * @return Start date of the water year
     */
    public HecTime getWaterYearStartDate() {
        // The year comes from getCurrentTime, so it honors the set time zone.
        HecTime d = new HecTime();
        d.set(getCurrentTime());
        int y = d.year();
        // Appends that year's digits to the startWY text and sets the time to "0001" on the
        // resulting date.
        d.set(startWY.getText() + Integer.toString(y), "0001");
        return d;
    }
    
    /**
     * 
     * @param s
     * @param e
     * @param applyAll If true, time windows apply to all data displayed
     */
    public void setTimeWindow(HecTime s,  HecTime e, boolean applyAll) {
        // Values are copied into the existing HecTime objects, so the caller's objects are not
        // kept.
        _startTime.set(s);
        _endTime.set(e);
        
        // Only a window with both ends defined switches to specific mode; otherwise the mode is
        // left unchanged.
        if (_startTime.isDefined() && _endTime.isDefined())
            this.setSelectionType(SPECIFIC_SELECTION, true);
        
        // Shows the arguments as given, so an undefined end blanks its row.
        displayTimes(s, e);
        jCheckBoxApplyAll.setSelected(applyAll);
    }

    public void setRelativeTime(String relativeBegin, String relativeEnd) {
        // Each argument is "<count> <unit>": "3 days" splits on one space into "3" and "days", the
        // field shows 3, the combo moves to index 1 and the backward interval becomes 1440
        // minutes.
        if (relativeBegin.length() > 2) {
            String [] toks = relativeBegin.split(" ");
            // Anything that does not split into exactly two tokens leaves field, combo and
            // interval as they were; an unknown unit sets the field but leaves the combo and
            // interval unchanged.
            if (toks.length == 2) {
                lookBackField.setText(toks[0]);
                for (int i = 0; i < intervals.length; ++i) {
                    if (toks[1].equals(intervals[i])) {
                        lookBackCombo.setSelectedIndex(i);
                        _relativeBackwardInterval = intervalMins[i];
                        break;
                    }
                }
            }
        }
        else
            lookBackField.setText("");
        
        if (relativeEnd.length() > 2) {
            String [] toks = relativeEnd.split(" ");
            if (toks.length == 2) {
                lookForwardField.setText(toks[0]);
                for (int i = 0; i < intervals.length; ++i) {
                    if (toks[1].equals(intervals[i])) {
                        lookForwardCombo.setSelectedIndex(i);
                        _relativeForwardInterval = intervalMins[i];
                        break;
                    }
                }
            }
        }
        else
            lookForwardField.setText("");

        // Both ends start at the current time so the parsed counts are measured from the same
        // point.
        HecTime b = new HecTime();
        HecTime e = new HecTime();
        b.set(getCurrentTime());
        e.set(getCurrentTime());
        
        _relativeBackwardPeriods = parseRelativeTime(
                                lookBackField.getText(),
                                _relativeBackwardInterval,
                                b, false);
        
        _relativeForwardPeriods = parseRelativeTime(
                                lookForwardField.getText(),
                                _relativeForwardInterval,
                                e, true);
        
        // Relative mode is assigned directly rather than through setSelectionType, so no widgets
        // or radios change here; when both counts are zero the mode stays as it was.
        if (b.notEqualTo(e))
            _selectionType = RELATIVE_SELECTION;
    }

    public int getTimeWindowType() {
        // Returns -1 only if init has not yet selected a type.
        return _selectionType;
    }
    
    public boolean isWaterYear() {
        return (_selectionType == WATER_YEAR_SELECTION);
    }
    
    /**
     * @param timeFormat Format style to use to generate string
     * @return String representation of the time window
     */
    public String getTimeWindowString(int timeFormat) {
        if (_selectionType == NO_TIME_WINDOW_SELECTION) {
            // An empty string means no window.
            return new String("");
        }
        else if (_selectionType == RELATIVE_SELECTION) {
            // Trimmed counts; an empty field is written as 0.
            String s = lookBackField.getText().trim();
            String f = lookForwardField.getText().trim();
            if (s.length() == 0)
                s = "0";
            if (f.length() == 0)
                f = "0";
            String minus = "";
    		// A leading minus on the back count flips the prefix sign, since going back is this
    		// field's positive direction; the count's own minus is dropped.
    		if (s.startsWith("-")) {
    			minus = "+";
    			s = s.substring(1);
    		}
    		else
    			minus = "-";
    		
    		// The unit letter is the first character of the combo item in upper case: H, D, M or
    		// Y; back "3" days gives "T-3D".
    		String back = "T" + minus + s 
            + lookBackCombo.getSelectedItem().toString().substring(0,1).toUpperCase();
    		
    		// Tests the raw forward text, not the trimmed f: a negative count keeps its own minus,
    		// so "-1" days gives "T-1D", and otherwise "+" is added, so an empty field gives
    		// "T+0D".
    		if (lookForwardField.getText().startsWith("-"))
    			minus = "";
    		else
    			minus = "+";
    		
    		String front = "T" + minus + f 
            + lookForwardCombo.getSelectedItem().toString().substring(0,1).toUpperCase();            
            return back + ",  " + front;
        }
        else {
            // Specific, water-year and any other type use the committed start and end formatted
            // with timeFormat.
            return _startTime.toString(timeFormat) + ",  "
            + _endTime.toString(timeFormat);
        }        
    }

    /**
     * Make sure a valid date/time has been entered.
     * @return -1 if bad data was entered
     */
    protected int checkTimes() {
        // Fewer than three characters in the start date means no specific window: the fields are
        // blanked, both committed times become undefined and validation is skipped.
        if (startDateField.getText().length() < 3) {
            clearTimes();
            _startTime.setUndefined();
            _endTime.setUndefined();
        }
        else {
            // This runs whatever mode is selected, so text in the specific fields is validated and
            // committed on every OK or Apply.
            HecTime start = new HecTime();
            int status = start.setDate(startDateField.getText());
            String startHour = jTextFieldStartTime.getText();
            // An empty start time defaults to "0000" and an empty end time to "2400", so a
            // date-only window runs from the start of the start date to the end of the end date.
            if (startHour.length() == 0)
                startHour = "0000";
            int status2 = start.setTime(startHour);

            HecTime endTime = new HecTime();
            int status3 = endTime.setDate(endDateField.getText());
            String endHour = jTextFieldEndTime.getText();
            if (endHour.length() == 0)
                endHour = "2400";
            int status4 = endTime.setTime(endHour);
            
            // Each nonzero status adds its own line, so one warning lists every bad part.
            if (status != 0 || status2 != 0 || status3 != 0 || status4 != 0) {
                String msg = new String();
                if (status != 0)
                    msg += "Invalid Start Date.\n";                                
                if (status2 != 0)
                    msg += "Invalid Start Time.\n";                    
                if (status3 != 0)
                    msg += "Invalid End Date.\n";
                if (status4 != 0)
                    msg += "Invalid End Time.";
                JOptionPane.showMessageDialog(this, 
                                    msg, 
                                    "Invalid Time Window", 
                                    JOptionPane.WARNING_MESSAGE);
                return -1;
            }
            // Equal start and end are accepted; only a start later than the end is rejected.
            if (!start.lessThanEqualTo(endTime)) {
                JOptionPane.showMessageDialog(this, 
                                    "Start date/time does not occur before end.", 
                                    "Invalid Time Window", 
                                    JOptionPane.WARNING_MESSAGE);
                return -1;            
            }
            
            // Committed only after both checks pass, so a rejected entry leaves the previous
            // window in place.
            _startTime = start;
            _endTime = endTime;            
        }
        
		// Without preferences the relative fields are still parsed so the window uses the combos.
		if (_preferences == null && _selectionType == RELATIVE_SELECTION)
			this.setRelativeTime(lookBackField.getText() + " " + lookBackCombo.getSelectedItem(), lookForwardField.getText() + " " +
	                             lookForwardCombo.getSelectedItem());
		if (_preferences != null) {
	        // The mode is saved on every commit; RetainSetting only decides whether init restores
	        // it next time.
	        _preferences.putInt("TimeSelection", _selectionType);
	        if (_selectionType == RELATIVE_SELECTION) {
	        	// Re-parses the fields so the counts and intervals match the current combos before
	        	// deciding what to store.
	        	this.setRelativeTime(lookBackField.getText() + " " + lookBackCombo.getSelectedItem(), lookForwardField.getText() + " " +
	                             lookForwardCombo.getSelectedItem());
	        	// A zero count, from an empty field, "0" or non-numeric text, is stored as an
	        	// empty string, which init then passes to setRelativeTime to clear the field.
	        	if (_relativeBackwardPeriods != 0)
	        		_preferences.put("backTime", lookBackField.getText() + " " + lookBackCombo.getSelectedItem());
	        	else
	        		_preferences.put("backTime", "");

	        	if (_relativeForwardPeriods != 0)
	        		_preferences.put("forwardTime", lookForwardField.getText() + " " + lookForwardCombo.getSelectedItem());
	        	else
	        		_preferences.put("forwardTime", "");
	        }
	        
	        // Stored in HecTime format 104; init reads it back with HecTime.set when it is longer
	        // than two characters.
	        if (_startTime.isDefined())
	        	_preferences.put("startTime", _startTime.toString(104));
	        else
	        	_preferences.put("startTime", "");
	        if (_endTime.isDefined())
	        	_preferences.put("endTime", _endTime.toString(104));
	        else
	        	_preferences.put("endTime", "");
            
            // Saved so init can offer it again as startWY's default date.
            HecTime d = getWaterYearStartDate();
            if (d.isDateDefined())
                _preferences.put("startWaterYear", d.date());
            
	        _preferences.putBoolean("RetainSetting", jCheckBoxRetainSetting.isSelected());
        }		
        
        // Sent after preferences are written, so an observer that reads the node sees the new
        // values.
        java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(
                this,
                java.awt.event.ActionEvent.ACTION_PERFORMED,
                "timesUpdated");
        if (_observer != null)
            _observer.notifyObservers(evt);
        
        // Also returned when a blank start date cleared the window.
        return 0;
    }

    /**
     * This will take a string input and try to convert it to an integer
     * number of intervals, each the length in minutes passed in.
     * The time will then be incremented by the number of intervals
     * specified.  If the input string is not an integer, it will be
     * assumed to have a value of zero.
     *
     * @param input   String representation of a number.
     * @param baseIntervalMin Increment of the base interval in minutes
     * @param t       The time to be incremented.
     * @param goForward If true increment forward in time.  If false 
     *        increment back in time.
     * @return        The value of the string interpreted as a number 
     *                of intervals.  Zero will be returned if anything
     *                goes wrong.
     */
    protected static int parseRelativeTime(String input, int  baseIntervalMin,
                                         HecTime t, boolean goForward) {
        int value = 0;  // Number of intervals


        // Empty input returns 0 and leaves t unchanged.
        if (input.length() > 0) {
            try {
                // Integer.parseInt accepts an optional sign but no spaces or decimals, so " 3" or
                // "3.5" returns 0 with t unchanged.
                value = Integer.parseInt(input);
            }
            catch (Exception e2) {
                return 0;
            }
            // A zero count returns without touching t.
            if (value == 0) {
                return value;                
            }

            // Negative counts reverse direction: "-2" with goForward false becomes increment(2,
            // base), moving t two units forward, and the returned -2 is what makes
            // getTimeWindowMessage say "ahead".
            if (goForward)
                t.increment(value, baseIntervalMin);                                                                
            else
                t.increment(-value, baseIntervalMin);                                        
        }
        return value;        
    }

     /** 
      * Sets to blank.
    */
    public void clearTimes() {
        // Only the display changes; the committed times stay until checkTimes runs.
        HecTime t = new HecTime();
        displayTimes(t, t);
    }

    /** 
        Displays internal values.
    */
    public void displayTimes(HecTime start, HecTime end) {
        // Each row is handled on its own, so a defined start with an undefined end shows only the
        // start.
        if (!start.isDefined()) {
            startDateField.setText("");
            jTextFieldStartTime.setText("");
        }
        else {
            // Dates use HecTime format 7, the same format the focus handlers write back.
            startDateField.setText(start.date(7));
            jTextFieldStartTime.setText(start.time());
        }

        if (!end.isDefined()) {
            endDateField.setText("");
            jTextFieldEndTime.setText("");
        }
        else {
            endDateField.setText(end.date(7));
            SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm");
            timeFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date ttt = end.getJavaDate(0);
            String endTimeString = timeFmt.format(ttt);
            jTextFieldEndTime.setText(end.time());
        }
    }
    
    public static boolean getTimeWindow(HecTime start, HecTime end,
            java.util.prefs.Preferences pref) {
		// Rebuilds a window from a preferences node without a dialog and returns true whatever was
		// stored.
		int timeSelection = pref.getInt("TimeSelection", NO_TIME_WINDOW_SELECTION);
		// Only relative mode is recomputed; every other stored mode, none and water year included,
		// loads the stored start and end strings.
		if (timeSelection == RELATIVE_SELECTION) {
	    	String lookBackField = pref.get("backTime", "");
	    	// An empty stored value splits into one empty token, so the interval stays 0 and
	    	// parseRelativeTime returns without moving start.
	    	String [] toks = lookBackField.split(" ");
	    	int lookBackInterval = 0;
	    	if (toks.length == 2) {
	    		for (int i = 0; i < intervals.length; ++i) {
	    			if (toks[1].equals(intervals[i])) {
	    				lookBackInterval = intervalMins[i];
	    				break;
	    			}
	    		}
	    	}
	    	// Uses setCurrent, so no time zone set on a dialog applies here.
	    	start.setCurrent();
	    	// Example: stored "2 days" gives interval 1440 and moves start two days before the
	    	// current time.
	    	parseRelativeTime(toks[0], lookBackInterval, start, false);
	    	
	    	
	    	String lookForwardField = pref.get("forwardTime", "");
	    	toks = lookForwardField.split(" ");
	    	int lookForwardInterval = 0;
	    	if (toks.length == 2) {
	    		for (int i = 0; i < intervals.length; ++i) {
	    			if (toks[1].equals(intervals[i])) {
	    				lookForwardInterval = intervalMins[i];
	    				break;
	    			}
	    		}
	    	}
	    	end.setCurrent();
	    	// Example: stored "1 hours" moves end one hour after the current time.
	    	parseRelativeTime(toks[0], lookForwardInterval, end, true);
		}
		else {
        	String s = pref.get("startTime", "");
        	String e = pref.get("endTime", "");
        	start.set(s);
        	end.set(e);
		}
    	return true;
}
    public void setSelectionType(int type, 
                                 boolean updateSelection) {
        // A repeat of the current type does nothing, not even the radio selection.
        if (_selectionType == type)
            return;
        
        // A value that matches none of the four codes is stored but changes no widget.
        _selectionType = type;
        if (_selectionType == NO_TIME_WINDOW_SELECTION) {
            lookBackField.setEnabled(false);
            lookForwardField.setEnabled(false);
            lookBackCombo.setEnabled(false);
            lookForwardCombo.setEnabled(false);
            startDateField.setEnabled(false);
            jTextFieldStartTime.setEnabled(false);
            endDateField.setEnabled(false);
            jTextFieldEndTime.setEnabled(false);
            jButtonClear.setEnabled(false);
            jButtonSetCurrentTime.setEnabled(false);
            startWY.setEnabled(false);
            // Passing false leaves the radio buttons alone, for a caller whose radio is already
            // selected.
            if (updateSelection)
                radioNoTW.setSelected(true);
        }
        else if (_selectionType == RELATIVE_SELECTION) {
            // Only the count fields and unit combos are usable in relative mode.
            lookBackField.setEnabled(true);
            lookForwardField.setEnabled(true);
            lookBackCombo.setEnabled(true);
            lookForwardCombo.setEnabled(true);
            startDateField.setEnabled(false);
            jTextFieldStartTime.setEnabled(false);
            endDateField.setEnabled(false);
            jTextFieldEndTime.setEnabled(false);
            jButtonClear.setEnabled(false);
            jButtonSetCurrentTime.setEnabled(false);
            startWY.setEnabled(false);
            if (updateSelection)
                radioRelativeTW.setSelected(true);
        }
        else if (_selectionType == SPECIFIC_SELECTION) {
            lookBackField.setEnabled(false);
            lookForwardField.setEnabled(false);
            lookBackCombo.setEnabled(false);
            lookForwardCombo.setEnabled(false);
            // Specific mode enables both date rows and both buttons.
            startDateField.setEnabled(true);
            jTextFieldStartTime.setEnabled(true);
            endDateField.setEnabled(true);
            jTextFieldEndTime.setEnabled(true);
            jButtonClear.setEnabled(true);
            jButtonSetCurrentTime.setEnabled(true);
            startWY.setEnabled(false);
            if (updateSelection)
                radioSpecificTW.setSelected(true);
        }
        else if (_selectionType == WATER_YEAR_SELECTION) {
            lookBackField.setEnabled(false);
            lookForwardField.setEnabled(false);
            lookBackCombo.setEnabled(false);
            lookForwardCombo.setEnabled(false);
            startDateField.setEnabled(false);
            jTextFieldStartTime.setEnabled(false);
            endDateField.setEnabled(false);
            jTextFieldEndTime.setEnabled(false);
            jButtonClear.setEnabled(false);
            jButtonSetCurrentTime.setEnabled(false);
            // Water-year mode enables only startWY.
            startWY.setEnabled(true);
            if (updateSelection)
                radioWaterYearTW.setSelected(true);
        }
    }
    
    public String getTimeWindowMessage() {
        String msg;
        
        // Built from committed state; relative counts come from the last getTimeWindow,
        // setRelativeTime or checkTimes call, not from the live fields.
        if (_selectionType == NO_TIME_WINDOW_SELECTION)
            msg = NO_TIME_WINDOW_MESSAGE;
        else  if (_selectionType == SPECIFIC_SELECTION) {
            // Specific mode with either end undefined reports no window.
            if (_startTime.isDefined() && _endTime.isDefined())
                msg = " Time window:  " + _startTime.toString(7) + "   to   " +
                _endTime.toString(7);
            else
                msg = NO_TIME_WINDOW_MESSAGE;                
        }
        else  if (_selectionType == WATER_YEAR_SELECTION) {
            msg = WATER_YEAR_MESSAGE;
        }
        else {
            // Both counts zero reports no window even in relative mode.
            if (_relativeBackwardPeriods == 0 && _relativeForwardPeriods == 0)
                msg = NO_TIME_WINDOW_MESSAGE;
            else {
                String back = null;
                String front = null;
                // Example: back "2" days and an empty forward field give counts 2 and 0 and " Time
                // window:  back 2 days  to  current"; a back count of -2 reads "ahead 2 days".
                if (_relativeBackwardPeriods == 0)
                    back = "current";
                else if (_relativeBackwardPeriods < 0) {
                    String s = lookBackField.getText();
                    if (s.startsWith("-") && s.length() > 1)
                        s = s.substring(1);
                    back = "ahead " + s + " " + lookBackCombo.getSelectedItem();
                }
                else {
                    String s = lookBackField.getText();
                    if (s.startsWith("-") && s.length() > 1)
                        s = s.substring(1);
                    back = "back " + s + " " + lookBackCombo.getSelectedItem();
                }
                // A positive forward count shows the field text as typed.
                if (_relativeForwardPeriods == 0)
                    front = "current";
                else if (_relativeForwardPeriods > 0)
                    front = "ahead " + lookForwardField.getText() + " " + 
                    lookForwardCombo.getSelectedItem();
                else {
                    String s = lookForwardField.getText();
                    if (s.startsWith("-") && s.length() > 1)
                        s = s.substring(1);                    
                    front = "back " + s + " " + 
                    lookForwardCombo.getSelectedItem();
                }
                msg = " Time window:  " + back + "  to  " + front;
            }
        }
        return msg;
    }
    
    /**
     * Loads the help set and attaches the help menu to the dialog's menu bar.
     */
    protected void buildHelpSet(String aMenuRoot, String aHTMLPage) {

        // Nothing is set up when no help-set name has been set.
        if (getHelpSetName() != null) {
            String helpPath = getHelpSetName();
            //this try catches if a help file cannot be found. In this case disable help menus
            try {
                // The help set is looked up through ListSelection's class loader, so it is found
                // on that class's classpath.
                ClassLoader cl = ListSelection.class.getClassLoader();
                URL theURL = HelpSet.findHelpSet(cl, helpPath);
                _mainHS = new HelpSet(cl, theURL);
            } catch (Exception ee) {
                // A help set that cannot be found or loaded ends setup quietly, leaving the dialog
                // without a help menu.
                return;
            } catch (ExceptionInInitializerError re) {
                System.err.println("initialization error:");
                re.getException().printStackTrace();
            }
            // Create a HelpBroker object:
            _mainHB = _mainHS.createHelpBroker("main window");

            // this will enable the help with the application level help set
            String helpPage = ConfigurationManager.getString(aHTMLPage, "introduction_htm");
            // ConfigurationManager supplies the page for aHTMLPage, with "introduction_htm" as the
            // default.
            if (helpPage == null) {
                return;
            }
            // Registers the help key on the dialog's root pane, showing the page in a secondary
            // window.
            _mainHB.enableHelpKey(getRootPane(), helpPage, _mainHS, "javax.help.SecondaryWindow", null);

            // setup the application level help menu
            if (helpMenu != null) {
                // The item's text and settings come from the DSSI18n resources under aMenuRoot.
                JMenuItem mi = DSSI18n.getI18n(aMenuRoot).createMenuItem();
                mi.addActionListener(new CSH.DisplayHelpFromSource(_mainHB));
                helpMenu.add(mi);
            }

            // A dialog without a menu bar gets a new one holding only the help menu.
            if (this.getJMenuBar() == null) {
                // setup the menu bar                	
                _menuBar = new JMenuBar();
                
                _menuBar.add(helpMenu);
            } else {
                // if there is already a menu bar, add the help menu for each menu not titled help
                _menuBar = this.getJMenuBar();
                for (int i = 0;i < _menuBar.getMenuCount(); i++) {
                    if (!_menuBar.getMenu(i).getText().equalsIgnoreCase("help")) {
                        _menuBar.add(helpMenu);
                    }
                }
            }
            // Installs the new or extended bar on the dialog.
            this.setJMenuBar(_menuBar);
        }
    }

    protected void setHelpSetLabel(String helpSetLabel) {
   	    // Writes a static field, so the label changes for every instance.
   	    HELPSET_LABEL = helpSetLabel;
    }

    protected void setHelpSetName(String helpSetName) {
   	    // Writes a static field, so the name used by buildHelpSet changes for every instance.
   	    HELPSET_NAME = helpSetName;
    }
    protected String getHelpSetLabel() {
		return HELPSET_LABEL;
	}	

    protected String getHelpSetName() {
		return HELPSET_NAME;
	}	

	public javax.help.HelpBroker getMainHelp() {
		return _mainHB;
	}
    
    /**
     * Always null here.
     */
    protected String getApplicationHelpSetName() {
        return null;
    }
    
    /**
     * Always null here.
     */
    protected JMenuItem getAppOverviewHelpMenu() {
        return null;
    }
    
    /**
     * Always null here.
     */
    protected String getAppOverviewHelpFilename() {
        return null;
    }
    
    public JMenu getHelpMenu() {
        return helpMenu;
    }

    /**
     * Adds an item to the help menu.
     * @param item
     */
    public void addHelpMenu(JMenuItem item) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        
        // getHelpMenu returns this same field unless a subclass overrides it.
        helpMenu = getHelpMenu();
        
        if (helpMenu != null) {
            // Sets the menu's keyboard mnemonic to H before adding the item.
            helpMenu.setMnemonic('H');
            helpMenu.add(item);
        }
    }
    
    
}
