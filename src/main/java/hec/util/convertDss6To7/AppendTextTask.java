package hec.util.convertDss6To7;

/**
 * Appends text to a TextPaneOutputStream's pane; queued on the Swing event thread.
 */
class AppendTextTask implements Runnable
{
    private final TextPaneOutputStream stream;
    private final String text;

    AppendTextTask(TextPaneOutputStream stream, String text)
    {
        this.stream = stream;
        this.text = text;
    }

    @Override
    public void run()
    {
        TextPaneOutputStream.appendText(stream, text);
    }
}
