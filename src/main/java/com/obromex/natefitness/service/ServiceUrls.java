package com.obromex.natefitness.service;

public class ServiceUrls {

    /**SERVER is the audio server's base address; the system property audio.server points it at another one*/
    private final static String SERVER = System.getProperty("audio.server", "http://203.0.113.10");

    /**MOTIVATIONAL_URL for get all motivational files from URL*/
    public final static String MOTIVATIONAL_URL = SERVER + "/videos.php?d=MotivationAudioFile";

    /**TECHNIQUE_URL for get all technique files from URL*/
    public final static String TECHNIQUE_URL = SERVER + "/videos.php?d=TechniquesAudioFile";

    /**DOWNLOAD_TECHNIQUE_URL for download perticular technique files*/
    public final static String DOWNLOAD_TECHNIQUE_URL = SERVER + "/TechniquesAudioFile/";

    /**DOWNLOAD_MOTIVATIONAL_URL for download perticular motivational files*/
    public final static String DOWNLOAD_MOTIVATIONAL_URL = SERVER + "/MotivationAudioFile/";

}
