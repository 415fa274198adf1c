/*
 * A modal dialog that edits one row of the parameter table held by a SystemForm: the parameter's
 * name, its list of values, and which of those values are base choices. The caller sets the row,
 * old name, type and output flag, then calls updateParamEditList. That call loads a
 * comma-separated value string into a DefaultListModel shared by a hidden selection list and a
 * visible list, and puts each value into a check box list. Add, Remove and replace handlers edit
 * the shared model, and the hidden list's selection listener enables and disables buttons. Save
 * validates the name and passes the old and new names to the caller. It then rebuilds the value
 * text with base choices in bold HTML, writes name and values into the table row, and closes the
 * dialog.
 */
package edu.torvilio.cse.fireeye.gui;

import creator.components.CheckBoxList;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.gui.model.ParamData;
import edu.torvilio.cse.fireeye.gui.model.SystemTableModel;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ListSelectionListener so it can watch the hidden value list's selection; it registers
 * itself in updateParamEditList.
 */
public class ParamModifyForm extends JDialog implements ListSelectionListener {

	/**
	 * Creates the form in its value-editing layout.
	 */
	public ParamModifyForm(java.awt.Frame parent, boolean modal) {
		// Passes baseChoiceFrm as false, so the value-editing layout with the input field and the
		// Add and Remove buttons is built instead of the base-choice check boxes.
		this(parent, modal, false);
	}

