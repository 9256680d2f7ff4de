// Stand-in for Graph Builder's ExpressionParseException (expression parser, not served by any
// registry here): an expression that cannot be parsed, and where.
package com.graphbuilder.math;

public class ExpressionParseException extends RuntimeException {
    private final int index;

    public ExpressionParseException(String description, int index) {
        super(description + " at " + index);
        this.index = index;
    }
}
