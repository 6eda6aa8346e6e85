/*
 * Shows a dialog titled "Console Output" that acts as a UserInterface: plain, error, warning and
 * status messages all go into one text area. Calls made off the Swing event thread are queued onto
 * it. The window can reload its text from a log file given to setLogFile and keeps the caret where
 * it was. Showing the window moves the caret to the end, and hiding it clears the text. Cancel,
 * progress and completion calls do nothing.
 */
package hec.io;

import hec.client.RmiTextFileReaderJDialog;
import hec.model.UserInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rma.util.RMAIO;

public class ConsoleWindow 
extends RmiTextFileReaderJDialog
implements UserInterface
{
    /**
     * File that readFile loads; while it is null, readFile returns at once.
     */
    private File _logFile;

    /** Creates the console window */
    public ConsoleWindow() {
        super((JFrame) null, false);
        setTitle("Console Output");
        _readFile = true;
        setHTTPText(false);
        buildFormatMenu();
        setSystemClosable(false);
    }

    /** appends the message to the console text area.
     @param message message to print. 
    */
    @Override
    public void printMessage(String message)
    {
        // off the event thread the insert is queued
        if(javax.swing.SwingUtilities.isEventDispatchThread())
        {
            try
            {
                // Inserting at the current document length always appends the message to the end.
                Document document = jTA_text.getDocument();
                document.insertString(document.getLength(),message,null);
            }
            catch(BadLocationException e)
            {
                System.out.println(e);
            }
        }else
        {
                // The Runnable carries the message and calls printMessage again on the event
                // thread, where the direct branch runs; invokeLater keeps messages from one thread
                // in order.
                SwingUtilities.invokeLater(
                    new Runnable()
                    {
                        ConsoleWindow cw;
                        String message;
                        public void run()
                        {
                            printMessage(message);
                        }
                        // Copies the arguments into the anonymous Runnable's fields before it is
                        // queued.
                        public Runnable init(ConsoleWindow dw, String m)
                        {
                            cw = dw;
                            message = m;
                            return this;
                        }
                    }.init(this, message)
                );
        }
    }

    /**
      The console window can't be canceled, so this always returns false.
    */
    @Override
    public boolean isCanceled()
    {
        return false;
    }

    /**
      No-op.
    */
    @Override
    public void computeComplete()
    {
    }

    /**
      No-op.
    */
    @Override
    public void setProgress(int percent)
    {
    }

    /** appends the message to the console text area.
     @param message message to print. 
    */
    @Override
    public void printErrorMessage(String message)
    {
        printMessage(message);
    }

    @Override
    public void printWarningMessage(String message)
    {
        printMessage(message);
    }

    @Override
    public void printStatus(String message)
    {
        printMessage(message);
    }

    public void setToolTipText(String filename)
    {
        jTA_text.setToolTipText(filename);
        // The tooltip keeps the full string, while the file-name field shows only what
        // RMAIO.getParam returns for the "=" separator.
        jTxtFileName.setText(RMAIO.getParam(filename,"="));
    }

    public void readFile()
    {
        if (_logFile == null)
        {
            return;
        }
		// get current caret position
		int caretPos = jTA_text.getCaretPosition();
        // The whole text is replaced by the file's contents, and the old caret returns only if it
        // lies strictly inside the new text.
        jTA_text.setText("");

	    BufferedReader r = null;
		try {r = new BufferedReader(new FileReader(_logFile));
		}catch (FileNotFoundException e)
		{
		    System.out.println("readFile: FileNotFoundException "+e);
		    e.printStackTrace();
            return;
		}
		try {jTA_text.read(r,_logFile.getAbsolutePath());
		}catch(IOException e2) {System.out.println("readFile: IOException "+ e2);}
		// Errors while closing the reader are ignored.
		try{r.close();}catch(IOException e) {}

		// reset caret position after setting text
		if (caretPos > 0 && caretPos < jTA_text.getText().length())
		{
			try {jTA_text.setCaretPosition(caretPos);}
			catch(Exception e)
			{
				System.out.println("readFile:failed to set caret position to "+caretPos+" Error:"+e);
			}
		}
    }
    
    public void setLogFile(File logFile)
    {
        _logFile = logFile;
    }
    
    @Override
    public void setVisible(boolean b)
    {
        super.setVisible(b);
		if (b)
		{
			// go to bottom of text area
			int offset = jTA_text.getDocument().getLength();
            // Moving the caret is queued on the event thread and uses the document length at the
            // moment the task runs.
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        jTA_text.setCaretPosition(jTA_text.getDocument().getLength());
                    }
                });
		}else
		{
		    // Hiding the window discards its text.
		    jTA_text.setText("");
		}
    }


}
