package hec.script;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * <code>LineNumberPanel</code> provides line number rendering for a
 * <code>JTextArea</code> component.
 * <p>
 * <strong>Usage:</strong>
 * 
 * <pre>
 * JTextArea codeEditor = new JTextArea();
 * JScrollPane scrollPane = new JScrollPane();
 * scrollPane.getViewport().add(codeEditor);
 * LineNumberPanel lineNumberPanel = new LineNumberPanel(codeEditor);
 * </pre>
 * 
 */
public class LineNumberPanel extends JPanel implements MouseListener,
		MouseMotionListener, DocumentListener, PropertyChangeListener {

	/**
	 * The Constant MARGIN_WIDTH.
	 */
	private static final int MARGIN_WIDTH = 20;

	/**
	 * The Constant INSET_WIDTH.
	 */
	private static final int INSET_WIDTH = 2;

	/**
	 * The editor pane.
	 */
	private JTextArea editorPane;

	/**
	 * The line numbers enabled.
	 */
	private boolean lineNumbersEnabled = true;

	/**
	 * The line count.
	 */
	private int lineCount;

	/**
	 * Instantiates a new line number panel.
	 * 
	 * @param _editorPane
	 *            the editor pane
	 * @throws IllegalStateException
	 *             if the editor pane's caret is not a DefaultCaret
	 */
	public LineNumberPanel(JTextArea _editorPane)
			throws IllegalStateException {
		// Gutter showing line numbers beside a JTextArea. Clicking or dragging in it selects whole
		// lines.
		super();

		// Set instance variables
		editorPane = _editorPane;
		// Enable automatic scrolling
		setAutoscrolls(true);

		// Set font to same as JTextArea
		setFont(editorPane.getFont());

		// Ensure caret is of correct instance
		Caret caret = editorPane.getCaret();
		// Checked only here. If the caret is replaced later, getDefaultCaret returns null and
		// clicks are ignored.
		if (!(caret instanceof DefaultCaret)) {
			throw new IllegalStateException(
					"editorPane's caret is not a DefaultCaret");
		}

		// Add mouse listeners
		addMouseListener(this);
		addMouseMotionListener(this);

		// Get initial line count that is used to draw line numbers
		lineCount = editorPane.getLineCount();

		// Add listener for changes to JTextArea
		editorPane.addPropertyChangeListener(this);
		// Tied to the current document. propertyChange moves this listener when the document is
		// replaced.
		editorPane.getDocument().addDocumentListener(this);

	}

	/**
	 * 
	 * @see DocumentListener#changedUpdate(DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		updateLineCount();
	}

	/**
	 * Update line count and schedule repaint.
	 */
	private void updateLineCount() {
		int newCount = editorPane.getLineCount();
		// Repaint only when the count changes, so typing within a line leaves the gutter alone.
		if (newCount != lineCount) {
			lineCount = newCount;
			repaint();
		}
	}

	/**
	 * Gets the default caret.
	 * 
	 * @return the default caret
	 */
	private DefaultCaret getDefaultCaret() {
		// Ensure caret is of correct instance
		Caret caret = editorPane.getCaret();
		return (caret instanceof DefaultCaret ? (DefaultCaret) caret : null);
	}

	/**
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Height follows the editor so each number stays level with its text row.
		return new Dimension(getPreferredWidth(), editorPane.getHeight());
	}

	/**
	 * Gets the preferred width of the panel.
	 * 
	 * @return the preferred width
	 */
	public int getPreferredWidth() {
		FontMetrics fm = getFontMetrics(getFont());

		// Width comes from how many lines fit the panel height, not from lineCount, with a floor
		// of three digits. A 4000 px panel at 16 px per line gives 250, the same width as "000";
		// the insets add 4 px.
		int lines = getHeight() / fm.getHeight();
		int width = Math.max(fm.stringWidth(Integer.toString(lines)),
				fm.stringWidth("000"));
		return width + INSET_WIDTH * 2;
	}

	/**
	 * 
	 * @see DocumentListener#insertUpdate(DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		updateLineCount();
	}

	/**
	 * Handle mouse single click event.
	 * 
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * Handle mouse drag event.
	 * 
	 * @see MouseMotionListener#mouseDragged(MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {

		// Select lines if left mouse button pressed
		if (SwingUtilities.isLeftMouseButton(e)) {
			selectLines(e.getPoint(), true);
		}

	}

	/**
	 * 
	 * @see MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {

	}

	/**
	 * 
	 * @see MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * 
	 * @see MouseMotionListener#mouseMoved(MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {

	}

	/**
	 * 
	 * @see MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// Only process left mouse button events
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		// Ctrl button pressed. Select whole document.
		if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
			// Ctrl-click selects everything; Shift-click extends the selection by whole lines.
			editorPane.selectAll();
		}
		// Otherwise, select line(s)
		else {
			// Select lines from point on panel
			selectLines(e.getPoint(), (e.getModifiers() & InputEvent.SHIFT_MASK) != 0);
		}

		// Request focus for editor pane
		if (editorPane.isEnabled()) {
			// Focus moves to the editor so the selection shows and typing goes there. A disabled
			// editor is left unfocused.
			editorPane.requestFocus();
		}

	}

	/**
	 * 
	 * @see MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Paint line numbers for current line count and scroll position.
	 * 
	 * @param g
	 *            the graphics context for this component
	 */
	protected void paintComponent(Graphics g) {
		// Call parent paint method
		super.paintComponent(g);

		// Get font metrics
		FontMetrics fm = getFontMetrics(getFont());
		int lineHeight = fm.getHeight();

		// Determine first and last lines to be printed
		Rectangle clip = g.getClipBounds();
		// Only lines inside the clip are drawn, on the assumption that editor rows start at y=0
		// with the same font. With a line height of 16 and clip.y 100, drawing starts at line
		// index 6, labelled 7, with its baseline at 96 plus the ascent.
		int firstLine = clip.y / lineHeight;
		int firstLineY = firstLine * lineHeight + fm.getAscent();
		// One extra line height so a partly visible bottom row is still drawn.
		int lastLineY = clip.y + clip.height + lineHeight;
		// Labels are right-aligned, INSET_WIDTH from the edge.
		int rightAlignment = getWidth() - INSET_WIDTH;
		int currentLineNumber = firstLine + 1;

		// Print lines
		for (int currentLineY = firstLineY; currentLineY < lastLineY
				&& currentLineNumber <= lineCount; currentLineY += lineHeight, currentLineNumber++) {

			// Get line number label
			String label = Integer.toString(currentLineNumber);

			// Print line number
			g.drawString(label,
					rightAlignment - fm.stringWidth(label), currentLineY);
		}

	}

	/**
	 * Process changes to properties.
	 * 
	 * @param evt
	 *            the change event
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Changes in line numbers font
		if (evt.getSource() == editorPane
				&& "font".equals(evt.getPropertyName())) {
			// Set font
			setFont((Font) evt.getNewValue());
			// Revalidate and repaint
			revalidate();
			repaint();
		}
		// Add/remove document listener
		else if (evt.getSource() == editorPane
				&& "document".equals(evt.getPropertyName())) {
			// Remove listener from old style document
			if (evt.getOldValue() != null) {
				((Document) evt.getOldValue()).removeDocumentListener(this);
			}

			// Add listener for new style document
			if (evt.getNewValue() != null) {
				((Document) evt.getNewValue()).addDocumentListener(this);
				updateLineCount();
			}
		}

	}

	/**
	 * 
	 * @see DocumentListener#removeUpdate(DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		updateLineCount();
	}

	/**
	 * Select line at point or select range of lines if <code>range</code> is
	 * <code>true</code>. If a range of lines is currently selected then only
	 * the end point offset is changed.
	 * 
	 * @param point
	 *            the point
	 * @param range
	 *            the range
	 */
	private void selectLines(Point point, boolean range) {

		// Don't handle if default caret cannot be acquired
		DefaultCaret caret = null;
		if ((caret = getDefaultCaret()) != null) {
			// Get offset of point
			int offset = editorPane.viewToModel(point);
			// Get text elements
			Element rootElement = editorPane.getDocument()
					.getDefaultRootElement();
			Element lineElement = rootElement
					.getElement(rootElement.getElementIndex(offset));

			// Select single line
			if (!range) {
				// The end offset is the start of the next line, so the newline is included.
				caret.setDot(lineElement.getStartOffset());
				caret.moveDot(lineElement.getEndOffset());
			}
			// Select multiple lines
			else {
				// Get current selection offsets
				int selectionStart = caret.getMark();
				// Mark is the fixed end of the selection and dot the moving end.
				int selectionEnd = caret.getDot();

				// Get line that was originally selected
				int originalSelectedLineStart = rootElement
						.getElementIndex(selectionStart);
				int originalSelectedLineEnd = rootElement
						.getElementIndex(selectionEnd);

				// Point is at or after original selection start
				if (offset >= selectionStart) {
					// Direct neighbour of originally selected line
					if (originalSelectedLineStart - 1 == originalSelectedLineEnd) {
						// Ensure original selection is correct
						Element originalStartLine = rootElement
								.getElement(originalSelectedLineEnd);
						if (originalStartLine.getStartOffset() == selectionEnd
								&& originalStartLine.getEndOffset() == selectionStart) {
							caret.setDot(selectionEnd);
						}
					}

					// Make sure whole line is selected by correcting endpoint
					caret.moveDot(lineElement.getEndOffset());
				}
				// Point is before original selection start
				else {
					// Direct neighbour of originally selected line before it
					if (originalSelectedLineStart == originalSelectedLineEnd - 1
							|| originalSelectedLineStart == originalSelectedLineEnd) {
						// Ensure original selection is correct
						Element originalEndLine = rootElement
								.getElement(originalSelectedLineStart);
						if (originalEndLine.getStartOffset() == selectionStart
								&& originalEndLine.getEndOffset() == selectionEnd) {
							caret.setDot(selectionEnd);
						}
					}

					// Make sure whole line is selected by correcting start
					caret.moveDot(lineElement.getStartOffset());
				}

			}
		}
	}
}
