/*
 * Maps one row of the cashiercash table to a JPA entity with a database-generated key, a type, a
 * time, a shift label and audit fields whose accessors override those of BaseEntity. Each setter
 * stores the new value and then passes the property name, old value and new value to the inherited
 * changeSupport, so bound views see edits. Equality and hashing rest on the generated key alone,
 * and getSaveError lets callers refuse a save until a type is set.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "cashiercash")
@NamedQueries({
    // Returns every row with no ORDER BY, so callers must not rely on the order of the resulting
    // list.
    @NamedQuery(name = "Cashiercash.findAll", query = "SELECT c FROM Cashiercash c")})
public class Cashiercash extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CashierCashID", nullable = false)
    private Long cashierCashID;
    // length = 5 sets the column width for schema generation; the setter itself accepts a longer
    // string without complaint.
    @Column(name = "Type", length = 5)
    private String type;
    @Column(name = "Time")
    @Temporal(TemporalType.TIMESTAMP)
    private Date time;
    @Column(name = "CashShift", length = 30)
    private String cashShift;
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

    public Cashiercash() {
    }

    public Long getCashierCashID() {
        return cashierCashID;
    }

    public void setCashierCashID(Long cashierCashID) {
        // The old value is read before the assignment so the change event can carry both; every
        // setter below repeats this order.
        Long oldCashierCashID = this.cashierCashID;
        this.cashierCashID = cashierCashID;
        changeSupport.firePropertyChange("cashierCashID", oldCashierCashID, cashierCashID);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        Date oldTime = this.time;
        this.time = time;
        changeSupport.firePropertyChange("time", oldTime, time);
    }

    public String getCashShift() {
        return cashShift;
    }

    public void setCashShift(String cashShift) {
        String oldCashShift = this.cashShift;
        this.cashShift = cashShift;
        changeSupport.firePropertyChange("cashShift", oldCashShift, cashShift);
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
        // Only the key feeds the hash, so every keyless instance hashes to 0 and two loaded copies
        // of row 7 both hash to 7, in step with equals.
        hash += (cashierCashID != null ? cashierCashID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Cashiercash)) {
            return false;
        }
        Cashiercash other = (Cashiercash) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.cashierCashID == null || other.cashierCashID == null) {
            return this == other;
        }
        return this.cashierCashID.equals(other.cashierCashID);
    }

    @Override
    public String toString() {
        // A new, unsaved instance prints as cashierCashID=null.
        return "entity.Cashiercash[ cashierCashID=" + cashierCashID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the Long key, which is null before the first insert.
        return this.cashierCashID;
    }

    @Override
    public String getSaveError() {
        // Only null blocks the save; an empty string passes, so type "" yields msgNoError().
        if (this.type == null) {
            return msgValueRequired("Type");
        }

        return msgNoError();
    }
}
