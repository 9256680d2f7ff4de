/*
 * Holds the settings a Control reads when it is built: the node list, a start index, a base path
 * for sound files, the list view whose clicks select nodes and the listener told of each
 * selection.
 */
package com.calvivik.graph.umbrella;

import android.widget.ListView;

import java.util.LinkedList;

public class UmbrellaConfig {
	
	/**
	 * getNodes returns this same list, so a Control built from this config also sees nodes added
	 * later through addNode.
	 */
	private LinkedList<Node> nodes = new LinkedList<Node>();
	
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	
	private String basePath = "";
	private int offset = 0;
	/**
	 * -1 means no start node; Control uses the value only when it lies within the node list.
	 */
	private int startIndex = -1;
	
	public UmbrellaConfig(){
		
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public LinkedList<Node> getNodes() {
		return nodes;
	}

	public void setNodes(LinkedList<Node> nodes) {
		this.nodes = nodes;
	}
	
	public Node getNode(int i) {
		return nodes.get(i);
	}
	
	public void addNode(Node node) {
		nodes.add(node);
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	
	
	private ListView listView;
	private OnUmbrellaRolledListener rollListener;

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}

	public void setRollListener(OnUmbrellaRolledListener listener) {
		this.rollListener = listener;
	}
	
	public OnUmbrellaRolledListener getRollListener() {
		return rollListener;
	}
	
}
