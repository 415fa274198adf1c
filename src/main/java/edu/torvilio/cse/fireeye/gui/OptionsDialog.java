/*
 * Shows a dialog where the user picks a test-generation algorithm, strength, mode, progress
 * display, randomizing of don't-care values and the PaintBall max tries. It writes those choices
 * to the shared TestGenProfile singleton and to the owning FireEyeMainWin. Each algorithm radio
 * button's listener reshapes the other controls: it replaces the strength list, locks or frees the
 * mode box and turns the max-tries field on or off. Apply and the Build button both go through
 * doApplyBtnAction, which checks the choices, stores them, lets the main window approve the
 * strength and hides the dialog on success. Build then asks the main window to build, and
 * setSavedOptionsForSelectSystem restores earlier choices by clicking buttons in code so that the
 * same listeners run.
 */
package edu.torvilio.cse.fireeye.gui;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.TestGenProfile;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class OptionsDialog extends javax.swing.JDialog {

    private static SUT sut;

    /**
     * Holds the six algorithm buttons. Their action commands ("ipog", "paintball", "ipog_d",
     * "ipof", "ipof2", "basechoice") are the strings passed to the main window and to the profile.
     */
    private javax.swing.ButtonGroup algoRButtonGroup;
    private javax.swing.JButton applyBtn;
    private javax.swing.JRadioButton baseChoice;
    private javax.swing.JRadioButton bushRB;
    /**
     * Strength choices as strings. Each algorithm listener replaces its model, and a new
     * DefaultComboBoxModel selects its first item, so switching algorithm resets the strength to
     * "2", or to "1" for Base Choice.
     */
    private javax.swing.JComboBox doiCB;
    private javax.swing.ButtonGroup fastModeSelectRB;
    private javax.swing.JRadioButton inParamOrderRB;
    private javax.swing.JRadioButton ipoF2RB;
    private javax.swing.JRadioButton ipoFRB;
    private javax.swing.JPanel algorithmPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JRadioButton jRadioButton1;
    /**
     * PaintBall max tries. It is enabled only while PaintBall is selected, and it is read only
     * when the chosen algorithm is "paintball".
     */
    private javax.swing.JTextField maxTrialTxtF;
    private javax.swing.JLabel maxTriesLbl;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JComboBox modeCB;
    private javax.swing.JRadioButton progressOffRB;
    private javax.swing.JRadioButton progressOnRB;
    private javax.swing.JPanel progressPanel;
    private javax.swing.ButtonGroup progressRBGroup;
    private javax.swing.JRadioButton recRB;
    
    private javax.swing.JButton buildDotBtn;
    private javax.swing.JButton closeBtn;
    private javax.swing.JCheckBox randomizeChkBx;
    /**
     * When true, doApplyBtnAction also passes the strength to the main window's checkRelations,
     * and that result decides whether the dialog closes.
     */
    private boolean fromMainWin;
    /**
     * Owner window. It receives the algorithm choice, the relation and base-choice checks, and the
     * build request.
     */
    private FireEyeMainWin win;
    private boolean calledFromBuildDot;
    
    /**
     * The boolean b goes to the JDialog modal flag. initComponents sets fromMainWin to false, so
     * it must run before setFromMainWin, or the caller's value would be overwritten.
     */
    public OptionsDialog(FireEyeMainWin win, boolean b, boolean fromMainWin) {
		super(win, b);
		this.win = win;
		initComponents();
		// Default max tries. The field stays disabled until PaintBall is picked, but this value is
		// parsed if the user applies PaintBall without editing it.
		maxTrialTxtF.setText("100");
		// Hidden by default. Callers reach the button through getBuildDotBtn.
		buildDotBtn.setVisible(false);
		this.setFromMainWin(fromMainWin);
    }
    
    
    
    /**
     * A null argument leaves that choice unchanged. A strength not in the current list leaves the
     * combo as it is, because a non-editable JComboBox only selects items it holds. The algorithm
     * button is clicked in code, so its handler sets the mode, strength list and max-tries controls
     * before the strength is selected.
     */
    public void setSavedOptionsForSelectSystem(String algoStr, String doiStr) {
		// Goes through setSelectedJRadioButton, so the button's listener runs and replaces the
		// strength list before the strength below is chosen.
		if (algoStr != null) {
			this.setSelectedJRadioButton(
					algoRButtonGroup,
					algoStr);
		}
		
		if (doiStr != null) {
			this.doiCB.setSelectedItem(doiStr);
		}
    }

    /**
     * Creates every control, sets IPOG and progress "On" as the initial selections, wires each
     * button to its handler and lays everything out with nested GroupLayouts. The initial
     * selections matter, because doApplyBtnAction reads the selected button of both groups and
     * would fail on a group with none.
     */
    private void initComponents() {

        algoRButtonGroup = new javax.swing.ButtonGroup();
        progressRBGroup = new javax.swing.ButtonGroup();
        fastModeSelectRB = new javax.swing.ButtonGroup();
        jRadioButton1 = new javax.swing.JRadioButton();
        optionsPanel = new javax.swing.JPanel();
        progressPanel = new javax.swing.JPanel();
        progressOnRB = new javax.swing.JRadioButton();
        progressOffRB = new javax.swing.JRadioButton();
        applyBtn = new javax.swing.JButton();
        closeBtn = new javax.swing.JButton();
        algorithmPanel = new javax.swing.JPanel();
        inParamOrderRB = new javax.swing.JRadioButton();
        bushRB = new javax.swing.JRadioButton();
        recRB = new javax.swing.JRadioButton();
        ipoFRB = new javax.swing.JRadioButton();
        ipoF2RB = new javax.swing.JRadioButton();
        baseChoice = new javax.swing.JRadioButton();
        modeCB = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        doiCB = new javax.swing.JComboBox<String>();
        maxTriesLbl = new javax.swing.JLabel();
        maxTrialTxtF = new javax.swing.JTextField();
        buildDotBtn = new javax.swing.JButton();
        randomizeChkBx = new javax.swing.JCheckBox();

        fromMainWin = false;
        jRadioButton1.setText("jRadioButton1");

        // Closing with the window's close box disposes the dialog, just as the Close button does.
        // A successful Apply only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Options Window");
        setResizable(false);

        progressPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Progress"));

        // These two buttons get no action command, so AbstractButton.getActionCommand returns
        // their label text. The progress value stored in the profile is therefore "On" or "Off".
        progressRBGroup.add(progressOnRB);
        // One button in this group must start selected, so that getSelectedJRadioButton never
        // returns null for it.
        progressOnRB.setSelected(true);
        progressOnRB.setText("On");
        progressOnRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        progressOnRB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        progressRBGroup.add(progressOffRB);
        progressOffRB.setText("Off");
        progressOffRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        progressOffRB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        javax.swing.GroupLayout progressPanelLayout = new javax.swing.GroupLayout(progressPanel);
        progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(
            progressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(progressPanelLayout.createSequentialGroup()
                .addComponent(progressOnRB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 51, Short.MAX_VALUE)
                .addComponent(progressOffRB)
                .addGap(18, 18, 18))
        );
        progressPanelLayout.setVerticalGroup(
            progressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(progressPanelLayout.createSequentialGroup()
                .addGroup(progressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(progressOnRB)
                    .addComponent(progressOffRB))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        applyBtn.setText("Apply");
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });

        closeBtn.setText("Close");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        


        algorithmPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Algorithm"));

        algoRButtonGroup.add(this.inParamOrderRB);
        // IPOG is the starting algorithm. The controls below start in IPOG's state: mode enabled,
        // strengths 2 to 6 and max tries disabled.
        inParamOrderRB.setSelected(true);
        inParamOrderRB.setText("IPOG");
        inParamOrderRB.setActionCommand("ipog");
        inParamOrderRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        inParamOrderRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        inParamOrderRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inParamOrderRBActionPerformed(evt);
            }
        });

        algoRButtonGroup.add(this.bushRB);
        bushRB.setText("PaintBall");
        bushRB.setActionCommand("paintball");
        bushRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        bushRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        bushRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bushRBActionPerformed(evt);
            }
        });

        algoRButtonGroup.add(this.recRB);
        recRB.setText("IPOG-D");
        recRB.setActionCommand("ipog_d");
        recRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        recRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        recRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recRBActionPerformed(evt);
            }
        });

        algoRButtonGroup.add(this.ipoFRB);
        ipoFRB.setText("IPOG-F");
        ipoFRB.setActionCommand("ipof");
        ipoFRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ipoFRB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ipoFRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ipoFRBActionPerformed(evt);
            }
        });
        

        algoRButtonGroup.add(this.ipoF2RB);
        ipoF2RB.setText("IPOG-F2");
        ipoF2RB.setActionCommand("ipof2");
        ipoF2RB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ipoF2RB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        ipoF2RB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ipoF2RBActionPerformed(evt);
            }
        });
        
        algoRButtonGroup.add(this.baseChoice);
        baseChoice.setText("Base Choice");
        baseChoice.setActionCommand("basechoice");
        baseChoice.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		baseChoiceActionPerformed(evt);
        	}
        });
        
        javax.swing.GroupLayout algorithmPanelLayout = new javax.swing.GroupLayout(algorithmPanel);
        algorithmPanel.setLayout(algorithmPanelLayout);
        algorithmPanelLayout.setHorizontalGroup(
            algorithmPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(algorithmPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inParamOrderRB)
                .addGap(15, 15, 15)
                .addComponent(bushRB)
                .addGap(25, 25, 25)
                .addComponent(recRB)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ipoFRB, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ipoF2RB)
                .addGap(18, 18, 18)
                .addComponent(baseChoice)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // Gives these four algorithm buttons one shared width. The IPOG-F button is sized
        // separately (72 px) and Base Choice keeps its own width.
        algorithmPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {bushRB, inParamOrderRB, ipoF2RB, recRB});

        algorithmPanelLayout.setVerticalGroup(
            algorithmPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(algorithmPanelLayout.createSequentialGroup()
                .addGroup(algorithmPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(inParamOrderRB)
                    .addComponent(bushRB)
                    .addComponent(recRB)
                    .addComponent(ipoFRB)
                    .addComponent(ipoF2RB)
                    .addComponent(baseChoice))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Mode values. doApplyBtnAction stores them in lower case, as "scratch" or "extend".
        modeCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Scratch", "Extend" }));
        jLabel1.setText("Mode:");
        jLabel2.setText("Strength:");
        doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
        maxTriesLbl.setText("Max Tries:");
        // Disabled to match the initial IPOG selection. Only the PaintBall handler enables it.
        maxTrialTxtF.setEnabled(false);

        buildDotBtn.setText("Build");
        buildDotBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	buildDotBtnActionPerformed(evt);
            }
        });

        // Its checked state becomes randstar "on" in the profile. Some handlers hide it, but
        // hiding it does not clear its selection.
        randomizeChkBx.setText("Randomize Dont Care Values");
 
        randomizeChkBx.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        randomizeChkBx.setMargin(new java.awt.Insets(0, 0, 0, 0));
        


        javax.swing.GroupLayout optionsPanelLayout = new javax.swing.GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(
            optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(optionsPanelLayout.createSequentialGroup()
                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(algorithmPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, optionsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(optionsPanelLayout.createSequentialGroup()
                                .addComponent(maxTriesLbl, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(maxTrialTxtF))
                           
                            .addGroup(optionsPanelLayout.createSequentialGroup()
                                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))                                       
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(modeCB, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)                                    
                                    .addComponent(doiCB, javax.swing.GroupLayout.PREFERRED_SIZE, 162, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                
                                )
                  
                        .addGap(24, 24, 24)
                        .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(progressPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(randomizeChkBx, javax.swing.GroupLayout.PREFERRED_SIZE, 155, javax.swing.GroupLayout.PREFERRED_SIZE)
                            )
                        .addGap(15, 15, 15))
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addGap(136, 136, 136)
                        .addComponent(applyBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buildDotBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeBtn)))
                .addContainerGap())
        );
        optionsPanelLayout.setVerticalGroup(
            optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(optionsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(algorithmPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(14, 14, 14)
                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(maxTriesLbl)
                    .addComponent(randomizeChkBx)
                    .addComponent(maxTrialTxtF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2) 
                        .addGap(24, 24, 24))                        
                    .addComponent(modeCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(optionsPanelLayout.createSequentialGroup()
                        .addComponent(doiCB, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(23, 23, 23))                        
                    .addComponent(progressPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(52, 52, 52)
                .addGroup(optionsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buildDotBtn)
                    .addComponent(applyBtn)
                    .addComponent(closeBtn))
                .addGap(105, 105, 105))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(optionsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(optionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }                     

    /**
     * Hides the dialog first, then runs the same logic as Apply. On most failures
     * applyBtnActionPerformed shows the dialog again so the user can correct the input, and only a
     * full success asks the main window to build.
     */
    private void buildDotBtnActionPerformed(ActionEvent evt) {
        // call to build main win 
    	setVisible(false);
		// The return value is used only here. The Apply button's listener ignores it.
		boolean returnValue = this.applyBtnActionPerformed(evt);
		if (returnValue) {
			this.win.doBuildWithOptions();
		}
		
    }

    /**
     * For IPOG-F the mode is forced to Scratch and locked, randomizing is hidden and max tries is
     * turned off. The strength list is reset to 2 to 6, selecting "2".
     */
    private void ipoFRBActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if(ipoFRB.isSelected()){
            this.randomizeChkBx.setVisible(false);
            this.modeCB.setSelectedItem("Scratch");
            this.modeCB.setEnabled(false);
            this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
            this.doiCB.setEnabled(true);
            this.maxTrialTxtF.setEnabled(false);
        }
    }                                      

    /**
     * Same control state as IPOG-F: Scratch mode locked, randomizing hidden, strengths 2 to 6 with
     * "2" selected, and max tries off.
     */
    private void ipoF2RBActionPerformed(java.awt.event.ActionEvent evt) {                                       
        if(ipoF2RB.isSelected()){
            this.randomizeChkBx.setVisible(false);
            this.modeCB.setSelectedItem("Scratch");
            this.modeCB.setEnabled(false);
            this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
            this.doiCB.setEnabled(true);
            this.maxTrialTxtF.setEnabled(false);
        }
    }                                      

    /**
     * Same control state as IPOG-F: Scratch mode locked, randomizing hidden, strengths 2 to 6 with
     * "2" selected, and max tries off.
     */
    private void recRBActionPerformed(java.awt.event.ActionEvent evt) {                                      
        if(recRB.isSelected()){
            this.randomizeChkBx.setVisible(false);
            this.modeCB.setSelectedItem("Scratch");
            this.modeCB.setEnabled(false);
            this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
            this.doiCB.setEnabled(true);
            this.maxTrialTxtF.setEnabled(false);
        }
    }                                     

    /**
     * The mode and strength reset runs whether or not PaintBall ended up selected. Only the
     * max-tries field and the randomize box depend on the selection. After the reset the strength
     * is "2", which doApplyBtnAction rejects for PaintBall until the user picks 3 or more.
     */
    private void bushRBActionPerformed(java.awt.event.ActionEvent evt) {                                       
        this.modeCB.setSelectedItem("Scratch");
        this.modeCB.setEnabled(false);
        this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
        this.doiCB.setEnabled(true);
        if (bushRB.isSelected()) {
    		this.maxTrialTxtF.setEnabled(true);
    		this.randomizeChkBx.setVisible(false);
        } else {
    		this.maxTrialTxtF.setEnabled(false);
        }
    }                                      

    /**
     * Unlike the other handlers, this one only re-enables the mode box and does not force Scratch,
     * so an earlier mode choice is kept. It also shows the randomize box again.
     */
    private void inParamOrderRBActionPerformed(java.awt.event.ActionEvent evt) {                                               
        if (inParamOrderRB.isSelected()) {
            this.randomizeChkBx.setVisible(true);
            this.modeCB.setEnabled(true);
            this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "2", "3", "4", "5", "6" }));
            this.doiCB.setEnabled(true);
            this.maxTrialTxtF.setEnabled(false);
        }
    }                                              

    /**
     * Disposes the dialog without storing anything. Values already written by an earlier Apply
     * stay in the profile.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {                                         
        this.dispose();
    }                                        

    /**
     * Maps the outcome of doApplyBtnAction to visibility. On success, doApplyBtnAction has already
     * hidden the dialog. A failure with Base Choice selected keeps it hidden, while any other
     * failure shows it again.
     */
    private boolean applyBtnActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	boolean returnValue = true;
    	boolean ret = doApplyBtnAction();
    	if (!ret && baseChoice.isSelected()) {
    		setVisible(false);
    		returnValue = false;
    	} else if (!ret) {
    		returnValue = false;
    		setVisible(true);
    	}
    	
    	return returnValue;
    }                                           
    
    /**
     * Base Choice takes no strength choice. The list becomes the single, disabled value "1", so
     * doApplyBtnAction parses a strength of 1.
     */
    private void baseChoiceActionPerformed(java.awt.event.ActionEvent evt) {
    	if (baseChoice.isSelected()) {
    		this.randomizeChkBx.setVisible(false);
    		this.modeCB.setSelectedItem("Scratch");
    		this.modeCB.setEnabled(false);
    		this.doiCB.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1" }));
    		this.doiCB.setEnabled(false);
    		this.maxTrialTxtF.setEnabled(false);
    	}
    }
    
    /**
     * Returns true only after every check passes, and then hides the dialog. The order matters:
     * the algorithm is checked by the main window first, then the profile is written, then the
     * PaintBall and main-window checks run. A check that fails after the profile writes returns
     * false but leaves those values stored.
     */
    private boolean doApplyBtnAction() {
        //Set the users choice of algoName
        String algoStr = this.getSelectedJRadioButton(this.algoRButtonGroup).getActionCommand();
        // A false result stops here before anything is written to the profile.
        boolean isSet = this.win.setAlgorithm(algoStr);
        if (!isSet) {
            JOptionPane.showMessageDialog(this, "Invalid Algorithm Selection.");
            return false;
        }

        String progressSele = this.getSelectedJRadioButton(this.progressRBGroup).getActionCommand();
        // Both combo boxes hold a selected item, since each model is built from a non-empty array.
        // Strength "4", for example, is parsed to 4 and stored as the DOI.
        String mode = this.modeCB.getSelectedItem().toString();
        String doiSel = this.doiCB.getSelectedItem().toString();
        int doi = Integer.parseInt(doiSel);
        TestGenProfile.instance().setAlgorithm(algoStr);
        TestGenProfile.instance().setDOI(Integer.parseInt(doiSel));
        TestGenProfile.instance().setProgress(progressSele);
        TestGenProfile.instance().setMode(mode.toLowerCase());
        
        //set randstar
        TestGenProfile.instance().setRandstar("off");
        // Reads the checkbox model whether or not the box is visible. A tick left from IPOG
        // therefore still stores "on" after switching to another algorithm.
        boolean isSelected = randomizeChkBx.getModel().isSelected();
        if (isSelected) {
        	TestGenProfile.instance().setRandstar("on");
        }
        
        // set max tries option for paintball
        if (algoStr.equals("paintball")) {
			String text = this.maxTrialTxtF.getText();
			// An empty field skips the parse and leaves the profile's max tries unchanged. Text
			// such as "abc" or "1.5" throws NumberFormatException, which shows a message and
			// returns false.
			if (text != null && !text.equals("") && text.length() > 0) {
				try {
					int val = Integer.parseInt(text);
					TestGenProfile.instance().setMaxTries(val);
				} catch (NumberFormatException ne) {
					JOptionPane.showMessageDialog(this,
							"Please Enter a Valid Integer!");
					return false;
				}
			}
        }

        // PaintBall needs strength 3 or more. Of the list 2 to 6, only "2" fails: doi 2 gives 2 <
        // 3, so a message is shown and false is returned.
        if (algoStr.equals("paintball") && doi < 3) {
            JOptionPane.showMessageDialog(this, "PaintBall Algorithm Currently supports 3-way test and above!");
            return false;
        }
        
        // When opened from the main window, it decides whether the chosen strength is acceptable
        boolean dispose = true;
        if (this.isFromMainWin()) {
        	// The algorithm is set on the main window again before checkRelations, which returns
        	// whether the chosen strength is acceptable. Its result becomes the success flag.
        	this.win.setAlgorithm(algoStr);
        	dispose = this.win.checkRelations(Integer.parseInt(doiSel));
        }
        
        if (algoStr.equals("basechoice")) {
        	// For Base Choice, every parameter must already have a base value in the main window,
        	// or the apply fails here.
        	boolean check = this.win.checkBaseChoce();
        	if (!check) {
        		JOptionPane.showMessageDialog(this, "Please choose the base choice value for all parameters");
        		return false;
        	}
        }

        if (dispose) {
        	this.setVisible(false);
        	return true;
        }
        return false;
        
    }

    /**
     * Walks every button in the group and returns the last selected one, or null if none is
     * selected. A ButtonGroup allows at most one selected button, so this is that button.
     */
    public JRadioButton getSelectedJRadioButton(ButtonGroup bg) {
        JRadioButton rb_back = null;
        JRadioButton rb_tmp = null;

        Enumeration enums = bg.getElements(); //fetch the enumeration
        while (enums.hasMoreElements()) {
            rb_tmp = (JRadioButton) enums.nextElement();
            if (rb_tmp.isSelected()) {
                rb_back = rb_tmp;
            }
        }
        return rb_back;
    }
    
    /**
     * This matches action commands without regard to case. With no match the current selection
     * stays. The matching button is clicked, so its action listener runs.
     */
    public void setSelectedJRadioButton(ButtonGroup bg, String algo) {
        // Every button whose command matches is clicked, so more than one match would click each
        // in turn. The action commands set in initComponents are distinct, so at most one matches.
        JRadioButton rb_tmp = null;

        Enumeration enums = bg.getElements(); //fetch the enumeration
        while (enums.hasMoreElements()) {
            rb_tmp = (JRadioButton) enums.nextElement();
            if (rb_tmp.getActionCommand().equalsIgnoreCase(algo)) {
                // doClick(0) selects the button, which deselects the others in the group, and
                // fires its action listeners with no visible press delay.
                rb_tmp.doClick(0);
            }
        }
    }
    
    /**
     * Only stores the flag. The code shown here does not read it back.
     */
    public void setCalledFromBuildDot(boolean call){
        calledFromBuildDot = call;
    }
    
   
    public javax.swing.JButton getBuildDotBtn() {
		return buildDotBtn;
	}



	public void setBuildDotBtn(javax.swing.JButton buildDotBtn) {
		this.buildDotBtn = buildDotBtn;
	}



	public javax.swing.JButton getApplyBtn() {
		return applyBtn;
	}



	public void setApplyBtn(javax.swing.JButton applyBtn) {
		this.applyBtn = applyBtn;
	}



	public javax.swing.JButton getCloseBtn() {
		return closeBtn;
	}



	public void setCloseBtn(javax.swing.JButton closeBtn) {
		this.closeBtn = closeBtn;
	}



	public boolean isFromMainWin() {
		return fromMainWin;
	}


	/**
	 * Must be called after initComponents, which resets the flag to false. The constructor keeps
	 * that order.
	 */
	public void setFromMainWin(boolean fromMainWin) {
		this.fromMainWin = fromMainWin;
	}
    
}
