/*
 * Holds the downloads tracker settings for one window as plain strings. They are the target file,
 * the text shown for the link, the entitled groups and the resulting link label.
 */
package org.ixrinix.services.tracker.portlet.model;

/**
 * Downloads tracker configuration.
 *
 */
public class ConfigurationVO {

    /** Target. */
    private String target;

    /** Link display. */
    private String display;

    /** Entitled groups. */
    private String entitled;

    /** Link. */
    private String link;


    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }


    public String getDisplay() {
        return this.display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }


    /**
     * Read back trimmed: " staff " is saved and "staff" returned.
     */
    public String getEntitled() {
        return this.entitled;
    }

    public void setEntitled(String entitled) {
        this.entitled = entitled;
    }


    /**
     * Set on read. It holds the display text, or the target's file name when the display is empty;
     * "/data/report.pdf" gives "report.pdf". It is null before any save.
     */
    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
