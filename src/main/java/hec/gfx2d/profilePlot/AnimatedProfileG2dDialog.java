/*
 * A plot dialog that shows vertical profiles and steps them through time, one parameter at a time.
 * The constructor finds the time span that all ProfileDataG2dObject items share, loads each at the
 * start of that span, and builds a Parameter menu with one exclusive item per distinct parameter
 * name. The Animate item opens a ProfileAnimationDlg driven by the inner VCR player, whose
 * position changes reach sliderMoved and reload every profile at that index in _timeList. The
 * field parameter is shared state, set by the menu items and read when data is reloaded and when
 * tables are built.
 */
package hec.gfx2d.profilePlot;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PairedDataSet;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rma.swing.VCRControlsListener;
import rma.util.VCRPlayer;

public class AnimatedProfileG2dDialog extends G2dDialog implements VCRControlsListener
{

	protected List _plotObjs;
	boolean _reverseX = false;
	boolean _reverseY = false;
	String parameter="PH";
	JMenuItem _jmi_Animate;
	ProfileAnimationDlg dlg;
	JMenu _parameterMenu;
	Frame _parent;
	Vector _colorVec;
	String _title;
	String _plotTitle;
	List _timeList;
	int _currentPos;
	
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private HecTime _currentTime = new HecTime();
	
	static{
		// Registers the mapping from the profile object class to its glyph class, so the shared
		// glyph factory draws ProfileDataG2dObject items with ProfileDataG2dGlyph.
		G2dGlyphFactory.addMapping(ProfileDataG2dObject.class.getName(), 
			   ProfileDataG2dGlyph.class.getName());
	}
	
	/**
	 * The pattern only inserts the formatted time, used for the window title and the animated plot
	 * title.
	 */
	MessageFormat titleText = new MessageFormat("{0}");
		

	public static final int MAX_PAIRED_DATA_POINTS = 500;

	public static javax.help.HelpBroker _helpBroker;
	public static javax.help.HelpSet _helpSet;
	

