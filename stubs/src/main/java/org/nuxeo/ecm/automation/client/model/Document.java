// Stand-in for the CMS (stubs/): see the class comment.
package org.nuxeo.ecm.automation.client.model;

import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the CMS's document: a title and its properties.
 */
public class Document {

    /** Title. */
    private final String title;
    /** Properties. */
    private final Map<String, Object> properties;


    public Document(String title, Map<String, Object> properties) {
        super();
        this.title = title;
        this.properties = properties;
    }


    /**
     * This stub keeps the title apart from the properties, unlike Nuxeo's Document, which reads it
     * from the dc:title property.
     */
    public String getTitle() {
        return this.title;
    }

    public String getString(String name) {
        return (String) this.properties.get(name);
    }

    public Date getDate(String name) {
        return (Date) this.properties.get(name);
    }

}
