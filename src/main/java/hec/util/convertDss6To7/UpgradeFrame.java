/*
 * Swing window that lists the DSS files found under a chosen directory as checkable items and
 * hands the checked ones to an UpgradeTask run on the common ForkJoinPool. The constructor builds
 * the widgets, then attaches listeners, then shows the frame; main schedules that construction on
 * the event dispatch thread. The list is rebuilt from scratch when Enter is pressed in the path
 * field, when the subdirectory box is toggled, or when Browse returns a directory. The task is
 * given this frame, and the package-private static accessors at the end reach its progress bar,
 * option boxes, window and control locking from other classes in the package.
 */
package hec.util.convertDss6To7;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBoxList;
import rma.swing.list.CheckableListItem;
import rma.swing.list.RmaListModel;

public class UpgradeFrame
{
	private JFrame              frame;
	private JPanel              contentPanel;
	private JTextField          pathField;
	private JButton             browseButton;
	private JCheckBox           subdirCheckBox;
	private JCheckBox           compareCheckBox;
	private JCheckBox           deleteCheckBox;
	private JButton             upgradeButton;
	private OutputPanel         outputPanel;
	/**
	 * Its model is the RmaListModel installed in buildUi; each element is a CheckableListItem
	 * wrapping a File.
	 */
	private RmaJCheckBoxList    fileList;
	/**
	 * Nothing in this class updates it; other package code reaches it through getProgressBar.
	 */
	private JProgressBar        progressBar;

	/**
	 * buildUi must run before addListeners because the listeners are attached to fields that
	 * buildUi creates; swapping the calls would throw a NullPointerException.
	 */
	public UpgradeFrame()
	{
		// Initialize GUI elements
		buildUi();
		// Wire up event handlers
		addListeners();
		// .. and display
		frame.setVisible( true );
	}

	// ---------------------------------
	//    -- UI Initialization Code --
	// ---------------------------------

	private void addListeners()
	{
		browseButton.addActionListener( this::onBrowse );
		upgradeButton.addActionListener( this::onUpgrade );
		// A JTextField fires its action only on Enter, so typing a path does not refresh the list
		// until Enter is pressed.
		pathField.addActionListener( this::onPathChanged );
		subdirCheckBox.addActionListener( this::onSubdirToggled );
	}

	/**
	 * Called through the static wrapper below. The path field is made read-only with setEditable
	 * rather than disabled.
	 */
	private void setControlsEnabled( boolean enabled )
	{
		browseButton.setEnabled( enabled );
		upgradeButton.setEnabled( enabled );
		pathField.setEditable( enabled );
		fileList.setEnabled( enabled );
		subdirCheckBox.setEnabled( enabled );
		compareCheckBox.setEnabled( enabled );
		deleteCheckBox.setEnabled( enabled );
	}

	/**
	 * Clearing first keeps a refresh from stacking duplicates on top of the previous scan. A path
	 * that is blank, missing or not a directory leaves the list empty and only prints a console
	 * message.
	 */
	private void refreshFileList()
	{
		// Empty out the list
		RmaListModel model = (RmaListModel) fileList.getModel();
		model.clear();

		// Populate file list with path
		File rootDir  = new File( pathField.getText() );
		populateFileList( rootDir, subdirCheckBox.isSelected() );
	}

