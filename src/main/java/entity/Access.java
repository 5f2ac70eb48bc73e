/*
 * Maps one row of the access table, keyed by its code, with creation and update audit columns.
 * Each setter stores the value and then fires a property change through the inherited
 * changeSupport, so bound form fields and tables see the new value. Equality and hashing follow
 * the code alone, and getSaveError lets a save check the record before it is stored.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A right such as "<form title> - Approve"; user groups are granted rights through
 * Usergroupaccess.
 */
@Entity
@Table(name = "access")
@NamedQueries({
    @NamedQuery(name = "Access.findAll", query = "SELECT a FROM Access a")})
public class Access extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the code, up to 150 characters, must be set by the application
    // before the record is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "AccessCode", nullable = false, length = 150)
    private String accessCode;
    // The creator ID and the creation date map to not-nullable columns, so both must be set before
    // an insert.
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    // The update fields are nullable and may stay empty until the first change.
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Access() {
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        String oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        // The old value is kept so the event carries both; no event fires when old and new are
        // equal and not null.
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Keyless records hash to 0, which agrees with equals; the hash changes once a code is
        // set, so a record should not sit in a hash set across that change.
        hash += (accessCode != null ? accessCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Access)) {
            return false;
        }
        Access other = (Access) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.accessCode == null || other.accessCode == null) {
            return this == other;
        }
        return this.accessCode.equals(other.accessCode);
    }

    @Override
    public String toString() {
        return "entity.Access[ accessCode=" + accessCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.accessCode;
    }

    @Override
    public String getSaveError() {
        if (this.accessCode == null) {
            // A missing code stops the save with a message naming the Code field; an empty string
            // is not caught here.
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
