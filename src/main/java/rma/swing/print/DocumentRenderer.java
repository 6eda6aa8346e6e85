package rma.swing.print;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

/**
 * Prints a text document over as many pages as it needs, in a given font. The page format is
 * the one last chosen in {@link #printSetup()}.
 */
public class DocumentRenderer
{
	private PageFormat _pageFormat;

	public DocumentRenderer()
	{
		_pageFormat = PrinterJob.getPrinterJob().defaultPage();
	}

	/**
	 * Lets the user choose the page format of the later prints.
	 */
	public void printSetup()
	{
		_pageFormat = PrinterJob.getPrinterJob().pageDialog(_pageFormat);
	}

	/**
	 * Asks for a printer and prints the document.
	 * @param header printed at the top of each page ("{0}" is the page number); null for none
	 */
	public void print(Font font, MessageFormat header, Document document)
	{
		JEditorPane pane = new JEditorPane();
		pane.setDocument(document);
		if (font != null) pane.setFont(font);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(pane.getPrintable(header, null), _pageFormat);
		if (!job.printDialog()) return;
		try
		{
			job.print();
		}
		catch (PrinterException e)
		{
			Logger.getLogger(DocumentRenderer.class.getName()).log(Level.WARNING, "Printing failed", e);
		}
	}
}