	/**
	 * Depth-first scan: files in curDir that pass DssFileFilter are added before the files of its
	 * subdirectories, and each starts checked. For example, a root holding file A and subdirectory
	 * S, with S holding file B (both accepted), yields [A, B] when recurse is true and [A] when
	 * false. listFiles guarantees no order, so the order among siblings can vary. The scan runs on
	 * the calling thread, which for every caller here is the event dispatch thread.
	 */
	private void populateFileList( File curDir, boolean recurse )
	{
		frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		RmaListModel model = (RmaListModel) fileList.getModel();
		if ( curDir.exists() && curDir.isDirectory() )
		{
			// listFiles returns null when the directory cannot be read, which is why both results
			// are checked before looping.
			File[] files = curDir.listFiles( new DssFileFilter() );
			// listFiles returns null when the directory can't be read
			if ( files != null )
			{
				for ( File file : files )
				{
					model.addElement( new CheckableListItem( file, true ) );
				}
			}
			if ( recurse )
			{
				File[] dirs = curDir.listFiles( new DirectoryFilter() );
				if ( dirs != null )
				{
					for ( File dir : dirs )
					{
						populateFileList( dir, true );
					}
				}
			}
		}
		else
		{
			System.out.println( "File is not a directory or does not exist!" );
		}
		frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	/**
	 * Each component uses gridwidth REMAINDER, so each takes its own row in the order added. Only
	 * the file list's scroll pane and the output panel have weighty 1, so they split the spare
	 * height while the other rows keep their preferred height. Inside the path row, the text field
	 * has weightx 1 and absorbs the extra width, while the Browse button stays at its preferred
	 * size.
	 */
	private void buildUi()
	{
		frame = new JFrame();
		frame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
		frame.setSize( 400, 600 );
		frame.setTitle( "DSS 7 File Upgrade Tool" );
		contentPanel = new JPanel( new GridBagLayout() );
		frame.setContentPane( contentPanel );

		// Build the panel with the path field and browse button
		JPanel pathPanel = new JPanel( new GridBagLayout() );
		pathField = new JTextField();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		pathPanel.add( pathField, constraints );

		browseButton = new JButton( "Browse" );
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		pathPanel.add( browseButton, constraints );

		// Add the path panel to the main panel
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( pathPanel, constraints );

		// Build recurse checkbox
		subdirCheckBox = new JCheckBox( "Include Subdirectories" );
		// Recursive scanning is on by default. Comparison also starts selected, while deletion of
		// the DSS6 file starts unselected.
		subdirCheckBox.setSelected( true );
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( subdirCheckBox, constraints );

		compareCheckBox = new JCheckBox( "Run Comparison" );
		compareCheckBox.setSelected( true );
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( compareCheckBox, constraints );


		deleteCheckBox = new JCheckBox( "Delete DSS6 file if Successful");
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( deleteCheckBox, constraints );


		// Build the file list GUI elements
		fileList = new RmaJCheckBoxList();
		fileList.setModel( new RmaListModel() );
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( new JScrollPane( fileList ), constraints );

		// Build the upgrade button
		upgradeButton = new JButton( "UPGRADE" );
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5505;
		contentPanel.add( upgradeButton, constraints );

		// Add the output panel
		outputPanel = new OutputPanel();
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = RmaInsets.INSETS0000;
		contentPanel.add( outputPanel, constraints );

		// Add the progress bar
		progressBar = new JProgressBar();
		constraints = new GridBagConstraints();
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = RmaInsets.INSETS5555;
		contentPanel.add( progressBar, constraints );
	}

	/* *************************************
	    -------- Main Method --------
	 ************************************* */
	public static void main( String[] args )
	{
		// Deferring construction to the event dispatch thread keeps every Swing component created
		// and touched on that thread.
		SwingUtilities.invokeLater( UpgradeFrame::createAndShowGui );
	}

	private static void createAndShowGui()
	{
		new UpgradeFrame();
	}

	private void onSubdirToggled( ActionEvent e )
	{
		refreshFileList();
	}

	private void onPathChanged( ActionEvent e )
	{
		refreshFileList();
	}

	/**
	 * Runs the upgrade off the event dispatch thread by submitting it to the shared pool. This
	 * method returns at once and does not disable any controls itself. With nothing checked, a
	 * task is still created with an empty list.
	 */
	private void onUpgrade( ActionEvent e )
	{
		// Gather the list of files specified in the "fileList" object. The
		// list is composed of a collection of CheckableListItem objects.
		// The getCheckedValues() method doesn't actually return the CheckableListItem
		// objects, but rather the "item" object as-is from within the CheckableListItem.
		// In this case, That object is a File object.
		List<File> files =
			Arrays.stream( fileList.getCheckedValues() )
						.filter( UpgradeFrame::isFileObject )
					  .map( UpgradeFrame::toFile )
					  .collect( Collectors.toList() );

		// Creeate task and execute it
		UpgradeTask upgradeTask = new UpgradeTask( this, files );
		ForkJoinPool.commonPool().submit( upgradeTask );
	}

	private static File toFile( Object o )
	{
		return (File) o;
	}

	private static boolean isFileObject( Object o )
	{
		return o instanceof File;
	}

	/**
	 * The chooser opens at whatever the path field holds and accepts directories only. The field
	 * and list change only when the dialog is approved and a selection exists, so Cancel or
	 * closing the dialog leaves both untouched.
	 */
	private void onBrowse( ActionEvent e )
	{
		JFileChooser chooser;
		// Get the path currently in the path field and represent it as a File object.
		File path = new File( pathField.getText() );

		// Create the chooser and configure it to select directories.
		chooser = new JFileChooser( path );
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

		// Show the dialog and blocks on it.
		int answer = chooser.showOpenDialog( frame );

		// See what the human selected.
		File selectedPath = chooser.getSelectedFile();

		// But be careful, the human might have seleted the "cancel"
		// button instead.
		if ( answer == JFileChooser.APPROVE_OPTION && selectedPath != null )
		{
			// Put the selected path in the path field,
			pathField.setText( selectedPath.getPath() );

			// and rebuild the file list
			refreshFileList();
		}
	}

	// ----- accessors / helpers -----

	static JProgressBar getProgressBar( UpgradeFrame frame )
	{
		return frame.progressBar;
	}

	static JCheckBox getDeleteCheckBox( UpgradeFrame frame )
	{
		return frame.deleteCheckBox;
	}

	static JCheckBox getCompareCheckBox( UpgradeFrame frame )
	{
		return frame.compareCheckBox;
	}

	/**
	 * Lets package code lock the controls while work runs and unlock them afterwards.
	 */
	static void setControlsEnabled( UpgradeFrame frame, boolean b )
	{
		frame.setControlsEnabled( b );
	}

	static JFrame getFrame( UpgradeFrame frame )
	{
		return frame.frame;
	}
}
