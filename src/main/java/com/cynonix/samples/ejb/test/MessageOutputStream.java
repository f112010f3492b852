/*
 * Collects the characters written through the applet's PrintStream. On each flush it appends them
 * as a new line to the applet's log area and the console, then starts a fresh buffer.
 */
package com.cynonix.samples.ejb.test;

import java.io.IOException;
import java.io.OutputStream;

class MessageOutputStream extends OutputStream {
    StringBuffer buf;
    private final PerformanceApplet applet;

    MessageOutputStream(PerformanceApplet applet) {
        this.applet = applet;
        buf = new StringBuffer();
    }
    public void write(int c) throws IOException {
    	// Each byte becomes one char, so characters encoded in more than one byte are split apart.
    	buf.append((char)c);
    }
    public void flush() throws IOException {
    	applet.message.append("\r\n" + buf.toString());
        // Print the message to the console as well
        System.out.println(buf.toString());
        buf = new StringBuffer();
    }
}
