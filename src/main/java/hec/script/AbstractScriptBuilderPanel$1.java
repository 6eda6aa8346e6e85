package hec.script;

import rma.swing.RmaJTextField;

/**
 * Text field that only passes setEnabled(false) through; requests to enable
 * it are ignored.
 */
class AbstractScriptBuilderPanel$1 extends RmaJTextField{
   final AbstractScriptBuilderPanel panel;

   AbstractScriptBuilderPanel$1(AbstractScriptBuilderPanel panel)
   {
     super();
     this.panel = panel;
   }

   /**
    * Only disabling reaches the base field. Once disabled, setEnabled(true) cannot enable it
    * again.
    */
   @Override
   public void setEnabled(boolean s)
   {
     if (s == false)
     {
       super.setEnabled(s);
     }
   }
}
