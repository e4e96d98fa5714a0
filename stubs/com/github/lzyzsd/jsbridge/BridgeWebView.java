/** Stand-in for JsBridge (com.github.lzyzsd, not served by any registry here): a WebView whose page and native code call each other's handlers. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page gets {@code window.WebViewJavascriptBridge} (init / send / registerHandler /
 * callHandler, and a "WebViewJavascriptBridgeReady" event) from a script injected when each page
 * has finished loading; it reaches native code through a JavaScript interface object, and native
 * code reaches it through evaluateJavascript. Messages are JSON objects: a call
 * {handlerName, data, callbackId} or an answer {responseId, responseData}. Calls made before the
 * page is ready wait and go out once the script is in.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeWebView";
    static final String NATIVE_INTERFACE = "__JsBridgeNative";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var nativeBridge=window." + NATIVE_INTERFACE + ";"
            + "var messageHandlers={};var responseCallbacks={};var uniqueId=1;"
            + "function init(handler){if(WebViewJavascriptBridge._messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
            + "WebViewJavascriptBridge._messageHandler=handler;}"
            + "function registerHandler(name,handler){messageHandlers[name]=handler;}"
            + "function send(data,responseCallback){doSend({data:data},responseCallback);}"
            + "function callHandler(name,data,responseCallback){doSend({handlerName:name,data:data},responseCallback);}"
            + "function doSend(message,responseCallback){if(responseCallback){"
            + "var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();responseCallbacks[callbackId]=responseCallback;"
            + "message.callbackId=callbackId;}nativeBridge.send(JSON.stringify(message));}"
            + "function handleMessageFromNative(messageJSON){"
            + "var message=typeof messageJSON==='string'?JSON.parse(messageJSON):messageJSON;"
            + "if(message.responseId){var cb=responseCallbacks[message.responseId];if(!cb){return;}"
            + "delete responseCallbacks[message.responseId];cb(message.responseData);}"
            + "else{var responseCallback;if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){doSend({responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=WebViewJavascriptBridge._messageHandler;"
            + "if(message.handlerName){handler=messageHandlers[message.handlerName];}"
            + "if(!handler){return;}"
            + "try{handler(message.data,responseCallback);}catch(e){if(typeof console!='undefined'){console.log('WebViewJavascriptBridge: WARNING: javascript handler threw.',message,e);}}}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,"
            + "callHandler:callHandler,_handleMessageFromNative:handleMessageFromNative};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handler for page messages that name no handler (or an unregistered one).
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    /**
     * Calls the page's handler {@code handlerName} with {@code data}; its answer comes to
     * {@code callBack}.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null && handlerName.length() > 0) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * A new page started loading: messages wait until its bridge is injected.
     */
    void onPageLoading() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /**
     * Injects the bridge script into the loaded page and sends the messages that waited for it.
     */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * A message from the page (main thread).
     */
    void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            Log.w(TAG, "bad message from page: " + messageJson);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null && responseId.length() > 0) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(stringOf(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction responseFunction = null;
        if (callbackId != null && callbackId.length() > 0) {
            responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        return;
                    }
                    queueMessage(response);
                }
            };
        }
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        // A message whose handler name has no registered handler falls back to the default handler
        // here. In JsBridge, only a message with no handler name goes to the default handler, and
        // a named but unregistered one reaches no handler.
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(stringOf(message.opt("data")), responseFunction);
        }
    }

    private static String stringOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /**
     * The object the page calls; JavaScript calls arrive on a binder thread and are passed to
     * the main thread.
     */
    private class NativeInterface {
        @JavascriptInterface
        public void send(final String messageJson) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(messageJson);
                }
            });
        }
    }
}
