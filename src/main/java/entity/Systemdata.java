/*
 * Maps the system table, whose only field beyond the key and the audit columns is a site code. The
 * key is an Integer that the caller sets rather than one that is generated, and it drives equals,
 * hashCode and getPrimarykey. getSaveError checks the site instead of the key. Setters fire change
 * events through the inherited changeSupport after the value is stored.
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
 * The one row (primarykey 1) naming this database's own site. Mapped under the entity name
 * "System"; the class has another name so that java.lang.System stays visible in this package.
 */
@Entity(name = "System")
@Table(name = "system")
@NamedQueries({
    // JPQL refers to the entity name, so queries must say System here; a query written against
    // Systemdata would not resolve.
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class Systemdata extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the key must be set explicitly before the row is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "PrimaryKey", nullable = false)
    private Integer primarykey;
    // Same width as the SiteCode column in Site.
    @Column(name = "Site", length = 15)
    private String site;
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

    public Systemdata() {
    }

    // Narrows the inherited Object return type to Integer, so callers holding a Systemdata get the
    // key without a cast.
    @Override
    public Integer getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Integer primarykey) {
        Integer oldPrimarykey = this.primarykey;
        this.primarykey = primarykey;
        // A new key also changes hashCode, so remove the object from any hash-based collection
        // before calling this.
        changeSupport.firePropertyChange("primarykey", oldPrimarykey, primarykey);
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        String oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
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
        // Integer.hashCode is the int value itself, so a key of 1 hashes to 1 and a null key
        // hashes to 0.
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Systemdata)) {
            return false;
        }
        Systemdata other = (Systemdata) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.primarykey == null || other.primarykey == null) {
            return this == other;
        }
        return this.primarykey.equals(other.primarykey);
    }

    @Override
    public String toString() {
        // For example, a key of 1 prints as "entity.Systemdata[ primarykey=1 ]".
        return "entity.Systemdata[ primarykey=" + primarykey + " ]";
    }

    @Override
    public String getSaveError() {
        // The key is not checked here: a row with a site but a null primarykey passes.
        if (this.site == null) {
            return msgValueRequired("Site");
        }

        return msgNoError();
    }
}
