package com.calvivik.core.android.engine;

/**
 * Stand-in for the product calculation engine (the maker's EBTEngine in engine_dex.jar, which is not
 * part of this code): InsuranceObj loads this class through DexClassLoader and calls its "..._e" methods
 * by the names that a product's formulas write (F1 name_e(args) F1, !name_e(args)!), with double,
 * double[], Object[] and boolean arguments. It holds a few plain functions only, not the maker's
 * premium and benefit methods. The build (tools/PrepareAndroid.java) compiles it into the asset
 * engine_dex.jar, a class jar: on the JVM host the test-side ShadowBaseDexClassLoader reads it; a device
 * would need dex.
 */
public class EBTEngine {

    public double max_e(double a, double b) {
        return Math.max(a, b);
    }

    public double min_e(double a, double b) {
        return Math.min(a, b);
    }

    /** A benefit line: each [age, multiple] point with its multiple times the factor (e.g. the coverage). */
    public Object[] scale_e(Object[] points, double factor) {
        Object[] out = new Object[points.length];
        for (int i = 0; i < points.length; i++) {
            double[] p = (double[]) points[i];
            out[i] = new double[]{p[0], p[1] * factor};
        }
        return out;
    }

    public double sum_e(double[] values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return sum;
    }
}
