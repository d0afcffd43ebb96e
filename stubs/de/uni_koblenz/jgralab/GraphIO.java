// Stand-in for JGraLab, which no registry reached here serves: reads a .tg file into a Graph and
// writes it back.
package de.uni_koblenz.jgralab;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class GraphIO {
	private GraphIO() {
	}

	public static Graph loadGraphFromFile(String filename) throws IOException {
		// This stub reads raw text; JGraLab itself parses the TG format into a graph.
		return new Graph(Files.readString(Paths.get(filename)));
	}

	public static void saveGraphToFile(String filename, Graph graph) throws IOException {
		Files.writeString(Paths.get(filename), graph.getText());
	}
}
