/*
 * Shows a text-entry screen or an alert for a MIDlet and passes the user's OK or back choice to a
 * UIMessage callback. Each show method builds a TextBox, adds the two shared commands and keeps
 * the box in lastObj. commandAction then sends its text to messageResult, or calls cancel.
 */
package com.mg.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class HightLevelUI implements CommandListener {
    public UIMessage messager;

    public MIDlet midlet;

    /**
     * The screen from the latest show call, null before the first one; getMessage reads the
     * entered text from it.
     */
    public Object lastObj;

    public TextBox textBox;

    public Command okCMD;

    public Command backCMD;

    public HightLevelUI(MIDlet m, UIMessage messager, String okStr, String backStr) {
        this.midlet = m;
        this.messager = messager;
        okCMD = new Command(okStr, Command.OK, 1);
        // Each box reuses these two commands, so commandAction can tell them apart by reference.
        backCMD = new Command(backStr, Command.ITEM, 2);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCMD) {
            messager.messageResult(getMessage());
        } else if (c == backCMD) {
            messager.cancel();
        }
    }

    /**
     * Gives an empty string when nothing has been shown, the current text for a TextBox, and null
     * for any other object.
     */
    private String getMessage() {
        if (lastObj == null)
            return "";
        if (lastObj instanceof TextBox) {
            return ((TextBox) lastObj).getString();
        } else
            return null;
    }

    public void showPasswordBox(String title, String ticker, int maxSize) {
        showTextBox(title, ticker, maxSize, TextField.PASSWORD);
    }

    public void showTextBox(String title, String ticker, int maxSize) {
        showTextBox(title, ticker, maxSize, TextField.ANY);
    }

    public void showTextBox(String title, String ticker, int maxSize, int constraints) {
        // Detaches the shared commands from the previous box first.
        cleanLast();
        textBox = new TextBox(title, ticker, maxSize, constraints);
        textBox.setCommandListener(this);
        lastObj = textBox;
        textBox.setTitle(title);
        textBox.addCommand(okCMD);
        textBox.addCommand(backCMD);
        Display.getDisplay(midlet).setCurrent(textBox);
    }

    private void cleanLast() {
        if (lastObj == null)
            return;
        if (lastObj instanceof TextBox) {
            TextBox box = (TextBox) lastObj;
            box.removeCommand(okCMD);
            box.removeCommand(backCMD);
        }
        lastObj = null;
    }

    public void showAlert(String title, String msg) {
        Alert a = new Alert(title, msg, null, AlertType.CONFIRMATION);
        a.setTimeout(Alert.FOREVER);
        a.addCommand(okCMD);
        Display dp = Display.getDisplay(midlet);
        // With a previous screen the alert returns to it when dismissed; otherwise only the alert
        // becomes current.
        if (lastObj == null)
            dp.setCurrent(a);
        else
            dp.setCurrent(a, (Displayable) lastObj);
    }
}
