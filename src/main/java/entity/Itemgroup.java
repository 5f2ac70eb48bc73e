/*
 * Maps one row of the itemgroup table: a code chosen by the caller, a description, an inventory
 * number, audit fields and a Category link. Each setter records the old value, assigns the new one
 * and fires a property change under the field's name. Equality and hashing use only itemGroupCode,
 * with keyless groups equal only to themselves, and getSaveError requires only the code.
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
@Table(name = "itemgroup")
@NamedQueries({
    // Itemgroup.findAll returns all groups unfiltered and in no fixed order.
    @NamedQuery(name = "Itemgroup.findAll", query = "SELECT i FROM Itemgroup i")})
public class Itemgroup extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Without @GeneratedValue the caller must supply itemGroupCode before saving; getSaveError
    // refuses a null code.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 30)
    private String itemGroupCode;
    @Column(name = "ItemGroupDesc", length = 100)
    private String itemGroupDesc;
    // Inventory is a nullable Integer, so code reading it must handle null before unboxing.
    @Column(name = "Inventory")
    private Integer inventory;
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
    // The field is named like a code but holds the Category object itself, joined through the
    // CategoryCode column; it may be null.
    @JoinColumn(name = "CategoryCode", referencedColumnName = "CategoryCode")
    @ManyToOne
    private Category categoryCode;

    // JPA needs this no-argument constructor to create instances when loading rows.
    public Itemgroup() {
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        // The old value is captured before assignment so the event carries both values.
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        Integer oldInventory = this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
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

    public Category getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Category categoryCode) {
        Category oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // All groups without a code hash to 0, and the hash changes once a code is set, so set the
        // code before putting a group into a hash-based collection.
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument or any other type is never equal.
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.itemGroupCode == null || other.itemGroupCode == null) {
            return this == other;
        }
        return this.itemGroupCode.equals(other.itemGroupCode);
    }

    @Override
    public String toString() {
        // Unlike Item, which returns its description, this text shows the class name and key, e.g.
        // "entity.Itemgroup[ itemGroupCode=G1 ]".
        return "entity.Itemgroup[ itemGroupCode=" + itemGroupCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.itemGroupCode;
    }

    @Override
    public String getSaveError() {
        // Only the code is required; a group with a null description or category still passes.
        if (this.itemGroupCode == null) {
            return msgValueRequired("Code");
        }

        return msgNoError();
    }
}
