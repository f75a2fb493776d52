package com.syteno.stencil.event.model;

/** Asks the open device panels to close. */
public class ClosePanelEvent {
}
