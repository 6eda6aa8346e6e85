/*
 * Background thread that blocks until the external editor process exits, then reloads the script
 * if the external file is newer than the panel's recorded time, clears the panel's editor process,
 * re-enables the editor button and removes the panel's window focus listener.
 */
package hec.script;

import javax.swing.SwingUtilities;

class AbstractScriptBuilderPanel$18 extends Thread
{
  final Process process;
  final AbstractScriptBuilderPanel panel;

  AbstractScriptBuilderPanel$18(AbstractScriptBuilderPanel panel, String name, Process process)
  {
  super(name);
  this.panel = panel;
  this.process = process;
  }

  @Override
  public void run()
  {
  try
  {
    int exitCode=process.waitFor();
    System.out.println("run:editor exited with a " + exitCode);
    // Panel and component updates are posted to the Swing event thread rather than run on this
    // waiting thread.
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run() {
      if (AbstractScriptBuilderPanel.getExternalScriptFile(panel).lastModified() > AbstractScriptBuilderPanel.getExternalScriptTime(panel)){
        panel.loadScriptFromExternalFile();
      }
      AbstractScriptBuilderPanel.setEditorProcess(panel, null);
      panel._externalEditorBtn.setEnabled(true);
      SwingUtilities.windowForComponent(panel).removeWindowFocusListener(AbstractScriptBuilderPanel.getFocusListener(panel));
      }
    });
  }catch(InterruptedException ix)
  {
    System.out.println("run:InterruptedException "+ix);
  }
  }
}
