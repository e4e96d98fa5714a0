package com.evberio.clm.ui.course.view;

/**
 * Show and hide control for the PDF player's controls; isShowing should report the state the last
 * show or hide call left.
 */
public interface IPdfPlayControl {
    public boolean isShowing();

    public void show();

    public void hide();
}
