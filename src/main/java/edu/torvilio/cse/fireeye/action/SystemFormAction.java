package edu.torvilio.cse.fireeye.action;

import edu.torvilio.cse.fireeye.gui.SystemForm;

import javax.swing.JDialog;

/**
 * Action for the system form
 * 
 */

public class SystemFormAction extends BaseFormAction {

  private static SystemFormAction instance;

  private static SystemForm form;

  /**
   * Unavailable default constructor.
   */
  private SystemFormAction() {
  }

  /**
   * gets current instance
   * 
   * @return the current instance
   */
  public static SystemFormAction getInstance(final JDialog baseForm) {
    if (null == instance) {
      instance = new SystemFormAction();
      form = (SystemForm) baseForm;
    }
    return instance;
  }

  /**
   * Shows the selected parameter type in the display field
   */

  public void updateSelectedDataTypeField() {
    final String select = (String) form.getParamTypeCombo().getSelectedItem();
    form.getSelectParamDisplay().setText(select);
  }

}
