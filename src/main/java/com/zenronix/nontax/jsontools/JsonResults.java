/*
 * Plain holder filled field by field; rows and result share the type T, and callers read whichever
 * one the endpoint uses.
 */
package com.zenronix.nontax.jsontools;

/**
 * 服务器返回的统一结构: status 为 200 表示成功，列表在 rows 中，单个对象在 result 中。
 */
public class JsonResults<T> {
    private int status;
    private String message;
    private T rows;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getRows() {
        return rows;
    }

    public T getResult() {
        return result;
    }
}
