/*
 * A background loop that every 30 ms tests one probe point (checkX, checkY) against each node in
 * its own Vector and selects each node hit, deselecting the rest. HeartBeatView sets the probe on
 * a touch-down and resets it on moves, lifts and refreshes, so selection only follows a tap. The
 * loop ends once the stopped flag is set or the thread is interrupted.
 */
package com.calvivik.graph.heartbeat;

import android.util.Log;

import java.util.LinkedList;
import java.util.Vector;

public class HotCheckThread extends Thread{

	
	private boolean stopped = false;
	
	/**
	 * Starts at the same value resetCheck restores.
	 */
	private float checkX = 9.999999E06F;
	private float checkY = 9.999999E06F;
	
	private Vector<Node> nodes = null;
	
	public HotCheckThread(){
		super();
		
		nodes = new Vector<Node>();
	}
	
	public boolean isStopped() {
		return stopped;
	}



	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}



	@Override
	public void run(){
		try{
			while(true){
				
				// nodes is a Vector, so holding its lock keeps setNodes and clearNodes on
				// other threads from changing it while this for-each loop runs.
				synchronized(nodes){
				for(Node n:nodes){
					if(n.hitTest(checkX, checkY)){
						selectNode(n);
					}
				}
				}
				
				try{
					Thread.sleep(30);
				}catch(Exception ex){
					
				}
				
				if(Thread.currentThread().isInterrupted()||stopped){
					break;
				}
			}

		}catch(Exception e){
			e.printStackTrace();
			Log.i("my","HotCheckThread---run---Exception");
			System.exit(1);
		}
	}
	
	/**
	 * Copies the given list into this thread's Vector, replacing earlier contents.
	 */
	public void setNodes(LinkedList<Node> allNodes) {
		clearNodes();
		for (Node n:allNodes) {
			addNode(n);
		}
	}

	public void addNode(Node n){
		
		nodes.add(n);
	}
	
	public void removeNode(Node n){
		
		nodes.remove(n);
	}
	
	public void clearNodes(){
		nodes.clear();
	}
	public void unselectAll(){
		for(Node n:nodes){
			n.setSelected(false);
		}
	}
	
	/**
	 * Marks n selected even when it is not in the list, then clears every other listed node, so at
	 * most one listed node stays selected.
	 */
	public void selectNode(Node n){
		n.setSelected(true);
		for(Node nodei:nodes){
			if(nodei != n){
				nodei.setSelected(false);
			}
		}
	}
	
	public float getCheckX() {
		return checkX;
	}

	public void setCheckX(float checkX) {
		this.checkX = checkX;
	}

	public float getCheckY() {
		return checkY;
	}

	public void setCheckY(float checkY) {
		this.checkY = checkY;
	}

	public void resetCheck() {
		setCheckX(9.999999E06F);
		setCheckY(9.999999E06F);
	}
	

	
}
