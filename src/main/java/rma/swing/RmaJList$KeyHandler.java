/*
 * Sends key presses on an enabled list to type-to-select. Keys other than up or down arrows, typed
 * without Alt, Control or Meta, go to the list's selectWithKeyChar. The event is consumed only
 * when an entry gets selected.
 */
package rma.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    public class RmaJList$KeyHandler extends KeyAdapter {
        final RmaJList list;

        public RmaJList$KeyHandler(RmaJList list) {
            this.list = list;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            if (list.isEnabled()) {
                   if (!list.isNavigationKey(e.getKeyCode()) &&
                    hasNoModifierKeys(e) &&
                    list.selectWithKeyChar(e.getKeyChar())) {
                    e.consume();
                }
            }
        }
        
        boolean hasNoModifierKeys(KeyEvent e) {
            return !e.isAltDown() && !e.isControlDown() && !e.isMetaDown();
        }
    }
