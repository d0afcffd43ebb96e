// Stand-in for JGraLab, which no registry reached here serves: a graph that keeps its file's text.
package de.uni_koblenz.jgralab;

public class Graph {
	private String text;

	public Graph(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
