/*
 * Gives every form action one shared service delegate, created once in a static field and returned
 * by getBusinessDelegate.
 */
package edu.torvilio.cse.fireeye.action;

import edu.torvilio.cse.fireeye.service.FireEyeServiceDelegate;

public class BaseFormAction {

  public static FireEyeServiceDelegate delegate = new FireEyeServiceDelegate();

  /**
   * @return Returns the businessDelegate.
   */
  public FireEyeServiceDelegate getBusinessDelegate() {
    return delegate;
  }
  
}
