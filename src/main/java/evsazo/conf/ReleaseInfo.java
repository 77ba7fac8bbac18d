/*
 * Gives fixed build metadata through static getters: build date, build number, main developer,
 * project name and version.
 */
package evsazo.conf;

import java.util.Date;

public class ReleaseInfo {

    /**
     * The long literal is a millisecond timestamp passed to the Date constructor.
     */
    private static Date buildDate = new Date(1236595770945l);
    private static String mainDeveloper = "Alex Example";
    private static String project = "Information Miner";

    private static String version = "2.0";

    public static final Date getBuildDate() {
        return buildDate;
    }

    /**
     * The build number is returned as a literal rather than read from a field.
     */
    public static final int getBuildNumber() {
        return 550;
    }

    public static final String getMainDeveloper() {
        return mainDeveloper;
    }

    public static final String getProject() {
        return project;
    }

    public static final String getVersion() {
        return version;
    }
}
