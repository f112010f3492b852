/*
 * AWT form, run as an applet or from main in its own window, for choosing a test mode, server URL,
 * and thread, loop and byte counts. init lays out components with absolute bounds, then sends log
 * output through a PrintStream backed by MessageOutputStream into the message area. Each button
 * press packs the fields into Properties and has a PerformanceClient validate them. On success the
 * parsed values go to the static PerformanceClient.executeTest; on failure the error is printed to
 * the log.
 */
package com.cynonix.samples.ejb.test;

import com.cynonix.proxy.Tunnel;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.net.URL;
import java.util.Properties;

public class PerformanceApplet extends Applet {
    TextArea message       = new TextArea();
    TextField serverUrl = new TextField();
    TextField numberOfThreads = new TextField();
    TextField numberOfLoops = new TextField();
    TextField numberOfBytes = new TextField();
    Label remUrl;
    Choice mode = new Choice();
    /**
     * Auto-flushing stream, so each println triggers the flush that moves text into the message
     * area.
     */
    PrintStream out = null;


    public PerformanceApplet() {
    }

    public void stop() {
        System.out.println("Applet stopped");
        Tunnel.init();
    }
    public void destroy() {
        System.out.println("Applet finalizer");
    }

    /**
     * Without a browser stub, as when started from main, super.getCodeBase throws; returning null
     * then lets showComponents fall back to localhost.
     */
    public URL getCodeBase() {
        try {
            return super.getCodeBase();
        }
        catch (Exception e) {
            return null;
        }
    }
    public void init() {
        showComponents();
        message.setText("[log info:]\r\n");
        // Created after showComponents so the message area already exists when output arrives.
        out = new PrintStream(new MessageOutputStream(this), true);
    }
    void showComponents() {
        setBackground(Color.white);
        setLayout(null);


        // The bold 20-point font only supplies a name; every component here uses its plain
        // 14-point form.
        Font font;
        font = new Font("Arial", Font.BOLD, 20);
        String fontName = font.getName();
        font = new Font(fontName, Font.PLAIN, 14);
        
        int x = 10;
        int y = 10;
        // Width fits the 500-pixel frame with a 10-pixel margin on each side: 500 - 2 * 10 = 480.
        // Right-side controls are placed at w minus their own width.
        int w = 500 - 2 * x;
        
        Label label;
        
        label = new Label("JProxy Performance Test");
        label.setFont(font);
        label.setBounds(x, y, w, 60);
        add(label);
   

        y += 75;
        label = new Label("Test Case:");
        label.setBounds(x, y, 200, 20);
        add(label);
        mode.add("JPROXY");
        mode.add("EJB");
        mode.add("SOAP");
        mode.add("RMI");
        mode.add("CORBA");
        // Item 0, JPROXY, is the default; the selected label is passed on as the mode property.
        mode.select(0);
        mode.setBounds(w - 100, y, 100, 20);
        add(mode);
        
        
        y += 25;
        label = new Label("Server URL:");
        label.setBounds(x, y, 200, 20);
        add(label);
        serverUrl.setFont(font);
        serverUrl.setBounds(w - 250, y, 250, 20);
        String url = "localhost";
        if (getCodeBase() != null) {
            url = getCodeBase().getProtocol() + "://" + 
                getCodeBase().getHost() + 
                (getCodeBase().getPort() != -1 ? (":" + getCodeBase().getPort()) : "");
        }
        serverUrl.setText(url);
        add(serverUrl);

        y += 25;
        // The ranges shown in these labels are not checked anywhere in this class.
        label = new Label("Number of Threads (1-10):");
        label.setBounds(x, y, 200, 20);
        add(label);
        numberOfThreads.setFont(font);
        numberOfThreads.setBounds(w - 40, y, 40, 20);
        numberOfThreads.setText("1");
        add(numberOfThreads);

        y += 25;
        label = new Label("Number of Loops (1-100):");
        label.setBounds(x, y, 200, 20);
        add(label);
        numberOfLoops.setFont(font);
        numberOfLoops.setBounds(w - 40, y, 40, 20);
        numberOfLoops.setText("1");
        add(numberOfLoops);

        y += 25;
        label = new Label("Number of Bytes (0-100000):");
        label.setBounds(x, y, 200, 20);
        add(label);
        numberOfBytes.setFont(font);
        numberOfBytes.setBounds(w - 80, y, 80, 20);
        numberOfBytes.setText("0");
        add(numberOfBytes);
        
        y += 25;
        Button testButton = new Button("Test");
        testButton.setFont(font);
        testButton.setBounds(w - 250, y, 90, 20);
        add(testButton);
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action(false);
            }
        });
        Button testCallbackButton = new Button("Test Callback");
        testCallbackButton.setFont(font);
        testCallbackButton.setBounds(w - 150, y, 150, 20);
        add(testCallbackButton);
        testCallbackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action(true);
            }
        });

        
        y += 25;
        message.setFont(font);
        message.setBackground(Color.lightGray);        
        message.setEditable(false);        
        message.setBounds(x, y, w - x, 125);
        add(message);
        
    }
    /**
     * testCallback is true only for the Test Callback button. All values go in as trimmed strings,
     * so parsing is left to validateArgs.
     */
    void action(boolean testCallback) {
        Properties props = new Properties();
        
        props.put("callback", "" + testCallback);
        props.put("threads", numberOfThreads.getText().trim());
        props.put("loops", numberOfLoops.getText().trim());
        props.put("bytes", numberOfBytes.getText().trim());
        props.put("url", serverUrl.getText().trim());
        props.put("mode", "" + mode.getSelectedItem());
        
        PerformanceClient client = new PerformanceClient();
        // Points the shared static out at this applet's log before validation, so error messages
        // appear there.
        PerformanceClient.out = out;
        try {
            // If validateArgs throws, the run stops and its message goes to the log; otherwise the
            // client's fields read below are passed on.
            client.validateArgs(props);
        }
        catch (Exception exc) {
            out.println(exc.getMessage());
            return;
        }

        PerformanceClient.executeTest(
	        client.isCallback, client.mode, client.hostUrl, client.loops, client.bytes, client.threads);
                
    }
    /**
     * Replaces each non-overlapping occurrence from left to right, resuming the search after each
     * match; for example, ("aaa", "aa", "b") gives "ba".
     */
    public static String replaceInString(String str, String oldStr, String newStr) {
        int newIndex = 0;
        int oldIndex = 0;
        StringBuffer res = new StringBuffer("");
        do {
            newIndex = str.indexOf(oldStr, oldIndex);
            if (newIndex == -1) {
                res.append(str.substring(oldIndex));
                break;
            }
            res.append(str.substring(oldIndex, newIndex));
            res.append(newStr);
            oldIndex = newIndex + oldStr.length();
        
            
        } while (true);
        return new String(res);

    }


    /**
     * Static so the anonymous window listener can dispose it; set only by main.
     */
    static Frame frame = null;
    
    /**
     * Standalone entry point: calls init and start by hand, as a browser would, then shows the
     * applet in a 500 by 400 frame that is disposed on close.
     */
    public static void main(String[] arguments) {
     	PerformanceApplet applet = new PerformanceApplet();
	    applet.init();
	    applet.start();
	    frame = new Frame("JProxy Performance Test");
	    frame.add("Center", applet);
	    frame.setSize(500, 400);
        frame.setLocation(100, 100);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });
	    frame.show();
	}
    
}
