/*
 * Runs queued commands one at a time on a single static worker thread and posts each result or
 * exception to the main looper, where the command's callbacks run. The queue is static, so
 * commands added before the service is created wait until onCreate starts the worker.
 * addTaskAtFirst puts the newest command first, so the last one added runs next.
 */
package com.zenronix.nontax.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zenronix.nontax.command.base.AbstractCommand;

import java.util.LinkedList;

/**
 * 命令队列服务: 工作线程依次执行队列中的命令，回调在主线程中执行。
 */
public class CommandService extends Service implements Runnable {
	private static final LinkedList<AbstractCommand<?>> taskQueue = new LinkedList<AbstractCommand<?>>();
	private static Thread worker;
	private Handler handler;

	/** 把命令放到队列最前面 */
	public static void addTaskAtFirst(AbstractCommand<?> command) {
		synchronized (taskQueue) {
			taskQueue.addFirst(command);
			taskQueue.notifyAll();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper());
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(this, "CommandService");
			worker.start();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			final AbstractCommand<Object> command;
			synchronized (taskQueue) {
				try {
					// Waiting on the queue's monitor releases it, so addTaskAtFirst can add a
					// command and its notifyAll wakes this loop; an interrupt while waiting ends
					// the thread.
					while (taskQueue.isEmpty()) {
						taskQueue.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
				command = (AbstractCommand<Object>) taskQueue.removeFirst();
			}
			Object result = null;
			Exception exception = null;
			try {
				// Commands run outside the lock, so new tasks can be queued meanwhile.
				result = command.execute();
			} catch (Exception e) {
				exception = e;
			}
			final Object finalResult = result;
			final Exception finalException = exception;
			handler.post(new Runnable() {
				@Override
				public void run() {
					command.callBack(finalResult, finalException);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
