/*
 * Callback that receives the command that finished, its typed result and any exception it raised.
 */
package com.zenronix.nontax.command.base;

public interface ICallBack<T> {
    public void callBack(AbstractCommand<T> command, T result, Exception ex);
}
