// Small replacement for Graph Builder's ExpressionTree (expression parser, not served by any
// registry here), for the arithmetic the product engine hands it: numbers (1.5, .5, 2E-3),
// + - * / ^ (power, right to left, above unary minus: -2^2 = -4), unary + and -, parentheses and
// spaces. It has no variables or functions; a name fails to parse.
package com.graphbuilder.math;

public final class ExpressionTree {

    private interface Node {
        double eval();
    }

    private final Node root;

    private ExpressionTree(Node root) {
        this.root = root;
    }

    /**
     * Graph Builder's parse hands back an Expression whose eval takes a VarMap and a FuncMap,
     * while this stub hands back the ExpressionTree itself, whose eval takes two plain Objects and
     * reads neither.
     */
    public static ExpressionTree parse(String s) {
        Parser p = new Parser(s);
        Node root = p.sum();
        p.skipSpaces();
        if (p.pos < s.length()) {
            throw new ExpressionParseException("unexpected '" + s.charAt(p.pos) + "'", p.pos);
        }
        return new ExpressionTree(root);
    }

    /** The value; there are no variables or functions to look up, so both maps are unused. */
    public double eval(Object varMap, Object funcMap) {
        return root.eval();
    }

    private static final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private boolean take(char c) {
            skipSpaces();
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        Node sum() {
            Node left = product();
            while (true) {
                if (take('+')) {
                    Node a = left, b = product();
                    left = () -> a.eval() + b.eval();
                } else if (take('-')) {
                    Node a = left, b = product();
                    left = () -> a.eval() - b.eval();
                } else {
                    return left;
                }
            }
        }

        Node product() {
            Node left = unary();
            while (true) {
                if (take('*')) {
                    Node a = left, b = unary();
                    left = () -> a.eval() * b.eval();
                } else if (take('/')) {
                    Node a = left, b = unary();
                    left = () -> a.eval() / b.eval();
                } else {
                    return left;
                }
            }
        }

        Node unary() {
            if (take('-')) {
                Node a = unary();
                return () -> -a.eval();
            }
            if (take('+')) {
                return unary();
            }
            return power();
        }

        Node power() {
            Node base = primary();
            if (take('^')) {
                Node exponent = unary();
                return () -> Math.pow(base.eval(), exponent.eval());
            }
            return base;
        }

        Node primary() {
            skipSpaces();
            if (take('(')) {
                Node inner = sum();
                if (!take(')')) {
                    throw new ExpressionParseException("missing ')'", pos);
                }
                return inner;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                pos++;
            }
            if (pos > start && pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                int mark = pos++;
                if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                    pos++;
                }
                int digits = pos;
                while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                    pos++;
                }
                if (pos == digits) {
                    pos = mark;
                }
            }
            if (pos == start) {
                throw new ExpressionParseException(pos < s.length() ? "unexpected '" + s.charAt(pos) + "'" : "missing operand", pos);
            }
            final double value;
            try {
                value = Double.parseDouble(s.substring(start, pos));
            } catch (NumberFormatException e) {
                throw new ExpressionParseException("bad number '" + s.substring(start, pos) + "'", start);
            }
            return () -> value;
        }
    }
}