	public AnimatedProfileG2dDialog(Frame parent, String title, boolean modal, Vector plotObjs, Vector colorVec, boolean reverseX, boolean reverseY)
	{
		super(parent, title, modal, plotObjs, colorVec);
		_plotObjs = plotObjs;
		_colorVec = colorVec;
		_parent = parent;
		_title = title;
		_reverseX = reverseX;
		_reverseY = reverseY;
		// add Animate menu item to View menu
		JMenuBar menuBar = getJMenuBar();
		int size = menuBar.getMenuCount();
		JMenu viewMenu = null;

		// With two or more menus, the last one is taken as the View menu; otherwise a new View
		// menu is appended.
		if (size >= 2)
		{
			viewMenu = menuBar.getMenu(size - 1);
			viewMenu.addSeparator();
		} 
		else
		{
			viewMenu = new JMenu("View");
			viewMenu.setMnemonic('V');
			menuBar.add(viewMenu);
		}
		
		// Must run before the loop below, which uses _startTime for the title and for the first
		// record index.
		initTimeRange();
		_jmi_Animate = new JMenuItem("Animate",'A');
		viewMenu.add(_jmi_Animate);
		_jmi_Animate.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				animatePlot();				
			}
			
		});
		
		
		jConfigurePlotLayout.setVisible(false);
		
		// titleIt stays 0, so the title is set to the shared start time once for each profile
		// object.
		int titleIt = 0;
		List parameterList = new ArrayList();
			for(int i =0; i<_plotObjs.size(); i++){
				Object object =  _plotObjs.get(i);
				if(object instanceof ProfileDataG2dObject)
					if(titleIt == 0)
					{
						super.setTitle(_startTime.dateAndTime(107));
					}
				if(object instanceof ProfileDataG2dObject){
					List parameters = ((ProfileDataG2dObject)object).getParameterNames();
					// Each profile is loaded at the common start time for its first parameter
					// name.
					int index = ((ProfileDataG2dObject)object)._rec.getTimeStepPosition(_startTime.value());
					((ProfileDataG2dObject)object)._rec.getStartTime().date();
					((ProfileDataG2dObject)object).getYData(index, parameters.get(0).toString());
					((ProfileDataG2dObject)object).getXData(index);
					// Collects the union of parameter names in first-seen order; a name already
					// present is skipped.
					if(parameterList.isEmpty()){
						parameterList.addAll(parameters);
					}
					else{
						for(int j=0;j<parameters.size();j++){
							if(!parameterList.contains(parameters.get(j))){
								parameterList.add(parameters.get(j));
							}
						}
					}
				}
			}
			_parameterMenu = new JMenu();
			// The Parameter menu is added to the bar only when at least one name was found.
			if(parameterList.size()>0)
			{
				_parameterMenu = new JMenu("Parameter");
				_parameterMenu.setMnemonic('m');
				menuBar.add(_parameterMenu);
			}
			// The ButtonGroup makes the check items behave as radio items; the first one is
			// selected and becomes the current parameter.
			ButtonGroup radioButtonGroup = new ButtonGroup();
			for(int i = 0; i<parameterList.size(); i++){
				ParameterMenuItem parameterItem = new ParameterMenuItem(parameterList.get(i).toString());
				JCheckBoxMenuItem rButton = new JCheckBoxMenuItem(parameterItem);
				if(i==0){
					rButton.setSelected(true);
					parameter = parameterList.get(0).toString();
				}
				radioButtonGroup.add(rButton);
				_parameterMenu.add(rButton);
			}
			
		_gfxPanel.getViewports()[0].getAxis("X1").setReversed(_reverseX);
		_gfxPanel.getViewports()[0].getAxis("Y1").setReversed(_reverseY);
		_gfxPanel.getViewports()[0].getAxis("Y1");
		getViewports();
	}

	/**
	 * The range is the overlap of all profile records: the latest start and the earliest end. The
	 * time list comes from the last profile object in the list.
	 */
	private void initTimeRange(){
		ProfileDataG2dObject profile = null;
		for(int i =0; i<_plotObjs.size(); i++){
			if(_plotObjs.get(i) instanceof ProfileDataG2dObject){
				profile = (ProfileDataG2dObject)_plotObjs.get(i);
				if(!_startTime.isDefined()){
					_startTime.set(profile._rec.getStartTime());
					_endTime.set(profile._rec.getEndTime()); 
				}
				else{
					if(profile._rec.getStartTime().value() > _startTime.value()){
						_startTime.set(profile._rec.getStartTime());
					}
					if(profile._rec.getEndTime().value() < _endTime.value()){
						_endTime.set(profile._rec.getEndTime());
					}
				}
			}
		}
		this._timeList = profile.getTimeList();
		_currentTime = new HecTime(_startTime);
	}
	
	/**
	 * doClick on the matching item fires its ParameterMenuItem action, which sets parameter again
	 * and repaints.
	 */
	public void setParameterDisplayed(String parameter){
		this.parameter = parameter;
		Component[] components = _parameterMenu.getMenuComponents();
		for(int i =0; i<components.length;i++){
			if(components[i] instanceof JCheckBoxMenuItem){
				JCheckBoxMenuItem button = (JCheckBoxMenuItem)components[i];
				if(button.getText().equals(this.parameter)){
					button.doClick();
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() instanceof JMenuItem)
		{
			JMenuItem jmi = (JMenuItem) ae.getSource();
			// The Tabulate item is handled here so profiles go through this class's
			// getTabulateObject; all other events go to the superclass.
			if (jmi.getText().equals("Tabulate"))
			{
				tabulate(true);
				return;
			}

			super.actionPerformed(ae);
		} 
		else
		{
			super.actionPerformed(ae);
		}
	}

	public HecDataTableFrame tabulate(boolean showTabulateFrame)
	{
		HecDataTableFrame hecDataTableFrame = null;

		Vector plotObjs = _gfxPanel.getPlotObjects(); 
		Vector objs = null;
		if (plotObjs != null && plotObjs.size() > 0){
			// Works on a copy of the panel's vector, so later changes to the plot list do not
			// alter what is tabulated.
			Vector vec = (Vector)plotObjs.clone();

			objs = vec;
		}
		if (objs == null)
		{
			return null;
		}
		
		Vector tabulateObjs = getTabulateObjects(objs);
		// Returns null when nothing could be converted to a table object.
		if (tabulateObjs.isEmpty())
		{
			return null;
		}
		int response = -1;
		
		hecDataTableFrame = new HecDataTableFrame(this);
		
			response = hecDataTableFrame.setData(tabulateObjs);

			System.out.println("Tabulate Status = "+response);
			// A response of 0 means setData accepted the data; the table is then made read-only
			// and shown only if asked. The frame is returned whatever the response.
			if (response == 0)
			{
				hecDataTableFrame.allowEditing(false);
				if (showTabulateFrame)
				{
					hecDataTableFrame.show();
				}
			}
		
			
		return hecDataTableFrame;
	}

	/**
	 * The caller must pass a non-empty vector, because the class of its first element is passed on
	 * as the dominant class; objects that convert to null are dropped.
	 */
	protected Vector getTabulateObjects(Vector gfxObjs)
	{
		Vector tabulateObjs = new Vector(gfxObjs.size());

		// determine class of first Object
		Class firstObjectClass = ((G2dObject) gfxObjs.get(0)).getClass();

		// Iterate and tabulate all objects in vector
		for (int i = 0; i < gfxObjs.size(); ++i)
		{
			Object tabulateObject = getTabulateObject(gfxObjs.get(i),
													  firstObjectClass);
			if (tabulateObject != null)
				tabulateObjs.add(tabulateObject);
		}

		return tabulateObjs;
	}

	public Object getTabulateObject(Object objToTabulate, Class dominantClass){
		if(objToTabulate instanceof ProfileDataG2dObject)
		{
			ProfileDataG2dObject obj = (ProfileDataG2dObject) objToTabulate;

			PairedDataContainer container = new PairedDataContainer();
			// Both arrays take their length from _profx, so _profy must hold at least as many
			// values.
			double[] xords = new double[obj._profx.length];
			double[] yords = new double[obj._profx.length];

			for(int i = 0; i<obj._profx.length;i++){
				xords[i] = obj._profx[i];
				yords[i] = obj._profy[i];
			}
			container.xOrdinates = xords;
			container.yOrdinates = new double[1][obj._profx.length];
			container.yOrdinates[0] = yords;
			container.numberOrdinates = obj._profx.length;
			// The y label joins the current parameter and the object name on two lines, so the
			// table columns show the parameter now displayed.
			container.yparameter = parameter+"-\n"+obj.getName();
			container.xparameter = "Elevation";
			container.numberCurves = 1;

			PairedDataSet pds = new PairedDataSet(container);
			return pds;
		}
		return super.getTabulateObject(objToTabulate, dominantClass);
	}

	public void animatePlot() {
		// The control dialog is created once; later calls just move and show it again without
		// resetting its position.
		if (dlg == null) {
			dlg = new ProfileAnimationDlg(this, "Animation Control", false, new VCR(this));
			int max = 0;
			for(int i =0; i<_plotObjs.size(); i++){
				Object object =  _plotObjs.get(i);
				if(object instanceof ProfileDataG2dObject){
					ProfileDataG2dObject profObj = ((ProfileDataG2dObject)object);
					// Each profile replaces _timeList in turn and sets the slider maximum to its
					// time count minus one, so the last profile object sets both.
					_timeList.clear();
					_timeList = profObj.getTimeList();
					int recordCount = _timeList.size();
					dlg.setMaxValue(recordCount - 1);
				}
			}
			dlg.setCurrentPosition(0);
		}
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	public void controlSelected(int controlAction) {}
		
	/**
	 * location is an index into _timeList. Each profile converts that time value into its own
	 * record step; if any profile lacks the step, the method returns early and _currentPos keeps
	 * its old value.
	 */
	public void sliderMoved(int location) {
		if(_plotObjs==null || location < 0){
			return;
		}
		for(int i =0; i<_plotObjs.size(); i++){
			Object object =  _plotObjs.get(i);
			if(object instanceof ProfileDataG2dObject){
				ProfileDataG2dObject obj = (ProfileDataG2dObject)object;
				int recIndex = obj._rec.getTimeStepPosition(((Integer)_timeList.get(location)).intValue());
				if(recIndex < 0) return;
				obj.getYData(recIndex,parameter);
				obj.getXData(recIndex);
				_currentTime = new HecTime(((Integer)_timeList.get(location)).intValue(),1);
			}			
		}
		_currentPos = location;
	}

         public void setAnimationTitle(String plotTitle){
                 _plotTitle = plotTitle;
         }

	/**
	 * Menu action for one parameter name: NAME and ACTION_COMMAND_KEY both return that name, the
	 * item is always enabled and putValue is ignored.
	 */
	private class ParameterMenuItem implements Action{
		String _name;
		public ParameterMenuItem(String parameterName){
			_name = parameterName;
		}
		public void actionPerformed(ActionEvent ae){
			// Only the shared parameter and a repaint change here; profile data is reloaded for it
			// the next time sliderMoved runs.
			parameter = _name;
			_gfxPanel.repaint();
		}

		public boolean isEnabled()
		{
			return true;
		}

		public Object getValue(String key)
		{
			if (key.compareTo(Action.NAME) == 0)
			{
				return _name;
			} 
			else if (key.compareTo(Action.ACTION_COMMAND_KEY) == 0)
			{
				return _name;
			} 
			else if (key.compareTo(Action.MNEMONIC_KEY) == 0)
			{
				return new Integer('F');
			}

			return null;
		}

		public void putValue(String key, Object value)
		{

		}

		public void setEnabled(boolean b) {}

		public void addPropertyChangeListener(PropertyChangeListener listener) {}

		public void removePropertyChangeListener(PropertyChangeListener listener){}
	} // end inner class

	public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
	}
		
	
	/**
	 * Player behind the animation dialog; play and fastForward only print the stored delay, so
	 * position changes arrive through setCurrentPosition.
	 */
	private static class VCR implements VCRPlayer{

		AnimatedProfileG2dDialog dialog;
		int currentPosition;
		int delay;
		int playSize;
		boolean paused;
		
		public VCR(AnimatedProfileG2dDialog profileDialog) {
			dialog = profileDialog;
			currentPosition = 0;
			delay = 50;
			playSize = 0;
			paused = false;
			// playSize becomes a record count minus one when that count exceeds the current
			// playSize. For counts 5 then 3 it is 4 after the first object and stays 4, since 3 is
			// not greater than 4.
			for(int i=0; i<dialog._plotObjs.size(); i++){
				Object obj =  dialog._plotObjs.get(i);
				if(obj instanceof ProfileDataG2dObject){
					ProfileDataG2dObject zObj = ((ProfileDataG2dObject)obj);
					int dataLength_Size = zObj.getRecordCount();
					if(dataLength_Size > playSize){
						playSize = dataLength_Size - 1;
					}
				}
			}
		}

		public void fastForward(int delay) {
			System.out.println("FF - "+this.delay);
		}
		
		public boolean hasData() {
			return true;
		}
		
		public void play(int delay) {
			System.out.println("PLAY - "+this.delay);
		}
		
		public void setPaused(boolean paused) {
			this.paused = paused;
		}
		
		public void stop() {
		}

		/**
		 * Forwards the position to the dialog, which reloads every profile at that time index.
		 */
		public void setCurrentPosition(int position) {
			currentPosition = position;
			dialog.sliderMoved(position);
		}
		
		public void setDelay(int delayTime) {
			delay = delayTime;
			
		}

		public int getCurrentPosition() {
			return currentPosition;
		}

		public int getDelay() {
			return delay;
		}

		public int getPlaySize() {
			return playSize;
		}
		
		/**
		 * Uses only the first profile object: it writes the current time to the control dialog and
		 * the window title, prefixes the plot title with _plotTitle and " - " when that is not
		 * empty, then repaints. Returns an empty string when there is no profile object.
		 */
		public String getCurrentLocation(){
			for(int i=0; i<dialog._plotObjs.size(); i++){
				Object obj =  dialog._plotObjs.get(i);
				if(obj instanceof ProfileDataG2dObject){
					ProfileDataG2dObject zObj = ((ProfileDataG2dObject)obj);
					String time = "";
					if(dialog._currentTime != null){
						time = dialog._currentTime.dateAndTime();
					}
					dialog.dlg.setCurrentLocation(time);
					String animTitle = "";
					if( (dialog._plotTitle != null) && (dialog._plotTitle.length()> 0 )){
                                                animTitle = dialog._plotTitle + " - ";
                                        }
					animTitle = animTitle + dialog.titleText.format(new Object[]{time});
					dialog.setTitle(dialog.titleText.format( new Object[]{time}));				        
					dialog.getPlotTitle().setText(animTitle);
					dialog.repaint();
					return time;
				}
			}
			return "";
		}
		
	}
	
}
