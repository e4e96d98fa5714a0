/*
 * Static shortcuts that build and immediately show a support-library AlertDialog. doubleClick
 * shows a message with positive and negative buttons, tipDialog shows a message with only a
 * positive button, and showListDialog shows a titled list of items. Button labels default to
 * R.string.enter and R.string.cancel unless the caller passes its own. No dialog is returned, so
 * callers react only through the listeners.
 */
package com.evberio.clm.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evberio.clm.R;

public class SimpleDialog {

	/**
	 * The message is taken from a string resource id.
	 */
	public static void doubleClick(Context context, int messId, DialogInterface.OnClickListener enter,
			DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(messId));
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.setNegativeButton(context.getString(R.string.cancel), cancel);
		builder.show();
	}

	public static void doubleClick(Context context, String msg, DialogInterface.OnClickListener enter,
			DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.setNegativeButton(context.getString(R.string.cancel), cancel);
		builder.show();
	}

	/**
	 * The caller supplies both button labels.
	 */
	public static void doubleClick(Context context, String msg, String enterStr, String cancelStr,
			DialogInterface.OnClickListener enter, DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(enterStr, enter);
		builder.setNegativeButton(cancelStr, cancel);
		builder.show();
	}

	/**
	 * The cancelable flag keeps the builder's default, so back can still close this dialog.
	 */
	public static void tipDialog(Context context, int messId, DialogInterface.OnClickListener enter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(messId));
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.show();
	}

	public static void tipDialog(Context context, String mess, DialogInterface.OnClickListener enter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(mess);
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.show();
	}

	/**
	 * With isCancelable false, back and outside touches do not cancel the dialog, leaving the
	 * positive button as the way to close it.
	 */
	public static void tipDialog(Context context, int messId, DialogInterface.OnClickListener enter,boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(isCancelable);
		builder.setMessage(context.getString(messId));
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.show();
	}

	public static void tipDialog(Context context, String msg, DialogInterface.OnClickListener enter,boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(isCancelable);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(R.string.enter), enter);
		builder.show();
	}
	
	/**
	 * The click listener receives the index of the tapped entry in items as its which argument.
	 */
	public static void showListDialog(Context context, String[] items, String title, DialogInterface.OnClickListener click) {
		AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
		listDialog.setTitle(title);
		listDialog.setItems(items, click);
		listDialog.show();
	}
}
