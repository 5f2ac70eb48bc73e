/*
 * Maps one row of the machine table: an integer ID set by the caller, a name, FTP user and
 * password strings, a Site link and audit fields. Each setter fires a property change named after
 * its field, carrying the old and new values. Equality and hashing use machineID, with keyless
 * machines equal only to themselves, and getSaveError requires only the ID.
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
@Table(name = "machine")
@NamedQueries({
    // Machine.findAll returns all machines unfiltered and in no set order.
    @NamedQuery(name = "Machine.findAll", query = "SELECT m FROM Machine m")})
public class Machine extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // MachineID is not generated, so the caller must choose a value before saving; getSaveError
    // rejects null.
    @Id
    @Basic(optional = false)
    @Column(name = "MachineID", nullable = false)
    private Integer machineID;
    @Column(name = "MachineName", length = 50)
    private String machineName;
    // The FTP user and password are plain string columns of up to 50 characters each, and both may
    // be null.
    @Column(name = "FtpUser", length = 50)
    private String ftpUser;
    @Column(name = "FtpPass", length = 50)
    private String ftpPass;
    // CreatedID and CreatedDate are non-null columns and must be set before the first insert.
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
    // siteCode holds the Site object, joined on the SiteCode column, and may be null.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;

    // JPA builds loaded instances through this no-argument constructor.
    public Machine() {
    }

    public Integer getMachineID() {
        return machineID;
    }

    public void setMachineID(Integer machineID) {
        // The old ID is captured first so the event carries both values; changing the ID also
        // changes equals and hashCode.
        Integer oldMachineID = this.machineID;
        this.machineID = machineID;
        changeSupport.firePropertyChange("machineID", oldMachineID, machineID);
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        String oldMachineName = this.machineName;
        this.machineName = machineName;
        changeSupport.firePropertyChange("machineName", oldMachineName, machineName);
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public void setFtpUser(String ftpUser) {
        String oldFtpUser = this.ftpUser;
        this.ftpUser = ftpUser;
        changeSupport.firePropertyChange("ftpUser", oldFtpUser, ftpUser);
    }

    public String getFtpPass() {
        return ftpPass;
    }

    public void setFtpPass(String ftpPass) {
        String oldFtpPass = this.ftpPass;
        this.ftpPass = ftpPass;
        changeSupport.firePropertyChange("ftpPass", oldFtpPass, ftpPass);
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
        // Integer.hashCode returns the value itself, so machine 7 hashes to 7 and a keyless
        // machine hashes to 0.
        hash += (machineID != null ? machineID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Machine)) {
            return false;
        }
        // The cast is safe here because the instanceof test above has already passed.
        Machine other = (Machine) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.machineID == null || other.machineID == null) {
            return this == other;
        }
        // Integer.equals compares values, so two separately loaded objects with ID 7 are equal.
        return this.machineID.equals(other.machineID);
    }

    @Override
    public String toString() {
        // Shows the class name and ID, e.g. "entity.Machine[ machineID=7 ]".
        return "entity.Machine[ machineID=" + machineID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.machineID;
    }

    @Override
    public String getSaveError() {
        // Only null is rejected; zero or a negative ID passes this check.
        if (this.machineID == null) {
            return msgValueRequired("Machine ID");
        }

        return msgNoError();
    }
}
