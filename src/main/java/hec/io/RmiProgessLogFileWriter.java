/*
 * Writes progress messages to a log file taken from a HecFile, as plain lines or, when the client
 * property client.useHtmlForLogs is true, as an HTML page whose header the constructor writes and
 * whose closing tags close() writes. In HTML mode each message becomes a paragraph styled from the
 * current HtmlAttributes, and tab-separated rows become table rows. A flag remembers an open table
 * so the next write() ends it first.
 */
package hec.io;

import hec.client.ClientApp;
import hec.lang.HtmlAttributes;
import hec.properties.HECProperties;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class RmiProgessLogFileWriter
{
/* separate so that 80 char in width regardless
*/
public final static String SEP="--------------------------------------------------------------------------------";

HecFile _logfile;
BufferedWriter _logWriter;
/**
 * Set by checkForHtmlFlag and cleared again if the HTML header cannot be written; it picks the
 * format of every later line.
 */
boolean _useHtmlForLogging=false;
HtmlAttributes _htmlAttributes= new HtmlAttributes();
/**
 * Scratch buffer shared by printTableRow and _write; each clears it before use, so its text lives
 * for one call only.
 */
StringBuffer _htmlbuf;
boolean _lastWasTable=false; // true if last message contained a table 
	// (for HTML )

public RmiProgessLogFileWriter(HecFile logfile, String backgroundColor) {
	_logfile=logfile;
	_logWriter=_logfile.getBufferedWriter();
	checkForHtmlFlag();
	if (_useHtmlForLogging) {
		try{
			_logWriter.write("<HTML><HEAD></HEAD><BODY BGCOLOR="+backgroundColor+">");
			_logWriter.newLine();
			_htmlbuf=new StringBuffer();
		} catch(IOException ioe) {
			// If the header cannot be written, logging falls back to plain text for the rest of
			// this writer's life.
			_useHtmlForLogging=false;
		}
	}
}

public void close()
{
	try
	{
		if (_logWriter != null) {
			try {
				if (_useHtmlForLogging) {
					_logWriter.write("</BODY></HTML>");
				}
			} finally {
				_logWriter.close();
			}
		}
	}
	catch(IOException e)
	{
		System.out.println("close: IO error closing log file " + e );
	}
}

private void checkForHtmlFlag() {
	HECProperties props=ClientApp.app().getProperties();
	if (props ==null) {
		return;
	}
	_useHtmlForLogging=
		(new Boolean(
		props.getProp("client.useHtmlForLogs", "false"))).booleanValue();
	if (_useHtmlForLogging) {
		_htmlbuf = new StringBuffer();
	}
}
 public boolean usingHtmlForLogging(){
 	return _useHtmlForLogging;
 }
public HtmlAttributes getLineAttributes() {
	return _htmlAttributes;
}
public void setLineAttributes(HtmlAttributes attributes) {
	// Null is replaced by fresh defaults, so the attributes _write styles with are never null.
	if (attributes == null) {
		_htmlAttributes=new HtmlAttributes();
	} else {
		_htmlAttributes = attributes;
	}
}
/**
 writes a separator to logfile
 */
public void printSeparator() {
	if (_useHtmlForLogging) {
		write("<HR>");
	} else {
		write(SEP);
	}
}
// tab delimited columns converted to html table
public void printTableRow(boolean isHeader, String tableRow) {
	// In plain-text mode nothing is written. Example: header row "A\tB" gives
	// "<TABLE>\n<TR><TH>A</TH><TH>B</TH></TR>", and the table stays open until write() is next
	// called.
	if (_useHtmlForLogging) {
		_htmlbuf.setLength(0);
		if (isHeader) {
			_htmlbuf.append("<TABLE>\n");
		}
		_htmlbuf.append("<TR>"); 
		String cellStart;
		String cellEnd;
		if (isHeader) {
			cellStart="<TH>";
			cellEnd="</TH>";
		} else {
			cellStart="<TD>";
			cellEnd="</TD>";
		}
		// StringTokenizer skips empty tokens, so "A\t\tB" yields two cells, not three.
		StringTokenizer token=new StringTokenizer(tableRow,"\t");
		while (token.hasMoreTokens()) {
			_htmlbuf.append(cellStart);
			_htmlbuf.append(token.nextToken());
			_htmlbuf.append(cellEnd);
		}
		_htmlbuf.append("</TR>"); 
		// Goes straight to _write so rows don't close the table; toString copies the text before
		// _write clears this same buffer.
		_write(_htmlbuf.toString());
		_lastWasTable=true;
	}
}
public void write(String msg) {
	if (_lastWasTable) { // end table before continuing
		_write("</TABLE>");
		_lastWasTable=false;
	}
	_write(msg);
}
/** Writes string to logfile 
@param msg text message to log file
*/
private void _write(String msg)
{
    if (_logWriter != null) {
        try
        {
    		if (_useHtmlForLogging) {
    			_htmlbuf.setLength(0);
    			if (_htmlAttributes != null) {
    				int style=_htmlAttributes.getLineStyle();
    				// Tags open as B, I, FONT and close in reverse, so style 3 with size 2 gives
    				// <P ALIGN=..><B><I><FONT SIZE=+2 COLOR="..">msg</FONT></I></B></P>.
    				_htmlbuf.append("<P ALIGN="+_htmlAttributes.getAlignmentString()+">");
    				// style bit 1: bold, bit 2: italic
    				if ((style & 1) > 0) {
    					_htmlbuf.append("<B>");
    				}
    				if ((style & 2) > 0) {
    					_htmlbuf.append("<I>");
    				}
    				int size=_htmlAttributes.getFontSize();
    				if (size > -1) {
    					_htmlbuf.append("<FONT SIZE=+"+size+" COLOR=\""+
    					_htmlAttributes.getLineColor()+"\">");
    			}
    			_htmlbuf.append(msg);
    			if (size > -1) {
    					_htmlbuf.append("</FONT>");
    			}
    			if ((style & 2) > 0) {
    					_htmlbuf.append("</I>");
    			}
    			if ((style & 1) > 0) {
    					_htmlbuf.append("</B>");
    			}
    			_htmlbuf.append("</P>");
    			_logWriter.write(_htmlbuf.toString());
    		} else {
    			_logWriter.write(msg);
    		}
    	} else {
    		_logWriter.write(msg);
    	}
        _logWriter.newLine();
    }
    catch(IOException ioe)
    {
        System.out.println("write2log: IO error writing to log file " + ioe );
    }
    }
}
}
