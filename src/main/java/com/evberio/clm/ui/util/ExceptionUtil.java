/*
 * Turns an exception into a short message and shows it in a one-button alert whose button
 * dismisses it. The stack trace is printed into the shared static baos and then trimmed. In debug
 * builds the text up to and including the first ')' is kept; otherwise only the text inside the
 * first pair of parentheses is kept.
 */
package com.evberio.clm.ui.util;

import android.content.Context;

import com.evberio.clm.service.util.Logger;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.CustomDialog.OnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionUtil {

    public static ByteArrayOutputStream baos = new ByteArrayOutputStream();

    public static void handleException(Context context, Exception e) {
        // Drop the trace of an earlier call so only the current exception is parsed
        baos.reset();
        e.printStackTrace(new PrintStream(baos));
        String exception_str = baos.toString();

        String exception = "";
        String exception_notDebug = "";

        // Example for the trace "java.lang.IllegalStateException: x\n\tat a.B.c(B.java:10)": debug
        // keeps everything up to and including "(B.java:10)", while release keeps only
        // "B.java:10". In release, a trace with no '(' leaves the message as just "Fatal:".
        for (int i = 0; i < exception_str.length(); i++) {
            char c = exception_str.charAt(i);
            if (Logger.isDebug()) {
                if (c == ')') {
                    exception += ")";
                    break;
                } else {
                    exception += c;
                }
            } else {
                if (c == '(') {
                    // Copies the characters after '(' until the matching ')'; if there is no ')',
                    // it copies to the end of the trace.
                    for (i++; i < exception_str.length(); i++) {
                        c = exception_str.charAt(i);
                        if (c == ')') {
                            break;
                        } else {
                            exception_notDebug += c;
                        }
                    }
                    break;
                }
            }
        }

        // Only one of the two strings can be non-empty, so the concatenation yields just the
        // trimmed part for the current mode.
        DialogUtil.createAlertDialogPositive(context, "Fatal:" + exception + exception_notDebug,
                new OnClickListener() {  
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