	/**
	 * Creates new form ParamModifyForm
	 */
	public ParamModifyForm(java.awt.Frame parent, boolean modal, boolean baseChoiceFrm) {
		super(parent, modal);

		// The parent must be a FireEyeMainWin; any other Frame makes this cast throw
		// ClassCastException.
		setParentFrm((FireEyeMainWin)parent);
		// Must be set before initComponents, which reads it to choose the Save label and the
		// layout; the field initializer setting it to false has already run by this point.
		this.isBaseChoiceForm = baseChoiceFrm;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents(){

		editParamNameLbl = new javax.swing.JLabel();
		editParamNameTf = new javax.swing.JTextField();
		editParamNameLbl1 = new javax.swing.JLabel();
		newValuesLbl = new javax.swing.JLabel("New Values To Add:");
		saveBtn = new javax.swing.JButton();
		cancelBtn = new javax.swing.JButton();
		paramListEditScroll = new javax.swing.JScrollPane();
		paramListEditListBx = new javax.swing.JList();
		paramChooseTF = new javax.swing.JTextField();
		setValBtn = new javax.swing.JButton();
		addNewValBtn = new javax.swing.JButton();
		removeValBtn = new javax.swing.JButton();
		// checkBoxList1 holds the base-choice check boxes and is placed only in the base-choice
		// layout; checkBoxList2 is a plain list over the same values, placed in the value-editing
		// layout, where its selected entries are what Remove deletes.
		checkBoxList1 = new CheckBoxList();
		checkBoxList2 = new javax.swing.JList();
		checkBoxList2.setBorder(
				BorderFactory.createLineBorder(new Color(153, 153, 153)));
		
		setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Parameter Modification Window");
		// Makes the dialog modal whatever modal argument the constructor received.
		setModal(true);
		setName("paramEditDlg"); // NOI18N

		editParamNameLbl.setText("Parameter Name:"); // NOI18N

		editParamNameLbl1.setText("Parameter Values:"); // NOI18N

		saveBtn.setText("Save"); // NOI18N
		
		if(isBaseChoiceForm){
		  saveBtn.setText("Save Base Choice");
		}

		saveBtn.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt){
				saveBtnActionPerformed(evt);
			}
		});

		cancelBtn.setText("Cancel"); // NOI18N
		cancelBtn.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt){
				cancelBtnActionPerformed(evt);
			}
		});

		// Single selection leaves one index for the replace handler and the selection listener to
		// read.
		paramListEditListBx
				.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		paramListEditScroll.setViewportView(paramListEditListBx);

		setValBtn.setText("Set Base Choice"); // NOI18N
		setValBtn.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt){
				setValBtnActionPerformed(evt);
			}
		});

		addNewValBtn.setText("Add"); // NOI18N

		addNewValBtn.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt){
				addNewValBtnActionPerformed(evt);
			}
		});

		removeValBtn.setText("Remove"); // NOI18N

		removeValBtn.addActionListener(new java.awt.event.ActionListener(){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt){
				removeValBtnActionPerformed(evt);
			}
		});

		// Base-choice layout: name field above the check box list, then Save and Cancel; the
		// new-value field and the Add and Remove buttons are not placed.
		if (isBaseChoiceForm) {

			javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
					getContentPane());
			getContentPane().setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout
							.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout
									.createParallelGroup(
											javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(editParamNameLbl)
									.addComponent(editParamNameLbl1))
							.addGap(12, 12, 12)
							.addGroup(layout
									.createParallelGroup(
											javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(
											layout.createSequentialGroup()
													.addComponent(saveBtn)
													.addPreferredGap(
															javax.swing.LayoutStyle.ComponentPlacement.RELATED)
													.addComponent(cancelBtn))
									.addGroup(
											layout.createSequentialGroup()
													.addComponent(
															paramListEditScroll,
															javax.swing.GroupLayout.PREFERRED_SIZE,
															8,
															javax.swing.GroupLayout.PREFERRED_SIZE)
													.addPreferredGap(
															javax.swing.LayoutStyle.ComponentPlacement.RELATED)
													.addGroup(
															layout.createParallelGroup(
																	javax.swing.GroupLayout.Alignment.TRAILING,
																	false)																	
																	.addComponent(
																			editParamNameTf,
																			javax.swing.GroupLayout.Alignment.LEADING)																	
																	.addComponent(
																			checkBoxList1,
																			javax.swing.GroupLayout.Alignment.LEADING,
																			javax.swing.GroupLayout.PREFERRED_SIZE,
																			203,
																			javax.swing.GroupLayout.PREFERRED_SIZE)))).addContainerGap(18,
																			Short.MAX_VALUE))

					);
			layout.setVerticalGroup(
					layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup().addContainerGap()
							.addGroup(layout.createParallelGroup(
									javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(editParamNameLbl)
									.addComponent(editParamNameTf,
											javax.swing.GroupLayout.PREFERRED_SIZE,
											javax.swing.GroupLayout.DEFAULT_SIZE,
											javax.swing.GroupLayout.PREFERRED_SIZE))
							.addGap(23, 23, 23)
							.addGroup(layout.createParallelGroup(
									javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(checkBoxList1,
											javax.swing.GroupLayout.DEFAULT_SIZE,
											161, Short.MAX_VALUE)
									.addComponent(paramListEditScroll,
											javax.swing.GroupLayout.DEFAULT_SIZE,
											161, Short.MAX_VALUE)
									.addComponent(editParamNameLbl1)							
									)
									.addPreferredGap(
											javax.swing.LayoutStyle.ComponentPlacement.RELATED)
									.addPreferredGap(
											javax.swing.LayoutStyle.ComponentPlacement.RELATED)
									.addGap(20, 20, 20)
									.addGroup(
											layout.createParallelGroup(
													javax.swing.GroupLayout.Alignment.BASELINE)
													.addComponent(saveBtn).addComponent(cancelBtn))
											.addGap(20, 20, 20))

					);
		}

		else{
			// Value-editing layout: adds the new-value label and field, plus Add and Remove,
			// beneath the value list.
			javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
					getContentPane());
			getContentPane().setLayout(layout);
			layout.setHorizontalGroup(
					layout
							.createParallelGroup(
									javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(
									layout.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.LEADING)
															.addComponent(
																	editParamNameLbl)
															.addComponent(
																	editParamNameLbl1)
															.addComponent(
																	newValuesLbl))
											.addGap(12, 12, 12)
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.LEADING)
															.addGroup(
																	layout.createSequentialGroup()
																			.addComponent(
																					saveBtn)
																			.addPreferredGap(
																					javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addComponent(
																					cancelBtn))
															.addGroup(
																	layout.createSequentialGroup()
																			.addComponent(
																					paramListEditScroll,
																					javax.swing.GroupLayout.PREFERRED_SIZE,
																					8,
																					javax.swing.GroupLayout.PREFERRED_SIZE)
																			.addPreferredGap(
																					javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																			.addGroup(
																					layout.createParallelGroup(
																							javax.swing.GroupLayout.Alignment.TRAILING,
																							false)
																							.addComponent(
																									paramChooseTF,
																									javax.swing.GroupLayout.Alignment.LEADING)
																							.addComponent(
																									editParamNameTf,
																									javax.swing.GroupLayout.Alignment.LEADING)
																							.addGroup(
																									javax.swing.GroupLayout.Alignment.LEADING,
																									layout.createSequentialGroup()																											
																											.addPreferredGap(
																													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																											.addComponent(
																													addNewValBtn,
																													javax.swing.GroupLayout.PREFERRED_SIZE,
																													75,
																													javax.swing.GroupLayout.PREFERRED_SIZE)
																											.addPreferredGap(
																													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																											.addComponent(
																													removeValBtn,
																													javax.swing.GroupLayout.PREFERRED_SIZE,
																													75,
																													javax.swing.GroupLayout.PREFERRED_SIZE))
																							.addComponent(
																									checkBoxList2,
																									javax.swing.GroupLayout.Alignment.LEADING,
																									javax.swing.GroupLayout.PREFERRED_SIZE,
																									203,
																									javax.swing.GroupLayout.PREFERRED_SIZE))))
											.addContainerGap(18, Short.MAX_VALUE))

					);
			layout.setVerticalGroup(
					layout
							.createParallelGroup(
									javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(
									layout.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.LEADING)
															.addComponent(
																	editParamNameLbl)
															.addComponent(
																	editParamNameTf,
																	javax.swing.GroupLayout.PREFERRED_SIZE,
																	javax.swing.GroupLayout.DEFAULT_SIZE,
																	javax.swing.GroupLayout.PREFERRED_SIZE))
											.addGap(23, 23, 23)
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.LEADING)
															.addComponent(
																	checkBoxList2,
																	javax.swing.GroupLayout.DEFAULT_SIZE,
																	161,
																	Short.MAX_VALUE)
															.addComponent(
																	paramListEditScroll,
																	javax.swing.GroupLayout.DEFAULT_SIZE,
																	161,
																	Short.MAX_VALUE)
															.addComponent(
																	editParamNameLbl1))
											.addPreferredGap(
													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.LEADING)
															.addComponent(
																	newValuesLbl)
															.addComponent(
																	paramChooseTF,
																	javax.swing.GroupLayout.PREFERRED_SIZE,
																	javax.swing.GroupLayout.DEFAULT_SIZE,
																	javax.swing.GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.BASELINE)
															.addComponent(
																	addNewValBtn)
															.addComponent(
																	removeValBtn))
											.addGap(30, 30, 30)
											.addGroup(
													layout.createParallelGroup(
															javax.swing.GroupLayout.Alignment.BASELINE)
															.addComponent(saveBtn)
															.addComponent(cancelBtn))
											.addGap(20, 20, 20))

					);
		}

		editParamNameTf.setEditable(false);
		// The hidden list stays in the layout at a width of 8 but is not shown; it is the
		// selection source for valueChanged and the replace handler, and Save reads the values
		// from its model.
		paramListEditScroll.hide();

		pack();
	}// </editor-fold>

	public boolean isOutputParam(){
		return isOutputParam;
	}

	public void setOutputParam(boolean isOutputParam){
		this.isOutputParam = isOutputParam;
	}

	/**
	 * Deletes every value selected in the visible list from the shared model; each removed value
	 * also disappears from the hidden list, which uses the same model.
	 */
	private void removeValBtnActionPerformed(java.awt.event.ActionEvent evt){

		if (checkBoxList2.getSelectedValues().length == 0) {
			JOptionPane.showMessageDialog(this,"Please check the value you want to reomve.");
			return;
		}
		
		Object[] elements = checkBoxList2.getSelectedValues();
		for (Object element : elements) {	
			listModel.removeElement(element);
			checkBoxList2.setModel(listModel);
		}
		int sizeNew = listModel.getSize();

		// When the last value is removed, Remove is disabled because there is nothing left to
		// check. Otherwise it stays enabled, also when the removed value was the one an add had
		// selected in the hidden list, whose selection listener then disables it.
		if (sizeNew == 0) {
			removeValBtn.setEnabled(false);
		} else {
			removeValBtn.setEnabled(true);
		}
	}

	/**
	 * Checks the trimmed input against the parameter type and rejects exact duplicates. It then
	 * appends the value and selects it in the hidden list, so valueChanged enables Remove and
	 * Save.
	 */
	private void addNewValBtnActionPerformed(
			java.awt.event.ActionEvent evt){

		String addParsmValue = paramChooseTF.getText().trim();

		if (addParsmValue.equals("")) {
			JOptionPane.showMessageDialog(this,
					"Please Enter a Value to Continue!");
			return;
		}
		// Read before the append, so it equals the index the new value will take; with 3 values
		// present, the new one lands at index 3.
		int sizeNew = listModel.getSize();

		// Boolean values must be exactly lowercase true or false, so "True" is rejected; types
		// other than boolean and int accept any non-empty text.
		if(getParamType() == Parameter.PARAM_TYPE_BOOL){
			if(!addParsmValue.equals("false") && !addParsmValue.equals("true")){
				JOptionPane.showMessageDialog(this, "The Value " + addParsmValue + " is invalid for boolean param.");
				return;
			}
		}else if(getParamType() == Parameter.PARAM_TYPE_INT){
			// Integer values must parse as a 32-bit int: "-7" passes, while "1.5" and "3000000000"
			// both throw NumberFormatException.
			try{
				Integer.parseInt(addParsmValue);
			}catch(NumberFormatException nfe){
				JOptionPane.showMessageDialog(this, "The Value " + addParsmValue + " is not a numnber.");
				return;
			}
		}

		// Duplicates are found by exact, case-sensitive string comparison, so "A" and "a" can both
		// be added.
		for (int index = 0; index < listModel.getSize(); index++) {
			if (listModel.get(index).toString().equals(addParsmValue)) {
				JOptionPane.showMessageDialog(this,
						"The Value " + addParsmValue+ " Already Exists!");
				return;
			}
		}

		listModel.addElement(addParsmValue);

		checkBoxList2.setModel(listModel);

		paramListEditListBx.setSelectedIndex(sizeNew);

		paramChooseTF.setText("");
	}

	/**
	 * Replaces the value selected in the hidden list with the input text, which is not trimmed
	 * here.
	 */
	private void setValBtnActionPerformed(
			java.awt.event.ActionEvent evt){

		// Returns without a message when the hidden list has no selection.
		if (paramListEditListBx.getSelectedIndex() == -1) {
			return;
		}
		int selIndex = paramListEditListBx.getSelectedIndex();

		if (paramChooseTF.getText().equals("")) {
			JOptionPane.showMessageDialog(this,
					"Please Enter a Value to Continue!");
			return;
		}

		// Skipping the selected index lets the user enter the value being replaced without getting
		// a duplicate error.
		for (int index = 0; index < listModel.getSize(); index++) {
			if (index == selIndex) {
				continue;
			}
			if (listModel.get(index).toString().equals(paramChooseTF.getText())) {
				JOptionPane.showMessageDialog(this,
						"The Value " + paramChooseTF.getText() + " Already Exists!");
				return;
			}
		}

		// Insert then remove acts as an in-place replace: with [a,b,c], index 1 and text x, the
		// model goes to [a,x,b,c] and then [a,x,c].
		listModel.insertElementAt(paramChooseTF.getText(), selIndex);
		listModel.remove(selIndex + 1);

		// Selects the replaced slot again, so a later replace still targets the same position.
		paramListEditListBx.setSelectedIndex(selIndex);
	}

	private void cancelBtnActionPerformed(
			java.awt.event.ActionEvent evt){
		// Closes without writing anything back to the table.
		dispose();
	} 

	/**
	 * Builds a fresh model for both value lists from a comma-separated string and adds each value
	 * to the check box list. Entries containing <b> are added checked and all others unchecked.
	 */
	public void updateParamEditList(String strToDisplay, boolean isBoolean){
		listModel = new DefaultListModel();

		if(isBoolean){
			// The boolean branch keeps empty pieces as entries, while the other branch skips them;
			// String.split turns "a,,b" into a, an empty piece and b.
			String[] strArray = strToDisplay.split(",");
			for (int index = 0; index  < strArray.length; index++) {
				listModel.add(index, systemForm.removeHtmlData(strArray[index]));
				// The <b> test runs on the raw piece, before removeHtmlData is applied.
				if (strArray[index].contains("<b>")) {
					checkBoxList1.add(systemForm.removeHtmlData(strArray[index]), true);
				} else {
					checkBoxList1.add(systemForm.removeHtmlData(strArray[index]), false);
				}
			}
		}else{
			String[] strArray = strToDisplay.split(",");

			for (int index = 0; index < strArray.length; index++) {
				if (strArray[index].equals("")) {
					continue;
				}
				listModel.addElement(systemForm.removeHtmlData(strArray[index]));
				if (strArray[index].contains("<b>")) {
					checkBoxList1.add(systemForm.removeHtmlData(strArray[index]), true);
				} else {
					checkBoxList1.add(systemForm.removeHtmlData(strArray[index]), false);
				}
			}
		}

		// Both lists get the same model, so later adds and removes show in each.
		paramListEditListBx.setModel(listModel);
		checkBoxList2.setModel(listModel);
		// Remove is enabled here only for non-boolean types; Set is enabled for every type.
		if (getParamType() != Parameter.PARAM_TYPE_BOOL) {
			removeValBtn.setEnabled(true);
		}
		setValBtn.setEnabled(true);

		// Registers this dialog as the hidden list's selection listener; from then on valueChanged
		// drives the button states.
		paramListEditListBx.addListSelectionListener(this);
	}

	/**
	 * Returns true when any row other than selectedRow already has paramName. With rows a, b, c
	 * and selectedRow 1, "b" gives false because its own row is skipped, while "a" gives true.
	 * Matching is exact and case-sensitive, and with the default selectedRow of -10 every row
	 * counts.
	 */
	public boolean isDuplicateParameterExists(Vector<ParamData> vec, 
			String paramName){
		int useParamTblRow = 0;
		for(ParamData paramData : vec){
			if(paramData.getParamName().equals(paramName) && (useParamTblRow != selectedRow)){
				return true;
			}
			useParamTblRow++;
		}
		return false;
	}

	/**
	 * Validates the name, passes the old and new names to the caller, and rebuilds the value cell
	 * text. It then writes name and values into row selectedRow of the caller's table and closes.
	 * Each failed check shows a message and leaves the dialog open.
	 */
	private void saveBtnActionPerformed(java.awt.event.ActionEvent evt){

		String newParamName =  getEditParamNameTf().getText();

		SystemTableModel paramTableModel = (SystemTableModel) callerFrm
				.getAddedParamTable().getModel();
		// The rows of this data vector are treated as ParamData below, so each row must be a
		// ParamData.
		Vector vec = paramTableModel.getDataVector();

		if(isDuplicateParameterExists(vec, newParamName)){
			JOptionPane.showMessageDialog(this, "Parameter " + newParamName + " already Exists!");				
			return;
		}

		// Values come from the hidden list's model, the same one Add, Remove and replace edit.
		listModel = (DefaultListModel) getParamListEditListBx().getModel();
		int sizeNew = listModel.getSize();

		// -----------------------------------------------------------------
		// need to change the
		// old param name in the
		// relation table
		// ------------------------------------------------------------------

		callerFrm.modifyRelationDef(getOldParamText(), newParamName);
		callerFrm.modifyConstraintDef(getOldParamText(), newParamName);

		// Only the exact empty string is caught here; a name made of spaces falls through to the
		// pattern check below and fails there.
		if (newParamName.equals("") || newParamName.length() <= 0) {
			JOptionPane.showMessageDialog(this, "The parameter name cannot be empty.");
			return;
		} else {
			// A name must start with a letter or underscore, followed by letters, digits or
			// underscores. "x_1" passes, while "1x" and "my param" are rejected. An output's
			// "out:" prefix is not part of its name.
			Pattern pattern = Pattern.compile("[A-Za-z_]([A-Za-z0-9_])*");
			Matcher matcher = pattern.matcher(newParamName.startsWith("out:") ? newParamName.substring(4) : newParamName);
			if (!matcher.matches()) {
				JOptionPane.showMessageDialog(this, "The parameter name contains " +
						"invalid characters (e.g., space)!");
				return;
			}
		}

		// Joins the values with commas and no spaces: a, b and c become "a,b,c".
		StringBuffer buffer = new StringBuffer();

		for (int index = 0; index < sizeNew; index++) {
			buffer.append(listModel.get(index) + "");
			if (index != sizeNew - 1) {
				buffer.append(",");
			}
		}

		String newData = buffer.toString();
		// Adds each bracket only when that bracket is missing, so "a,b,c" becomes "[a,b,c]".
		if (newData.indexOf("[") == -1) {
			newData = "[" + newData;
		}
		if (newData.lastIndexOf("]") == -1) {
			newData = newData + "]";
		}
		// When SelectedItems() returns null this block is skipped, and buffer still holds the
		// plain comma-joined values without brackets; that text is what gets written to the table.
		if (checkBoxList1.SelectedItems() != null) {
			buffer = new StringBuffer();

			Vector<ParamData> paramVector = vec;
			// The ParamData is picked by the table's currently selected row, not by selectedRow.
			ParamData paramData = paramVector.get(callerFrm
					.getAddedParamTable().getSelectedRow());
			// A removed value is no base choice any more.
			Vector<String> baseChoices = checkBoxList1.SelectedItems();
			baseChoices.retainAll(java.util.Collections.list(listModel.elements()));
			paramData.setBaseChoiceValues(baseChoices);

			Iterator itr = baseChoices.iterator();
			// Splits the result of removeHeaderAndTail on the bracketed text into the pieces to
			// mark.
			String[] strArray = systemForm.removeHeaderAndTail(newData).split(",");

			while (itr.hasNext()) {
				String strItem = itr.next().toString();

				// Each piece equal to a base choice, with both compared after removeHeaderAndTail,
				// is wrapped in bold; if a and b are base choices among a, b and c, the pieces
				// become <b>a</b>, <b>b</b> and c.
				for (int index = 0; index <  strArray.length; index++) {
					if (systemForm.removeHeaderAndTail(strArray[index]).
							equals(systemForm.removeHeaderAndTail(strItem))) {
						strArray[index] = "<b>" + strArray[index] + "</b>";
					}
				}
			}
			// Joins the pieces inside <html>[ and ]</html>; pieces a, <b>b</b> and c give
			// <html>[a,<b>b</b>,c]</html>, which updateParamEditList reads back through its <b>
			// test.
			buffer.append("<html>[" + strArray[0]);
			for (int index = 1; index < strArray.length; index++) {
				buffer.append("," + strArray[index]);
			}
			buffer.append("]</html>");
		}

		// An output parameter keeps or gets the "out:" prefix of its table name.
		if (isOutputParam && !newParamName.contains("out:")) {
			newParamName = "out:" + newParamName;
		}


		// Name and values go into row selectedRow, which the caller must have set to a valid row
		// before Save.
		getCallerFrm().getAddedParamTable().getModel()
		.setValueAt(newParamName, selectedRow, SystemTableModel.PARAM_NAME_INDEX);
		getCallerFrm().getAddedParamTable().getModel()
		.setValueAt(buffer.toString(), selectedRow, SystemTableModel.PARAM_VALUE_INDEX);

		SystemTableModel sysModel = (SystemTableModel) callerFrm
				.getAddedParamTable().getModel();
		// Tells the table's listeners that its data changed, so the view refreshes.
		sysModel.fireTableDataChanged();
		this.dispose();
	}

	public int getSelectedRow(){
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow){
		this.selectedRow = selectedRow;
	}

	/**
	 * @return the editParamNameTf
	 */
	public javax.swing.JTextField getEditParamNameTf(){
		return editParamNameTf;
	}

	/**
	 * @param editParamNameTf
	 *            the editParamNameTf to set
	 */
	public void setEditParamNameTf(javax.swing.JTextField editParamNameTf){
		this.editParamNameTf = editParamNameTf;
	}

	/**
	 * @return the parentFrm
	 */
	public FireEyeMainWin getParentFrm(){
		return parentFrm;
	}

	/**
	 * @param parentFrm
	 *            the parentFrm to set
	 */
	public void setParentFrm(FireEyeMainWin parentFrm){
		this.parentFrm = parentFrm;
	}

	/**
	 * @return the callerFrm
	 */
	public SystemForm getCallerFrm(){
		return callerFrm;
	}

	/**
	 * @param callerFrm
	 *            the callerFrm to set
	 */
	public void setCallerFrm(SystemForm callerFrm){
		this.callerFrm = callerFrm;
	}

	/**
	 * @return the paramListEditListBx
	 */
	public javax.swing.JList getParamListEditListBx(){
		return paramListEditListBx;
	}

	/**
	 * @param paramListEditListBx
	 *            the paramListEditListBx to set
	 */
	public void setParamListEditListBx(javax.swing.JList paramListEditListBx){
		this.paramListEditListBx = paramListEditListBx;
	}

	/**
	 * Acts only on the final event of a selection change. A selection enables Remove; no selection
	 * disables Set and Remove and clears the input field. Save is enabled only while the hidden
	 * list holds at least one value.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e){

		if (e.getValueIsAdjusting() == false) {

			if (paramListEditListBx.getSelectedIndex() == -1) {
				// No selection: disable the value buttons and clear the input.
				setValBtn.setEnabled(false);
				removeValBtn.setEnabled(false);
				paramChooseTF.setText("");

			}
			else {
				paramListEditListBx.getSelectedValue().toString();
				removeValBtn.setEnabled(true);

			}

			// With an empty list Save is disabled, so an emptied value list cannot be saved until
			// a value is added again.
			int size = paramListEditListBx.getModel().getSize();

			if (size <= 0) {
				saveBtn.setEnabled(false);
			}
			else {
				saveBtn.setEnabled(true);
			}

		}

	}

	/**
	 * Name before editing; Save passes it to modifyRelationDef and modifyConstraintDef as the name
	 * to replace.
	 */
	public String oldParamName;

	public String getOldParamText(){
		return oldParamName;
	}

	public void setOldParamText(String paramNameStr){
		this.oldParamName = paramNameStr;
	}

	public int getParamType(){
		return paramType;
	}

	public void setParamType(int paramType){
		this.paramType = paramType;
	}
	/**
	 * Separate SystemForm instance, used only for its removeHtmlData and removeHeaderAndTail
	 * helpers; table access goes through callerFrm.
	 */
	SystemForm systemForm = new SystemForm();

	/**
	 * -10 matches no table row, so until setSelectedRow is called the duplicate check counts every
	 * row.
	 */
	private int selectedRow = -10;
	private javax.swing.JButton addNewValBtn;
	private javax.swing.JButton cancelBtn;
	private CheckBoxList checkBoxList1;
	private javax.swing.JList checkBoxList2;

	private javax.swing.JLabel newValuesLbl;

	private javax.swing.JLabel editParamNameLbl;

	private javax.swing.JLabel editParamNameLbl1;

	private javax.swing.JTextField editParamNameTf;
	private javax.swing.JTextField paramChooseTF;
	private javax.swing.JList paramListEditListBx;
	private javax.swing.JScrollPane paramListEditScroll;
	private javax.swing.JButton removeValBtn;
	private javax.swing.JButton saveBtn;
	private javax.swing.JButton setValBtn;
	/**
	 * Compared with Parameter.PARAM_TYPE_BOOL and PARAM_TYPE_INT to pick the input checks and
	 * whether Remove starts enabled.
	 */
	private int paramType;
	/**
	 * When true, Save prefixes the stored name with out: unless it already contains it.
	 */
	private boolean isOutputParam;
	/**
	 * Read by initComponents during construction; changing it later does not rebuild the layout or
	 * the Save label.
	 */
	public boolean isBaseChoiceForm = false;
	/**
	 * Null until updateParamEditList runs, so the Add, Remove and replace handlers need that call
	 * first; Save reassigns it from the hidden list's model.
	 */
	private DefaultListModel listModel;
	private FireEyeMainWin parentFrm;
	/**
	 * Form that owns the parameter table this dialog edits; it must be set before Save is pressed.
	 */
	private SystemForm callerFrm;
}
