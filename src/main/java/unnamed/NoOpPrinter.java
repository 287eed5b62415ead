/*
 * Implements Labeler with a writeTo that writes nothing to the writer.
 */
package unnamed;

import java.io.PrintWriter;

class NoOpPrinter implements Labeler {

    @Override
    public void writeTo(PrintWriter writer) {
    }
}
