package com.mg.ui;

/**
 * Implementers supply two void callbacks: one takes a string, one takes nothing.
 */
public interface UIMessage {

    public void messageResult(String _message);

    public void cancel();

}
