package rma.swing;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * <code>RmaJLocationComponent</code> is an abstract class of a Swing component that facilitates
 * entering a degree, minute, second (similar coordinate) value. Degrees, minutes and seconds
 * are each entered using a <code>RmaJSpinner</code>.
 *
 * <br>The main method can be used to preview this class.
*/
public abstract class RmaJLocationComponent extends JPanel implements Modifiable {
    /**
     * Defines a double with value -0.0
     */
    static public final Double neg0 = new Double(-0.0);

    /**
     * Degree, minute and second spinners, laid out left to right in that order.
     */
    protected rma.swing.RmaJSpinner jSpinBoxDeg;
    protected rma.swing.RmaJSpinner jSpinBoxMin;
    protected rma.swing.RmaJSpinner jSpinBoxSec;

    /**
     * Degree bounds; they are set only by the three-argument constructor.
     */
    protected int _minDeg;
    protected int _maxDeg;
    /**
     * Set by setEnabled, which does not call super.setEnabled, so getEnabled rather than isEnabled
     * reports it.
     */
    protected boolean _enabled = true;

    protected String componentName = null;

    private boolean _modified = false;
    private RmaSpinnerNumberModel _degreesModel;
    private RmaSpinnerNumberModel _minutesModel;
    private RmaSpinnerNumberModel _secondsModel;

    private javax.swing.JLabel labelDegree;
    private javax.swing.JLabel labelMinute;
    private javax.swing.JLabel labelSecond;

    public static final String UNDEFINED = "UNDEFINED";
    /**
     * Constructs an instance of RmaJLocationComponent default value, and minimum and maximum allowed values
     *
     * @param data - initial value
     * @param min - minimum allowed value
     * @param max - maximum allowed value
     */
    public RmaJLocationComponent(String data, int min, int max) {
        // Builds the spinners and layout first; the models below replace the spinners' defaults.
        this();

        _minDeg = min;
        _maxDeg = max;

        // The degree value starts as an Integer while its bounds are Doubles; a -0.0 degree value
        // is stored later as a Double.
        _degreesModel = new RmaSpinnerNumberModel(new Integer(0),new Double(_minDeg),new Double(_maxDeg),new Double(1));
        _minutesModel = new RmaSpinnerNumberModel(0, 0, 59, 1);
        // The 59.99 maximum matches setValue rounding seconds to two decimals.
        _secondsModel = new RmaSpinnerNumberModel(0.0, 0.0, 59.99, 1.0);

        // The models must be in place before setRMAText, because doubleValue and getRMAText read
        // the models directly. The no-argument constructor leaves them unset.
        jSpinBoxDeg.setModel(this._degreesModel);
        jSpinBoxMin.setModel(this._minutesModel);
        jSpinBoxSec.setModel(this._secondsModel);

        RmaSpinnerNumberEditor spnEditor = new RmaSpinnerNumberEditor(jSpinBoxDeg);
        jSpinBoxDeg.setEditor(spnEditor);

        spnEditor = new RmaSpinnerNumberEditor(jSpinBoxMin);
        jSpinBoxMin.setEditor(spnEditor);

        spnEditor = new RmaSpinnerNumberEditor(jSpinBoxSec);
        jSpinBoxSec.setEditor(spnEditor);

        setRMAText(data);
    }

    /**
     * Constructs an instance of RmaJLocationComponent, unintialized values, Zero value for degree, minute and second
     */
    public RmaJLocationComponent() {

        this.setLayout(new java.awt.GridBagLayout());

        jSpinBoxDeg = new RmaJSpinner();
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(jSpinBoxDeg, gridBagConstraints4);

        this.add(jSpinBoxDeg);

        // The unit labels stay hidden until showExtended(true).
        labelDegree = new javax.swing.JLabel("\u00b0");
        labelDegree.setVisible(false);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(labelDegree, gridBagConstraints6);
        this.add(labelDegree);

        jSpinBoxMin = new RmaJSpinner();
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(jSpinBoxMin, gridBagConstraints1);

        this.add(jSpinBoxMin);

        labelMinute = new javax.swing.JLabel("\'");
        labelMinute.setVisible(false);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(labelMinute, gridBagConstraints7);
        this.add(labelMinute);

        jSpinBoxSec = new RmaJSpinner();
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;

        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(jSpinBoxSec, gridBagConstraints2);
        this.add(jSpinBoxSec);

        labelSecond = new javax.swing.JLabel("\"");
        labelSecond.setVisible(false);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints5.weightx = 0;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(labelSecond, gridBagConstraints5);
        this.add(labelSecond);

        // blank panel that takes up the remaining horizontal space
        javax.swing.JPanel blankSpace;
        blankSpace = new javax.swing.JPanel();
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Only this panel has weight, so it takes the spare width and the spinners keep their
        // preferred sizes at the left.
        gridBagConstraints8.weightx = 1;
        ((java.awt.GridBagLayout)this.getLayout()).setConstraints(blankSpace, gridBagConstraints8);
        this.add(blankSpace);

    }

