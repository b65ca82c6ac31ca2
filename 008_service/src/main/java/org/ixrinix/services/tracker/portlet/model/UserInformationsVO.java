/*
 * Maps an LDAP person entry of object class inetOrgPerson onto a plain object through Spring
 * LDAP's object-directory mapping. The DN is the identifier, and five string fields take the cn,
 * mail, telephoneNumber, o and employeeType attributes. The remote address and the known flag are
 * marked transient, so the mapping neither reads nor writes them. They are set through their
 * setters alongside the directory data. The same object also serves anonymous visitors, whose
 * details are saved rather than looked up.
 */
package org.ixrinix.services.tracker.portlet.model;

import javax.naming.Name;

import org.springframework.ldap.odm.annotations.Attribute;
import org.springframework.ldap.odm.annotations.Entry;
import org.springframework.ldap.odm.annotations.Id;
import org.springframework.ldap.odm.annotations.Transient;

/**
 * User informations, mapped from an LDAP person entry.
 *
 */
@Entry(objectClasses = "inetOrgPerson")
public class UserInformationsVO {

    /** Entry DN. */
    @Id
    private Name dn;

    /** Name. */
    @Attribute(name = "cn")
    private String name;

    /** Mail. */
    @Attribute(name = "mail")
    private String mail;

    /** Telephone number. */
    @Attribute(name = "telephoneNumber")
    private String telephoneNumber;

    /** Organization. */
    @Attribute(name = "o")
    private String organization;

    /** Employee type. */
    @Attribute(name = "employeeType")
    private String employeeType;

    /** Remote address. */
    @Transient
    private String remoteAddress;

    /** Known user indicator. */
    @Transient
    private boolean known;


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getMail() {
        return this.mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }


    public String getTelephoneNumber() {
        return this.telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }


    public String getOrganization() {
        return this.organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }


    public String getEmployeeType() {
        return this.employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }


    /**
     * Transient. The tracker expects the X-FORWARDED-FOR header value when present, otherwise the
     * request's address, such as 127.0.0.1.
     */
    public String getRemoteAddress() {
        return this.remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }


    /**
     * Transient. True for a logged-in directory user; for an anonymous visitor it stays false
     * until their details have been saved.
     */
    public boolean isKnown() {
        return this.known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

}
