/*
 * A billing confirmation form that puts itself on screen as soon as it is built and asks the user
 * to accept or exit. The constructor remembers the screen that was showing, and the form then acts
 * as its own command listener. Accepting calls main.register(), while any other command reports
 * networkError(1) through main.basicHandler. In every case the remembered screen is shown again.
 */
package com.mg.netroom;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class BillingControl extends Form implements CommandListener {
  NetRoom main = null;
  
  public static final int REGISTER_UNKNOWN = 0;
  public static final int REGISTER_SUCCESS = 1;
  public static final int REGISTER_USER_REJECT = 2;
  public static final int REGISTER_FAIL = 3;
  
  public Displayable beforeScreen = null;
  
  public Command yesCommand = null;
  public Command exitCommand = null;
  
  public BillingControl(NetRoom _main, String title, String content, String yesString, String exitString) {
    super(title);
    main = _main;
    this.append(content);
    
    yesCommand = new Command(yesString, Command.OK, 0);
    exitCommand = new Command(exitString, Command.ITEM, 1);
    
    this.setCommandListener(this);
    
    this.addCommand(yesCommand);
    this.addCommand(exitCommand);
    
    // This is read before setCurrent(this), otherwise beforeScreen would point at this form and
    // the later restore would change nothing.
    beforeScreen = Display.getDisplay(NetRoom.mainMIDlet).getCurrent();
    Display.getDisplay(NetRoom.mainMIDlet).setCurrent(this);
    
  }
  
  public void commandAction(Command c, Displayable s) {
    if (c == yesCommand) {
      main.register();
    } 
    else if (c == exitCommand) {
      main.basicHandler.networkError(1);
    }
    else {
      main.basicHandler.networkError(1);
    }
    Display.getDisplay(NetRoom.mainMIDlet).setCurrent(beforeScreen);
  }
  
}