    /**
     * Returns a double that represents the current value of the component.
     *
     * @return the numeric value of the component, or -Float.MAX_VALUE if no
     * degree value is set
     */
    public double doubleValue() {
        Double d0 = 0.0;

        Number deg = (Number)_degreesModel.getNumber();
        Number min = (Number)_minutesModel.getNumber();
        Number sec = (Number)_secondsModel.getNumber();

        // An empty degree spinner means no value at all; missing minutes or seconds count as 0.
        if(deg == null) return -Float.MAX_VALUE;

        d0 = deg.doubleValue();
        double d1 = 0.0;
        if(min != null) d1 = min.doubleValue();
        double d2 = 0.0;
        if(sec != null) d2 = sec.doubleValue();

        // Minutes and seconds carry the sign of the degrees. For example, -10d30m0s gives -10.5.
        if(d0 > 0) return (d0 + (d1/60) + (d2/3600));
        else if(d0 < 0) return (d0 - (d1/60) - (d2/3600));
        else if(neg0.equals(deg)) return (d0 - (d1/60) - (d2/3600));
        return (d0 + (d1/60) + (d2/3600));
    }

    /**
     * Clears the degree, minute and second spinners.
     */
    public void clear() {
        jSpinBoxDeg.clearPerformed();
        jSpinBoxMin.clearPerformed();
        jSpinBoxSec.clearPerformed();
    }

    /**
     * Sets the specified value into the <code>RmaJLocationComponent</code>.
     * If the value is outside the range of minDegree to maxDegree, the
     * component is cleared.
     *
     * @param value the <code>double</code> value to set
     */
    public void setValue(double value) {
        StringBuffer s = new StringBuffer(10);
        try{
            // Out-of-range values clear all three spinners instead of being clamped.
            if(value > this._maxDeg) {
                clear();
                return;
            }

            if(value < this._minDeg) {
                clear();
                return;
            }

            if(value < 0) s.append("-");

            double dTemp = value;
            double d0;
            double d1, dTemp1 = 0.0;
            double d2;
            boolean negative = value < 0;
            dTemp = Math.abs(dTemp);

            // Split the magnitude into parts. Example: 12.5125 gives 12 degrees, 30.75 minutes, so
            // 30 minutes and 45.0 seconds.
            d0 = (int)dTemp;
            dTemp1 = (dTemp - d0) * 60;
            d1 = (int)dTemp1;
            d2 = dTemp1 - d1;
            d2 = d2 * 60;

            // round it as the java handling of the floating point has its quirks
            d2 = RMAIO.round(d2,2);
            // Seconds that round up to 60.00 carry into minutes, and 60 minutes carry into
            // degrees.
            if(d2 >= 60){
                 d2 = 0.0;
                 d1++;
                 if(d1 >= 60){
                      d1 = 0;
                      d0++;
                      if(d0 > _maxDeg) d0 = this._minDeg;
                 }
            }

            // An int 0 loses the sign of values between -1 and 0, so the degree spinner gets the
            // -0.0 Double instead.
            if(negative && d0 == 0) { // -0 value being generated
                 jSpinBoxDeg.setValue(neg0);
                 jSpinBoxMin.setValue((int)d1);
                 jSpinBoxSec.setValue((double)d2);
                 return;
            }

            if(negative && d0 > 0) d0 = -1 * d0;
            jSpinBoxDeg.setValue((int)d0);
            jSpinBoxMin.setValue((int)d1);
            jSpinBoxSec.setValue((double)d2);
        }
        catch (NumberFormatException nfe) {
            // Rethrows the same exception.
            throw wrapFormatError(nfe);
        }
    }

