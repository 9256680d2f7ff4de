package com.calvivik.backend;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalvik.system.BaseDexClassLoader;

/**
 * Robolectric shadow of dalvik.system.BaseDexClassLoader (registered in robolectric.properties). The
 * JVM that Robolectric runs on can't read dex, so here a DexClassLoader finds its classes in the plain
 * class jars of its dex path (the engine stand-in engine_dex.jar that InsuranceObj loads); a jar that
 * holds only dex gives ClassNotFoundException, as a failed load does on a device.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

    @RealObject
    private BaseDexClassLoader real;
    private URLClassLoader jars;

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (jars == null) {
            jars = new URLClassLoader(dexPath(), real.getParent());
        }
        return jars.loadClass(name);
    }

    /** The files of the loader's DexPathList, as its toString names them (zip file "path"). */
    private URL[] dexPath() {
        List<URL> urls = new ArrayList<>();
        Matcher m = Pattern.compile("(?:zip file|directory) \"([^\"]*)\"").matcher(String.valueOf(real));
        try {
            while (m.find()) {
                urls.add(new File(m.group(1)).toURI().toURL());
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls.toArray(new URL[0]);
    }
}
