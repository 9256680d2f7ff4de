/*
 * Plain holder pairing an engine id with its local and server version numbers and URLs; toString
 * prints all five fields on one line.
 */
package com.calvivik.m.utils.android;

public class EngineVersion {
    public int engineId;
    public int localVersion;

    public int serverVersion;
    public String localUrl;
    public String serverUrl;

    @Override
    public String toString(){

        return "engineId: "+  engineId +" localVersion:" + localVersion+ " serverVersion"+serverVersion+" localUrl:"+  localUrl+" serverUrl:"+  serverUrl;
    }
}
