package com.obromex.natefitness.service;

public class ServiceUrls {

    /**MOTIVATIONAL_URL for get all motivational files from URL*/
    public final static String MOTIVATIONAL_URL = "http://203.0.113.10/videos.php?d=MotivationAudioFile";

    /**TECHNIQUE_URL for get all technique files from URL*/
    public final static String TECHNIQUE_URL = "http://203.0.113.10/videos.php?d=TechniquesAudioFile";

    /**DOWNLOAD_TECHNIQUE_URL for download perticular technique files*/
    public final static String DOWNLOAD_TECHNIQUE_URL = "http://203.0.113.10/TechniquesAudioFile/";

    /**DOWNLOAD_MOTIVATIONAL_URL for download perticular motivational files*/
    public final static String DOWNLOAD_MOTIVATIONAL_URL = "http://203.0.113.10/MotivationAudioFile/";

}
