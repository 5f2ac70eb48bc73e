/*
 * Maps one row of the site table to a JPA entity keyed by a site code of up to 15 characters, with
 * an address, a branch code, a Float markup, a Character status and the audit columns. Each setter
 * stores the value and then fires an event through the inherited changeSupport, so listeners read
 * the new value. The constructor sets nothing, so a new Site starts with every field null,
 * including the created ID and date that the mapping marks NOT NULL; those must be assigned before
 * the row is flushed. Equality, hashing and getSaveError all depend only on the site code.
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

@Entity
@Table(name = "site")
@NamedQueries({
    // Returns every site in no defined order.
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The caller assigns this key and no generator is declared, so a Site cannot be persisted
    // until it is set.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 15)
    private String siteCode;
    @Column(name = "Address", length = 150)
    private String address;
    @Column(name = "BranchCode", length = 15)
    private String branchCode;
    // The wrapper types let markup and status stay null, matching their nullable columns, so
    // callers that unbox them must handle null.
    @Column(name = "Markup")
    private Float markup;
    @Column(name = "Status")
    private Character status;
    // Unlike in Series, the mapping requires this column, and nothing in this class fills it in.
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

    public Site() {
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        // Setting a new key moves the object to a different hashCode, so take it out of any
        // hash-based collection before this call and put it back afterwards.
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        String oldBranchCode = this.branchCode;
        this.branchCode = branchCode;
        changeSupport.firePropertyChange("branchCode", oldBranchCode, branchCode);
    }

    public Float getMarkup() {
        return markup;
    }

    public void setMarkup(Float markup) {
        Float oldMarkup = this.markup;
        this.markup = markup;
        changeSupport.firePropertyChange("markup", oldMarkup, markup);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // A null code hashes to 0, which keeps hashCode consistent with equals, where a Site
        // without a key is equal only to itself.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.siteCode == null || other.siteCode == null) {
            return this == other;
        }
        return this.siteCode.equals(other.siteCode);
    }

    @Override
    public String toString() {
        // A new site prints as "entity.Site[ siteCode=null ]".
        return "entity.Site[ siteCode=" + siteCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.siteCode;
    }

    @Override
    public String getSaveError() {
        // Checks nothing but the code, so a missing created ID or date passes this check even
        // though the mapping marks both columns required.
        if (this.siteCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
