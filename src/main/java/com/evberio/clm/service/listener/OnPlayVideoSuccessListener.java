/*
 * Single-method callback, with no arguments or result, for a successful video play.
 */
package com.evberio.clm.service.listener;

public interface OnPlayVideoSuccessListener {
     
	 public void playVideoSuccess();
}
