/*
 * Callback that receives the selected node index, or -1 when the selection is cleared.
 */
package com.calvivik.graph.umbrella;

public interface OnUmbrellaRolledListener {
	public void onRolled(int index);
}
