package com.calvivik.m.customer.task;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that queues Runnables and feeds them to a fixed pool of five threads.
 */
public class CustomerDataThreadPoolManager {

	private static CustomerDataThreadPoolManager instance;

	private ExecutorService executor;

	private static final int THREAD_COUNT = 5;

	private LinkedList<Runnable> taskQueue;

	private boolean stopped = false;

	private CustomerDataThreadPoolManager() {

	}
	
	public static CustomerDataThreadPoolManager getInstance(){
		
		if(instance == null){
			synchronized (CustomerDataThreadPoolManager.class) {
				if(instance == null){
					instance = new CustomerDataThreadPoolManager();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * The lock is on the queue, so this add is serialised with pollTask.
	 */
	public void addTask(Runnable task){
		
		if(taskQueue == null){
			taskQueue = new LinkedList<Runnable>();
		}
		
		synchronized (taskQueue) {
			taskQueue.addLast(task);	
		}
		
	}
	
	public void addAllTasks(LinkedList<Runnable> tasks){
		
		if(taskQueue == null){
			taskQueue = new LinkedList<Runnable>();
		}
		
		synchronized (taskQueue) {
			taskQueue.addAll(tasks);	
		}
	}
	
	/**
	 * Hands the queued tasks to the pool until the queue is empty, then shuts the pool down (the
	 * tasks handed over still run); with no queue it returns at once with the executor left running.
	 */
	public void start(){

		createExecutor(THREAD_COUNT);
		stopped = false;
		while (!stopped) {
			if (taskQueue != null) {
				Runnable task = pollTask();
				
				if (task != null) {
					executor.execute(task);
				} else {
					stopped = true;
				}
			} else {
				break;
			}
		}
		
		if (stopped) {
			executor.shutdown();
		}
	}

	/**
	 * Returns null when the queue is empty; throws if the queue was never created.
	 */
	public Runnable pollTask() {

		synchronized (taskQueue) {

			Runnable task = null;
			if (taskQueue.size() > 0) {
				task = taskQueue.removeFirst();
			}

			return task;
		}
	}

	private void createExecutor(int threadCount) {

		executor = Executors.newFixedThreadPool(threadCount);
	}
	
	/**
	 * Throws if start has not created the executor.
	 */
	public boolean isShutdown() {
		return executor.isShutdown();
	}
}
