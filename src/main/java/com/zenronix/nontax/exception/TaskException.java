/*
 * Checked exception for task failures that can carry an HTTP-style status code and a user-facing
 * status message next to the normal message and cause. Only the (message, statusCode) constructor
 * builds the lookup table, so only that constructor turns a known code into fixed text. The other
 * constructors leave statusCode at -1 and statusMsg empty, unless a code is passed directly or set
 * afterwards.
 */
package com.zenronix.nontax.exception;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class TaskException
        extends Exception {
    private static final long serialVersionUID = 78418998650941811L;
    private Map<Integer, String> exceptionMap;
    /**
     * -1 means no status code was supplied; an empty statusMsg likewise means no mapped or
     * explicit message.
     */
    private int statusCode = -1;
    private String statusMsg = "";

    public TaskException() {
    }

    public TaskException(TaskException e) {
        super(e);
    }

    public TaskException(String message) {
        super(message);
    }

    /**
     * The status message comes from the table when the code is listed, otherwise it falls back to
     * the message, e.g. 304 gives the fixed Not Modified text while 500 keeps the caller's
     * message.
     */
    public TaskException(String message, int statusCode) {
        super(message);
        initExceptionMap();
        this.statusMsg = this.exceptionMap.get(statusCode);
        if (this.statusMsg == null)
            this.statusMsg = message;
        this.statusCode = statusCode;
    }

    public TaskException(String message, TaskException e) {
        super(message, e);
    }

    public TaskException(String message, TaskException e, int statusCode) {
        super(message, e);
        this.statusCode = statusCode;
    }

    public TaskException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TaskException(Throwable throwable) {
        super(throwable);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMsg() {
        return this.statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public TaskException(int statusCode) {
        this.statusCode = statusCode;
    }

    private void initExceptionMap() {
        this.exceptionMap = new HashMap<Integer, String>();
        // HTTP 304 is the only code with fixed text; every other code falls back to the
        // constructor's message.
        this.exceptionMap.put(HttpURLConnection.HTTP_NOT_MODIFIED, "Not Modified: 没有数据返回.");
    }
}
