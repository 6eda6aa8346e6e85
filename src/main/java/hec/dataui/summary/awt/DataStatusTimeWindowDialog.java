package hec.dataui.summary.awt;

import hec.heclib.util.HecTime;
import hec.util.TimeWindowDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Time window dialog for a DataStatusSummary, which it keeps in owner.
 */
class DataStatusTimeWindowDialog
  extends TimeWindowDialog
{

  /**
   * Constructor
   *
   * @param parent summary window that created this dialog
   * @param owner owner of dialog
   * @param title dialog title
   * @param Preferences save state here.
   * @param allowRelative allow the user to specify the times relative to "Now"
   * @param showRetainSettings passed on to TimeWindowDialog
   */
  DataStatusTimeWindowDialog( DataStatusSummary parent, Window owner, String title, Preferences Preferences, boolean allowRelative,
                              boolean showRetainSettings )
  {
    super(owner, title, Preferences, allowRelative, showRetainSettings );
    this.owner = parent;
  }

  /**
   * Empty override, so this dialog builds no retain-settings controls of its own.
   */
  protected void buildRetainSettings()
  {
  }


  protected void init()
  {
    super.init();
    // Called after super.init() so this selection setting is the one left in place.
    this.setSelectionType(2,true);
  }

  /**
   * Validates the entered time window.  If the start time does not occur
   * before the end time then an error dialog is displayed and the stored
   * time settings are unchanged.  Otherwise, the Preferences object is
   * updated with the current settings and all observers are notified.
   *
   * @return -1 if a message box was displayed and the user should retry; 0 otherwise.
   */
  protected int checkTimes()
  {
    // A start date shorter than three characters means no time window. Both times become
    // undefined, the preferences get empty startTime and endTime, and no error is shown.
    if(startDateField.getText().length() <3)
    {
              clearTimes();
              _startTime.setUndefined();
              _endTime.setUndefined();
    }
    else
    {

      HecTime startTime = new HecTime();
      int startDateOK  = startTime.setDate(startDateField.getText());
      String timeStr = jTextFieldStartTime.getText();
      // An empty start time means "0000", the start of the start date. An empty end time means
      // "2400", the end of the end date.
      if(timeStr.length() == 0) timeStr = "0000";
      int startTimeOK  = startTime.setTime(timeStr);

      HecTime endTime = new HecTime();
      int endDateOK  = endTime.setDate(endDateField.getText());
      timeStr = jTextFieldEndTime.getText();
      if(timeStr.length() == 0) timeStr = "2400";
      int endTimeOK  = endTime.setTime(timeStr);


      // ------- Check Validity
      if(startDateOK != 0 || startTimeOK != 0 || endDateOK != 0 || endTimeOK != 0)
      {
        // Every failing field is listed in one message, one per line.
        String reason = new String("");

        if(startDateOK != 0)  reason += ("Invalid Start Date.\n");
        if(startTimeOK != 0)  reason += ("Invalid Start Time.\n");
        if(endDateOK != 0)    reason += ("Invalid End Date.\n");
        if(endTimeOK != 0)    reason += ("Invalid End Time.");

        JOptionPane.showMessageDialog((Component)this,reason,"Invalid Time Window",JOptionPane.WARNING_MESSAGE );

        // Returning -1 leaves _startTime, _endTime and the preferences unchanged so the user can
        // retry.
        return -1;
      }

      // ------- Start time must occur before end time
      if(startTime.lessThan(endTime) == false)
      {
        // lessThan is strict, so equal start and end times are rejected too.
        JOptionPane.showMessageDialog((Component)this,"Start date/time does not occur before end.","Invalid Time Window",JOptionPane.WARNING_MESSAGE);
        return -1;
      }

      // The times are stored only after both checks pass.
      _startTime = startTime;
      _endTime = endTime;
    }

    // ------- Write new entries to the preferences object
    if(_preferences != null)
    {
      _preferences.putInt("TimeSelection", this._selectionType);
      if (this._selectionType == 1)
      {
        // setRelativeTime runs before the period counts are tested below.
        this.setRelativeTime(lookBackField.getText() + " " + this.lookBackCombo.getSelectedItem(),
                lookForwardField.getText() + " " + this.lookForwardCombo.getSelectedItem());
        // A zero period count stores an empty string instead of the field text.
        if (this._relativeBackwardPeriods != 0)

          _preferences.put("backTime", lookBackField.getText() + " " + this.lookBackCombo.getSelectedItem());

        else

          _preferences.put("backTime", "");

        if (this._relativeForwardPeriods != 0)

          _preferences.put("forwardTime", lookForwardField.getText() + " "
                  + this.lookForwardCombo.getSelectedItem());
        else

          _preferences.put("forwardTime", "");

      }

      if(_startTime.isDefined())
        _preferences.put("startTime", _startTime.toString(104));
      else{
        _preferences.put("startTime", "");
      }
      if(_endTime.isDefined())
        _preferences.put("endTime", _endTime.toString(104));
      else{
        _preferences.put("endTime", "");
      }
      // When the water-year date is undefined, the previous startWaterYear preference is kept.
      HecTime wy1 = getWaterYearStartDate();
      if (wy1.isDateDefined()) _preferences.put("startWaterYear", wy1.date());
      _preferences.putBoolean("RetainSetting", jCheckBoxRetainSetting.isSelected());
    }

    // ------- Then notify all observers that they need to update.
    ActionEvent updateEvent = new ActionEvent(this,
        ActionEvent.ACTION_PERFORMED,
        "timesUpdated");
    // Observers are notified even when the window was cleared.
    if(_observer != null)
    {
      _observer.notifyObservers(updateEvent);
    }

    return 0;
  }


  DataStatusSummary owner;
}
