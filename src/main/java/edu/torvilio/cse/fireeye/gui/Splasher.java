/*
 * Entry point that checks the runtime before starting the application. It stops with a message on
 * Java older than 1.6 and shows an informational notice on non-Windows systems. It then shows the
 * splash and attaches a file handler to the shared logger. Next it starts the main window by class
 * name through SplashWindow and disposes the splash. Finally it logs the startup details. The
 * version check runs before anything is shown or started.
 */
package edu.torvilio.cse.fireeye.gui;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

public class Splasher {
  /**
   * Loggers whose names fall under this prefix pass their records up to the handlers added here.
   */
  public static Logger log = Logger.getLogger("edu.torvilio.cse");
  private static FileHandler handler=null;

    /**
     * Main - pops up the splash window, invokes the main application
     * and finally disposes the splash window.
     */
    public static void main(String[] args) { 
    	
        String version= System.getProperty("java.version");
        // The check is a prefix test, so a value like "1.5.0_22" is rejected, while "1.6.0" and
        // later forms such as "11" pass.
        if(version.startsWith("1.5") || version.startsWith("1.4") || version.startsWith("1.3") || version.startsWith("1.2") 
             || version.startsWith("1.1") || version.startsWith("1.0")){ 
            StringBuffer aboutStr= new StringBuffer(); 

            aboutStr.append("Unsupported JDK Version");
            aboutStr.append("\n\nExpected Version:  1.6 or Higher");
            aboutStr.append("\n\nFound Version :" + version); 

            System.out.println(aboutStr.toString());
            JOptionPane.showMessageDialog(null, aboutStr.toString());

            // Returns before the splash or main window starts, so nothing else runs.
            return;

        }
        
        
       String OS_Name= System.getProperty("os.name"); 
       // A missing os.name skips the notice. The notice does not stop startup.
       if (null!=OS_Name) {
        if(!OS_Name.startsWith("Windows")){
            StringBuffer aboutStr= new StringBuffer();  
            aboutStr.append("We recommend the use of ACTS on Windows.\n"); 
            aboutStr.append("Some GUI features may not work well on other platforms.\n"); 
          
            System.out.println(aboutStr.toString());
            JOptionPane.showMessageDialog(null, aboutStr.toString(), "Supported OS Message ", JOptionPane.INFORMATION_MESSAGE);
         }
        }

        //Start the splash
        edu.torvilio.cse.fireeye.gui.SplashWindow.initSplash();

       
        try{
            handler = new FileHandler("C:\\fireeye.log");
            handler.setFormatter(new SimpleFormatter());
            log.addHandler(handler);
            
           
        }catch(Exception ex){
           // If the log file cannot be opened, the error goes through the logger's other handlers
           // and startup continues without file logging.
           log.log(Level.SEVERE,ex.getMessage());
        }

        //Invoke the main window
        edu.torvilio.cse.fireeye.gui.SplashWindow.invokeMain("edu.torvilio.cse.fireeye.gui.FireEyeMainWin", args);
        //Dispose of the splash
        edu.torvilio.cse.fireeye.gui.SplashWindow.disposeSplash();
        //log start of program
        log.log(Level.INFO,"ACTS Started Successfully!") ;
       log.log(Level.INFO, "Java Version:"+version);
       log.log(Level.INFO, "OS Name:"+OS_Name);
    } //main
  
} //class
