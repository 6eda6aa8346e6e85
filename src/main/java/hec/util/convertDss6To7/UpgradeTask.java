package hec.util.convertDss6To7;

import java.awt.Cursor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runnable run on the common pool. It locks the UI for the whole upgrade and always unlocks it in
 * finally, also on early return or an exception.
 */
class UpgradeTask implements Runnable
{
	final List<File>       files;
	final UpgradeFrame     frame;

	/*package*/ UpgradeTask( UpgradeFrame frame, List<File> files )
	{
		this.frame = frame;
		this.files = files;
	}
	
	@Override
	public void run()
	{		
		int subtaskCount;
		
		try
		{
			// invokeAndWait makes sure the controls are disabled before any work starts. It throws
			// if called on the Event Dispatch Thread, so run must not be invoked there.
			SwingUtilities.invokeAndWait( this::disableUi );
			SixToSevenUtil$ProgressHandler progressHandler = new ProgressBarHandler( UpgradeFrame.getProgressBar( frame ) );
			
			// Base number of subtasks, plus one each for the optional
			// delete and compare steps.
			subtaskCount = 4;
			// For example, with both options checked the count is 6; with neither it is 4.
			if ( UpgradeFrame.getDeleteCheckBox( frame ).isSelected() )
			{
				subtaskCount++;
			}
			if ( UpgradeFrame.getCompareCheckBox( frame ).isSelected() )
			{
				subtaskCount++;
			}
			progressHandler.setSubtaskCount( subtaskCount );
			
			// Create a Dss6To7Converter
			Dss6To7Converter converter = new Dss6To7Converter( files );
			// A log is produced only when the comparison is selected.
			converter.setCreateLog( UpgradeFrame.getCompareCheckBox( frame ).isSelected() );
						
			// Convert files from DSS6 to DSS7 (this is a long process so
			// we will pass it the progressHandler so that it can update the
			// progress bar accordingly)
			boolean errors = converter.convert( progressHandler ); 
			// A true result means errors, which skips the comparison, deletion and cleanup steps.
			// The finally block still restores the UI.
			if ( errors )
			{
				System.err.println( "Error: Conversion failed. Not continuing." );
				return;
			}

			if ( UpgradeFrame.getCompareCheckBox( frame ).isSelected() )
			{

				converter.dssCompare( progressHandler );
				progressHandler.setSubtask( progressHandler.getSubtask() + 1 );
			}

			// Deletion comes after the comparison, so the comparison runs while the DSS6 files
			// still exist.
			if ( UpgradeFrame.getDeleteCheckBox( frame ).isSelected() )
			{
				converter.deleteSuccessfullyConverted( progressHandler );
				progressHandler.setSubtask( progressHandler.getSubtask() + 1 );
			}
	
			// Runs whether or not the optional steps were selected.
			converter.deleteDSCFiles( progressHandler );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				SwingUtilities.invokeAndWait( this::enableUi );
			}
			catch( InvocationTargetException | InterruptedException e )
			{
				System.out.println( "Error: " + e.getMessage() );
				System.out.println( "UI in bad state, please restart application!" );
			}
		}
	}

	private void enableUi()
	{
		UpgradeFrame.setControlsEnabled( frame, true );
		UpgradeFrame.getFrame(  frame ).setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}
	
	private void disableUi()
	{
		// If the user is doing something annoying like clicking a second
		// time on the "upgrade" button, this will help reduce the number
		// operations they can do. This routine should only be called
		// on the Event Dispatch Thread.
		
		UpgradeFrame.setControlsEnabled( frame, false );
		UpgradeFrame.getFrame( frame ).setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	}
}
