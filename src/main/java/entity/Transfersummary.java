/*
 * Maps one row of the transfersummary table: a header keyed by transferNo that names a from site
 * and a to site, the users who prepared, approved and edited it, and a list of Transfer lines.
 * Every setter stores its value and then fires a change event with the old and new values, so
 * bound forms refresh. getTotalAmount adds up the line amounts on demand, and update() announces
 * that total again after the inherited step. Equality and hashing follow the key, with keyless
 * records equal only to themselves, and getSaveError requires both sites before it checks the
 * lines.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "transfersummary")
@NamedQueries({
    @NamedQuery(name = "Transfersummary.findAll", query = "SELECT t FROM Transfersummary t")})
public class Transfersummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key has no generated-value mapping, so it stays null until the application assigns a
    // number; until then equals and hashCode fall back to identity and 0.
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 30)
    private String transferNo;
    @Column(name = "TransferDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transferDate;
    // Single-character state; the constructor sets 'N' and no other value is assigned in this
    // class, so any other code comes from a caller or the stored row.
    @Column(name = "Status")
    private Character status;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "EditedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date editedDate;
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
    // CascadeType.ALL carries every cascade operation on the header over to the lines in this
    // list, so a line is written with the header only if it is in this list. Its own transferNo
    // must also point back here, because that side owns the column.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "transferNo")
    private List<Transfer> transferList;
    // Reported as "From" by getSaveError; the SiteCode1 column joins to Site.SiteCode.
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode1;
    // The destination site, reported as "To"; SiteCode2 joins to the same Site key as SiteCode1.
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode2;
    // Filled by the constructor from LoginInfo.getUser(); approvedBy and editedBy get no default
    // and stay null until set.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "EditedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User editedBy;

    // New records start as 'N' (new) and dated today; approving formats the date.
    public Transfersummary() {
        // JPA also builds loaded rows through this constructor, so create() and these defaults run
        // for them too; the field-level mapping then overwrites the fields with the stored
        // columns.
        create();
        preparedBy = LoginInfo.getUser();
        status = 'N';
        transferDate = new Date();
        // An empty list, never null, lets getTotalAmount and getSaveError walk the lines of a new
        // header.
        transferList = new ArrayList<>();
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        // Like every setter here, the value is stored before the event fires, so a listener that
        // reads the getter already sees the new value.
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Date getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(Date editedDate) {
        Date oldEditedDate = this.editedDate;
        this.editedDate = editedDate;
        changeSupport.firePropertyChange("editedDate", oldEditedDate, editedDate);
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

    public List<Transfer> getTransferList() {
        return transferList;
    }

    public void setTransferList(List<Transfer> transferList) {
        List<Transfer> oldTransferList = this.transferList;
        this.transferList = transferList;
        // Swapping the whole list does not re-announce totalAmount; that event comes from
        // update().
        changeSupport.firePropertyChange("transferList", oldTransferList, transferList);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getEditedBy() {
        return editedBy;
    }

    public void setEditedBy(User editedBy) {
        User oldEditedBy = this.editedBy;
        this.editedBy = editedBy;
        changeSupport.firePropertyChange("editedBy", oldEditedBy, editedBy);
    }

    // Sum of the line amounts.
    public Double getTotalAmount() {
        // Example: line amounts 12.5, null and 7.5 give 20.0, and an empty list gives 0.0, so the
        // boxed result is never null.
        double total = 0;
        for (Transfer transfer : transferList) {
            if (transfer.getAmount() != null) {
                total += transfer.getAmount();
            }
        }
        return total;
    }

    /**
     * Besides the audit stamp, the total is announced again, e.g. after all lines were removed.
     * There is no stored old value, so null is passed to make sure the event goes out.
     */
    @Override
    public void update() {
        // The inherited step runs first, then the total is recomputed from the current list for
        // the event.
        super.update();
        changeSupport.firePropertyChange("totalAmount", null, getTotalAmount());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Keyless records all hash to 0. Because the hash changes when transferNo is set, a record
        // should not sit in a hash set or map while it receives its number.
        hash += (transferNo != null ? transferNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.transferNo == null || other.transferNo == null) {
            return this == other;
        }
        // Keys compare with String.equals, so the match is case-sensitive.
        return this.transferNo.equals(other.transferNo);
    }

    @Override
    public String toString() {
        return "entity.Transfersummary[ transferNo=" + transferNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the same value that equals and hashCode use, which is null until a number is
        // assigned.
        return this.transferNo;
    }

    @Override
    public String getSaveError() {
        // The number is not checked: a new record gets it from the series only while saving.
        if (this.siteCode1 == null) {
            // The From site is checked first, so when both sites are missing only the From message
            // is returned.
            return msgValueRequired("From");
        }
        if (this.siteCode2 == null) {
            return msgValueRequired("To");
        }

        // Line errors are reported only once both sites are set; the inherited overload receives
        // the whole list.
        return getSaveError(transferList);
    }
}
