/*
 * An OutputStream that echoes every write to the stream it replaced, if any, and appends the same
 * bytes as styled text to a JTextPane. The append is queued on the Swing event thread as an
 * AppendTextTask built from this stream and the text, so writes may come from any thread. Either
 * install method replaces the matching process-wide stream with a PrintStream over this one.
 */
package hec.util.convertDss6To7;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class TextPaneOutputStream extends OutputStream
{
    private final JTextPane textPane;
    private final Color color;
    
    /**
     * Null until an install method runs; while it is null, writes reach only the text pane.
     */
    private OutputStream originalStream = null;

    public TextPaneOutputStream(JTextPane textPane) {
        this(textPane, Color.BLACK);
    }

	public TextPaneOutputStream(JTextPane textPane, Color color) {
		this.textPane = textPane;
		this.color = color;
	}

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException
    {
    	try {
    		if (originalStream != null) {
				originalStream.write(buffer, offset, length);
    		}
		} catch (IOException e) {
			throw asIOException(e);
		}
    	
    	// The bytes are decoded with the platform default charset.
    	final String text = new String(buffer, offset, length);
        // Swing components must be changed on the event dispatch thread, so the append is queued
        // there rather than done on the calling thread.
        SwingUtilities.invokeLater(new AppendTextTask(this, text));
    }
    
    private void appendText(final String text) {
    	final StyleContext sc = StyleContext.getDefaultStyleContext();
    	AttributeSet aset = SimpleAttributeSet.EMPTY;
    	aset = sc.addAttribute(aset, StyleConstants.Foreground, color);
    	aset = sc.addAttribute(aset, StyleConstants.FontFamily, "Lucida Console");
    	aset = sc.addAttribute(aset, StyleConstants.Alignment, StyleConstants.ALIGN_JUSTIFIED);

    	int len = textPane.getDocument().getLength();
    	// Moving the caret to the end and then replacing the empty selection appends the text;
    	// setCharacterAttributes with replace false merges this stream's color and font into the
    	// attributes used for the inserted text.
    	textPane.setCaretPosition(len);
    	textPane.setCharacterAttributes(aset, false);
    	textPane.replaceSelection(text);
    }
    

    @Override
    public void write(final int b) throws IOException
    {
        // the array overload already forwards to the original stream
        write(new byte[] {(byte) b}, 0, 1);
    }
    
    public void installOnSystemOut() {
    	originalStream = System.out;
    	System.setOut(new PrintStream(this));
    }
    
    public void installOnSystemErr() {
    	originalStream = System.err;
    	System.setErr(new PrintStream(this));
    }
    
    /**
     * Static entry that lets code outside an instance reach the private appendText.
     */
    static void appendText(final TextPaneOutputStream outStream, final String text) {
    	outStream.appendText(text); 	
    }

	private static IOException asIOException(IOException e) {
		return e;
	}
}
