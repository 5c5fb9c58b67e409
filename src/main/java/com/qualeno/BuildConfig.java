package com.qualeno;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    // Base address of the patient-portal server; the JVM property "server" points a run elsewhere.
    public final static String SERVER = System.getProperty("server", "https://www.qualeno.com");
}
