/*
 * Copies java.util.logging records into a login dialog's status box. The dialog's
 * createStatusHandler installs it on the root logger, and removeHandler detaches it. Records below
 * INFO are dropped; INFO text is plain, and anything above it is bold red.
 */
package hec.login.gui;

import java.awt.Color;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class LoginLogHandler extends Handler{
    
    final AbstractLoginDialog dialog;

    LoginLogHandler(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void publish(LogRecord record) {
        // Compares numeric levels, so FINE is skipped while INFO, WARNING and SEVERE pass.
        if (record.getLevel().intValue() >= Level.INFO.intValue()) {
            StringBuilder builder = new StringBuilder();
            builder.append(record.getMessage() + "\n");
            Throwable thrown = record.getThrown();
            if (thrown != null) {
                appendThrowableMessages(builder, thrown);
            }
            // Only strictly above INFO is highlighted; for example, WARNING turns red while INFO
            // does not.
            if (record.getLevel().intValue() > Level.INFO.intValue()) {
                SimpleAttributeSet sas = new SimpleAttributeSet();
                StyleConstants.setForeground(sas, Color.RED);
                StyleConstants.setBold(sas, true);
                dialog.addStatus(builder.toString(), sas);
            } else {
                dialog.addStatus(builder.toString());
            }
        }
    }
    
    /**
     * Adds one line per throwable down the cause chain, stopping when getCause returns null or the
     * throwable itself.
     */
    private void appendThrowableMessages(StringBuilder builder, Throwable throwable){
        builder.append(throwable.getMessage() + "\n");
        Throwable throwable2 = throwable.getCause();
        if (throwable2 != null && throwable2 != throwable) {
            appendThrowableMessages(builder, throwable2);
        }
    }
    
    /**
     * Nothing is buffered, because each record goes straight to the dialog.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }
    
}
