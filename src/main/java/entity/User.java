/*
 * Maps one row of the user table: a user code as the key, a password column, a group code held as
 * plain text and an optional home Site, plus audit columns. Setters store the value and then fire
 * a change event carrying the old and new values. Equality and hashing follow the user code, with
 * keyless users equal only to themselves, and getSaveError accepts any user that has a code.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "user")
@NamedQueries({
    @NamedQuery(name = "User.findAll", query = "SELECT u FROM User u")})
public class User extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // At most 15 characters, the same width as the CreatedID and UpdatedID columns in these
    // entities; Transfersummary joins its PreparedBy, ApprovedBy and EditedBy columns to this one.
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    // Stored as whatever string is set, up to 100 characters; nothing in this class transforms it.
    @Column(name = "Password", length = 100)
    private String password;
    // Held as text, not as a relationship, so the mapping declares no link to another table;
    // Usergroupaccess has a column of the same name and width.
    @Column(name = "GroupCode", length = 30)
    private String groupCode;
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
    // Optional site; no cascade is declared, so saving a user does not save the Site it points to.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;

    // Every field starts null, including the required CreatedID and CreatedDate, which must be set
    // before insert.
    public User() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        // The code is the key, so changing it on a saved user changes what equals, hashCode and
        // getPrimarykey report.
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Users without a code share hash 0; the hash moves when the code is first set.
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.userCode == null || other.userCode == null) {
            return this == other;
        }
        // Codes match case-sensitively.
        return this.userCode.equals(other.userCode);
    }

    @Override
    public String toString() {
        return "entity.User[ userCode=" + userCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.userCode;
    }

    @Override
    public String getSaveError() {
        // Password, group and site are optional, and an empty code string passes because only null
        // is rejected.
        if (this.userCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
