/*
 * Shows a modal, undecorated progress dialog with an indeterminate bar while a build runs in the
 * parent window. The constructor builds and packs the components first, then casts the parent to
 * FireEyeMainWin and centres the dialog using the packed size. Any other Frame type makes that
 * cast throw a ClassCastException. Cancel forwards to the parent's cancelBuild. Close and doClose
 * only dispose the dialog. setFinished switches the bar to a determinate final message and then
 * disposes.
 */
package edu.torvilio.cse.fireeye.gui;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class ProgressDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 4665036930249661401L;
    /**
     * Kept so the Cancel handler can reach the frame's cancelBuild; it is set after
     * initComponents, and no button acts on it before the constructor returns.
     */
    private FireEyeMainWin parentFrame;


    /** Creates new form ProgressDialog */
    public ProgressDialog(java.awt.Frame parent, boolean modal) {
        // Called before initComponents, which creates the widgets, and before initOtherComponents,
        // which reads the packed size and the progress bar.
        super(parent, modal);
        initComponents();
        parentFrame=(FireEyeMainWin)parent;        
        initOtherComponents(parentFrame);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // genTestSetLabel is a public static field, so each dialog built replaces the one label
        // that the class field shares.
        testSetPanel = new javax.swing.JPanel();
        genTestSetLabel = new javax.swing.JLabel();
        buildProgressBar = new javax.swing.JProgressBar();
        closeBtn = new javax.swing.JButton();
        cancelBuildBtn = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ACTS Build Progress");
        // This overrides the modal flag passed to super, so the dialog is modal whatever the
        // caller asked for.
        setModal(true);
        setName("ACTS Build Progress"); // NOI18N
        setResizable(false);
        // With no window decorations there is no title bar, so the grey line border on the panel
        // is the only visible edge.
        setUndecorated(true);
        testSetPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        genTestSetLabel.setText("Generating Test Set...");

        buildProgressBar.setIndeterminate(true);
        // An empty painted string keeps a text slot in the bar, which setFinished later fills with
        // its final message.
        buildProgressBar.setString("");
        buildProgressBar.setStringPainted(true);

        closeBtn.setText("Close");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        cancelBuildBtn.setText("Cancel");
        cancelBuildBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBuildBtnActionPerformed(evt);
            }
        });

        GroupLayout testSetPanelLayout = new GroupLayout(testSetPanel);
        testSetPanel.setLayout(testSetPanelLayout);
        // Horizontally, the bar is fixed at 337 pixels, the buttons are right-aligned with Close
        // before Cancel, and the trailing gap absorbs any extra width.
        testSetPanelLayout.setHorizontalGroup(
            testSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testSetPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(testSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(buildProgressBar, GroupLayout.PREFERRED_SIZE, 337, GroupLayout.PREFERRED_SIZE)
                    .addComponent(genTestSetLabel)
                    .addGroup(GroupLayout.Alignment.TRAILING, testSetPanelLayout.createSequentialGroup()
                        .addComponent(closeBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelBuildBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the label is fixed at 15 pixels high, then the bar, then both buttons on a
        // shared text baseline.
        testSetPanelLayout.setVerticalGroup(
            testSetPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(testSetPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(genTestSetLabel, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buildProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(testSetPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelBuildBtn)
                    .addComponent(closeBtn))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds only the panel, which stretches in width but keeps its preferred
        // height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(testSetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(testSetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // pack sets the size that initOtherComponents uses to centre the dialog, so it must run
        // before that call.
        pack();
    }

/**
 * Only disposes the dialog; unlike Cancel it does not notify the parent frame.
 */
private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
  // Close Button action
      dispose();
}

/**
 * Only forwards to the parent's cancelBuild and does not dispose the dialog itself.
 */
private void cancelBuildBtnActionPerformed(java.awt.event.ActionEvent evt) {
                                                                            // Cancel Build Button action handler
    parentFrame.cancelBuild();
}

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new FireEyeMainWin serves as the parent, since the constructor requires that
                // type. Because the dialog is modal, setVisible blocks until it is disposed.
                new ProgressDialog(new FireEyeMainWin(), true).setVisible(true);
            }
        });
    }

    // To support "closing" the progress dialog box
    // when all the processing is done.
    public void doClose() {
       // Same effect as the Close button, for callers outside the dialog.
       dispose();
    }
    
    /**
     * When cancelled, the bar keeps its current value and shows the cancel text. Otherwise it is
     * set to 100 of the maximum 100 (set in initOtherComponents), which fills it. Turning off
     * indeterminate mode lets that value show, and the dialog is disposed right after.
     */
    void setFinished(boolean cancelled){
        if(cancelled){
            buildProgressBar.setString("Build Cancelled");
        }
        else{
            buildProgressBar.setString("100% Completed");
            buildProgressBar.setValue(100);
        }
        
        buildProgressBar.setIndeterminate(false);
        buildProgressBar.setBorderPainted(true);
        buildProgressBar.setStringPainted(true);
        dispose();
    }
    /**
     * Clamps the packed size to the screen so the offsets cannot go negative, then centres the
     * dialog. For example, a 1920x1080 screen and a 360x120 dialog give a location of (780, 480).
     */
    private void initOtherComponents(FireEyeMainWin parentFrame) {
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // Matches the 100 that setFinished passes to setValue, so completion fills the bar.
        buildProgressBar.setMaximum(100);
    }



    private javax.swing.JProgressBar buildProgressBar;
    private javax.swing.JButton cancelBuildBtn;
    private javax.swing.JButton closeBtn;
    /**
     * Created when the class loads and replaced by every initComponents call.
     */
    public static javax.swing.JLabel genTestSetLabel = new javax.swing.JLabel();
    private javax.swing.JPanel testSetPanel;

}
