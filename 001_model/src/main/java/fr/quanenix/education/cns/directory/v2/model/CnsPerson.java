package fr.quanenix.education.cns.directory.v2.model;

import org.ixrinix.portal.api.directory.v2.model.Person;

/**
 * CNS person interface.
 *
 */
public interface CnsPerson extends Person {

    /**
     * Getter for entity.
     *
     * @return entity
     */
    public String getEntity();

    /**
     * Setter for entity.
     *
     * @param entity entity
     */
    public void setEntity(String entity);

}
