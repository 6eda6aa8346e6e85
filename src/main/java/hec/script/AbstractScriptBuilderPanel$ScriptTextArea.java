/*
 * Python-highlighting editor that tracks whether the user changed its text and reports that up to
 * its containers. Key releases other than cursor keys and Alt or Ctrl combinations mark it
 * modified, and setModified passes a true flag to the parent through RMAUtil unless forwarding is
 * off. A second syntax scheme, cloned at construction with every defined style drawn dark gray, is
 * swapped in while disabled. setIsEditable only acts while the modifiable flag is set.
 */
package hec.script;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.UIManager;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxScheme;

import rma.lang.Modifiable;
import rma.swing.EditableComponent;
import rma.swing.FormManagementListener;
import rma.swing.RmaJTextField;
import rma.util.RMAUtil;

public class AbstractScriptBuilderPanel$ScriptTextArea extends RSyntaxTextArea
    implements Modifiable, EditableComponent, FormManagementListener
{
/**
 * Set by key releases or setModified; cleared only by setModified(false), which never notifies the
 * parent.
 */
private boolean _modified;
/**
 * When false, setModified(true) still records the change locally but skips
 * RMAUtil.setParentModified.
 */
private boolean _forwardModifiedEvents = true;
/**
 * Gate for setIsEditable: while false its requests are ignored, though setEditable itself still
 * works.
 */
private boolean _modifiable = true;
private org.fife.ui.rsyntaxtextarea.SyntaxScheme _defaultScheme;
private org.fife.ui.rsyntaxtextarea.SyntaxScheme _disabledScheme;
final AbstractScriptBuilderPanel panel;

         public AbstractScriptBuilderPanel$ScriptTextArea(AbstractScriptBuilderPanel panel, int rows, int columns)
         {
              super(rows, columns);
              this.panel = panel;
              
              // Setup the key listener
              installKeyListener();
              
              setSyntaxEditingStyle("text/python");
              this.setMarkOccurrences(true);
              this.setMarkOccurrencesColor(Color.ORANGE);
              this.setAutoIndentEnabled(true);
              this.setBracketMatchingEnabled(true);
              
              //sets up the color scheme when disabled
              _defaultScheme = getSyntaxScheme();
              _disabledScheme = (SyntaxScheme) _defaultScheme.clone();
              int cnt = _disabledScheme.getStyleCount();
              // Style slots can be null, so only defined styles get the dark gray foreground.
              for(int style=0;style<cnt;style++){
                  if(_disabledScheme.getStyle(style)!=null){
                      _disabledScheme.getStyle(style).foreground = Color.DARK_GRAY;
                  }
              }
         }
         private void installKeyListener()
         {
            addKeyListener(new KeyAdapter(){
                @Override
                public void keyReleased(KeyEvent e)
                {
                    int key = e.getKeyCode();

                    // key is the primary key, modifiers are the alt,control keys etc.

                    if(RmaJTextField.isCursorKey(key))
                        return;
                    // Alt and Ctrl combinations count as shortcuts, not typing, so they leave the
                    // flag unchanged.
                    if((e.getModifiers() & KeyEvent.ALT_MASK)>0){
                        return;
                    }
                    if((e.getModifiers() & KeyEvent.CTRL_MASK)>0){
                        return;
                    }
                    setModified(true);
                }
            });
         

         }
    /** Indicates whether or not the object is modified */
         @Override
         public boolean isModified()
         {
            return _modified;
        
         }
    
   /** Indicate that the object is modified */
         @Override
         public void setModified(boolean mod)
         {
             _modified=mod;
             // Only true is forwarded, so clearing the flag never reaches the parent.
             if(mod==true && forwardModifiedEvents())
                 RMAUtil.setParentModified(this);
         }

        public boolean forwardModifiedEvents()
        {
            return _forwardModifiedEvents;
        }

        public void setFowardModifiedEvents(boolean forward)
        {
            _forwardModifiedEvents = forward;
        } 

        @Override
        public void setIsEditable(boolean editable)
        {
            if(_modifiable)
                setEditable(editable);
        }

        public void setModifiable(boolean mod)
        {
            _modifiable =mod;
        }
        public boolean isModifiable()
        {
            return _modifiable;
        }

        @Override
        public void clearPerformed()
        {
            setText("");
        }
        
        @Override
        public void setEnabled(boolean enabled){
            super.setEnabled(enabled);
            if(!enabled){
                // Disabled: take the parent's background, which needs a non-null parent, and
                // switch to the gray scheme.
                setBackground(getParent().getBackground());
                setSyntaxScheme(_disabledScheme);
            }else{
                // Enabled: restore the look-and-feel text area background and the scheme saved at
                // construction.
                setBackground(UIManager.getColor("TextArea.background"));
                setSyntaxScheme(_defaultScheme);
            }
        } 

    }