    /**
     * Sets the text of the RmaJLocationComponent to the String argument given to the
     * method. The String format is:<BR>
     * UNDEFINED or [-]DDdMMmSS.Ss<BR>
     * If the value is UNDEFINED or its numbers cannot be parsed, setRMAText() is
     * equivalent to clear().
     *
     * @param dms contains the DDMMSS.SS or UNDEFINED value to use to set the content
     * of this component.
     */
    public void setRMAText(String dms) {
           // dms must not be null. The UNDEFINED check is case-sensitive and happens before
           // trimming.
           if(dms.equals(UNDEFINED)) {
               clear();
               return;
           }
           dms = dms.trim().toLowerCase();
           int i = 0;
           double d2 = 0.0;

           int degIndex, minIndex, secIndex;
           // The markers d, m and s must all be present in that order. Otherwise substring throws,
           // and that exception is not caught here.
           degIndex = dms.indexOf("d");
           minIndex = dms.indexOf("m");
           secIndex = dms.indexOf("s");

           String sDeg = dms.substring(0,degIndex);
           String sMin = dms.substring(degIndex+1,minIndex);
           String sSec = dms.substring(minIndex+1, secIndex);

           try {
               Double nDeg = Double.parseDouble(sDeg),
                      nSec;
               // Minutes must be an integer; "5.5" fails to parse and clears the component.
               Integer nMin = Integer.parseInt(sMin);
               nSec = Double.parseDouble(sSec);

               jSpinBoxDeg.setValue(nDeg);
               jSpinBoxMin.setValue(nMin);
               jSpinBoxSec.setValue(nSec);
           }
           catch (NumberFormatException nfe) {
               Logger.getLogger(RmaJLocationComponent.class.getName()).log(Level.FINE, "Error parsing DMS text value.", nfe);
               clear();
           }
   }

    /**
     * Returns the content of the RmaJLocationComponent
     * in a RMA standard format of <code>DDdMMmSS.SSs</code>, or <code>UNDEFINED</code>
     * if no value exists.  The degree component may have a minus symbol
     * at the front of the value.
     *
     * @return the contents formatted as discussed above.
     */
    public String getRMAText() {
        String sDeg = "";
        String sMin = "";
        String sSec = "";
        Number degreeNumber = null;
        Number minuteNumber = null;
        Number secondNumber = null;

        degreeNumber = (Number)_degreesModel.getNumber();
        minuteNumber = (Number)_minutesModel.getNumber();
        secondNumber = (Number)_secondsModel.getNumber();

        if(degreeNumber == null ) return UNDEFINED;

        StringBuffer sb;
        // The -0.0 Double is kept as "-0" so that the sign survives a round trip through
        // setRMAText.
        if(neg0.equals(degreeNumber)) sDeg = "-0";
        else sDeg = Integer.toString(degreeNumber.intValue());

        if(minuteNumber != null)
            sMin = Integer.toString(minuteNumber.intValue());
        if(secondNumber != null) {
            // Double.toString always gives at least three characters, so the padding below only
            // turns missing seconds into "00".
            sSec = Double.toString(secondNumber.doubleValue());
        }

        while(sMin.length() <= 1) sMin = "0"+sMin;
        while(sSec.length() <= 1) sSec = "0"+sSec;

        sb = new StringBuffer(sDeg);

        sb.append("d"+sMin);
        sb.append("m"+sSec);
        sb.append("s");
        return sb.toString();
    }

    /**
     * Gets the name of the rma component for which this input component applies
     * @return the name of the component
     */
     public String getComponentName() {
        return componentName;
     }

    /**
     * Sets the name of the rma component for which this input component applies
     * @param name - name of component rma
     */
     public void setComponentName(String name) {
       this.componentName = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean value) {
         _enabled = value;
        jSpinBoxDeg.setEnabled(value);
         jSpinBoxMin.setEnabled(value);
         jSpinBoxSec.setEnabled(value);
   }

    /**
     * Returns whether the component is enabled.
     */
    public boolean getEnabled() {
         return (_enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModified(){ return _modified; }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModified(boolean mod){
        // Setting the flag marks the parents; clearing it unmarks the children.
        _modified = mod;
        if(mod)
            rma.util.RMAUtil.setParentModified(this);
        else
            rma.util.RMAUtil.setChildrenUnmodified(this);

    }
    /**
     * Changes the color of the data component to the specified color.  The color
     * is specified using the Java AWT Color class.
     *
     * @param color specifies the color to associate with the component.
     */
    public void setChangeColor(java.awt.Color color) {
        jSpinBoxDeg.setChangeColor(color);
        jSpinBoxMin.setChangeColor(color);
        jSpinBoxSec.setChangeColor(color);
     }

    public void showExtended(boolean extended) {
        // Shows or hides the degree, minute and second symbols after each spinner.
        labelDegree.setVisible(extended);
        labelMinute.setVisible(extended);
        labelSecond.setVisible(extended);
    }

    /**
     * Executes class properties demo.
     */
    public static void main(String[] args){
          javax.swing.JFrame frame = new javax.swing.JFrame();
          java.awt.Container cp = frame.getContentPane();

          cp.setLayout(new java.awt.FlowLayout());
        rma.swing.RmaJLatitudeComponent lat = new rma.swing.RmaJLatitudeComponent();
          cp.add(lat);

          rma.swing.RmaJLongitudeComponent lon = new rma.swing.RmaJLongitudeComponent();
          cp.add(lon);


          frame.pack();
          frame.setVisible(true);
    }

    // Returns the given exception unchanged so that it can be rethrown.
    private static NumberFormatException wrapFormatError(NumberFormatException e) { return e; }

}
