/*
 * Builds a demo window that animates a pie chart through time. It creates twelve random series on
 * a shared time axis and turns them into a chart model with `ChartModelFactory`, with slice
 * labels, values, threshold text, footer and radial sum switched off. It shows them in a
 * `TestFiltering` panel above a slider that spans the time axis. A repeating Swing timer moves the
 * slider back and forth one minor step at a time, using the shared `flip` field as its direction.
 * Each slider change is turned into a date through `HecTime`, set on the panel, and followed by a
 * repaint.
 */
package hec.gfx2d.swing.charts.pie;

import hec.gfx2d.swing.charts.data.ChartModel;
import hec.gfx2d.swing.charts.data.ChartModelFactory;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

public class PieOverTimeTest extends JFrame {

    public PieOverTimeTest() {
        initLayout();
        // Replaces the GroupLayout installed by initLayout; the setSize call below then overrides
        // the size that initLayout's pack gave.
        setLayout(new BorderLayout());       

        //create time series data for a charting model over time
        int numberOfItems = 12;
        int numberOfTimes = 90;

        TimeSeriesContainer[] tscs = new TimeSeriesContainer[numberOfItems];
        // Seeded from the clock, so each run produces different slice values.
        Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());

        int[] times = new int[numberOfTimes];
        for (int j = 0; j < times.length; j++) {
            // Consecutive times differ by 60*60, so the 90 entries run from 0 to 89*3600 = 320400,
            // and every series shares this one array.
            times[j] = j * (60 * 60);
        }

        for (int i = 0; i < numberOfItems; ++i) {

            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.fullName = "testData_" + i;
            tsc.times = times;
            tsc.values = new double[numberOfTimes];
            tsc.units = "ac-ft";
            // nextInt(51) gives 0..50, so each series' scale is 50..100. The Gaussian values
            // multiplied by it can be negative.
            int amplitude = rand.nextInt(51) + 50;
            for (int j = 0; j < numberOfTimes; j++) {
                tsc.values[j] = rand.nextGaussian() * amplitude;
            }
            tscs[i] = tsc;
        }
        
        ChartModel model = ChartModelFactory.createChartModel(tscs);              
        PieSliceRenderControls sliceControls = new PieSliceRenderControls();
        sliceControls.setSingleColor(false);
        sliceControls.setShowLabel(false);
        sliceControls.setShowValue(false);
        PieChartRenderControls controls = new PieChartRenderControls(model.getId(), sliceControls);
        controls.setShowThresholdText(false);
        controls.setFooterVisible(false);
        controls.setRadialSumTextVisible(false);
        controls.setShowRadialSum(false);
        controls.setRadialSumTextVisible(false);

        // The widget is passed on as the PieChartPanel that the slider drives.
        TestFiltering widget = new TestFiltering(model, controls);
        add(widget, BorderLayout.CENTER);
        
        JPanel timeSlider = createTimeSlider(times, widget);        
        add(timeSlider, BorderLayout.SOUTH);
        setSize(1200, 800);
        setVisible(true);
    }
    
    /**
     * Direction of the animation, shared across timer ticks: false steps the slider up and true
     * steps it down.
     */
    private boolean flip = false;

    private JPanel createTimeSlider(int[] times, PieChartPanel pcp) {
        JPanel panel = new JPanel(new BorderLayout());
        final JSlider slider = new JSlider();
        slider.setMinimum(times[0]);
        slider.setMaximum(times[times.length - 1]);
        // The minor spacing also serves as the step size in updateDirection; the tick spacings
        // alone draw nothing unless tick painting is enabled.
        slider.setMinorTickSpacing(60 * 60);
        slider.setMajorTickSpacing(3 * (60 * 60));

        slider.addChangeListener((ChangeEvent e) -> {
            syncPanelTime(slider, pcp, e);
        });
        // Fires about every 16 ms on the event dispatch thread and is never stopped while the
        // frame runs.
        Timer swingTimer = new Timer(16, (ActionEvent e) -> {
            updateDirection(slider, e);
        });
        swingTimer.setRepeats(true);
        swingTimer.start();
        panel.add(slider);
        return panel;
    }

    /**
     * Installs a GroupLayout with 400x300 minimum gaps and packs the frame; the constructor swaps
     * in a BorderLayout right afterwards.
     */
    private void initLayout() {
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
        );
        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus only if it is installed; any failure below is logged at SEVERE
            // and the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(PieOverTimeTest.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PieOverTimeTest.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PieOverTimeTest.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PieOverTimeTest.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Built on the event dispatch thread; the constructor has already made the frame
                // visible.
                new PieOverTimeTest().setVisible(true);
            }
        });
    }

    /**
     * Reverses as soon as another step would reach or pass an end, so each new value stays inside
     * the range. Going up, a value with val + 3600 >= 320400 turns the direction down; going down,
     * a value with val - 3600 <= 0 turns it up.
     */
    private void updateDirection(JSlider slider, ActionEvent e) {

        int val = slider.getValue();
        int minorTick = slider.getMinorTickSpacing();
        int max = slider.getMaximum();
        int min = slider.getMinimum();

        if (val + minorTick >= max) {
            flip = true;
        } else if ((val - minorTick) <= min) {
            flip = false;
        }
        slider.setValue(flip ? val - minorTick : val + minorTick);
    }

    private static void syncPanelTime(JSlider slider, PieChartPanel timeSeriesPanel, ChangeEvent e) {
        int minutes = slider.getValue();
        // Passes the slider value to HecTime as the variable name suggests, converts it to a java
        // Date, and repaints so the pie shows the values at that time.
        timeSeriesPanel.setTime(new HecTime(minutes, 11).getJavaDate(0));
        timeSeriesPanel.repaint();
    }
}
