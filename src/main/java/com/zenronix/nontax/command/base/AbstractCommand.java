/*
 * Each callback is stored under its flag in insertion order, and adding with an existing flag
 * replaces that callback. callBack passes the command itself, the result and the exception to each
 * callback in turn.
 */
package com.zenronix.nontax.command.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 后台命令: CommandService 在工作线程中调用 execute()，再在主线程中把结果或异常交给每个回调。
 */
public abstract class AbstractCommand<T> {
    private Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

    public abstract T execute() throws Exception;

    public void addCallBack(String flag, ICallBack<T> callBack) {
        callBacks.put(flag, callBack);
    }

    /** 结果与异常只有一个不为 null */
    public void callBack(T result, Exception ex) {
        for (ICallBack<T> callBack : callBacks.values()) {
            callBack.callBack(this, result, ex);
        }
    }
}
