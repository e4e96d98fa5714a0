/*
 * Checked exception carrying a code and a message. The message is kept in its own field, so
 * getMessage returns it and setMessage can replace it after construction; after the no-argument
 * constructor both are null.
 */
package com.evberio.clm.exception;

/**
 * 服务器返回的业务错误（errorCode、errorMsg），或本地检查失败时抛出的异常。
 */
public class QidaException extends Exception {

    private String code;

    private String message;

    public QidaException() {
        super();
    }

    public QidaException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
