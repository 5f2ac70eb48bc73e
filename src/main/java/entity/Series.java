/*
 * Maps one row of the series table to a JPA entity keyed by a code string, with a description, a
 * long lastSeries, an int seriesLength and four audit columns, all of which may be null here.
 * Every setter first stores the new value and then fires a change event through the inherited
 * changeSupport with the old and new value, so listeners that read the property see the new state.
 * Equality and hashing rest on the code alone, and getSaveError reports a missing code through the
 * inherited message helpers.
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
@Table(name = "series")
@NamedQueries({
    // The named query has no ORDER BY, so callers must not rely on the order of the returned list.
    @NamedQuery(name = "Series.findAll", query = "SELECT s FROM Series s")})
public class Series extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The code is the key and the caller assigns it, since no generator is declared, so it must be
    // set before the entity is persisted; the column allows up to 30 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 30)
    private String seriesCode;
    @Column(name = "SeriesDesc", length = 100)
    private String seriesDesc;
    // Primitive fields start at 0 rather than null, so these NOT NULL columns hold a value even if
    // their setters are never called.
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private long lastSeries;
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Series rows are also created by imports that may run without a logged-in user, so the
    // created ID may stay empty.
    public Series() {
        // JPA also builds loaded rows through this constructor, so create() runs for every
        // instance before any column values are filled in.
        create();
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        // Changing the code also changes hashCode and equals, so take an instance out of any
        // hash-based set or map before this call and put it back afterwards.
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public long getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(long lastSeries) {
        long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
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
        // Uses the code alone so that it agrees with equals: two rows with the same code hash
        // alike, and a row without a code hashes to 0.
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.seriesCode == null || other.seriesCode == null) {
            return this == other;
        }
        return this.seriesCode.equals(other.seriesCode);
    }

    @Override
    public String toString() {
        // For example, a code of A1 gives "entity.Series[ seriesCode=A1 ]", and a new row gives
        // "seriesCode=null".
        return "entity.Series[ seriesCode=" + seriesCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.seriesCode;
    }

    @Override
    public String getSaveError() {
        // Only a null code is caught: an empty string passes, and no other column is checked here.
        if (this.seriesCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
