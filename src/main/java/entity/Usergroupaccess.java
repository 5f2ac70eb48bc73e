/*
 * Maps one row of the usergroupaccess table, linking a group code held as text to a required
 * Access entry, with a status character and audit columns. The key is a Long generated by the
 * database, so it is null on every unsaved row, and equality falls back to identity until the
 * insert assigns it. Setters store the value and then fire a change event with the old and new
 * values. getSaveError requires both the group and the access entry.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usergroupaccess")
@NamedQueries({
    @NamedQuery(name = "Usergroupaccess.findAll", query = "SELECT u FROM Usergroupaccess u")})
public class Usergroupaccess extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the value when the row is inserted, so a new row carries
    // null here.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UserGroupAccessID", nullable = false)
    private Long userGroupAccessID;
    // Plain text up to 30 characters; the column is not declared nullable=false, yet getSaveError
    // treats it as required.
    @Column(name = "GroupCode", length = 30)
    private String groupCode;
    // No default is set, so status stays null until a caller assigns one.
    @Column(name = "Status")
    private Character status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // With optional = false and nullable = false, the access entry is mandatory at the mapping
    // level as well as in getSaveError. No cascade is declared, so saving this row does not save
    // the Access.
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Access accessCode;

    // The constructor sets nothing, so the required audit columns must be filled before insert.
    public Usergroupaccess() {
    }

    public Long getUserGroupAccessID() {
        return userGroupAccessID;
    }

    // The provider writes the generated key into the field directly, not through this setter, so
    // no event announces it.
    public void setUserGroupAccessID(Long userGroupAccessID) {
        Long oldUserGroupAccessID = this.userGroupAccessID;
        this.userGroupAccessID = userGroupAccessID;
        changeSupport.firePropertyChange("userGroupAccessID", oldUserGroupAccessID, userGroupAccessID);
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        Access oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Long.hashCode folds the 64-bit value into an int; unsaved rows all hash to 0.
        hash += (userGroupAccessID != null ? userGroupAccessID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.userGroupAccessID == null || other.userGroupAccessID == null) {
            return this == other;
        }
        // Long.equals compares values, so two instances loaded for the same ID are equal.
        return this.userGroupAccessID.equals(other.userGroupAccessID);
    }

    @Override
    public String toString() {
        return "entity.Usergroupaccess[ userGroupAccessID=" + userGroupAccessID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database assigns the ID.
        return this.userGroupAccessID;
    }

    @Override
    public String getSaveError() {
        // The group is checked before the access entry, so a row missing both reports only
        // "Group".
        if (this.groupCode == null) {
            return msgValueRequired("Group");
        }
        if (this.accessCode == null) {
            return msgValueRequired("Access");
        }

        return msgNoError();
    }
}
