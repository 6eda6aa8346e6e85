/*
 * Forwards ButtonCmdPanel presses to its PhotoViewerJFrame by event ID: ID 4 calls done(), ID 8
 * calls nextImage(), and any other ID does nothing.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PhotoViewerJFrame$1 implements ButtonCmdPanelListener {
    final PhotoViewerJFrame frame;

    PhotoViewerJFrame$1(PhotoViewerJFrame frame) {
        this.frame = frame;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent e) {
        switch (e.getID()) {
            case 4:
                this.frame.done();
                return;
            case 8:
                this.frame.nextImage();
                return;
            default:
                return;
        }
    }
}
