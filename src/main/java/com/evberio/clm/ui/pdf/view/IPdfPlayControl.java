/*
 * Visibility contract that PdfPlayView toggles when the document area is tapped.
 */
package com.evberio.clm.ui.pdf.view;

public interface IPdfPlayControl {

	boolean isShowing();
	
	void show();
	
	void hide();
}
